/*
 * Username/password login dialog. It builds its views by looking up resource names at runtime,
 * checks the input, and passes the username and an RSA-encrypted password to its AccountHandler
 * presenter. Results come back through the ApiCallback methods on this same object. On success it
 * records which kind of login was used, saves the account, and tells the LoginListener whether
 * this was a login or an account switch. The links that move to other dialogs dismiss this one
 * first and hand the same listener, settings and client to the next dialog.
 */
package app.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.account.AccountHandler;
import app.agreement.AgreementDialog;
import app.agreement.AgreementListener;
import app.base.BaseDialog;
import app.callback.ApiCallback;
import app.listener.LoginListener;
import app.sdk.SdkApiClient;
import app.sdk2.CommonUtils;
import app.sdk3.SdkBase;
import app.support2.SdkSettings;
import app.tip.TipDialog;
import sdk.data.AccountValidator;
import sdk.data.PrefsUtil;

/**
 * The dialog is both the owner of its AccountHandler and the ApiCallback that handler reports to,
 * because createPresenter builds the handler with this.
 */
public class AccountLoginDialog extends BaseDialog<ApiCallback, AccountHandler> implements ApiCallback {

//Views
    private TextView titleText;
    private TextView findAccountText;
    private TextView forgotPasswordText;
    private EditText usernameInput;
    private EditText passwordInput;
    private CheckBox passwordVisibleCheck;
    private Button loginButton;
    private CheckBox registerTipCheck;
    private TextView userAgreementText;
    private TextView privacyAgreementText;
    private ImageView backImage;

//Member Variable
    private String pendingCode = "";
    /**
     * Private preferences file "login_type"; onComplete writes the kind of successful login under
     * the key "loginType".
     */
    private SharedPreferences loginPrefs;
    private AccountHandler presenter;
    private SdkSettings loginConfig;
    private Context context;
    /**
     * accountInfo, loginConfig and loginCallback are passed unchanged to every dialog opened from
     * here, so the whole login flow shares one client, one settings object and one listener.
     */
    private SdkApiClient accountInfo;
    private LoginListener loginCallback;

    public AccountLoginDialog(Context context, LoginListener loginCallback, SdkSettings loginConfig, SdkApiClient accountInfo) {
        super(context);
        this.context = context;
        this.loginCallback = loginCallback;
        this.loginConfig = loginConfig;
        this.accountInfo = accountInfo;
        loginPrefs = context.getSharedPreferences("login_type", Context.MODE_PRIVATE);
    }

    @Override
    public void show() {
        super.show();
    }

    private void bindListeners() {
        forgotPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dialog is dismissed before the replacement opens, so only one login screen
                // is visible at a time.
                dismiss();
                ForgotPasswordDialog forgotPasswordDialog = new ForgotPasswordDialog(context, loginCallback, loginConfig, accountInfo);
                if (!forgotPasswordDialog.isShowing()) {
                    forgotPasswordDialog.show();
                    forgotPasswordDialog.setCanceledOnTouchOutside(false);
                }
            }
        });

        findAccountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                RecoverGuestDialog recoverDialog = new RecoverGuestDialog(context, loginCallback, loginConfig, accountInfo);
                if (!recoverDialog.isShowing()) {
                    recoverDialog.show();
                    recoverDialog.setCanceledOnTouchOutside(false);
                }
            }
        });

        // When checked, HideReturnsTransformationMethod shows the password as plain text; when
        // unchecked, PasswordTransformationMethod masks it again.
        passwordVisibleCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    System.out.println("密码可见状态=="+isChecked);
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else{
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in a fixed order (empty username, then empty password, then the
                // unticked agreement box), and only the first failure shows a tip. For example, if
                // both fields are empty, only the account-not-null tip appears. The username is
                // not trimmed here, so input made only of spaces passes this check.
                if(usernameInput.getText().toString().isEmpty()){
                    TipDialog dialog = new TipDialog(context, CommonUtils.getResourceId("dmz_sdk_string_account_not_null","string",context.getPackageName(),context));
                    dialog.show();
                }else if(passwordInput.getText().toString().isEmpty()){
                    TipDialog dialog = new TipDialog(context, CommonUtils.getResourceId("dmz_sdk_string_password_not_null","string",context.getPackageName(),context));
                    dialog.show();
                }else if(!registerTipCheck.isChecked()){
                    TipDialog dialog = new TipDialog(context, CommonUtils.getResourceId("dmz_sdk_string_privacy_tip1","string",context.getPackageName(),context));
                    dialog.show();
                }else{
                    // Only the encrypted password goes to the presenter. The plain text stays in
                    // passwordInput, and onComplete reads it from there when saving the account.
                    presenter.login(context, accountInfo, usernameInput.getText().toString(), CommonUtils.rsaEncrypt(passwordInput.getText().toString()), pendingCode, loginConfig, loginCallback);

                }
            }
        });

        registerTipCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });

        userAgreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two agreement links differ only in the type string, "2" here and "1" below.
                // onAgree does nothing, so viewing an agreement leaves the checkbox as it was.
                AgreementDialog agreementDialog = new AgreementDialog(context, new AgreementListener() {
                    @Override
                    public void onAgree() {
                    }
                }, loginConfig, "2");
                if(!agreementDialog.isShowing()){
                    agreementDialog.show();
                    agreementDialog.setCanceledOnTouchOutside(false);
                }
            }
        });

        privacyAgreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgreementDialog agreementDialog = new AgreementDialog(context, new AgreementListener() {
                    @Override
                    public void onAgree() {
                    }
                }, loginConfig, "1");
                if(!agreementDialog.isShowing()){
                    agreementDialog.show();
                    agreementDialog.setCanceledOnTouchOutside(false);
                }
            }
        });

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button returns to LoginDialog with the same four arguments this dialog
                // received.
                dismiss();
                LoginDialog loginDialog = new LoginDialog(context,loginCallback, loginConfig, accountInfo);
                if (!loginDialog.isShowing()){
                    loginDialog.show();
                    loginDialog.setCanceledOnTouchOutside(false);
                }
            }
        });
    }

    private void initViews() {
        // Each view is found by its resource name in the host package, so the layout must define
        // views with these exact names. If a name is missing, the lookup gives no view and the
        // later setText or setOnClickListener calls fail.
        titleText = findViewById(CommonUtils.getResourceId("tv_title", "id", context.getPackageName(), context));
        titleText.setText(CommonUtils.getResourceId("dmz_sdk_string_email_phone_login","string",context.getPackageName(),context));
        findAccountText = findViewById(CommonUtils.getResourceId("tv_find_temp_account", "id", context.getPackageName(), context));
        forgotPasswordText = findViewById(CommonUtils.getResourceId("tv_forgot__password", "id", context.getPackageName(), context));
        usernameInput  = (EditText)findViewById(CommonUtils.getResourceId("et_user", "id", context.getPackageName(), context));
        passwordInput = (EditText)findViewById(CommonUtils.getResourceId("et_password", "id", context.getPackageName(), context));
        passwordVisibleCheck = (CheckBox)findViewById(CommonUtils.getResourceId("cb_visible_password", "id", context.getPackageName(), context));
        loginButton = (Button)findViewById(CommonUtils.getResourceId("btn_login", "id", context.getPackageName(), context));
        registerTipCheck = (CheckBox)findViewById(CommonUtils.getResourceId("cb_register_tip", "id", context.getPackageName(), context));
        // The agreement box starts ticked, so the third login check passes unless the user unticks
        // it.
        registerTipCheck.setChecked(true);
        userAgreementText = (TextView)findViewById(CommonUtils.getResourceId("tv_user_agreement", "id", context.getPackageName(), context));
        privacyAgreementText = (TextView)findViewById(CommonUtils.getResourceId("tv_privacy_agreement", "id", context.getPackageName(), context));
        backImage = (ImageView) findViewById(CommonUtils.getResourceId("iv_back", "id", context.getPackageName(), context));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);//必须调用
        // The theme is applied before setContentView so the layout is inflated with that style.
        getContext().setTheme(CommonUtils.getResourceId("dmz_sdk_style_floatViewDialog","style", context.getPackageName(),context));
        setContentView(CommonUtils.getResourceId("dmz_dialog_login_account","layout",context.getPackageName(),context));//设置layout布局
        // initViews must run before bindListeners, because the listeners are attached to the
        // fields it fills.
        initViews();
        bindListeners();
    }

    @Override
    protected AccountHandler createPresenter() {
        // The handler is kept in a field because the login button calls presenter.login directly.
        presenter = new AccountHandler(this);
        System.out.println("每次启动都会创建");
        return presenter;
    }

    @Override
    public void onComplete(LoginListener loginCallback, Bundle result) {
        // The dialog is dismissed first, but the view fields still hold the entered text, which
        // the steps below read.
        dismiss();
        if(AccountValidator.isEmail(usernameInput.getText().toString().trim())){

            SharedPreferences.Editor editor = loginPrefs.edit();
            editor.putString("loginType","4");
            // commit writes synchronously, so the stored type is already on disk before the
            // listener is called below.
            editor.commit();

            // If the result has no "uid", the trimmed username is saved as the uid instead. A
            // missing "is_guest" reads as false, which is Bundle.getBoolean's default.
            PrefsUtil.saveAccount(context, result.getString("uid",usernameInput.getText().toString().trim()), usernameInput.getText().toString().trim(), passwordInput.getText().toString(), result.getBoolean("is_guest"),"4"); 
        }else{

            SharedPreferences.Editor editor = loginPrefs.edit();
            editor.putString("loginType","7");
            editor.commit();

            PrefsUtil.saveAccount(context, result.getString("uid",usernameInput.getText().toString().trim()), usernameInput.getText().toString().trim(), passwordInput.getText().toString(), result.getBoolean("is_guest"),"7");
        }


        // BaseDialog.loginMode is shared static state. A value of 1 reports a fresh login; any
        // other value reports an account switch. Both calls pass status 1 and the presenter's
        // result bundle.
        if (BaseDialog.loginMode == 1) {
            loginCallback.onLogin(1, result);
        } else {
            loginCallback.onSwitchAccount(1, result);
        }
    }

    @Override
    public void onFailure(int code, String message) {
        SdkBase.logDebug("登陆失败:" + message);

        // Every failure is logged, but only code 3 shows the server message to the user; other
        // codes leave the dialog open with no tip.
        if(code == 3){
            TipDialog dialog = new TipDialog(context, message);
            dialog.show();
        }
    }

    @Override
    public void onAuthorize(LoginListener loginCallback, Bundle data, String rawData, String auth) {

    }
}
