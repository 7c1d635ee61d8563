/*
 * Shows a one-button message dialog. The constructor inflates the layout and finds its views by
 * resource name. show() fills in the message and button text from resource ids. A button tap
 * dismisses the dialog and reports result code 1 to the listener.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.listener.DialogResultListener;
import app.sdk2.CommonUtils;
import app.ui.popup.BaseDialog;

public class MessageDialog extends BaseDialog {
    private Button okButton;
    DialogResultListener listener;
    private int messageRes;
    private int buttonTextRes;
    private TextView msgView;

    /**
     * messageRes and buttonTextRes are string resource ids that show() passes to setText(int), so
     * each must resolve in the host package or the lookup throws.
     */
    public MessageDialog(Context context, final DialogResultListener listener, int messageRes, int buttonTextRes) {
        super(context);
        this.listener = listener;
        this.messageRes = messageRes;
        this.buttonTextRes = buttonTextRes;
        getContext().setTheme(CommonUtils.getResourceId("dmz_sdk_style_dialog", "style", context.getPackageName(), context));
        View contentView = View.inflate(context, CommonUtils.getResourceId("dmz_dialog_viewtypeone", "layout", context.getPackageName(), context), null); 
        setContentView(contentView);

        okButton = findViewById(CommonUtils.getResourceId("btn_ok", "id", context.getPackageName(), context));
        msgView = findViewById(CommonUtils.getResourceId("tv_msg", "id", context.getPackageName(), context));

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialog.this.dismiss();
                // Uses the constructor's listener parameter rather than the field, and the Bundle
                // is always empty.
                listener.onResult(1, new Bundle());
            }
        });

    }

    @Override
    public void show() {
        super.show();
        okButton.setText(buttonTextRes);
        msgView.setText(messageRes);
    }
}
