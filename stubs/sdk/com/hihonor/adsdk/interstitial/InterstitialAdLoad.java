// Stand-in for the Honor ad SDK (com.hihonor.adsdk): a load answers on the main thread with a blank interstitial ad.
package com.hihonor.adsdk.interstitial;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.StandInExpressAd;
import com.hihonor.adsdk.base.api.interstitial.InterstitialAdLoadListener;

public class InterstitialAdLoad {
    private final InterstitialAdLoadListener listener;

    private InterstitialAdLoad(InterstitialAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        StandInExpressAd.answer(() -> listener.onAdLoaded(new StandInExpressAd(StandInExpressAd.INTERSTITIAL)));
    }

    public static class Builder {
        private InterstitialAdLoadListener listener;

        public Builder setInterstitialAdLoadListener(InterstitialAdLoadListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setAdSlot(AdSlot adSlot) {
            return this;
        }

        public InterstitialAdLoad build() {
            return new InterstitialAdLoad(listener);
        }
    }
}
