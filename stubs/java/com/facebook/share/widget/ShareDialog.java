// Stand-in for the Facebook SDK's ShareDialog: canShow(ShareLinkContent.class) is true (the web
// share is always available); show(content) starts the share activity for result with the request
// code given to registerCallback (BaseLoginSdk passes 100003); the result reaches the callback
// through the CallbackManager: RESULT_OK → onSuccess (post id from the result's "postId", if any),
// RESULT_CANCELED → onCancel, anything else → onError.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookDialog;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog implements FacebookDialog<ShareContent<?, ?>, Sharer.Result> {
    static final String ACTION_SHARE = "com.facebook.share.SHARE";

    private final Activity activity;
    private int requestCode = 64207;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<? extends ShareContent<?, ?>> contentType) {
        return ShareLinkContent.class.isAssignableFrom(contentType);
    }

    @Override
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback, int requestCode) {
        this.requestCode = requestCode;
        ((CallbackManagerImpl) callbackManager).registerCallback(requestCode, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(new Sharer.Result(data == null ? null : data.getStringExtra("postId")));
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else {
                callback.onError(new FacebookException("Share failed (resultCode " + resultCode + ")"));
            }
            return true;
        });
    }

    @Override
    public void show(ShareContent<?, ?> content) {
        Intent intent = new Intent(ACTION_SHARE)
                .setPackage(activity.getPackageName())
                .putExtra("contentUrl", content.getContentUrl() == null ? null : content.getContentUrl().toString());
        activity.startActivityForResult(intent, requestCode);
    }
}
