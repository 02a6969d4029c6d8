/*
 * Builds and posts the export notifications through NotificationManager. The running export uses
 * one ongoing notification: getNotification gives an indeterminate form for the service to start
 * with, and notifyExportProgress replaces it under the same ID with a bar out of 100. Finish and
 * error share the other ID, so a new result replaces the previous one. Both are removed when
 * tapped. exportFor is static state, read only at finish time to pick the title.
 */
package com.ixverio.videointro.ui.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.ixverio.videointro.utils.IntentUtils;
import com.videointro.intro3d.youtube.R;

/**
 * The export's notifications: 8529 while it runs (the service's foreground one), 8220 for its
 * result.
 */
public class ExportNotification {

    public static final int ID_EXPORTING = 8529;
    public static final int ID_RESULT = 8220;

    /**
     * 0 when the export is saved to a file, 1 when it is shared.
     */
    public static int exportFor = 0;

    public static Notification getNotification(Context context) {
        // Max 100 and indeterminate, so no amount is shown until the first progress call.
        return getProgressBuilder(context).setProgress(100, 0, true).build();
    }

    public static void notifyExportProgress(Context context, int progress) {
        // Uses the same ID as the foreground notification, so this updates it instead of adding a
        // second one. Progress is out of 100; for example, 40 shows the bar 40% full.
        notify(context, ID_EXPORTING, getProgressBuilder(context).setProgress(100, progress, false).build());
    }

    public static void notifyExportFinished(Context context, Uri uri, String type) {
        // Tapping the notification opens the uri with the view intent built for it and its type.
        PendingIntent viewIntent = PendingIntent.getActivity(context, 0, IntentUtils.getViewIntent(uri, type), PendingIntent.FLAG_UPDATE_CURRENT);
        notify(context, ID_RESULT, new NotificationCompat.Builder(context)
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle(context.getString(exportFor == 0 ? R.string.notif_export_saved : R.string.notif_export_ready))
                .setContentIntent(viewIntent)
                .setAutoCancel(true)
                .build());
    }

    public static void notifyExportError(Context context) {
        notify(context, ID_RESULT, new NotificationCompat.Builder(context)
                .setSmallIcon(android.R.drawable.stat_notify_error)
                .setContentTitle(context.getString(R.string.sharer_exporting_failed))
                .setAutoCancel(true)
                .build());
    }

    public static void cancel(Context context, int id) {
        getManager(context).cancel(id);
    }

    private static NotificationCompat.Builder getProgressBuilder(Context context) {
        return new NotificationCompat.Builder(context)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(context.getString(R.string.notif_exporting))
                .setOngoing(true);
    }

    private static void notify(Context context, int id, Notification notification) {
        getManager(context).notify(id, notification);
    }

    private static NotificationManager getManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
