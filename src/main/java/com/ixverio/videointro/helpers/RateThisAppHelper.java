/*
 * Keeps a launch counter and a first-seen time in a private SharedPreferences file and decides
 * from them whether to show a rating dialog. onCreate counts one launch per call and stores the
 * time only when it is absent. showRateDialogIfNeeded shows the dialog unless the opt-out flag is
 * set or both thresholds are still unmet. Each button of the dialog changes the stored state, so
 * the next check reads what the user chose.
 */
package com.ixverio.videointro.helpers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.videointro.intro3d.youtube.R;

/**
 * Asks for a rating once the app was launched LAUNCH_TIMES times or installed INSTALL_DAYS days
 * ago. "Later" starts the count again; "Rate" and "Never" stop asking.
 */
public class RateThisAppHelper {

    public static final int LAUNCH_TIMES = 7;
    public static final int INSTALL_DAYS = 5;

    private static final String PREFS_NAME = "rate_this_app";
    private static final String KEY_LAUNCH_TIMES = "launch_times";
    private static final String KEY_INSTALL_DATE = "install_date";
    private static final String KEY_OPT_OUT = "opt_out";

    public static void onCreate(Context context) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains(KEY_INSTALL_DATE)) {
            editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        }
        // The install time and the count are written in one apply. A missing count reads as 0, so
        // the first call stores 1.
        editor.putInt(KEY_LAUNCH_TIMES, prefs.getInt(KEY_LAUNCH_TIMES, 0) + 1).apply();
    }

    public static void showRateDialogIfNeeded(final Context context) {
        final SharedPreferences prefs = getPrefs(context);
        // Whole days since the stored time, rounded down; for example, 4.9 days gives 4. With no
        // stored time the default is now, which gives 0.
        long installDays = (System.currentTimeMillis() - prefs.getLong(KEY_INSTALL_DATE, System.currentTimeMillis())) / (24L * 60 * 60 * 1000);
        // && binds tighter than ||, so this returns when opted out, or when launches are below 7
        // and days are below 5. Seven launches on day 0 show the dialog, and so does one launch on
        // day 5.
        if (prefs.getBoolean(KEY_OPT_OUT, false)
                || prefs.getInt(KEY_LAUNCH_TIMES, 0) < LAUNCH_TIMES && installDays < INSTALL_DAYS) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The opt-out is stored before leaving for the store, so the dialog isn't
                        // shown again.
                        prefs.edit().putBoolean(KEY_OPT_OUT, true).apply();
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                    }
                })
                .setNeutralButton(R.string.rate_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removing both keys restarts the count. Until the next onCreate, the
                        // checks read 0 launches and 0 days; that onCreate then stores a new time
                        // and a count of 1.
                        prefs.edit().remove(KEY_LAUNCH_TIMES).remove(KEY_INSTALL_DATE).apply();
                    }
                })
                .setNegativeButton(R.string.rate_never, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(KEY_OPT_OUT, true).apply();
                    }
                })
                .show();
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
