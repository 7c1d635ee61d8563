/*
 * Builds the account-center dialog: it shows the user's ID, the bind state of the phone, email,
 * Facebook and Google rows, optional community links, and buttons that hand off to other account
 * dialogs. onCreate applies the theme and layout and opens four SharedPreferences files. It then
 * runs bindViews, which finds the views and sets their visibility and greyed state from those
 * preferences and from userSession, and then bindListeners, which wires the clicks. The Facebook
 * and Google rows chain a third-party login, a bindAccount request and a getUserInfo request, and
 * only that last reply greys the row and saves the bound ID through PrefsUtil. The phone, email,
 * delete, order-record and customer-service buttons dismiss this dialog and open another one built
 * from the same listener, settings and API client.
 */
package app.support;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appsflyer.AppsflyerUtil;
import com.safedk.android.utils.Logger;

import app.account.AccountHandler;
import app.api.LoginCallback;
import app.listener.LoginListener;
import app.base.BaseDialog;
import app.callback.ApiCallback;
import app.login2.ThirdPartyLogin;
import app.sdk.ResponseCallback;
import app.sdk.SdkApiClient;
import app.sdk2.CommonUtils;
import app.sdk3.SdkImpl;
import app.sdk3.SdkBase;
import app.support2.PaymentOrder;
import app.support2.SdkSettings;
import app.support2.UserDetail;
import app.tip.TipDialog;
import sdk.data.PrefsUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The generic arguments tie this dialog to AccountHandler as its presenter type. Implementing
 * ApiCallback lets that presenter report back to it, and only onFailure does anything with the
 * report.
 */
public class MemberCenterDialog extends BaseDialog<ApiCallback, AccountHandler> implements ApiCallback {

    /**
     * Buttons found in bindViews. redBtn only has its visibility set, from getSummary().
     */
    private Button changeAccountBtn, deleteAccountBtn, customerCenterBtn, orderCheckBtn, redBtn;
    private ImageView closeIcon, fbIcon, discordIcon, youtubeIcon, googleLogo;

    private Context context;
    /**
     * Session data read by bindViews and bindListeners. getSubtitle() is the displayed and copied
     * ID, getSummary() drives redBtn, and getFaqItems() items 1, 2, 3 and 6 drive the Facebook,
     * Google, email and phone rows. The list must hold at least seven items, or get(6) throws
     * IndexOutOfBoundsException.
     */
    private UserDetail userSession;
    private TextView titleText, idText, emailText, phoneText, fbBindText, googleBindText, communityTitle;
    /**
     * Passed unchanged to every follow-up dialog opened from here.
     */
    private LoginListener accountInfo;

    private SdkSettings appInfo;
    /**
     * Client for the bindAccount and getUserInfo requests; it is also handed to the follow-up
     * dialogs.
     */
    private SdkApiClient accountApi;
    private RelativeLayout emailLayout, phoneLayout, fbLayout, googleLayout;
    private LinearLayout fbGoogleLayout;
    private View communityLine;

    /**
     * Opened in onCreate from the files head_number_list, forum_list, support_login and
     * delete_account_flag. They are null before that, so bindViews may only run after onCreate has
     * set them.
     */
    private SharedPreferences headNumberPrefs, forumPrefs, supportLoginPrefs, deleteAccountPrefs;

    /**
     * Set by createPresenter to an AccountHandler bound to this dialog.
     */
    private AccountHandler presenter;

    /**
     * Stores the collaborators only. No view exists until onCreate inflates the layout, so every
     * view field stays null until then. The bind callbacks cast context to Activity, so it must be
     * an Activity for those paths.
     */
    public MemberCenterDialog(UserDetail userSession, Context context, LoginListener loginListener, SdkSettings appBasicInfo, SdkApiClient api) {
        super(context);
        this.context = context;
        this.accountInfo = loginListener;
        this.appInfo = appBasicInfo;
        this.accountApi = api;
        this.userSession = userSession;
    }

    /**
     * Attaches click handlers to the views that bindViews found. It must run after bindViews, or
     * each setOnClickListener call hits a null field.
     */
    private void bindListeners() {
        idText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the raw subtitle without the "ID: " prefix shown on screen. For a
                // subtitle of 12345, the view reads "ID: 12345" and the clipboard receives
                // "12345".
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                android.content.ClipData clip = android.content.ClipData.newPlainText("label", userSession.getData().getSubtitle());
                clipboard.setPrimaryClip(clip);
                new TipDialog(context, CommonUtils.getResourceId("dmz_sdk_string_replicating_success", "string", context.getPackageName(), context)).show();
            }
        });
        changeAccountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this dialog first, then hands the same context to SdkImpl.switchAccount.
                dismiss();
                SdkImpl.getInstance().switchAccount(context);
            }
        });

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        fbBindText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Binding needs a successful Facebook login first; the trailing "0" is passed
                // through to loginWithFacebook as is. A failed login only logs and shows the
                // bind-failed tip, and the row stays enabled.
                ThirdPartyLogin.getInstance().loginWithFacebook(context, new LoginCallback() {

                    @Override
                    public void onFailure(String msg) {
                        SdkBase.logDebug("绑定fb账号前登录失败");
                        new TipDialog(context, CommonUtils.getResourceId("dmz_sdk_string_binding_fail", "string", context.getPackageName(), context)).show();
                    }

                    // The login Bundle is not read. The bind request uses the static
                    // PaymentOrder.thirdPartyUserId, with type "2", which is the same code the
                    // support_login "facebook" key must hold for this row to show and the type
                    // saved by PrefsUtil below.
                    @Override
                    public void onSuccess(Bundle data) {
                        //账号绑定部分
                        accountApi.bindAccount(context,appInfo, "2","",PaymentOrder.thirdPartyUserId,"","","","","","","","",new ResponseCallback() {
                            @Override
                            public void onSuccess(String responseContent) throws IOException {
                                try {
                                    JSONObject json = new JSONObject(responseContent);
                                    boolean status = json.getBoolean("status");
                                    String info = json.getString("info");
                                    if (status) {
                                        // A true status starts a fresh user-info fetch, and the
                                        // row is greyed only from that reply. If getUserInfo
                                        // fails, the success tip below is still shown and the row
                                        // stays clickable.
                                        accountApi.getUserInfo(appInfo, new ResponseCallback() {
                                            @Override
                                            public void onSuccess(String responseContent) throws IOException {
                                                try {
                                                    JSONObject userJson = new JSONObject(responseContent);
                                                    boolean status = userJson.getBoolean("status");
                                                    String info = userJson.getString("info");
                                                    if (status) {
                                                        // Index 1 of thirdparty_list is read as the Facebook
                                                        // entry. A list with fewer than two entries, or an
                                                        // entry without bound_id, throws JSONException,
                                                        // which the catch only prints, so nothing is saved
                                                        // and the row stays enabled.
                                                        SdkBase.logDebug("获取用户信息成功");

                                                        //获取fb的id
                                                        String oid = userJson.getJSONObject("data").getJSONArray("thirdparty_list").getJSONObject(1).getString("bound_id");
                                                        // Saves the bound ID under PaymentOrder.uid with
                                                        // account type "2"; the empty string and false are
                                                        // passed as is.
                                                        PrefsUtil.saveAccount(context, PaymentOrder.uid,oid,"",false,"2");

                                                        //显示绑定成功
                                                        ((Activity) (context)).runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // Runs through runOnUiThread on the Activity cast of
                                                                // context. It reproduces the greyed, disabled look
                                                                // that bindViews applies when getFaqItems() item 1
                                                                // reports "1".
                                                                fbBindText.setText(CommonUtils.getResourceId("dmz_sdk_string_binding", "string", context.getPackageName(), context));
                                                                ColorStateList colorStateList = context.getResources().getColorStateList(CommonUtils.getResourceId("dmz_sdk_color_grey2", "color", context.getPackageName(), context));
                                                                fbLayout.setBackgroundResource(CommonUtils.getResourceId("dmz_sdk_drawable_button_bg_grey", "drawable", context.getPackageName(), context));
                                                                fbBindText.setTextColor(colorStateList);
                                                                // A disabled view receives no clicks, so this row
                                                                // cannot start a second bind.
                                                                fbBindText.setEnabled(false);
                                                            }
                                                        });

                                                    } else {
                                                        // In a failed user-info reply, code "10000" triggers
                                                        // an account switch without dismissing this dialog;
                                                        // any other code shows the server's info text.
                                                        if (userJson.getString("code").equals("10000")) {
                                                            SdkImpl.getInstance().switchAccount(context);
                                                        } else {
                                                            new TipDialog(context, info).show();
                                                        }

                                                        SdkBase.logDebug("fb登录时获取用户账号绑定信息");
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onFailure(final String errorMessage, final IOException e) {

                                                // A transport failure of the user-info request is
                                                // only printed: no tip is shown and the row is
                                                // unchanged.
                                                System.out.println("登录时获取用户信息----错误" + errorMessage);
                                            }
                                        }, true);

                                        // The success tip uses the bind reply's info text. It is
                                        // shown right after getUserInfo is issued and does not
                                        // depend on that call's outcome.
                                        SdkBase.logDebug("绑定fb账号成功");
                                        //提示：绑定成功
                                        new TipDialog(context, info).show();
                                    } else {
                                        // In a failed bind, code "10000" closes this dialog and
                                        // switches account, and any other code shows the server's
                                        // info message. The log line after the branch runs in both
                                        // cases.
                                        if (json.getString("code").equals("10000")) {
                                            dismiss();
                                            SdkImpl.getInstance().switchAccount(context);
                                        } else {
                                            new TipDialog(context, info).show();
                                        }

                                        SdkBase.logDebug("绑定fb账号失败");

                                    }
                                } catch (JSONException e) {
                                    // A bind response that is malformed or lacks status or info
                                    // shows the binding-failed tip and leaves the row unchanged.
                                    e.printStackTrace();
                                    new TipDialog(context, CommonUtils.getResourceId("dmz_sdk_string_binding_fail", "string", context.getPackageName(), context)).show();
                                }
                            }

                            @Override
                            public void onFailure(final String errorMessage, final IOException e) {
                                // A request-level failure shows the same bind-failed tip as a
                                // failed login, and the row stays enabled.
                                SdkBase.logDebug("绑定fb账号失败");
                                new TipDialog(context, CommonUtils.getResourceId("dmz_sdk_string_binding_fail", "string", context.getPackageName(), context)).show();
                            }
                        }, true);
                    }
                }, "0");
            }
        });


        googleBindText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Follows the Facebook flow step for step, with bind type "3", thirdparty_list
                // index 2 and save type "3". When greying the row it also swaps googleLogo to its
                // grey image.
                ThirdPartyLogin.getInstance().loginWithGoogle(context, new LoginCallback() {
                    @Override
                    public void onFailure(String msg) {
                        SdkBase.logDebug("绑定谷歌账号前登录失败");
                        new TipDialog(context, CommonUtils.getResourceId("dmz_sdk_string_binding_fail", "string", context.getPackageName(), context)).show();
                    }

                    @Override
                    public void onSuccess(Bundle data) {
                        // Bind type "3" matches the support_login "google" value that makes this
                        // row visible.
                        accountApi.bindAccount(context,appInfo, "3","",PaymentOrder.thirdPartyUserId,"","","","","","","","",new ResponseCallback() {
                            @Override
                            public void onSuccess(String responseContent) throws IOException {
                                try {
                                    JSONObject json = new JSONObject(responseContent);
                                    boolean status = json.getBoolean("status");
                                    String info = json.getString("info");
                                    if (status) {
                                        accountApi.getUserInfo(appInfo, new ResponseCallback() {
                                            @Override
                                            public void onSuccess(String responseContent) throws IOException {
                                                try {
                                                    JSONObject userJson = new JSONObject(responseContent);
                                                    boolean status = userJson.getBoolean("status");
                                                    String info = userJson.getString("info");
                                                    if (status) {
                                                        // Index 2 of thirdparty_list is read as the Google
                                                        // entry. A list with fewer than three entries throws
                                                        // JSONException, which is caught and printed, so
                                                        // nothing is saved and the row stays enabled.
                                                        SdkBase.logDebug("获取用户信息成功");

                                                        //获取谷歌的id
                                                        String oid = userJson.getJSONObject("data").getJSONArray("thirdparty_list").getJSONObject(2).getString("bound_id");
                                                        PrefsUtil.saveAccount(context, PaymentOrder.uid,oid,"",false,"3");

                                                        //显示绑定成功
                                                        ((Activity) (context)).runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                googleBindText.setText(CommonUtils.getResourceId("dmz_sdk_string_binding", "string", context.getPackageName(), context));
                                                                ColorStateList colorStateList = context.getResources().getColorStateList(CommonUtils.getResourceId("dmz_sdk_color_grey2", "color", context.getPackageName(), context));
                                                                googleLayout.setBackgroundResource(CommonUtils.getResourceId("dmz_sdk_drawable_button_bg_grey", "drawable", context.getPackageName(), context));
                                                                // This matches the grey mipmap that bindViews sets
                                                                // when getFaqItems() item 2 reports "1".
                                                                googleLogo.setBackgroundResource(CommonUtils.getResourceId("dmz_sdk_img_google_small_logo_grey", "mipmap", context.getPackageName(), context));
                                                                googleBindText.setTextColor(colorStateList);
                                                                googleBindText.setEnabled(false);
                                                            }
                                                        });

                                                    } else {
                                                        // As on the Facebook side, code "10000" switches
                                                        // account and any other code shows the info text.
                                                        if (userJson.getString("code").equals("10000")) {
                                                            SdkImpl.getInstance().switchAccount(context);
                                                        } else {
                                                            new TipDialog(context, info).show();
                                                        }

                                                        SdkBase.logDebug("谷歌登录时获取用户账号绑定信息");
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onFailure(final String errorMessage, final IOException e) {

                                                System.out.println("登录时获取用户信息----错误" + errorMessage);
                                            }
                                        }, true);

                                        SdkBase.logDebug("绑定谷歌账号成功");
                                        //提示：绑定成功
                                        new TipDialog(context, info).show();
                                    } else {
                                        // A failed bind with code "10000" dismisses and switches
                                        // account; any other code shows the server message.
                                        if (json.getString("code").equals("10000")) {
                                            dismiss();
                                            SdkImpl.getInstance().switchAccount(context);
                                        } else {
                                            new TipDialog(context, info).show();
                                        }

                                        SdkBase.logDebug("绑定谷歌账号失败");

                                    }
                                } catch (JSONException e) {
                                    // Same handling as the Facebook catch: a malformed bind reply
                                    // shows the bind-failed tip.
                                    e.printStackTrace();
                                    new TipDialog(context, CommonUtils.getResourceId("dmz_sdk_string_binding_fail", "string", context.getPackageName(), context)).show();
                                }
                            }

                            @Override
                            public void onFailure(final String errorMessage, final IOException e) {

                                SdkBase.logDebug("绑定谷歌账号失败");
                                new TipDialog(context, CommonUtils.getResourceId("dmz_sdk_string_binding_fail", "string", context.getPackageName(), context)).show();
                            }
                        }, true);
                    }
                }, "0");
            }
        });

        // Sets the enabled state of the phone row both ways: enabled unless getFaqItems() item 6
        // is "1". While disabled, the click handler below is never called.
        phoneText.setEnabled(!userSession.getData().getFaqItems().get(6).getReplyTime().equals("1"));
        phoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each navigation handler dismisses this dialog before showing the next and passes
                // it the same listener, settings and API client. setCanceledOnTouchOutside(false)
                // stops an outside tap from closing the new dialog.
                dismiss();
                BindPhoneDialog dialog = new BindPhoneDialog(context, accountInfo, appInfo, accountApi);
                if (!dialog.isShowing()) {
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(false);
                }
            }
        });

        emailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // Reachable only while emailText is enabled, that is, when getFaqItems() item 3
                // was not "1" in bindViews.
                BindEmailDialog dialog = new BindEmailDialog(context, accountInfo, appInfo, accountApi);
                if (!dialog.isShowing()) {
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(false);
                }

            }
        });

        deleteAccountBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dismiss();
                // The delete button is GONE unless deleteAccountFlag allows it, so this handler
                // only runs when the button is shown.
                final DeleteAccountDialog dialog = new DeleteAccountDialog(context, accountInfo, appInfo, accountApi);
                if (!dialog.isShowing()) {
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(false);
                }
            }
        });
        // The order-record and customer-service buttons follow the same dismiss-then-open pattern.
        orderCheckBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                OrderRecordDialog dialog = new OrderRecordDialog(context, accountInfo, appInfo, accountApi);
                if (dialog.isShowing() == false) {
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(false);
                }
            }
        });
        customerCenterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                CustomerServiceDialog dialog = new CustomerServiceDialog(context, accountInfo, appInfo, accountApi);
                if (!dialog.isShowing()) {
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(false);
                }
            }
        });

        fbIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The link is read from forum_list under "fblink", and the site URL is used when
                // that key was never written. It is opened with ACTION_VIEW, so the system picks
                // the handling app, and this dialog stays open.
                String url = forumPrefs.getString("fblink", "https://facebook.com");  //fb社区url地址
                System.out.println("fb社区url--" + url);
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivityWithLog(context, intent);
            }

            // logs the call before starting the activity
            public void startActivityWithLog(Context target, Intent intent) {
                // Logs a fixed marker string, then forwards to startActivity; a null intent
                // returns without starting anything. Each of the three community listeners carries
                // its own copy of this helper.
                Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
                if (intent == null) {
                    return;
                }
                target.startActivity(intent);
            }
        });
        discordIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The link is read under "discordlink". Unlike the other two icons, this one also
                // reports an analytics event after the launch.
                String url = forumPrefs.getString("discordlink", "https://discord.com");  //discord社区url地址
                System.out.println("discord社区url--" + url);
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivityWithLog(context, intent);

                //打点
                Map<String, Object> eventValues_discord = new HashMap<String, Object>();
                // The af_go_discord event is sent after startActivity returns, with an empty value
                // map.
                AppsflyerUtil.LogEvent(context, "af_go_discord", eventValues_discord);
            }

            // logs the call before starting the activity
            public void startActivityWithLog(Context target, Intent intent) {
                Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
                if (intent == null) {
                    return;
                }
                target.startActivity(intent);
            }
        });

        youtubeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The link is read under "youtubelink", with the site URL as fallback when the key
                // is absent.
                String url = forumPrefs.getString("youtubelink", "https://youtube.com");
                System.out.println("youtube社区url--" + url);
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivityWithLog(context, intent);
            }

            // logs the call before starting the activity
            public void startActivityWithLog(Context target, Intent intent) {
                // Same logging wrapper as the other two icons; a null intent is skipped.
                Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
                if (intent == null) {
                    return;
                }
                target.startActivity(intent);
            }
        });

    }

    /**
     * Looks up every view and sets its initial state. It reads supportLoginPrefs, forumPrefs and
     * deleteAccountPrefs, so onCreate must open them first, or the first getString throws
     * NullPointerException.
     */
    private void bindViews() {
        idText = findViewById(CommonUtils.getResourceId("tv_id", "id", context.getPackageName(), context));
        idText.setText("ID: " + userSession.getData().getSubtitle());

        titleText = findViewById(CommonUtils.getResourceId("tv_title", "id", context.getPackageName(), context));
        // setText with an int uses it as a string resource ID, so the title comes from
        // dmz_sdk_string_member_center.
        titleText.setText(CommonUtils.getResourceId("dmz_sdk_string_member_center", "string", context.getPackageName(), context));

        communityTitle = findViewById(CommonUtils.getResourceId("tv_community_title", "id", context.getPackageName(), context));
        communityLine = findViewById(CommonUtils.getResourceId("view_line_community", "id", context.getPackageName(), context));

        fbBindText = findViewById(CommonUtils.getResourceId("tv_fb_account", "id", context.getPackageName(), context));
        googleBindText = findViewById(CommonUtils.getResourceId("tv_google_account", "id", context.getPackageName(), context));
        fbLayout = findViewById(CommonUtils.getResourceId("rl_fb", "id", context.getPackageName(), context));
        googleLayout = findViewById(CommonUtils.getResourceId("rl_gg", "id", context.getPackageName(), context));
        // fbGoogleLayout wraps both third-party rows. This method only ever makes it visible and
        // never hides it, so when both rows are off it keeps the visibility the layout gave it.
        fbGoogleLayout = findViewById(CommonUtils.getResourceId("ll_fbandgg", "id", context.getPackageName(), context));

        emailLayout = findViewById(CommonUtils.getResourceId("rl_email", "id", context.getPackageName(), context));
        phoneLayout = findViewById(CommonUtils.getResourceId("rl_phone", "id", context.getPackageName(), context));
        googleLogo = findViewById(CommonUtils.getResourceId("iv_google", "id", context.getPackageName(), context));

        //根据后台值控制fb和google展示与否
        if (supportLoginPrefs.getString("facebook", "0").equals("2")) {
            // A row shows only for its exact code: "facebook" must be "2" and "google" must be
            // "3", and a missing key reads as "0" and hides the row. For example, with facebook
            // "2" and google "0", the wrapper and the Facebook row show and the Google row is
            // GONE.
            System.out.println("展示fb绑定");
            fbGoogleLayout.setVisibility(View.VISIBLE);
            fbLayout.setVisibility(View.VISIBLE);
        } else {
            System.out.println("不展示fb绑定");
            fbLayout.setVisibility(View.GONE);
        }

        if (supportLoginPrefs.getString("google", "0").equals("3")) {
            fbGoogleLayout.setVisibility(View.VISIBLE);
            googleLayout.setVisibility(View.VISIBLE);
            System.out.println("展示GP绑定");
        } else {
            googleLayout.setVisibility(View.GONE);
            System.out.println("不展示GP绑定");
        }


        // These views are looked up after the visibility checks above, which do not use them. The
        // greyed-state blocks at the end rely on phoneText and emailText being set by then.
        phoneText = findViewById(CommonUtils.getResourceId("tv_phone_account", "id", context.getPackageName(), context));
        emailText = findViewById(CommonUtils.getResourceId("tv_email_account", "id", context.getPackageName(), context));
        closeIcon = findViewById(CommonUtils.getResourceId("iv_close", "id", context.getPackageName(), context));
        fbIcon = findViewById(CommonUtils.getResourceId("iv_community_fb", "id", context.getPackageName(), context));
        discordIcon = findViewById(CommonUtils.getResourceId("iv_community_discord", "id", context.getPackageName(), context));
        youtubeIcon = findViewById(CommonUtils.getResourceId("iv_community_youtube", "id", context.getPackageName(), context));

        // A forum_list_size of "0", or a missing value, leaves the community section untouched.
        // Any other value shows the title and divider and then checks each network's own code.
        if (forumPrefs.getString("forum_list_size", "0").equals("0")) {
            System.out.println("不开启社区");

        } else {
            //开启社区，展示标题和下面的线
            communityTitle.setVisibility(View.VISIBLE);
            communityLine.setVisibility(View.VISIBLE);

            // Each icon needs its own code: facebook "1", discord "3", youtube "4". An icon whose
            // code does not match is not hidden here, so it keeps the layout's visibility.
            if (forumPrefs.getString("facebook", "0").equals("1")) {
                fbIcon.setVisibility(View.VISIBLE);
                System.out.println("展示fb社区");
            }
            if (forumPrefs.getString("discord", "0").equals("3")) {
                discordIcon.setVisibility(View.VISIBLE);
                System.out.println("展示discord社区");

            }
            if (forumPrefs.getString("youtube", "0").equals("4")) {
                youtubeIcon.setVisibility(View.VISIBLE);
                System.out.println("展示youtube社区");
                // Prints the stored YouTube link, with "0" when the key is absent.
                System.out.println("youtubelink=" + forumPrefs.getString("youtubelink", "0"));
            }

        }

        changeAccountBtn = findViewById(CommonUtils.getResourceId("btn_change_account", "id", context.getPackageName(), context));
        deleteAccountBtn = findViewById(CommonUtils.getResourceId("btn_delete_account", "id", context.getPackageName(), context));

        //根据相应值控制是否显示删除账号接口
        if (deleteAccountPrefs.getBoolean("deleteAccountFlag", true)) {
            // deleteAccountFlag defaults to true, so the delete button shows unless the flag was
            // stored as false.
            System.out.println("显示删除账号按钮");
            deleteAccountBtn.setVisibility(View.VISIBLE);
        } else {
            System.out.println("隐藏删除账号按钮");
            deleteAccountBtn.setVisibility(View.GONE);
        }


        customerCenterBtn = findViewById(CommonUtils.getResourceId("btn_customer_center", "id", context.getPackageName(), context));
        redBtn = findViewById(CommonUtils.getResourceId("btn_red", "id", context.getPackageName(), context));
        // redBtn becomes visible for any summary other than "0" and is never hidden here; a null
        // summary throws NullPointerException.
        if (!userSession.getData().getSummary().equals("0")) {
            redBtn.setVisibility(View.VISIBLE);
        }

        orderCheckBtn = findViewById(CommonUtils.getResourceId("btn_order_check", "id", context.getPackageName(), context));

        // Items 6, 3, 1 and 2 of getFaqItems() feed the phone, email, Facebook and Google rows. A
        // getReplyTime() of "1" sets the dmz_sdk_string_binding text and the grey background and
        // text color, and disables the row so its click handler cannot fire. The Facebook and
        // Google bind callbacks apply the same look after a successful bind.
        if (userSession.getData().getFaqItems().get(6).getReplyTime().equals("1")) {

            phoneText.setText(CommonUtils.getResourceId("dmz_sdk_string_binding", "string", context.getPackageName(), context));
            ColorStateList colorStateList = context.getResources().getColorStateList(CommonUtils.getResourceId("dmz_sdk_color_grey2", "color", context.getPackageName(), context));
            phoneLayout.setBackgroundResource(CommonUtils.getResourceId("dmz_sdk_drawable_button_bg_grey", "drawable", context.getPackageName(), context));
            phoneText.setTextColor(colorStateList);
            phoneText.setEnabled(false);
        }
        // The email row uses item 3, so a list with only four to six items would pass this check
        // but already fail at item 6 above.
        if (userSession.getData().getFaqItems().get(3).getReplyTime().equals("1")) {

            emailText.setText(CommonUtils.getResourceId("dmz_sdk_string_binding", "string", context.getPackageName(), context));
            ColorStateList colorStateList = context.getResources().getColorStateList(CommonUtils.getResourceId("dmz_sdk_color_grey2", "color", context.getPackageName(), context));
            emailLayout.setBackgroundResource(CommonUtils.getResourceId("dmz_sdk_drawable_button_bg_grey", "drawable", context.getPackageName(), context));
            emailText.setTextColor(colorStateList);
            emailText.setEnabled(false);
        }

        if (userSession.getData().getFaqItems().get(1).getReplyTime().equals("1")) {

            fbBindText.setText(CommonUtils.getResourceId("dmz_sdk_string_binding", "string", context.getPackageName(), context));
            ColorStateList colorStateList = context.getResources().getColorStateList(CommonUtils.getResourceId("dmz_sdk_color_grey2", "color", context.getPackageName(), context));
            fbLayout.setBackgroundResource(CommonUtils.getResourceId("dmz_sdk_drawable_button_bg_grey", "drawable", context.getPackageName(), context));
            fbBindText.setTextColor(colorStateList);
            fbBindText.setEnabled(false);
        }

        // The Google block also swaps googleLogo to its grey mipmap, a step the other rows lack.
        if (userSession.getData().getFaqItems().get(2).getReplyTime().equals("1")) {

            googleBindText.setText(CommonUtils.getResourceId("dmz_sdk_string_binding", "string", context.getPackageName(), context));
            ColorStateList colorStateList = context.getResources().getColorStateList(CommonUtils.getResourceId("dmz_sdk_color_grey2", "color", context.getPackageName(), context));
            googleLayout.setBackgroundResource(CommonUtils.getResourceId("dmz_sdk_drawable_button_bg_grey", "drawable", context.getPackageName(), context));
            googleLogo.setBackgroundResource(CommonUtils.getResourceId("dmz_sdk_img_google_small_logo_grey", "mipmap", context.getPackageName(), context));
            googleBindText.setTextColor(colorStateList);
            googleBindText.setEnabled(false);
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContext().setTheme(CommonUtils.getResourceId("dmz_sdk_style_floatViewDialog", "style", context.getPackageName(), context));
        setContentView(CommonUtils.getResourceId("dmz_dialog_member_center", "layout", context.getPackageName(), context));
        // All four files open in MODE_PRIVATE. Their values are whatever other code has stored,
        // and missing keys fall back to the default given at each read.
        headNumberPrefs = context.getSharedPreferences("head_number_list", Context.MODE_PRIVATE);
        forumPrefs = context.getSharedPreferences("forum_list", Context.MODE_PRIVATE);
        supportLoginPrefs = context.getSharedPreferences("support_login", Context.MODE_PRIVATE);
        deleteAccountPrefs = context.getSharedPreferences("delete_account_flag", Context.MODE_PRIVATE);
        bindViews();
        bindListeners();

    }

    @Override
    protected AccountHandler createPresenter() {
        presenter = new AccountHandler(this);
        System.out.println("每次启动都会创建");
        return presenter;
    }


    /**
     * Left empty: completion and authorization results from the presenter cause no change in this
     * dialog.
     */
    @Override
    public void onComplete(LoginListener loginListener, Bundle resultData) {

    }

    @Override
    public void onAuthorize(LoginListener loginListener, Bundle resultData, String thirdParty, String thirdPartyId) {

    }

    /**
     * Presenter failures are only logged with their message; ecode is not used.
     */
    @Override
    public void onFailure(int ecode, String message) {
        SdkBase.logDebug("用户中心错误信息:" + message);
    }

    @Override
    public void show() {
        super.show();
    }
}
