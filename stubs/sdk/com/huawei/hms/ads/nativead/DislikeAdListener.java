// Stand-in for the Huawei HMS Ads SDK (com.huawei.hms.ads.nativead): dislike callback.
package com.huawei.hms.ads.nativead;

public interface DislikeAdListener {
    void onAdDisliked();
}
