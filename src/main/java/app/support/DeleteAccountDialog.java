/*
 * Shows a dialog that loads a web page into a WebView and sends a request through
 * accountApi.logoutAccount when the user confirms. onCreate sets the layout, bindViews looks up
 * each view by resource name, and bindListeners wires the buttons and starts the page load. The
 * pageError flag is shared. The WebViewClient sets it on a load error. The WebChromeClient reads
 * it when progress reaches 100 to pick the success or failure layout. The reload button clears it.
 * The next button sends the request only when the checkbox is ticked, and shows the reply in a
 * TipDialog.
 */
package app.support;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.account.AccountService;
import app.account.WeakHolder;
import app.base.BaseDialog;
import app.callback.ResultListener;
import app.listener.LoginListener;
import app.sdk.ResponseCallback;
import app.sdk.SdkApiClient;
import app.sdk2.ApiEndpoints;
import app.sdk2.CommonUtils;
import app.sdk2.DeviceInfo;
import app.sdk3.SdkImpl;
import app.support2.SdkSettings;
import app.tip.TipDialog;
import sdk.init.BaseLoginSdk;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dialog implements ResultListener so it can be the listener of its AccountService. Every
 * callback from that interface is empty here.
 */
public class DeleteAccountDialog extends BaseDialog<ResultListener, WeakHolder<ResultListener>> implements ResultListener {

    private TextView titleView;
    private WebView webView;
    private Context context;
    private Button nextButton;
    private Button reloadButton;
    private ImageView backButton;
    private LoginListener listener;
    private CheckBox registerTipCheckBox;
    private FrameLayout loadingLayout, successLayout, failLayout;

    private AccountService presenter;

    private SdkSettings userInfo;
    private SdkApiClient accountApi;

    /**
     * This is true once the WebView reports a load error. It stays true until the reload button
     * clears it, so a failed page keeps the failure layout even when progress reaches 100.
     */
    private boolean pageError = false;

    public DeleteAccountDialog(Context context, LoginListener listener, SdkSettings userInfo, SdkApiClient client) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.userInfo = userInfo;
        this.accountApi = client;
    }

    private void loadAccountPage() {
        // Cache and history are cleared and caching is turned off, so each load fetches the page
        // fresh from the server.
        webView.clearCache(true);
        webView.clearHistory();
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // The alert is confirmed at once so the page never waits on it; returning true
                // tells the WebView the alert has been handled, so it shows none of its own.
                result.confirm();
                return true;

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress below 100 shows the loading layout. At 100, pageError picks success or
                // failure, so an error reported before completion ends on the failure layout.
                if (newProgress == 100) {
                    if (!pageError) {
                        showSuccess();
                    } else {
                        showFailure();
                    }
                } else {
                    showLoading();
                }

                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                // Every JavaScript confirm() is accepted at once without showing a dialog, so the
                // page sees it as answered yes.
                result.confirm();
                return true;
            }

        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returns false for any URL starting with http, which covers https too, so the
                // WebView loads it itself. Any other scheme returns true and is not loaded at all.
                return !(url.startsWith("http") || url.startsWith("https"));
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // This only sets the flag. The layout switch waits for onProgressChanged to reach
                // 100.
                pageError = true;
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        // The product's properties must hold a test key. A value of 1 loads the page from
        // testBaseUrl, and anything else loads it from baseUrl. Both branches send the same query
        // string.
        if(CommonUtils.loadProperties(context, ApiEndpoints.productCode).get("test").equals("1")) {

            // gid, gameid and appkey all carry the game id, and osid and type are fixed values.
            // time is in whole seconds, so 1234567 ms becomes 1234.
            webView.loadUrl(ApiEndpoints.testBaseUrl
                    + ApiEndpoints.agreementPath
                    + "?did=" + DeviceInfo.getAndroidId(context)        // 用户设备id
                    + "&lang=" + DeviceInfo.getLanguage(context)        // 语言转换
                    + "&pid=" + userInfo.getPlatformId()
                    + "&gid=" + userInfo.getGameId()
                    + "&gameid=" + userInfo.getGameId()
                    + "&pkid=" + userInfo.getExtData()
                    + "&osid=1"                                         // android
                    + "&code=" + DeviceInfo.getAppVersion(context)      // app版本号
                    + "&appkey=" + userInfo.getGameId()
                    + "&sdkver=" + DeviceInfo.channelFrom(userInfo) // sdk版本号
                    + "&cid=" + userInfo.getChannelId()
                    + "&areaid=" + userInfo.getCpId()
                    + "&aid=" + userInfo.getAdId()
                    + "&adtype=" + userInfo.getCallbackUrl()
                    + "&pdata=" + BaseLoginSdk.loginSign
                    + "&type=" + 4
                    + "&time=" + System.currentTimeMillis()/1000
            );

        } else {

            webView.loadUrl(ApiEndpoints.baseUrl
                    + ApiEndpoints.agreementPath
                    + "?did=" + DeviceInfo.getAndroidId(context)        // 用户设备id
                    + "&lang=" + DeviceInfo.getLanguage(context)        // 语言转换
                    + "&pid=" + userInfo.getPlatformId()
                    + "&gid=" + userInfo.getGameId()
                    + "&gameid=" + userInfo.getGameId()
                    + "&pkid=" + userInfo.getExtData()
                    + "&osid=1"                                         // android
                    + "&code=" + DeviceInfo.getAppVersion(context)      // app版本号
                    + "&appkey=" + userInfo.getGameId()
                    + "&sdkver=" + DeviceInfo.channelFrom(userInfo) // sdk版本号
                    + "&cid=" + userInfo.getChannelId()
                    + "&areaid=" + userInfo.getCpId()
                    + "&aid=" + userInfo.getAdId()
                    + "&adtype=" + userInfo.getCallbackUrl()
                    + "&pdata=" + BaseLoginSdk.loginSign
                    + "&type=" + 4
                    + "&time=" + System.currentTimeMillis()/1000
            );

        }

    }

    private void bindListeners() {

        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared before reloading so that a successful retry can end on the
                // success layout.
                pageError = false;
                webView.reload();
            }
        });

        // The loading layout is shown before the first progress callback arrives.
        showLoading();
        loadAccountPage();

        // The listener does nothing. The checkbox state is read only when the next button is
        // clicked.
        registerTipCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An unticked checkbox only shows the delete-account tip and sends no request.
                if(!registerTipCheckBox.isChecked()) {
                    new TipDialog(context, CommonUtils.getResourceId("dmz_sdk_string_delete_account_tip1", "string", context.getPackageName(), context)).show();
                } else {

                    // The reply is only shown to the user. Neither callback closes the dialog, so
                    // it stays open either way.
                    accountApi.logoutAccount(userInfo, new ResponseCallback() {
                        @Override
                        public void onSuccess(String data) throws IOException {

                            try {

                                // The reply must be JSON with an "info" string. If it is not, the
                                // network error is shown instead.
                                JSONObject deleteJsonObj = new JSONObject(data);

                                String info = deleteJsonObj.getString("info");

                                new TipDialog(context, info).show();

                            } catch (JSONException e) {
                                e.printStackTrace();
                                new TipDialog(context, CommonUtils.getResourceId("dmz_sdk_string_network_error", "string", context.getPackageName(), context)).show();
                            }

                        }

                        @Override
                        public void onFailure(String showErrorMsg, IOException e) {
                            // The error text supplied by the client is shown unchanged.
                            new TipDialog(context, showErrorMsg).show();
                        }
                    }, true);

                }

            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, then the account center is opened through the
                // SdkImpl singleton.
                dismiss();
                SdkImpl.getInstance().showAccountCenter();
            }
        });

    }

    private void bindViews() {

        // Each view id is looked up by name in the context's package through
        // CommonUtils.getResourceId, so the layout set in onCreate must define each of these
        // names.
        registerTipCheckBox = (CheckBox) findViewById(CommonUtils.getResourceId("cb_register_tip", "id", context.getPackageName(), context));
        loadingLayout = (FrameLayout) findViewById(CommonUtils.getResourceId("fl_webView_loading", "id", context.getPackageName(), context));
        successLayout = (FrameLayout) findViewById(CommonUtils.getResourceId("fl_webView_success", "id", context.getPackageName(), context));
        failLayout = (FrameLayout) findViewById(CommonUtils.getResourceId("fl_webView_load_fail", "id", context.getPackageName(), context));
        reloadButton = (Button) findViewById(CommonUtils.getResourceId("btn_reload", "id", context.getPackageName(), context));
        webView = (WebView) findViewById(CommonUtils.getResourceId("wb_success", "id", context.getPackageName(), context));

        titleView = (TextView) findViewById(CommonUtils.getResourceId("tv_title", "id", context.getPackageName(), context));
        // The title text is set once, here, from the delete-account string resource.
        titleView.setText(CommonUtils.getResourceId("dmz_sdk_string_delete_account", "string", context.getPackageName(), context));
        nextButton = (Button) findViewById(CommonUtils.getResourceId("btn_next", "id", context.getPackageName(), context));
        backButton = (ImageView) findViewById(CommonUtils.getResourceId("iv_back", "id", context.getPackageName(), context));

    }

    /**
     * Each of the three show methods makes exactly one of the loading, success and failure layouts
     * visible and hides the other two.
     */
    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
        failLayout.setVisibility(View.GONE);

    }

    private void showSuccess() {
        loadingLayout.setVisibility(View.GONE);
        failLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);

    }

    private void showFailure() {
        loadingLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
        failLayout.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContext().setTheme(CommonUtils.getResourceId("dmz_sdk_style_floatViewDialog", "style", context.getPackageName(), context));
        setContentView(CommonUtils.getResourceId("dmz_dialog_delete_account", "layout", context.getPackageName(), context));

        // The content view must be set before bindViews runs. bindViews must run before
        // bindListeners, which uses the found views and starts the page load.
        bindViews();
        bindListeners();

    }

    @Override
    public void onResult(int requestCode, String info) {
    }

    @Override
    public void onSuccess(Bundle data) {

    }

    @Override
    public void onCancel(Bundle data) {

    }

    @Override
    public void onError(Bundle data) {

    }

    @Override
    public void onPrepare(Bundle data) {

    }

    @Override
    protected WeakHolder<ResultListener> createPresenter() {
        // The service is kept in presenter as well as returned, with this dialog as its listener.
        presenter = new AccountService(this);
        return presenter;
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // the back key does not close this dialog
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Any other key goes to the default dialog handling.
        return super.onKeyDown(keyCode, event);
    }

}
