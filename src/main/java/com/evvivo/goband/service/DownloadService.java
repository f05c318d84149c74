/*
 * Downloads a file from the "downloadUrl" extra through HttpUtil, saving it as appName. It
 * receives the download's callbacks itself as a MyFileCallBack. Progress, success and failure each
 * show a notification through NotificationUtil. preProgress holds the last percentage, so the
 * progress notification is only refreshed when the whole percent goes up.
 */
package com.evvivo.goband.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.evvivo.goband.R;
import com.evvivo.goband.callback.MyFileCallBack;
import com.evvivo.goband.http.HttpUtil;
import com.evvivo.goband.utils.NotificationUtil;
import com.vise.baseble.utils.BleLog;

import java.io.File;

import okhttp3.Call;

public class DownloadService extends Service implements MyFileCallBack {

    private int preProgress;
    /**
     * File name the download is saved under, also shown as the notification title.
     */
    private String appName = "LingYue.apk";
    private Intent mIntent;
    private int iconResId;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A restarted service can get a null intent. In that case nothing is downloaded and the
        // service asks not to be restarted.
        if (intent == null) {
            return START_NOT_STICKY;
        }
        // Kept for the failure notification, which is passed the intent that started the download.
        mIntent = intent;
        // A new download counts its progress from 0 again.
        preProgress = 0;
        iconResId = R.drawable.ic_vertical_align_bottom_black_24dp;
        String downloadUrl = intent.getStringExtra("downloadUrl");

        HttpUtil.getFile(DownloadService.this, downloadUrl, appName, this);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onError(Call call, Exception exception, int id) {
        BleLog.e(exception.toString());
        NotificationUtil.showDownloadFailureNotification(DownloadService.this, mIntent, iconResId, appName, getString(R.string.update_dialog_fail), true);
    }

    @Override
    public void onResponse(File response, int id) {
        NotificationUtil.showDownloadSuccessNotification(DownloadService.this, response, iconResId, appName, getString(R.string.update_dialog_success), true);
    }

    /**
     * progress is a fraction from 0 to 1. For example, 0.123 gives 12 and refreshes the
     * notification, while a following 0.128 also gives 12 and is skipped.
     */
    @Override
    public void inProgress(float progress, long total, int id) {
        int currProgress = (int) (100 * progress);
        if (currProgress > preProgress) {
            NotificationUtil.showDownloadingNotification(DownloadService.this, currProgress, 100, iconResId, appName, false);
        }
        preProgress = currProgress;
    }
}
