/*
 * Runs the phone step of password recovery in a dialog: the user picks an area code, enters a
 * phone number, asks for a verification code and submits it for checking. Clicks are checked
 * locally and then passed to an AccountService presenter, which is built with this dialog as its
 * ResultListener. Replies come back through onSuccess, which starts a 60-second resend countdown
 * on countdownHandler; onResult, which shows tips or switches account; and onError, which opens
 * ResetPasswordPhoneDialog with the entered values. show() builds the AreaCodePopup and fills in
 * the default area code, so it must run before the area-code checkbox is used. Dismissing the
 * popup resets the window's fullscreen flags and unchecks the box.
 */
package app.login;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.support2.SdkSettings;

import app.sdk2.ApiEndpoints;
import app.sdk2.CommonUtils;
import app.sdk3.SdkBase;
import app.sdk3.SdkImpl;
import app.support2.CountryCodes;
import app.listener.LoginListener;
import sdk.init.BaseLoginSdk;
import app.sdk.SdkApiClient;
import app.base.BaseDialog;
import app.ui.popup.AreaCodePopup;
import app.callback.ResultListener;
import app.tip.TipDialog;
import app.account.AccountService;
import app.account.WeakHolder;
import sdk.data.PhoneValidator;

import java.util.List;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

//通过手机找回密码
public class ForgotPasswordPhoneDialog extends BaseDialog<ResultListener, WeakHolder<ResultListener>> implements ResultListener {
    private Context context;
    private TextView titleView;
    private Button emailButton;
    private LinearLayout phoneLayout;
    private TextView areaCodeView;
    private CheckBox areaCodeCheckBox;
    private EditText phoneEditText;
    private EditText verificationCodeEditText;
    private TextView verificationCodeView;
    private Button nextButton;
    private ImageView backButton;
    private LoginListener listener;
    /**
     * Assigned only in createPresenter; both the code request and the code check go through it.
     */
    private AccountService presenter;
    /**
     * Rebuilt on every show() and null until the first one; the checkbox listener opens it.
     */
    private AreaCodePopup areaCodePopup;
    /**
     * Static, so every instance shares it; each show() replaces it with the SDK's dynamic list
     * when that list is non-empty, and otherwise with the bundled defaults.
     */
    public static List<String> areaCodes;
    private SdkSettings loginCallback;
    private SdkApiClient api;
    /**
     * Seconds left before another code can be requested; message 1 sets it to 60 and each message
     * 2 lowers it by one.
     */
    private int countdown = 0;

    /**
     * The no-argument Handler is bound to the looper of the thread that built this dialog, so the
     * countdown's view updates run there whatever thread calls this.
     */
    @Override
    public void onSuccess(Bundle result) {
        countdownHandler.sendEmptyMessage(1);
    }

    /**
     * Only codes 3 and 2 are handled, and any other code is ignored. Code 3 shows info as plain
     * text; code 2 parses info as JSON with "code" and "info" keys.
     */
    @Override
    public void onResult(int errorCode, String info) {
        if (errorCode == 3) {
            new TipDialog(context, info).show();
        } else if (errorCode == 2) {
            try {
                JSONObject dmzGameJson = new JSONObject(info);
                String code = dmzGameJson.getString("code");
                String msg = dmzGameJson.getString("info");
                // Only "10000" closes the dialog and logs out. Other codes show the server's info
                // text. Malformed JSON shows the network error.
                if (code.equals("10000")) {
                    this.dismiss();
                    SdkImpl.getInstance().switchAccount(context);
                } else {
                    new TipDialog(context, msg).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                new TipDialog(context, CommonUtils.getResourceId("dmz_sdk_string_network_error", "string", context.getPackageName(), context)).show();
            }
        }
    }

    /**
     * Goes on to the reset step: closes this dialog and opens ResetPasswordPhoneDialog with the
     * trimmed phone, the bare area code and the trimmed verification code, passing on the same
     * listener, settings and API client.
     */
    @Override
    public void onError(Bundle error) {
        this.dismiss();
        // Splitting "+86" on the plus gives ["", "86"], so element 1 is the bare digits; the text
        // must contain a plus followed by the code.
        String areaCode = areaCodeView.getText().toString().trim().split("\\+")[1];

        ResetPasswordPhoneDialog resetPasswordPhoneDialog = new ResetPasswordPhoneDialog(phoneEditText.getText().toString().trim(), areaCode,
                verificationCodeEditText.getText().toString().trim(), context, listener, loginCallback, api);
        if (!resetPasswordPhoneDialog.isShowing()) {
            resetPasswordPhoneDialog.show();
            resetPasswordPhoneDialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void onCancel(Bundle bundle) {

    }

    @Override
    public void onPrepare(Bundle prepare) {

    }

    public ForgotPasswordPhoneDialog(Context context, LoginListener listener, SdkSettings loginCallback, SdkApiClient api) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.loginCallback = loginCallback;
        this.api = api;
    }

    @Override
    protected WeakHolder<ResultListener> createPresenter() {
        // Gives the presenter this dialog as its ResultListener and keeps a reference so the click
        // handlers can call it directly.
        presenter = new AccountService(this);
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated layout picks up the style.
        // Each resource here is looked up by name in the host package through
        // CommonUtils.getResourceId.
        getContext().setTheme(CommonUtils.getResourceId("dmz_sdk_style_floatViewDialog", "style", context.getPackageName(), context));
        setContentView(CommonUtils.getResourceId("dmz_dialog_forgot_password_phone", "layout", context.getPackageName(), context));


        // Views must be found before the listeners are attached, because bindListeners uses every
        // one of them.
        initViews();
        bindListeners();
    }

    private void initViews() {
        titleView = (TextView) findViewById(CommonUtils.getResourceId("tv_title", "id", context.getPackageName(), context));
        titleView.setText(CommonUtils.getResourceId("dmz_sdk_string_forgot_password", "string", context.getPackageName(), context));
        emailButton = (Button) findViewById(CommonUtils.getResourceId("btn_email", "id", context.getPackageName(), context));
        phoneLayout = (LinearLayout) findViewById(CommonUtils.getResourceId("ll_phone", "id", context.getPackageName(), context));
        areaCodeView = (TextView) findViewById(CommonUtils.getResourceId("tv_phone_area_code", "id", context.getPackageName(), context));
        phoneEditText = (EditText) findViewById(CommonUtils.getResourceId("et_phone", "id", context.getPackageName(), context));
        verificationCodeEditText = (EditText) findViewById(CommonUtils.getResourceId("et_verification_code", "id", context.getPackageName(), context));
        verificationCodeView = (TextView) findViewById(CommonUtils.getResourceId("tv_get_verification_code", "id", context.getPackageName(), context));
        nextButton = (Button) findViewById(CommonUtils.getResourceId("btn_next", "id", context.getPackageName(), context));
        backButton = (ImageView) findViewById(CommonUtils.getResourceId("iv_back", "id", context.getPackageName(), context));
        areaCodeCheckBox = (CheckBox) findViewById(CommonUtils.getResourceId("cb_areaCodeList", "id", context.getPackageName(), context));
    }

    private void bindListeners() {
        /**
         * 邮箱找回按钮
         */
        emailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ForgotPasswordPhoneDialog.this.dismiss();
                // The email recovery dialog gets the same listener, settings and API client.
                ForgotPasswordDialog forgotPasswordDialog = new ForgotPasswordDialog(context, listener, loginCallback, api);
                if (!forgotPasswordDialog.isShowing()) {
                    forgotPasswordDialog.show();
                    forgotPasswordDialog.setCanceledOnTouchOutside(false);
                }
            }
        });
        /**
         * 手机（下一步）找回按钮
         */
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order: empty phone, empty code, then the format of area code
                // plus phone; only the first failing check shows a tip. Lengths are measured
                // before trimming, so input made only of spaces passes the emptiness checks and
                // reaches the format check.
                if (phoneEditText.getText().toString().length() == 0) {
                    new TipDialog(context, CommonUtils.getResourceId("dmz_sdk_string_account_not_null", "string", context.getPackageName(), context)).show();
                } else if (verificationCodeEditText.getText().toString().length() == 0) {
                    new TipDialog(context, CommonUtils.getResourceId("dmz_sdk_string_verification_code_not_null", "string", context.getPackageName(), context)).show();
                } else if (!PhoneValidator.isPhone(areaCodeView.getText().toString().trim() + phoneEditText.getText().toString())) {
                    new TipDialog(context, CommonUtils.getResourceId("dmz_sdk_string_account_error", "string", context.getPackageName(), context)).show();
                } else {
                    // The format check uses the area code with its plus, for example "+86"
                    // followed by the digits, while the presenter gets the digits alone.
                    String areaCode = areaCodeView.getText().toString().trim().split("\\+")[1];
                    //验证验证码是否有效
                    presenter.checkVerifyCode("1", phoneEditText.getText().toString().trim(), verificationCodeEditText.getText().toString().trim(), areaCode, loginCallback, context, api);
                }
            }
        });
        /**
         * 获取验证码
         * 必须要先输入手机号才能获取验证码
         */
        verificationCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requesting a code needs only the phone checks. While the countdown runs this
                // view is disabled, so clicks cannot reach here until it ends.
                if (phoneEditText.getText().toString().length() == 0) {
                    new TipDialog(context, CommonUtils.getResourceId("dmz_sdk_string_account_not_null", "string", context.getPackageName(), context)).show();
                } else if (!PhoneValidator.isPhone(areaCodeView.getText().toString().trim() + phoneEditText.getText().toString())) {
                    new TipDialog(context, CommonUtils.getResourceId("dmz_sdk_string_account_error", "string", context.getPackageName(), context)).show();
                } else {
                    String areaCode = areaCodeView.getText().toString().trim().split("\\+")[1];
                    presenter.requestVerifyCode("1", phoneEditText.getText().toString().trim(), areaCode, api, loginCallback);
                }
            }
        });
        /**
         * 区号选择框点击事件
         */
        areaCodeCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Only checking the box opens the popup, and unchecking does nothing here. The
                // popup's dismiss listener in show() unchecks the box, so a later tap opens the
                // popup again.
                if (isChecked) {
                    //动态获取LinearLayout布局大小
                    int pwidth = phoneLayout.getWidth();
                    //关闭软键盘
                    InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard so it does not cover the dropdown.
                    inputManager.hideSoftInputFromWindow(areaCodeCheckBox.getWindowToken(), 0);

                    areaCodePopup.setEnabled(true);
                    // The popup is sized to the phone row's width, which is read now because it is
                    // known only after layout.
                    areaCodePopup.setWidth(pwidth);
                    // Anchored below the phone row and raised by 20 pixels, so it overlaps the row
                    // slightly.
                    areaCodePopup.showAsDropDown(phoneLayout, 0, -20);
                    SdkBase.logDebug("我已选中");
                }
            }
        });
        /**
         * 返回按钮
         */
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to the account login dialog with the same listener, settings and API
                // client.
                ForgotPasswordPhoneDialog.this.dismiss();
                AccountLoginDialog loginDialog = new AccountLoginDialog(context, listener, loginCallback, api);
                if (!loginDialog.isShowing()) {
                    loginDialog.show();
                    loginDialog.setCanceledOnTouchOutside(false);
                }
            }
        });
    }

    /**
     * Overrides dispatchMessage, so each message comes straight here. Trace: message 1 sets 60 and
     * queues a 2 after one second, and each 2 lowers the count by one. The 60th tick, about 60
     * seconds after the start, reaches 0, restores the label and enables the view again.
     */
    Handler countdownHandler = new Handler() {
        @Override
        public void dispatchMessage(Message message) {
            switch (message.what) {
                case 1:
                    countdown = 60;
                    // The label is tip1, then the number, then tip2, for example tip1 + "60" +
                    // tip2; both halves are string resources.
                    String text = context.getString(CommonUtils.getResourceId("dmz_sdk_string_verification_time_tip1", "string", context.getPackageName(), context)) + countdown + context.getString(CommonUtils.getResourceId("dmz_sdk_string_verification_time_tip2", "string", context.getPackageName(), context));
                    verificationCodeView.setText(text);
                    // Disabled so that no second code can be requested while the countdown runs.
                    verificationCodeView.setEnabled(false);
                    ColorStateList csl = context.getResources().getColorStateList(CommonUtils.getResourceId("dmz_sdk_color_grey", "color", context.getPackageName(), context));
                    verificationCodeView.setTextColor(csl);
                    Message firstTick = new Message();
                    firstTick.what = 2;
                    // Drops any queued start request and any tick of an earlier countdown so
                    // repeated starts do not stack. The first tick is queued after these calls, so
                    // it is not removed.
                    countdownHandler.removeMessages(1);
                    countdownHandler.removeMessages(2);
                    countdownHandler.sendMessageDelayed(firstTick, 1000);
                    break;
                case 2:
                    countdown--;
                    // Reaching zero ends the chain: no new tick is queued, and removeMessages
                    // clears any tick still waiting.
                    if (countdown == 0) {
                        verificationCodeView.setText(CommonUtils.getResourceId("dmz_sdk_string_get_verification_code", "string", context.getPackageName(), context));
                        verificationCodeView.setEnabled(true);
                        verificationCodeView.setTextColor(context.getResources().getColor(CommonUtils.getResourceId("dmz_sdk_color_white", "color", context.getPackageName(), context)));
                        countdownHandler.removeMessages(2);
                    } else {
                        verificationCodeView.setText(context.getString(CommonUtils.getResourceId("dmz_sdk_string_verification_time_tip1", "string", context.getPackageName(), context)) + countdown + context.getString(CommonUtils.getResourceId("dmz_sdk_string_verification_time_tip2", "string", context.getPackageName(), context)));
                        verificationCodeView.setEnabled(false);
                        ColorStateList csl1 = context.getResources().getColorStateList(CommonUtils.getResourceId("dmz_sdk_color_grey", "color", context.getPackageName(), context));
                        verificationCodeView.setTextColor(csl1);
                        Message nextTick = new Message();
                        nextTick.what = 2;
                        // Each tick queues exactly one successor, and message 1 clears old ticks
                        // first, so the queue holds at most one tick at a time.
                        countdownHandler.sendMessageDelayed(nextTick, 1000);
                    }
                    break;
            }
        }
    };

    @Override
    public void show() {
        // On its first call, Dialog.show() runs onCreate, which finds the views, so it must come
        // before every use of areaCodeView and areaCodeCheckBox below.
        super.show();
        List<String> codes = BaseLoginSdk.countryCodes;
        // The SDK's dynamic codes are used when there is at least one; otherwise the list bundled
        // in CountryCodes is used.
        if (codes.size() > 0) {
            areaCodes = codes;
            System.out.println("使用动态配置区号");
        } else {
            System.out.println("使用默认区号");
            areaCodes = CountryCodes.getCountryCodes(context);
        }
        // A new popup is built on every show, so no selection or listener carries over from an
        // earlier showing.
        areaCodePopup = new AreaCodePopup(context, areaCodes);
        areaCodePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The properties are reloaded on each dismissal, and a missing isFullscreen key
                // counts as "0".
                final Properties prop = CommonUtils.loadProperties(context, ApiEndpoints.productCode);
                String isFullscreen = prop.getProperty("isFullscreen", "0");
                // With "0", the window also gets immersive flags that hide the status and
                // navigation bars on API 14 and above; any other value sets FLAG_FULLSCREEN alone.
                if ("0".equals(isFullscreen)) {
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//强制隐藏状态栏
                    int i = 0;
                    try {
                        i = Integer.valueOf(android.os.Build.VERSION.SDK_INT);//获取当前API
                    } catch (NumberFormatException numberFormatException) {
                    }
                    if (i >= 14) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN);
                    }
                } else {
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
                // Unchecking here keeps the box in step with the popup, so the next tap fires
                // onCheckedChanged with true again.
                areaCodeCheckBox.setChecked(false);
            }
        });
        // The default is the first entry's code: the text between its first and second plus gets a
        // plus put in front, so an entry ending in "+86" shows "+86". An empty list leaves the
        // field blank.
        if (areaCodes != null && areaCodes.size() > 0) {
            String text = "+" + areaCodes.get(0).split("\\+")[1];
            areaCodeView.setText(text);
        } else {
            areaCodeView.setText("");
        }
        areaCodePopup.setListener(new AreaCodePopup.AreaCodeListener() {
            @Override
            public void onAreaCodeSelected(String countrycode) {
                // Same conversion as the default: the part after the first plus, with a plus put
                // in front.
                String code = "+" + countrycode.split("\\+")[1];
                areaCodeView.setText(code);
            }

            @Override
            public void onCancel() {
                // Cancelling clears the code, so the next format check sees only the phone digits.
                areaCodeView.setText("");
            }
        });
    }
}
