// Stand-in for the Honor ad SDK (com.hihonor.adsdk): interstitial ad load callbacks.
package com.hihonor.adsdk.base.api.interstitial;

public interface InterstitialAdLoadListener {
    void onAdLoaded(InterstitialExpressAd ad);

    void onFailed(String code, String errorMsg);
}
