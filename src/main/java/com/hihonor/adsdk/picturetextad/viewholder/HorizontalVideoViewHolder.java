/*
 * Big-media holder for horizontal video ads that adds nothing to BigMediaViewHolder, so all
 * binding comes from there.
 */
package com.hihonor.adsdk.picturetextad.viewholder;

import android.view.View;

/**
 * HorizontalVideoViewHolder
 */
public class HorizontalVideoViewHolder extends BigMediaViewHolder {

    private static final String TAG4 = "HorizontalVideoViewHolder";

    public HorizontalVideoViewHolder(View itemView) {
        super(itemView);
    }
}
