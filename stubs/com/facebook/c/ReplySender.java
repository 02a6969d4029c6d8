// Stand-in for the Facebook Messenger reply sender.
package com.facebook.c;

import android.app.Activity;
import android.content.Intent;

public class ReplySender {

    public static void sendResult(Activity activity, ReplyHelper reply) {
        Intent result = new Intent();
        result.setDataAndType(reply.uri, reply.type);
        result.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }
}
