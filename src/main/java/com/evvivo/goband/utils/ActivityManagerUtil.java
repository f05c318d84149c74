package com.evvivo.goband.utils;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of open activities, so the app can close all of them at once.
 */
public class ActivityManagerUtil {

    private static List<Activity> activityList = new ArrayList<Activity>();

    public static void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * Only drops the activity from the list: BaseActivity.finish() calls this after finishing.
     */
    public static void finishActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * Finishes every listed activity and clears the list.
     */
    public static void AppExit(Context context) {
        // A copy, since each finish() comes back through finishActivity and edits the list.
        List<Activity> activities = new ArrayList<Activity>(activityList);
        activityList.clear();
        for (Activity activity : activities) {
            activity.finish();
        }
    }
}
