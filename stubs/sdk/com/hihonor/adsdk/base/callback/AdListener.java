// Stand-in for the Honor ad SDK (com.hihonor.adsdk): ad callbacks; the app overrides them calling super.
package com.hihonor.adsdk.base.callback;

public class AdListener {
    public void onAdImpression() {
    }

    public void onAdImpressionFailed(int errorCode, String errorMsg) {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdSkip(int action) {
    }

    public void onMiniAppStarted() {
    }
}
