// Stand-in for the Facebook Messenger reply builder; the reply holds a content uri and its type.
package com.facebook.c;

import android.net.Uri;

public class ReplyHelper {

    final Uri uri;
    final String type;

    ReplyHelper(Uri uri, String type) {
        this.uri = uri;
        this.type = type;
    }

    public static Builder fromIntent(Uri contentUri, String mimeType) {
        return new Builder(contentUri, mimeType);
    }

    public static class Builder {
        private final Uri uri;
        private final String type;

        Builder(Uri uri, String type) {
            this.uri = uri;
            this.type = type;
        }

        public ReplyHelper build() {
            return new ReplyHelper(uri, type);
        }
    }
}
