/*
 * Fills two text views from fixed entries of a UserDetail's FAQ item list and offers a button that
 * leads back into the password reset flow. onCreate sets the theme and layout, then initViews
 * shows or hides each view before bindListeners wires the reset button to ForgotPasswordDialog. An
 * AccountHandler is created in createPresenter, and the ApiCallback methods this class implements
 * have empty bodies.
 */
package app.login;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.account.AccountHandler;
import app.callback.ApiCallback;
import app.listener.LoginListener;
import app.sdk.SdkApiClient;
import app.sdk2.CommonUtils;
import app.support2.SdkSettings;
import app.support2.UserDetail;
import app.base.BaseDialog;

public class ResetPasswordRecoverDialog extends BaseDialog<ApiCallback, AccountHandler> implements ApiCallback{
	private TextView phoneView;
	private TextView emailView;
	private Button resetButton;
	private Context context;
	private LoginListener callback;
	private SdkSettings userInfo;
	private SdkApiClient listener;
	private UserDetail accountInfo;
	private AccountHandler presenter;

	/**
	 * accountInfo is only read later in initViews, so it must already hold its data when the
	 * dialog is shown.
	 */
	public ResetPasswordRecoverDialog(Context context, LoginListener callback, SdkSettings userInfo, UserDetail accountInfo, SdkApiClient listener) {
		super(context);
		this.context = context;
		this.callback = callback;
		this.userInfo = userInfo;
		this.listener = listener;
		this.accountInfo = accountInfo;
	}
	
	private void initViews() {
		phoneView = (TextView) findViewById(CommonUtils.getResourceId("tv_phone", "id", context.getPackageName(), context));
		// Needs accountInfo and getData() to be non-null and at least seven FAQ entries, because
		// index 6 is read. For example, if that entry's reply time is "1" its reply content is
		// shown; any other value sets the view to GONE so it takes no space.
		if (accountInfo.getData().getFaqItems().get(6).getReplyTime().equals("1")) {
			phoneView.setText(accountInfo.getData().getFaqItems().get(6).getReplyContent());
		} else {
			phoneView.setVisibility(View.GONE);
		}
		emailView = (TextView) findViewById(CommonUtils.getResourceId("tv_email", "id", context.getPackageName(), context));
		// The same rule applies to index 3 for the email view. The two checks are independent, so
		// either view, both or neither may appear.
		if (accountInfo.getData().getFaqItems().get(3).getReplyTime().equals("1")) {
			emailView.setText(accountInfo.getData().getFaqItems().get(3).getReplyContent());
		} else {
			emailView.setVisibility(View.GONE);
		}
		resetButton = (Button) findViewById(CommonUtils.getResourceId("btn_reset_password", "id", context.getPackageName(), context));

	}
	
	@Override
	protected AccountHandler createPresenter() {
		presenter = new AccountHandler(this);
		// Prints a line every time the presenter is created.
		System.out.println("每次启动都会创建");
		return presenter;
	}

	@Override
	public void onComplete(LoginListener callback, Bundle bundle) {
		
	}

	@Override
	public void onAuthorize(LoginListener callback, Bundle bundle,
			String orderId, String accountId) {
		
	}

	@Override
	public void onFailure(int code, String msg) {
		
	}
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getContext().setTheme(
				CommonUtils.getResourceId("dmz_sdk_style_floatViewDialog", "style",
						context.getPackageName(), context));

		setContentView(CommonUtils.getResourceId("dmz_dialog_recover_reset_password", "layout",
				context.getPackageName(), context));

		// initViews must come before bindListeners, which calls setOnClickListener on the
		// resetButton that initViews assigns.
		initViews();
		bindListeners();

	}
	
	private void bindListeners() {
		resetButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This dialog closes first, then the forgot-password dialog opens with the same
				// callback, settings and client, with outside taps disabled.
				dismiss();
				ForgotPasswordDialog accountTypeDialog = new ForgotPasswordDialog(context, callback, userInfo, listener);
                if (!accountTypeDialog.isShowing()) {
                	accountTypeDialog.show();
                	accountTypeDialog.setCanceledOnTouchOutside(false);
                }
				
			}
		});
		
	}
}
