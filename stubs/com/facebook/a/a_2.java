// Stand-in for Facebook SDK app events (activate / deactivate).
package com.facebook.a;

import android.content.Context;

public class a_2 {

    public static void a(Context context) {
    }

    public static void b(Context context) {
    }
}
