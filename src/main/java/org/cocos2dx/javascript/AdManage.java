package org.cocos2dx.javascript;

import android.content.Context;

import org.cocos2dx.javascript.ads.AdsInterstitial;

/**
 * 广告管理: owns the interstitial that AppActivity starts and gives the script its show call.
 */
public class AdManage {
    private static AdManage instance;
    /** Ad unit ids by ad type; "1" is the interstitial. */
    private static final String INTERSTITIAL_UNIT_ID = "interstitial_unit";

    private final AdsInterstitial interstitial = new AdsInterstitial();

    public static AdManage getInstance() {
        if (instance == null) {
            instance = new AdManage();
        }
        return instance;
    }

    public String getUnitID(String type) {
        return "1".equals(type) ? INTERSTITIAL_UNIT_ID : "";
    }

    public void init(Context activity) {
        interstitial.init(activity);
        interstitial.loadInterstitalAd();
    }

    static public void showInterstitialAd() {
        getInstance().interstitial.showInterstitialAd();
    }
}
