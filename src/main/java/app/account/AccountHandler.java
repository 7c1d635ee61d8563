/*
 * Runs account login and guest registration against SdkApiClient and turns each JSON reply into
 * calls on the ApiCallback listener. Both flows follow one path: record the reply time and a
 * memory reading on the SdkSettings, then parse the reply. On success they store uid, account and
 * token in PaymentOrder's static fields and through PrefsUtil, send a role report through
 * uploadRoleInfo and notify the listener. On success or rejection they then send a timing report
 * through uploadLoginEvent. The caller's SdkSettings object is shared state: each flow updates it
 * before passing it to both reports.
 */
package app.account;

import app.login.TempAccountManager;

import android.content.Context;
import android.os.Bundle;

import com.appsflyer.AppsflyerUtil;

import app.support2.SdkSettings;
import app.support2.PaymentOrder;

import java.io.IOException;
import java.sql.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.data.PrefsUtil;
import app.sdk.SdkApiClient;
import app.sdk.ResponseCallback;
import app.sdk2.CommonUtils;
import app.sdk3.SdkBase;
import app.callback.ApiCallback;
import sdk.init.BaseLoginSdk;
import app.analytics.EventLogger;
import app.listener.LoginListener;

/**
 * Every outcome of both flows goes to the listener set in the constructor, and the three private
 * fields keep values from the last accepted guest registration.
 */
public class AccountHandler extends WeakHolder<ApiCallback> {
    private String account;
    private String recoveryCode;
    public ApiCallback listener;

    /**
     * Set from the reply's is_reg flag; only true shows the guest dialog and logs the registration
     * event.
     */
    private boolean registered = false;

    public AccountHandler(ApiCallback apiCallback) {
        this.listener = apiCallback;
    }

    //登陆接口数据
    public void login(final Context context, final SdkApiClient sdkApiClient, String orderId, String productName, String token, SdkSettings sdkSettings, final LoginListener loginListener) {
        // Login reports errors with code 3. An unreadable reply is reported with the network error
        // text.
        final PaymentOrder paymentInfo = new PaymentOrder();
        // The order sent by uploadLogin carries the order id and product name, five settings
        // values and the caller's token as its signature.
        paymentInfo.setOrderNo(orderId);
        paymentInfo.setProductName(productName);
        paymentInfo.setPayMethod(sdkSettings.getExtraInfo());
        paymentInfo.setNotifyUrl(sdkSettings.getGameId());
        paymentInfo.setRemark(sdkSettings.getServerName());
        paymentInfo.setExtraData(sdkSettings.getChannelId());
        paymentInfo.setAmount(sdkSettings.getCpId());

        paymentInfo.setSignature(token);

        // Built once from the settings' extra info and app version name, then used as the order
        // token and as the sign for both follow-up reports, so all three requests share one value.
        final String sign = CommonUtils.buildParams(context, sdkSettings.getExtraInfo(), sdkSettings.getAppVersionName());
        paymentInfo.setToken(sign);

        // Final copy so the callback can update the caller's settings object.
        final SdkSettings finalSdkSettings = sdkSettings;
        //登陆接口
        sdkApiClient.uploadLogin(sdkSettings, paymentInfo, new ResponseCallback() {
            @Override
            public void onSuccess(final String body) throws IOException {
                try {
                    // 获取时间
                    Date date = new Date(System.currentTimeMillis());
                    // Wrapping the current time in a Date and reading it back gives the same
                    // millisecond count, so pay time is the moment the reply arrived.
                    finalSdkSettings.setPayTime(date.getTime());
                    finalSdkSettings.setLoginState(CommonUtils.getMemoryUsage(context));

                    JSONObject jsonObject = new JSONObject(body);
                    // getBoolean throws if status is missing or not a boolean, which sends the
                    // reply to the catch.
                    if (jsonObject.getBoolean("status")) {
                        // adType records the outcome: "1" here, "0" in the rejected branch.
                        finalSdkSettings.setAdType("1");//设置登录状态

                        // A missing "data" object, or a missing uid, account, token or is_guest
                        // below, throws. The catch reports a failure, and uploadLoginEvent is
                        // skipped.
                        JSONObject JSONDataObject = new JSONObject(body).getJSONObject("data");

                        //处理返回的json格式数据
                        HashMap<String,Object> hashMap = new HashMap<String,Object>();//整体数据
                        HashMap<String,Object> dataMap = new HashMap<String,Object>();//中间部分
                        hashMap.put("status",jsonObject.get("status"));
                        dataMap.put("token",JSONDataObject.get("token"));
                        dataMap.put("uid",JSONDataObject.get("uid"));
                        dataMap.put("account",JSONDataObject.get("account"));
                        dataMap.put("is_guest",JSONDataObject.get("is_guest"));

                        hashMap.put("info",dataMap);

                        //将map转为json格式字符串
                        String jsonStr = CommonUtils.mapToJson(hashMap);
                        // The token setting receives a JSON string holding status and an info
                        // object with token, uid, account and is_guest, replacing any earlier
                        // value.
                        finalSdkSettings.setToken(jsonStr);

                        Bundle bundle = new Bundle();
                        // The listener's bundle has string uid, name (taken from account) and
                        // token, and a boolean is_guest; registerGuest builds it without name and
                        // with is_guest as a string.
                        bundle.putString("uid", ""+JSONDataObject.getString("uid"));
                        bundle.putString("name", ""+ JSONDataObject.getString("account"));
                        bundle.putString("token", ""+ JSONDataObject.getString("token"));
                        bundle.putBoolean("is_guest", JSONDataObject.getBoolean("is_guest"));

                        // uploadRoleInfo reads PaymentOrder.uid as the uid, so these
                        // assignments must stay before that call.
                        PaymentOrder.account = JSONDataObject.getString("account");
                        PaymentOrder.uid = JSONDataObject.getString("uid");
                        PaymentOrder.loginToken = JSONDataObject.getString("token");

                        // The same three values are also written through PrefsUtil under the keys
                        // Uid, Token and Account.
                        PrefsUtil.put(context, "Uid",JSONDataObject.getString("uid"));
                        PrefsUtil.put(context, "Token", JSONDataObject.getString("token"));
                        PrefsUtil.put(context, "Account", JSONDataObject.getString("account"));


                        // The role report is sent before the listener is told, and its outcome is
                        // ignored.
                        uploadRoleInfo(sdkApiClient, context, finalSdkSettings, sign);


                        listener.onComplete(loginListener, bundle);
                    } else {
                        // A rejected reply is parsed again for its info message; a missing info
                        // throws into the catch, which reports the network error text instead.
                        JSONObject obJson = new JSONObject(body);
                        String info = obJson.getString("info");

                        // The server's info message replaces the token setting, so the settings
                        // passed to the timing report hold the rejection text rather than account
                        // JSON.
                        finalSdkSettings.setAdType("0");
                        finalSdkSettings.setToken("" + info);

                        // Clearing the static session fields means a rejected login keeps no uid,
                        // account or token from an earlier session.
                        PaymentOrder.loginToken = "";
                        PaymentOrder.account = "";
                        PaymentOrder.uid = "";
                        listener.onFailure(3, info);
                    }

                    // The timing report follows accepted and rejected replies alike, but a reply
                    // that threw skips it.
                    uploadLoginEvent(sdkApiClient, context, finalSdkSettings, sign);
                } catch (Exception e) {
                    System.out.println("星河账号登录异常");
                    listener.onFailure(3, context.getString(CommonUtils.getResourceId("dmz_sdk_string_network_error", "string", context.getPackageName(), context)));
                }
            }

            @Override
            public void onFailure(String errJSON, IOException errIO) {
                System.out.println("星河账号登录错误");
                // Transport failures pass the error JSON text to the listener; the IOException is
                // not used.
                listener.onFailure(3, errJSON);
            }
        }, true);
    }

    /**
     * Sends a role report whose uid comes from PaymentOrder.uid and whose server and role fields
     * are all empty strings; both callbacks are empty, so success and failure alike are dropped.
     */
    public void uploadRoleInfo(SdkApiClient sdkApiClient, Context context, SdkSettings finalSdkSettings, String sign) {
        HashMap<String,Object> roleInfo = new HashMap<String,Object>();
        roleInfo.put("uid",PaymentOrder.uid);//用户uid
        roleInfo.put("server_id","");//服务器id
        roleInfo.put("server_name","");//服务器名称
        roleInfo.put("role_id","");//角色Id
        roleInfo.put("role_name","");//角色名称
        roleInfo.put("role_level","");//角色等级
        roleInfo.put("role_power","");//角色战力
        roleInfo.put("vip_level","");//角色vip等级

        //上报登录用户信息
        sdkApiClient.reportLogin(finalSdkSettings, new ResponseCallback() {
            @Override
            public void onSuccess(String body) throws IOException {

            }

            @Override
            public void onFailure(String errJSON, IOException errIO) {

            }
        }, sign, CommonUtils.roleInfoToJson(roleInfo));
    }

    /**
     * Sends the login timing report with the settings the caller has just updated (pay time, login
     * state, adType and token) and the given sign; its response is ignored.
     */
    public void uploadLoginEvent(SdkApiClient sdkApiClient, Context context, SdkSettings finalSdkSettings, String sign) {
        //上报登录流程时间节点
        sdkApiClient.reportLoginPerf(finalSdkSettings, new ResponseCallback() {
            @Override
            public void onSuccess(String body) throws IOException {

            }

            @Override
            public void onFailure(String errJSON, IOException errIO) {

            }
        }, sign);
    }

    /**
     * Registers a temporary guest account and follows the login flow, but reports failures with
     * code 2, reads more fields from the reply and may show the guest dialog.
     */
    public void registerGuest(final Context context, SdkApiClient sdkApiClient, SdkSettings sdkSettings, final LoginListener loginListener) {
        final SdkSettings finalSdkSettings = sdkSettings;

        sdkApiClient.registerTempAccount(context, sdkSettings, new ResponseCallback() {
            @Override
            public void onSuccess(String body) throws IOException {
                SdkBase.logDebug("星河海外临时账号注册成功");
                // Only JSONException is caught here, so any other runtime exception in this block
                // propagates out of onSuccess instead of reaching the listener.
                try {
                    // 获取时间
                    Date date = new Date(System.currentTimeMillis());
                    finalSdkSettings.setPayTime(date.getTime());
                    finalSdkSettings.setLoginState(CommonUtils.getMemoryUsage(context));

                    JSONObject jsonObject = new JSONObject(body);
                    if (jsonObject.getBoolean("status")) {
                        finalSdkSettings.setAdType("1");//设置登录状态
                        // Unlike login, the data object must also hold password and state;
                        // JSONObject.get throws if any of the six keys is missing.
                        JSONObject JSONDataObject = new JSONObject(body).getJSONObject("data");
                        //处理返回的json格式数据
                        HashMap<String, Object> hashMap = new HashMap<String,Object>();//整体数据
                        HashMap<String, Object> dataMap = new HashMap<String,Object>();//中间部分
                        hashMap.put("status",jsonObject.get("status"));
                        dataMap.put("token",JSONDataObject.get("token"));
                        dataMap.put("uid",JSONDataObject.get("uid"));
                        dataMap.put("account",JSONDataObject.get("account"));
                        dataMap.put("password",JSONDataObject.get("password"));//密码
                        dataMap.put("state",JSONDataObject.get("state"));//状态
                        dataMap.put("is_guest",JSONDataObject.get("is_guest"));


                        hashMap.put("info",dataMap);
                        //将map转为json格式字符串
                        String jsonStr = CommonUtils.mapToJson(hashMap);

                        finalSdkSettings.setToken(jsonStr);

                        Bundle bundle = new Bundle();
                        bundle.putString("uid", ""+JSONDataObject.getString("uid"));
                        bundle.putString("token", "" + JSONDataObject.getString("token"));
                        // is_guest goes into this bundle as the string "true" or "false", not as a
                        // boolean as in login.
                        bundle.putString("is_guest",""+JSONDataObject.getBoolean("is_guest"));

                        PaymentOrder.account = JSONDataObject.getString("account");
                        PaymentOrder.uid = JSONDataObject.getString("uid");
                        PaymentOrder.loginToken = JSONDataObject.getString("token");

                        PrefsUtil.put(context, "Uid",JSONDataObject.getString("uid"));
                        PrefsUtil.put(context, "Token", JSONDataObject.getString("token"));
                        PrefsUtil.put(context, "Account", JSONDataObject.getString("account"));


                        // These three fields are overwritten on each accepted registration and
                        // kept on the handler afterwards. A missing "is_reg" or "recoverycode"
                        // stops the success path before the success callback.
                        registered = JSONDataObject.getBoolean("is_reg");
                        account = JSONDataObject.getString("account");
                        recoveryCode = JSONDataObject.getString("recoverycode");


                        // Only a new registration shows the guest dialog with the account and
                        // recovery code and logs af_complete_registration to both AppsFlyer and
                        // EventLogger; a returning guest skips all three.
                        if(registered){
                            new TempAccountManager(context,loginListener,finalSdkSettings,sdkApiClient).showGuestDialog(account,recoveryCode);
                            AppsflyerUtil.LogEvent(context,"af_complete_registration",new HashMap<>());
                            EventLogger.logEvent(context, "af_complete_registration",new Bundle());
                        }


                        // Runs after the static fields are set, so PaymentOrder.uid here is
                        // the uid just received.
                        PrefsUtil.saveAccount(context,PaymentOrder.uid,account,recoveryCode,JSONDataObject.getBoolean("is_guest"),"0");

                        // Both reports in this flow use BaseLoginSdk.loginSign rather than a sign
                        // built in this method.
                        uploadRoleInfo(sdkApiClient, context, finalSdkSettings, BaseLoginSdk.loginSign);

                        // onAuthorize also receives account and password; get returns the raw JSON
                        // value, which the concatenation turns into text.
                        listener.onAuthorize(loginListener, bundle, "" + JSONDataObject.get("account"), "" + JSONDataObject.get("password"));
                    } else {
                        JSONObject obJson = new JSONObject(body);
                        String info = obJson.getString("info");

                        finalSdkSettings.setAdType("0");
                        finalSdkSettings.setToken("" + info);

                        PaymentOrder.loginToken = "";
                        PaymentOrder.account = "";
                        PaymentOrder.uid = "";

                        // Code 2 with the server's info message marks a rejected registration.
                        listener.onFailure(2, info);
                    }

                    uploadLoginEvent(sdkApiClient, context, finalSdkSettings, BaseLoginSdk.loginSign);

                } catch (JSONException e) {
                    e.printStackTrace();
                    System.out.println("临时注册账号解析异常");
                    // The network error text is resolved by resource name from the app's package.
                    listener.onFailure(2, context.getString(CommonUtils.getResourceId("dmz_sdk_string_network_error", "string", context.getPackageName(), context)));
                }
            }

            @Override
            public void onFailure(String errJSON, IOException errIO) {
                System.out.println("注册临时账号错误");
                listener.onFailure(2, errJSON);
            }
        }, true);
    }
}
