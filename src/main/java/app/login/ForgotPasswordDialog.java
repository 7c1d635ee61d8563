/*
 * Collects an email address and a verification code to start a password reset, checking both
 * locally before handing them to the AccountService presenter. The dialog is its own
 * ResultListener: onSuccess starts a 60-second countdown on the get-code control, onError replaces
 * this dialog with ResetPasswordEmailDialog carrying the entered email and code, and onResult
 * shows messages or calls switchAccount. The countdown state lives in secondsLeft and changes only
 * through timerHandler messages. Switching to the phone variant or going back to
 * AccountLoginDialog dismisses this dialog first and passes on the same listener, settings and API
 * client.
 */
package app.login;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.account.AccountService;
import app.account.WeakHolder;
import app.callback.ResultListener;
import app.listener.LoginListener;
import app.sdk.SdkApiClient;
import app.sdk2.CommonUtils;
import app.sdk3.SdkImpl;
import app.support2.SdkSettings;
import app.tip.TipDialog;
import app.base.BaseDialog;
import sdk.data.AccountValidator;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordDialog extends BaseDialog<ResultListener, WeakHolder<ResultListener>> implements ResultListener {

    private Button nextButton;
    private Button phoneSwitchButton;
    private EditText emailInput;
    private EditText codeInput;
    private TextView getCodeButton;
    private TextView titleView;
    private ImageView backButton;
    private Context context;
    private LoginListener listener;
    /**
     * Null until createPresenter assigns it, and both submit handlers call it.
     */
    private AccountService presenter;
    /**
     * Handed unchanged to the presenter and to each dialog opened from here, so the whole flow
     * shares one settings object and one API client.
     */
    private SdkSettings accountRequest;
    private SdkApiClient callback;

    public ForgotPasswordDialog(Context context, LoginListener listener,
                                SdkSettings accountRequest, SdkApiClient callback) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.accountRequest = accountRequest;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set on the dialog's context before setContentView so the inflated layout
        // uses it; every resource is looked up by name at run time in the host package through
        // CommonUtils.
        getContext().setTheme(CommonUtils.getResourceId("dmz_sdk_style_floatViewDialog", "style", context.getPackageName(), context));
        setContentView(CommonUtils.getResourceId("dmz_dialog_forgot_password_email", "layout", context.getPackageName(), context));
        // initViews must run before bindListeners because the listeners attach to the fields it
        // fills; an id missing from the layout leaves a field null and fails here.
        initViews();
        bindListeners();
    }

    private void bindListeners() {
        phoneSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before building the phone variant so only one reset dialog is on
                // screen; the new one gets the same listener, settings and client.
                dismiss();
                ForgotPasswordPhoneDialog forgotPasswordPhoneDialog = new ForgotPasswordPhoneDialog(context, listener, accountRequest, callback);
                if (!forgotPasswordPhoneDialog.isShowing()) {
                    forgotPasswordPhoneDialog.show();
                    forgotPasswordPhoneDialog.setCanceledOnTouchOutside(false);
                }
            }
        });
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks emptiness first, then format with AccountValidator.isEmail; only an
                // address passing both is trimmed and sent. For example, an empty field shows the
                // not-null tip and no request is made.
                if (emailInput.getText().toString().length() == 0) {
                    TipDialog tipDialog = new TipDialog(context, CommonUtils.getResourceId("dmz_sdk_string_account_not_null", "string", context.getPackageName(), context));
                    tipDialog.show();
                } else if (!AccountValidator.isEmail(emailInput.getText().toString())) {
                    TipDialog tipDialog = new TipDialog(context, CommonUtils.getResourceId("dmz_sdk_string_account_error", "string", context.getPackageName(), context));
                    tipDialog.show();
                } else {
                    // The control stays enabled until onSuccess starts the countdown, so each
                    // click before that sends another request.
                    presenter.requestVerifyCode("1", emailInput.getText().toString().trim(), "", callback, accountRequest);
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same email checks as the get-code handler, plus a non-empty code; the checks run
                // in order and only the first failure is shown.
                if (emailInput.getText().toString().length() == 0) {
                    TipDialog tipDialog = new TipDialog(context, CommonUtils.getResourceId("dmz_sdk_string_account_not_null", "string", context.getPackageName(), context));
                    tipDialog.show();
                } else if (!AccountValidator.isEmail(emailInput.getText().toString())) {
                    TipDialog tipDialog = new TipDialog(context, CommonUtils.getResourceId("dmz_sdk_string_account_error", "string", context.getPackageName(), context));
                    tipDialog.show();
                } else if (codeInput.getText().toString().length() == 0) {
                    TipDialog tipDialog = new TipDialog(context, CommonUtils.getResourceId("dmz_sdk_string_verification_code_not_null", "string", context.getPackageName(), context));
                    tipDialog.show();
                } else {
                    // Email and code are trimmed only when sent; the checks above test the
                    // untrimmed text.
                    presenter.checkVerifyCode("1", emailInput.getText().toString().trim(), codeInput.getText().toString().trim(),
                            "", accountRequest, context, callback);
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to AccountLoginDialog, passing on the same listener, settings and
                // client.
                dismiss();
                AccountLoginDialog accountTypeDialog = new AccountLoginDialog(context, listener, accountRequest, callback);
                if (!accountTypeDialog.isShowing()) {
                    accountTypeDialog.show();
                    accountTypeDialog.setCanceledOnTouchOutside(false);
                }
            }
        });
    }

    /**
     * Seconds left in the countdown: 0 before any countdown, set to 60 by message 1 and lowered by
     * one per message 2.
     */
    private int secondsLeft = 0;

    @Override
    public void onSuccess(Bundle data) {
        // Only posts message 1; every view change happens in timerHandler, and since message 1
        // clears pending messages, a second success restarts the countdown at 60 instead of
        // running two chains.
        timerHandler.sendEmptyMessage(1);
    }

    // Message 1 starts the 60-second countdown, message 2 ticks it once per second
    Handler timerHandler = new Handler() {
        // Overrides dispatchMessage, so messages are handled here directly; a Handler built with
        // no Looper binds to the thread that creates the dialog, and the view updates below need
        // that to be the UI thread.
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    secondsLeft = 60;
                    String tips1 = context.getString(CommonUtils.getResourceId("dmz_sdk_string_verification_time_tip1", "string", context.getPackageName(), context));
                    String tips2 = context.getString(CommonUtils.getResourceId("dmz_sdk_string_verification_time_tip2", "string", context.getPackageName(), context));
                    // The label is tip1 + seconds + tip2, e.g. tip1 + "60" + tip2 at the start;
                    // the control is disabled and greyed while counting.
                    getCodeButton.setText(tips1 + secondsLeft + tips2);
                    getCodeButton.setEnabled(false);
                    ColorStateList csl = context.getResources().getColorStateList(CommonUtils.getResourceId("dmz_sdk_color_grey", "color", context.getPackageName(), context));
                    getCodeButton.setTextColor(csl);
                    Message firstTick = new Message();
                    firstTick.what = 2;
                    // Drops any queued start message and any tick of an earlier countdown, so
                    // only one chain of ticks runs.
                    timerHandler.removeMessages(1);
                    timerHandler.removeMessages(2);
                    // The first tick comes one second later and each tick queues the next, so the
                    // label steps 59, 58 and so on, and the 60th tick, about 60 seconds in,
                    // reaches 0.
                    timerHandler.sendMessageDelayed(firstTick, 1000); // send message
                    break;
                case 2:
                    secondsLeft--;
                    // At zero the original label, enabled state and white text come back and no
                    // further tick is queued, which ends the chain.
                    if (secondsLeft == 0) {
                        getCodeButton.setText(CommonUtils.getResourceId("dmz_sdk_string_get_verification_code", "string", context.getPackageName(), context));
                        getCodeButton.setEnabled(true);
                        getCodeButton.setTextColor(context.getResources().getColor(CommonUtils.getResourceId("dmz_sdk_color_white", "color", context.getPackageName(), context)));
                        timerHandler.removeMessages(2);
                    } else {
                        String tips3 = context.getString(CommonUtils.getResourceId("dmz_sdk_string_verification_time_tip1", "string", context.getPackageName(), context));
                        String tips4 = context.getString(CommonUtils.getResourceId("dmz_sdk_string_verification_time_tip2", "string", context.getPackageName(), context));
                        getCodeButton.setText(tips3 + secondsLeft + tips4);
                        getCodeButton.setEnabled(false);
                        ColorStateList csl1 = context.getResources().getColorStateList(CommonUtils.getResourceId("dmz_sdk_color_grey", "color", context.getPackageName(), context));
                        getCodeButton.setTextColor(csl1);
                        Message nextTick = new Message();
                        nextTick.what = 2;
                        timerHandler.sendMessageDelayed(nextTick, 1000); // send message
                    }
                    break;
            }
        }
    };

    @Override
    public void onPrepare(Bundle data) {

    }

    @Override
    public void onCancel(Bundle data) {

    }

    @Override
    public void onError(Bundle data) {
        // Dismisses this dialog and opens ResetPasswordEmailDialog with the current email and
        // code, both trimmed.
        dismiss();
        ResetPasswordEmailDialog resetPasswordDialog = new ResetPasswordEmailDialog(emailInput.getText().toString().trim(),
                codeInput.getText().toString().trim(), context, listener, accountRequest, callback);
        if (!resetPasswordDialog.isShowing()) {
            resetPasswordDialog.show();
            resetPasswordDialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    protected WeakHolder<ResultListener> createPresenter() {
        // Keeps the AccountService in presenter so the handlers can call its typed methods, and
        // returns the same object; it is built on this dialog, which receives its results.
        presenter = new AccountService(this);
        return presenter;
    }

    private void initViews() {
        titleView = findViewById(CommonUtils.getResourceId("tv_title", "id", context.getPackageName(), context));
        titleView.setText(CommonUtils.getResourceId("dmz_sdk_string_forgot_password", "string", context.getPackageName(), context));
        phoneSwitchButton = findViewById(CommonUtils.getResourceId("btn_phone", "id", context.getPackageName(), context));
        emailInput = findViewById(CommonUtils.getResourceId("et_email", "id", context.getPackageName(), context));
        codeInput = findViewById(CommonUtils.getResourceId("et_verification_code", "id", context.getPackageName(), context));
        getCodeButton = findViewById(CommonUtils.getResourceId("tv_get_verification_code", "id", context.getPackageName(), context));
        nextButton = findViewById(CommonUtils.getResourceId("btn_next", "id", context.getPackageName(), context));
        backButton = findViewById(CommonUtils.getResourceId("iv_back", "id", context.getPackageName(), context));
    }

    @Override
    public void onResult(int what, String result) {
        // A what of 3 carries a message shown as it is; 2 carries JSON with string fields code and
        // info; any other value is ignored.
        if (what == 3) {
            TipDialog tipDialog = new TipDialog(context, result);
            tipDialog.show();
        } else if (what == 2) {
            try {
                JSONObject datas = new JSONObject(result);
                String codeValue = datas.getString("code");
                String info = datas.getString("info");
                // Code "10000" dismisses and hands off to SdkImpl.switchAccount; any other code
                // shows info in a tip. A missing code or info key makes getString throw
                // JSONException, which ends in the network-error tip.
                if (codeValue.equals("10000")) {
                    dismiss();
                    SdkImpl.getInstance().switchAccount(context);
                } else {
                    TipDialog tipDialog = new TipDialog(context, info);
                    tipDialog.show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                new TipDialog(context, CommonUtils.getResourceId("dmz_sdk_string_network_error", "string", context.getPackageName(), context)).show();
            }
        }
    }
}
