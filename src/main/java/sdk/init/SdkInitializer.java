/*
 * Starts the SDK and sends its tracking reports. The constructor stops at a tip dialog if INTERNET
 * permission is missing; otherwise it builds BaseLoginSdk.loginSign and asks api.getIp, and on
 * success stores the answer as extra info, rebuilds the sign and sends the init report; it also
 * sends the install report once per install. startHeartbeat and stopHeartbeat switch the online
 * service on and off, paired through the static BaseLoginSdk.isRelogin flag. putCommonParams fills
 * a request map from the settings and PaymentOrder's login fields.
 */
package sdk.init;

import app.sdk.ResponseCallback;
import app.sdk.SdkApiClient;
import app.sdk2.CommonUtils;
import app.sdk3.SdkBase;
import app.support2.PaymentOrder;
import app.support2.SdkSettings;
import app.tip.TipDialog;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import app.listener.LoginListener;

import java.io.IOException;
import java.util.HashMap;

public class SdkInitializer {
    public Context context;
    public SdkApiClient api;
    public SdkSettings gameInfo;
    public LoginListener tracker;
    public SdkInitializer(SdkApiClient api, Context context, SdkSettings gameInfo, LoginListener tracker) {
        this.api = api;
        this.context = context;
        this.gameInfo = gameInfo;
        this.tracker = tracker;
        // Without network access only the error dialog is shown and all reporting is skipped.
        if (context.checkCallingOrSelfPermission(Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
            System.out.println("请添加网络访问权限");
            TipDialog tipDialog = new TipDialog(context, CommonUtils.getResourceId("dmz_sdk_string_network_error", "string", context.getPackageName(), context));
            tipDialog.show();
        } else {
            // The first sign uses the literal "content" in place of the extra info, since no IP
            // answer has been stored yet.
            BaseLoginSdk.loginSign = CommonUtils.buildParams(context, "content", gameInfo.getAppVersionName());
            api.getIp(gameInfo, new ResponseCallback() {
                @Override
                public void onFailure(String msg, IOException e) {

                }

                @Override
                public void onSuccess(String data) throws IOException {
                    // The getIp response becomes the extra info, which putCommonParams later sends
                    // as userIP.
                    SdkInitializer.this.gameInfo.setExtraInfo(data);
                    // The sign is rebuilt with the real extra info before the init report, so that
                    // report carries it.
                    BaseLoginSdk.loginSign = CommonUtils.buildParams(SdkInitializer.this.context, SdkInitializer.this.gameInfo.getExtraInfo(), SdkInitializer.this.gameInfo.getAppVersionName());

                    // No user or role is known at init, so every role field is sent as an empty
                    // string.
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("uid", "");
                    params.put("server_id", "");
                    params.put("server_name", "");
                    params.put("role_id", "");
                    params.put("role_name", "");
                    params.put("role_level", "");
                    params.put("role_power", "");
                    params.put("vip_level", "");
                    SdkInitializer.this.api.reportInit(SdkInitializer.this.gameInfo, new ResponseCallback() {
                        @Override
                        public void onFailure(String msg, IOException e) {
                            System.out.println("初始化打点失败---" + msg);
                        }

                        @Override
                        public void onSuccess(String data) throws IOException {
                            System.out.println("初始化打点成功---" + data);
                        }
                    }, BaseLoginSdk.loginSign, CommonUtils.roleInfoToJson(params));
                }
            }, false);

            // Runs right after getIp is issued, with whatever loginSign holds at that moment.
            reportInstall();
        }
        // Only the debug text depends on the platform id, and this check runs whether or not the
        // permission was granted.
        if (gameInfo.getPlatformId().equals("1")) {
            SdkBase.logDebug("调用单平台初始化");
        } else {
            SdkBase.logDebug("调用多平台初始化");
        }
    }

    private void reportInstall() {
        SharedPreferences sp = context.getSharedPreferences("install", Context.MODE_PRIVATE);
        // A missing key reads as "1", so the first run on a device counts as a fresh install.
        String is_install = sp.getString("install", "1");
        if (is_install.equals("1")) {
            // The flag is set to "2" and committed before the request is sent, so the install
            // report goes out at most once even if it fails.
            SharedPreferences.Editor edtor = sp.edit();
            edtor.putString("install", "2");
            edtor.commit();

            HashMap<String, Object> params = new HashMap<>();
            params.put("uid", "");
            params.put("server_id", "");
            params.put("server_name", "");
            params.put("role_id", "");
            params.put("role_name", "");
            params.put("role_level", "");
            params.put("role_power", "");
            params.put("vip_level", "");
            api.reportInstall(gameInfo, new ResponseCallback() {
                @Override
                public void onFailure(String msg, IOException e) {
                    System.out.println("安装打点失败==" + msg);
                }

                @Override
                public void onSuccess(String data) throws IOException {
                    System.out.println("安装打点成功==" + data);
                }
            }, BaseLoginSdk.loginSign, CommonUtils.roleInfoToJson(params));
        }
    }


    /**
     * Uses the passed api, settings and sign rather than the fields; the server's answer is
     * ignored.
     */
    public void reportLoginPerf(SdkApiClient api, Context context, SdkSettings gameInfo, String sign) {
        System.out.println("loginPowerloginPowerloginPower");
        api.reportLoginPerf(gameInfo, new ResponseCallback() {
            @Override
            public void onFailure(String msg, IOException e) {

            }

            @Override
            public void onSuccess(String data) throws IOException {

            }
        }, sign);
    }
    public void reportLoginInfo(SdkApiClient api, Context context, SdkSettings gameInfo, String sign) {
        System.out.println("logininfologininfologininfo");
        // Role fields are sent blank here too, as in the init and install reports.
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", "");
        params.put("server_id", "");
        params.put("server_name", "");
        params.put("role_id", "");
        params.put("role_name", "");
        params.put("role_level", "");
        params.put("role_power", "");
        params.put("vip_level", "");
        api.reportLogin(gameInfo, new ResponseCallback() {
            @Override
            public void onFailure(String msg, IOException e) {

            }

            @Override
            public void onSuccess(String data) throws IOException {

            }
        }, sign, CommonUtils.roleInfoToJson(params));
    }
    public void startHeartbeat() {
        // Each guard returns quietly: the heartbeat starts only for a logged-in, online player
        // with a real role id and level, and not when one is already running.
        if (PaymentOrder.loginToken.equals("") || gameInfo == null) {
            return;
        }
        if (!BaseLoginSdk.isOnline) {
            return;
        }
        if ("".equals(gameInfo.getRoleLevel()) || "".equals(gameInfo.getRoleId())) {
            return;
        }
        if (BaseLoginSdk.isRelogin) {
            return;
        }
        // A role id or level of "0" is treated like an empty one.
        if (gameInfo.getRoleLevel().equals("0") || gameInfo.getRoleId().equals("0")) {
            return;
        }
        // The flag is set before the request, so later calls return early even if the toggle
        // fails; only stopHeartbeat clears it.
        BaseLoginSdk.isRelogin = true;
        api.toggleOnlineService(true, context, gameInfo, new ResponseCallback() {
            @Override
            public void onFailure(String msg, IOException e) {

            }

            @Override
            public void onSuccess(String data) throws IOException {
            }
        });
    }

    public void stopHeartbeat() {
        // Without a prior startHeartbeat the flag is false and nothing is sent.
        if (!BaseLoginSdk.isRelogin) {
            return;
        }
        BaseLoginSdk.isRelogin = false;
        api.toggleOnlineService(false, context, gameInfo, new ResponseCallback() {
            @Override
            public void onFailure(String msg, IOException e) {

            }

            @Override
            public void onSuccess(String data) throws IOException {

            }
        });
    }

    /**
     * Overwrites any existing keys of the same names; the values come from the given settings and
     * PaymentOrder's static login fields.
     */
    public void putCommonParams(HashMap<String, Object> params, SdkSettings gameInfo) {
        params.put("game", gameInfo.getGameId());
        params.put("userIP", gameInfo.getExtraInfo());
        params.put("pid", gameInfo.getPlatformId());
        params.put("cid", gameInfo.getChannelId());
        params.put("areaid", gameInfo.getCpId());
        // pdata is built the same way as loginSign after the IP answer, from the field context and
        // the given settings' extra info and version name.
        params.put("pdata", CommonUtils.buildParams(context, gameInfo.getExtraInfo(), gameInfo.getAppVersionName()));
        params.put("aid", gameInfo.getAdId());
        params.put("atype", gameInfo.getAdType());
        // The token value is PaymentOrder.loginToken, the same field startHeartbeat requires to be
        // non-empty.
        params.put("token", PaymentOrder.loginToken);
        params.put("account", PaymentOrder.account);
        params.put("uid", PaymentOrder.uid);
        params.put("pkid", gameInfo.getExtData());
    }
}
