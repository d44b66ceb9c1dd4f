/*
 * Adapter for the app-style picture-text ad: it hands BaseAdapter the app layout and its download
 * variant, and wraps each inflated view in an AppDownloadViewHolder, returned under the broader
 * PictureTextViewHolder type the class is parameterised with.
 */
package com.hihonor.adsdk.picturetextad.adapter;

import android.view.View;

import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.picturetextad.R;
import com.hihonor.adsdk.picturetextad.viewholder.AppDownloadViewHolder;
import com.hihonor.adsdk.picturetextad.viewholder.PictureTextViewHolder;

/**
 * AppAdapter
 */
public class AppAdapter extends BaseAdapter<PictureTextViewHolder> {

    public AppAdapter(BaseAd baseAd) {
        super(baseAd);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.honor_ads_picture_text_app_001;
    }

    @Override
    protected int getDownloadLayoutId() {
        return R.layout.honor_ads_picture_text_app_001_download;
    }

    @Override
    public PictureTextViewHolder createViewHolder(View view) {
        return new AppDownloadViewHolder(view);
    }
}
