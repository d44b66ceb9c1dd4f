/*
 * Adapter for the big-picture ad, giving BaseAdapter the big layout and its download variant and
 * wrapping each inflated view in a BigPictureAdViewHolder, which keeps the volume and time overlay
 * hidden.
 */
package com.hihonor.adsdk.picturetextad.adapter;

import android.view.View;

import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.picturetextad.R;
import com.hihonor.adsdk.picturetextad.viewholder.BigPictureAdViewHolder;

/**
 * BigPictureAdapter
 */
public class BigPictureAdapter extends BaseAdapter<BigPictureAdViewHolder> {

    public BigPictureAdapter(BaseAd baseAd) {
        super(baseAd);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.honor_ads_picture_text_big_001;
    }

    @Override
    protected int getDownloadLayoutId() {
        return R.layout.honor_ads_picture_text_big_001_download;
    }

    @Override
    protected BigPictureAdViewHolder createViewHolder(View view) {
        return new BigPictureAdViewHolder(view);
    }
}
