/*
 * Recovers a guest account from an account name and a recovery code: after local checks it stamps
 * the shared settings with the current time and memory usage, encrypts the code with
 * CommonUtils.rsaEncrypt and calls AccountService.requestGuestLogin. The dialog is its own
 * ResultListener; onPrepare dismisses it, starts a user-info request and reports to the
 * LoginListener as a login or an account switch depending on BaseDialog.loginMode. fetchUserInfo
 * parses the profile into a UserDetail and opens ResetPasswordRecoverDialog or RecoverBindDialog
 * according to two third-party entries. onResult shows messages or calls switchAccount.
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
import app.sdk.ResponseCallback;
import app.sdk.SdkApiClient;
import app.sdk2.CommonUtils;
import app.sdk3.SdkBase;
import app.sdk3.SdkImpl;
import app.support2.FaqCategory;
import app.support2.FaqItem;
import app.support2.SdkSettings;
import app.support2.UserDetail;
import app.tip.TipDialog;
import app.base.BaseDialog;

import java.io.IOException;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecoverGuestDialog extends BaseDialog<ResultListener, WeakHolder<ResultListener>> implements ResultListener {

    private TextView titleView;
    private EditText accountInput;
    private EditText recoveryCodeInput;
    private Button nextButton;
    private ImageView backButton;
    private Context context;
    private LoginListener listener;
    private AccountService presenter;
    /**
     * Null until a user-info response with status true; rebuilt on each such response and handed
     * to whichever follow-up dialog opens.
     */
    private UserDetail userInfo;
    private SdkSettings accountRequest;
    private SdkApiClient callback;

    public RecoverGuestDialog(Context context, LoginListener listener, SdkSettings accountRequest, SdkApiClient callback) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.accountRequest = accountRequest;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContext().setTheme(CommonUtils.getResourceId("dmz_sdk_style_floatViewDialog", "style", context.getPackageName(), context));
        setContentView(CommonUtils.getResourceId("dmz_dialog_recover_guest_account", "layout", context.getPackageName(), context));
        initViews();
        bindListeners();
    }

    private void bindListeners() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Account first, then recovery code; only the first empty field is reported and no
                // request is sent.
                if (accountInput.getText().toString().length() == 0) {
                    TipDialog tipDialog = new TipDialog(context, CommonUtils.getResourceId("dmz_sdk_string_account_not_null", "string", context.getPackageName(), context));
                    tipDialog.show();
                } else if (recoveryCodeInput.getText().toString().length() == 0) {
                    TipDialog tipDialog = new TipDialog(context,
                            CommonUtils.getResourceId("dmz_sdk_string_recovery_code_not_null", "string", context.getPackageName(), context));
                    tipDialog.show();
                } else {
                    // One timestamp feeds both fields, e.g. currentTimeMillis 5000 gives loginTime
                    // 5000 and orderId "5000". These calls change the shared SdkSettings, so every
                    // later holder of accountRequest sees these values.
                    Date date = new Date(System.currentTimeMillis());
                    accountRequest.setLoginTime(date.getTime());
                    accountRequest.setOrderId(date.getTime() + "");
                    accountRequest.setPayState(CommonUtils.getMemoryUsage(context));
                    // The recovery code is trimmed before CommonUtils.rsaEncrypt, so surrounding
                    // spaces never reach the encrypted value; the account is sent trimmed and in
                    // plain form.
                    presenter.requestGuestLogin(accountInput.getText().toString().trim(),
                            CommonUtils.rsaEncrypt(recoveryCodeInput.getText().toString().trim()), accountRequest,
                            context, callback, true);
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to AccountLoginDialog with the same listener, settings and client.
                dismiss();
                AccountLoginDialog accountTypeDialog = new AccountLoginDialog(context, listener, accountRequest, callback);
                if (!accountTypeDialog.isShowing()) {
                    accountTypeDialog.show();
                    accountTypeDialog.setCanceledOnTouchOutside(false);
                }
            }
        });
    }

    private void initViews() {
        titleView = findViewById(CommonUtils.getResourceId("tv_title", "id", context.getPackageName(), context));
        titleView.setText(CommonUtils.getResourceId("dmz_sdk_string_recover_guest_account", "string", context.getPackageName(), context));
        accountInput = findViewById(CommonUtils.getResourceId("et_account", "id", context.getPackageName(), context));
        recoveryCodeInput = findViewById(CommonUtils.getResourceId("et_recovery_code", "id", context.getPackageName(), context));
        nextButton = findViewById(CommonUtils.getResourceId("btn_next", "id", context.getPackageName(), context));
        backButton = findViewById(CommonUtils.getResourceId("iv_back", "id", context.getPackageName(), context));
    }

    @Override
    public void onResult(int what, String result) {
        // Same routing as the email reset dialog: 3 shows the text, 2 parses code and info JSON.
        // Here a JSONException is only printed and no tip appears.
        if (what == 3) {
            TipDialog tipDialog = new TipDialog(context, result);
            tipDialog.show();
        } else if (what == 2) {
            try {
                JSONObject datas = new JSONObject(result);
                String codeValue = datas.getString("code");
                String info = datas.getString("info");
                // Code "10000" dismisses and calls SdkImpl.switchAccount; any other code shows
                // info.
                if (codeValue.equals("10000")) {
                    dismiss();
                    SdkImpl.getInstance().switchAccount(context);
                } else {
                    TipDialog tipDialog = new TipDialog(context, info);
                    tipDialog.show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSuccess(Bundle data) {

    }

    @Override
    public void onPrepare(Bundle data) {
        // Dismisses before fetching so the dialog opened by fetchUserInfo replaces this one;
        // loginMode 1 reports through onLogin, any other value through onSwitchAccount, both with
        // 1 and the received Bundle.
        dismiss();
        fetchUserInfo();
        if (BaseDialog.loginMode == 1) {
            listener.onLogin(1, data);
        } else {
            listener.onSwitchAccount(1, data);
        }
    }

    @Override
    public void onCancel(Bundle data) {

    }

    @Override
    public void onError(Bundle data) {

    }

    /**
     * Requests the user profile through the API client. With status true it builds a UserDetail
     * from profile and third-party values and picks the next dialog; with status false it reads
     * code and info like onResult. Transport failures show errorMsg in a tip.
     */
    private void fetchUserInfo() {
        callback.getUserInfo(accountRequest, new ResponseCallback() {
            @Override
            public void onSuccess(String result) throws IOException {
                try {
                    JSONObject datas = new JSONObject(result);
                    // A missing or non-boolean status throws JSONException and goes to the catch,
                    // which only logs.
                    boolean phoneResult = datas.getBoolean("status");
                    if (phoneResult) {
                        SdkBase.logDebug("获取用户信息成功");

                        // userInfo is replaced here, before parsing, so a later missing key leaves
                        // it with status set but no detail.
                        userInfo = new UserDetail();
                        userInfo.setStatus(phoneResult);
                        FaqCategory category = new FaqCategory();
                        // Every key below is read with getString, so any one missing from data
                        // aborts parsing and no dialog opens.
                        JSONObject info = datas.getJSONObject("data");
                        // Profile values go into generically named FaqCategory setters: account in
                        // title, uid in subtitle, phone in iconUrl, realname in linkUrl, and so on
                        // down to unread_count in summary.
                        category.setTitle(info.getString("account"));
                        category.setSubtitle(info.getString("uid"));
                        category.setIconUrl(info.getString("phone"));
                        category.setLinkUrl(info.getString("realname"));
                        category.setType(info.getString("cardnum"));
                        category.setHint(info.getString("safelevel"));
                        category.setTip(info.getString("state"));
                        category.setSummary(info.getString("unread_count"));
                        FaqItem faqItem;
                        List<FaqItem> faqItemList = new ArrayList<FaqItem>();
                        JSONArray thirdPartyList = info.getJSONArray("thirdparty_list");
                        // One FaqItem per third-party entry in array order, so a list index
                        // matches the server's index; is_bound lands in replyTime, which the
                        // branch below tests.
                        for (int i = 0; i < thirdPartyList.length(); i++) {
                            faqItem = new FaqItem();
                            faqItem.setTitle(thirdPartyList.getJSONObject(i).getString("id"));
                            faqItem.setAnswer(thirdPartyList.getJSONObject(i).getString("name"));
                            faqItem.setImageUrl(thirdPartyList.getJSONObject(i).getString("shortname"));
                            faqItem.setReplyTime(thirdPartyList.getJSONObject(i).getString("is_bound"));
                            faqItem.setReplyContent(thirdPartyList.getJSONObject(i).getString("bound_id"));
                            faqItemList.add(faqItem);
                        }
                        category.setFaqItems(faqItemList);
                        // The branch below reads entries 3 and 6. With fewer than seven
                        // third-party entries there is no entry 6, so the binding dialog opens.
                        userInfo.setDetail(category);

                        // Third-party entries 3 and 6 both differ from "0"
                        if (faqItemList.size() > 6 && !userInfo.getData().getFaqItems().get(3).getReplyTime().equals("0")
                                && !userInfo.getData().getFaqItems().get(6).getReplyTime().equals("0")) {
                            // With seven or more entries and is_bound "1" at index 3 and "2" at
                            // index 6, ResetPasswordRecoverDialog opens; a "0" at either index
                            // sends the user to RecoverBindDialog instead.
                            ResetPasswordRecoverDialog thirdPartyBindDialog = new ResetPasswordRecoverDialog(context, listener, accountRequest, userInfo, callback);
                            if (!thirdPartyBindDialog.isShowing()) {
                                thirdPartyBindDialog.show();
                                thirdPartyBindDialog.setCanceledOnTouchOutside(false);
                            }
                        } else {
                            RecoverBindDialog recoverBindDialog = new RecoverBindDialog(context, listener, accountRequest, userInfo, callback);
                            if (!recoverBindDialog.isShowing()) {
                                recoverBindDialog.show();
                                recoverBindDialog.setCanceledOnTouchOutside(false);
                            }
                        }
                    } else {
                        // With status false, code "10000" dismisses and calls switchAccount as
                        // onResult does; any other code shows info in a tip.
                        String code = datas.getString("code");
                        String info = datas.getString("info");
                        if (code.equals("10000")) {
                            SdkBase.logDebug("token过期，切换账号登录");
                            dismiss();
                            SdkImpl.getInstance().switchAccount(context);
                        } else {
                            TipDialog tipDialog = new TipDialog(context, info);
                            tipDialog.show();
                        }
                    }
                } catch (JSONException e) {
                    // Parse failures are only logged, so the user sees neither a dialog nor a tip.
                    SdkBase.logError("获取用户信息接口解析异常了");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMsg, IOException e) {
                // The error text from the client is shown as it is in a tip; the IOException is
                // not used.
                SdkBase.logDebug("网络错误————" + errorMsg);
                TipDialog tipDialog = new TipDialog(context, errorMsg);
                tipDialog.show();
            }
        }, true);
    }

    @Override
    protected WeakHolder<ResultListener> createPresenter() {
        // Keeps the AccountService in presenter for the next-button handler and returns the same
        // object; it is built on this dialog, which receives its results.
        presenter = new AccountService(this);
        return presenter;
    }

    @Override
    public void show() {
        super.show();
    }
}
