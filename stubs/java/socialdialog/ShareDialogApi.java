// Stand-in for the Facebook SDK's share dialog interface (FacebookDialog) as BaseLoginSdk calls it.
package socialdialog;

import sharecontent.ShareLinkContent;
import shareresult.FbShareResult;
import social.CallbackManager;
import social.FbResultCallback;

public interface ShareDialogApi {
    void registerCallback(CallbackManager callbackManager, FbResultCallback<FbShareResult> callback, int requestCode);

    void show(ShareLinkContent content);
}
