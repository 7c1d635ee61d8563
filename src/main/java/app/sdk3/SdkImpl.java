/*
 * Singleton concrete SDK whose createService supplies an SdkServiceImpl built from the context,
 * settings and listener. The private constructor leaves getInstance as the way other classes
 * obtain it.
 */
package app.sdk3;

import android.content.Context;

import app.support2.SdkSettings;

import app.listener.LoginListener;
import app.api.LoginSdkApi;

import sdk.init.SdkServiceImpl;

public class SdkImpl extends SdkBase {

	public static SdkImpl getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new SdkImpl();
				}
			}
		}
		return instance;
	}

	private SdkImpl() {

	}

	@Override
	public LoginSdkApi createService(Context context, SdkSettings settings,
			LoginListener sdkLoginListener) {
		return new SdkServiceImpl(context, settings, sdkLoginListener);
	}
}
