/*
 * Loads and shows one AppLovin MAX interstitial and reports its display, close and failure events
 * to the script layer through window.FMJava functions run on the GL thread. init must run first:
 * it stores the context, which must be an AppActivity, and resolves the unit id from AdManage for
 * type "1". loadInterstitalAd then creates the ad on the UI thread with this object as its
 * listener. After a close or a display failure the ad is reloaded at once, and after a failed load
 * it is retried with growing delays. The ad object is static, so every instance shares the last
 * one created.
 */
package org.cocos2dx.javascript.ads;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.AdManage;
import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AdsInterstitial implements MaxAdListener {
    private Context mainActive = null;

    private static String AD_INTERSTITIAL_ID;
    private static String INTERSTITIAL_TYPE = "1";
    private static MaxInterstitialAd interstitialAd;
    private int insUnitIdIdex = 0;
    private int insReLoadTime = 1;
    private int curInsReloadTime = 0;
    /**
     * Counts load failures in a row; onAdLoaded resets it to 0, which brings the retry delay back
     * to 2 seconds.
     */
    private int retryAttempt;

    public void init(Context mainctx) {
        mainActive = mainctx;
        AD_INTERSTITIAL_ID = AdManage.getInstance().getUnitID(INTERSTITIAL_TYPE);
    }


    /**
     * Builds a new MaxInterstitialAd each time it is called and replaces the shared static one,
     * with this object as its listener.
     */
    public void loadInterstitalAd() {
        final AppActivity activity = (AppActivity) mainActive;
        final MaxAdListener listener = this;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                System.out.println(" 插屏广告加载 loadInterstitalAd....: " + AD_INTERSTITIAL_ID);
                interstitialAd = new MaxInterstitialAd(AD_INTERSTITIAL_ID, activity);
                interstitialAd.setListener(listener);

                // Load the first interstitial
                interstitialAd.loadAd();
            }
        });
    }


    @Override
    public void onAdLoaded(MaxAd ad) {

        Log.i("ADManage", " 插屏广告加载成功 onAdLoaded(AdsInterstitial)");

        // Reset retry attempt
        retryAttempt = 0;

    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {

        // Interstitial ad failed to load
        // Retry with exponentially higher delays up to a maximum delay of 64 seconds

        String msg = String.format("code: %d, message: %s", error.getCode(), error.getMessage());
        System.out.println(" 插屏广告加载失败 AdsInterstitial Failed : " + msg);

        final String error_msg = error.getMessage();
        final int error_code = error.getCode();

        retryAttempt++;
        // The exponent is capped at 6. Attempts 1, 2 and 3 wait 2, 4 and 8 seconds, and attempt 6
        // or any later one waits 64 seconds.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));

        // Retries with the same ad object, so its listener and unit id stay the same.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                interstitialAd.loadAd();
            }
        }, delayMillis);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {

        System.out.println(" 插屏显示失败 onAdDisplayFailed");
        // Starts loading a replacement before telling the script, so a later show has a chance to
        // find a ready ad.
        interstitialAd.loadAd();

        ((AppActivity) mainActive).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String script = "window.FMJava.listener_Interstitial_Display_Failed()";
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });

    }

    @Override
    public void onAdDisplayed(MaxAd ad) {

        System.out.println(" 插屏显示 onAdDisplayed");


        ((AppActivity) mainActive).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String script = "window.FMJava.listener_Interstitial_Display()";
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });

    }

    @Override
    public void onAdClicked(MaxAd ad) {
        System.out.println(" 插屏点击 onAdClicked");
    }

    @Override
    public void onAdHidden(MaxAd ad) {

        System.out.println(" 插屏关闭 onAdHidden");
        // A shown ad is reloaded as soon as it closes, so the next showInterstitialAd can find it
        // ready.
        interstitialAd.loadAd();

        ((AppActivity) mainActive).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String script = "window.FMJava.listener_Interstitial_Close()";
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });

    }

    public void showInterstitialAd() {
        System.out.println("showInterstitial: ");
        final AppActivity activity = (AppActivity) mainActive;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Check if ad is ready
                if (interstitialAd != null && interstitialAd.isReady()) {

                    interstitialAd.showAd();
                } else {
                    // Do not show interstitial ad if ad is not ready
                    // Execute the next steps immediately to avoid the user waiting for ad to be available

                    Toast.makeText(activity, "Ad did not load", Toast.LENGTH_SHORT).show();

                    System.out.println(" 插屏广告未加载完成 " + AD_INTERSTITIAL_ID);

                    //显示广告失败，通知js
                    activity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            String script = "window.FMJava.listener_Interstitial_Display_Failed()";
                            Cocos2dxJavascriptJavaBridge.evalString(script);
                        }
                    });
                }
            }
        });
    }

}
