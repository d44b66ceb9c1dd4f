/*
 * Adapter for vertical video ads, supplying the vertical-video layout and its download variant and
 * wrapping each inflated view in a VideoVerticalViewHolder, exposed through the shared
 * PictureTextViewHolder type as the generic parameter declares.
 */
package com.hihonor.adsdk.picturetextad.adapter;

import android.view.View;

import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.picturetextad.R;
import com.hihonor.adsdk.picturetextad.viewholder.PictureTextViewHolder;
import com.hihonor.adsdk.picturetextad.viewholder.VideoVerticalViewHolder;

/**
 * VideoVerticalAdapter
 */
public class VideoVerticalAdapter extends BaseAdapter<PictureTextViewHolder> {

    public VideoVerticalAdapter(BaseAd baseAd) {
        super(baseAd);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.honor_ads_picture_text_video_vertical_001;
    }

    @Override
    protected int getDownloadLayoutId() {
        return R.layout.honor_ads_picture_text_video_vertical_001_download;
    }

    @Override
    protected PictureTextViewHolder createViewHolder(View view) {
        return new VideoVerticalViewHolder(view);
    }
}
