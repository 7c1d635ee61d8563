/*
 * Base login SDK facade that sets up shared state and forwards the LoginSdkApi calls it overrides
 * to a concrete service created by a subclass. init stores the context, reads the debug flag from
 * preferences and loads settings into the static config. It then has createService build the
 * service into the static sdk and immediately initializes it. Because config, sdk and the debug
 * flag are static, they are shared by all instances and outlive any one context.
 */
package app.sdk3;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AppsflyerUtil;

import app.sdk.SdkApiClient;
import app.support2.SdkInfoLoader;
import app.support2.SdkSettings;

import app.listener.AccountSelectListener;
import app.api.LoginCallback;
import app.listener.LoginListener;
import app.api.LoginSdkApi;

import sdk.data.JsonConverter;

import app.analytics.EventLogger;

import java.util.HashMap;
import java.util.Properties;

import app.sdk2.ApiEndpoints;
import app.sdk2.CommonUtils;

public abstract class SdkBase implements LoginSdkApi {
	protected Context context;
	/**
	 * Static, so settings loaded by the last init are visible to every instance and to the static
	 * log helpers.
	 */
	protected static SdkSettings config;
	public static LoginSdkApi sdk;
	protected static SdkImpl instance;
	/**
	 * Zero-length array used as the monitor for SdkImpl.getInstance's locked creation of instance.
	 */
	protected static byte[] lock = new byte[0];

	/**
	 * Receives the code-2 error callbacks when the service is missing. It is set by init, so
	 * calling initialize, login or pay before init leaves no listener to call.
	 */
	public LoginListener reporter;

	private static boolean debugEnabled = false;

	private SdkApiClient tracker;

	private void loadParams(String configName) {
		Properties properties = CommonUtils.loadProperties(context,
				ApiEndpoints.productCode);
		// config must be assigned here, before startInit, because createService receives it.
		config = SdkSettings.fromProperties(context, properties);

		// The callback overwrites config fields from the result Bundle. Keys do not match setter
		// names one to one ("area" goes to setCpId, "adtype" to setCallbackUrl, "pkid" to
		// setExtData), so check this table before renaming either side. The kpid and cpid values
		// are only logged.
		SdkInfoLoader sdkInfoLoader = new SdkInfoLoader(context,
				new AccountSelectListener() {

					@Override
					public void onSelected(Bundle result) {
						config.setGameId(result.getString("gameid"));
						config.setChannelId(result.getString("channel"));
						config.setPlatformId(result.getString("platform"));
						config.setAppVersion(result.getString("version"));
						config.setCpId(result.getString("area"));
						config.setAdId(result.getString("adid"));
						config.setCallbackUrl(result.getString("adtype"));
						config.setExtData(result.getString("pkid"));

						logDebug("\u6d4b\u8bd5kpid\uff0c\uff0c\uff0c\uff0c\uff0c\uff0c\uff0c\uff0c\uff0c\uff0c\uff0c\uff0c\uff0c\uff0c\uff0c\uff0c\uff0c\uff0c\uff0c"
								+ result.getString("kpid"));
						logDebug("\u6d4b\u8bd5cpid\uff0c\uff0c\uff0c\uff0c\uff0c\uff0c\uff0c\uff0c\uff0c\uff0c\uff0c\uff0c\uff0c\uff0c\uff0c\uff0c\uff0c\uff0c\uff0c"
								+ result.getString("cpid"));
					}

					@Override
					public void onError(String message) {
					}

				});
	}

	private void initSdk(LoginListener listener) {
		System.out.println("初始化前");
		// Replaces any earlier service, since sdk is static; initialize then runs against the
		// newly created one.
		sdk = createService(context, config, listener);
		initialize(listener);
	}

	@Override
	public void initialize(LoginListener listener) {
		// A null sdk sends onInit code 2 with an errorMessage string to the listener from init,
		// not to the listener passed here.
		if (sdk == null) {
			Bundle bundle = new Bundle();
			bundle.putString(
					"errorMessage",
					"\u521d\u59cb\u5316\u8fd8\u672a\u5b8c\u6210");
			reporter.onInit(2, bundle);
		} else {
			sdk.initialize(listener);
		}
	}

	public synchronized void init(Context context, String configName,
			LoginListener listener) {
		this.context = context;
		// Debug logging turns on when the "isdebug" preference is true, independent of the config
		// debug setting.
		debugEnabled = context.getSharedPreferences("zmsdk_prefs",
				Context.MODE_PRIVATE).getBoolean("isdebug", false);

		tracker = new SdkApiClient(context);
		// reporter must be set before loadParams and startInit, because initialize may report
		// through it during startInit.
		reporter = listener;
		loadParams(configName);
		startInit(listener);
		// Logs the same af_sdk_pull event to both analytics paths once init has run, with no check
		// on whether the service was created.
		AppsflyerUtil.LogEvent(SdkBase.this.context, "af_sdk_pull",
				new HashMap<String, Object>());
		EventLogger.logEvent(SdkBase.this.context, "af_sdk_pull",
				new Bundle());

	}

	/**
	 * This and the other forwarders below silently do nothing while sdk is null. Only initialize,
	 * login and pay report the uninitialised state.
	 */
	@Override
	public void switchAccount(Context context) {
		if (sdk != null) {
			sdk.switchAccount(context);
		}
	}

	@Override
	public void exit() {
		if (sdk != null) {
			sdk.exit();
		}
	}

	@Override
	public void thirdPartyLogin(String first, String second, String third, String fourth,
			LoginCallback callback) {
		if (sdk != null) {
			sdk.thirdPartyLogin(first, second, third, fourth, callback);
		}
	}

	@Override
	public void shareFacebook(Context context, String key, AccountSelectListener listener) {
		if (sdk != null) {
			sdk.shareFacebook(context, key, listener);
		}
	}

	@Override
	public void connectBilling() {
		if (sdk != null) {
			sdk.connectBilling();
		}
	}

	@Override
	public void showProfileDialog() {
		if (sdk != null) {
			sdk.showProfileDialog();
		}
	}

	@Override
	public void showAccountCenter() {
		if (sdk != null) {
			sdk.showAccountCenter();
		}
	}

	@Override
	public void login(Context context) {
		System.out.println("--------1"+context);
		// Same uninitialised handling as initialize: code 2 plus errorMessage sent to the listener
		// given to init.
		if (sdk == null) {
			Bundle bundle = new Bundle();
			bundle.putString(
					"errorMessage",
					"\u521d\u59cb\u5316\u8fd8\u672a\u5b8c\u6210");
			reporter.onLogin(2, bundle);
		} else {
			sdk.login(context);
			System.out.println("----------2");
		}
	}

	@Override
	public void pay(Context context, HashMap<String, Object> params) {
		if (sdk == null) {
			Bundle bundle = new Bundle();
			bundle.putString(
					"errorMessage",
					"\u521d\u59cb\u5316\u8fd8\u672a\u5b8c\u6210");
			reporter.onPay(2, bundle);
		} else {
			sdk.pay(context, params);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (sdk != null) {
			sdk.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (sdk != null) {
			sdk.onConfigurationChanged(newConfig);
		}
	}

	@Override
	public void onDestroy() {
		if (sdk != null) {
			sdk.onDestroy();
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		if (sdk != null) {
			sdk.onNewIntent(intent);
		}
	}

	@Override
	public void onPause() {
		if (sdk != null) {
			sdk.onPause();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		if (sdk != null) {
			sdk.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
		}
	}

	@Override
	public void onRestart() {
		if (sdk != null) {
			sdk.onRestart();
		}
	}

	@Override
	public void onResume() {
		if (sdk != null) {
			sdk.onResume();
		}
	}

	@Override
	public void onStart() {
		if (sdk != null) {
			sdk.onStart();
		}
	}

	@Override
	public void onStop() {
		if (sdk != null) {
			sdk.onStop();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (sdk != null) {
			sdk.onWindowFocusChanged(hasFocus);
		}
	}

	@Override
	public void start() {
		if (sdk != null) {
			sdk.start();
		}
	}

	@Override
	public void stop() {
		if (sdk != null) {
			sdk.stop();
		}
	}

	private void startInit(LoginListener listener) {
		initSdk(listener);
	}

	/**
	 * Called once per init with the freshly loaded config. The returned object becomes the static
	 * sdk that all forwarders use.
	 */
	public abstract LoginSdkApi createService(Context context,
			SdkSettings settings, LoginListener listener);

	public static void logDebug(String msg) {
		// Logs only when config asks for debug level 1 or the preference flag is set. The null
		// check lets this run before any init.
		if ((config != null && config.getDebug() == 1) || debugEnabled) {
			Log.v("domozoo", msg);
		}
	}

	public static void logDebugMap(String msg, HashMap<String, Object> p) {
		if ((config != null && config.getDebug() == 1) || debugEnabled) {
			// Here msg is appended to the tag, and the message body is the map serialized as JSON.
			Log.v("domozoo" + msg, JsonConverter.mapToJson(p).toString());
		}
	}

	public static void logError(String msg) {
		// Errors are logged unconditionally, regardless of the debug settings.
		Log.e("SDKERROR", msg);
	}

}
