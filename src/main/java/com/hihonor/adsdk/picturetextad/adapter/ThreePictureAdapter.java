/*
 * Adapter for the three-picture ad, supplying the three-image layout and its download variant and
 * wrapping each inflated view in a ThreePictureAdViewHolder, which sizes and loads one image into
 * each of its three image views.
 */
package com.hihonor.adsdk.picturetextad.adapter;

import android.view.View;

import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.picturetextad.R;
import com.hihonor.adsdk.picturetextad.viewholder.ThreePictureAdViewHolder;

/**
 * ThreePictureAdapter
 */
public class ThreePictureAdapter extends BaseAdapter<ThreePictureAdViewHolder> {

    private static final String TAG = "ThreePictureAdapter";

    public ThreePictureAdapter(BaseAd baseAd) {
        super(baseAd);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.honor_ads_picture_text_three_002;
    }

    @Override
    protected int getDownloadLayoutId() {
        return R.layout.honor_ads_picture_text_three_002_download;
    }

    @Override
    protected ThreePictureAdViewHolder createViewHolder(View view) {
        return new ThreePictureAdViewHolder(view);
    }
}
