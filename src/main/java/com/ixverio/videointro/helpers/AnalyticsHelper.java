/*
 * Sends app log lines, crash reports and export events to the Android log, all under one tag, with
 * the caller's own tag folded into the message text. addCrashData builds up key and value pairs
 * that stay for the life of the process, and every logException line carries all of them in the
 * order they were first added.
 */
package com.ixverio.videointro.helpers;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Records crash reports and export events. No analytics service is used, so they go to the
 * Android log under the tag "Analytics".
 */
public class AnalyticsHelper {

    public static final String TAG = "Analytics";

    /**
     * Shared by every call and never cleared. Putting an existing key again replaces its value but
     * keeps its first position, because LinkedHashMap keeps first-insertion order. It is not
     * synchronized.
     */
    private static final Map<String, String> crashData = new LinkedHashMap<String, String>();

    public static void init(Context context, boolean debug) {
        Log.i(TAG, "Analytics for " + context.getPackageName() + (debug ? " (debug)" : ""));
    }

    public static void addCrashData(String key, String value) {
        crashData.put(key, value);
    }

    public static void log(int priority, String tag, String message) {
        // The caller's tag becomes a prefix of the message so that every line shares TAG. For
        // example, tag "Export" and message "done" log "Export: done".
        Log.println(priority, TAG, tag != null ? tag + ": " + message : message);
    }

    public static void logException(String tag, String message, Throwable t) {
        // The map's toString appends every crash entry, for example "{device=X, lang=Y}", after
        // the message.
        Log.e(TAG, (tag != null ? tag + ": " : "") + message + " " + crashData, t);
    }

    public static void sendExportEvent(String action, String format, String aspectRatio, String effect, String duration) {
        Log.i(TAG, "Export event: action=" + action + ", format=" + format + ", aspect ratio=" + aspectRatio
                + ", effect=" + effect + ", duration=" + duration);
    }
}
