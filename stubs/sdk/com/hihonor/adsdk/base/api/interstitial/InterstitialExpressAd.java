// Stand-in for the Honor ad SDK (com.hihonor.adsdk): an interstitial ad.
package com.hihonor.adsdk.base.api.interstitial;

import android.app.Activity;

import com.hihonor.adsdk.base.callback.AdListener;

public interface InterstitialExpressAd {
    void setAdListener(AdListener listener);

    void show(Activity activity);

    void release();
}
