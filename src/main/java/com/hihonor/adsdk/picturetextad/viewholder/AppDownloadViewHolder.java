/*
 * Binds an app ad into a picture-text item that shows either a video or one image. bindData runs
 * the shared binding first, then for video material rounds the overlay background and hides the
 * image, otherwise queues the first image load and hides the video container, and finally
 * refreshes the developer layout.
 */
package com.hihonor.adsdk.picturetextad.viewholder;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.common.log.AdLogger;
import com.hihonor.adsdk.common.util.DisplayUtil;
import com.hihonor.adsdk.common.video.AdVideoSize;
import com.hihonor.adsdk.picturetextad.R;

/**
 * AppDownloadViewHolder
 */
public class AppDownloadViewHolder extends PictureTextViewHolder {

    private static final String TAG2 = "AppDownloadViewHolder";

    private static final int DEFAULT_SIZE = 4;

    private final ImageView adImage;

    private final View adVideoContainer;

    public AppDownloadViewHolder(View itemView) {
        super(itemView);
        adImage = itemView.findViewById(R.id.ad_image);
        adVideoContainer = findView(R.id.ad_video_container);
    }

    /**
     * Rounds only the bottom corners of the volume/time overlay by the inherited cornerRadius; a
     * null overlay is logged, and a non-gradient background or non-positive radius is left
     * unchanged.
     */
    private void applyCornerRadius() {
        if (adVideoVolumeTimeLayout == null) {
            AdLogger.warn("AppDownloadViewHolder", "adVideoVolumeTimeLayout is null");
            return;
        }
        Drawable background = adVideoVolumeTimeLayout.getBackground();
        if (!(background instanceof GradientDrawable)) {
            return;
        }
        float radius = (float) cornerRadius;
        if (radius > 0) {
            GradientDrawable gradientDrawable = (GradientDrawable) background;
            // setCornerRadii takes x/y pairs in order top-left, top-right, bottom-right,
            // bottom-left, so the leading four zeros keep the top square.
            gradientDrawable.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, radius, radius});
        }
    }

    private void loadImagesAsync(BaseAd baseAd) {
        // Posting defers the load to a later turn of the UI thread's queue; index 0 picks the
        // first entry of the ad's image list.
        rootView.post(() -> loadImage2(context, baseAd, baseAd.getImages(), 0, adImage, baseAd.getTrackUrl()));
    }

    @Override
    public void bindData(BaseAd baseAd) {
        super.bindData(baseAd);
        // material format 1 is a video
        if (baseAd.getMaterialFormat() == 1) {
            applyCornerRadius();
            adImage.setVisibility(View.GONE);
        } else {
            loadImagesAsync(baseAd);
            adVideoContainer.setVisibility(View.GONE);
        }
        refreshDeveloperLayout();
    }

    @Override
    protected void setVolumeTimeVisible(boolean visible) {
        // Ignores the flag and always hides the overlay in this layout.
        adVideoVolumeTimeLayout.setVisibility(View.GONE);
    }

    @Override
    protected void bindBrand(BaseAd baseAd) {
        if (brandNameView == null) {
            return;
        }
        if (baseAd == null) {
            return;
        }
        brandNameView.setText(baseAd.getBrand());
    }

    @Override
    protected void bindDotView(BaseAd baseAd) {
        if (dotView == null) {
            return;
        }
        if (baseAd.getAdFlag() == 0 || TextUtils.isEmpty(baseAd.getTitle())) {
            dotView.setVisibility(View.GONE);
        } else {
            dotView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onVideoSizeChanged(AdVideoSize videoSize) {
        // The reported video size is ignored; the container is always a 56dp square.
        int width = DisplayUtil.dp2px(56.0F);
        int height = DisplayUtil.dp2px(56.0F);
        AdVideoSize videoContainerSize = new AdVideoSize(width, height);
        playerView.setVideoViewSize(videoContainerSize, 1, width);
    }

    @Override
    protected boolean isVerticalVideo() {
        return true;
    }
}
