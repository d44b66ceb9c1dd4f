/*
 * Sizes and loads the single image of an interstitial ad template, picking its width by device
 * class: an unfolded foldable, a tablet, or a phone. setViewLoadImage takes the ad's width and
 * image ratio, derives the image size, applies it to both the container and the image view, then
 * starts the image load with the ad's track URL and refreshes. getFlags gives four booleans that
 * flip for right-to-left layouts.
 */
package com.hihonor.adsdk.interstitial.image.template;

import android.app.Activity;

import com.hihonor.adsdk.base.HnAds;
import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.base.device.DeviceUtil;
import com.hihonor.adsdk.common.log.AdLog;
import com.hihonor.adsdk.common.util.LayoutUtil;

/**
 * 插屏图片模板二适配器，按设备类型（折叠屏展开态、平板、手机）计算图片尺寸。
 */
public class InterstitialImageTemplateTwoAdapter extends InterstitialAdapter {

    private static final String TAG = "InterstitialImageTemplateTwoAdapter";

    @Override
    public void bindAd(BaseAd baseAd, Activity activity) {
        super.bindAd(baseAd, activity);
    }

    @Override
    protected Boolean[] getFlags() {
        // In right-to-left layouts each of the four values is the negation of its left-to-right
        // counterpart.
        if (LayoutUtil.isRtl()) {
            return new Boolean[] {false, true, true, false};
        }

        return new Boolean[] {true, false, false, true};
    }

    @Override
    protected void init() {
        super.init();
        initTemplateView();
    }

    @Override
    protected void setViewLoadImage() {
        // Without a context or an ad, nothing is sized, loaded or refreshed.
        if (mContext == null) {
            AdLog.info(TAG, "setViewLoadImage mContext is null");
            return;
        }
        if (this.mBaseAd == null) {
            AdLog.info(TAG, "setViewLoadImage mBaseAd is null");
            return;
        }

        // 指定图片比例
        float scale = com.hihonor.adsdk.interstitial.InterstitialUtils.getImageRatio(this.mBaseAd);
        int width;
        double heigth;
        // Checked first, so an unfolded foldable takes this branch even if it would also count as
        // a pad.
        if (DeviceUtil.isFoldableScreen() && !DeviceUtil.isFolded()) {
            AdLog.info(TAG, "setViewLoadImage device is foldingScreenFull");
            width = com.hihonor.adsdk.interstitial.InterstitialUtils.getAdWidth(this.mBaseAd);
            // Integer math truncates at each step, e.g. width 1000 gives 900 then 675.
            int fixWidth = width * 90 / 100;
            int imageWidth = fixWidth * 75 / 100;

            // Height rounds up from float division, e.g. 675 at scale 1.5 gives 450.
            heigth = Math.ceil(imageWidth / scale);
            width = imageWidth;
        } else if (DeviceUtil.isPad(HnAds.get().getContext())) {
            AdLog.info(TAG, "setViewLoadImage device is pad");
            width = com.hihonor.adsdk.interstitial.InterstitialUtils.getAdWidth(this.mBaseAd);
            int fixWidth = width * 90 / 100;
            // Width 1000 gives 900 then 630.
            int imageWidth = fixWidth * 70 / 100;

            heigth = Math.ceil(imageWidth / scale);
            width = imageWidth;
        } else {
            AdLog.info(TAG, "setViewLoadImage device is phone");
            width = com.hihonor.adsdk.interstitial.InterstitialUtils.getAdWidth(this.mBaseAd);
            // Width 1000 gives 850 then 637, since 637.5 truncates.
            int fixWidth = width * 85 / 100;
            int imageWidth = fixWidth * 75 / 100;
            heigth = Math.ceil(imageWidth / scale);
            width = imageWidth;
        }
        int height = (int) heigth;

        // Container and image view share one size.
        setViewSize(this.mImageContainer, width, height);
        setViewSize(this.mImageView, width, height);
        loadImage(this.mContext, this.mBaseAd.getImages(), 0, this.mImageView, this.mBaseAd.getTrackUrl());
        refreshView();
    }
}
