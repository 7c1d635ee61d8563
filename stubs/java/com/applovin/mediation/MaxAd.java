// Stand-in for AppLovin MAX's MaxAd: the ad a listener callback is about (the project reads
// nothing from it).
package com.applovin.mediation;

public interface MaxAd {
}
