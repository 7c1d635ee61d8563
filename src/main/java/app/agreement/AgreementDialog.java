package app.agreement;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.sdk2.ApiEndpoints;
import app.sdk2.CommonUtils;
import app.sdk2.DeviceInfo;
import app.support2.SdkSettings;
import app.ui.popup.BaseDialog;
import sdk.init.BaseLoginSdk;

/**
 * Shows one of the backend's agreement pages in a WebView: type "1" the privacy agreement, "2"
 * the user agreement. The back button closes it; the agree button tells the listener and closes.
 */
public class AgreementDialog extends BaseDialog {
    private final Context context;
    private final AgreementListener listener;
    private final SdkSettings userInfo;
    private final String type;

    public AgreementDialog(Context context, AgreementListener listener, SdkSettings userInfo, String type) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.userInfo = userInfo;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContext().setTheme(CommonUtils.getResourceId("dmz_sdk_style_floatViewDialog", "style", context.getPackageName(), context));
        setContentView(CommonUtils.getResourceId("dmz_dialog_agreement", "layout", context.getPackageName(), context));

        TextView titleView = findViewById(CommonUtils.getResourceId("tv_title", "id", context.getPackageName(), context));
        titleView.setText(CommonUtils.getResourceId("1".equals(type) ? "dmz_sdk_string_privacy_agreement"
                : "dmz_sdk_string_user_agreement", "string", context.getPackageName(), context));
        ImageView backButton = findViewById(CommonUtils.getResourceId("iv_back", "id", context.getPackageName(), context));
        Button agreeButton = findViewById(CommonUtils.getResourceId("btn_agree", "id", context.getPackageName(), context));
        WebView webView = findViewById(CommonUtils.getResourceId("wb_agreement", "id", context.getPackageName(), context));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onAgree();
            }
        });

        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links open in the WebView; other schemes are not opened.
                return !url.startsWith("http");
            }
        });
        // Same host choice and query as the delete-account page, with the agreement type.
        String host = CommonUtils.loadProperties(context, ApiEndpoints.productCode).get("test").equals("1")
                ? ApiEndpoints.testBaseUrl : ApiEndpoints.baseUrl;
        webView.loadUrl(host
                + ApiEndpoints.agreementPath
                + "?did=" + DeviceInfo.getAndroidId(context)
                + "&lang=" + DeviceInfo.getLanguage(context)
                + "&pid=" + userInfo.getPlatformId()
                + "&gid=" + userInfo.getGameId()
                + "&gameid=" + userInfo.getGameId()
                + "&pkid=" + userInfo.getExtData()
                + "&osid=1"
                + "&code=" + DeviceInfo.getAppVersion(context)
                + "&appkey=" + userInfo.getGameId()
                + "&sdkver=" + DeviceInfo.channelFrom(userInfo)
                + "&cid=" + userInfo.getChannelId()
                + "&areaid=" + userInfo.getCpId()
                + "&aid=" + userInfo.getAdId()
                + "&adtype=" + userInfo.getCallbackUrl()
                + "&pdata=" + BaseLoginSdk.loginSign
                + "&type=" + type
                + "&time=" + System.currentTimeMillis() / 1000
        );
    }
}
