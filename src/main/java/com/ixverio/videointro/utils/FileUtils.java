/*
 * File helpers: directory creation, stream copying, recursive delete, and file names made from the
 * time or a random UUID. DownloadImageHelper relies on getDirectory and copy. Failures of mkdirs
 * and delete are ignored. copyFileTo logs an IOException through Timber instead of throwing, so a
 * caller learns of a failure only where copy itself throws.
 */
package com.ixverio.videointro.utils;

import android.content.Context;
import android.net.Uri;

import com.ixverio.videointro.LegendConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import timber.log.Timber;

public class FileUtils {

    /**
     * Deletes a file, or a directory with all it holds. A missing file is left as it is.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        // listFiles returns null for a plain file or a missing path, which ends the recursion.
        // Children are deleted first because a directory can be deleted only once it is empty.
        File[] children = fileOrDirectory.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        //noinspection ResultOfMethodCallIgnored
        fileOrDirectory.delete();
    }

    /**
     * Creates the directory and its parents when missing and returns its path.
     */
    public static String getDirectory(String path) {
        File directory = new File(path);
        //noinspection ResultOfMethodCallIgnored
        directory.mkdirs();
        return directory.getAbsolutePath();
    }

    public static String getDateStringForFileName() {
        // Locale.US keeps the digits ASCII whatever the device locale is. The milliseconds make
        // names created within the same second differ.
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    /**
     * Copies source over destination. A failure is logged and leaves the copy incomplete.
     */
    public static void copyFileTo(File source, File destination) {
        try {
            InputStream in = new FileInputStream(source);
            try {
                OutputStream out = new FileOutputStream(destination);
                try {
                    copy(in, out);
                } finally {
                    // out is closed before in, and in is closed in its own finally, so in is
                    // closed even when opening or closing out fails.
                    out.close();
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Timber.e(e, "Can't copy %s to %s", source, destination);
        }
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        // Reads until -1 is returned, and each write uses only the bytes just read, so the last
        // short chunk isn't padded. Neither stream is flushed or closed here.
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * A new, not yet existing file in the app cache.
     */
    public static Uri getRandomCachedFile(Context context) {
        // UUID.randomUUID gives a new name on each call. Only the directory is created, never the
        // file itself.
        File file = new File(getDirectory(LegendConfig.getAppCache(context)), UUID.randomUUID() + ".jpg");
        return Uri.fromFile(file);
    }
}
