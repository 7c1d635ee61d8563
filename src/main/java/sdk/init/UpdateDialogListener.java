/*
 * Acts on the result of the update prompt that InitCallback shows. Codes 0 and 1 open the url from
 * update_info in a viewer. -1 resumes the login flow that InitCallback deferred, and other codes
 * do nothing.
 */
package sdk.init;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.safedk.android.utils.Logger;

import org.json.JSONObject;

import app.listener.DialogResultListener;

class UpdateDialogListener implements DialogResultListener {
    final JSONObject updateInfo;
    final InitCallback initCallback;

    UpdateDialogListener(InitCallback parent, JSONObject cfg) {
        this.initCallback = parent;
        this.updateInfo = cfg;
    }

    @Override
    public void onResult(int actionCode, Bundle extras) {
        // Opening the update link does not continue the login flow.
        if (actionCode == 0 || actionCode == 1) {
            Uri storeUri = Uri.parse(this.updateInfo.optString("url"));
            safeStartActivity(BaseLoginSdk.appContext, new Intent(Intent.ACTION_VIEW, storeUri));
        } else if (actionCode == -1) {
            int callerAction = this.initCallback.action;
            if (callerAction == 1) {
                this.initCallback.loginSdk.tryAutoLogin();
            } else if (callerAction == 2 && BaseLoginSdk.gameConfig.getPlatformId().equals("1")) {
                this.initCallback.loginSdk.showLoginDialog(BaseLoginSdk.appContext, 2);
            }
        }
    }

    /**
     * Starts the intent from the given context and ignores a null intent.
     */
    public static void safeStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
