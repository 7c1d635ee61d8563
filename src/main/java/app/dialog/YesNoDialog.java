package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.listener.DialogResultListener;
import app.sdk2.CommonUtils;
import app.ui.popup.BaseDialog;

/**
 * Two-button question. msgRes, noRes and yesRes are string resource ids; "no" reports code 1 and
 * "yes" code 2, each with an empty Bundle after the dialog is dismissed.
 */
public class YesNoDialog extends BaseDialog {

    public YesNoDialog(Context context, final DialogResultListener listener, int msgRes, int noRes, int yesRes) {
        super(context);
        getContext().setTheme(CommonUtils.getResourceId("dmz_sdk_style_dialog", "style", context.getPackageName(), context));
        setContentView(View.inflate(context, CommonUtils.getResourceId("dmz_dialog_viewtypetwo", "layout", context.getPackageName(), context), null));

        TextView msgView = findViewById(CommonUtils.getResourceId("tv_msg", "id", context.getPackageName(), context));
        Button noButton = findViewById(CommonUtils.getResourceId("btn_no", "id", context.getPackageName(), context));
        Button yesButton = findViewById(CommonUtils.getResourceId("btn_yes", "id", context.getPackageName(), context));
        msgView.setText(msgRes);
        noButton.setText(noRes);
        yesButton.setText(yesRes);

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onResult(1, new Bundle());
            }
        });
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onResult(2, new Bundle());
            }
        });
    }
}
