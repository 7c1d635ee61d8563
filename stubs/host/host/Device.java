package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.Signature;
import android.provider.Settings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import playstore.InAppReviewStandInService;

/**
 * Stand-in for what an Android device gives an installed app and Robolectric leaves out: the
 * normal permissions granted at install, the package's signing certificate, its ANDROID_ID, and the Play Store's
 * review service bound by its action.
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
}
