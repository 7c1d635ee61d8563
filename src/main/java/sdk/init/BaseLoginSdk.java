/*
 * Ties login, account switching, payments, sharing and lifecycle events to one game-facing API. It
 * keeps session and configuration state in static fields that the init callbacks in this package
 * also read and write. Login starts at initSdk. InitCallback handles the reply and continues with
 * token login, temporary-account registration or a login dialog. Payments register an order with
 * the server, query the store product, launch the purchase and send each purchase back to the
 * server for verification, and every outcome is reported through loginListener. Orders that were
 * not delivered are retried from OrderStore on resume.
 */
package sdk.init;

import app.sdk.ResponseCallback;

import app.login.AccountLoginDialog;
import app.login.LoginDialog;
import app.login.TempAccountManager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.support.CustomerServiceDialog;
import app.support.MemberCenterDialog;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.appsflyer.AppsflyerUtil;
import com.google.android.gms.tasks.Task;

import app.review.BaseReviewInfo;
import app.review.ReviewException;
import app.review.ReviewManager;

import app.support2.FaqCategory;
import app.support2.FaqItem;
import app.support2.PaymentOrder;
import app.support2.ProductCache;
import app.support2.SdkSettings;
import app.support2.UserDetail;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import app.listener.AccountSelectListener;
import app.listener.DialogResultListener;
import app.api.LoginCallback;
import app.listener.LoginListener;
import app.api.LoginSdkApi;

import app.sdk3.SdkBase;
import app.sdk3.SdkImpl;

import app.sdk.SdkApiClient;

import app.dialog.MessageDialog;

import app.tip.TipDialog;

import app.ui.popup.BaseDialog;

import app.sdk2.ApiEndpoints;
import app.sdk2.CommonUtils;
import app.sdk2.NightModeUtils;

import billing.BillingManager;
import billing.PurchaseHelper;
import billing.PurchaseListener;

import sdk.data.OrderStore;
import sdk.data.PrefsUtil;

import prompt.ConfirmDialog;

import app.analytics.EventLogger;

import com.facebook.share.widget.ShareDialog;

import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;

import com.facebook.share.Sharer;

import com.facebook.FacebookDialog;

import app.login2.ThirdPartyLogin;

import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseLoginSdk implements LoginSdkApi {
    /**
     * Static, so every instance and the package's callbacks (InitCallback, UpdateDialogListener)
     * share one context, listener and settings object; each constructor call overwrites them.
     */
    protected static Context appContext;
    protected static LoginListener loginListener;
    public static SdkSettings gameConfig;
    /**
     * True from initSdk until the init reply is handled; InitCallback clears it on a failed or bad
     * reply, and tryAutoLogin and switchAccount clear it as well.
     */
    public static boolean initializing = false;

    protected static SdkApiClient apiClient;
    public static SdkInitializer sdkInitializer;

    /**
     * Stays "" until a good init reply, when InitCallback sets it from CommonUtils.buildParams; it
     * is then passed to the login and role reports.
     */
    public static String loginSign = "";
    /**
     * Filled by InitCallback with "name+code" entries, and replaced only when the server sends a
     * non-empty list.
     */
    public static List<String> countryCodes = new ArrayList<>();

    private static boolean firstRun = true;
    /**
     * Empty until uploadRoleInfo fills it. onResume tests server_id and role_name for null to
     * choose between querying pre-registered orders and retrying stored orders. The
     * pre-registration delivery paths call toString on its entries, so they need it filled first.
     */
    private static HashMap<String, Object> roleInfo = new HashMap<>();
    public static boolean isOnline = false;
    public static boolean isRelogin = false;
    public static boolean isDialogPending = false;

    private boolean isTestMode = false;
    private ProductCache productCache;

    private UserDetail userProfile;
    private SharedPreferences permissionPrefs;
    /**
     * InitCallback opens and writes these three preference files when a good init reply arrives.
     */
    SharedPreferences supportLoginPrefs;
    SharedPreferences forumPrefs;
    SharedPreferences deleteAccountPrefs;
    /**
     * Built lazily by errorHandler on its first message and reused for every later network error.
     */
    MessageDialog networkErrorDialog;

    /**
     * Replaced on each shareFacebook call; onActivityResult forwards results with request code
     * 100003 to it.
     */
    CallbackManager fbCallbackManager;
    private String pendingAccount = "";
    private String lastMessage = "";

    /**
     * The same PurchaseHelper and the same listener are used for every product query, purchase
     * launch and order query in this class, so all results arrive in BillingListener.
     */
    private PurchaseHelper purchaseManager = new PurchaseHelper();
    private BillingListener purchaseListener = new BillingListener();

    /**
     * Counts onResume calls on this instance; the debug flag is written only when the count equals
     * 10.
     */
    private int resumeCount = 0;
    /**
     * 1 routes network errors to onLogin; any other value routes them to onSwitchAccount.
     * initSdk overwrites it.
     */
    private int loginType = 1;

    /**
     * The static fields are assigned first because the log line reads gameConfig and the API
     * client is built on appContext. The billing manager is initialized with the same context
     * before any payment call.
     */
    public BaseLoginSdk(Context context, SdkSettings settings, LoginListener listener) {
        appContext = context;
        loginListener = listener;
        gameConfig = settings;

        SdkBase.logDebug("调用 初始化打印的信息sdk版本" + gameConfig.getAppVersionName() + "本地平台判断" + gameConfig.getPlatformId() + "游戏id" + gameConfig.getGameId() + "渠道号" + gameConfig.getChannelId() + "地区" + gameConfig.getCpId());
        apiClient = new SdkApiClient(appContext);
        sdkInitializer = new SdkInitializer(apiClient, context, gameConfig, listener);
        BillingManager.getInstance().initialize(appContext);
    }

    /**
     * Runs when the billing connection task completes. On failure the exception is cast to
     * ReviewException, so the connect task must only fail with that type; the listener then gets
     * code 2 and an empty bundle. On success appContext is cast to Activity, so the SDK must have
     * been built with an Activity.
     */
    private static void handleBillingTask(ReviewManager billingClientWrapper, Task<BaseReviewInfo> billingResultTask) {


        // Each branch reports to loginListener once: code 2 here on failure, or code 1 from
        // onBillingTaskDone after the launched flow completes.
        if (!billingResultTask.isSuccessful()) {
            ((ReviewException) billingResultTask.getException()).report();

            loginListener.onReview(2, new Bundle());
        } else {
            BaseReviewInfo billingResult = billingResultTask.getResult();

            Activity activity = (Activity) appContext;
            billingClientWrapper
                    .launchReviewFlow(activity, billingResult)
                    .addOnCompleteListener(taskDone -> onBillingTaskDone(taskDone));
        }
    }

    /**
     * Token login needs both the stored uid (PaymentOrder.uid) and the stored token
     * (PaymentOrder.loginToken). If either is empty, a temporary account is registered instead.
     */
    final void tryAutoLogin() {
        initializing = false;
        if ("".equals(PaymentOrder.loginToken) || "".equals(PaymentOrder.uid)) {
            showAccountDialog();

        } else {
            System.out.println("token不为空--自动登录");
            loginWithToken();
        }
    }

    /**
     * type 2 reports errors through onSwitchAccount; any other type uses onLogin. If INTERNET
     * is not granted (result other than 0, PERMISSION_GRANTED), the error is reported and a tip is
     * shown without opening the dialog.
     */
    final void showLoginDialog(Context context, int type) {
        System.out.println("登录类型---" + type);
        if (loginListener == null || gameConfig.getGameId() == null) {
            Bundle errorBundle = new Bundle();
            errorBundle.putString("errorMessage", "必要参数不能为空");
            if (type == 2) {
                loginListener.onSwitchAccount(2, errorBundle);
            } else {
                loginListener.onLogin(2, errorBundle);
            }
            return;
        }
        if (context.checkCallingOrSelfPermission(Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
            if (type == 2) {
                loginListener.onSwitchAccount(2, new Bundle());
            } else {
                loginListener.onLogin(2, new Bundle());
            }
            new TipDialog(context, CommonUtils.getResourceId("dmz_sdk_string_network_error", "string", context.getPackageName(), context)).show();
            return;
        }
        // A new LoginDialog is built on every call. setLoginType runs after show(), so the dialog
        // gets its type once it is already visible.
        isDialogPending = false;
        LoginDialog dialog = new LoginDialog(context, loginListener, gameConfig, apiClient);
        if (!dialog.isShowing()) {
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setLoginType(type);
        }
    }


    /**
     * The no-argument Handler constructor binds it to the looper of the thread that built this
     * instance. Every message shows the single network-error dialog whatever its what value is.
     * The dialog's result reports code 2 through sendErrorCallback, routed by the loginType from
     * the most recent initSdk call.
     */
    Handler errorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (networkErrorDialog == null) {
                networkErrorDialog = new MessageDialog(appContext,
                        new DialogResultListener() {
                    @Override
                    public void onResult(int resultCode, Bundle data) {
                        sendErrorCallback(loginListener, 2, "网络连接错误", loginType);
                    }
                }, CommonUtils.getResourceId("dmz_sdk_string_network_error", "string", appContext.getPackageName(), appContext),
                        CommonUtils.getResourceId("dmz_sdk_string_affirm", "string", appContext.getPackageName(), appContext));
            }
            // Not cancelable, so back presses and outside touches cannot close it without going
            // through its result listener.
            networkErrorDialog.setCancelable(false);
            networkErrorDialog.show();
        }
    };

    /**
     * Checks the stored token with the server. With status true it stores a summary of the reply
     * in gameConfig, updates PaymentOrder, reports the role info and calls onLogin(1). With status
     * false it falls back to the login dialog of type 1. A transport failure gives onLogin(2). A
     * reply that fails to parse is only logged, and the listener gets no callback.
     */
    private void loginWithToken() {
        SdkBase.logDebug("调用单平台自动登录");
        apiClient.checkToken(gameConfig, new ResponseCallback() {
            @Override
            public void onSuccess(String response) throws IOException {
                try {
                    // The time and memory figures are stored before the reply is parsed, so they
                    // are set even when the token turns out to be invalid.
                    Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                    gameConfig.setPayTime(curDate.getTime());
                    gameConfig.setLoginState(CommonUtils.getMemoryUsage(appContext));
                    JSONObject tokenResponse = new JSONObject(response);
                    if (tokenResponse.getBoolean("status")) {
                        gameConfig.setAdType("1");
                        JSONObject tokenData = tokenResponse.getJSONObject("data");
                        HashMap<String, Object> statusInfo = new HashMap<>();
                        HashMap<String, Object> userInfo = new HashMap<>();
                        statusInfo.put("status", tokenResponse.get("status"));
                        statusInfo.put("flag", tokenResponse.get("flag"));
                        statusInfo.put("url", tokenResponse.get("url"));
                        userInfo.put("uid", tokenData.get("uid"));
                        userInfo.put("account", tokenData.get("account"));
                        userInfo.put("token", tokenData.get("token"));
                        statusInfo.put("info", userInfo);
                        // The saved string is the map {status, flag, url, info:{uid, account,
                        // token}} serialized by CommonUtils.mapToJson.
                        String tokenJson = CommonUtils.mapToJson(statusInfo);
                        gameConfig.setToken(tokenJson);
                        SdkBase.logDebug("检查token成功--实现自动登录");
                        Bundle loginData = new Bundle();
                        // The bundle is filled from PaymentOrder before the lines below overwrite
                        // it. uid and token are therefore the values held when the check was made,
                        // and only is_guest comes from this reply.
                        loginData.putString("uid", PaymentOrder.uid);
                        loginData.putString("token", "" + PaymentOrder.loginToken);
                        loginData.putString("is_guest", "" + tokenData.getBoolean("is_guest"));
                        PaymentOrder.account = tokenData.getString("account");
                        PaymentOrder.uid = tokenData.getString("uid");
                        PaymentOrder.loginToken = tokenData.getString("token");
                        // Runs after PaymentOrder is updated and before onLogin, so roleInfo is
                        // already filled when the game receives the login callback.
                        uploadRoleInfo(apiClient, appContext, gameConfig, loginSign);
                        loginListener.onLogin(1, loginData);
                    } else {
                        SdkBase.logDebug("token无效--调用单平台界面登录");
                        showLoginDialog(appContext, 1);
                    }
                } catch (JSONException e) {
                    SdkBase.logError("检查token有效期接口解析异常了");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error, IOException e) {
                loginListener.onLogin(2, new Bundle());
            }
        }, true);
    }

    /**
     * Fills the static roleInfo, which onResume's order check and the delivery paths read. Every
     * role field is sent as "". The server's reply is ignored.
     */
    public void uploadRoleInfo(SdkApiClient apiClient, Context context, SdkSettings gameConfig, String loginSign) {

        // Writing "" for every key makes each key present. From then on onResume's null test takes
        // the retry branch, and the toString calls in the delivery paths find non-null values.
        roleInfo.put("uid", "");
        roleInfo.put("server_id", "");
        roleInfo.put("server_name", "");
        roleInfo.put("role_id", "");
        roleInfo.put("role_name", "");
        roleInfo.put("role_level", "");
        roleInfo.put("role_power", "");
        roleInfo.put("vip_level", "");

        apiClient.reportLogin(gameConfig, new ResponseCallback() {
            @Override
            public void onSuccess(String response) throws IOException {
            }

            @Override
            public void onFailure(String error, IOException e) {
            }
        }, loginSign, CommonUtils.roleInfoToJson(roleInfo));
    }

    /**
     * TempAccountManager handles the registration and its callbacks to loginListener. This method
     * also opens the "permissioninfos" preferences afterwards.
     */
    private void showAccountDialog() {
        TempAccountManager accountRegister = new TempAccountManager(appContext, loginListener, gameConfig, apiClient);
        accountRegister.registerTempAccount();
        permissionPrefs = appContext.getSharedPreferences("permissioninfos", Context.MODE_PRIVATE);
    }


    /**
     * Stores the type for the network-error route, marks initialization as running, and sends the
     * value from CommonUtils.getSignatureMd5 with the settings to verifyLogin. InitCallback then
     * continues with tryAutoLogin for type 1 or the type-2 login dialog for type 2.
     */
    public void initSdk(int type) {
        loginType = type;
        initializing = true;
        System.out.println("初始化监听值" + loginListener);
        String sign = CommonUtils.getSignatureMd5(appContext);
        apiClient.verifyLogin(sign, gameConfig, new InitCallback(this, type),true);
    }

    /**
     * Sends each order kept in OrderStore for server verification again. Entries whose orderId is
     * "yzc" go to the pre-registration endpoint with the current role fields and are limited by
     * checkNum 5. All others go to the regular endpoint with their stored order id and are limited
     * by checkNum 2. checkNum must parse as an integer or the loop throws, and the "yzc" branch
     * needs roleInfo filled.
     */
    private void retryUndeliveredOrders() {
        String retryLog = "进入发货失败重新补单步骤+uid=" + PaymentOrder.uid;
        System.out.println(retryLog);
        apiClient.reportStatError(apiClient.buildErrorReport(retryLog));

        // Copies the entries into a separate list, so saves and removals made later by the
        // callbacks do not change the list being iterated.
        List<HashMap> orderList = new ArrayList<>();
        List purcharseData = OrderStore.loadOrders(appContext);
        if (purcharseData != null && OrderStore.loadOrders(appContext).size() >= 1) {
            for (int i = 0; i < OrderStore.loadOrders(appContext).size(); i++) {
                orderList.add((HashMap) OrderStore.loadOrders(appContext).get(i));
            }
        }


        System.out.println("已消耗的补单列表---" + orderList);
        if (orderList.size() >= 1) {
            for (int i = 0; i < orderList.size(); i++) {
                if (orderList.get(i).get("orderId").equals("yzc")) {
                    String preOrderLog = "进入预注册发货失败重新发货的订单  uid=" + PaymentOrder.uid + "   商品id = " + orderList.get(i).get("productId");
                    System.out.println(preOrderLog);
                    apiClient.reportStatError(apiClient.buildErrorReport(preOrderLog));

                    // Example: a stored "4" gives tryNum 4, so the request goes out with num 5. A
                    // failed reply or a network error saves "5", and the next pass sends num 6,
                    // whose failure removes the entry. A stored "6" or higher is skipped without a
                    // request.
                    int tryNum = Integer.parseInt((String) orderList.get(i).get("checkNum"));
                    if (tryNum <= 5) {
                        HashMap<String, String> orderInfo = new HashMap<>();

                        orderInfo.put("purchaseToken", (String) orderList.get(i).get("purchaseToken"));
                        orderInfo.put("roleid", roleInfo.get("role_id").toString());
                        orderInfo.put("role", roleInfo.get("role_name").toString());
                        orderInfo.put("server", roleInfo.get("server_id").toString());
                        orderInfo.put("vipLevel", roleInfo.get("vip_level").toString());
                        orderInfo.put("roleLevel", roleInfo.get("role_level").toString());

                        orderInfo.put("productId", (String) orderList.get(i).get("productId"));

                        int num = tryNum + 1;
                        String serverId = (String) orderList.get(i).get("serverId");
                        String productId = (String) orderList.get(i).get("productId");
                        String purchaseToken = (String) orderList.get(i).get("purchaseToken");

                        apiClient.verifyGooglePurchasePre(gameConfig, orderInfo, new ResponseCallback() {
                            @Override
                            public void onSuccess(String response) throws IOException {
                                try {
                                    JSONObject payResponse = new JSONObject(response);
                                    JSONObject payData = payResponse.getJSONObject("data");
                                    String payStatus = payData.getString("buy");
                                    // buy "1" means the reward was delivered, so the "yzc" entry
                                    // is removed and the pre-registration event is logged to both
                                    // analytics libraries.
                                    if (payStatus.equals("1")) {
                                        System.out.println("预注册重发奖成功" + response);
                                        OrderStore.removeOrder(appContext, "yzc");
                                        Map<String, Object> eventValues = new HashMap<>();
                                        AppsflyerUtil.LogEvent(appContext, "iap_yzc_order", eventValues);
                                        Bundle eventBundle = new Bundle();
                                        EventLogger.logEvent(appContext, "iap_yzc_order", eventBundle);

                                    } else {
                                        System.out.println("预注册重发奖失败" + response);
                                        if (num <= 5) {
                                            // Saved again under the same "yzc" key with the raised
                                            // count, which the next retry pass reads back as
                                            // checkNum.
                                            OrderStore.saveOrder(appContext, "yzc", productId, purchaseToken, "1", serverId, "", String.valueOf(num));
                                        } else {
                                            OrderStore.removeOrder(appContext, "yzc");
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(String error, IOException e) {
                                System.out.println("预注册发奖失败");
                                if (num <= 5) {
                                    OrderStore.saveOrder(appContext, "yzc", productId, purchaseToken, "1", serverId, "", String.valueOf(num));
                                } else {
                                    OrderStore.removeOrder(appContext, "yzc");
                                }
                            }
                        }, false);
                    }

                } else {
                    String purchaseLog = "进入发货失败重新补单的订单  uid=" + PaymentOrder.uid + "   补单号 order = " + (String) ((HashMap) OrderStore.loadOrders(appContext).get(i)).get("orderId") + "  补单次数=" + (String) orderList.get(i).get("checkNum");
                    System.out.println(purchaseLog);
                    apiClient.reportStatError(apiClient.buildErrorReport(purchaseLog));

                    // Example: a stored "1" sends with num 2. A failed reply saves "2", and the
                    // next pass sends num 3, whose failed reply removes the order. A stored "3" or
                    // higher is skipped. A network error (onFailure) leaves the entry and its
                    // count as they were.
                    int tryNum = Integer.parseInt((String) orderList.get(i).get("checkNum"));
                    if (tryNum <= 2) {
                        System.out.println("进入发货补单重试流程");
                        HashMap<String, String> orderInfo = new HashMap<>();

                        String myorder = (String) orderList.get(i).get("orderId");
                        int num = tryNum + 1;

                        orderInfo.put("myorder", myorder);
                        orderInfo.put("productId", (String) orderList.get(i).get("productId"));
                        orderInfo.put("purchaseToken", (String) orderList.get(i).get("purchaseToken"));

                        // Read before the request so the callback can report this amount as
                        // revenue and can save the order again with the same value.
                        String revenueMoney = (String) orderList.get(i).get("revenvueMoney");
                        String serverId = (String) orderList.get(i).get("serverId");
                        String orderId = (String) orderList.get(i).get("orderId");
                        String productId = (String) orderList.get(i).get("productId");
                        String purchaseToken = (String) orderList.get(i).get("purchaseToken");

                        apiClient.verifyGooglePurchase(gameConfig, orderInfo, new ResponseCallback() {
                            @Override
                            public void onSuccess(String response) throws IOException {
                                try {
                                    JSONObject payResponse = new JSONObject(response);
                                    JSONObject payData = payResponse.getJSONObject("data");
                                    String payStatus = payData.getString("buy");
                                    // Both keys are read before the buy check, so a reply without
                                    // is_first_pay ends in the JSONException branch and no onPay
                                    // is sent. is_first_pay "2" adds the first-pay events to the
                                    // purchase events.
                                    String isFirstPay = payData.getString("is_first_pay");
                                    if (payStatus.equals("1")) {
                                        System.out.println("后端验证谷歌未发货订单补单成功--" + response);
                                        OrderStore.removeOrder(appContext, orderId);
                                        loginListener.onPay(1, new Bundle());
                                        String successLog = "进入发货失败重新补单---补单成功  uid=" + PaymentOrder.uid + "   补单号 order = " + orderId + "  补单次数=" + num;
                                        System.out.println(successLog);
                                        apiClient.reportStatError(apiClient.buildErrorReport(successLog));
                                        if (isFirstPay.equals("2")) {
                                            Map<String, Object> eventValues = new HashMap<>();
                                            eventValues.put("productId", productId);
                                            AppsflyerUtil.LogEvent(appContext, "af_first_pay", eventValues);
                                            Bundle eventBundle = new Bundle();
                                            EventLogger.logEvent(appContext, "af_first_pay", eventBundle);
                                        }
                                        Map<String, Object> revenueEvent = new HashMap<>();
                                        revenueEvent.put("af_revenue", revenueMoney);
                                        revenueEvent.put("af_currency", "USD");
                                        AppsflyerUtil.LogEvent(appContext, "af_purchase", revenueEvent);
                                        Bundle revenueBundle = new Bundle();
                                        revenueBundle.putString("value", revenueMoney);
                                        EventLogger.logEvent(appContext, "af_purchase", revenueBundle);
                                        Map<String, Object> successEvent = new HashMap<>();
                                        AppsflyerUtil.LogEvent(appContext, "af_payment_successful", successEvent);
                                        Bundle successBundle = new Bundle();
                                        EventLogger.logEvent(appContext, "af_payment_successful", successBundle);
                                    } else {
                                        String failLog = "进入发货失败重新补单---补单失败  uid=" + PaymentOrder.uid + "   补单号 order = " + orderId + "  补单次数=" + num;
                                        System.out.println(failLog);
                                        apiClient.reportStatError(apiClient.buildErrorReport(failLog));
                                        // Same cap as the check above: counts up to 2 are stored
                                        // again, and higher ones are dropped.
                                        if (num <= 2) {
                                            OrderStore.saveOrder(appContext, orderId, productId, purchaseToken, "1", serverId, String.valueOf(revenueMoney), String.valueOf(num));
                                        } else {
                                            OrderStore.removeOrder(appContext, orderId);
                                        }
                                        System.out.println("后端验证谷歌未发货补单失败--");
                                        loginListener.onPay(2, new Bundle());
                                        Map<String, Object> failEvent = new HashMap<>();
                                        AppsflyerUtil.LogEvent(appContext, "af_payment_failed", failEvent);
                                        Bundle failBundle = new Bundle();
                                        EventLogger.logEvent(appContext, "af_payment_failed", failBundle);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(String error, IOException e) {
                                String errorLog = "进入发货失败重新补单---补单错误  uid=" + PaymentOrder.uid + "   补单号 order = " + orderId + "  补单次数=" + num + "  error=" + error;
                                System.out.println(errorLog);
                                apiClient.reportStatError(apiClient.buildErrorReport(errorLog));
                                System.out.println("后端验证谷歌未发货补单失败--" + error);
                                loginListener.onPay(2, new Bundle());
                                Map<String, Object> failEvent = new HashMap<>();
                                AppsflyerUtil.LogEvent(appContext, "af_payment_failed", failEvent);
                                Bundle failBundle = new Bundle();
                                EventLogger.logEvent(appContext, "af_payment_failed", failBundle);
                            }
                        }, true);
                    }
                }
            }
        }
    }

    /**
     * Requires a logged-in session (non-empty PaymentOrder.loginToken). paymentInfo must contain
     * "googlePayType" and "server", or the success path throws. The order is registered with the
     * server first; only then is the product queried from Play Billing.
     */
    public void startPayment(Context context, HashMap<String, Object> paymentInfo, int payType, SdkSettings gameConfig) {
        System.out.println("我进入支付了-----");
        if ("".equals(PaymentOrder.loginToken) && loginListener != null) {
            Bundle loginBundle = new Bundle();
            loginBundle.putString("errorMessage", "未登录");
            loginListener.onPay(2, loginBundle);
            return;
        }
        if (appContext.checkCallingOrSelfPermission(Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
            System.out.println("请添加网络访问权限");
            new TipDialog(context, CommonUtils.getResourceId("dmz_sdk_string_network_error", "string", context.getPackageName(), context)).show();
            loginListener.onPay(2, new Bundle());
            return;
        }
        // These three entries are written into the caller's map, so payType and payName are always
        // sent as "2" whatever the caller put there.
        paymentInfo.put("payType", "2");
        paymentInfo.put("payName", "2");
        paymentInfo.put("packname", appContext.getPackageName());

        apiClient.uploadPayInfo(gameConfig, paymentInfo, new ResponseCallback() {
            @Override
            public void onSuccess(String response) throws IOException {
                try {
                    JSONObject payResponse = new JSONObject(response);
                    if (payResponse.getBoolean("status")) {
                        // The server returns the store product id (dev_goodsid) and the USD price.
                        // OrderID is optional and becomes "" when absent, and all three are handed
                        // to the product query along with the server value.
                        JSONObject paymentData = new JSONObject(response).getJSONObject("data");
                        String productId = paymentData.getString("dev_goodsid");
                        String price = paymentData.getString("usd_amount");
                        String orderId = "";
                        if (paymentData.has("OrderID")) {
                            orderId = paymentData.getString("OrderID");
                        }
                        // googlePayType "0" queries a one-time product ("inapp"); any other value
                        // queries a subscription ("subs").
                        if (paymentInfo.get("googlePayType").equals("0")) {
                            purchaseManager.queryProductDetails(purchaseListener, "inapp", orderId, paymentInfo.get("server").toString(), price, productId);
                        } else {
                            purchaseManager.queryProductDetails(purchaseListener, "subs", orderId, paymentInfo.get("server").toString(), price, productId);
                        }
                    } else {
                        String errorMessage = payResponse.getString("info");
                        // Code "10000" restarts the account flow through SdkImpl's switchAccount.
                        // Other errors are shown in a ConfirmDialog whose result is ignored, and
                        // neither path calls onPay.
                        if (payResponse.getString("code").equals("10000")) {
                            SdkImpl.getInstance().switchAccount(context);
                        } else {
                            ConfirmDialog confirmDialog = new ConfirmDialog(appContext,
                                    new DialogResultListener() {
                                @Override
                                public void onResult(int resultCode, Bundle data) {
                                }
                            }, "1", errorMessage);
                            if (!confirmDialog.isShowing()) {
                                confirmDialog.show();
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A reply that fails to parse ends the payment with onPay(2) and an
                    // "errorMessage" entry.
                    Bundle errorBundle = new Bundle();
                    errorBundle.putString("errorMessage", "支付失败");
                    loginListener.onPay(2, errorBundle);
                }
            }

            @Override
            public void onFailure(String error, IOException e) {
                System.out.println("支付失败了");
                new TipDialog(context, error).show();
                loginListener.onPay(2, new Bundle());
            }
        }, true);
    }

    /**
     * Without a login token it only shows a tip, and the listener is not called. Otherwise it
     * creates a ReviewManager, requests the flow info, and passes the wrapper with the finished
     * task to handleBillingTask, which launches the flow.
     */
    @Override
    public void connectBilling() {
        if ("".equals(PaymentOrder.loginToken) && loginListener != null) {
            Context context = appContext;
            new TipDialog(context, CommonUtils.getResourceId("dmz_sdk_string_not_login", "string", context.getPackageName(), appContext)).show();
            return;
        }
        ReviewManager billingClientWrapper = ReviewManager.create(appContext);
        billingClientWrapper
                .requestReviewFlow()
                .addOnCompleteListener(
                        billingReadyTask -> handleBillingTask(billingClientWrapper, billingReadyTask));
    }


    /**
     * Reads the properties file named by ApiEndpoints.productCode. isexit "1" sets the exit flag
     * passed to initSdkPlatform. test "1" turns on test mode with a new ProductCache. Any other
     * value, or a missing key, leaves both off. The subclass hook runs before the night-mode
     * reset.
     */
    @Override
    public void initialize(LoginListener listener) {
        System.out.println("我是初始化222222222222222222222222222222222222222222222");
        Properties config = CommonUtils.loadProperties(appContext, ApiEndpoints.productCode);
        String exitFlag = config.getProperty("isexit");
        boolean hasExit = false;
        String testFlag = config.getProperty("test");
        if ("1".equals(exitFlag)) {
            System.out.println("我是初始化33333333333333333333333333333333333333333333" + exitFlag);
            hasExit = true;
        }

        if ("1".equals(testFlag)) {
            isTestMode = true;
            productCache = new ProductCache();
        }
        initSdkPlatform(listener, hasExit);

        NightModeUtils.resetNightMode(appContext);
    }

    /**
     * Subclass hook for platform setup; enableExit is true only when the properties file sets
     * isexit to "1".
     */
    protected abstract void initSdkPlatform(LoginListener listener, boolean enableExit);

    /**
     * Needs a login token. Otherwise it opens a CustomerServiceDialog that does not close on
     * outside touches.
     */
    @Override
    public void showProfileDialog() {
        if ("".equals(PaymentOrder.loginToken) && loginListener != null) {
            Context context = appContext;
            new TipDialog(context, CommonUtils.getResourceId("dmz_sdk_string_not_login", "string", context.getPackageName(), appContext)).show();
            return;
        }
        CustomerServiceDialog customerDialog = new CustomerServiceDialog(appContext, loginListener, gameConfig, apiClient);
        if (!customerDialog.isShowing()) {
            customerDialog.show();
            customerDialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * The logout report receives uid and token as arguments before they are cleared below, so it
     * carries the outgoing account. Both reports ignore their results. The credentials are then
     * wiped in memory and in preferences, so the initSdk(2) that follows cannot log in by token.
     * Without an update prompt it ends in the type-2 login dialog, whose errors go to
     * onSwitchAccount.
     */
    @Override
    public void switchAccount(Context context) {
        isOnline = false;
        SdkBase.logDebug("切换账号");
        apiClient.toggleOnlineService(Boolean.FALSE, context, gameConfig, new ResponseCallback() {
            @Override
            public void onSuccess(String response) throws IOException {
            }

            @Override
            public void onFailure(String error, IOException e) {
            }
        });
        apiClient.uploadLogout(PaymentOrder.uid, PaymentOrder.loginToken, gameConfig, new ResponseCallback() {
            @Override
            public void onSuccess(String response) throws IOException {
            }

            @Override
            public void onFailure(String error, IOException e) {

            }
        }, false);

        isRelogin = false;
        PaymentOrder.uid = "";
        PaymentOrder.loginToken = "";
        PaymentOrder.account = "";

        PrefsUtil.put(context, "Uid", "");
        PrefsUtil.put(context, "Token", "");
        PrefsUtil.put(context, "Account", "");

        initializing = false;
        initSdk(2);
    }

    /**
     * Without a login token it only shows a tip. Otherwise it loads the profile through
     * fetchUserInfo.
     */
    @Override
    public void showAccountCenter() {
        if ("".equals(PaymentOrder.loginToken) && loginListener != null) {
            Context context = appContext;
            new TipDialog(context, CommonUtils.getResourceId("dmz_sdk_string_not_login", "string", context.getPackageName(), appContext)).show();
        } else {
            fetchUserInfo();
        }
    }

    /**
     * Loads the user profile. With status true it copies the data fields into a FaqCategory, turns
     * each thirdparty_list entry into one FaqItem, and opens MemberCenterDialog with the result,
     * replacing userProfile. With status false, or on a network failure, it opens
     * AccountLoginDialog instead. A missing key is only logged, and nothing opens.
     */
    private void fetchUserInfo() {
        apiClient.getUserInfo(gameConfig, new ResponseCallback() {
            @Override
            public void onSuccess(String response) throws IOException {
                try {
                    JSONObject info = new JSONObject(response);
                    boolean status = info.getBoolean("status");
                    if (status) {
                        SdkBase.logDebug("获取用户信息成功");
                        userProfile = new UserDetail();

                        userProfile.setStatus(status);
                        FaqCategory detail = new FaqCategory();

                        JSONObject userObj = info.getJSONObject("data");
                        detail.setTitle(userObj.getString("account"));
                        detail.setSubtitle(userObj.getString("uid"));
                        detail.setIconUrl(userObj.getString("phone"));
                        detail.setLinkUrl(userObj.getString("realname"));
                        detail.setType(userObj.getString("cardnum"));
                        detail.setHint(userObj.getString("safelevel"));
                        detail.setTip(userObj.getString("state"));
                        detail.setSummary(userObj.getString("unread_count"));

                        List<FaqItem> faqItems = new ArrayList<>();

                        JSONArray socialLinks = userObj.getJSONArray("thirdparty_list");
                        for (int i = 0; i < socialLinks.length(); i++) {
                            FaqItem item = new FaqItem();
                            item.setTitle(socialLinks.getJSONObject(i).getString("id"));
                            item.setAnswer(socialLinks.getJSONObject(i).getString("name"));
                            item.setImageUrl(socialLinks.getJSONObject(i).getString("shortname"));
                            item.setReplyTime(socialLinks.getJSONObject(i).getString("is_bound"));
                            item.setReplyContent(socialLinks.getJSONObject(i).getString("bound_id"));
                            faqItems.add(item);
                        }

                        detail.setFaqItems(faqItems);
                        userProfile.setDetail(detail);

                        MemberCenterDialog dialog = new MemberCenterDialog(userProfile, appContext, loginListener, gameConfig, apiClient);
                        if (!dialog.isShowing()) {
                            dialog.show();
                            dialog.setCanceledOnTouchOutside(false);
                        }
                    } else {
                        SdkBase.logDebug("token无效--调用单平台界面登录");
                        AccountLoginDialog loginDialog = new AccountLoginDialog(appContext, loginListener, gameConfig, apiClient);
                        if (!loginDialog.isShowing()) {
                            loginDialog.show();
                            loginDialog.setCanceledOnTouchOutside(false);
                        }
                    }
                } catch (JSONException e) {
                    SdkBase.logError("获取用户信息接口解析异常了");
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(String error, IOException e) {
                SdkBase.logDebug("网络错误————" + error);
                AccountLoginDialog loginDialog = new AccountLoginDialog(appContext, loginListener, gameConfig, apiClient);
                if (!loginDialog.isShowing()) {
                    loginDialog.show();
                    loginDialog.setCanceledOnTouchOutside(false);
                }
            }
        }, true);
    }

    /**
     * The login start time and a millisecond timestamp used as the order id are written to
     * gameConfig before the request is sent.
     */
    @Override
    public void thirdPartyLogin(String type,
                                String account, String token, String phone, LoginCallback loginCallback) {
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        gameConfig.setLoginTime(curDate.getTime());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss:SS");
        gameConfig.setOrderId(curDate.getTime() + "");
        gameConfig.setPayState(CommonUtils.getMemoryUsage(appContext));

        apiClient.uploadThirdPartyLogin(type, account, token, phone, gameConfig, new ResponseCallback() {
            // With status true the credentials go into PaymentOrder and preferences before
            // loginCallback.onSuccess, so code that reacts to the callback sees them; is_reg true
            // also logs the registration events. With status false the credentials are cleared,
            // the server's info text is stored in the token field, shown, and passed to
            // loginCallback.onFailure. reportLoginPerf runs after either outcome. A parse error
            // reaches neither callback.
            @Override
            public void onSuccess(String response) throws IOException {
                try {
                    Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                    gameConfig.setPayTime(curDate.getTime());
                    gameConfig.setLoginState(CommonUtils.getMemoryUsage(appContext));
                    JSONObject thirdPartyResponse = new JSONObject(response);
                    if (thirdPartyResponse.getBoolean("status")) {
                        gameConfig.setAdType("1");
                        JSONObject loginData = new JSONObject(response).getJSONObject("data");
                        HashMap<String, Object> statusInfo = new HashMap<>();
                        HashMap<String, Object> userInfo = new HashMap<>();
                        statusInfo.put("status", thirdPartyResponse.get("status"));
                        statusInfo.put("flag", thirdPartyResponse.get("flag"));
                        statusInfo.put("url", thirdPartyResponse.get("url"));
                        userInfo.put("uid", loginData.get("uid"));
                        userInfo.put("account", loginData.get("account"));
                        userInfo.put("token", loginData.get("token"));
                        statusInfo.put("info", userInfo);
                        String tokenJson = CommonUtils.mapToJson(statusInfo);
                        gameConfig.setToken(tokenJson);
                        Bundle loginBundle = new Bundle();
                        loginBundle.putString("uid", loginData.getString("uid"));
                        loginBundle.putString("token", loginData.getString("token"));
                        loginBundle.putString("is_guest", loginData.getString("is_guest"));
                        loginBundle.putString("account", loginData.getString("account"));

                        PaymentOrder.account = loginData.getString("account");
                        PaymentOrder.uid = loginData.getString("uid");
                        PaymentOrder.loginToken = loginData.getString("token");

                        PrefsUtil.put(appContext, "Uid", loginData.getString("uid"));
                        PrefsUtil.put(appContext, "Token", loginData.getString("token"));
                        PrefsUtil.put(appContext, "Account", loginData.getString("account"));
                        loginCallback.onSuccess(loginBundle);
                        if (loginData.getBoolean("is_reg")) {
                            Map<String, Object> eventValues = new HashMap<>();
                            AppsflyerUtil.LogEvent(appContext, "af_complete_registration", eventValues);
                            Bundle eventBundle = new Bundle();
                            EventLogger.logEvent(appContext, "af_complete_registration", eventBundle);
                        }
                        sdkInitializer.reportLoginInfo(apiClient, appContext, gameConfig, loginSign);
                    } else {
                        gameConfig.setAdType("0");
                        JSONObject errorResponse = new JSONObject(response);
                        String errorMessage = errorResponse.getString("info");
                        gameConfig.setToken("" + errorMessage);
                        PaymentOrder.loginToken = "";
                        PaymentOrder.account = "";
                        PaymentOrder.uid = "";
                        if (errorResponse.getString("code").equals("10000")) {
                            new TipDialog(appContext, errorMessage).show();
                        } else {
                            new TipDialog(appContext, errorMessage).show();
                        }
                        loginCallback.onFailure(errorMessage);
                    }
                    sdkInitializer.reportLoginPerf(apiClient, appContext, gameConfig, loginSign);
                } catch (JSONException e) {
                    e.printStackTrace();
                    System.out.println("三方登录异常");
                }
            }

            @Override
            public void onFailure(String error, IOException e) {
                loginCallback.onFailure(error);
            }
        }, true);
    }

    /**
     * context must be an Activity. Each call creates a new CallbackManager registered with request
     * code 100003, which onActivityResult uses to route the result back. An empty url falls back
     * to a fixed link. When the share dialog cannot show link content, nothing opens and the
     * listener is never called.
     */
    @Override
    public void shareFacebook(Context context, String url, AccountSelectListener listener) {
        System.out.println("打开fb分享框");
        fbCallbackManager = CallbackManager.Factory.create();
        FacebookDialog<ShareContent<?, ?>, Sharer.Result> shareDialog = new ShareDialog((Activity) context);
        shareDialog.registerCallback(fbCallbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onCancel() {
                System.out.println("fb分分享取消");
                listener.onError("分享取消");
            }

            @Override
            public void onError(FacebookException error) {
                System.out.println("fb分享错误" + error);
                listener.onError("分享错误" + error);
            }

            @Override
            public void onSuccess(Sharer.Result result) {
                System.out.println("fb分享成功--" + result);
                listener.onSelected(new Bundle());
            }
        }, 100003);

        if (url.equals("")) {
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                shareDialog.show(new ShareLinkContent.Builder().setContentUrl(Uri.parse("https://fackbook.com")).build());
            } else {
                System.out.println("fb没启动--链接为空");
            }

        } else {
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                shareDialog.show(new ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).build());
            } else {
                System.out.println("fb没启动--链接不为空");
            }
        }
    }

    /**
     * Reports code 1 as soon as the launched flow finishes, without reading the task's outcome.
     */
    private static void onBillingTaskDone(Task<Void> taskDone) {
        loginListener.onReview(1, new Bundle());
    }

    /**
     * Loads the last saved uid, token and account from preferences into PaymentOrder. initSdk(1)
     * and then tryAutoLogin can then try a token login with them before any dialog is shown.
     */
    @Override
    public void login(Context context) {
        isOnline = false;
        SdkBase.logDebug("登陆");
        apiClient.toggleOnlineService(Boolean.FALSE, context, gameConfig, new ResponseCallback() {
            @Override
            public void onSuccess(String response) throws IOException {
                System.out.println("统计不在线打点online---打点成功" + response);
            }

            @Override
            public void onFailure(String error, IOException e) {
                System.out.println("统计不在线打点online---打点失败" + error);
            }
        });
        isRelogin = false;
        SdkBase.logDebug("获取上次登录信息");
        PaymentOrder.uid = PrefsUtil.get(context, "Uid", "");
        PaymentOrder.loginToken = PrefsUtil.get(context, "Token", "");
        PaymentOrder.account = PrefsUtil.get(context, "Account", "");
        if (context == null) {
            SdkBase.logDebug("登陆context is null");
            return;
        } else {
            initSdk(1);
        }
    }

    /**
     * The click events are logged before the login check, so they fire even when the payment is
     * refused. Common parameters are added to the caller's map, and startPayment changes that same
     * map further.
     */
    @Override
    public void pay(Context context, HashMap<String, Object> paymentParams) {
        SdkBase.logDebug("支付");

        Map<String, Object> eventValues = new HashMap<>();
        AppsflyerUtil.LogEvent(context, "af_click_button", eventValues);
        Bundle eventBundle = new Bundle();
        EventLogger.logEvent(appContext, "af_click_button", eventBundle);
        if (PaymentOrder.loginToken.equals("")) {


            new TipDialog(appContext,  CommonUtils.getResourceId("dmz_sdk_string_not_login", "string", context.getPackageName(), context)).show();
            Bundle errorBundle = new Bundle();
            errorBundle.putString("errorMessage", "未登录");
            loginListener.onPay(2, errorBundle);
            return;
        }

        sdkInitializer.putCommonParams(paymentParams, gameConfig);
        startPayment(context, paymentParams, 3, gameConfig);
    }

    /**
     * Only code 2 produces a callback; other codes are ignored. loginType 1 uses onLogin;
     * anything else uses onSwitchAccount.
     */
    public void sendErrorCallback(LoginListener loginListener, int code, String message, int loginType) {
        Bundle errorBundle = new Bundle();
        if (code == 2) {
            errorBundle.putString("errorMessage", message);
            if (loginType == 1) {
                loginListener.onLogin(2, errorBundle);
            } else {
                loginListener.onSwitchAccount(2, errorBundle);
            }
        }
    }

    /**
     * Receives the results of the purchaseManager calls in this class: product lookups, purchase
     * updates and recorded purchases. It turns them into server verification requests, onPay
     * callbacks and analytics events.
     */
    private class BillingListener implements PurchaseListener {


        /**
         * A null or empty list is treated as a cancelled payment and reported with onPay(2) and
         * cancellation events. A non-empty list with no purchased item produces no callback here.
         */
        @Override
        public void onPurchasesUpdated(com.android.billingclient.api.BillingResult billingResult, List<Purchase> purchases) {

            System.out.println("购买消耗商品----");

            PurchaseListener.super.onPurchasesUpdated(billingResult, purchases);
            // A 1-based index of the current purchase, used only in the log lines.
            int position = 0;
            if (purchases != null && purchases.size() != 0) {
                for (Purchase purchaseItem : purchases) {

                    System.out.println("购买消耗商品----订单");
                    position++;

                    // 1 = purchased
                    if (purchaseItem.getPurchaseState() == 1) {
                        System.out.println("付款完成的订单才消耗");

                        System.out.println("正常流程下单Json=" + position + "---------getOriginalJson()=" + purchaseItem.getOriginalJson());
                        System.out.println("正常流程下单Products=" + position + "---------getProducts()=" + purchaseItem.getProducts());
                        System.out.println("正常流程下单Token=" + position + "---------getPurchaseToken()=" + purchaseItem.getPurchaseToken());

                        purchaseManager.handlePurchase(this, purchaseItem, "1");
                    }

                }
            } else {
                loginListener.onPay(2, new Bundle());
                SdkBase.logDebug("谷歌--取消支付");
                AppsflyerUtil.LogEvent(appContext, "af_cancellation_payment", new HashMap<>());
                EventLogger.logEvent(appContext, "af_cancellation_payment", new Bundle());
            }
        }


        /**
         * An empty paymentStatus selects pre-registration delivery, with transactionRef as the
         * product id and the current role fields. Otherwise paymentStatus is sent as the order id
         * ("myorder") together with the product id and the token. orderSource "1" or "2" only
         * changes the log text.
         */
        @Override
        public void onPurchaseRecorded(String orderSource, String purchaseToken, String originalJson, String userId, String paymentStatus, String transactionRef, double revenue, String currencyCode) {
            PurchaseListener.super.onPurchaseRecorded(orderSource, purchaseToken, originalJson, userId, paymentStatus, transactionRef, revenue, currencyCode);
            System.out.println("谷歌支付消费结束，处理自己的业务逻辑~~~order" + paymentStatus);

            String serverId = "";
            // This null check serves only this log line. The pre-registration branch below calls
            // toString on the roleInfo entries directly, so uploadRoleInfo must have run first.
            if (roleInfo.get("server_id") != null) {
                serverId = roleInfo.get("server_id").toString();
            }
            System.out.println("serverId--" + serverId);
            String logMessage = "进入发货步骤+uid=" + PaymentOrder.uid + "   serverId=" + serverId;
            System.out.println(logMessage);
            apiClient.reportStatError(apiClient.buildErrorReport(logMessage));

            if (TextUtils.isEmpty(paymentStatus)) {
                String preOrderLog = "进入预注册发货步骤+uid=" + PaymentOrder.uid + "   purchaseToken=" + purchaseToken;
                System.out.println(preOrderLog);
                apiClient.reportStatError(apiClient.buildErrorReport(preOrderLog));
                System.out.println("预注册发奖");
                HashMap<String, String> orderInfo = new HashMap<>();
                orderInfo.put("purchaseToken", purchaseToken);
                orderInfo.put("roleid", roleInfo.get("role_id").toString());
                orderInfo.put("role", roleInfo.get("role_name").toString());
                orderInfo.put("server", roleInfo.get("server_id").toString());
                orderInfo.put("vipLevel", roleInfo.get("vip_level").toString());
                orderInfo.put("roleLevel", roleInfo.get("role_level").toString());
                orderInfo.put("productId", transactionRef);
                apiClient.verifyGooglePurchasePre(gameConfig, orderInfo, new ResponseCallback() {
                    @Override
                    public void onSuccess(String response) throws IOException {
                        try {
                            JSONObject payResponse = new JSONObject(response);
                            JSONObject payData = payResponse.getJSONObject("data");
                            // Success removes any stored "yzc" entry. A failed reply or a network
                            // error only logs, which leaves such an entry for
                            // retryUndeliveredOrders.
                            if (payData.getString("buy").equals("1")) {
                                System.out.println("预注册发奖成功" + response);
                                OrderStore.removeOrder(appContext, "yzc");

                                Map<String, Object> eventValues = new HashMap<>();
                                AppsflyerUtil.LogEvent(appContext, "iap_yzc_order", eventValues);
                                Bundle eventBundle = new Bundle();
                                EventLogger.logEvent(appContext, "iap_yzc_order", eventBundle);
                            } else {
                                System.out.println("预注册发奖失败" + response);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String error, IOException e) {
                        System.out.println("预注册发奖失败");
                    }
                }, false);
            } else {
                String orderLog = "进入发货步骤+uid=" + PaymentOrder.uid + "   purchaseToken=" + purchaseToken + "   orginalJson=" + originalJson + "  1是正常下单发货，2是补单发货isReorder=" + orderSource;
                System.out.println(orderLog);
                apiClient.reportStatError(apiClient.buildErrorReport(orderLog));

                if (orderSource.equals("1")) {
                    System.out.println("正常内购下单发货");
                } else if (orderSource.equals("2")) {
                    System.out.println("付款未消耗补单发货");
                }

                HashMap<String, String> orderInfo = new HashMap<>();

                orderInfo.put("myorder", paymentStatus);
                orderInfo.put("productId", transactionRef);
                orderInfo.put("purchaseToken", purchaseToken);
                apiClient.verifyGooglePurchase(gameConfig, orderInfo, new ResponseCallback() {
                    @Override
                    public void onSuccess(String response) throws IOException {
                        try {
                            JSONObject payResponse = new JSONObject(response);
                            JSONObject payData = payResponse.getJSONObject("data");
                            String payStatus = payData.getString("buy");
                            String isFirstPay = payData.getString("is_first_pay");
                            // On buy "1" the OrderStore entry keyed by paymentStatus is removed
                            // after the success callback and events. On any other reply, or a
                            // network error, it is kept and onPay(2) is sent.
                            if (payStatus.equals("1")) {
                                String successLog = "进入发货成功步骤+uid=" + PaymentOrder.uid + "   purchaseToken=" + purchaseToken + "   orginalJson=" + originalJson + "  1是正常下单发货，2是补单发货isReorder=" + orderSource;
                                System.out.println(successLog);
                                apiClient.reportStatError(apiClient.buildErrorReport(successLog));

                                if (orderSource.equals("1")) {
                                    System.out.println("正常下单后端验证谷歌支付成功--" + response);
                                } else if (orderSource.equals("2")) {
                                    System.out.println("付款未消耗补单发货后端验证谷歌支付成功--" + response);
                                }

                            loginListener.onPay(1, new Bundle());

                                if (isFirstPay.equals("2")) {
                                    Map<String, Object> eventValues = new HashMap<>();
                                    eventValues.put("productId", transactionRef);

                                    AppsflyerUtil.LogEvent(appContext, "af_first_pay", eventValues);
                                    Bundle eventBundle = new Bundle();
                                    EventLogger.logEvent(appContext, "af_first_pay", eventBundle);
                                }
                                Map<String, Object> revenueEvent = new HashMap<>();
                                // Here revenue is the double from the purchase record, while the
                                // retry path sends the amount as its stored string.
                                revenueEvent.put("af_revenue", revenue);
                                revenueEvent.put("af_currency", "USD");
                                AppsflyerUtil.LogEvent(appContext, "af_purchase", revenueEvent);
                                Bundle revenueBundle = new Bundle();

                                revenueBundle.putString("value", String.valueOf(revenue));
                                EventLogger.logEvent(appContext, "af_purchase", revenueBundle);

                                Map<String, Object> successEvent = new HashMap<>();
                                AppsflyerUtil.LogEvent(appContext, "af_payment_successful", successEvent);
                                Bundle successBundle = new Bundle();
                                EventLogger.logEvent(appContext, "af_payment_successful", successBundle);
                                OrderStore.removeOrder(appContext, paymentStatus);
                            } else {
                                String failLog = "进入发货失败+uid=" + PaymentOrder.uid + "   purchaseToken=" + purchaseToken + "   orginalJson=" + originalJson + "  1是正常下单发货，2是补单发货isReorder=" + orderSource;
                                System.out.println(failLog);
                                apiClient.reportStatError(apiClient.buildErrorReport(failLog));

                                loginListener.onPay(2, new Bundle());

                                if (orderSource.equals("1")) {
                                    System.out.println("正常下单后端验证谷歌支付失败--" + response);
                                } else if (orderSource.equals("2")) {
                                    System.out.println("付款未消耗补单发货后端验证谷歌支付失败--" + response);
                                }

                            Map<String, Object> failEvent = new HashMap<>();
                                AppsflyerUtil.LogEvent(appContext, "af_payment_failed", failEvent);
                                Bundle failBundle = new Bundle();
                                EventLogger.logEvent(appContext, "af_payment_failed", failBundle);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String error, IOException e) {
                        String errorLog = "进入发货失败+uid=" + PaymentOrder.uid + "   purchaseToken=" + purchaseToken + "   orginalJson=" + originalJson + "  1是正常下单发货，2是补单发货isReorder=" + orderSource + "  error+" + error;
                        System.out.println(errorLog);
                        apiClient.reportStatError(apiClient.buildErrorReport(errorLog));

                        if (orderSource.equals("1")) {
                            System.out.println("正常下单后端验证谷歌支付失败--" + error);
                        } else if (orderSource.equals("2")) {
                            System.out.println("付款未消耗补单发货后端验证谷歌支付失败--" + error);
                        }
                        loginListener.onPay(2, new Bundle());
                        Map<String, Object> failEvent = new HashMap<>();
                        AppsflyerUtil.LogEvent(appContext, "af_payment_failed", failEvent);
                        Bundle failBundle = new Bundle();
                        EventLogger.logEvent(appContext, "af_payment_failed", failBundle);
                    }
                }, false);
            }
        }


        /**
         * Only the first returned product is launched, and appContext must be an Activity. A null
         * or empty result ends the payment with onPay(2) and a failed-payment event.
         */
        @Override
        public void onProductDetailsLoaded(List<ProductDetails> productDetails) {
            PurchaseListener.super.onProductDetailsLoaded(productDetails);
            if (productDetails == null || productDetails.size() <= 0) {
                System.out.println("谷歌查询---没有查询到相关产品~~~~");
                loginListener.onPay(2, new Bundle());
                Map<String, Object> failEvent = new HashMap<>();
                AppsflyerUtil.LogEvent(appContext, "af_payment_failed", failEvent);
                Bundle failBundle = new Bundle();
                EventLogger.logEvent(appContext, "af_payment_failed", failBundle);
            } else {
                purchaseManager.launchPurchaseFlow(this, (Activity) appContext, productDetails.get(0));
            }
        }


    }

    @Override
    public void onNewIntent(Intent intent) {
        SdkBase.logDebug("onNewIntent");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        SdkBase.logDebug("onWindowFocusChanged");
    }

    /**
     * Disconnects the shared billing connection that the constructor initialized.
     */
    @Override
    public void onDestroy() {
        SdkBase.logDebug("onDestroy");
        BillingManager.getInstance().disconnect();
    }

    @Override
    public void onPause() {
        SdkBase.logDebug("onPause");
    }

    /**
     * Each resume restarts the heartbeat and schedules a check of roleInfo 30 seconds later. While
     * roleInfo has no server_id and no role_name, only pre-registered orders are queried. Once it
     * is filled, stored orders are retried and unconsumed purchases are queried. The Handler posts
     * to the looper of the calling thread.
     */
    @Override
    public void onResume() {
        resumeCount++;
        // Uses == rather than >=, so the flag is written exactly once per instance, on the tenth
        // resume; commit writes it synchronously.
        if (resumeCount == 10) {
            SharedPreferences prefs = appContext.getSharedPreferences("zmsdk_prefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("isdebug", true);
            System.out.println(">>>>>>>>>>>>>>true");
            editor.commit();
        }
        SdkBase.logDebug("onResume");
        sdkInitializer.startHeartbeat();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (roleInfo.get("server_id") == null && roleInfo.get("role_name") == null) {
                    if (purchaseListener != null) {
                        System.out.println("查询掉单---");
                        purchaseManager.queryPreRegisteredOrders(purchaseListener, appContext);
                    } else {
                        System.out.println("查询未消耗订单的监听器是null");
                    }
                } else {
                    String logMessage = "进入onResume方法,玩家登录或进入游戏+uid=" + PaymentOrder.uid;
                    System.out.println(logMessage);
                    apiClient.reportStatError(apiClient.buildErrorReport(logMessage));
                    retryUndeliveredOrders();
                    if (purchaseListener != null) {
                        System.out.println("查询掉单---");
                        purchaseManager.queryUnconsumedPurchases(purchaseListener, appContext);
                    } else {
                        System.out.println("查询未消耗订单的监听器是null");
                    }
                }
            }
        }, 30000);

    }

    /**
     * Stops the heartbeat that onResume starts.
     */
    @Override
    public void onStop() {
        SdkBase.logDebug("onStop");
        sdkInitializer.stopHeartbeat();
    }

    @Override
    public void onStart() {
        SdkBase.logDebug("onStart");
    }

    @Override
    public void onRestart() {
        SdkBase.logDebug("onRestart");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SdkBase.logDebug("onRequestPermissionsResult");
    }

    /**
     * Request code 100002 goes to every open BaseDialog. Every result, whatever its code, also
     * goes to ThirdPartyLogin. 100003 goes to the share callbacks from shareFacebook, when a share
     * has been started.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SdkBase.logDebug("onActivityResult");

        if (requestCode == 100002) {
            for (BaseDialog dialog : BaseDialog.openDialogs) {
                dialog.onActivityResult(requestCode, resultCode, data);
            }
        }
        ThirdPartyLogin.getInstance().onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100003) {
            if (fbCallbackManager != null) {
                SdkBase.logDebug("facebook分享回调");
                fbCallbackManager.onActivityResult(requestCode, resultCode, data);
            } else {
                System.out.println("分享时--callbackManager为空");
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SdkBase.logDebug("onConfigurationChanged");
    }
}
