/*
 * Runs the phone branch of the password reset: a new password entered twice is submitted together
 * with the account, area code and a code value received from the previous step. Its flow matches
 * the email dialog: onCreate sets the theme and layout, then initViews assigns the widgets before
 * bindListeners uses them. The next button validates the inputs and calls resetPassword on the
 * AccountService made in createPresenter. onResult shows a tip or calls SdkImpl.switchAccount,
 * while onCancel saves the account and opens AccountLoginDialog. The back arrow returns to
 * ForgotPasswordPhoneDialog.
 */
package app.login;

import android.content.Context;
import android.os.Bundle;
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
import app.support2.PaymentOrder;
import app.support2.SdkSettings;
import app.tip.TipDialog;
import app.base.BaseDialog;
import sdk.data.PrefsUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordPhoneDialog extends BaseDialog<ResultListener, WeakHolder<ResultListener>> implements ResultListener{

	private Context context;
	private TextView titleView;
	private Button nextButton;
	private ImageView backButton;
	private SdkSettings userInfo;
	private SdkApiClient listener;
	private LoginListener callback;
	private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    /**
     * Set in createPresenter and returned to BaseDialog; a click before that would hit a null
     * reference.
     */
    private AccountService presenter;
    /**
     * code is the one extra value compared with the email dialog. It is kept from construction and
     * passed to resetPassword as is.
     */
    private String account,code,phoneArea;

    /**
     * Stores arguments only; views are created later in onCreate.
     */
    public ResetPasswordPhoneDialog(String account, String code, String phoneArea, Context context,
			LoginListener callback, SdkSettings userInfo, SdkApiClient listener) {
		super(context);
		this.context = context;
		this.callback = callback;
		this.userInfo = userInfo;
		this.listener = listener;
		this.account = account;
		this.phoneArea = phoneArea;
		this.code = code;
	}

	@Override
	protected WeakHolder<ResultListener> createPresenter() {
		presenter = new AccountService(this);
		return presenter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resources are resolved by name against the context's package at runtime, so a renamed
		// resource fails only when the dialog is created.
		getContext().setTheme(
				CommonUtils.getResourceId("dmz_sdk_style_floatViewDialog", "style",
						context.getPackageName(), context));

		setContentView(CommonUtils.getResourceId("dmz_dialog_reset_password_phone", "layout",
				context.getPackageName(), context));

		// This order matters because the listeners are attached to fields that initViews assigns.
		initViews();
        bindListeners();
	}

	private void bindListeners() {
		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Emptiness is tested on untrimmed text, while the equality test trims. For
				// example, "pw1" and " pw1" pass validation, and " pw1" from the confirm field is
				// what is submitted.
				if (newPasswordInput.getText().toString().length() == 0) {
					new TipDialog(context, CommonUtils.getResourceId("dmz_sdk_string_password_not_null","string",context.getPackageName(),context)).show();
				} else if (confirmPasswordInput.getText().toString().length() == 0) {
					new TipDialog(context, CommonUtils.getResourceId("dmz_sdk_string_password_not_null","string",context.getPackageName(),context)).show();
				} else if (!newPasswordInput.getText().toString().trim().equals(confirmPasswordInput.getText().
						toString().trim())) {
					new TipDialog(context, CommonUtils.getResourceId("dmz_sdk_string_password_inconformity","string",context.getPackageName(),context)).show();
				} else {
					// The stored code goes in the slot where the email dialog passes an empty
					// string.
					presenter.resetPassword("1", confirmPasswordInput.getText().toString(), account, code,
							phoneArea, userInfo, context, listener);
				}
			}
		});
		
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Going back closes this dialog and opens the phone-specific forgot-password
				// dialog with the same callback, settings and client. Outside taps are turned off
				// for it.
				dismiss();
				ForgotPasswordPhoneDialog accountTypeDialog = new ForgotPasswordPhoneDialog(context, callback, 
						userInfo, listener);
                if (!accountTypeDialog.isShowing()) {
                    accountTypeDialog.show();
                    accountTypeDialog.setCanceledOnTouchOutside(false);
                }
			}
		});
		
	}

	private void initViews() {
		titleView = (TextView) findViewById(CommonUtils.getResourceId("tv_title", "id",
				context.getPackageName(), context));
		titleView.setText(CommonUtils.getResourceId("dmz_sdk_string_forgot_password", "string",
				context.getPackageName(), context));
		newPasswordInput = (EditText) findViewById(CommonUtils.getResourceId("et_new_password", "id",
				context.getPackageName(), context));
        confirmPasswordInput = (EditText) findViewById(CommonUtils.getResourceId("et_confirm_password", "id",
        		context.getPackageName(), context));
		nextButton = (Button) findViewById(CommonUtils.getResourceId("btn_next", "id",
				context.getPackageName(), context));
		backButton = (ImageView) findViewById(CommonUtils.getResourceId("iv_back", "id",
				context.getPackageName(), context));
        
	}

	
	/**
	 * 3 shows response as it is. For 2, both "code" and "info" must be present; otherwise the
	 * JSONException is only printed and nothing is shown. Any other value is ignored.
	 */
	@Override
	public void onResult(int resultCode, String response) {
		// 3 carries a message to show, 2 carries a JSON response
		if (resultCode == 3) {
			new TipDialog(context,response).show();
		}else if (resultCode == 2) {
			try {
				JSONObject jb = new JSONObject(response);
				String code = jb.getString("code");
				String info = jb.getString("info");
				// The success test is a string comparison with "10000". A reply such as
				// {"code":"10000","info":""} closes the dialog and switches account, while any
				// other code shows its info text.
				if (code.equals("10000")) {
					dismiss();
					SdkImpl.getInstance().switchAccount(context);
				}else {					
					new TipDialog(context,info).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onSuccess(Bundle bundle) {
		
	}

	@Override
	public void onError(Bundle bundle) {
		
	}

	@Override
	public void onCancel(Bundle bundle) {
		// This handler stores the credentials. It saves the confirm text as sent under tag "7",
		// while the email dialog uses "4". A missing is_guest is read as false.
		dismiss();
		// Reads "info" from bundle, which therefore must not be null.
		new TipDialog(context, bundle.getString("info")).show();
		System.out.println("修改密码成功");
		// The static PaymentOrder.uid is read when success arrives, so it must already hold the
		// intended value.
		PrefsUtil.saveAccount(context, PaymentOrder.uid, account, confirmPasswordInput.getText().toString(),
				bundle.getBoolean("is_guest"),"7");

		// The flow ends at the account login dialog, built from the same callback, settings and
		// client.
		AccountLoginDialog accountTypeDialog = new AccountLoginDialog(context, callback, 
				userInfo, listener);
        if (!accountTypeDialog.isShowing()) {
            accountTypeDialog.show();
            accountTypeDialog.setCanceledOnTouchOutside(false);
        }
	}

	@Override
	public void onPrepare(Bundle bundle) {
		
	}

}
