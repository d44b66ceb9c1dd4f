// Stand-in for the Honor ad SDK (com.hihonor.adsdk): a load answers on the main thread with a blank splash ad.
package com.hihonor.adsdk.splash;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.StandInExpressAd;
import com.hihonor.adsdk.base.api.splash.SplashAdLoadListener;

public class SplashAdLoad {
    private final SplashAdLoadListener listener;

    private SplashAdLoad(SplashAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        StandInExpressAd.answer(() -> listener.onLoadSuccess(new StandInExpressAd(StandInExpressAd.SPLASH)));
    }

    public static class Builder {
        private SplashAdLoadListener listener;

        public Builder setSplashAdLoadListener(SplashAdLoadListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setAdSlot(AdSlot adSlot) {
            return this;
        }

        public SplashAdLoad build() {
            return new SplashAdLoad(listener);
        }
    }
}
