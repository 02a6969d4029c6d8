/*
 * Stores the two export settings in a private SharedPreferences file and reads them back with
 * defaults: square aspect ratio and normal quality until something is set. The setters use apply,
 * so getters see the new value at once while the disk write happens later.
 */
package com.ixverio.videointro.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The export settings: the aspect ratio ("large" for 16:9, anything else 1:1) and the MP4
 * quality.
 */
public class ExportPreferencesHelper {

    public static final String ASPECT_RATIO_SQUARE = "square";
    public static final String ASPECT_RATIO_LARGE = "large";
    public static final int QUALITY_NORMAL = 512;
    public static final int QUALITY_HIGH = 1024;

    private static final String PREFS_NAME = "export_preferences";
    private static final String KEY_ASPECT_RATIO = "aspect_ratio";
    private static final String KEY_QUALITY = "quality";

    private final SharedPreferences prefs;

    public ExportPreferencesHelper(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getAspectRatio() {
        return prefs.getString(KEY_ASPECT_RATIO, ASPECT_RATIO_SQUARE);
    }

    public void setAspectRatio(String aspectRatio) {
        prefs.edit().putString(KEY_ASPECT_RATIO, aspectRatio).apply();
    }

    public int getQuality() {
        return prefs.getInt(KEY_QUALITY, QUALITY_NORMAL);
    }

    public void setQuality(int quality) {
        prefs.edit().putInt(KEY_QUALITY, quality).apply();
    }
}
