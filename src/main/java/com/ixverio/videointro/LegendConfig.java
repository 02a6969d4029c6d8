package com.ixverio.videointro;

import android.content.Context;
import android.os.Environment;

import com.ixverio.videointro.utils.FileUtils;

import java.io.File;

public class LegendConfig {

    /* There are several cache locations:
     *  - internal storage
     *  - external storage
     *  - internal/external for cache dir
     *
     *  So:
     *  - Legend generation is done in internal storage (using method getLegendsStorage())
     *  - Internal cache is used by method getAppCache()
     *  - External cache is not used anymore.
     *
     */

    public static final String APP_CACHE_DIR_NAME = "appcache";


    public static final String FILE_PROVIDER_PATH = "legends";
    public static final String EXTERNAL_DIRECTORY_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"Legend";

    /**
     * Returns a path ending in a separator, for example "<cacheDir>/appcache/legends/", so a file
     * name can be appended directly. It passes true, but the internal cache is used either way.
     */
    public static String getLegendsStorage(Context context){
        return FileUtils.getDirectory(getAppCache(context, true) + File.separator + FILE_PROVIDER_PATH) + File.separator;
    }

    /**
     * The name is "Intro3D_" followed by the date string from FileUtils.
     */
    public static String getLegendUniqueName() {
        return "Intro3D" + '_' + FileUtils.getDateStringForFileName();
    }

    public static String getAppCache(final Context context){
        return getAppCache(context, false);
    }

    private static String cachePath = null;
    // The internal cache is always used, whatever preferInternal says
    public static String getAppCache(final Context context, final boolean preferInternal) {
        final Context appContext = context.getApplicationContext();

        // The path is resolved once per process from the first context and reused afterwards.
        // Later calls do not check that the directory still exists.
        if (cachePath == null) {
            String path = retrieveInternalCachePath(appContext);

            File mainCache = new File(path, APP_CACHE_DIR_NAME);
            if (!mainCache.exists()) {
                //noinspection ResultOfMethodCallIgnored
                mainCache.mkdirs();
            }
            cachePath = mainCache.getAbsolutePath();
        }

        return cachePath;
    }

    private static String retrieveInternalCachePath(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }

    private static String retrieveExternalCachePath(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir != null) {
            return dir.getAbsolutePath();
        } else {
            return EXTERNAL_DIRECTORY_PATH;//Backup if needed
        }
    }

}
