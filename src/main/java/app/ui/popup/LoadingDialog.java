/*
 * A loading dialog that applies a loading theme when it is created and fills its window with a
 * progress layout looked up by resource name.
 */
package app.ui.popup;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.sdk2.CommonUtils;

public class LoadingDialog extends BaseDialog {
    private Context context;
    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Window window = getWindow();
        WindowManager.LayoutParams params = getWindow().getAttributes();
         window.setAttributes(params);
        super.onCreate(savedInstanceState);
         // The theme is set on the dialog's context after super.onCreate and before the content
         // view is inflated from that context.
         getContext().setTheme(CommonUtils.getResourceId("dmz_sdk_style_loading", "style", this.context.getPackageName(), this.context));
         setContentView(((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(CommonUtils.getResourceId("dmz_wait_progress_dialog", "layout", this.context.getPackageName(), this.context), null), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // On API 28 and up the window may draw into short-edge display cutouts. The params object
        // fetched at the start is changed and applied again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(params);
        }
    }
}
