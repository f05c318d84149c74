/*
 * Posts download notifications in a single slot: progress updates replace each other, and the
 * success or failure notice replaces the progress one. The two result methods build a
 * PendingIntent, an activity that views the file or the service with its start intent, and share
 * showResult and notify.
 */
package com.evvivo.goband.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * The download notifications: progress, then success or failure in the same slot. The last
 * argument of each is auto-cancel (the notification goes away when tapped).
 */
public class NotificationUtil {

    /**
     * Every notification here uses this one id, so each post replaces the last.
     */
    private static final int NOTIFICATION_ID = 200;

    public static void showDownloadingNotification(Context context, int progress, int max, int iconRes, String title, boolean autoCancel) {
        // The percentage uses integer math: progress 30 of max 120 gives 3000/120 = 25%, and max
        // must be above zero. Only the first post alerts, and the ongoing flag keeps the
        // notification from being swiped away.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(iconRes)
                .setContentTitle(title)
                .setContentText(progress * 100 / max + "%")
                .setProgress(max, progress, false)
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .setAutoCancel(autoCancel);
        notify(context, builder);
    }

    /**
     * Tapping opens the downloaded file.
     */
    public static void showDownloadSuccessNotification(Context context, File file, int iconRes, String title, String text, boolean autoCancel) {
        // The MIME type comes from the file name's extension; an unknown extension gives a null
        // type.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getName()));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With FLAG_UPDATE_CURRENT, an existing matching PendingIntent is kept and given this
        // intent's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        showResult(context, pendingIntent, iconRes, title, text, autoCancel);
    }

    /**
     * Tapping starts the download service again with the intent that started it.
     */
    public static void showDownloadFailureNotification(Context context, Intent startIntent, int iconRes, String title, String text, boolean autoCancel) {
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, startIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        showResult(context, pendingIntent, iconRes, title, text, autoCancel);
    }

    /**
     * Not ongoing and without a progress bar, so the notification it replaces becomes dismissible.
     */
    private static void showResult(Context context, PendingIntent pendingIntent, int iconRes, String title, String text, boolean autoCancel) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(iconRes)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setAutoCancel(autoCancel);
        notify(context, builder);
    }

    private static void notify(Context context, NotificationCompat.Builder builder) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
