package prompt;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.listener.DialogResultListener;
import app.sdk2.CommonUtils;
import app.ui.popup.BaseDialog;

/**
 * Message prompt with a confirm button and, for type "0", a skip button (the update prompt: type
 * "0" is an optional update, "1" a required one; BaseLoginSdk's error prompt uses "1"). Confirm
 * reports the type as the code, skip reports -1; the dialog is dismissed first and cannot be
 * cancelled otherwise.
 */
public class ConfirmDialog extends BaseDialog {
    private final DialogResultListener listener;
    private final String type;
    private final String message;

    public ConfirmDialog(Context context, DialogResultListener listener, String type, String message) {
        super(context);
        this.listener = listener;
        this.type = type;
        this.message = message;
        setCancelable(false);
        getContext().setTheme(CommonUtils.getResourceId("dmz_sdk_style_dialog", "style", context.getPackageName(), context));
        setContentView(View.inflate(context, CommonUtils.getResourceId("dmz_dialog_viewtypetwo", "layout", context.getPackageName(), context), null));

        TextView msgView = findViewById(CommonUtils.getResourceId("tv_msg", "id", context.getPackageName(), context));
        Button yesButton = findViewById(CommonUtils.getResourceId("btn_yes", "id", context.getPackageName(), context));
        Button noButton = findViewById(CommonUtils.getResourceId("btn_no", "id", context.getPackageName(), context));
        msgView.setText(message);
        yesButton.setText(CommonUtils.getResourceId("dmz_sdk_string_affirm", "string", context.getPackageName(), context));
        noButton.setText(CommonUtils.getResourceId("dmz_sdk_string_skip", "string", context.getPackageName(), context));
        noButton.setVisibility("0".equals(type) ? View.VISIBLE : View.GONE);

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ConfirmDialog.this.listener.onResult(Integer.parseInt(ConfirmDialog.this.type), new Bundle());
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ConfirmDialog.this.listener.onResult(-1, new Bundle());
            }
        });
    }
}
