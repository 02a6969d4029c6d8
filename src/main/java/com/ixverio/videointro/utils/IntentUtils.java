/*
 * Builds a view intent that also grants the receiving app read access to the uri, which content
 * uris such as a FileProvider's need.
 */
package com.ixverio.videointro.utils;

import android.content.Intent;
import android.net.Uri;

public class IntentUtils {

    /**
     * A view intent for the uri; a null type lets the receiver find it out.
     */
    public static Intent getViewIntent(Uri uri, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
