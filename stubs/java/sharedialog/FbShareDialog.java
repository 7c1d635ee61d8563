// Stand-in for the Facebook SDK's ShareDialog: canShow(ShareLinkContent.class) is true (the web
// share is always available); show(content) starts the share activity for result with the request
// code given to registerCallback (BaseLoginSdk passes 100003); the result reaches the callback
// through the CallbackManager: RESULT_OK → onSuccess (post id from the result's "postId", if any),
// RESULT_CANCELED → onCancel, anything else → onError.
package sharedialog;

import android.app.Activity;
import android.content.Intent;

import sharecontent.ShareLinkContent;
import shareresult.FbShareResult;
import social.CallbackManager;
import social.FbError;
import social.FbResultCallback;
import socialdialog.ShareDialogApi;

public class FbShareDialog implements ShareDialogApi {
    static final String ACTION_SHARE = "com.facebook.share.SHARE";

    private final Activity activity;
    private int requestCode = 64207;

    public FbShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<?> contentType) {
        return ShareLinkContent.class.isAssignableFrom(contentType);
    }

    @Override
    public void registerCallback(CallbackManager callbackManager, FbResultCallback<FbShareResult> callback, int requestCode) {
        this.requestCode = requestCode;
        callbackManager.registerCallback(requestCode, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(new FbShareResult(data == null ? null : data.getStringExtra("postId")));
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else {
                callback.onError(new FbError("Share failed (resultCode " + resultCode + ")"));
            }
            return true;
        });
    }

    @Override
    public void show(ShareLinkContent content) {
        Intent intent = new Intent(ACTION_SHARE)
                .setPackage(activity.getPackageName())
                .putExtra("contentUrl", content.getContentUrl() == null ? null : content.getContentUrl().toString());
        activity.startActivityForResult(intent, requestCode);
    }
}
