// Stand-in for the video engine's script error.
package com.stupeflix.androidbridge.python;

import android.text.TextUtils;

public class SXPythonException extends Exception {

    public SXPythonException(String input, String[] lines) {
        super(TextUtils.join("\n", lines));
    }
}
