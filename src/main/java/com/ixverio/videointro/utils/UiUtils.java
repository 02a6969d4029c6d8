/*
 * Pixel helpers. dpToPx uses the system density and truncates; for example, 10 dp at density 2.625
 * gives 26.
 */
package com.ixverio.videointro.utils;

import android.content.Context;
import android.content.res.Resources;

public class UiUtils {

    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
