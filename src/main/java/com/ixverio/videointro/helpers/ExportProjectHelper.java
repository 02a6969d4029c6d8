/*
 * Runs an export. startGIFExport or startMP4Export first tells the listener the export began, then
 * either answers at once from the saved result or starts ExportService with a fresh output path.
 * Progress, finish and error arrive as ExportBus events, which reach the @Subscribe methods only
 * between bind() and unbind(). startTime and exportKey are set on each start and read when the
 * finish event arrives, so one helper follows one export at a time.
 */
package com.ixverio.videointro.helpers;

import android.content.Context;
import android.content.Intent;

import com.ixverio.videointro.LegendConfig;
import com.ixverio.videointro.events.ExportBus;
import com.ixverio.videointro.services.ExportService;
import com.squareup.otto.Subscribe;
import com.stupeflix.androidbridge.models.SXDirectorInput;

import java.io.File;

/**
 * Starts exports in ExportService and turns ExportBus's events into Listener calls. The last
 * finished export is reused by the next export of the same format and quality, until
 * resetSavedPath() says the project changed.
 */
public class ExportProjectHelper {

    public interface Listener {
        void exportStarted(String extension, int fps);
        void exportProgress(int progress);
        void exportFinished(String path, String format, int duration);
        void exportError();
    }

    public static final int GIF_FPS = 15;
    public static final int MP4_FPS = 25;

    private Listener listener;
    private long startTime;
    private String exportKey;
    private String savedPath;
    private String savedKey;

    public void registerListener(Listener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        listener = null;
    }

    public void bind() {
        ExportBus.getInstance().register(this);
    }

    public void unbind() {
        ExportBus.getInstance().unregister(this);
    }

    public boolean isExportRunning() {
        return ExportService.isRunning;
    }

    public void startGIFExport(Context context, SXDirectorInput directorInput) {
        startExport(context, directorInput, "gif", 0, GIF_FPS);
    }

    public void startMP4Export(Context context, SXDirectorInput directorInput, int quality) {
        startExport(context, directorInput, "mp4", quality, MP4_FPS);
    }

    private void startExport(Context context, SXDirectorInput directorInput, String format, int quality, int fps) {
        // The key used for reuse. For example, "mp4" with quality 1024 gives "mp41024". A GIF
        // always gets "gif0", because its quality is passed as 0.
        exportKey = format + quality;
        startTime = System.currentTimeMillis();
        if (listener != null) {
            listener.exportStarted(format.toUpperCase(), fps);
        }
        // The saved file is reused only when the key matches and the file still exists. After
        // resetSavedPath, savedKey is null, so equals is false and savedPath is never read. A
        // reused result is reported through onFinished, so the listener gets exportFinished with a
        // duration near 0 and no progress calls.
        if (exportKey.equals(savedKey) && new File(savedPath).exists()) {
            onFinished(new ExportBus.FinishedEvent(savedPath, format));
            return;
        }
        // The output path is the storage folder, then a unique name, then "." and the format.
        String path = LegendConfig.getLegendsStorage(context) + LegendConfig.getLegendUniqueName() + "." + format;
        ExportService.startService(context, directorInput, path, format, quality);
    }

    public void cancelExport(Context context) {
        // Stopping the service ends the export. This method calls no listener method itself and
        // leaves savedPath as it was.
        context.stopService(new Intent(context, ExportService.class));
    }

    public void resetSavedPath() {
        savedPath = null;
        savedKey = null;
    }

    @Subscribe
    public void onProgress(ExportBus.ProgressEvent event) {
        if (listener != null) {
            listener.exportProgress(event.progress);
        }
    }

    @Subscribe
    public void onFinished(ExportBus.FinishedEvent event) {
        savedPath = event.path;
        // Saving here means both a finish sent by the service and a reused finish set the path
        // that the next start may reuse.
        savedKey = exportKey;
        if (listener != null) {
            // Whole seconds since the start, truncated. For example, 2999 ms gives 2.
            listener.exportFinished(event.path, event.format, (int) ((System.currentTimeMillis() - startTime) / 1000));
        }
    }

    @Subscribe
    public void onError(ExportBus.ErrorEvent event) {
        if (listener != null) {
            listener.exportError();
        }
    }
}
