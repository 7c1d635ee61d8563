package sdk.init;

import android.content.Context;
import android.os.Bundle;

import app.listener.LoginListener;
import app.support2.SdkSettings;

/**
 * The SDK delegate SdkImpl creates. Platform init needs nothing further here, so it reports
 * success at once, with the exit flag read by initialize.
 */
public class SdkServiceImpl extends BaseLoginSdk {

    public SdkServiceImpl(Context context, SdkSettings settings, LoginListener listener) {
        super(context, settings, listener);
    }

    @Override
    protected void initSdkPlatform(LoginListener listener, boolean enableExit) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isexit", enableExit);
        listener.onInit(1, bundle);
    }
}
