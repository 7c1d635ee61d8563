/*
 * Registers a temporary guest account and turns the reply into a logged-in session.
 * registerTempAccount sends the request through SdkApiClient. On success it stores a token JSON in
 * SdkSettings, copies uid, token and account into PaymentOrder statics and PrefsUtil, reports the
 * login, calls the LoginListener with code 1, and may save an image of the guest credentials built
 * by showGuestDialog and captureView. A failed request or an unreadable reply gives code 2, and a
 * false status switches account and shows the server's message. Two SharedPreferences files opened
 * in the constructor hold a first-screenshot flag and the login type.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.appsflyer.AppsflyerUtil;

import app.support2.SdkSettings;
import app.support2.PaymentOrder;

import app.sdk.SdkApiClient;
import app.sdk.ResponseCallback;
import app.sdk2.CommonUtils;
import app.sdk3.SdkBase;
import app.sdk3.SdkImpl;
import app.listener.LoginListener;
import sdk.init.BaseLoginSdk;
import app.analytics.EventLogger;
import app.tip.TipDialog;
import sdk.data.ImageSaver;
import sdk.data.PrefsUtil;

import java.io.IOException;
import java.sql.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TempAccountManager {

    private String appName;
    /**
     * account and recoveryCode are copied from the last successful reply; the parse-failure
     * handler reads account.
     */
    private String account;
    private String recoveryCode;
    private TextView appNameView;
    private TextView accountView;
    private TextView recoveryCodeView;
    private Context context;
    private LoginListener listener;
    private SdkApiClient api;
    private SdkSettings userStore;
    /**
     * Copied from the reply's is_reg on each successful registration.
     */
    private boolean isRegistered = false;
    /**
     * Holds isFirstSaveScreenShotFlag, which is "1" or absent until the first guest image is saved
     * and "2" after that.
     */
    private SharedPreferences screenshotPrefs;
    /**
     * Holds loginType, which a successful guest registration sets to "99".
     */
    private SharedPreferences loginPrefs;

    public TempAccountManager(Context context, LoginListener listener, SdkSettings userStore, SdkApiClient api) {
        this.context = context;
        this.listener = listener;
        this.userStore = userStore;
        this.api = api;
        //保存截图标记
        this.screenshotPrefs = context.getSharedPreferences("isFirstSaveScreenShot", Context.MODE_PRIVATE);
        //游客登录标记
        this.loginPrefs = context.getSharedPreferences("login_type", Context.MODE_PRIVATE);
    }

    /**
     * Renders a detached view into a bitmap: the view is measured at exactly w by h and laid out
     * at the origin, and its laid-out size then replaces w and h. A new ARGB_8888 bitmap starts
     * transparent, so it is filled white before drawing. At 4 bytes per pixel, a 1080 by 1920
     * capture holds 8,294,400 bytes.
     */
    public Bitmap captureView(View view, int w, int h) {
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        w = view.getWidth();
        h = view.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 登录打点统计
     */
    public void reportLoginEvent(SdkApiClient api, Context context, SdkSettings userStore, String sign) {
        // Only uid is filled, from PaymentOrder.uid; each server and role field is sent as an
        // empty string. The parameters hide the fields of the same names. The reply is only
        // printed, on success and on failure.
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", PaymentOrder.uid);
        params.put("server_id", "");
        params.put("server_name", "");
        params.put("role_id", "");
        params.put("role_name", "");
        params.put("role_level", "");
        params.put("role_power", "");
        params.put("vip_level", "");
        String role = CommonUtils.roleInfoToJson(params);
        //上送登录数据,打点
        api.reportLogin(userStore, new ResponseCallback() {

            @Override
            public void onSuccess(String responseData) throws IOException {
                System.out.println("login---打点成功" + responseData);
            }

            @Override
            public void onFailure(String msg, IOException e) {
                System.out.println("login---打点失败" + msg);
            }
        }, sign, role);
    }

    /**
     * 生成游客信息截图并保存
     */
    public void showGuestDialog(String account, String recoveryCode) {
        // 解析布局实例化控件
        LayoutInflater inflater = LayoutInflater.from(context);
        // Nothing is shown on screen: the layout is inflated with no parent, filled with the app
        // label, account and recovery code, captured at the display's size and handed to
        // ImageSaver along with the account.
        View saveContentView = inflater.inflate(CommonUtils.getResourceId("dmz_dialog_guest", "layout", context.getPackageName(), context), null, false);
        appName = context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
        appNameView = saveContentView.findViewById(CommonUtils.getResourceId("tv_appname", "id", context.getPackageName(), context));
        appNameView.setText(appName);
        accountView = saveContentView.findViewById(CommonUtils.getResourceId("tv_guest_account", "id", context.getPackageName(), context));
        accountView.setText(account);
        recoveryCodeView = saveContentView.findViewById(CommonUtils.getResourceId("tv_recovery_code", "id", context.getPackageName(), context));
        recoveryCodeView.setText(recoveryCode);
        //放入截图指定控件
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);
        // The display metrics are read through a cast to Activity, so context must be an Activity
        // here.
        Bitmap bitmap = captureView(saveContentView, metric.widthPixels, metric.heightPixels);
        ImageSaver.saveImage(context, bitmap, account);
    }

    /**
     * 注册打点
     */
    public void reportRegisterEvent(SdkApiClient api, Context context, SdkSettings userStore, String sign) {
        //注册
        api.reportLoginPerf(userStore, new ResponseCallback() {

            // Both callbacks are empty, so the outcome of this report is ignored.
            @Override
            public void onSuccess(String data) throws IOException {

            }

            @Override
            public void onFailure(String msg, IOException e) {

            }
        }, sign);
    }

    /**
     * 注册临时账号
     */
    public void registerTempAccount() {
        api.registerTempAccount(context, userStore, new ResponseCallback() {

            @Override
            public void onSuccess(String responseData) throws IOException {
                SdkBase.logDebug("临时账号注册成功");
                try {
                    // The java.sql.Date is built from the current millis and read straight back,
                    // so getTime equals System.currentTimeMillis() at that moment.
                    Date osDate = new Date(System.currentTimeMillis());
                    userStore.setPayTime(osDate.getTime());
                    //游戏内存大小
                    userStore.setLoginState(CommonUtils.getMemoryUsage(context));

                    // If status or info is missing, JSONException is thrown before either branch
                    // runs, so the catch handles it and the register report below is skipped.
                    JSONObject json = new JSONObject(responseData);
                    boolean status = json.getBoolean("status");
                    String msg = json.getString("info");
                    if (status) {
                        userStore.setAdType("1");
                        // The value stored as the token is a JSON string: status plus an info
                        // object holding token, uid, account, password, state and is_guest copied
                        // from data.
                        JSONObject data = new JSONObject(responseData).getJSONObject("data");
                        HashMap<String, Object> dic = new HashMap<String, Object>();
                        HashMap<String, Object> info = new HashMap<String, Object>();
                        dic.put("status", json.get("status"));
                        info.put("token", data.get("token"));
                        info.put("uid", data.get("uid"));
                        info.put("account", data.get("account"));
                        info.put("password", data.get("password"));
                        info.put("state", data.get("state"));
                        info.put("is_guest", data.get("is_guest"));
                        dic.put("info", info);
                        String userInfo = CommonUtils.mapToJson(dic);
                        userStore.setToken(userInfo);
                        Bundle initParams = new Bundle();
                        initParams.putString("uid", "" + data.getString("uid"));
                        initParams.putString("token", "" + data.getString("token"));
                        // is_guest goes in as the text "true" or "false".
                        initParams.putString("is_guest", "" + data.getBoolean("is_guest"));
                        PaymentOrder.account = data.getString("account");
                        // The uid must be set before reportLoginEvent, which
                        // reads it as "uid".
                        PaymentOrder.uid = data.getString("uid");
                        PaymentOrder.loginToken = data.getString("token");


                        // The same uid, token and account are saved through PrefsUtil under the
                        // keys Uid, Token and Account.
                        PrefsUtil.put(context, "Uid", data.getString("uid"));
                        PrefsUtil.put(context, "Token", data.getString("token"));
                        PrefsUtil.put(context, "Account", data.getString("account"));

                        //注册成功接口打点
                        reportLoginEvent(api, context, userStore, BaseLoginSdk.loginSign);

                        // Listener codes: 1 on a successful registration, 2 on request failure or
                        // an unreadable reply. A false status calls logout instead and never
                        // reaches the listener.
                        listener.onLogin(1, initParams);
                        // recoverycode and is_reg are read only after the listener has been called
                        // with code 1. If either is missing, the catch finds account set and sends
                        // no code 2.
                        account = data.getString("account");
                        recoveryCode = data.getString("recoverycode");
                        isRegistered = data.getBoolean("is_reg");
                        // When is_reg is true, the completion event is logged to both AppsFlyer
                        // and EventLogger, and the credential image is saved every time.
                        if (isRegistered) {
                            AppsflyerUtil.LogEvent(context, "af_complete_registration", new HashMap<>());
                            EventLogger.logEvent(context, "af_complete_registration", new Bundle());
                            showGuestDialog(account, recoveryCode);
                        } else {
                            //判断是不是第一次点击游客账号登录,保存截屏
                            String firstFlag = context.getSharedPreferences("isFirstSaveScreenShot",
                                    Context.MODE_PRIVATE).getString("isFirstSaveScreenShotFlag", "1");
                            // When is_reg is false, the image is saved only while the flag is "1",
                            // its default when absent. The flag then becomes "2", so later replies
                            // skip the image.
                            if (firstFlag.equals("1")) {
                                showGuestDialog(account, recoveryCode);
                                SharedPreferences.Editor editor = screenshotPrefs.edit();
                                editor.putString("isFirstSaveScreenShotFlag", "2");
                                editor.commit();
                            }
                        }
                        //保存登录标记
                        //注册时登录的是游客账号,节点标记为99
                        SharedPreferences.Editor editor = loginPrefs.edit();
                        editor.putString("loginType", "99");
                        editor.commit();
                        //保存游客账号信息
                        PrefsUtil.saveAccount(context, PaymentOrder.uid, account, recoveryCode, data.getBoolean("is_guest"), "0");
                    } else {
                        // The text shown is the reply's info field, read before the status branch.
                        SdkImpl.getInstance().switchAccount(context);
                        new TipDialog(context, msg).show();
                    }

                    // Runs after either status branch, but not when parsing throws before reaching
                    // it.
                    reportRegisterEvent(api, context, userStore, BaseLoginSdk.loginSign);

                } catch (JSONException e) {
                    e.printStackTrace();
                    System.out.println("临时注册账号解析异常");
                    // account is set only after the login was reported with code 1.
                    if (account == null) {
                        listener.onLogin(2, new Bundle());
                    }
                }
            }

            @Override
            public void onFailure(String msg, IOException e) {
                System.out.println("注册临时账号超时了");
                // A request failure gives code 2 with an empty Bundle and changes no stored
                // session data.
                listener.onLogin(2, new Bundle());
            }
        }, true);


    }
}
