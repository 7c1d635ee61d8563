// Stand-in for the Facebook SDK's ShareLinkContent with its builder (ShareLinkContentBuilder).
package sharecontent;

import android.net.Uri;

public final class ShareLinkContent {
    private final Uri contentUrl;

    private ShareLinkContent(Uri contentUrl) {
        this.contentUrl = contentUrl;
    }

    public Uri getContentUrl() {
        return contentUrl;
    }

    public static final class ShareLinkContentBuilder {
        private Uri contentUrl;

        public ShareLinkContentBuilder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(contentUrl);
        }
    }
}
