/*
 * Big-media holder for picture ads that keeps the volume and time overlay hidden, since
 * setVolumeTimeVisible ignores its flag and always sets it to GONE.
 */
package com.hihonor.adsdk.picturetextad.viewholder;

import android.view.View;

/**
 * BigPictureAdViewHolder
 */
public class BigPictureAdViewHolder extends BigMediaViewHolder {

    private static final String TAG3 = "BigPictureAdViewHolder";

    public BigPictureAdViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void setVolumeTimeVisible(boolean visible) {
        adVideoVolumeTimeLayout.setVisibility(View.GONE);
    }
}
