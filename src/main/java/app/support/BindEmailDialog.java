/*
 * Runs a dialog that binds an email account to the current user. The user enters an email, a
 * verification code and a new password twice. A code is requested through the AccountService
 * presenter, which starts a 60-second countdown on the get-code view. The bind request goes out
 * through SdkApiClient.bindAccount. On success the account is stored with PrefsUtil and the
 * account center opens again; a server code of "10000", from the bind call or from onResult,
 * closes the dialog and calls switchAccount. onCreate sets the theme, inflates the layout, looks
 * up the views and only then attaches the listeners.
 */
package app.support;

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
import app.support2.PaymentOrder;
import app.support2.SdkSettings;
import app.sdk.ResponseCallback;
import app.sdk.SdkApiClient;
import app.sdk2.CommonUtils;
import app.sdk3.SdkBase;
import app.sdk3.SdkImpl;
import app.tip.TipDialog;
import sdk.data.AccountValidator;
import sdk.data.PrefsUtil;
import app.listener.LoginListener;
import app.base.BaseDialog;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dialog is its own ResultListener: the AccountService built in createPresenter is given this
 * instance, so verification-code results come back through onResult.
 */
public class BindEmailDialog extends BaseDialog<ResultListener, WeakHolder<ResultListener>> implements ResultListener {

	private TextView titleView;

	private TextView getCodeView;

	private Button nextButton;

	private EditText emailInput;

	private EditText verificationCodeInput;

	private EditText newPasswordInput;

	private EditText confirmPasswordInput;

	/**
	 * 返回键
	 */
	private ImageView backButton;
	/**
	 * Used for every resource lookup; CommonUtils.getResourceId resolves names such as "tv_title"
	 * to ids in this context's package at runtime.
	 */
	private Context context;

	private LoginListener uiCallback;

	private AccountService presenter;
	private SdkSettings accountInfo;

	private SdkApiClient accountApi;
	//记录发送验证码后的时间
	private int countdownSeconds = 0;

	public BindEmailDialog(Context context, LoginListener uiCallback,
						   SdkSettings accountInfo, SdkApiClient accountApi) {
		super(context);
		this.context = context;
		this.uiCallback = uiCallback;
		this.accountInfo = accountInfo;
		this.accountApi = accountApi;
	}

	/**
	 * Must run after initViews, because every view field it touches is null until then.
	 */
	private void bindListeners() {

		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The checks run in order and only the first failing rule is shown. The empty
				// checks use untrimmed length, so whitespace-only input passes them, while the
				// password comparison trims both fields.
				if (emailInput.getText().toString().length() == 0) {
					new TipDialog(context, CommonUtils.getResourceId("dmz_sdk_string_email_not_null",
							"string", context.getPackageName(), context)).show();
				} else if (verificationCodeInput.getText().toString().length() == 0) {
					new TipDialog(context, CommonUtils.getResourceId("dmz_sdk_string_verification_code_not_null",
							"string", context.getPackageName(), context)).show();
				} else if (newPasswordInput.getText().toString().length() == 0) {
					new TipDialog(context, CommonUtils.getResourceId("dmz_sdk_string_password_not_null",
							"string", context.getPackageName(), context)).show();
				} else if (confirmPasswordInput.getText().toString().length() == 0) {
					new TipDialog(context, CommonUtils.getResourceId("dmz_sdk_string_password_not_null",
							"string", context.getPackageName(), context)).show();
				} else if (!newPasswordInput.getText().toString().trim().equals(confirmPasswordInput.getText().toString().trim())) {
					new TipDialog(context, CommonUtils.getResourceId("dmz_sdk_string_password_inconformity",
							"string", context.getPackageName(), context)).show();
				} else if (!AccountValidator.isEmail(emailInput.getText().toString())) {
					new TipDialog(context, CommonUtils.getResourceId("dmz_sdk_string_account_error",
							"string", context.getPackageName(), context)).show();
				} else {

					// Sends bind type "4" with the email as account and an empty area code; the
					// password is RSA-encrypted by CommonUtils before it leaves the device. The
					// same type string is stored locally on success.
					accountApi.bindAccount(context, accountInfo, "4", "", CommonUtils.rsaEncrypt(confirmPasswordInput.getText().toString().trim()),
							emailInput.getText().toString().trim(), "",
							verificationCodeInput.getText().toString().trim(), "", "", "", "", "", new ResponseCallback() {
								@Override
								public void onSuccess(String json) throws IOException {
									try {
										JSONObject jsonObject = new JSONObject(json);
										// getBoolean and getString throw JSONException when a key
										// is missing, which lands in the catch and shows the
										// generic binding-failure tip.
										final boolean status = jsonObject.getBoolean("status");
										final String info = jsonObject.getString("info");
										// PaymentOrder.uid is saved with the account, and the
										// trimmed texts are read again from the still-present
										// inputs because dismiss comes after saving.
										if (status) {
											//绑定成功后保存账号和密码
											PrefsUtil.saveAccount(context, PaymentOrder.uid,
													emailInput.getText().toString().trim(), confirmPasswordInput.getText().toString().trim(), false,
													"4");
											SdkBase.logDebug("绑定邮箱账号成功");
											new TipDialog(context, info).show();
											// dismiss also clears any pending countdown ticks
											// before the account center is shown.
											dismiss();
											SdkImpl.getInstance().showAccountCenter();
										} else {
											// "code" is read only on the failure branch, so a
											// successful reply does not need it.
											String code = jsonObject.getString("code");
											// A "10000" code closes this dialog and hands over to
											// switchAccount instead of showing the server's info
											// text.
											if (code.equals("10000")) {
												dismiss();
												SdkImpl.getInstance().switchAccount(context);
											} else {
												new TipDialog(context, info).show();
											}
											SdkBase.logDebug("绑定邮箱账号失败");
										}
									} catch (JSONException e) {
										e.printStackTrace();
										new TipDialog(context, CommonUtils.getResourceId("dmz_sdk_string_binding_fail",
												"string", context.getPackageName(), context)).show();
									}
								}

								@Override
								public void onFailure(String errorMsg, IOException e) {
									SdkBase.logDebug("绑定邮箱账号失败");
									new TipDialog(context, CommonUtils.getResourceId("dmz_sdk_string_binding_fail",
											"string", context.getPackageName(), context)).show();
								}
							}, true);
				}
			}
		});

		getCodeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Only the email is checked here; the code, password and confirmation can still be
				// empty when a code is requested.
				if (emailInput.getText().toString().length() == 0) {
					new TipDialog(context, CommonUtils.getResourceId("dmz_sdk_string_email_not_null",
							"string", context.getPackageName(), context)).show();
				} else if (!AccountValidator.isEmail(emailInput.getText().toString())) {
					new TipDialog(context, CommonUtils.getResourceId("dmz_sdk_string_account_error",
							"string", context.getPackageName(), context)).show();
				} else {
					// The countdown starts right after the request without waiting for a reply,
					// and it disables this view, so further taps are blocked for 60 seconds even
					// if the request fails.
					presenter.requestVerifyCode("2", emailInput.getText().toString().trim(),
							"", accountApi, accountInfo);

					//开始计时
					countdownHandler.sendEmptyMessage(1);
				}
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Going back returns to the account center rather than just closing.
				dismiss();
				SdkImpl.getInstance().showAccountCenter();
			}
		});
	}

	/**
	 * Must run after setContentView in onCreate, since findViewById searches the inflated layout.
	 */
	private void initViews() {

		titleView = (TextView) findViewById(CommonUtils.getResourceId("tv_title", "id", context.getPackageName(), context));
		titleView.setText(CommonUtils.getResourceId("dmz_sdk_string_binding_email", "string",
				context.getPackageName(), context));

		emailInput = (EditText) findViewById(CommonUtils.getResourceId("et_email", "id", context.getPackageName(), context));

		verificationCodeInput = (EditText)findViewById(CommonUtils.getResourceId("et_verification_code",
				"id", context.getPackageName(), context));

		getCodeView = (TextView) findViewById(CommonUtils.getResourceId("tv_get_verification_code",
				"id", context.getPackageName(), context));

		newPasswordInput = (EditText) findViewById(CommonUtils.getResourceId("et_new_password", "id", context.getPackageName(), context));

		confirmPasswordInput = (EditText) findViewById(CommonUtils.getResourceId("et_confirm_password", "id", context.getPackageName(), context));

		nextButton = (Button) findViewById(CommonUtils.getResourceId("btn_next", "id", context.getPackageName(), context));

		backButton = (ImageView) findViewById(CommonUtils.getResourceId("iv_back", "id", context.getPackageName(), context));
	}

	/**
	 * Code 3 shows result as a plain message and code 2 is parsed as JSON; any other code is
	 * ignored.
	 */
	@Override
	public void onResult(int code, String result) {
		if (code == 3) {
			new TipDialog(context, result).show();
		} else if (code == 2) {
			try {
                JSONObject jsonObject = new JSONObject(result);
                final String status = jsonObject.getString("code");
                final String info = jsonObject.getString("info");
                // Same "10000" rule as the bind failure path: the dialog closes and switchAccount
                // takes over.
                if (status.equals("10000")) {
                    dismiss();
                    SdkImpl.getInstance().switchAccount(context);
                } else {
					new TipDialog(context, info).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A reply that is not valid JSON, or lacks "code" or "info", is reported as a
				// network error.
				new TipDialog(context, CommonUtils.getResourceId("dmz_sdk_string_network_error", "string", context.getPackageName(), context)).show();
			}
		}
	}

	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * creates the dialog. Message 1 starts a countdown and message 2 is one tick.
	 */
	Handler countdownHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
				case 1:
					// Each start resets to 60 regardless of any earlier value.
					countdownSeconds = 60;

					// The label is tip1 followed by the remaining seconds and tip2.
					String countdownText = context.getString(CommonUtils.getResourceId(
							"dmz_sdk_string_verification_time_tip1", "string", context.getPackageName(),
							context)) + countdownSeconds + context.getString(CommonUtils.getResourceId(
															  "dmz_sdk_string_verification_time_tip2", "string", context.getPackageName(),
															  context));
					getCodeView.setText(countdownText);
					getCodeView.setEnabled(false);
					ColorStateList colorStateList =context.getResources().getColorStateList(CommonUtils.getResourceId(
																	  "dmz_sdk_color_grey",
																	  "color", context.getPackageName(),
																	  context));
					getCodeView.setTextColor(colorStateList);

					Message message = new Message();
					message.what = 2;
					// Queued start requests are dropped, then the first tick is scheduled one
					// second later.
					countdownHandler.removeMessages(1);
					countdownHandler.sendMessageDelayed(message, 1000);

					break;

				case 2:
					// Worked example: starting at 60, the first tick shows 59 after about one
					// second; the 60th tick reaches 0 after about 60 seconds and restores the
					// get-code text, white colour and enabled state.
					countdownSeconds -= 1;
					if (countdownSeconds == 0) {
						getCodeView.setText(CommonUtils.getResourceId("dmz_sdk_string_get_verification_code",
								"string", context.getPackageName(),
								context));
						getCodeView.setEnabled(true);
						getCodeView.setTextColor(context.getResources().getColorStateList(CommonUtils.getResourceId("dmz_sdk_color_white",
								"color", context.getPackageName(),
								context)));
						// No new tick is scheduled here, so the countdown stops.
						countdownHandler.removeMessages(2);
					} else {
						String resendCodeText = context.getString(CommonUtils.getResourceId(
												"dmz_sdk_string_verification_time_tip1", "string", context.getPackageName(),
												context)) + countdownSeconds + context.getString(CommonUtils.getResourceId(
																				"dmz_sdk_string_verification_time_tip2", "string", context.getPackageName(),
																				context));
						getCodeView.setText(resendCodeText);
						getCodeView.setEnabled(false);
						ColorStateList colorStateList1 = context.getResources().getColorStateList(CommonUtils.getResourceId(
																			 "dmz_sdk_color_grey",
																			 "color", context.getPackageName(),
																			 context));
						getCodeView.setTextColor(colorStateList1);

						Message nextTick = new Message();
						nextTick.what = 2;
						// Each tick schedules only its successor, keeping the countdown one second
						// per step.
						countdownHandler.sendMessageDelayed(nextTick, 1000);
					}
					break;
				default:
					break;
			}

		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so the inflated views pick it up.
		getContext().setTheme(CommonUtils.getResourceId("dmz_sdk_style_floatViewDialog", "style",
				context.getPackageName(), context));
		setContentView(CommonUtils.getResourceId("dmz_dialog_binding_email", "layout",
				context.getPackageName(), context));
		initViews();
		bindListeners();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// The countdown ends with the dialog; its delayed ticks would keep it alive for up to a minute.
		countdownHandler.removeCallbacksAndMessages(null);
	}

	@Override
	protected WeakHolder<ResultListener> createPresenter() {
		// Also stored in the field the get-code click uses, so requestVerifyCode needs this to
		// have run before that click.
		presenter = new AccountService(this);
		return presenter;
	}

	/**
	 * Left empty, as are onSuccess, onError and onCancel; this dialog acts on results only through
	 * onResult.
	 */
	@Override
	public void onPrepare(Bundle args) {

	}

	@Override
	public void onSuccess(Bundle args) {

	}

	@Override
	public void onError(Bundle args) {

	}

	@Override
	public void onCancel(Bundle args) {
	}
}
