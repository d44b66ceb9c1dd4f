// Stand-in for the Honor ad SDK (com.hihonor.adsdk): splash ad load callbacks.
package com.hihonor.adsdk.base.api.splash;

public interface SplashAdLoadListener {
    void onLoadSuccess(SplashExpressAd ad);

    void onFailed(String errorCode, String errorMsg);
}
