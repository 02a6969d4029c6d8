/*
 * Starts other apps with a uri: a chooser for sending, a direct view, or Facebook Messenger. Every
 * send intent carries the uri as EXTRA_STREAM with read permission granted. It is built in one
 * private method, so the chooser and Messenger paths match.
 */
package com.ixverio.videointro.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.facebook.c.ReplyHelper;
import com.facebook.c.ReplySender;

public class ShareUtils {

    public static final String FB_MESSENGER_PACKAGE = "com.facebook.orca";

    public static void startShareIntent(Activity activity, Uri uri, String mime, String title) {
        activity.startActivity(Intent.createChooser(getSendIntent(uri, mime), title));
    }

    public static void startViewIntent(Context context, Uri uri, String mime) {
        context.startActivity(IntentUtils.getViewIntent(uri, mime));
    }

    /**
     * In the reply flow the content goes back to Messenger as the reply; otherwise Messenger is
     * started with it for a result.
     */
    public static void shareToFBMessenger(Activity activity, Uri uri, String mime, int requestCode, boolean isReplyFlow) {
        if (isReplyFlow) {
            ReplySender.sendResult(activity, ReplyHelper.fromIntent(uri, mime).build());
        } else {
            Intent intent = getSendIntent(uri, mime);
            // setPackage limits the send to Messenger's package. The result comes back to the
            // activity under requestCode.
            intent.setPackage(FB_MESSENGER_PACKAGE);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    private static Intent getSendIntent(Uri uri, String mime) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mime);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
