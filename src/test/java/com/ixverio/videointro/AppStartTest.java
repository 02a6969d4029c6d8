/*
 * Checks two effects of app start-up. First, the application's onCreate removes a leftover temp
 * folder under the external directory. Second, Timber output at warning level and above reaches
 * the Analytics log tag, while debug lines don't.
 */
package com.ixverio.videointro;

import android.util.Log;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.concurrent.Callable;

import timber.log.Timber;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AppStartTest extends RoboTest {

    @Test
    public void startDeletesTheLegacyTempFolder() throws Exception {
        final File temp = new File(LegendConfig.EXTERNAL_DIRECTORY_PATH, "temp");
        // A nested folder means the deletion has to be recursive. mkdirs must succeed, or the test
        // would prove nothing.
        assertTrue(new File(temp, "old").mkdirs());
        // onCreate is called again by hand. The deletion may finish later, so the test polls for
        // it instead of checking at once.
        RuntimeEnvironment.getApplication().onCreate();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !temp.exists();
            }
        });
    }

    @Test
    public void crashTreeReportsWarningsAndWorseWithCrashData() {
        Timber.d("a debug line");
        Timber.w("a warning");
        Timber.e(new IllegalStateException("broken"), "an error");
        assertFalse(logged(Log.DEBUG, "a debug line"));
        assertTrue(logged(Log.WARN, "a warning"));
        assertTrue(logged(Log.ERROR, "an error"));
        // The error line must also carry crash data, which the test finds by the text "Device
        // model".
        assertTrue(logged(Log.ERROR, "Device model"));
    }

    private static boolean logged(int priority, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            if (item.type == priority && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
