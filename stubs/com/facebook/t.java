// Stand-in for the Facebook SDK initializer.
package com.facebook;

import android.content.Context;

public class t {

    public static void a(Context context) {
    }
}
