// Stand-in for the video engine's entry point: setup and "installed" notification.
package com.stupeflix.androidbridge;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SXAndroidBridge {

    public interface InstallationCallback {
        void onSXDataInstalled();
    }

    private static boolean installed;
    private static final List<InstallationCallback> waiting = new ArrayList<>();

    public static void initLibrary(Context context, int flags, boolean debug) {
        List<InstallationCallback> callbacks;
        synchronized (waiting) {
            installed = true;
            callbacks = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (InstallationCallback c : callbacks) {
            c.onSXDataInstalled();
        }
    }

    public static void notifyWhenInstalled(InstallationCallback callback) {
        synchronized (waiting) {
            if (!installed) {
                waiting.add(callback);
                return;
            }
        }
        callback.onSXDataInstalled();
    }
}
