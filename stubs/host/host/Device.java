package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import playstore.InAppReviewStandInService;

/**
 * Stand-in for what an Android device gives an installed app and Robolectric leaves out: the
 * normal permissions granted at install, the package's signing certificate, its ANDROID_ID, the Play Store's
 * review service bound by its action, and a picture in its gallery.
 */
public class Device {

    public static Application prepare() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.VIBRATE);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("3082010a0282010100c0ffee")};
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5d2c0a7e19b3f468");
        Intent review = new Intent("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE").setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(review,
                new ComponentName(app, InAppReviewStandInService.class),
                Robolectric.buildService(InAppReviewStandInService.class).create().get().onBind(review));
        return app;
    }

    /**
     * The phone's gallery as an ACTION_PICK answers it: a small picture (a yellow square on blue)
     * saved once in the app's external Pictures folder, given as a file Uri.
     */
    public static Uri galleryImage(Context context) throws IOException {
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_0001.png");
        if (!file.exists()) {
            Bitmap bitmap = Bitmap.createBitmap(48, 32, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.rgb(30, 90, 200));
            Paint paint = new Paint();
            paint.setColor(Color.rgb(250, 200, 40));
            canvas.drawRect(14, 6, 34, 26, paint);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return Uri.fromFile(file);
    }
}
