// Stand-in for the Honor ad SDK (com.hihonor.adsdk): dislike dialog callbacks.
package com.hihonor.adsdk.base.callback;

import android.view.View;

import com.hihonor.adsdk.base.bean.DislikeInfo;

public interface DislikeItemClickListener {
    void onShow();

    void onFeedItemClick(int position, DislikeInfo dislikeInfo, View view);

    void onCancel();
}
