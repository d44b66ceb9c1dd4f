// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): an interstitial ad.
package com.kwad.sdk.api;

import android.app.Activity;

public interface KsInterstitialAd {
    void showInterstitialAd(Activity activity, KsVideoPlayConfig config);
}
