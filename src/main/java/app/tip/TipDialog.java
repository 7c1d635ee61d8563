/*
 * Shows a short tip, given either as text or as a string resource id, in a styled dialog that
 * closes itself two seconds after it is shown.
 */
package app.tip;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import app.sdk2.CommonUtils;
import app.ui.popup.BaseDialog;

import java.util.Timer;
import java.util.TimerTask;

public class TipDialog extends BaseDialog {


    private Context context;
    private int tipResId;
    private String tipText;
    private TextView tipView;

    public TipDialog(Context context, int tipResId) {
        super(context);
        // With empty text, onCreate falls back to tipResId.
        this.tipText = "";
        this.context = context;
        this.tipResId = tipResId;
    }

    public TipDialog(Context context, String tipText) {
        super(context);
        this.context = context;
        this.tipText = tipText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme and layout are looked up by name in the host package through CommonUtils.
        getContext().setTheme(CommonUtils.getResourceId("dmz_sdk_style_tipDialog", "style", context.getPackageName(), context));
        setContentView(CommonUtils.getResourceId("dmz_tip_bg_dialog", "layout", context.getPackageName(), context));

        tipView = findViewById(CommonUtils.getResourceId("tv_tip", "id", context.getPackageName(), context));
        // Non-empty text wins; otherwise the resource id is shown.
        if (tipText != null && tipText != "" && !tipText.equals("")) {
            tipView.setText(tipText);
        } else {
            tipView.setText(tipResId);
        }
    }

    @Override
    public void show() {
        super.show();

        // 定时关闭
        final Timer timer = new Timer();
        // Runs once on the Timer's background thread after 2000 ms, and cancelling the timer
        // afterwards ends that thread. Each call to show() starts a new Timer.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                TipDialog.this.dismiss();
                timer.cancel();
            }
        }, 2000);
    }
}
