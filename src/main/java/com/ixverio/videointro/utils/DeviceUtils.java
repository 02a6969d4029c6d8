/*
 * Returns short strings built from Build, the default Locale and BuildConfig, read fresh on each
 * call.
 */
package com.ixverio.videointro.utils;

import android.os.Build;

import com.ixverio.videointro.BuildConfig;

import java.util.Locale;

/**
 * Device and build details for crash data and feedback e-mails.
 */
public class DeviceUtils {

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getAndroidVersion() {
        // For example, release "9" on SDK 28 gives "9 (API 28)".
        return Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
    }

    public static String getLanguage() {
        // Locale's toString gives forms such as en_US.
        return Locale.getDefault().toString();
    }

    public static String getAppVersion() {
        return BuildConfig.VERSION_NAME;
    }

    public static String getBuildName() {
        return BuildConfig.BUILD_TYPE + " " + BuildConfig.VERSION_CODE;
    }
}
