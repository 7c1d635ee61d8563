/*
 * Builds and posts the HTTP requests of a game SDK for login, account, payment verification,
 * customer-service tickets and usage statistics. Each public method fills a HashMap with a shared
 * block of device and SdkSettings fields, adds its own keys, logs it and hands it to postRequest
 * or postMultipart. The base URL comes from the "test" flag, read either from bundled properties
 * or from SdkSettings. Replies come back on the main thread through a Handler that drives an
 * optional loading dialog and the caller's ResponseCallback. Statistics reports also carry an MD5
 * sign over their sorted parameters plus appKey, and the login-type reports post only after
 * reportInit or reportInstall has set statInitialized.
 */
package app.sdk;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.sdk2.ApiEndpoints;
import app.sdk2.CommonUtils;
import app.sdk2.DeviceInfo;

import app.sdk3.SdkBase;

import com.dmzsdkmodel.means.DMZ_tongji_onlie_server;

import app.support2.PaymentOrder;
import app.support2.SdkSettings;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.popup.LoadingDialog;

import app.net.HttpClient;

import sdk.init.BaseLoginSdk;

/**
 * One instance keeps a Context, a lazily created loading dialog and the appKey read once at
 * construction; request methods hold no other per-call state, so the same instance can send any
 * number of requests.
 */
public class SdkApiClient {
    /**
     * Static, so it is shared by every SdkApiClient in the process: each success handler resets it
     * to 1 and each failure handler increments it.
     */
    private static int retryCount = 1;
    private Context context;
    private LoadingDialog progressDialog;
    /**
     * Secret appended after the sorted parameters in the statistics signs (reportInit,
     * reportInstall, reportLogin, reportLoginView, reportOnline, buildErrorReport); it is never
     * sent as a field, since the "appkey" request field carries the game id instead.
     */
    private String appKey = "";
    private String pendingText = "";
    private DeviceInfo deviceInfo;

    /**
     * Reads the properties bundle named by ApiEndpoints.productCode once and keeps its appKey
     * entry, defaulting to an empty string when the entry is absent.
     */
    public SdkApiClient(Context context) {
        this.context = context;
        this.deviceInfo = new DeviceInfo();
        Properties props = CommonUtils.loadProperties(context, ApiEndpoints.productCode);
        appKey = props.getProperty("appKey", "");
        // An empty appKey is only printed, not thrown, so the client is still built and later
        // signs are computed with whatever value was loaded.
        if (appKey.isEmpty()) {
            System.out.println("appKey不能为空");
        }
    }

    /**
     * Multipart counterpart of postRequest for uploadImage: the same dialog and reply handling,
     * with the field name, file name and byte arrays passed through to HttpClient.postMultipart.
     */
    private void postMultipart(String url, String field, String fileName, List<byte[]> list, HashMap<String, Object> hashMap, final ResponseCallback responseCallback, Boolean bool) {
        // The Boolean is unboxed here, so a null flag throws NullPointerException; true shows the
        // blocking dialog for the duration of the request.
        if (bool) {
            // The dialog is created on first use and reused afterwards; setCancelable(false) keeps
            // the user from dismissing it before the reply arrives.
            if (progressDialog == null) {
                progressDialog = new LoadingDialog(context);
                progressDialog.setCancelable(false);
            }
            Dialog dialog = this.progressDialog;
            // Skipping show() when the dialog is already visible lets overlapping requests share
            // one dialog instead of stacking several.
            if (dialog != null && !dialog.isShowing()) {
                this.progressDialog.show();
            }
        }
        // Binding the Handler to the main Looper makes handleMessage, the dialog dismissal and
        // both callback methods run on the UI thread whichever thread HttpClient answers from.
        HttpClient.getInstance().postMultipart(url, field, fileName, list, hashMap, responseCallback, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                // The dialog is dismissed on every reply, even when this call did not show it, so
                // any reply ends a dialog opened by an overlapping request.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                int i = message.what;
                System.out.println("what=" + i);
                // The code reads message.what as 1 for success with the body in obj and -1 for
                // failure with an IOException in obj; any other value dismisses the dialog and
                // returns without calling either callback method.
                if (i != -1) {
                    if (i == 1) {
                        retryCount = 1;
                        String handlerMessage = message.obj.toString();
                        try {
                            responseCallback.onSuccess(handlerMessage);
                        } catch (IOException e) {
                            System.out.println("网络请求成功的回调异常了");
                            e.printStackTrace();
                        }
                        SdkBase.logDebug("蚂蚁 response: > " + url + "\n    " + decodeUnicode(handlerMessage) + " <结束");
                        // Unlike postRequest, a successful multipart reply is also passed to
                        // logDebugMap, with an empty map as its second argument.
                        SdkBase.logDebugMap("蚂蚁 response: > " + url + "\n    " + decodeUnicode(handlerMessage) + " <结束", new HashMap());
                        return;
                    }
                    return;
                }
                // Failure path (what == -1): counts the failure, logs a fixed error line and
                // reports a localized message instead of the exception text.
                retryCount++;
                SdkBase.logDebug("蚂蚁 response: > " + url + "\n    网络请求错误了 <结束");
                SdkBase.logDebugMap("蚂蚁 response: > " + url + "\n    网络请求错误了 <结束", new HashMap());
                // The cast assumes obj holds an IOException on failure; any other type would throw
                // ClassCastException inside the handler.
                IOException handlerThrowable = (IOException) message.obj;
                // The message is resolved by name through CommonUtils.getResourceId, so the app
                // package must define a string resource named dmz_sdk_string_network_error.
                responseCallback.onFailure(context.getString(CommonUtils.getResourceId("dmz_sdk_string_network_error", "string", context.getPackageName(), context)), handlerThrowable);
            }
        });
    }

    /**
     * Sends a form POST through the HttpClient singleton and relays the reply to responseCallback
     * on the main thread; every request method in this class except uploadImage ends here.
     */
    private void postRequest(String url, HashMap<String, Object> hashMap, final ResponseCallback responseCallback, Boolean bool) {
        if (bool) {
            if (this.progressDialog == null) {
                this.progressDialog = new LoadingDialog(this.context);
                this.progressDialog.setCancelable(false);
            }
            Dialog dialog = this.progressDialog;
            if (dialog != null && !dialog.isShowing()) {
                this.progressDialog.show();
            }
        }
        HttpClient.getInstance().post(url, hashMap, responseCallback, new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                // Same reply rules as postMultipart: dismiss the dialog, treat what 1 as success
                // and -1 as failure, and drop any other value silently.
                if (SdkApiClient.this.progressDialog != null) {
                    SdkApiClient.this.progressDialog.dismiss();
                }
                int i = message.what;
                System.out.println("what=" + i);
                if (i != -1) {
                    if (i == 1) {
                        SdkApiClient.retryCount = 1;
                        String handlerMessage = message.obj.toString();
                        try {
                            responseCallback.onSuccess(handlerMessage);
                        } catch (IOException e) {
                            System.out.println("网络请求成功的回调异常了");
                            e.printStackTrace();
                        }
                        // The logged body passes through decodeUnicode so escaped non-ASCII text
                        // in the server reply is readable in the log.
                        SdkBase.logDebug("蚂蚁 response: > " + url + "\n    " + decodeUnicode(handlerMessage) + " <结束");
                        return;
                    }
                    return;
                }
                // A failure counts toward retryCount and logs the URL with a fixed error marker
                // before calling onFailure.
                SdkApiClient.retryCount++;
                SdkBase.logDebug("蚂蚁 response: > " + url + "\n    网络请求错误了 <结束");
                SdkBase.logDebugMap("蚂蚁 response: > " + url + "\n    网络请求错误了 <结束", new HashMap());
                IOException handlerThrowable = (IOException) message.obj;
                responseCallback.onFailure(SdkApiClient.this.context.getString(CommonUtils.getResourceId("dmz_sdk_string_network_error", "string", SdkApiClient.this.context.getPackageName(), SdkApiClient.this.context)), handlerThrowable);
            }
        });
    }

    public static String decodeUnicode(String str) {
        // The outer group captures the whole escape and the inner group its four hex digits, which
        // Integer.parseInt reads in base 16.
        Matcher regexMatcher = Pattern.compile("(\\\\u(\\p{XDigit}{4}))").matcher(str);
        while (regexMatcher.find()) {
            // String.replace swaps every occurrence of that exact escape at once, and the matcher
            // keeps scanning the original input, so a repeated escape is found again but has
            // nothing left to replace.
            str = str.replace(regexMatcher.group(1), "" + ((char) Integer.parseInt(regexMatcher.group(2), 16)));
        }
        return str;
    }

    /**
     * Returns the MD5 digest of the string as 32 lowercase hex characters, or null when the
     * platform lacks MD5; all statistics signs in this class go through it.
     */
    public static String md5(String str) {
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so the digest of non-ASCII input
            // depends on that charset and must match what the server hashes.
            instance.update(str.getBytes());
            byte[] digest = instance.digest();
            StringBuffer stringBuffer = new StringBuffer("");
            for (int i = 0; i < digest.length; i++) {
                int value = digest[i];
                // Java bytes are signed, so adding 256 maps them to 0 to 255: the byte -1 becomes
                // 255 and is written "ff".
                if (value < 0) {
                    value += 256;
                }
                // Pads single-digit values so every byte takes two characters: 10 becomes "0a",
                // not "a", which keeps the output at 32 characters.
                if (value < 16) {
                    stringBuffer.append("0");
                }
                stringBuffer.append(Integer.toHexString(value));
            }
            return stringBuffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Places a payment order: the shared base fields plus order and role details copied from the
     * caller's map, posted to placeOrderPath.
     */
    public void uploadPayInfo(SdkSettings gameConfig, HashMap<String, Object> hashMap, ResponseCallback responseCallback, boolean z) {
        // The fifteen keys from did to pdata form the base block that most request methods below
        // repeat unchanged; a change to one copy does not reach the others.
        HashMap hashMap2 = new HashMap();
        hashMap2.put("did", DeviceInfo.getAndroidId(this.context));
        hashMap2.put("lang", DeviceInfo.getLanguage(this.context));
        hashMap2.put("pid", gameConfig.getPlatformId());
        hashMap2.put("gid", gameConfig.getGameId());
        hashMap2.put("gameid", gameConfig.getGameId());
        hashMap2.put("pkid", gameConfig.getExtData());
        hashMap2.put("osid", "1");
        hashMap2.put("code", DeviceInfo.getAppVersion(this.context));
        // "appkey" holds the game id, not the appKey field loaded from properties; "code" holds
        // the app version and "sdkver" the result of DeviceInfo.channelFrom.
        hashMap2.put("appkey", gameConfig.getGameId());
        hashMap2.put("sdkver", DeviceInfo.channelFrom(gameConfig));
        hashMap2.put("cid", gameConfig.getChannelId());
        hashMap2.put("areaid", gameConfig.getCpId());
        hashMap2.put("aid", gameConfig.getAdId());
        hashMap2.put("adtype", gameConfig.getCallbackUrl());
        // pdata is the static BaseLoginSdk.loginSign, so it carries whatever login sign was set
        // before this call, possibly none.
        hashMap2.put("pdata", BaseLoginSdk.loginSign);
        // Values are copied by key; a key absent from the caller's map is sent with a null value
        // rather than left out.
        hashMap2.put("gameOrder", hashMap.get("gameOrder"));
        hashMap2.put("game", hashMap.get("game"));
        hashMap2.put("server", hashMap.get("server"));
        hashMap2.put("money", hashMap.get("money"));
        hashMap2.put("account", hashMap.get("account"));
        hashMap2.put("uid", hashMap.get("uid"));
        hashMap2.put("userIP", hashMap.get("userIP"));
        hashMap2.put("payType", hashMap.get("payType"));
        hashMap2.put("payName", hashMap.get("payName"));
        hashMap2.put("token", hashMap.get("token"));
        hashMap2.put("roleLevel", hashMap.get("roleLevel"));
        // Three keys are renamed on the way: the caller's "rolename" goes out as "role", "roleid"
        // as "role_id" and "goodName" as "goodsName".
        hashMap2.put("role", hashMap.get("rolename"));
        hashMap2.put("role_id", hashMap.get("roleid"));
        hashMap2.put("goodsId", hashMap.get("goodsId"));
        hashMap2.put("goodsNum", hashMap.get("goodsNum"));
        hashMap2.put("goodsName", hashMap.get("goodName"));
        hashMap2.put("vipLevel", hashMap.get("vipLevel"));
        SdkBase.logDebug("支付上传服务器" + hashMap2);
        SdkBase.logDebugMap("支付上传服务器" + hashMap2, hashMap2);
        // The properties are reloaded on every call; they must hold a "test" entry, because get
        // returns null for a missing key and the equals call then throws. "1" selects testBaseUrl,
        // any other value baseUrl.
        Properties props = CommonUtils.loadProperties(this.context, ApiEndpoints.productCode);
        if (props.get("test").equals("1")) {
            postRequest(ApiEndpoints.testBaseUrl + ApiEndpoints.placeOrderPath, hashMap2, responseCallback, Boolean.valueOf(z));
        } else {
            postRequest(ApiEndpoints.baseUrl + ApiEndpoints.placeOrderPath, hashMap2, responseCallback, Boolean.valueOf(z));
        }
    }

    /**
     * Registers a temporary account; while the "yzc" preferences have status "0" it also sends the
     * stored product id and purchase token and marks them sent once the server answers
     * successfully.
     */
    public void registerTempAccount(Context context, SdkSettings gameConfig, ResponseCallback responseCallback, boolean z) {
        HashMap hashMap = new HashMap();
        // The device id has "2" appended, so this request carries a different did from every other
        // request in this class.
        hashMap.put("did", DeviceInfo.getAndroidId(this.context) + "2");
        hashMap.put("lang", DeviceInfo.getLanguage(this.context));
        hashMap.put("pid", gameConfig.getPlatformId());
        hashMap.put("gid", gameConfig.getGameId());
        hashMap.put("gameid", gameConfig.getGameId());
        hashMap.put("pkid", gameConfig.getExtData());
        hashMap.put("osid", "1");
        hashMap.put("code", DeviceInfo.getAppVersion(this.context));
        hashMap.put("appkey", gameConfig.getGameId());
        hashMap.put("sdkver", DeviceInfo.channelFrom(gameConfig));
        hashMap.put("cid", gameConfig.getChannelId());
        hashMap.put("areaid", gameConfig.getCpId());
        hashMap.put("aid", gameConfig.getAdId());
        hashMap.put("adtype", gameConfig.getCallbackUrl());
        hashMap.put("pdata", BaseLoginSdk.loginSign);
        // A missing status reads as "0", so on a fresh install the stored purchase is sent,
        // defaulting to "0" for product id and token when those keys are also missing.
        if (context.getSharedPreferences("yzc", Context.MODE_PRIVATE).getString("status", "0").equals("0")) {
            hashMap.put("productId", context.getSharedPreferences("yzc", Context.MODE_PRIVATE).getString("productId", "0"));
            hashMap.put("purchaseToken", context.getSharedPreferences("yzc", Context.MODE_PRIVATE).getString("token", "0"));
            final ResponseCallback registerCallback = responseCallback;
            // Wraps the caller's callback so the success path first records the purchase as
            // delivered; failures pass through untouched, leaving status "0" so the next call
            // sends the purchase again.
            responseCallback = new ResponseCallback() {
                @Override
                public void onSuccess(String result) throws IOException {
                    SharedPreferences.Editor edit = context.getSharedPreferences("yzc", Context.MODE_PRIVATE).edit();
                    // status is written before the caller's onSuccess runs, so it is already "1"
                    // even if that onSuccess throws.
                    edit.putString("status", "1");
                    edit.apply();
                    registerCallback.onSuccess(result);
                }

                @Override
                public void onFailure(String errorMsg, IOException e) {
                    registerCallback.onFailure(errorMsg, e);
                }
            };
        } else {
            // Once status is "1", both purchase fields are sent as the fixed value "1".
            hashMap.put("productId", "1");
            hashMap.put("purchaseToken", "1");
        }
        SdkBase.logDebug("临时注册账号" + hashMap);
        SdkBase.logDebugMap("临时注册账号" + hashMap, hashMap);
        Properties props = CommonUtils.loadProperties(this.context, ApiEndpoints.productCode);
        if (props.get("test").equals("1")) {
            postRequest(ApiEndpoints.testBaseUrl + ApiEndpoints.tempRegisterPath, hashMap, responseCallback, Boolean.valueOf(z));
        } else {
            postRequest(ApiEndpoints.baseUrl + ApiEndpoints.tempRegisterPath, hashMap, responseCallback, Boolean.valueOf(z));
        }
    }

    /**
     * Sends the resolved state of a support ticket with the logged-in user's uid and token, read
     * from PaymentOrder's static fields.
     */
    public void confirmTicket(String ticketId, String isResolved, SdkSettings gameConfig, ResponseCallback responseCallback, boolean z) {
        HashMap hashMap = new HashMap();
        hashMap.put("did", DeviceInfo.getAndroidId(this.context));
        hashMap.put("lang", DeviceInfo.getLanguage(this.context));
        hashMap.put("pid", gameConfig.getPlatformId());
        hashMap.put("gid", gameConfig.getGameId());
        hashMap.put("gameid", gameConfig.getGameId());
        hashMap.put("pkid", gameConfig.getExtData());
        hashMap.put("osid", "1");
        hashMap.put("code", DeviceInfo.getAppVersion(this.context));
        hashMap.put("appkey", gameConfig.getGameId());
        hashMap.put("sdkver", DeviceInfo.channelFrom(gameConfig));
        hashMap.put("cid", gameConfig.getChannelId());
        hashMap.put("areaid", gameConfig.getCpId());
        hashMap.put("aid", gameConfig.getAdId());
        hashMap.put("adtype", gameConfig.getCallbackUrl());
        hashMap.put("pdata", BaseLoginSdk.loginSign);
        // uid and loginToken are static on PaymentOrder, so they hold whatever the last login
        // stored; before any login they carry their initial values.
        hashMap.put("uid", PaymentOrder.uid);
        hashMap.put("token", PaymentOrder.loginToken);
        hashMap.put("ticket_id", ticketId);
        hashMap.put("is_resolved", isResolved);
        SdkBase.logDebug("确认工单" + hashMap);
        SdkBase.logDebugMap("确认工单" + hashMap, hashMap);
        Properties props = CommonUtils.loadProperties(this.context, ApiEndpoints.productCode);
        if (props.get("test").equals("1")) {
            postRequest(ApiEndpoints.testBaseUrl + ApiEndpoints.ticketConfirmPath, hashMap, responseCallback, Boolean.valueOf(z));
        } else {
            postRequest(ApiEndpoints.baseUrl + ApiEndpoints.ticketConfirmPath, hashMap, responseCallback, Boolean.valueOf(z));
        }
    }

    /**
     * Posts an already built statistics map, such as the one from buildErrorReport, unchanged to
     * the monitor endpoint, choosing the base URL from the "test" property.
     */
    public void reportStatError(HashMap<String, Object> hashMap) {
        Properties props = CommonUtils.loadProperties(this.context, ApiEndpoints.productCode);
        System.out.println("统计错误单" + hashMap);
        if (props.get("test").equals("1")) {
            uploadErrorLog(ApiEndpoints.testBaseUrl + ApiEndpoints.monitorSavePath, hashMap);
            return;
        }
        uploadErrorLog(ApiEndpoints.baseUrl + ApiEndpoints.monitorSavePath, hashMap);
    }

    /**
     * Submits a star rating for a support ticket; the count is sent as a boxed Integer, with no
     * range check here.
     */
    public void submitRating(String ticketId, int starCount, SdkSettings gameConfig, ResponseCallback responseCallback, boolean z) {
        HashMap hashMap = new HashMap();
        hashMap.put("did", DeviceInfo.getAndroidId(this.context));
        hashMap.put("lang", DeviceInfo.getLanguage(this.context));
        hashMap.put("pid", gameConfig.getPlatformId());
        hashMap.put("gid", gameConfig.getGameId());
        hashMap.put("gameid", gameConfig.getGameId());
        hashMap.put("pkid", gameConfig.getExtData());
        hashMap.put("osid", "1");
        hashMap.put("code", DeviceInfo.getAppVersion(this.context));
        hashMap.put("appkey", gameConfig.getGameId());
        hashMap.put("sdkver", DeviceInfo.channelFrom(gameConfig));
        hashMap.put("cid", gameConfig.getChannelId());
        hashMap.put("areaid", gameConfig.getCpId());
        hashMap.put("aid", gameConfig.getAdId());
        hashMap.put("adtype", gameConfig.getCallbackUrl());
        hashMap.put("pdata", BaseLoginSdk.loginSign);
        hashMap.put("uid", PaymentOrder.uid);
        hashMap.put("token", PaymentOrder.loginToken);
        hashMap.put("ticket_id", ticketId);
        hashMap.put("star_count", Integer.valueOf(starCount));
        SdkBase.logDebug("评价工单" + hashMap);
        SdkBase.logDebugMap("评价工单" + hashMap, hashMap);
        Properties props = CommonUtils.loadProperties(this.context, ApiEndpoints.productCode);
        if (props.get("test").equals("1")) {
            postRequest(ApiEndpoints.testBaseUrl + ApiEndpoints.ticketEvaluationPath, hashMap, responseCallback, Boolean.valueOf(z));
        } else {
            postRequest(ApiEndpoints.baseUrl + ApiEndpoints.ticketEvaluationPath, hashMap, responseCallback, Boolean.valueOf(z));
        }
    }

    /**
     * Fire-and-forget POST without a dialog: the callback only prints the outcome, so callers
     * learn nothing about success or failure.
     */
    public void uploadErrorLog(String url, HashMap<String, Object> hashMap) {
        postRequest(url, hashMap, new ResponseCallback() {
            @Override
            public void onSuccess(String result) throws IOException {
                System.out.println("错误日志上报成功-----" + result);
            }

            @Override
            public void onFailure(String errorMsg, IOException iOException) {
                System.out.println("错误日志上报失败-----" + errorMsg);
            }
        }, Boolean.valueOf(false));
    }

    /**
     * Sorts the "key=value&" entries by String.compareTo and concatenates them; statistics signs
     * are built from this string.
     */
    public String joinSortedParams(List<String> list) {
        StringBuffer stringBuffer = new StringBuffer();
        // Collections.sort reorders the caller's list in place. Entries compare as whole strings
        // and '=' sorts below letters, so "pdata=" comes before "pid=" and "pid=" before "pkid=",
        // whatever the values.
        Collections.sort(list, new Comparator<String>() {
            @Override
            public int compare(String left, String right) {
                return left.compareTo(right);
            }
        });
        // No separator is added here; each entry carries its own trailing "&", which is why the
        // last entry in each caller ("type=...") has none.
        for (int i = 0; i < list.size(); i++) {
            stringBuffer.append(list.get(i).toString());
        }
        System.out.println("完整值" + stringBuffer.toString());
        return stringBuffer.toString();
    }

    /**
     * Same sort and join as joinSortedParams without printing the result; reportLoginPerf uses it.
     */
    public String joinSortedParamsQuiet(List<String> list) {
        StringBuffer stringBuffer = new StringBuffer();
        Collections.sort(list, new Comparator<String>() {
            @Override
            public int compare(String left, String right) {
                return left.compareTo(right);
            }
        });
        for (int i = 0; i < list.size(); i++) {
            stringBuffer.append(list.get(i).toString());
        }
        return stringBuffer.toString();
    }

    /**
     * Turns a device JSON into sorted "key=value&" text for the login-performance sign; it returns
     * "" when the input is empty, not valid JSON or missing any of the thirteen keys read below.
     */
    public String buildSignFromJson(String deviceJson) {
        // A null deviceJson throws NullPointerException here; only the empty string is handled.
        if (deviceJson.equals("")) {
            return "";
        }
        String sortedParams = "";
        try {
            // getString and getInt throw JSONException for a missing key, so one absent field
            // drops the whole result to "" through the catch below.
            JSONObject jSONObject = new JSONObject(deviceJson);
            String ip = jSONObject.getString("ip");
            String did = jSONObject.getString("did");
            String appVer = jSONObject.getString("appver");
            String sdkVer = jSONObject.getString("sdkver");
            // osid is read as an int, so a value like "1.0" or "abc" fails the parse, and a
            // numeric string "1" is written back as 1.
            int osid = jSONObject.getInt("osid");
            String os = jSONObject.getString("os");
            String osVer = jSONObject.getString("osver");
            String dev = jSONObject.getString("dev");
            String devType = jSONObject.getString("devtype");
            String screen = jSONObject.getString("screen");
            String mno = jSONObject.getString("mno");
            String nm = jSONObject.getString("nm");
            String idfa = jSONObject.getString("idfa");
            ArrayList arrayList = new ArrayList();
            arrayList.add("ip=" + ip + "&");
            arrayList.add("did=" + did + "&");
            arrayList.add("appver=" + appVer + "&");
            arrayList.add("sdkver=" + sdkVer + "&");
            arrayList.add("osid=" + osid + "&");
            arrayList.add("os=" + os + "&");
            arrayList.add("osver=" + osVer + "&");
            arrayList.add("dev=" + dev + "&");
            arrayList.add("devtype=" + devType + "&");
            arrayList.add("screen=" + screen + "&");
            arrayList.add("mno=" + mno + "&");
            arrayList.add("nm=" + nm + "&");
            arrayList.add("idfa=" + idfa + "&");
            StringBuffer stringBuffer = new StringBuffer();
            // After sorting the order is appver, dev, devtype, did, idfa, ip, mno, nm, os, osid,
            // osver, screen, sdkver, because '=' sorts below letters ("dev=" before "devtype=",
            // "os=" before "osid=").
            Collections.sort(arrayList, new Comparator<String>() {
                @Override
                public int compare(String left, String right) {
                    return left.compareTo(right);
                }
            });
            for (int i = 0; i < arrayList.size(); i++) {
                stringBuffer.append(((String) arrayList.get(i)).toString());
            }
            sortedParams = stringBuffer.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sortedParams;
    }

    /**
     * Reports an "open" statistics event, signed, to the monitor endpoint; it also sets
     * statInitialized, which the login-type reports need before they will post.
     */
    public void reportInit(SdkSettings gameConfig, ResponseCallback responseCallback, String loginSign, String roleInfoJson) {
        // Set before the check below, so this report itself is always allowed through once
        // serverDebug is 1.
        this.statInitialized = true;
        HashMap hashMap = new HashMap();
        hashMap.put("adtype", gameConfig.getCallbackUrl());
        hashMap.put("aid", gameConfig.getAdId());
        hashMap.put("appver", DeviceInfo.getAppVersion(this.context));
        hashMap.put("areaid", gameConfig.getCpId());
        hashMap.put("cid", gameConfig.getChannelId());
        hashMap.put("did", DeviceInfo.getAndroidId(this.context));
        hashMap.put("gameid", gameConfig.getGameId());
        hashMap.put("gdata", roleInfoJson);
        hashMap.put("gid", gameConfig.getGameId());
        hashMap.put("lang", DeviceInfo.getLanguage(this.context));
        hashMap.put("osid", "1");
        hashMap.put("pid", gameConfig.getPlatformId());
        hashMap.put("pdata", loginSign);
        hashMap.put("pkid", gameConfig.getExtData());
        // One timestamp feeds both the sent rectime and the signed rectime; reading the clock
        // twice could make them differ and break the sign.
        Date date = new Date(System.currentTimeMillis());
        hashMap.put("rectime", Long.valueOf(date.getTime()));
        hashMap.put("sdkver", DeviceInfo.channelFrom(gameConfig));
        hashMap.put("type", "open");
        ArrayList arrayList = new ArrayList();
        // The sign list mirrors the map key for key, already in sorted order; a key added to the
        // map but not here, or with a different value, leaves the sign not covering it.
        arrayList.add("adtype=" + gameConfig.getCallbackUrl() + "&");
        arrayList.add("aid=" + gameConfig.getAdId() + "&");
        arrayList.add("appver=" + DeviceInfo.getAppVersion(this.context) + "&");
        arrayList.add("areaid=" + gameConfig.getCpId() + "&");
        arrayList.add("cid=" + gameConfig.getChannelId() + "&");
        arrayList.add("did=" + DeviceInfo.getAndroidId(this.context) + "&");
        arrayList.add("gameid=" + gameConfig.getGameId() + "&");
        // gdata and pdata are URL-encoded in the sign text but sent raw in the map, so the sign
        // covers the encoded form.
        arrayList.add("gdata=" + CommonUtils.urlEncode(roleInfoJson) + "&");
        arrayList.add("gid=" + gameConfig.getGameId() + "&");
        arrayList.add("lang=" + DeviceInfo.getLanguage(this.context) + "&");
        arrayList.add("osid=1&");
        arrayList.add("pdata=" + CommonUtils.urlEncode(loginSign) + "&");
        arrayList.add("pid=" + gameConfig.getPlatformId() + "&");
        arrayList.add("pkid=" + gameConfig.getExtData() + "&");
        arrayList.add("rectime=" + date.getTime() + "&");
        arrayList.add("sdkver=" + DeviceInfo.channelFrom(gameConfig) + "&");
        // Last entry without a trailing "&"; the sign source therefore ends in "type=open&"
        // followed by appKey.
        arrayList.add("type=open");
        String joinSortedParams = joinSortedParams(arrayList);
        // Sign source is the sorted text, "&", then appKey; with appKey "k" it ends
        // "...&sdkver=...&type=open&k".
        String signSource = joinSortedParams + "&" + this.appKey;
        System.out.println("sign====" + joinSortedParams);
        hashMap.put("sign", md5(signSource));
        // Posting needs serverDebug == 1 in SdkSettings; the base URL comes from
        // SdkSettings.getTest(), not from the properties file the ticket and login methods read.
        if (gameConfig.getServerDebug() == 1 && this.statInitialized) {
            SdkBase.logDebug("统计初始化单" + hashMap);
            if (gameConfig.getTest() == 1) {
                postRequest(ApiEndpoints.testBaseUrl + ApiEndpoints.monitorSavePath, hashMap, responseCallback, Boolean.valueOf(false));
            } else {
                postRequest(ApiEndpoints.baseUrl + ApiEndpoints.monitorSavePath, hashMap, responseCallback, Boolean.valueOf(false));
            }
        }
    }

    /**
     * Same as reportInit with type "install": it also sets statInitialized and posts without a
     * dialog when serverDebug is 1.
     */
    public void reportInstall(SdkSettings gameConfig, ResponseCallback responseCallback, String loginSign, String roleInfoJson) {
        this.statInitialized = true;
        HashMap hashMap = new HashMap();
        hashMap.put("adtype", gameConfig.getCallbackUrl());
        hashMap.put("aid", gameConfig.getAdId());
        hashMap.put("appver", DeviceInfo.getAppVersion(this.context));
        hashMap.put("areaid", gameConfig.getCpId());
        hashMap.put("cid", gameConfig.getChannelId());
        hashMap.put("did", DeviceInfo.getAndroidId(this.context));
        hashMap.put("gameid", gameConfig.getGameId());
        hashMap.put("gdata", roleInfoJson);
        hashMap.put("gid", gameConfig.getGameId());
        hashMap.put("lang", DeviceInfo.getLanguage(this.context));
        hashMap.put("osid", "1");
        hashMap.put("pid", gameConfig.getPlatformId());
        hashMap.put("pdata", loginSign);
        hashMap.put("pkid", gameConfig.getExtData());
        Date date = new Date(System.currentTimeMillis());
        hashMap.put("rectime", Long.valueOf(date.getTime()));
        hashMap.put("sdkver", DeviceInfo.channelFrom(gameConfig));
        hashMap.put("type", "install");
        ArrayList arrayList = new ArrayList();
        arrayList.add("adtype=" + gameConfig.getCallbackUrl() + "&");
        arrayList.add("aid=" + gameConfig.getAdId() + "&");
        arrayList.add("appver=" + DeviceInfo.getAppVersion(this.context) + "&");
        arrayList.add("areaid=" + gameConfig.getCpId() + "&");
        arrayList.add("cid=" + gameConfig.getChannelId() + "&");
        arrayList.add("did=" + DeviceInfo.getAndroidId(this.context) + "&");
        arrayList.add("gameid=" + gameConfig.getGameId() + "&");
        arrayList.add("gdata=" + CommonUtils.urlEncode(roleInfoJson) + "&");
        arrayList.add("gid=" + gameConfig.getGameId() + "&");
        arrayList.add("lang=" + DeviceInfo.getLanguage(this.context) + "&");
        arrayList.add("osid=1&");
        arrayList.add("pdata=" + CommonUtils.urlEncode(loginSign) + "&");
        arrayList.add("pid=" + gameConfig.getPlatformId() + "&");
        arrayList.add("pkid=" + gameConfig.getExtData() + "&");
        arrayList.add("rectime=" + date.getTime() + "&");
        arrayList.add("sdkver=" + DeviceInfo.channelFrom(gameConfig) + "&");
        arrayList.add("type=install");
        String joinSortedParams = joinSortedParams(arrayList);
        String signSource = joinSortedParams + "&" + this.appKey;
        System.out.println("sign====" + joinSortedParams);
        hashMap.put("sign", md5(signSource));
        if (gameConfig.getServerDebug() == 1 && this.statInitialized) {
            SdkBase.logDebug("统计安装单" + hashMap);
            if (gameConfig.getTest() == 1) {
                postRequest(ApiEndpoints.testBaseUrl + ApiEndpoints.monitorSavePath, hashMap, responseCallback, Boolean.valueOf(false));
            } else {
                postRequest(ApiEndpoints.baseUrl + ApiEndpoints.monitorSavePath, hashMap, responseCallback, Boolean.valueOf(false));
            }
        }
    }

    /**
     * Instance flag: starts false and is set only by reportInit and reportInstall; reportLogin,
     * reportLoginPerf and reportLoginView on the same instance post nothing until one of them has
     * run.
     */
    boolean statInitialized = false;

    /**
     * Signed "login" statistics event built like reportInit; it does not set statInitialized
     * itself.
     */
    public void reportLogin(SdkSettings gameConfig, ResponseCallback responseCallback, String loginSign, String roleInfoJson) {
        HashMap hashMap = new HashMap();
        hashMap.put("adtype", gameConfig.getCallbackUrl());
        hashMap.put("aid", gameConfig.getAdId());
        hashMap.put("appver", DeviceInfo.getAppVersion(this.context));
        hashMap.put("areaid", gameConfig.getCpId());
        hashMap.put("cid", gameConfig.getChannelId());
        hashMap.put("did", DeviceInfo.getAndroidId(this.context));
        hashMap.put("gameid", gameConfig.getGameId());
        hashMap.put("gdata", roleInfoJson);
        hashMap.put("gid", gameConfig.getGameId());
        hashMap.put("lang", DeviceInfo.getLanguage(this.context));
        hashMap.put("osid", "1");
        hashMap.put("pid", gameConfig.getPlatformId());
        hashMap.put("pdata", loginSign);
        hashMap.put("pkid", gameConfig.getExtData());
        Date date = new Date(System.currentTimeMillis());
        hashMap.put("rectime", Long.valueOf(date.getTime()));
        hashMap.put("sdkver", DeviceInfo.channelFrom(gameConfig));
        hashMap.put("type", "login");
        ArrayList arrayList = new ArrayList();
        arrayList.add("adtype=" + gameConfig.getCallbackUrl() + "&");
        arrayList.add("aid=" + gameConfig.getAdId() + "&");
        arrayList.add("appver=" + DeviceInfo.getAppVersion(this.context) + "&");
        arrayList.add("areaid=" + gameConfig.getCpId() + "&");
        arrayList.add("cid=" + gameConfig.getChannelId() + "&");
        arrayList.add("did=" + DeviceInfo.getAndroidId(this.context) + "&");
        arrayList.add("gameid=" + gameConfig.getGameId() + "&");
        arrayList.add("gdata=" + CommonUtils.urlEncode(roleInfoJson) + "&");
        arrayList.add("gid=" + gameConfig.getGameId() + "&");
        arrayList.add("lang=" + DeviceInfo.getLanguage(this.context) + "&");
        arrayList.add("osid=1&");
        arrayList.add("pdata=" + CommonUtils.urlEncode(loginSign) + "&");
        arrayList.add("pid=" + gameConfig.getPlatformId() + "&");
        arrayList.add("pkid=" + gameConfig.getExtData() + "&");
        arrayList.add("rectime=" + date.getTime() + "&");
        arrayList.add("sdkver=" + DeviceInfo.channelFrom(gameConfig) + "&");
        arrayList.add("type=login");
        // Same sign rule as reportInit: MD5 of the sorted text, "&" and appKey, computed before
        // the gate, so the work is done even when nothing is posted.
        hashMap.put("sign", md5(joinSortedParams(arrayList) + "&" + this.appKey));
        // Without an earlier reportInit or reportInstall on this instance the report is built and
        // then silently dropped.
        if (gameConfig.getServerDebug() == 1 && this.statInitialized) {
            SdkBase.logDebug("统计登陆成功信息单" + hashMap);
            if (gameConfig.getTest() == 1) {
                postRequest(ApiEndpoints.testBaseUrl + ApiEndpoints.monitorSavePath, hashMap, responseCallback, Boolean.valueOf(false));
            } else {
                postRequest(ApiEndpoints.baseUrl + ApiEndpoints.monitorSavePath, hashMap, responseCallback, Boolean.valueOf(false));
            }
        }
    }

    /**
     * Login performance report: a nested gdata JSON of timings and ids, signed by a scheme
     * different from the other reports, posted only after statInitialized is set.
     */
    public void reportLoginPerf(SdkSettings gameConfig, ResponseCallback responseCallback, String loginSign) {
        // Note this map does not follow the sorted-key layout of the other statistics maps and
        // carries base-block keys such as code and appkey.
        HashMap hashMap2 = new HashMap();
        hashMap2.put("did", DeviceInfo.getAndroidId(this.context));
        hashMap2.put("lang", DeviceInfo.getLanguage(this.context));
        hashMap2.put("pid", gameConfig.getPlatformId());
        hashMap2.put("gid", gameConfig.getGameId());
        hashMap2.put("gameid", gameConfig.getGameId());
        hashMap2.put("pkid", gameConfig.getExtData());
        hashMap2.put("osid", "1");
        hashMap2.put("code", DeviceInfo.getAppVersion(this.context));
        hashMap2.put("appkey", gameConfig.getGameId());
        hashMap2.put("sdkver", DeviceInfo.channelFrom(gameConfig));
        hashMap2.put("cid", gameConfig.getChannelId());
        hashMap2.put("areaid", gameConfig.getCpId());
        hashMap2.put("aid", gameConfig.getAdId());
        hashMap2.put("adtype", gameConfig.getCallbackUrl());
        hashMap2.put("pdata", BaseLoginSdk.loginSign);
        HashMap hashMap3 = new HashMap();
        // Platform, channel and ad ids and getAdType must be decimal integer strings; anything
        // else throws NumberFormatException before any request is built.
        hashMap3.put("pid", Integer.valueOf(Integer.parseInt(gameConfig.getPlatformId())));
        hashMap3.put("cid", Integer.valueOf(Integer.parseInt(gameConfig.getChannelId())));
        hashMap3.put("aid", Integer.valueOf(Integer.parseInt(gameConfig.getAdId())));
        hashMap3.put("type", Integer.valueOf(1));
        hashMap3.put("uid", PaymentOrder.uid);
        hashMap3.put("status", Integer.valueOf(Integer.parseInt(gameConfig.getAdType())));
        // cost_time is getPayTime minus getLoginTime; for example 1700 minus 1200 gives 500, and
        // the sign list below writes the same difference.
        hashMap3.put("cost_time", gameConfig.getPayTime() - gameConfig.getLoginTime());
        // memory is getLoginState minus getPayState turned into a string, so gdata and the signed
        // text hold the same digits.
        hashMap3.put("memory", "" + (gameConfig.getLoginState() - gameConfig.getPayState()));
        // request_time, in and out come from getOrderId, getNickname and getToken; getNickname
        // holds the account JSON that uploadLogin or loginTempAccount stored, if either ran first.
        hashMap3.put("request_time", gameConfig.getOrderId());
        hashMap3.put("in", gameConfig.getNickname());
        hashMap3.put("out", gameConfig.getToken());
        hashMap3.put("extrainfo", "");
        // The nested map is turned into a JSON string through serializeMap and sent as one field;
        // it holds the parsed integers while the sign list uses the raw strings.
        hashMap2.put("gdata", serializeMap(hashMap3));
        Date date = new Date(System.currentTimeMillis());
        hashMap2.put("rectime", Long.valueOf(date.getTime()));
        hashMap2.put("type", "login_monitor");
        ArrayList arrayList = new ArrayList();
        // Every entry here, including "extrainfo=&", ends with "&", so the joined text ends with
        // "&" before the suffix and timestamp are appended.
        arrayList.add("pid=" + gameConfig.getPlatformId() + "&");
        arrayList.add("cid=" + gameConfig.getChannelId() + "&");
        arrayList.add("aid=" + gameConfig.getAdId() + "&");
        arrayList.add("type=1&");
        arrayList.add("uid=" + PaymentOrder.uid + "&");
        arrayList.add("status=" + gameConfig.getAdType() + "&");
        arrayList.add("cost_time=" + (gameConfig.getPayTime() - gameConfig.getLoginTime()) + "&");
        arrayList.add("memory=" + (gameConfig.getLoginState() - gameConfig.getPayState()) + "&");
        arrayList.add("request_time=" + gameConfig.getOrderId() + "&");
        arrayList.add("in=" + gameConfig.getNickname() + "&");
        arrayList.add("out=" + gameConfig.getToken() + "&");
        arrayList.add("extrainfo=&");
        String signSuffix = "";
        // The suffix is "union-i" for every platform id except "1", where it is empty.
        if (!gameConfig.getPlatformId().equals("1")) {
            signSuffix = "union-i";
        }
        // Sign is MD5 of device text, sorted monitor text, suffix and timestamp with no appKey;
        // with platform id "2" and time 1000 the source ends "...uid=...&union-i1000".
        hashMap2.put("sign", md5(buildSignFromJson(loginSign) + joinSortedParamsQuiet(arrayList) + signSuffix + date.getTime()));
        if (gameConfig.getServerDebug() == 1 && this.statInitialized) {
            SdkBase.logDebug("统计登陆性能单" + hashMap2);
            if (gameConfig.getTest() == 1) {
                postRequest(ApiEndpoints.testBaseUrl + ApiEndpoints.monitorSavePath, hashMap2, responseCallback, Boolean.valueOf(false));
            } else {
                postRequest(ApiEndpoints.baseUrl + ApiEndpoints.monitorSavePath, hashMap2, responseCallback, Boolean.valueOf(false));
            }
        }
    }

    /**
     * Signed "login_view" statistics event; unlike the other reports the caller chooses through z
     * whether the loading dialog is shown.
     */
    public void reportLoginView(SdkSettings gameConfig, ResponseCallback responseCallback, String loginSign, String roleInfoJson, boolean z) {
        HashMap hashMap = new HashMap();
        hashMap.put("adtype", gameConfig.getCallbackUrl());
        hashMap.put("aid", gameConfig.getAdId());
        hashMap.put("appver", DeviceInfo.getAppVersion(this.context));
        hashMap.put("areaid", gameConfig.getCpId());
        hashMap.put("cid", gameConfig.getChannelId());
        hashMap.put("did", DeviceInfo.getAndroidId(this.context));
        hashMap.put("gameid", gameConfig.getGameId());
        hashMap.put("gdata", roleInfoJson);
        hashMap.put("gid", gameConfig.getGameId());
        hashMap.put("lang", DeviceInfo.getLanguage(this.context));
        hashMap.put("osid", "1");
        hashMap.put("pid", gameConfig.getPlatformId());
        hashMap.put("pdata", loginSign);
        hashMap.put("pkid", gameConfig.getExtData());
        Date date = new Date(System.currentTimeMillis());
        hashMap.put("rectime", Long.valueOf(date.getTime()));
        hashMap.put("sdkver", DeviceInfo.channelFrom(gameConfig));
        hashMap.put("type", "login_view");
        ArrayList arrayList = new ArrayList();
        arrayList.add("adtype=" + gameConfig.getCallbackUrl() + "&");
        arrayList.add("aid=" + gameConfig.getAdId() + "&");
        arrayList.add("appver=" + DeviceInfo.getAppVersion(this.context) + "&");
        arrayList.add("areaid=" + gameConfig.getCpId() + "&");
        arrayList.add("cid=" + gameConfig.getChannelId() + "&");
        arrayList.add("did=" + DeviceInfo.getAndroidId(this.context) + "&");
        arrayList.add("gameid=" + gameConfig.getGameId() + "&");
        arrayList.add("gdata=" + CommonUtils.urlEncode(roleInfoJson) + "&");
        arrayList.add("gid=" + gameConfig.getGameId() + "&");
        arrayList.add("lang=" + DeviceInfo.getLanguage(this.context) + "&");
        arrayList.add("osid=1&");
        arrayList.add("pdata=" + CommonUtils.urlEncode(loginSign) + "&");
        arrayList.add("pid=" + gameConfig.getPlatformId() + "&");
        arrayList.add("pkid=" + gameConfig.getExtData() + "&");
        arrayList.add("rectime=" + date.getTime() + "&");
        arrayList.add("sdkver=" + DeviceInfo.channelFrom(gameConfig) + "&");
        arrayList.add("type=login_view");
        hashMap.put("sign", md5(joinSortedParams(arrayList) + "&" + this.appKey));
        if (gameConfig.getServerDebug() == 1 && this.statInitialized) {
            SdkBase.logDebug("统计登陆界面单" + hashMap);
            if (gameConfig.getTest() == 1) {
                postRequest(ApiEndpoints.testBaseUrl + ApiEndpoints.monitorSavePath, hashMap, responseCallback, Boolean.valueOf(z));
            } else {
                postRequest(ApiEndpoints.baseUrl + ApiEndpoints.monitorSavePath, hashMap, responseCallback, Boolean.valueOf(z));
            }
        }
    }


    /**
     * Starts or stops the DMZ_tongji_onlie_server service when serverDebug is 1: true starts it if
     * not running, false stops it if running.
     */
    public void toggleOnlineService(Boolean bool, Context context, SdkSettings gameConfig, ResponseCallback responseCallback) {
        // This print runs isServiceRunning before the serverDebug check, outside the try block, so
        // its failures are not swallowed.
        System.out.println("统计" + isServiceRunning(context, DMZ_tongji_onlie_server.class.getName()));
        try {
            if (gameConfig.getServerDebug() == 1) {
                if (bool.booleanValue()) {
                    // Checking first avoids re-assigning the static fields while an instance of
                    // the service is already running.
                    if (!isServiceRunning(context, DMZ_tongji_onlie_server.class.getName())) {
                        SdkBase.logDebug("统计五分钟一次在线" + gameConfig);
                        Intent intent = new Intent(context.getApplicationContext(), DMZ_tongji_onlie_server.class);
                        intent.setPackage(context.getPackageName());
                        // Values go into static fields of the service class before startService,
                        // as the code maps them from SdkSettings getters; for example serverId
                        // takes getRoleLevel and roleId takes getServerId.
                        DMZ_tongji_onlie_server.pid = gameConfig.getPlatformId();
                        DMZ_tongji_onlie_server.uid = PaymentOrder.uid;
                        DMZ_tongji_onlie_server.cid = gameConfig.getChannelId();
                        DMZ_tongji_onlie_server.aid = gameConfig.getAdId();
                        DMZ_tongji_onlie_server.gameId = gameConfig.getGameId();
                        DMZ_tongji_onlie_server.areaId = gameConfig.getCpId();
                        DMZ_tongji_onlie_server.serverId = gameConfig.getRoleLevel();
                        DMZ_tongji_onlie_server.serverName = gameConfig.getRoleName();
                        DMZ_tongji_onlie_server.roleName = gameConfig.getServerName();
                        DMZ_tongji_onlie_server.roleId = gameConfig.getServerId();
                        DMZ_tongji_onlie_server.roleLevel = gameConfig.getRoleId();
                        DMZ_tongji_onlie_server.rolePower = gameConfig.getProductId();
                        DMZ_tongji_onlie_server.vipLevel = gameConfig.getProductName();
                        DMZ_tongji_onlie_server.adType = gameConfig.getCallbackUrl();
                        DMZ_tongji_onlie_server.ip = gameConfig.getExtraInfo();
                        DMZ_tongji_onlie_server.appVersion = gameConfig.getAppVersionName();
                        DMZ_tongji_onlie_server.pkid = gameConfig.getExtData();
                        // gdata JSON uses the same getter-to-key mapping as buildErrorReport, so
                        // both describe the role alike.
                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("uid", PaymentOrder.uid);
                        hashMap.put("server_id", gameConfig.getRoleLevel());
                        hashMap.put("server_name", gameConfig.getRoleName());
                        hashMap.put("role_id", gameConfig.getServerId());
                        hashMap.put("role_name", gameConfig.getServerName());
                        hashMap.put("role_level", gameConfig.getRoleId());
                        hashMap.put("role_power", gameConfig.getProductId());
                        hashMap.put("vip_level", gameConfig.getProductName());
                        DMZ_tongji_onlie_server.gdata = CommonUtils.roleInfoToJson(hashMap);
                        DMZ_tongji_onlie_server.pdata = BaseLoginSdk.loginSign;
                        context.startService(intent);
                    }
                } else if (isServiceRunning(context, DMZ_tongji_onlie_server.class.getName())) {
                    SdkBase.logDebug("停止统计" + gameConfig);
                    context.stopService(new Intent(context.getApplicationContext(), DMZ_tongji_onlie_server.class));
                }
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Builds, but does not send, a signed "sdk_error" statistics map for the given error text
     * using the static BaseLoginSdk.gameConfig; reportStatError can post it.
     */
    public HashMap<String, Object> buildErrorReport(String error) {
        SdkSettings gameConfig = BaseLoginSdk.gameConfig;
        String serverId = "";
        String serverName;
        String roleId;
        String roleLevel;
        String roleName;
        String rolePower;
        String vipLevel;
        String pdata;
        // The getter calls whose results are not stored have no effect on the map; only the role
        // fields and pdata are kept from this branch.
        if (gameConfig != null) {
            gameConfig.getPlatformId();
            gameConfig.getChannelId();
            gameConfig.getAdId();
            gameConfig.getGameId();
            gameConfig.getCpId();
            gameConfig.getCallbackUrl();
            gameConfig.getExtData();
            gameConfig.getAppVersionName();
            serverId = gameConfig.getRoleLevel();
            serverName = gameConfig.getRoleName();
            roleId = gameConfig.getServerId();
            roleLevel = gameConfig.getRoleId();
            roleName = gameConfig.getServerName();
            rolePower = gameConfig.getProductId();
            vipLevel = gameConfig.getProductName();
            pdata = BaseLoginSdk.loginSign;
        } else {
            // With no global config a fresh SdkSettings stands in for the base fields and every
            // role field and pdata is "".
            gameConfig = new SdkSettings();
            serverName = "";
            roleId = "";
            roleLevel = "";
            roleName = "";
            rolePower = "";
            vipLevel = "";
            pdata = "";
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("uid", PaymentOrder.uid);
        hashMap.put("server_id", serverId);
        hashMap.put("server_name", serverName);
        hashMap.put("role_id", roleId);
        hashMap.put("role_name", roleName);
        hashMap.put("role_level", roleLevel);
        hashMap.put("role_power", rolePower);
        hashMap.put("vip_level", vipLevel);
        // Role data is serialized through CommonUtils.roleInfoToJson and then sent raw in the map
        // but URL-encoded in the sign text.
        String roleInfoToJson = CommonUtils.roleInfoToJson(hashMap);
        HashMap<String, Object> hashMap2 = new HashMap<>();
        hashMap2.put("adtype", gameConfig.getCallbackUrl());
        hashMap2.put("aid", gameConfig.getAdId());
        hashMap2.put("appver", DeviceInfo.getAppVersion(this.context));
        hashMap2.put("areaid", gameConfig.getCpId());
        hashMap2.put("cid", gameConfig.getChannelId());
        hashMap2.put("did", DeviceInfo.getAndroidId(this.context));
        hashMap2.put("gameid", gameConfig.getGameId());
        hashMap2.put("gdata", roleInfoToJson);
        hashMap2.put("gid", gameConfig.getGameId());
        hashMap2.put("lang", DeviceInfo.getLanguage(this.context));
        hashMap2.put("osid", "1");
        hashMap2.put("pid", gameConfig.getPlatformId());
        hashMap2.put("pdata", pdata);
        hashMap2.put("pkid", gameConfig.getExtData());
        Date date = new Date(System.currentTimeMillis());
        hashMap2.put("rectime", Long.valueOf(date.getTime()));
        hashMap2.put("sdkver", DeviceInfo.channelFrom(gameConfig));
        hashMap2.put("error", error);
        hashMap2.put("type", "sdk_error");
        ArrayList arrayList = new ArrayList();
        arrayList.add("adtype=" + gameConfig.getCallbackUrl() + "&");
        arrayList.add("aid=" + gameConfig.getAdId() + "&");
        arrayList.add("appver=" + DeviceInfo.getAppVersion(this.context) + "&");
        arrayList.add("areaid=" + gameConfig.getCpId() + "&");
        arrayList.add("cid=" + gameConfig.getChannelId() + "&");
        arrayList.add("did=" + DeviceInfo.getAndroidId(this.context) + "&");
        arrayList.add("gameid=" + gameConfig.getGameId() + "&");
        arrayList.add("gdata=" + CommonUtils.urlEncode(roleInfoToJson) + "&");
        arrayList.add("gid=" + gameConfig.getGameId() + "&");
        arrayList.add("lang=" + DeviceInfo.getLanguage(this.context) + "&");
        arrayList.add("osid=1&");
        arrayList.add("pdata=" + CommonUtils.urlEncode(pdata) + "&");
        arrayList.add("pid=" + gameConfig.getPlatformId() + "&");
        arrayList.add("pkid=" + gameConfig.getExtData() + "&");
        arrayList.add("rectime=" + date.getTime() + "&");
        arrayList.add("sdkver=" + DeviceInfo.channelFrom(gameConfig) + "&");
        // The error text is URL-encoded only in the sign list; "error=" sorts between "did=" and
        // "gameid=", and the joined text is still printed along with the sign.
        arrayList.add("error=" + CommonUtils.urlEncode(error) + "&");
        arrayList.add("type=sdk_error");
        String joinSortedParams = joinSortedParams(arrayList);
        String signSource = joinSortedParams + "&" + this.appKey;
        System.out.println("error--sign====" + joinSortedParams);
        // The returned map already includes the sign; changing any value after this call makes the
        // sign no longer match.
        hashMap2.put("sign", md5(signSource));
        return hashMap2;
    }

    /**
     * Creates a support ticket with type, title and content, attaching server and role values
     * taken from the SdkSettings getters as mapped below.
     */
    public void submitTicket(SdkSettings gameConfig, String type, String title, String content, String loginType, ResponseCallback responseCallback, boolean z) {
        HashMap hashMap = new HashMap();
        hashMap.put("did", DeviceInfo.getAndroidId(this.context));
        hashMap.put("lang", DeviceInfo.getLanguage(this.context));
        hashMap.put("pid", gameConfig.getPlatformId());
        hashMap.put("gid", gameConfig.getGameId());
        hashMap.put("gameid", gameConfig.getGameId());
        hashMap.put("pkid", gameConfig.getExtData());
        hashMap.put("osid", "1");
        hashMap.put("code", DeviceInfo.getAppVersion(this.context));
        hashMap.put("appkey", gameConfig.getGameId());
        hashMap.put("sdkver", DeviceInfo.channelFrom(gameConfig));
        hashMap.put("cid", gameConfig.getChannelId());
        hashMap.put("areaid", gameConfig.getCpId());
        hashMap.put("aid", gameConfig.getAdId());
        hashMap.put("adtype", gameConfig.getCallbackUrl());
        hashMap.put("pdata", BaseLoginSdk.loginSign);
        hashMap.put("uid", PaymentOrder.uid);
        hashMap.put("token", PaymentOrder.loginToken);
        hashMap.put("type", type);
        hashMap.put("title", title);
        hashMap.put("content", content);
        // server comes from getRoleLevel, role_id from getServerId and role_name from
        // getServerName, the same mapping used by toggleOnlineService.
        hashMap.put("server", gameConfig.getRoleLevel());
        hashMap.put("role_id", gameConfig.getServerId());
        hashMap.put("role_name", gameConfig.getServerName());
        hashMap.put("login_type", loginType);
        SdkBase.logDebug("提交客服工单" + hashMap);
        SdkBase.logDebugMap("提交客服工单" + hashMap, hashMap);
        Properties props = CommonUtils.loadProperties(this.context, ApiEndpoints.productCode);
        if (props.get("test").equals("1")) {
            postRequest(ApiEndpoints.testBaseUrl + ApiEndpoints.ticketCreatePath, hashMap, responseCallback, Boolean.valueOf(z));
        } else {
            postRequest(ApiEndpoints.baseUrl + ApiEndpoints.ticketCreatePath, hashMap, responseCallback, Boolean.valueOf(z));
        }
    }

    /**
     * Sends a third-party login's type, token, open id and code along with the base block to
     * thirdpartyLoginPath; no uid or token is attached.
     */
    public void uploadThirdPartyLogin(String loginType, String thirdPartyToken, String openId, String loginCode, SdkSettings gameConfig, ResponseCallback responseCallback, boolean z) {
        HashMap hashMap = new HashMap();
        hashMap.put("did", DeviceInfo.getAndroidId(this.context));
        hashMap.put("lang", DeviceInfo.getLanguage(this.context));
        hashMap.put("pid", gameConfig.getPlatformId());
        hashMap.put("gid", gameConfig.getGameId());
        hashMap.put("gameid", gameConfig.getGameId());
        hashMap.put("pkid", gameConfig.getExtData());
        hashMap.put("osid", "1");
        hashMap.put("code", DeviceInfo.getAppVersion(this.context));
        hashMap.put("appkey", gameConfig.getGameId());
        hashMap.put("sdkver", DeviceInfo.channelFrom(gameConfig));
        hashMap.put("cid", gameConfig.getChannelId());
        hashMap.put("areaid", gameConfig.getCpId());
        hashMap.put("aid", gameConfig.getAdId());
        hashMap.put("adtype", gameConfig.getCallbackUrl());
        hashMap.put("pdata", BaseLoginSdk.loginSign);
        hashMap.put("login_type", loginType);
        hashMap.put("ptoken", thirdPartyToken);
        hashMap.put("openid", openId);
        hashMap.put("login_code", loginCode);
        SdkBase.logDebug("第三方登录上传服务器：" + hashMap);
        SdkBase.logDebugMap("第三方登录上传服务器：" + hashMap, hashMap);
        Properties props = CommonUtils.loadProperties(this.context, ApiEndpoints.productCode);
        if (props.get("test").equals("1")) {
            postRequest(ApiEndpoints.testBaseUrl + ApiEndpoints.thirdpartyLoginPath, hashMap, responseCallback, Boolean.valueOf(z));
        } else {
            postRequest(ApiEndpoints.baseUrl + ApiEndpoints.thirdpartyLoginPath, hashMap, responseCallback, Boolean.valueOf(z));
        }
    }

    /**
     * Posts a reply to an existing ticket with the current uid and token.
     */
    public void replyTicket(SdkSettings gameConfig, String type, String content, String ticketId, ResponseCallback responseCallback, boolean z) {
        HashMap hashMap = new HashMap();
        hashMap.put("did", DeviceInfo.getAndroidId(this.context));
        hashMap.put("lang", DeviceInfo.getLanguage(this.context));
        hashMap.put("pid", gameConfig.getPlatformId());
        hashMap.put("gid", gameConfig.getGameId());
        hashMap.put("gameid", gameConfig.getGameId());
        hashMap.put("pkid", gameConfig.getExtData());
        hashMap.put("osid", "1");
        hashMap.put("code", DeviceInfo.getAppVersion(this.context));
        hashMap.put("appkey", gameConfig.getGameId());
        hashMap.put("sdkver", DeviceInfo.channelFrom(gameConfig));
        hashMap.put("cid", gameConfig.getChannelId());
        hashMap.put("areaid", gameConfig.getCpId());
        hashMap.put("aid", gameConfig.getAdId());
        hashMap.put("adtype", gameConfig.getCallbackUrl());
        hashMap.put("pdata", BaseLoginSdk.loginSign);
        hashMap.put("uid", PaymentOrder.uid);
        hashMap.put("token", PaymentOrder.loginToken);
        hashMap.put("type", type);
        hashMap.put("content", content);
        hashMap.put("ticket_id", ticketId);
        SdkBase.logDebug("回复工单" + hashMap);
        SdkBase.logDebugMap("回复工单" + hashMap, hashMap);
        Properties props = CommonUtils.loadProperties(this.context, ApiEndpoints.productCode);
        if (props.get("test").equals("1")) {
            postRequest(ApiEndpoints.testBaseUrl + ApiEndpoints.ticketReplyPath, hashMap, responseCallback, Boolean.valueOf(z));
        } else {
            postRequest(ApiEndpoints.baseUrl + ApiEndpoints.ticketReplyPath, hashMap, responseCallback, Boolean.valueOf(z));
        }
    }

    /**
     * Uploads ticket images as multipart data through postMultipart, with the base block and user
     * credentials as form fields.
     */
    public void uploadImage(SdkSettings gameConfig, String field, String fileName, List<byte[]> list, ResponseCallback responseCallback, boolean z) {
        HashMap hashMap = new HashMap();
        hashMap.put("did", DeviceInfo.getAndroidId(this.context));
        hashMap.put("lang", DeviceInfo.getLanguage(this.context));
        hashMap.put("pid", gameConfig.getPlatformId());
        hashMap.put("gid", gameConfig.getGameId());
        hashMap.put("gameid", gameConfig.getGameId());
        hashMap.put("pkid", gameConfig.getExtData());
        hashMap.put("osid", "1");
        hashMap.put("code", DeviceInfo.getAppVersion(this.context));
        hashMap.put("appkey", gameConfig.getGameId());
        hashMap.put("sdkver", DeviceInfo.channelFrom(gameConfig));
        hashMap.put("cid", gameConfig.getChannelId());
        hashMap.put("areaid", gameConfig.getCpId());
        hashMap.put("aid", gameConfig.getAdId());
        hashMap.put("adtype", gameConfig.getCallbackUrl());
        hashMap.put("pdata", BaseLoginSdk.loginSign);
        hashMap.put("uid", PaymentOrder.uid);
        hashMap.put("token", PaymentOrder.loginToken);
        // A null list skips only the logging; null is still passed on to postMultipart. Each array
        // is logged by its default toString, not its contents.
        if (list != null) {
            for (byte[] bArr : list) {
                SdkBase.logDebug("上传图片  imgKey=" + field + "  imgValue=" + fileName + " imgFile=" + bArr + "  " + hashMap);
                SdkBase.logDebugMap("上传图片  imgKey=" + field + "  imgValue=" + fileName + " imgFile=" + bArr + "   ", hashMap);
            }
        }
        Properties props = CommonUtils.loadProperties(this.context, ApiEndpoints.productCode);
        if (props.get("test").equals("1")) {
            postMultipart(ApiEndpoints.testBaseUrl + ApiEndpoints.ticketImageUploadPath, field, fileName, list, hashMap, responseCallback, Boolean.valueOf(z));
        } else {
            postMultipart(ApiEndpoints.baseUrl + ApiEndpoints.ticketImageUploadPath, field, fileName, list, hashMap, responseCallback, Boolean.valueOf(z));
        }
    }

    /**
     * Asks the server whether the stored uid and login token are still valid; the answer reaches
     * responseCallback.
     */
    public void checkToken(SdkSettings gameConfig, ResponseCallback responseCallback, boolean z) {
        HashMap hashMap = new HashMap();
        hashMap.put("did", DeviceInfo.getAndroidId(this.context));
        hashMap.put("lang", DeviceInfo.getLanguage(this.context));
        hashMap.put("pid", gameConfig.getPlatformId());
        hashMap.put("gid", gameConfig.getGameId());
        hashMap.put("gameid", gameConfig.getGameId());
        hashMap.put("pkid", gameConfig.getExtData());
        hashMap.put("osid", "1");
        hashMap.put("code", DeviceInfo.getAppVersion(this.context));
        hashMap.put("appkey", gameConfig.getGameId());
        hashMap.put("sdkver", DeviceInfo.channelFrom(gameConfig));
        hashMap.put("cid", gameConfig.getChannelId());
        hashMap.put("areaid", gameConfig.getCpId());
        hashMap.put("aid", gameConfig.getAdId());
        hashMap.put("adtype", gameConfig.getCallbackUrl());
        hashMap.put("pdata", BaseLoginSdk.loginSign);
        hashMap.put("uid", PaymentOrder.uid);
        hashMap.put("token", PaymentOrder.loginToken);
        SdkBase.logDebug("检验token是否有效--" + hashMap);
        SdkBase.logDebugMap("检验token是否有效--" + hashMap, hashMap);
        Properties props = CommonUtils.loadProperties(this.context, ApiEndpoints.productCode);
        if (props.get("test").equals("1")) {
            postRequest(ApiEndpoints.testBaseUrl + ApiEndpoints.checkTokenPath, hashMap, responseCallback, Boolean.valueOf(z));
        } else {
            postRequest(ApiEndpoints.baseUrl + ApiEndpoints.checkTokenPath, hashMap, responseCallback, Boolean.valueOf(z));
        }
    }

    /**
     * Binds a third-party or phone identity to the current account, forwarding every credential
     * argument unchanged; the Context parameter is not used, this.context is.
     */
    public void bindAccount(Context context, SdkSettings gameConfig, String loginType, String loginCode, String thirdPartyToken, String openId, String areaCode, String verificationCode, String gcPlayerId, String gcSignature, String gcTimestamp, String gcSalt, String gcBundleId, ResponseCallback responseCallback, boolean z) {
        HashMap hashMap = new HashMap();
        hashMap.put("did", DeviceInfo.getAndroidId(this.context));
        hashMap.put("lang", DeviceInfo.getLanguage(this.context));
        hashMap.put("pid", gameConfig.getPlatformId());
        hashMap.put("gid", gameConfig.getGameId());
        hashMap.put("gameid", gameConfig.getGameId());
        hashMap.put("pkid", gameConfig.getExtData());
        hashMap.put("osid", "1");
        hashMap.put("code", DeviceInfo.getAppVersion(this.context));
        hashMap.put("appkey", gameConfig.getGameId());
        hashMap.put("sdkver", DeviceInfo.channelFrom(gameConfig));
        hashMap.put("cid", gameConfig.getChannelId());
        hashMap.put("areaid", gameConfig.getCpId());
        hashMap.put("aid", gameConfig.getAdId());
        hashMap.put("adtype", gameConfig.getCallbackUrl());
        hashMap.put("pdata", BaseLoginSdk.loginSign);
        hashMap.put("uid", PaymentOrder.uid);
        hashMap.put("token", PaymentOrder.loginToken);
        hashMap.put("login_type", loginType);
        hashMap.put("login_code", loginCode);
        hashMap.put("ptoken", thirdPartyToken);
        hashMap.put("openid", openId);
        hashMap.put("area_code", areaCode);
        hashMap.put("verification_code", verificationCode);
        hashMap.put("gc_player_id", gcPlayerId);
        hashMap.put("gc_signature", gcSignature);
        hashMap.put("gc_timestamp", gcTimestamp);
        hashMap.put("gc_salt", gcSalt);
        hashMap.put("gc_bundle_id", gcBundleId);
        SdkBase.logDebug("绑定账号" + hashMap);
        SdkBase.logDebugMap("绑定账号" + hashMap, hashMap);
        Properties props = CommonUtils.loadProperties(this.context, ApiEndpoints.productCode);
        if (props.get("test").equals("1")) {
            postRequest(ApiEndpoints.testBaseUrl + ApiEndpoints.bindThirdpartyPath, hashMap, responseCallback, Boolean.valueOf(z));
        } else {
            postRequest(ApiEndpoints.baseUrl + ApiEndpoints.bindThirdpartyPath, hashMap, responseCallback, Boolean.valueOf(z));
        }
    }

    /**
     * Sends a password reset; the password is passed through CommonUtils.rsaEncrypt first, so the
     * map and its log hold only the encrypted form.
     */
    public void sendPasswordReset(String type, String password, String account, String areaCode, String verificationCode, SdkSettings gameConfig, ResponseCallback responseCallback, boolean z) {
        HashMap hashMap = new HashMap();
        hashMap.put("did", DeviceInfo.getAndroidId(this.context));
        hashMap.put("lang", DeviceInfo.getLanguage(this.context));
        hashMap.put("pid", gameConfig.getPlatformId());
        hashMap.put("gid", gameConfig.getGameId());
        hashMap.put("gameid", gameConfig.getGameId());
        hashMap.put("pkid", gameConfig.getExtData());
        hashMap.put("osid", "1");
        hashMap.put("code", DeviceInfo.getAppVersion(this.context));
        hashMap.put("appkey", gameConfig.getGameId());
        hashMap.put("sdkver", DeviceInfo.channelFrom(gameConfig));
        hashMap.put("cid", gameConfig.getChannelId());
        hashMap.put("areaid", gameConfig.getCpId());
        hashMap.put("aid", gameConfig.getAdId());
        hashMap.put("adtype", gameConfig.getCallbackUrl());
        hashMap.put("pdata", BaseLoginSdk.loginSign);
        hashMap.put("type", type);
        hashMap.put("password", CommonUtils.rsaEncrypt(password));
        hashMap.put("account", account);
        hashMap.put("area_code", areaCode);
        hashMap.put("verification_code", verificationCode);
        SdkBase.logDebug("发送密码修改" + hashMap);
        SdkBase.logDebugMap("发送密码修改" + hashMap, hashMap);
        Properties props = CommonUtils.loadProperties(this.context, ApiEndpoints.productCode);
        if (props.get("test").equals("1")) {
            postRequest(ApiEndpoints.testBaseUrl + ApiEndpoints.resetPasswordPath, hashMap, responseCallback, Boolean.valueOf(z));
        } else {
            postRequest(ApiEndpoints.baseUrl + ApiEndpoints.resetPasswordPath, hashMap, responseCallback, Boolean.valueOf(z));
        }
    }

    /**
     * Checks a verification code for the password-change flow with the current uid and token.
     */
    public void verifyPasswordCode(String type, String account, String verificationCode, String areaCode, SdkSettings gameConfig, ResponseCallback responseCallback, boolean z) {
        HashMap hashMap = new HashMap();
        hashMap.put("did", DeviceInfo.getAndroidId(this.context));
        hashMap.put("lang", DeviceInfo.getLanguage(this.context));
        hashMap.put("pid", gameConfig.getPlatformId());
        hashMap.put("gid", gameConfig.getGameId());
        hashMap.put("gameid", gameConfig.getGameId());
        hashMap.put("pkid", gameConfig.getExtData());
        hashMap.put("osid", "1");
        hashMap.put("code", DeviceInfo.getAppVersion(this.context));
        hashMap.put("appkey", gameConfig.getGameId());
        hashMap.put("sdkver", DeviceInfo.channelFrom(gameConfig));
        hashMap.put("cid", gameConfig.getChannelId());
        hashMap.put("areaid", gameConfig.getCpId());
        hashMap.put("aid", gameConfig.getAdId());
        hashMap.put("adtype", gameConfig.getCallbackUrl());
        hashMap.put("pdata", BaseLoginSdk.loginSign);
        hashMap.put("type", type);
        hashMap.put("uid", PaymentOrder.uid);
        hashMap.put("token", PaymentOrder.loginToken);
        hashMap.put("account", account);
        hashMap.put("area_code", areaCode);
        hashMap.put("verification_code", verificationCode);
        SdkBase.logDebug("修改密码验证码验证" + hashMap);
        SdkBase.logDebugMap("修改密码验证码验证" + hashMap, hashMap);
        Properties props = CommonUtils.loadProperties(this.context, ApiEndpoints.productCode);
        if (props.get("test").equals("1")) {
            postRequest(ApiEndpoints.testBaseUrl + ApiEndpoints.checkCodePath, hashMap, responseCallback, Boolean.valueOf(z));
        } else {
            postRequest(ApiEndpoints.baseUrl + ApiEndpoints.checkCodePath, hashMap, responseCallback, Boolean.valueOf(z));
        }
    }

    /**
     * Asks the server to close the current user's account using the static uid and login token.
     */
    public void logoutAccount(SdkSettings gameConfig, ResponseCallback responseCallback, boolean z) {
        HashMap hashMap = new HashMap();
        hashMap.put("did", DeviceInfo.getAndroidId(this.context));
        hashMap.put("lang", DeviceInfo.getLanguage(this.context));
        hashMap.put("pid", gameConfig.getPlatformId());
        hashMap.put("gid", gameConfig.getGameId());
        hashMap.put("gameid", gameConfig.getGameId());
        hashMap.put("pkid", gameConfig.getExtData());
        hashMap.put("osid", "1");
        hashMap.put("code", DeviceInfo.getAppVersion(this.context));
        hashMap.put("appkey", gameConfig.getGameId());
        hashMap.put("sdkver", DeviceInfo.channelFrom(gameConfig));
        hashMap.put("cid", gameConfig.getChannelId());
        hashMap.put("areaid", gameConfig.getCpId());
        hashMap.put("aid", gameConfig.getAdId());
        hashMap.put("adtype", gameConfig.getCallbackUrl());
        hashMap.put("pdata", BaseLoginSdk.loginSign);
        hashMap.put("uid", PaymentOrder.uid);
        hashMap.put("token", PaymentOrder.loginToken);
        SdkBase.logDebug("注销账号" + hashMap);
        SdkBase.logDebugMap("注销账号" + hashMap, hashMap);
        Properties props = CommonUtils.loadProperties(this.context, ApiEndpoints.productCode);
        if (props.get("test").equals("1")) {
            postRequest(ApiEndpoints.testBaseUrl + ApiEndpoints.closeUserPath, hashMap, responseCallback, Boolean.valueOf(z));
        } else {
            postRequest(ApiEndpoints.baseUrl + ApiEndpoints.closeUserPath, hashMap, responseCallback, Boolean.valueOf(z));
        }
    }

    /**
     * Logs in with temporary-account credentials held in a PaymentOrder, whose getters are reused
     * as account fields, and posts to retrieveRegisterPath.
     */
    public void loginTempAccount(SdkSettings gameConfig, PaymentOrder paymentOrder, ResponseCallback responseCallback, boolean z) {
        HashMap hashMap = new HashMap();
        hashMap.put("did", DeviceInfo.getAndroidId(this.context));
        hashMap.put("lang", DeviceInfo.getLanguage(this.context));
        hashMap.put("pid", gameConfig.getPlatformId());
        hashMap.put("gid", gameConfig.getGameId());
        hashMap.put("gameid", gameConfig.getGameId());
        hashMap.put("pkid", gameConfig.getExtData());
        hashMap.put("osid", "1");
        hashMap.put("code", DeviceInfo.getAppVersion(this.context));
        hashMap.put("appkey", gameConfig.getGameId());
        hashMap.put("sdkver", DeviceInfo.channelFrom(gameConfig));
        hashMap.put("cid", gameConfig.getChannelId());
        hashMap.put("areaid", gameConfig.getCpId());
        hashMap.put("aid", gameConfig.getAdId());
        hashMap.put("adtype", gameConfig.getCallbackUrl());
        // pdata here is the order's token rather than BaseLoginSdk.loginSign, unlike the other
        // account requests.
        hashMap.put("pdata", paymentOrder.getToken());
        hashMap.put("account", paymentOrder.getOrderNo());
        // account comes from getOrderNo and password from getProductName.
        hashMap.put("password", paymentOrder.getProductName());
        // JSONObject.put throws JSONException only for values it cannot hold; the JSON is then
        // left with whatever keys were added before.
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("account", paymentOrder.getOrderNo());
            jSONObject.put("ip", gameConfig.getExtraInfo());
            jSONObject.put("gameid", paymentOrder.getNotifyUrl());
            jSONObject.put("pid", paymentOrder.getRemark());
            jSONObject.put("areaid", paymentOrder.getAmount());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Side effect on the shared settings: the account JSON replaces the nickname, which
        // reportLoginPerf later sends as "in".
        gameConfig.setNickname(jSONObject.toString());
        // The log gets a copy without the password, while the posted map keeps it.
        HashMap logMap = new HashMap(hashMap);
        logMap.remove("password");
        SdkBase.logDebug("临时账号---登陆上传服务器" + logMap);
        SdkBase.logDebugMap("临时账号---登陆上传服务器" + logMap, logMap);
        // The base URL here follows SdkSettings.getTest(), not the properties file.
        if (gameConfig.getTest() == 1) {
            postRequest(ApiEndpoints.testBaseUrl + ApiEndpoints.retrieveRegisterPath, hashMap, responseCallback, Boolean.valueOf(z));
        } else {
            postRequest(ApiEndpoints.baseUrl + ApiEndpoints.retrieveRegisterPath, hashMap, responseCallback, Boolean.valueOf(z));
        }
    }

    /**
     * Requests one page of the user's support tickets; page and size are sent as given strings
     * without checks.
     */
    public void getTicketList(String page, String pageSize, SdkSettings gameConfig, ResponseCallback responseCallback, boolean z) {
        HashMap hashMap = new HashMap();
        hashMap.put("did", DeviceInfo.getAndroidId(this.context));
        hashMap.put("lang", DeviceInfo.getLanguage(this.context));
        hashMap.put("pid", gameConfig.getPlatformId());
        hashMap.put("gid", gameConfig.getGameId());
        hashMap.put("gameid", gameConfig.getGameId());
        hashMap.put("pkid", gameConfig.getExtData());
        hashMap.put("osid", "1");
        hashMap.put("code", DeviceInfo.getAppVersion(this.context));
        hashMap.put("appkey", gameConfig.getGameId());
        hashMap.put("sdkver", DeviceInfo.channelFrom(gameConfig));
        hashMap.put("cid", gameConfig.getChannelId());
        hashMap.put("areaid", gameConfig.getCpId());
        hashMap.put("aid", gameConfig.getAdId());
        hashMap.put("adtype", gameConfig.getCallbackUrl());
        hashMap.put("pdata", BaseLoginSdk.loginSign);
        hashMap.put("uid", PaymentOrder.uid);
        hashMap.put("token", PaymentOrder.loginToken);
        hashMap.put("page", page);
        hashMap.put("page_size", pageSize);
        SdkBase.logDebug("获取客服工单列表" + hashMap);
        SdkBase.logDebugMap("获取客服工单列表" + hashMap, hashMap);
        Properties props = CommonUtils.loadProperties(this.context, ApiEndpoints.productCode);
        if (props.get("test").equals("1")) {
            postRequest(ApiEndpoints.testBaseUrl + ApiEndpoints.ticketListPath, hashMap, responseCallback, Boolean.valueOf(z));
        } else {
            postRequest(ApiEndpoints.baseUrl + ApiEndpoints.ticketListPath, hashMap, responseCallback, Boolean.valueOf(z));
        }
    }

    /**
     * Requests replies of a ticket, paged, after lastReplyId as passed by the caller.
     */
    public void getTicketReplies(String ticketId, String lastReplyId, String page, String pageSize, SdkSettings gameConfig, ResponseCallback responseCallback, boolean z) {
        HashMap hashMap = new HashMap();
        hashMap.put("did", DeviceInfo.getAndroidId(this.context));
        hashMap.put("lang", DeviceInfo.getLanguage(this.context));
        hashMap.put("pid", gameConfig.getPlatformId());
        hashMap.put("gid", gameConfig.getGameId());
        hashMap.put("gameid", gameConfig.getGameId());
        hashMap.put("pkid", gameConfig.getExtData());
        hashMap.put("osid", "1");
        hashMap.put("code", DeviceInfo.getAppVersion(this.context));
        hashMap.put("appkey", gameConfig.getGameId());
        hashMap.put("sdkver", DeviceInfo.channelFrom(gameConfig));
        hashMap.put("cid", gameConfig.getChannelId());
        hashMap.put("areaid", gameConfig.getCpId());
        hashMap.put("aid", gameConfig.getAdId());
        hashMap.put("adtype", gameConfig.getCallbackUrl());
        hashMap.put("pdata", BaseLoginSdk.loginSign);
        hashMap.put("uid", PaymentOrder.uid);
        hashMap.put("token", PaymentOrder.loginToken);
        hashMap.put("ticket_id", ticketId);
        hashMap.put("last_reply_id", lastReplyId);
        hashMap.put("page", page);
        hashMap.put("page_size", pageSize);
        SdkBase.logDebug("获取客服回复工单列表" + hashMap);
        SdkBase.logDebugMap("获取客服回复工单列表" + hashMap, hashMap);
        Properties props = CommonUtils.loadProperties(this.context, ApiEndpoints.productCode);
        if (props.get("test").equals("1")) {
            postRequest(ApiEndpoints.testBaseUrl + ApiEndpoints.ticketReplyListPath, hashMap, responseCallback, Boolean.valueOf(z));
        } else {
            postRequest(ApiEndpoints.baseUrl + ApiEndpoints.ticketReplyListPath, hashMap, responseCallback, Boolean.valueOf(z));
        }
    }

    /**
     * Requests the user's orders filtered by state and date range, paged; all filters are sent as
     * given strings.
     */
    public void getOrderList(String state, String startDate, String endDate, String page, String pageSize, SdkSettings gameConfig, ResponseCallback responseCallback, boolean z) {
        HashMap hashMap = new HashMap();
        hashMap.put("did", DeviceInfo.getAndroidId(this.context));
        hashMap.put("lang", DeviceInfo.getLanguage(this.context));
        hashMap.put("pid", gameConfig.getPlatformId());
        hashMap.put("gid", gameConfig.getGameId());
        hashMap.put("gameid", gameConfig.getGameId());
        hashMap.put("pkid", gameConfig.getExtData());
        hashMap.put("osid", "1");
        hashMap.put("code", DeviceInfo.getAppVersion(this.context));
        hashMap.put("appkey", gameConfig.getGameId());
        hashMap.put("sdkver", DeviceInfo.channelFrom(gameConfig));
        hashMap.put("cid", gameConfig.getChannelId());
        hashMap.put("areaid", gameConfig.getCpId());
        hashMap.put("aid", gameConfig.getAdId());
        hashMap.put("adtype", gameConfig.getCallbackUrl());
        hashMap.put("pdata", BaseLoginSdk.loginSign);
        hashMap.put("uid", PaymentOrder.uid);
        hashMap.put("token", PaymentOrder.loginToken);
        hashMap.put("state", state);
        hashMap.put("start_date", startDate);
        hashMap.put("end_date", endDate);
        hashMap.put("page", page);
        hashMap.put("page_size", pageSize);
        SdkBase.logDebug("获取订单列表" + hashMap);
        SdkBase.logDebugMap("获取订单列表" + hashMap, hashMap);
        Properties props = CommonUtils.loadProperties(this.context, ApiEndpoints.productCode);
        if (props.get("test").equals("1")) {
            postRequest(ApiEndpoints.testBaseUrl + ApiEndpoints.orderListPath, hashMap, responseCallback, Boolean.valueOf(z));
        } else {
            postRequest(ApiEndpoints.baseUrl + ApiEndpoints.orderListPath, hashMap, responseCallback, Boolean.valueOf(z));
        }
    }

    /**
     * Fetches the current user's profile using the static uid and login token.
     */
    public void getUserInfo(SdkSettings gameConfig, ResponseCallback responseCallback, boolean z) {
        HashMap hashMap = new HashMap();
        hashMap.put("did", DeviceInfo.getAndroidId(this.context));
        hashMap.put("lang", DeviceInfo.getLanguage(this.context));
        hashMap.put("pid", gameConfig.getPlatformId());
        hashMap.put("gid", gameConfig.getGameId());
        hashMap.put("gameid", gameConfig.getGameId());
        hashMap.put("pkid", gameConfig.getExtData());
        hashMap.put("osid", "1");
        hashMap.put("code", DeviceInfo.getAppVersion(this.context));
        hashMap.put("appkey", gameConfig.getGameId());
        hashMap.put("sdkver", DeviceInfo.channelFrom(gameConfig));
        hashMap.put("cid", gameConfig.getChannelId());
        hashMap.put("areaid", gameConfig.getCpId());
        hashMap.put("aid", gameConfig.getAdId());
        hashMap.put("adtype", gameConfig.getCallbackUrl());
        hashMap.put("pdata", BaseLoginSdk.loginSign);
        hashMap.put("uid", PaymentOrder.uid);
        hashMap.put("token", PaymentOrder.loginToken);
        SdkBase.logDebug("获取用户信息--" + hashMap);
        SdkBase.logDebugMap("获取用户信息--" + hashMap, hashMap);
        Properties props = CommonUtils.loadProperties(this.context, ApiEndpoints.productCode);
        if (props.get("test").equals("1")) {
            postRequest(ApiEndpoints.testBaseUrl + ApiEndpoints.userInfoPath, hashMap, responseCallback, Boolean.valueOf(z));
        } else {
            postRequest(ApiEndpoints.baseUrl + ApiEndpoints.userInfoPath, hashMap, responseCallback, Boolean.valueOf(z));
        }
    }

    /**
     * Requests a verification code for the given account and area code; type is passed through
     * unchanged.
     */
    public void getVerifyCode(String type, String account, String areaCode, SdkSettings gameConfig, ResponseCallback responseCallback, boolean z) {
        HashMap hashMap = new HashMap();
        hashMap.put("did", DeviceInfo.getAndroidId(this.context));
        hashMap.put("lang", DeviceInfo.getLanguage(this.context));
        hashMap.put("pid", gameConfig.getPlatformId());
        hashMap.put("gid", gameConfig.getGameId());
        hashMap.put("gameid", gameConfig.getGameId());
        hashMap.put("pkid", gameConfig.getExtData());
        hashMap.put("osid", "1");
        hashMap.put("code", DeviceInfo.getAppVersion(this.context));
        hashMap.put("appkey", gameConfig.getGameId());
        hashMap.put("sdkver", DeviceInfo.channelFrom(gameConfig));
        hashMap.put("cid", gameConfig.getChannelId());
        hashMap.put("areaid", gameConfig.getCpId());
        hashMap.put("aid", gameConfig.getAdId());
        hashMap.put("adtype", gameConfig.getCallbackUrl());
        hashMap.put("pdata", BaseLoginSdk.loginSign);
        hashMap.put("type", type);
        hashMap.put("uid", PaymentOrder.uid);
        hashMap.put("token", PaymentOrder.loginToken);
        hashMap.put("account", account);
        hashMap.put("area_code", areaCode);
        SdkBase.logDebug("获取验证码" + hashMap);
        SdkBase.logDebugMap("获取验证码" + hashMap, hashMap);
        Properties props = CommonUtils.loadProperties(this.context, ApiEndpoints.productCode);
        if (props.get("test").equals("1")) {
            postRequest(ApiEndpoints.testBaseUrl + ApiEndpoints.sendCodePath, hashMap, responseCallback, Boolean.valueOf(z));
        } else {
            postRequest(ApiEndpoints.baseUrl + ApiEndpoints.sendCodePath, hashMap, responseCallback, Boolean.valueOf(z));
        }
    }

    /**
     * Asks the server for the client IP; the Boolean is passed through to postRequest, where null
     * throws when unboxed.
     */
    public void getIp(SdkSettings gameConfig, ResponseCallback responseCallback, Boolean bool) {
        HashMap hashMap = new HashMap();
        hashMap.put("did", DeviceInfo.getAndroidId(this.context));
        hashMap.put("lang", DeviceInfo.getLanguage(this.context));
        hashMap.put("pid", gameConfig.getPlatformId());
        hashMap.put("gid", gameConfig.getGameId());
        hashMap.put("gameid", gameConfig.getGameId());
        hashMap.put("pkid", gameConfig.getExtData());
        hashMap.put("osid", "1");
        hashMap.put("code", DeviceInfo.getAppVersion(this.context));
        hashMap.put("appkey", gameConfig.getGameId());
        hashMap.put("sdkver", DeviceInfo.channelFrom(gameConfig));
        hashMap.put("cid", gameConfig.getChannelId());
        hashMap.put("areaid", gameConfig.getCpId());
        hashMap.put("aid", gameConfig.getAdId());
        hashMap.put("adtype", gameConfig.getCallbackUrl());
        hashMap.put("pdata", BaseLoginSdk.loginSign);
        SdkBase.logDebug("获取IP" + hashMap);
        SdkBase.logDebugMap("获取IP" + hashMap, hashMap);
        Properties props = CommonUtils.loadProperties(this.context, ApiEndpoints.productCode);
        if (props.get("test").equals("1")) {
            postRequest(ApiEndpoints.testBaseUrl + ApiEndpoints.ipPath, hashMap, responseCallback, bool);
        } else {
            postRequest(ApiEndpoints.baseUrl + ApiEndpoints.ipPath, hashMap, responseCallback, bool);
        }
    }


    /**
     * Pre-registration reward check for a store purchase: sends the purchase token, product id and
     * role data copied from the caller's map.
     */
    public void verifyGooglePurchasePre(SdkSettings gameConfig, HashMap<String, String> hashMap, ResponseCallback responseCallback, boolean z) {
        HashMap hashMap2 = new HashMap();
        hashMap2.put("did", DeviceInfo.getAndroidId(this.context));
        hashMap2.put("lang", DeviceInfo.getLanguage(this.context));
        hashMap2.put("pid", gameConfig.getPlatformId());
        hashMap2.put("gid", gameConfig.getGameId());
        hashMap2.put("gameid", gameConfig.getGameId());
        hashMap2.put("pkid", gameConfig.getExtData());
        hashMap2.put("osid", "1");
        hashMap2.put("code", DeviceInfo.getAppVersion(this.context));
        hashMap2.put("appkey", gameConfig.getGameId());
        hashMap2.put("sdkver", DeviceInfo.channelFrom(gameConfig));
        hashMap2.put("cid", gameConfig.getChannelId());
        hashMap2.put("areaid", gameConfig.getCpId());
        hashMap2.put("aid", gameConfig.getAdId());
        hashMap2.put("adtype", gameConfig.getCallbackUrl());
        hashMap2.put("pdata", BaseLoginSdk.loginSign);
        hashMap2.put("uid", PaymentOrder.uid);
        hashMap2.put("token", PaymentOrder.loginToken);
        hashMap2.put("purchaseToken", hashMap.get("purchaseToken"));
        hashMap2.put("roleid", hashMap.get("roleid"));
        hashMap2.put("role", hashMap.get("role"));
        hashMap2.put("server", hashMap.get("server"));
        hashMap2.put("vipLevel", hashMap.get("vipLevel"));
        hashMap2.put("roleLevel", hashMap.get("roleLevel"));
        // userIP comes from SdkSettings.getExtraInfo, not from the caller's map.
        hashMap2.put("userIP", gameConfig.getExtraInfo());
        hashMap2.put("productId", hashMap.get("productId"));
        SdkBase.logDebug("单平台谷歌支付服务器验证预注册发奖" + hashMap2);
        SdkBase.logDebugMap("单平台谷歌支付服务器验证预注册发奖" + hashMap2, hashMap2);
        Properties props = CommonUtils.loadProperties(this.context, ApiEndpoints.productCode);
        if (props.get("test").equals("1")) {
            postRequest(ApiEndpoints.testBaseUrl + ApiEndpoints.googleYzcPath, hashMap2, responseCallback, Boolean.valueOf(z));
        } else {
            postRequest(ApiEndpoints.baseUrl + ApiEndpoints.googleYzcPath, hashMap2, responseCallback, Boolean.valueOf(z));
        }
    }

    /**
     * Verifies a store purchase on the server; the caller's "myorder" key is sent as "order", and
     * absent keys go as null values.
     */
    public void verifyGooglePurchase(SdkSettings gameConfig, HashMap<String, String> hashMap, ResponseCallback responseCallback, boolean z) {
        HashMap hashMap2 = new HashMap();
        hashMap2.put("did", DeviceInfo.getAndroidId(this.context));
        hashMap2.put("lang", DeviceInfo.getLanguage(this.context));
        hashMap2.put("pid", gameConfig.getPlatformId());
        hashMap2.put("gid", gameConfig.getGameId());
        hashMap2.put("gameid", gameConfig.getGameId());
        hashMap2.put("pkid", gameConfig.getExtData());
        hashMap2.put("osid", "1");
        hashMap2.put("code", DeviceInfo.getAppVersion(this.context));
        hashMap2.put("appkey", gameConfig.getGameId());
        hashMap2.put("sdkver", DeviceInfo.channelFrom(gameConfig));
        hashMap2.put("cid", gameConfig.getChannelId());
        hashMap2.put("areaid", gameConfig.getCpId());
        hashMap2.put("aid", gameConfig.getAdId());
        hashMap2.put("adtype", gameConfig.getCallbackUrl());
        hashMap2.put("pdata", BaseLoginSdk.loginSign);
        hashMap2.put("uid", PaymentOrder.uid);
        hashMap2.put("token", PaymentOrder.loginToken);
        hashMap2.put("order", hashMap.get("myorder"));
        hashMap2.put("productId", hashMap.get("productId"));
        hashMap2.put("purchaseToken", hashMap.get("purchaseToken"));
        SdkBase.logDebug("单平台谷歌支付服务器验证" + hashMap2);
        SdkBase.logDebugMap("单平台谷歌支付服务器验证" + hashMap2, hashMap2);
        Properties props = CommonUtils.loadProperties(this.context, ApiEndpoints.productCode);
        if (props.get("test").equals("1")) {
            postRequest(ApiEndpoints.testBaseUrl + ApiEndpoints.googleCheckPath, hashMap2, responseCallback, Boolean.valueOf(z));
        } else {
            postRequest(ApiEndpoints.baseUrl + ApiEndpoints.googleCheckPath, hashMap2, responseCallback, Boolean.valueOf(z));
        }
    }

    /**
     * Initialisation call to initPath with only the base block; the String argument is not added
     * to the request.
     */
    public void verifyLogin(String str, SdkSettings gameConfig, ResponseCallback responseCallback, boolean z) {
        HashMap hashMap = new HashMap();
        Properties props = CommonUtils.loadProperties(this.context, ApiEndpoints.productCode);
        hashMap.put("did", DeviceInfo.getAndroidId(this.context));
        hashMap.put("lang", DeviceInfo.getLanguage(this.context));
        hashMap.put("pid", gameConfig.getPlatformId());
        hashMap.put("gid", gameConfig.getGameId());
        hashMap.put("gameid", gameConfig.getGameId());
        hashMap.put("pkid", gameConfig.getExtData());
        hashMap.put("osid", "1");
        hashMap.put("code", DeviceInfo.getAppVersion(this.context));
        hashMap.put("appkey", gameConfig.getGameId());
        hashMap.put("sdkver", DeviceInfo.channelFrom(gameConfig));
        hashMap.put("cid", gameConfig.getChannelId());
        hashMap.put("areaid", gameConfig.getCpId());
        hashMap.put("aid", gameConfig.getAdId());
        hashMap.put("adtype", gameConfig.getCallbackUrl());
        hashMap.put("pdata", BaseLoginSdk.loginSign);
        SdkBase.logDebug("登录验证" + hashMap);
        SdkBase.logDebugMap("登录验证" + hashMap, hashMap);
        if (props.get("test").equals("1")) {
            postRequest(ApiEndpoints.testBaseUrl + ApiEndpoints.initPath, hashMap, responseCallback, Boolean.valueOf(z));
        } else {
            postRequest(ApiEndpoints.baseUrl + ApiEndpoints.initPath, hashMap, responseCallback, Boolean.valueOf(z));
        }
    }

    /**
     * Returns whether a service with exactly this class name is among the running services the
     * system reports, false when none are reported.
     */
    public boolean isServiceRunning(Context context, String className) {
        // Only the first 100 entries are requested, and on recent Android versions this deprecated
        // call reports just the caller's own services.
        List runningServices = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(100);
        boolean found = false;
        if (runningServices == null) {
            return false;
        }
        if (runningServices.size() <= 0) {
            return false;
        }
        int i = 0;
        while (true) {
            // Linear scan that stops at the first class name equal to className; the comparison is
            // exact and case-sensitive.
            if (i >= runningServices.size()) {
                break;
            } else if (((ActivityManager.RunningServiceInfo) runningServices.get(i)).service.getClassName().toString().equals(className)) {
                found = true;
                break;
            } else {
                i++;
            }
        }
        return found;
    }

    /**
     * Reports a logout for the given uid and token, which, unlike the other account calls, come
     * from arguments rather than PaymentOrder.
     */
    public void uploadLogout(String uid, String token, SdkSettings gameConfig, ResponseCallback responseCallback, boolean z) {
        HashMap hashMap = new HashMap();
        hashMap.put("did", DeviceInfo.getAndroidId(this.context));
        hashMap.put("lang", DeviceInfo.getLanguage(this.context));
        hashMap.put("pid", gameConfig.getPlatformId());
        hashMap.put("gid", gameConfig.getGameId());
        hashMap.put("gameid", gameConfig.getGameId());
        hashMap.put("pkid", gameConfig.getExtData());
        hashMap.put("osid", "1");
        hashMap.put("code", DeviceInfo.getAppVersion(this.context));
        hashMap.put("appkey", gameConfig.getGameId());
        hashMap.put("sdkver", DeviceInfo.channelFrom(gameConfig));
        hashMap.put("cid", gameConfig.getChannelId());
        hashMap.put("areaid", gameConfig.getCpId());
        hashMap.put("aid", gameConfig.getAdId());
        hashMap.put("adtype", gameConfig.getCallbackUrl());
        hashMap.put("pdata", BaseLoginSdk.loginSign);
        hashMap.put("uid", uid);
        hashMap.put("token", token);
        SdkBase.logDebug("退出上传服务器" + hashMap);
        SdkBase.logDebugMap("退出上传服务器" + hashMap, hashMap);
        Properties props = CommonUtils.loadProperties(this.context, ApiEndpoints.productCode);
        if (props.get("test").equals("1")) {
            // This path is a literal string, so changing the logout path in ApiEndpoints does not
            // affect this request.
            postRequest(ApiEndpoints.testBaseUrl + "/sdk/user/logout", hashMap, responseCallback, Boolean.valueOf(z));
        } else {
            postRequest(ApiEndpoints.baseUrl + "/sdk/user/logout", hashMap, responseCallback, Boolean.valueOf(z));
        }
    }

    /**
     * Serializes a map to JSON through CommonUtils.mapToJson; reportLoginPerf uses it for its
     * nested gdata.
     */
    public static String serializeMap(HashMap hashMap) {
        return CommonUtils.mapToJson(hashMap);
    }

    /**
     * Account login built like loginTempAccount, adding area_code from getSignature, and posted to
     * loginPath.
     */
    public void uploadLogin(SdkSettings gameConfig, PaymentOrder paymentOrder, ResponseCallback responseCallback, boolean z) {
        HashMap hashMap = new HashMap();
        hashMap.put("did", DeviceInfo.getAndroidId(this.context));
        hashMap.put("lang", DeviceInfo.getLanguage(this.context));
        hashMap.put("pid", gameConfig.getPlatformId());
        hashMap.put("gid", gameConfig.getGameId());
        hashMap.put("gameid", gameConfig.getGameId());
        hashMap.put("pkid", gameConfig.getExtData());
        hashMap.put("osid", "1");
        hashMap.put("code", DeviceInfo.getAppVersion(this.context));
        hashMap.put("appkey", gameConfig.getGameId());
        hashMap.put("sdkver", DeviceInfo.channelFrom(gameConfig));
        hashMap.put("cid", gameConfig.getChannelId());
        hashMap.put("areaid", gameConfig.getCpId());
        hashMap.put("aid", gameConfig.getAdId());
        hashMap.put("adtype", gameConfig.getCallbackUrl());
        hashMap.put("pdata", BaseLoginSdk.loginSign);
        hashMap.put("account", paymentOrder.getOrderNo());
        hashMap.put("password", paymentOrder.getProductName());
        // The order's signature getter supplies the area code for phone-number logins.
        hashMap.put("area_code", paymentOrder.getSignature());
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("account", paymentOrder.getOrderNo());
            jSONObject.put("ip", gameConfig.getExtraInfo());
            jSONObject.put("gameid", paymentOrder.getNotifyUrl());
            jSONObject.put("pid", paymentOrder.getRemark());
            jSONObject.put("areaid", paymentOrder.getAmount());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same side effect as loginTempAccount: the account JSON becomes the nickname in the
        // shared settings.
        gameConfig.setNickname(jSONObject.toString());
        HashMap logMap = new HashMap(hashMap);
        logMap.remove("password");
        SdkBase.logDebug("登陆上传服务器" + logMap);
        SdkBase.logDebugMap("登陆上传服务器" + logMap, logMap);
        if (gameConfig.getTest() == 1) {
            postRequest(ApiEndpoints.testBaseUrl + ApiEndpoints.loginPath, hashMap, responseCallback, Boolean.valueOf(z));
        } else {
            postRequest(ApiEndpoints.baseUrl + ApiEndpoints.loginPath, hashMap, responseCallback, Boolean.valueOf(z));
        }
    }

    /**
     * Signed "online" statistics event built from explicit arguments instead of SdkSettings; it
     * ignores statInitialized and is gated by properties instead.
     */
    public void reportOnline(String platformId, String channelId, String adId, String gameId, String areaId, String adType, String appVersion, String pkid, String roleInfoJson, String loginSign, ResponseCallback responseCallback) {
        HashMap hashMap = new HashMap();
        hashMap.put("adtype", adType);
        hashMap.put("aid", adId);
        hashMap.put("appver", DeviceInfo.getAppVersion(this.context));
        hashMap.put("areaid", areaId);
        hashMap.put("cid", channelId);
        hashMap.put("did", DeviceInfo.getAndroidId(this.context));
        hashMap.put("gameid", gameId);
        hashMap.put("gdata", roleInfoJson);
        hashMap.put("gid", gameId);
        hashMap.put("lang", DeviceInfo.getLanguage(this.context));
        hashMap.put("osid", "1");
        hashMap.put("pid", platformId);
        hashMap.put("pdata", loginSign);
        hashMap.put("pkid", pkid);
        Date date = new Date(System.currentTimeMillis());
        hashMap.put("rectime", Long.valueOf(date.getTime()));
        // sdkver is the appVersion argument, while appver is still read from DeviceInfo, so the
        // two fields can differ.
        hashMap.put("sdkver", appVersion);
        hashMap.put("type", "online");
        ArrayList arrayList = new ArrayList();
        arrayList.add("adtype=" + adType + "&");
        arrayList.add("aid=" + adId + "&");
        arrayList.add("appver=" + DeviceInfo.getAppVersion(this.context) + "&");
        arrayList.add("areaid=" + areaId + "&");
        arrayList.add("cid=" + channelId + "&");
        arrayList.add("did=" + DeviceInfo.getAndroidId(this.context) + "&");
        arrayList.add("gameid=" + gameId + "&");
        arrayList.add("gdata=" + CommonUtils.urlEncode(roleInfoJson) + "&");
        arrayList.add("gid=" + gameId + "&");
        arrayList.add("lang=" + DeviceInfo.getLanguage(this.context) + "&");
        arrayList.add("osid=1&");
        arrayList.add("pdata=" + CommonUtils.urlEncode(loginSign) + "&");
        arrayList.add("pid=" + platformId + "&");
        arrayList.add("pkid=" + pkid + "&");
        arrayList.add("rectime=" + date.getTime() + "&");
        arrayList.add("sdkver=" + appVersion + "&");
        arrayList.add("type=online");
        String joinedParams = joinSortedParams(arrayList);
        // Same sign rule as reportInit: sorted text, "&", appKey, MD5; the list mirrors the map,
        // including the encoded gdata and pdata.
        hashMap.put("sign", md5(joinedParams + "&" + this.appKey));
        System.out.println("online---sign===" + joinedParams);
        Properties props = CommonUtils.loadProperties(this.context, ApiEndpoints.productCode);
        // The properties must hold "serverdebug" and "test" entries; "serverdebug" other than "1"
        // builds the report and sends nothing.
        if (props.get("serverdebug").equals("1")) {
            SdkBase.logDebug("统计角色在线单" + hashMap);
            if (props.get("test").equals("1")) {
                postRequest(ApiEndpoints.testBaseUrl + ApiEndpoints.monitorSavePath, hashMap, responseCallback, Boolean.valueOf(false));
                return;
            }
            postRequest(ApiEndpoints.baseUrl + ApiEndpoints.monitorSavePath, hashMap, responseCallback, Boolean.valueOf(false));
        }
    }
}
