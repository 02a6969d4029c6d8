/*
 * Two helpers that hand work to other apps through intents. One broadcasts a file uri to the media
 * scanner. The other opens a chooser for a mail message whose address comes from a string
 * resource.
 */
package com.ixverio.videointro.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.videointro.intro3d.youtube.R;

public class CommonUtils {

    /**
     * Asks the media scanner to add the file, so galleries show it.
     */
    public static void addFileToMediaStore(Context context, Uri fileUri) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
    }

    /**
     * Lets the user pick a mail app for a message to the feedback address.
     */
    public static void sendEmail(Activity activity, String subject, String preamble, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", activity.getString(R.string.feedback_email), null));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // The preamble is placed before the text with no separator, so callers must add their own
        // line breaks.
        intent.putExtra(Intent.EXTRA_TEXT, preamble + text);
        // createChooser shows the picker even when the user has a default mail app set.
        activity.startActivity(Intent.createChooser(intent, subject));
    }
}
