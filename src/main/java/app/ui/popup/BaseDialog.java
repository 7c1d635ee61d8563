/*
 * A Dialog base that keeps every constructed instance in a shared list until it is dismissed, and
 * applies a full-screen window each time it is shown.
 */
package app.ui.popup;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.WindowManager;

import app.sdk2.ApiEndpoints;
import app.sdk2.CommonUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaseDialog extends Dialog {
    /**
     * Copy-on-write, so the list can be iterated while dialogs add or remove themselves. A dialog
     * that is never dismissed stays listed.
     */
    public static List<BaseDialog> openDialogs = new CopyOnWriteArrayList<>();
    private Context context;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
        openDialogs.add(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        openDialogs.remove(this);
    }

    @SuppressLint({"NewApi"})
    @Override
    public void show() {
        super.show();
        // A missing isFullscreen property counts as "0". That value takes the branch that also
        // sets system UI visibility on API 14 and up, while any other value only sets the
        // full-screen flag.
        if ("0".equals(CommonUtils.loadProperties(context, ApiEndpoints.productCode).getProperty("isFullscreen", "0"))) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            int version = 0;
            try {
                version = Integer.valueOf(Build.VERSION.SDK_INT);
            } catch (NumberFormatException e) {
            }
            if (version >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                getWindow().getDecorView().setSystemUiVisibility(3846);
                return;
            }
            return;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("basedialog调用了");
    }
}
