// Stand-in for the Honor ad SDK (com.hihonor.adsdk): a load answers on the main thread with one blank picture-text ad.
package com.hihonor.adsdk.picturetextad;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.StandInExpressAd;
import com.hihonor.adsdk.base.api.feed.PictureTextAdLoadListener;

import java.util.Collections;

public class PictureTextAdLoad {
    private final PictureTextAdLoadListener listener;

    private PictureTextAdLoad(PictureTextAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        StandInExpressAd.answer(() -> listener.onAdLoaded(Collections.singletonList(new StandInExpressAd(StandInExpressAd.FEED))));
    }

    public static class Builder {
        private PictureTextAdLoadListener listener;

        public Builder setPictureTextAdLoadListener(PictureTextAdLoadListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setAdSlot(AdSlot adSlot) {
            return this;
        }

        public PictureTextAdLoad build() {
            return new PictureTextAdLoad(listener);
        }
    }
}
