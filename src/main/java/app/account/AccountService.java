/*
 * Wraps the account server calls: guest-account recovery login, requesting and checking a
 * verification code, and resetting a password. Each method sends a request through SdkApiClient
 * and turns the JSON reply into calls on the ResultListener given at construction. A reply whose
 * boolean "status" is true leads to a success callback with a Bundle, and false passes the raw
 * reply to onResult with code 2. Transport failures and unparseable replies go to onResult with
 * code 3, except in requestVerifyCode, which uses code 2 for parse errors. The guest login also
 * writes the returned uid, account and token into SdkSettings, static PaymentOrder fields and
 * preferences, then sends two reports whose results are ignored.
 */
package app.account;

import android.content.Context;
import android.os.Bundle;

import app.sdk.ResponseCallback;
import app.sdk.SdkApiClient;

import app.support2.PaymentOrder;
import app.support2.SdkSettings;

import app.sdk2.CommonUtils;

import app.callback.ResultListener;

import sdk.data.PrefsUtil;

import java.io.IOException;
import java.sql.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帐号相关服务类
 * 找回临时帐号、修改密码、重置密码、注销帐号
 * */
public class AccountService extends WeakHolder<ResultListener>{
    /**
     * Receives every outcome. It is held strongly, set only by the constructor, and kept apart
     * from the reference inherited from WeakHolder.
     */
    private ResultListener listener;


    /**
     * Only stores the listener; nothing is sent until a request method is called.
     */
    public AccountService(ResultListener listener) {
        this.listener = listener;
    }

    /**
     * 找回临时帐号登录
     */
    public void requestGuestLogin(final String userId, final String userName,
                                  final SdkSettings settings,
                                  final Context context, final SdkApiClient apiClient,
                                  boolean isMainThread) {
        // Guest login reuses PaymentOrder as its request body: the user id, the user name and
        // several SdkSettings values are copied in through its setters.
        PaymentOrder paymentOrder = new PaymentOrder();
        paymentOrder.setOrderNo(userId);
        paymentOrder.setProductName(userName);
        paymentOrder.setPayMethod(settings.getExtraInfo());
        paymentOrder.setNotifyUrl(settings.getGameId());
        paymentOrder.setRemark(settings.getPlatformId());
        paymentOrder.setExtraData(settings.getChannelId());
        paymentOrder.setAmount(settings.getCpId());

        // The signature goes into the request token and is also reused below for the role report
        // and the login-performance report.
        final String signature = CommonUtils.buildParams(context,
                settings.getExtraInfo(), settings.getAppVersionName());
        paymentOrder.setToken(signature);

        // isMainThread is passed to the client unchanged; the client decides which thread runs the
        // callback.
        apiClient.loginTempAccount(settings, paymentOrder,
                new ResponseCallback() {
                    public void onSuccess(String response) throws IOException {
                        try {
                            // Time and memory state are stored in settings before the status is
                            // read, so they are updated on success, on rejection, and even when
                            // the reply later fails to parse.
                            Date nowTime = new Date(System.currentTimeMillis());
                            settings.setPayTime(nowTime.getTime());
                            settings.setLoginState(CommonUtils.getMemoryUsage(context));
                            JSONObject result = new JSONObject(response);
                            if (result.getBoolean("status")) {
                                settings.setAdType("1");
                                // The reply is parsed a second time to reach "data"; if "data" or
                                // any of its keys is missing, the call throws and ends in the
                                // code-3 branch.
                                JSONObject jsonObject = new JSONObject(response).getJSONObject("data");
                                // userData becomes {"status": ..., "info": {token, uid, account,
                                // is_guest}}, and mapToJson of it is what settings keeps as its
                                // token.
                                HashMap<String, Object> userData = new HashMap<String, Object>();

                                HashMap<String, Object> body = new HashMap<String, Object>();
                                userData.put("status", result.get("status"));
                                body.put("token", jsonObject.get("token"));
                                body.put("uid", jsonObject.get("uid"));
                                body.put("account", jsonObject.get("account"));
                                body.put("is_guest", jsonObject.get("is_guest"));
                                userData.put("info", body);

                                String token = CommonUtils.mapToJson(userData);
                                settings.setToken(token);

                                // The Bundle handed to onPrepare carries uid, name (taken from
                                // "account"), token and is_guest.
                                Bundle bundle = new Bundle();
                                bundle.putString("uid", "" + jsonObject.getString("uid"));
                                bundle.putString("name", "" + jsonObject.getString("account"));
                                bundle.putString("token", "" + jsonObject.getString("token"));
                                bundle.putBoolean("is_guest", jsonObject.getBoolean("is_guest"));


                                // These static fields hold the logged-in account for the whole
                                // process; reportRoleInfo reads uid from here, so they must be set
                                // before it is called.
                                PaymentOrder.account=jsonObject.getString("account");
                                PaymentOrder.uid=jsonObject.getString("uid");
                                PaymentOrder.loginToken=jsonObject.getString("token");


                                // The same uid, token and account are saved under the keys "Uid",
                                // "Token" and "Account".
                                PrefsUtil.put(context,"Uid",jsonObject.getString("uid"));
                                PrefsUtil.put(context,"Token",jsonObject.getString("token"));
                                PrefsUtil.put(context,"Account",jsonObject.getString("account"));

                                // The role report is sent before the listener is told; its
                                // callback ignores both outcomes, so nothing here waits on it.
                                reportRoleInfo(apiClient,context,settings,signature);//登录要上报角色信息

                                // onPrepare is the success signal for guest login; saveAccount
                                // runs after it, with an empty string and "0" as its fourth and
                                // sixth arguments.
                                listener.onPrepare(bundle);
                                PrefsUtil.saveAccount(context,PaymentOrder.uid
                                        ,PaymentOrder.account,"",jsonObject.getBoolean("is_guest"),"0");
                            } else {
                                // On rejection the server's "info" text replaces the settings
                                // token and the static login token is cleared before onResult(2);
                                // a missing "info" throws into the code-3 branch.
                                String info = new JSONObject(response).getString("info");
                                settings.setAdType("0");
                                settings.setToken(info);
                                PaymentOrder.loginToken="";
                                listener.onResult(2,response);
                            }
                            // Runs after both the success and the rejection branches, but not when
                            // handling throws.
                            reportLoginPerf(apiClient,context,settings,signature);//登录要上报登录日志

                        } catch (Exception e) {
                            System.out.println("找回临时账号解析异常");
                            // Any exception is reported as the localized network-error string with
                            // code 3, including JSON errors and errors thrown by preferences or
                            // the listener.
                            listener.onResult(3, context.getString(CommonUtils.getResourceId("dmz_sdk_string_network_error", "string", context.getPackageName(), context)));
                        }
                    }

                    public void onFailure(String error, IOException e) {
                        // The client's error text is passed through unchanged with code 3.
                        listener.onResult(3,error);
                    }
                },isMainThread);
    }

    /**
     * 提交角色/区服信息给Sdk
     * */
    public void reportRoleInfo(SdkApiClient apiClient, final Context context, final SdkSettings settings,
                               String sign){
        // Only uid carries data; every server and role field is sent as an empty string.
        HashMap<String, Object> roleReq = new HashMap<String, Object>();
        roleReq.put("uid", PaymentOrder.uid);
        roleReq.put("server_id", "");
        roleReq.put("server_name", "");
        roleReq.put("role_id", "");
        roleReq.put("role_name", "");
        roleReq.put("role_level", "");
        roleReq.put("role_power", "");
        roleReq.put("vip_level", "");

        // Both callbacks are empty, so neither callers nor the listener learn whether the report
        // succeeded.
        apiClient.reportLogin(settings, new ResponseCallback() {
            @Override
            public void onSuccess(String responseBody) throws IOException {}

            @Override
            public void onFailure(String errorMsg, IOException e) {}
        },sign, CommonUtils.roleInfoToJson(roleReq));
    }

    /**
     * 修改密码----检验验证码是否有效
     * */
    public void checkVerifyCode(final String type, final String account, final String verificationCode
            ,String areaCode, final SdkSettings settings,
                               final Context context, final SdkApiClient apiClient) {
        // The final flag is always true here, whereas guest login lets the caller choose it.
        apiClient.verifyPasswordCode(type, account, verificationCode, areaCode, settings, new ResponseCallback() {
            @Override
            public void onSuccess(String response) throws IOException {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean status = jsonObject.getBoolean("status");
                    // "info" is read before the status is checked, so a reply without it is
                    // treated as a parse error even when status is false.
                    String info = jsonObject.getString("info");
                    // A valid code is delivered through listener.onError with a Bundle holding
                    // "info", so onError is the success path for this check.
                    if (status) {
                        Bundle bundle=new Bundle();
                        bundle.putString("info",info);
                        listener.onError(bundle);
                    } else {
                        listener.onResult(2,response);
                    }
                } catch (JSONException e) {
                    System.out.println("修改密码--检验验证码异常");
                    listener.onResult(3, context.getString(CommonUtils.getResourceId("dmz_sdk_string_network_error", "string", context.getPackageName(), context)));
                }

            }

            @Override
            public void onFailure(String errorMsg, IOException e) {
                listener.onResult(3,errorMsg);
            }
        }, true);
    }

    /**
     * 重置新密码
     * */
    public void resetPassword(final String type, final String password, final String account,
                              final String areaCode, String verificationCode, final SdkSettings settings,
                              final Context context, final SdkApiClient apiClient){
        apiClient.sendPasswordReset(type, password, account, areaCode, verificationCode, settings, new ResponseCallback() {
            @Override
            public void onSuccess(String response) throws IOException {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean status = jsonObject.getBoolean("status");
                    String info = jsonObject.getString("info");
                    // A successful reset is delivered through listener.onCancel with the "info"
                    // text; failures follow the same code 2 and code 3 scheme as the code check.
                    if (status) {
                        Bundle bundle=new Bundle();
                        bundle.putString("info",info);
                        listener.onCancel(bundle);
                    } else {
                        listener.onResult(2,response);
                    }
                } catch (JSONException e) {
                    System.out.println("修改新密码解析异常");
                    listener.onResult(3, context.getString(CommonUtils.getResourceId("dmz_sdk_string_network_error", "string", context.getPackageName(), context)));
                }
            }

            @Override
            public void onFailure(String errorMsg, IOException e) {
                listener.onResult(3,errorMsg);
            }
        }, true);
    }

    /**
     * 获取验证码
     * */
    public void requestVerifyCode(final String type, String account, final String areaCode
            , SdkApiClient apiClient, SdkSettings settings){
        apiClient.getVerifyCode(type, account, areaCode, settings, new ResponseCallback() {
            @Override
            public void onSuccess(String response) throws IOException {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean status = jsonObject.getBoolean("status");
                    if (status) {
                        // Success sends an empty Bundle; the reply body is not passed on.
                        Bundle params = new Bundle();
                        listener.onSuccess(params);
                    } else {
                       listener.onResult(2,response);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unlike the other handlers, a malformed reply here gets code 2 with the raw
                    // response instead of code 3 with the localized network-error text.
                    listener.onResult(2,response);
                }
            }

            @Override
            public void onFailure(String errorMsg, IOException e) {
                listener.onResult(3,errorMsg);
            }
        }, true);

    }

    /**
     * 登录绩效上报
     * */
    public void reportLoginPerf(SdkApiClient apiClient, final Context context, final SdkSettings settings, String sign){
        // Sends only settings and the signature; as with the role report, both callbacks discard
        // the result.
        apiClient.reportLoginPerf(settings, new ResponseCallback() {
            @Override
            public void onSuccess(String responseBody) throws IOException {}

            @Override
            public void onFailure(String errorMsg, IOException e) {}
        },sign);
    }
}
