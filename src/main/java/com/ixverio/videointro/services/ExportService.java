/*
 * Runs one video export as a foreground service and then copies the result to external storage.
 * startService packs the director input, path, format and quality into an intent; onStartCommand
 * unpacks them once and hands them to an SXFileExporter, with this service as its listener. The
 * exporter reports back through progress, finished and error, and each of these forwards to
 * ExportBus and ExportNotification. finished and error both call stopSelf, which leads to
 * onDestroy and dispose, so the exporter and the progress notification are torn down on every
 * path. The sxFileExporter field and the static isRunning flag are the shared state.
 */
package com.ixverio.videointro.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.content.FileProvider;

import com.ixverio.videointro.BuildConfig;
import com.ixverio.videointro.LegendConfig;
import com.ixverio.videointro.events.ExportBus;
import com.ixverio.videointro.helpers.ExportPreferencesHelper;
import com.ixverio.videointro.ui.notifications.ExportNotification;
import com.ixverio.videointro.utils.CommonUtils;
import com.ixverio.videointro.utils.FileUtils;
import com.stupeflix.androidbridge.exporter.SXFileExporter;
import com.stupeflix.androidbridge.models.SXDirectorInput;

import timber.log.Timber;

import java.io.File;

public class ExportService extends Service implements SXFileExporter.Listener {

    /**
     * Set true in onCreate and false in onDestroy, so other code can check whether an export
     * service is alive without binding to it.
     */
    public static boolean isRunning = false;

    public static final String EXTRA_DIRECTOR_INPUT = "com.ixverio.videointro.extras.DIRECTOR_INPUT";
    public static final String EXTRA_EXPORT_PATH = "com.stupeflix.androidbridge.extras.EXPORT_PATH";
    public static final String EXTRA_EXPORT_FORMAT = "com.stupeflix.androidbridge.extras.EXPORT_FORMAT";
    /**
     * Private, so only startService can set a quality; intents built elsewhere fall back to the
     * default below.
     */
    private static final String EXTRA_EXPORT_QUALITY = "com.stupeflix.androidbridge.extras.EXTRA_EXPORT_QUALITY";

    /**
     * Non-null while an export is in progress; dispose cancels it and sets it back to null.
     */
    private SXFileExporter sxFileExporter;

    @Override
    public void onCreate() {
        super.onCreate();
        // dispose() cancels the same notification id.
        startForeground(ExportNotification.ID_EXPORTING, ExportNotification.getNotification(this));
        isRunning = true;
    }

    public static void startService(Context context, SXDirectorInput sxDirectorInput, String exportPath, String exportFormat, int exportQuality) {
        Intent intent = new Intent(context, ExportService.class);
        intent.putExtra(EXTRA_DIRECTOR_INPUT, sxDirectorInput);
        intent.putExtra(EXTRA_EXPORT_PATH, exportPath);
        intent.putExtra(EXTRA_EXPORT_FORMAT, exportFormat);
        intent.putExtra(EXTRA_EXPORT_QUALITY, exportQuality);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start request that arrives while an export is already running is ignored, and its
        // extras are dropped, so only the first request is exported.
        if(sxFileExporter == null) {
            Timber.d("Starting export service... id %s", startId);

            SXDirectorInput sxDirectorInput = intent.getParcelableExtra(EXTRA_DIRECTOR_INPUT);
            String exportPath = intent.getStringExtra(EXTRA_EXPORT_PATH);
            String exportFormat = intent.getStringExtra(EXTRA_EXPORT_FORMAT);
            // Falls back to the normal quality when the caller sent none.
            int exportQuality = intent.getIntExtra(EXTRA_EXPORT_QUALITY, ExportPreferencesHelper.QUALITY_NORMAL);

            startExport(sxDirectorInput, exportFormat, exportQuality, exportPath);
        }
        // If the process is killed, the service is not recreated and the export is not resumed.
        return START_NOT_STICKY;
    }

    private void startExport(SXDirectorInput directorInput, String exportFormat, int exportQuality, String exportPath) {
        // Passing this as the listener is what routes the progress, finished and error callbacks
        // back into this service.
        sxFileExporter = new SXFileExporter(directorInput, exportFormat, exportQuality, exportPath, this);
        sxFileExporter.start();
    }

    /**
     * Stops the export when the application's task is removed.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Timber.d("onTaskRemoved");
        // stopSelf leads to onDestroy, which cancels the running exporter through dispose.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        Timber.d("onDestroy");
        isRunning = false;
        dispose();
        super.onDestroy();
    }

    private void dispose() {
        Timber.d("Dispose");
        ExportNotification.cancel(this, ExportNotification.ID_EXPORTING);
        if (sxFileExporter != null) {
            sxFileExporter.cancel();
            sxFileExporter = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Timber.d("onBind(%s)", intent);
        // Returning null means clients cannot bind; the service only runs when started.
        return null;
    }

    @Override
    public void progress(int percentage) {
        // Each progress value goes both to bus subscribers and to the ongoing notification.
        ExportBus.getInstance().post(new ExportBus.ProgressEvent(percentage));
        ExportNotification.notifyExportProgress(this, percentage);
    }

    @Override
    public void finished(String path, String mime, String ignored) {
        Timber.d("Export finished at path: %s", path);
        // The copy runs before the notification and the event are posted, but both still point at
        // the original path, not at the copy.
        saveOnExternalStorage(path);
        updateNotifExportFinished(path, mime);

        ExportBus.getInstance().post(new ExportBus.FinishedEvent(path, mime));
        stopSelf();
    }

    private void updateNotifExportFinished(String path, String mime) {
        File file = new File(path);
        Uri uri;
        try {
            // getUriForFile throws IllegalArgumentException when the file lies outside the
            // provider's configured roots; a plain file uri is then used instead.
            uri = FileProvider.getUriForFile(this, BuildConfig.FILE_AUTHORITY, file);
        } catch (IllegalArgumentException e) {
            Timber.e(e, "Failed to create content uri");
            uri = Uri.fromFile(file);
        }
        // mime holds a bare extension: "gif" gives "image/gif", and "mp4" gives "video/mp4".
        String type = (mime.equals("gif") ? "image" : "video") + "/" + mime;
        ExportNotification.notifyExportFinished(getApplicationContext(), uri, type);
    }

    private void saveOnExternalStorage(String path) {
        File exportedFile = new File(path);
        // The copy keeps the exported file's name, so ".../clip.mp4" becomes clip.mp4 inside the
        // external export directory.
        File exportTmpFile = new File(FileUtils.getDirectory(LegendConfig.EXTERNAL_DIRECTORY_PATH)
                + File.separator + exportedFile.getName());
        FileUtils.copyFileTo(exportedFile, exportTmpFile);
        // Registering the copy makes it visible to gallery apps.
        CommonUtils.addFileToMediaStore(getApplicationContext(), Uri.fromFile(exportTmpFile));
    }

    @Override
    public void error(String errorMessage) {
        Timber.e("Export error: %s", errorMessage);

        ExportBus.getInstance().post(new ExportBus.ErrorEvent(errorMessage));
        ExportNotification.notifyExportError(getApplicationContext());
        // As in finished, stopSelf triggers dispose, which cancels the exporter and the progress
        // notification.
        stopSelf();
    }
}
