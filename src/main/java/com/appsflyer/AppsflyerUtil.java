/*
 * Wraps the AppsFlyer SDK behind a switch in the product properties: LogEvent and init reload the
 * properties through CommonUtils and do nothing unless isOpenAppsflyer is "1". init logs a startup
 * event, registers a deep-link listener and a conversion listener, then initializes and starts the
 * SDK. The deep-link listener writes an id into the static map under roleId, and getDeepLinkResult
 * hands that map out. openInvite builds an invite link that carries the caller's uid in
 * deep_link_sub2, the same key the listener reads back, and opens a share chooser with it.
 */
package com.appsflyer;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import app.sdk2.ApiEndpoints;
import app.sdk2.CommonUtils;

import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;
import com.appsflyer.share.LinkGenerator;
import com.appsflyer.share.ShareInviteHelper;
import com.dmzsdkmodel.msdk.api.sdk.DMZAplication;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;

import org.json.JSONObject;

public class AppsflyerUtil {


    private static Properties prop;
    private static Context mContext;
    /**
     * Shared by init, the deep-link listener and getDeepLinkResult; it is null until init runs,
     * and from then on it has a roleId key that the listener overwrites.
     */
    private static HashMap<String, Object> map = null;
    public static final String AF_SDK_PULL = "af_sdk_pull";
    public static final String AF_CLICK_BUTTON = "af_click_button";
    public static final String AF_CLIENT_STARTUP = "af_client_startup";
    public static final String AF_LOGIN = "af_login";
    public static final String AF_COMPLETE_REGISTRATION = "af_complete_registration";
    public static final String AF_LOGIN_SURVICE = "af_login_survice";
    public static final String AF_CANCELLATION_PAYMENT = "af_cancellation_payment";//取消支付回传
    public static final String AF_FIRST_PAY = "af_first_pay";//首次充值 used to track the first in app purchase performed
    public static final String AF_GO_DISCORD = "af_go_discord";//用户点击Discord回传
    public static final String AF_GO_FACEBOOK = "af_go_facebook";//用户点击Facebook回传

    public static final String AF_PAYMENT_SUCCESSFUL = "af_payment_successful";//用户充值成功回传
    public static final String AF_PAYMENT_FAILED = "af_payment_failed";//用户充值失败回传

    public static final String AF_IAP_YZC = "iap_yzc";
    public static final String AF_IAP_YZC_ORDER = "iap_yzc_order";

    public static final String AF_PURCHASE = "af_purchase";

    public AppsflyerUtil(Context context) {
        mContext = context;
    }

    /**
     * The properties are reloaded on every call, so the isOpenAppsflyer switch takes effect
     * without calling init again; a missing key defaults to "0" and the event is dropped without a
     * message. The listener only prints success or failure with the event name, and nothing is
     * retried.
     */
    public static void LogEvent(Context mcontext, final String eventName, Map<String, Object> eventValues) {
        prop = CommonUtils.loadProperties(mcontext, ApiEndpoints.productCode);
        String isOpenAf = prop.getProperty(
                "isOpenAppsflyer", "0");
        if (isOpenAf.equals("1")) {
            AppsFlyerLib.getInstance().logEvent(mcontext, eventName, eventValues, new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    System.out.println("my_af" + eventName + "打点成功");
                }

                @Override
                public void onError(int i, @NonNull String s) {
                    System.out.println("my_af" + eventName + "打点失败");
                }
            });
        }

    }

    /**
     * Returns the live shared map, not a copy, so a caller's changes show up in later calls;
     * before init it builds a throwaway map whose roleId is empty.
     */
    public static HashMap<String, Object> getDeepLinkResult() {
        HashMap<String, Object> result = map;
        if (result == null) {
            result = new HashMap<String, Object>();
            result.put("roleId", "");
            System.out.println("获取到的标识符--为空");
        }
        return result;
    }


    /**
     * The startup event goes out first through LogEvent, which checks the switch on its own, and
     * the map is reset to an empty roleId even when AppsFlyer is switched off.
     */
    public static void init(final Context mContext) {
        LogEvent(mContext, AF_CLIENT_STARTUP, new HashMap<>());
        map = new HashMap<String, Object>();
        map.put("roleId", "");
        prop = CommonUtils.loadProperties(mContext, ApiEndpoints.productCode);
        String isOpenAf = prop.getProperty(
                "isOpenAppsflyer", "0");
        if (isOpenAf.equals("1")) {

            String Af_key = prop.getProperty(
                    "AF_DEV_KEY", "");
            String AF_ONE_LINK_KEY = prop.getProperty(
                    "AF_ONE_LINK_KEY", "");

            // Without a dev key no listener is registered and the SDK is neither initialized nor
            // started; the printed message asks for AF_DEV_KEY to be set.
            if (Af_key.equals("")) {
                System.out.println("请在ZSmultil文件设置AF_DEV_KEY的值");
                return;
            } else {
                System.out.println("Af_key=" + Af_key);
            }
            // A missing one-link key skips only the invite link setup and the deep-link
            // subscription; init and start below still run.
            if (AF_ONE_LINK_KEY.equals("")) {
                System.out.println("请在ZSmultil文件设置AF_ONE_LINK_KEY的值");
            } else {
                System.out.println("AF_ONE_LINK_KEY=" + AF_ONE_LINK_KEY);
                AppsFlyerLib.getInstance().setAppInviteOneLink(AF_ONE_LINK_KEY);
                AppsFlyerLib.getInstance().subscribeForDeepLink(new DeepLinkListener() {
                    @Override
                    public void onDeepLinking(@NonNull DeepLinkResult deepLinkResult) {
                        // roleId becomes "2" as soon as any callback arrives, so NOT_FOUND, an
                        // error, or a deep link whose toString throws leaves it at "2" rather than
                        // empty.
                        map.put("roleId", "2");
                        System.out.println("获取到了" + deepLinkResult.getStatus());
                        DeepLinkResult.Status dlStatus = deepLinkResult.getStatus();
                        if (dlStatus == DeepLinkResult.Status.FOUND) {
                            System.out.println("Deep link found");
                        } else if (dlStatus == DeepLinkResult.Status.NOT_FOUND) {
                            System.out.println("Deep link not found");
                            return;
                        } else {
                            DeepLinkResult.Error dlError = deepLinkResult.getError();
                            System.out.println("There was an error getting Deep Link data: " + dlError.toString());

                            return;
                        }

                        // Deep link object
                        DeepLink deepLinkObj = deepLinkResult.getDeepLink();

                        // toString on a null deep link throws, and the catch serves as the null
                        // check, returning before isDeferred is called.
                        try {
                            System.out.println("The DeepLink data is: " + deepLinkObj.toString());
                        } catch (Exception e) {
                            System.out.println("DeepLink data came back null");
                            return;
                        }

                        if (deepLinkObj.isDeferred()) {
                            System.out.println("This is a deferred deep link");
                        } else {
                            System.out.println("This is a direct deep link");
                        }

                        // Any exception inside this block is only printed, so roleId keeps
                        // whichever value was last put before the throw.
                        try {
                            // The Deep Link data
                            String deepLinkValue = deepLinkObj.getDeepLinkValue();

                            // Additional Parameters - deep link object
                            JSONObject clickEvent = deepLinkObj.getClickEvent();

                            //这里把游戏角色信息存好
                            map.put("roleId", deepLinkObj.getStringValue("deep_link_sub2"));
                            // The click event decides the final roleId. If it has deep_link_sub2,
                            // roleId takes that value: an invite built by openInvite with uid
                            // "1001" gives "1001". Otherwise roleId is set to empty.
                            if (clickEvent.has("deep_link_sub2")) {
                                String referrerID = deepLinkObj.getStringValue("deep_link_sub2");
                                System.out.println("The referrerID is: " + referrerID);

                                map.put("roleId", referrerID);

                            } else {
                                map.put("roleId", "");
                                System.out.println("deep_link_sub2/Referrer ID not found");
                            }

                            // deep_link_value is only logged; when both sources are empty the
                            // method returns early, but roleId has already been stored above.
                            if (deepLinkValue == null || deepLinkValue.equals("")) {
                                System.out.println("deep_link_value returned null");
                                // Try reading deep_link_value from clickEvent
                                deepLinkValue = deepLinkObj.getStringValue("deep_link_value");
                                if (deepLinkValue == null || deepLinkValue.equals("")) {
                                    System.out.println("could not find deep_link_value");
                                    return;
                                } else {
                                    System.out.println("deep_link_value is " + deepLinkValue + ". This is an old link");
                                }
                            }

                            System.out.println("The DeepLink will route to: " + deepLinkValue);
                        } catch (Exception e) {
                            System.out.println("There's been an error: " + e.toString());
                        }
                    }
                });
            }

            // The conversion listener only prints attribution data; a payload missing af_status,
            // or a non-organic one missing is_first_launch, makes requireNonNull throw
            // NullPointerException.
            AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
                @Override
                public void onConversionDataSuccess(Map<String, Object> data) {
                    for (String attrName : data.keySet()) {
                        System.out.println("Conversion attribute: " + attrName + " = " + data.get(attrName));
                    }

                    String status = Objects.requireNonNull(data.get("af_status")).toString();

                    if (status.equals("Non-organic")) {
                        if (Objects.requireNonNull(data.get("is_first_launch")).toString().equals("true")) {
                            System.out.println("Conversion: First Launch");
                        } else {
                            System.out.println("Conversion: Not First Launch");
                        }
                    } else {
                        System.out.println("Conversion: This is an organic install.");
                    }
                }

                @Override
                public void onAppOpenAttribution(Map<String, String> data) {
                    System.out.println("onAppOpenAttribution: This is fake call.");
                }

                @Override
                public void onAttributionFailure(String errorMessage) {
                    System.out.println("error onAttributionFailure : " + errorMessage);
                }

                @Override
                public void onConversionDataFail(String errorMessage) {
                    System.out.println("error getting conversion data: " + errorMessage);
                }
            };

            // Both calls use DMZAplication's context, not the parameter, which serves only for
            // loading properties and logging the startup event; init registers the key and the
            // conversion listener, and start then sends the launch and reports the result.
            AppsFlyerLib.getInstance().init(Af_key, conversionDataListener, DMZAplication.getContext());
            AppsFlyerLib.getInstance().start(DMZAplication.getContext(), Af_key, new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    System.out.println("Launch sent successfully, got 200 response code from server");
                }

                @Override
                public void onError(int i, @NonNull String s) {
                    System.out.println(
                            "Launch failed to be sent:\n" +
                                    "Error code: " + i + "\n"
                                    + "Error description: " + s);
                }
            });
        }

    }


    //拉起邀请好友邀请码页面
    public static void openInvite(final Context context, String referrerUid, String referrerNikeId) {
        // The link is built with the DMZAplication context. The context parameter is used
        // only to launch the share chooser.
        LinkGenerator linkGenerator = ShareInviteHelper.generateInviteUrl(DMZAplication.getContext());

        linkGenerator.addParameter("deep_link_value", referrerNikeId);//deep_link_value要传玩家的昵称
        // deep_link_sub2 is the key that init's deep-link listener copies into roleId.
        linkGenerator.addParameter("deep_link_sub2", referrerUid);//这里传玩家的UID

        // On success the generated link becomes the text of a plain-text send intent, shown
        // through a chooser with an empty title; on error the message is only printed and nothing
        // is shown.
        LinkGenerator.ResponseListener listener = new LinkGenerator.ResponseListener() {
            @Override
            public void onResponse(String s) {
                System.out.println("Share invite link: " + s);

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, s);
                startActivityTracked(context, Intent.createChooser(shareIntent, ""));
            }

            // Starts the activity after reporting it to SafeDK's ad-click detection
            private void startActivityTracked(Context target, Intent intent) {
                Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
                // A null intent is logged above but never started.
                if (intent == null) {
                    return;
                }
                BrandSafetyUtils.detectAdClick(intent, "com.appsflyer");
                target.startActivity(intent);
            }

            @Override
            public void onResponseError(String s) {
                System.out.println("onResponseError called" + s);
            }
        };
        // The link arrives through the listener, and the af_invite event below is logged whether
        // or not link generation succeeds.
        linkGenerator.generateLink(DMZAplication.getContext(), listener);

        HashMap<String, String> eventValue = new HashMap<>();
        // The uid goes out as referrerId, the same value placed in deep_link_sub2.
        eventValue.put("referrerId", referrerUid);
        ShareInviteHelper.logInvite(DMZAplication.getContext(), "af_invite", eventValue);

    }

}
