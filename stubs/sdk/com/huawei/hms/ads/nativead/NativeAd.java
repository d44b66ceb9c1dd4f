// Stand-in for the Huawei HMS Ads SDK (com.huawei.hms.ads.nativead): a blank native ad
// of creative type 3 (large image with text), with no content.
package com.huawei.hms.ads.nativead;

public class NativeAd {
    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    NativeAd() {
    }

    public int getCreativeType() {
        return 3;
    }

    public void setDislikeAdListener(DislikeAdListener listener) {
    }

    public void destroy() {
    }
}
