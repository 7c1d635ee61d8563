// Stand-in for AppLovin MAX's MaxInterstitialAd(adUnitId, activity): setListener, loadAd, isReady,
// showAd, every callback posted to the main looper. A load fills (onAdLoaded, then ready) unless a
// test calls setNoFillForTest(true) (onAdLoadFailed, code 204 "No Fill"); showAd on a ready ad
// displays then hides it (onAdDisplayed, onAdHidden) and it is no longer ready; showAd on an ad
// that is not ready reports onAdDisplayFailed (code -24).
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialAd {
    private static boolean noFill;

    private final String adUnitId;
    private final Activity activity;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final MaxAd ad;
    private MaxAdListener listener;
    private boolean ready;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
        this.ad = new MaxAd() {
            @Override
            public String toString() {
                return "MaxAd{adUnitId=" + adUnitId + "}";
            }
        };
    }

    /** For tests only: true makes every later load fail with no fill. */
    public static synchronized void setNoFillForTest(boolean value) {
        noFill = value;
    }

    private static synchronized boolean noFill() {
        return noFill;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final boolean fails = noFill();
        main.post(() -> {
            if (fails) {
                ready = false;
                if (listener != null) {
                    listener.onAdLoadFailed(adUnitId, error(204, "No Fill"));
                }
            } else {
                ready = true;
                if (listener != null) {
                    listener.onAdLoaded(ad);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        if (!ready || activity.isFinishing()) {
            main.post(() -> {
                if (listener != null) {
                    listener.onAdDisplayFailed(ad, error(-24, "Attempting to show ad that is not ready"));
                }
            });
            return;
        }
        ready = false;
        main.post(() -> {
            if (listener != null) {
                listener.onAdDisplayed(ad);
            }
        });
        main.post(() -> {
            if (listener != null) {
                listener.onAdHidden(ad);
            }
        });
    }

    private static MaxError error(int code, String message) {
        return new MaxError() {
            @Override
            public int getCode() {
                return code;
            }

            @Override
            public String getMessage() {
                return message;
            }

            @Override
            public String toString() {
                return "MaxError{code=" + code + ", message=" + message + "}";
            }
        };
    }
}
