// Stand-in for the Honor ad SDK (com.hihonor.adsdk): a picture-text (native) ad.
package com.hihonor.adsdk.base.api.feed;

import android.view.View;

import com.hihonor.adsdk.base.callback.AdListener;
import com.hihonor.adsdk.base.callback.DislikeItemClickListener;

public interface PictureTextExpressAd {
    void setAdListener(AdListener listener);

    void setDislikeClickListener(DislikeItemClickListener listener);

    View getExpressAdView();
}
