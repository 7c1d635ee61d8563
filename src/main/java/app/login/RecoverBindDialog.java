/*
 * Offers a choice between binding a phone number and binding an email: tapping either row
 * dismisses this dialog and opens BindPhoneDialog or BindEmailDialog with the same listener,
 * settings and API client, and back only dismisses. It builds an AccountHandler presenter on
 * itself and implements ApiCallback with empty bodies, so results delivered to it change nothing
 * on screen.
 */
package app.login;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.account.AccountHandler;
import app.callback.ApiCallback;
import app.listener.LoginListener;
import app.sdk.SdkApiClient;
import app.sdk2.CommonUtils;
import app.support.BindEmailDialog;
import app.support.BindPhoneDialog;
import app.support2.SdkSettings;
import app.support2.UserDetail;
import app.base.BaseDialog;

public class RecoverBindDialog extends BaseDialog<ApiCallback, AccountHandler> implements ApiCallback {

    private TextView titleView;
    private LinearLayout phoneLayout;
    private LinearLayout emailLayout;
    private ImageView backButton;
    private Context context;
    private LoginListener listener;
    private AccountHandler presenter;
    private SdkSettings accountRequest;
    private UserDetail userInfo;
    private SdkApiClient callback;

    public RecoverBindDialog(Context context, LoginListener listener,
                             SdkSettings accountRequest, UserDetail userInfo, SdkApiClient callback) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.accountRequest = accountRequest;
        this.userInfo = userInfo;
        this.callback = callback;
    }

    @Override
    protected AccountHandler createPresenter() {
        // Stores the AccountHandler built on this dialog in presenter and returns it; each run
        // also prints a line to standard output.
        presenter = new AccountHandler(this);
        System.out.println("每次启动都会创建");
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the layout inflates with it, and the views
        // must exist before the listeners are bound to them.
        getContext().setTheme(CommonUtils.getResourceId("dmz_sdk_style_floatViewDialog", "style", context.getPackageName(), context));
        setContentView(CommonUtils.getResourceId("dmz_dialog_recover_bind_account", "layout", context.getPackageName(), context));
        initViews();
        bindListeners();
    }

    private void bindListeners() {
        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first so only the phone binding dialog stays on screen; it receives
                // the same listener, settings and client.
                dismiss();
                BindPhoneDialog bindPhoneDialog = new BindPhoneDialog(context, listener, accountRequest, callback);
                if (!bindPhoneDialog.isShowing()) {
                    bindPhoneDialog.show();
                    bindPhoneDialog.setCanceledOnTouchOutside(false);
                }
            }
        });
        emailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same hand-off as the phone row, to BindEmailDialog.
                dismiss();
                BindEmailDialog bindEmailDialog = new BindEmailDialog(context, listener, accountRequest, callback);
                if (!bindEmailDialog.isShowing()) {
                    bindEmailDialog.show();
                    bindEmailDialog.setCanceledOnTouchOutside(false);
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only dismisses; unlike the other dialogs in this package it opens nothing
                // in its place.
                dismiss();
            }
        });
    }

    private void initViews() {
        titleView = findViewById(CommonUtils.getResourceId("tv_title", "id", context.getPackageName(), context));
        titleView.setText(CommonUtils.getResourceId("dmz_sdk_string_account_binding", "string", context.getPackageName(), context));
        phoneLayout = findViewById(CommonUtils.getResourceId("ll_phone", "id", context.getPackageName(), context));
        emailLayout = findViewById(CommonUtils.getResourceId("ll_email", "id", context.getPackageName(), context));
        backButton = findViewById(CommonUtils.getResourceId("iv_back", "id", context.getPackageName(), context));
    }

    /**
     * The three ApiCallback methods have empty bodies, so calls from the presenter leave the
     * dialog unchanged.
     */
    @Override
    public void onComplete(LoginListener listener, Bundle data) {

    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {

    }

    @Override
    public void onAuthorize(LoginListener listener, Bundle data, String accessToken, String errorMsg) {

    }
}
