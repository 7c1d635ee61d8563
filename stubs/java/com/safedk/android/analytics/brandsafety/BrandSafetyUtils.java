// Stand-in for SafeDK's BrandSafetyUtils: detectAdClick(intent, sdkPackage) is told about an
// activity an SDK is about to start; it logs the intent and the SDK's package.
package com.safedk.android.analytics.brandsafety;

import android.content.Intent;
import android.util.Log;

public class BrandSafetyUtils {
    public static void detectAdClick(Intent intent, String sdkPackage) {
        Log.d("SafeDK", "detectAdClick " + sdkPackage + ": " + intent);
    }
}
