/*
 * Starts app-wide services once when the process starts: analytics, crash reporting through a
 * Timber tree, the native SX library and the Facebook SDK. It also clears an old external temp
 * folder in the background. Any Timber call at warning level or higher in the app ends up in
 * AnalyticsHelper through the planted tree.
 */
package com.ixverio.videointro;

import android.app.Application;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.ixverio.videointro.helpers.AnalyticsHelper;
import com.ixverio.videointro.utils.DeviceUtils;
import com.ixverio.videointro.utils.FileUtils;
import com.stupeflix.androidbridge.SXAndroidBridge;

import timber.log.Timber;

import java.io.File;

public class VideoMessengerApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Analytics is set up first because the crash tree and the crash data added next both hand
        // their data to AnalyticsHelper.
        AnalyticsHelper.init(this, false);
        initCrashReporting();
        removeLegacyCache();
        initSXLibrary();
        FacebookSdk.sdkInitialize(getApplicationContext());
    }

    private void initCrashReporting() {
        Timber.plant(new CrashReportingTree());

        AnalyticsHelper.addCrashData("Device model", DeviceUtils.getDeviceName());
        AnalyticsHelper.addCrashData("Android", DeviceUtils.getAndroidVersion());
        AnalyticsHelper.addCrashData("Language", DeviceUtils.getLanguage());
        AnalyticsHelper.addCrashData("Legend v", DeviceUtils.getAppVersion());
        AnalyticsHelper.addCrashData("Build", DeviceUtils.getBuildName());
    }

    private void removeLegacyCache(){
        // Deletes the legacy temp directory of the external storage cache

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on its own thread so deleting the old Legend/temp tree on external storage
                // does not hold up onCreate; nothing waits for it to finish.
                FileUtils.deleteRecursive(new File(LegendConfig.EXTERNAL_DIRECTORY_PATH + File.separator + "temp"));
            }
        }).start();
    }

    private void initSXLibrary() {
        SXAndroidBridge.initLibrary(getApplicationContext(), 0, false);
    }

    static class CrashReportingTree extends Timber.Tree {

        @Override
        protected boolean isLoggable(int priority) {
            // Log.WARN is 5, so warn, error and assert messages pass while verbose, debug and info
            // calls are dropped.
            return priority >= Log.WARN;
        }

        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            AnalyticsHelper.log(priority, tag, message);
            if (t != null) {
                AnalyticsHelper.logException(tag, message, t);
            }
        }
    }
}
