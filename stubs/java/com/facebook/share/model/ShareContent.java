// Stand-in for the Facebook SDK's ShareContent, the base of ShareLinkContent: getContentUrl.
package com.facebook.share.model;

import android.net.Uri;

public abstract class ShareContent<M extends ShareContent<M, B>, B> {
    private final Uri contentUrl;

    protected ShareContent(Uri contentUrl) {
        this.contentUrl = contentUrl;
    }

    public final Uri getContentUrl() {
        return contentUrl;
    }
}
