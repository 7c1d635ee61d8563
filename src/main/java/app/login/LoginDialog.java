/*
 * Runs a login dialog. onCreate inflates the layout by resource name, bindViews looks up the
 * widgets, and bindListeners attaches the click handlers. show() reloads the saved accounts into a
 * popup and preselects the first one. That leaves account, accountExtra and loginType holding the
 * current choice, which the login button later switches on. Guest, email and phone logins go
 * through the AccountHandler presenter, built with this dialog as its ApiCallback, so their
 * results come back through onComplete, onAuthorize or onFailure. Facebook and Google logins go
 * through ThirdPartyLogin and are answered in inline callbacks.
 */
package app.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.account.AccountHandler;
import app.callback.ApiCallback;
import app.login2.ThirdPartyLogin;
import app.sdk.ResponseCallback;
import app.sdk.SdkApiClient;
import app.sdk2.ApiEndpoints;
import app.sdk2.CommonUtils;
import app.sdk3.SdkBase;
import app.sdk3.SdkImpl;
import app.support2.AccountInfo;
import app.support2.PaymentOrder;
import app.support2.SdkSettings;
import app.tip.TipDialog;
import app.ui.popup.AccountPopup;
import app.agreement.AgreementDialog;
import app.agreement.AgreementListener;
import app.api.LoginCallback;
import app.listener.LoginListener;
import sdk.data.PrefsUtil;
import app.base.BaseDialog;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen with guest, Facebook, Google and saved-account sign-in. Each successful path
 * records its login type under "loginType" in the "login_type" preferences. It then reports to the
 * listener: onLogin in login mode 1, onSwitchAccount otherwise.
 */
public class LoginDialog extends BaseDialog<ApiCallback, AccountHandler> implements ApiCallback{

    /**
     * Private "login_type" store; the success handlers write the chosen type code under the key
     * "loginType" and commit it synchronously.
     */
    private SharedPreferences loginTypePrefs;
    /**
     * Private "support_login" store, read only in bindViews: the facebook key must equal "2" and
     * the google key must equal "3" for those rows to appear, and the default "0" hides both.
     */
    private SharedPreferences supportLoginPrefs;

    private TextView accountText;       //选择的账号
    private LinearLayout accountLayout;     //选账号
    private LinearLayout guestLayout;
    private LinearLayout facebookLayout;
    private LinearLayout googleLayout;

    private LinearLayout userLayout;
    private CheckBox userListCheckBox;
    private CheckBox registerTipCheckBox;

    private TextView userAgreementText;
    private TextView privacyAgreementText;

    private Button loginButton;
    /**
     * account and accountExtra start as "" rather than null because the login button tests
     * account.equals("") and onCancel resets them to "". accountExtra is passed to presenter.login
     * as the second credential.
     */
    private String account = "";
    private String accountExtra = "";
    private boolean flag = false;
    private ImageView logoImage;
    private LoginListener loginListener;
    /**
     * Set by show() from the first saved account, by a popup selection, or to "0" when the popup
     * is cancelled; onComplete reads it again after an email or phone login returns.
     */
    private String loginType;       //"0"游客账号,"2"facebook登录，"3"google登录，"4"邮箱账号,"7"手机账号
    private Context context;
    private SdkSettings loginParams;
    private SdkApiClient networkApi;

    /**
     * Built anew on each show(); the user-list checkbox listener shows it, so that listener relies
     * on show() having run first.
     */
    private AccountPopup accountPopup;
    /**
     * Static, so it is shared by every instance and replaced by PrefsUtil.loadAccounts on each
     * show().
     */
    public static List<AccountInfo> accounts;

    /**
     * Assigned only in createPresenter; the guest, email and phone paths call through it.
     */
    private AccountHandler presenter;

    /**
     * Only stores the collaborators and opens the two preference files; no views exist until
     * onCreate runs bindViews.
     */
    public LoginDialog(Context context, LoginListener loginListener, SdkSettings loginParams, SdkApiClient networkApi){
    	super(context);
        this.context = context;
        this.loginListener = loginListener;
        this.loginParams = loginParams;
        this.networkApi = networkApi;
        loginTypePrefs = context.getSharedPreferences("login_type",Context.MODE_PRIVATE);
        supportLoginPrefs = context.getSharedPreferences("support_login",Context.MODE_PRIVATE);
    }

    /**
     * Must run after bindViews, because every statement here dereferences a widget field that
     * bindViews fills.
     */
    private void bindListeners() {
        googleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {        //google登录
                // The consent checkbox gates each sign-in. bindViews checks it on every bind, so
                // the tip appears only after the user unchecks it. TipDialog gets a string
                // resource id here, not text.
                if (!registerTipCheckBox.isChecked()) {
                    new TipDialog(context, CommonUtils.getResourceId("dmz_sdk_string_privacy_tip1", "string", context.getPackageName(), context)).show();
                }else {
                    ThirdPartyLogin.getInstance().loginWithGoogle(context, new LoginCallback() {
                        @Override
                        public void onSuccess(final Bundle ext) {
                            //登录谷歌成功
                            dismiss();
                            // Login mode 1 gets onLogin and switch account gets onSwitchAccount; every
                            // success path in this class uses the same split.
                            if (loginMode == 1) {
                                loginListener.onLogin(1, ext);
                            } else {
                                loginListener.onSwitchAccount(1, ext);
                            }
                            // Here the type is written after the listener has been notified and
                            // the dialog dismissed; the login-button branches do the same steps in
                            // the opposite order.
                            SharedPreferences.Editor editor = loginTypePrefs.edit();
                            editor.putString("loginType", "3");     //2 facebook 3为Google
                            editor.commit();
                            // A follow-up user-info request, made after the dialog is already
                            // dismissed; its outcome only decides what gets saved locally or which
                            // tip appears.
                            networkApi.getUserInfo(loginParams, new ResponseCallback() {
                                @Override
                                public void onSuccess(String response) throws IOException {
                                    try {
                                        JSONObject result = new JSONObject(response);
                                        boolean status = result.getBoolean("status");
                                        String info = result.getString("info");
                                        if (status) {
                                            SdkBase.logDebug("获取用户信息成功");
                                            JSONObject data = result.getJSONObject("data");
                                            JSONArray thirdpartyList = data.getJSONArray("thirdparty_list");
                                            // Google reads the third-party entry at index 2 and
                                            // Facebook reads index 1. If the list has only two
                                            // entries, getJSONObject(2) throws JSONException,
                                            // which the catch below only prints, so nothing is
                                            // saved.
                                            JSONObject thirdpartyInfo = thirdpartyList.getJSONObject(2);
                                            String uid = thirdpartyInfo.getString("bound_id");
                                            // Saves PaymentOrder.uid as the name and bound_id as
                                            // the second value, tagged "3", the same code this
                                            // branch writes to loginTypePrefs.
                                            PrefsUtil.saveAccount(context, PaymentOrder.uid, uid, "", false, "3");      //登录成功的账号进行保存

                                        }else {
                                            // A missing code key also throws JSONException into
                                            // the catch. A code equal to "10000" triggers
                                            // SdkImpl.switchAccount instead of a tip; any other
                                            // code shows the server's info text.
                                            String code = result.getString("code");
                                            if (code.equals("10000")){
                                                SdkImpl.getInstance().switchAccount(context);
                                            }else {
                                                new TipDialog(context,info).show();
                                            }
                                            SdkBase.logDebug("google登录时获取用户账号绑定信息");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(String s, IOException e) {
                                    System.out.println("登录时获取用户信息----错误" + s);
                                    // When the request itself fails, the account is saved from the
                                    // login Bundle instead, using its uid and account extras,
                                    // still tagged "3".
                                    String thirdpartyUid = ext.getString("uid");
                                    String thirdpartyToken = ext.getString("account");
                                    PrefsUtil.saveAccount(context,thirdpartyUid,thirdpartyToken,"",false, "3");        //未登录成功也进行保存
                                }
                            },true);
                        }

                        @Override
                        public void onFailure(String error) {
                            // A failed Google login is only printed; the dialog stays open because
                            // dismiss runs only in onSuccess.
                            System.out.println("登录谷歌错误信息--" + error);
                        }
                    }, "1");
                }
            }
        });

        // Same flow as the Google row, except that it reads list index 1 and stores type "2".
        facebookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {        //facebook登录
                if (!registerTipCheckBox.isChecked()) {
                    new TipDialog(context, CommonUtils.getResourceId("dmz_sdk_string_privacy_tip1", "string", context.getPackageName(), context)).show();
                }else{
                    ThirdPartyLogin.getInstance().loginWithFacebook(context, new LoginCallback() {
                        @Override
                        public void onSuccess(final Bundle ext) {
                            //登录faceBook成功
                            dismiss();
                            if (loginMode == 1) {
                                loginListener.onLogin(1, ext);
                            } else {
                                loginListener.onSwitchAccount(1, ext);
                            }
                            SharedPreferences.Editor editor = loginTypePrefs.edit();
                            editor.putString("loginType", "2");     //0 游客账号,2 facebook，3 google
                            editor.commit();
                            networkApi.getUserInfo(loginParams, new ResponseCallback() {
                                @Override
                                public void onSuccess(String response) throws IOException {
                                    try {
                                        JSONObject result = new JSONObject(response);
                                        boolean status = result.getBoolean("status");
                                        String info = result.getString("info");
                                        if (status) {
                                            SdkBase.logDebug("获取用户信息成功");
                                            JSONObject data = result.getJSONObject("data");
                                            JSONArray thirdpartyList = data.getJSONArray("thirdparty_list");
                                            // Index 1 here, against index 2 in the Google handler;
                                            // a list with a single entry throws into the catch
                                            // below.
                                            JSONObject thirdpartyInfo = thirdpartyList.getJSONObject(1);
                                            String uid = thirdpartyInfo.getString("bound_id");
                                            PrefsUtil.saveAccount(context, PaymentOrder.uid, uid, "", false, "2");      //登录成功的账号进行保存

                                        }else {
                                            String code = result.getString("code");
                                            if (code.equals("10000")){
                                                SdkImpl.getInstance().switchAccount(context);
                                            }else {
                                                new TipDialog(context,info).show();
                                            }
                                            SdkBase.logDebug("fb登录时获取用户账号绑定信息");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(String s, IOException e) {
                                    System.out.println("登录时获取用户信息----错误" + s);
                                    String thirdpartyUid = ext.getString("uid");
                                    String thirdpartyToken = ext.getString("account");
                                    // As in the Google handler, a failed user-info request falls
                                    // back to the Bundle's uid and account extras, tagged "2".
                                    PrefsUtil.saveAccount(context,thirdpartyUid,thirdpartyToken,"",false,"2");        //未登录成功也进行保存
                                }
                            }, true);
                        }

                        @Override
                        public void onFailure(String error) {
                            System.out.println("登录faceBook错误信息--" + error);
                        }
                    }, "1");
                }
            }
        });

        // Guest login makes no use of any selected saved account; it calls the same presenter
        // method as the login button's "0" case.
        guestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {        //游客账号登录
                if (!registerTipCheckBox.isChecked()) {
                    new TipDialog(context, CommonUtils.getResourceId("dmz_sdk_string_privacy_tip1", "string", context.getPackageName(), context)).show();
                }else{
                    loginAsGuest();
                }
            }
        });
        
        // Dismisses this dialog before opening the account-type dialog. A freshly built dialog is
        // not yet showing, so the isShowing check always passes here.
        accountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                AccountLoginDialog accountTypeDialog = new AccountLoginDialog(context,loginListener, loginParams,networkApi);
                if (!accountTypeDialog.isShowing()){
                    accountTypeDialog.show();
                    accountTypeDialog.setCanceledOnTouchOutside(false);
                }
            }
        });

        // Only a check opens the popup; the box is unchecked by the popup's dismiss listener in
        // show(), which keeps box and popup in step. The popup takes userLayout's width and sits
        // 20 px up, overlapping it.
        userListCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard first so it does not cover the drop-down.
                    imm.hideSoftInputFromWindow(userListCheckBox.getWindowToken(), 0);
                    accountPopup.setEnabled(true);
                    accountPopup.setWidth(userLayout.getWidth());
                    accountPopup.showAsDropDown(userLayout, 0, -20);
                    SdkBase.logDebug("我已选中");
                }
            }
        });


        // Checks run in this order: consent first, then a non-empty account, then a dispatch on
        // loginType. No case matches an unknown type, so such a click does nothing.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!registerTipCheckBox.isChecked()) {
                    new TipDialog(context, CommonUtils.getResourceId("dmz_sdk_string_privacy_tip1", "string", context.getPackageName(), context)).show();
                }else if (!account.equals("")){
                    switch (loginType){
                        case "0":
                            //游客账号 登录
                            presenter.registerGuest(context,networkApi,loginParams,loginListener);
                            break;
                        case "2":
                            //facebook
                            ThirdPartyLogin.getInstance().loginWithFacebook(context, new LoginCallback() {
                                @Override
                                public void onSuccess(final Bundle ext) {
                                    //登录faceBook成功
                                    dismiss();
                                    SharedPreferences.Editor editor = loginTypePrefs.edit();
                                    editor.putString("loginType", "2");     //0 游客账号,2 facebook，3 google
                                    editor.commit();
                                    if (loginMode == 1) {
                                        loginListener.onLogin(1, ext);
                                    } else {
                                        loginListener.onSwitchAccount(1, ext);
                                    }
                                }

                                @Override
                                public void onFailure(String error) {
                                    System.out.println("faceBook登录错误信息---" + error);
                                }
                            }, "1");
                            break;
                        case "3":
                            //Google
                            ThirdPartyLogin.getInstance().loginWithGoogle(context, new LoginCallback() {
                                @Override
                                public void onSuccess(final Bundle ext) {
                                    //登录谷歌成功
                                    dismiss();
                                    SharedPreferences.Editor editor = loginTypePrefs.edit();
                                    editor.putString("loginType", "3");     //0 游客账号,2 facebook，3 google
                                    editor.commit();
                                    if (loginMode == 1) {
                                        loginListener.onLogin(1, ext);
                                    } else {
                                        loginListener.onSwitchAccount(1, ext);
                                    }
                                }

                                @Override
                                public void onFailure(String error) {
                                    System.out.println("谷歌登录错误信息---" + error);
                                }
                            }, "1");
                            break;
                        case "4":
                            //邮箱账号
                            presenter.login(context,networkApi,account,accountExtra,"",loginParams,loginListener);
                            break;
                        case "7":
                            //手机账号
                            presenter.login(context,networkApi,account,accountExtra,"",loginParams,loginListener);
                            break;
                        // Types "5" and "6" only record the code; no login call or listener
                        // notification follows, and the dialog stays open.
                        case "5":
                            SharedPreferences.Editor editor = loginTypePrefs.edit();
                            editor.putString("loginType","5");
                            editor.commit();
                            break;
                        case "6":
                            SharedPreferences.Editor editor1 = loginTypePrefs.edit();
                            editor1.putString("loginType","6");
                            editor1.commit();
                            break;
                    }
                }else {
                    // Reached when consent is given but account is "", for example right after the
                    // popup's onCancel cleared it.
                    new TipDialog(context, CommonUtils.getResourceId("dmz_sdk_string_account_not_null", "string", context.getPackageName(), context)).show();
                }
            }
        });

        // No action on change; each handler reads isChecked() directly at click time.
        registerTipCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });

        userAgreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //用户协议
                AgreementDialog agreementDialog = new AgreementDialog(context, new AgreementListener() {
                    @Override
                    public void onAgree() {

                    }
                },loginParams,"2");      //传递协议类型 1为隐私协议,2为用户协议
                if (!agreementDialog.isShowing()){
                    agreementDialog.show();
                    agreementDialog.setCanceledOnTouchOutside(false);
                }
            }
        });

        privacyAgreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐私协议
                AgreementDialog agreementDialog = new AgreementDialog(context, new AgreementListener() {
                    @Override
                    public void onAgree() {

                    }
                },loginParams,"1");      //传递协议类型 1为隐私协议,2为用户协议
                if (!agreementDialog.isShowing()){
                    agreementDialog.show();
                    agreementDialog.setCanceledOnTouchOutside(false);
                }
            }
        });
    }

    /**
     * Widgets are resolved by name at runtime through CommonUtils.getResourceId against the host
     * package, so this must follow setContentView. A missing name would make the lookup fail
     * there.
     */
    private void bindViews() {
        accountText = (TextView)findViewById(CommonUtils.getResourceId("tv_account","id",context.getPackageName(),context));
        googleLayout = (LinearLayout)findViewById(CommonUtils.getResourceId("ll_google","id",context.getPackageName(),context));
        facebookLayout = (LinearLayout)findViewById(CommonUtils.getResourceId("ll_facebook","id",context.getPackageName(),context));
        // Visibility is fixed once per bind, so a change to the "support_login" preferences takes
        // effect only when onCreate runs again.
        if (supportLoginPrefs.getString("facebook","0").equals("2")){
            System.out.println("展示fb");
            facebookLayout.setVisibility(View.VISIBLE);
        }else{
            System.out.println("不展示fb");
            facebookLayout.setVisibility(View.GONE);
        }

        if (supportLoginPrefs.getString("google","0").equals("3")){
            googleLayout.setVisibility(View.VISIBLE);
            System.out.println("展示GP");
        }else {
            googleLayout.setVisibility(View.GONE);
            System.out.println("不展示GP");
        }

        guestLayout = (LinearLayout)findViewById(CommonUtils.getResourceId("ll_guest","id",context.getPackageName(),context));
        accountLayout = (LinearLayout)findViewById(CommonUtils.getResourceId("ll_account","id",context.getPackageName(),context));
        userListCheckBox = (CheckBox)findViewById(CommonUtils.getResourceId("cb_userList","id",context.getPackageName(),context));
        userLayout = (LinearLayout)findViewById(CommonUtils.getResourceId("ll_user","id",context.getPackageName(),context));

        registerTipCheckBox = (CheckBox)findViewById(CommonUtils.getResourceId("cb_register_tip","id",context.getPackageName(),context));
        // Consent is pre-ticked on every bind, so the sign-in rows work until the user unchecks
        // it.
        registerTipCheckBox.setChecked(true);
        userAgreementText = (TextView)findViewById(CommonUtils.getResourceId("tv_user_agreement","id",context.getPackageName(),context));
        privacyAgreementText = (TextView)findViewById(CommonUtils.getResourceId("tv_privacy_agreement","id",context.getPackageName(),context));
        loginButton = (Button) findViewById(CommonUtils.getResourceId("btn_login","id",context.getPackageName(),context));

        // The logo's size and background are set later, in show() and the popup callbacks,
        // according to the account type.
        logoImage = (ImageView) findViewById(CommonUtils.getResourceId("iv_account_logo","id",context.getPackageName(),context));

    }

    @Override
    protected AccountHandler createPresenter() {
        // Passes this dialog as the ApiCallback, which is how the presenter reaches onComplete,
        // onAuthorize and onFailure.
        presenter = new AccountHandler(this);
        System.out.println("每次启动都会创建");
        return presenter;
    }

    @Override
    public void onComplete(LoginListener loginListener,Bundle ext) {
        // Only types "4" and "7" are recorded here; a guest registration that ends in onComplete
        // leaves loginTypePrefs as it was.
        if (loginType.equals("4")){
            SharedPreferences.Editor editor = loginTypePrefs.edit();
            editor.putString("loginType","4");
            editor.commit();
        }else if (loginType.equals("7")){
            //手机账号登录
            SharedPreferences.Editor editor = loginTypePrefs.edit();
            editor.putString("loginType","7");
            editor.commit();
        }
        dismiss();
        System.out.println("sdk登录成功");
        // This notifies the dialog's own listener field.
        if (loginMode == 1){
            this.loginListener.onLogin(1,ext);
        }else {
            this.loginListener.onSwitchAccount(1,ext);
        }
    }

    @Override
    public void onAuthorize(LoginListener loginListener, Bundle extData,String type, String token) {
        // Shows a success tip, records the type code "99" and then notifies the listener passed
        // in, rather than the field.
        new TipDialog(context, CommonUtils.getResourceId("dmz_sdk_string_login_success", "string", context.getPackageName(), context)).show();
        SharedPreferences.Editor editor = loginTypePrefs.edit();
        editor.putString("loginType","99");
        editor.commit();
        dismiss();
        if (loginMode == 1){
            loginListener.onLogin(1,extData);
        }else {
            loginListener.onSwitchAccount(1,extData);
        }
    }

    @Override
    public void onFailure(int type,String momo) {
        // Type 3 carries a login failure and type 2 a temporary-account registration failure, as
        // the log texts say. Both show the message. Any other type is dropped silently, and the
        // dialog stays open in every case.
        if (type == 3){
            SdkBase.logDebug("登陆失败:" + momo);
            new TipDialog(context, momo).show();
        }else if (type == 2){
            SdkBase.logDebug("注册临时账号失败:" + momo);
            new TipDialog(context,momo).show();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated layout picks it up; bindViews
        // and then bindListeners must follow in this order.
        getContext().setTheme(CommonUtils.getResourceId("dmz_sdk_style_floatViewDialog","style",context.getPackageName(),context));
        setContentView(CommonUtils.getResourceId("dmz_dialog_login","layout",context.getPackageName(),context));
        bindViews();
        bindListeners();
    }

    @Override
    public void show() {
        // super.show() comes first because Dialog runs onCreate on first show, and the code below
        // needs the bound views such as logoImage and accountText.
        super.show();
        accounts = PrefsUtil.loadAccounts(context);
        accountPopup = new AccountPopup(context,accounts);
        // Closing the popup can bring back the system bars, so the dismiss listener reapplies
        // fullscreen on the dialog window.
        accountPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //让虚拟导航栏隐藏
                if ("0".equals(CommonUtils.loadProperties(context, ApiEndpoints.productCode).getProperty("isFullscreen", "0"))) {
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    int sdkInt = 0;
                    try {
                        sdkInt = Integer.valueOf(Build.VERSION.SDK_INT);
                    } catch (NumberFormatException e) {
                    }
                    // The system UI flags below need API level 14; on older levels only
                    // FLAG_FULLSCREEN is applied.
                    if(sdkInt >= 14) {// android 4.0及以上版本可以支持
                        getWindow().getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION      //隐藏导航栏
                                        | View.SYSTEM_UI_FLAG_FULLSCREEN       //全屏展示
                                        | View.SYSTEM_UI_FLAG_IMMERSIVE);        //沉浸模式
                    }
                } else {
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
                // Unchecking here lets the next check reopen the popup, since the listener reacts
                // only to a change into the checked state.
                userListCheckBox.setChecked(false);
            }
        });
        // Preselects the newest-listed saved account, index 0. With a null or empty list, account,
        // accountExtra and loginType keep the values they had before this show().
        if (accounts != null && accounts.size() > 0) {
            account = accounts.get(0).getUserName();
            accountExtra = accounts.get(0).getPassword();
            flag = accounts.get(0).isTemp();
            loginType = accounts.get(0).getAccountType();        //0是游客,2是facebook,3是googleplay,4是有邮箱账号,7是手机账号
            switch (loginType){
                case "0":
                    //设置成参数大小
                    int pxWidth_guest = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
                    int pxHeight_guest = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, context.getResources().getDisplayMetrics());
                    ViewGroup.LayoutParams layoutParams_guest = logoImage.getLayoutParams();
                    layoutParams_guest.width = pxWidth_guest;
                    layoutParams_guest.height = pxHeight_guest;
                    logoImage.setLayoutParams(layoutParams_guest);
                    logoImage.setBackgroundResource(CommonUtils.getResourceId("dmz_sdk_img_guest_small_logo_grey", "mipmap", context.getPackageName(), context));       //游客小图标
                    break;
                case "2":
                    //FB
                    logoImage.setBackgroundResource(CommonUtils.getResourceId("dmz_sdk_img_facebook_small_logo_grey", "mipmap", context.getPackageName(), context));
                    break;
                case "3":
                    //GP
                    logoImage.setBackgroundResource(CommonUtils.getResourceId("dmz_sdk_img_google_small_logo_grey", "mipmap", context.getPackageName(), context));
                    break;
                case "4":
                    //设置成参数大小
                    int pxWidth_account = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, context.getResources().getDisplayMetrics());
                    int pxHeight_account = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
                    ViewGroup.LayoutParams layoutParams_account = logoImage.getLayoutParams();
                    layoutParams_account.width = pxWidth_account;
                    layoutParams_account.height = pxHeight_account;
                    logoImage.setLayoutParams(layoutParams_account);
                    logoImage.setBackgroundResource(CommonUtils.getResourceId("dmz_sdk_img_email_small_logo_grey", "mipmap", context.getPackageName(), context));
                    break;
                case "7":
                    //设置成参数大小
                    int pxWidth_phone= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
                    int pxHeight_phone = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics());
                    ViewGroup.LayoutParams layoutParams_phone = logoImage.getLayoutParams();
                    layoutParams_phone.width = pxWidth_phone;
                    layoutParams_phone.height = pxHeight_phone;
                    logoImage.setLayoutParams(layoutParams_phone);
                    logoImage.setBackgroundResource(CommonUtils.getResourceId("dmz_sdk_img_phone_small_logo_grey", "mipmap", context.getPackageName(), context));
                    break;
            }
            // Written only when an account was found, so an empty list leaves whatever text the
            // view already had.
            accountText.setText(account);
        } else {
            System.out.println("保存的账号为空");
        }
        // Set after the preselection, so the popup listener only handles choices made from now on.
        accountPopup.setListener(new AccountPopup.AccountListener() {
            @Override
            public void onCancel() {
                //点取消的话，清空已选账号
                account = "";
                accountExtra = "";
                flag = false;
                loginType = "0";
                //设置成参数大小
                int pxWidth_cancel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
                int pxHeight_cancel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, context.getResources().getDisplayMetrics());
                ViewGroup.LayoutParams layoutParams_cancel = logoImage.getLayoutParams();
                layoutParams_cancel.width = pxWidth_cancel;
                layoutParams_cancel.height = pxHeight_cancel;
                logoImage.setLayoutParams(layoutParams_cancel);
                logoImage.setBackgroundResource(CommonUtils.getResourceId("dmz_sdk_img_guest_small_logo_grey", "mipmap", context.getPackageName(), context));
                accountText.setText("");
            }

            @Override
            public void onAccountSelected(String type, String account, String token, boolean isNew) {
                LoginDialog.this.account = account;
                LoginDialog.this.accountExtra = token;
                LoginDialog.this.flag = isNew;
                accountText.setText(account);
                loginType = type;
                switch (loginType){
                    case "0":
                        //设置成参数大小
                        int pxWidth_guest = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
                        int pxHeight_guest = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, context.getResources().getDisplayMetrics());
                        ViewGroup.LayoutParams layoutParams_guest = logoImage.getLayoutParams();
                        layoutParams_guest.width = pxWidth_guest;
                        layoutParams_guest.height = pxHeight_guest;
                        logoImage.setLayoutParams(layoutParams_guest);
                        logoImage.setBackgroundResource(CommonUtils.getResourceId("dmz_sdk_img_guest_small_logo_grey", "mipmap", context.getPackageName(), context));       //游客小图标
                        break;
                    // No resize here either, so picking Facebook after an email account keeps the
                    // 25 by 20 dp size.
                    case "2":
                        //FB
                        logoImage.setBackgroundResource(CommonUtils.getResourceId("dmz_sdk_img_facebook_small_logo_grey", "mipmap", context.getPackageName(), context));
                        break;
                    case "3":
                        //GP
                        logoImage.setBackgroundResource(CommonUtils.getResourceId("dmz_sdk_img_google_small_logo_grey", "mipmap", context.getPackageName(), context));
                        break;
                    case "4":
                        //设置成参数大小
                        int pxWidth_account = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, context.getResources().getDisplayMetrics());
                        int pxHeight_account = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
                        ViewGroup.LayoutParams layoutParams_account = logoImage.getLayoutParams();
                        layoutParams_account.width = pxWidth_account;
                        layoutParams_account.height = pxHeight_account;
                        logoImage.setLayoutParams(layoutParams_account);
                        logoImage.setBackgroundResource(CommonUtils.getResourceId("dmz_sdk_img_email_small_logo_grey", "mipmap", context.getPackageName(), context));
                        break;
                    case "7":
                        //设置成参数大小
                        int pxWidth_phone= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
                        int pxHeight_phone = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics());
                        ViewGroup.LayoutParams layoutParams_phone = logoImage.getLayoutParams();
                        layoutParams_phone.width = pxWidth_phone;
                        layoutParams_phone.height = pxHeight_phone;
                        logoImage.setLayoutParams(layoutParams_phone);
                        logoImage.setBackgroundResource(CommonUtils.getResourceId("dmz_sdk_img_phone_small_logo_grey", "mipmap", context.getPackageName(), context));
                        break;
                }
            }
        });
    }

    /**
     * A thin wrapper; the result comes back through onComplete or through onFailure with type 2.
     */
    private void loginAsGuest() {
        presenter.registerGuest(context, networkApi, loginParams,loginListener);
    }
}
