/*
 * Fetches one URL over HTTP on a new thread, writes the response body to a file in a folder that
 * is created when missing, and reports either the file or an error message on the main thread. The
 * listener field is read only when that main-thread callback runs. So whatever listener is set at
 * that moment, or none, decides who hears of the result. Each call starts its own thread, so
 * several downloads can run at once and finish in any order.
 */
package com.ixverio.videointro.helpers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixverio.videointro.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an image off the main thread into a given folder and file name, then tells the
 * listener on the main thread. Nothing is told once the listener is cleared.
 */
public class DownloadImageHelper {

    public interface Listener {
        void onDLImageSuccess(File downloadedImageFile);
        void onDLImageError(String errorMessage);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile Listener listener;

    public void registerListener(Listener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        listener = null;
    }

    public void downloadImageAndSave(Context context, final String url, final String dirPath, final String fileName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // getDirectory creates the folder first, so the FileOutputStream below doesn't
                // fail on a missing parent. An existing file with the same name is overwritten.
                final File file = new File(FileUtils.getDirectory(dirPath), fileName);
                try {
                    download(url, file);
                    post(file, null);
                } catch (IOException e) {
                    // Only IOException is caught. The message joins the URL and the exception
                    // text, for example "Can't download <url>: java.io.IOException: HTTP 404".
                    post(null, "Can't download " + url + ": " + e);
                }
            }
        }).start();
    }

    private static void download(String url, File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Any final status other than 200 counts as a failure, and no file is created in that
            // case.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                FileUtils.copy(in, out);
            } finally {
                // Both streams are closed whether or not the copy succeeds. A copy that fails
                // halfway leaves the partial file on disk and reports the error.
                out.close();
                in.close();
            }
        } finally {
            // Runs even when the status check throws.
            connection.disconnect();
        }
    }

    private void post(final File file, final String error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Read once into a local so that the null check and the call use the same
                // listener, even if it is changed between them.
                Listener current = listener;
                if (current == null) {
                    return;
                }
                if (file != null) {
                    current.onDLImageSuccess(file);
                } else {
                    current.onDLImageError(error);
                }
            }
        });
    }
}
