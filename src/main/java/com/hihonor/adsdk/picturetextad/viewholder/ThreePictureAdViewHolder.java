/*
 * Binds an ad with three images: after the shared binding it gives all three image views one
 * aspect ratio, then posts loads of images 0, 1 and 2 into them and refreshes the brand layout.
 */
package com.hihonor.adsdk.picturetextad.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.picturetextad.R;

/**
 * ThreePictureAdViewHolder
 */
public class ThreePictureAdViewHolder extends PictureTextViewHolder {

    private static final String TAG5 = "ThreePictureAdViewHolder";

    private static final String DEFAULT_PROPORTION = "3:2";

    private final ImageView firstImage;

    private final ImageView secondImage;

    private final ImageView thirdImage;

    public ThreePictureAdViewHolder(View itemView) {
        super(itemView);
        firstImage = (ImageView) findView(R.id.ad_image);
        secondImage = (ImageView) findView(R.id.ad_image2);
        thirdImage = (ImageView) findView(R.id.ad_image3);
    }

    @Override
    public void bindData(final BaseAd baseAd) {
        super.bindData(baseAd);
        if (baseAd == null) {
            return;
        }
        // The ratio comes from the image size, e.g. 300 by 200 gives "300:200", but when
        // getProportion is zero or less it falls back to "3:2" whatever the sizes are.
        String proportion = baseAd.getImgWidth() + ":" + baseAd.getImgHeight();
        if (baseAd.getProportion() <= 0) {
            proportion = DEFAULT_PROPORTION;
        }
        setViewDimensionRatio(firstImage, proportion);
        setViewDimensionRatio(secondImage, proportion);
        setViewDimensionRatio(thirdImage, proportion);
        // All three loads run in one posted task, each reading its own index from the same image
        // list.
        rootView.post(() -> {
            loadImage2(context, baseAd, baseAd.getImages(), 0, firstImage, baseAd.getTrackUrl());
            loadImage2(context, baseAd, baseAd.getImages(), 1, secondImage, baseAd.getTrackUrl());
            loadImage2(context, baseAd, baseAd.getImages(), 2, thirdImage, baseAd.getTrackUrl());
        });
        refreshBrandLayout();
    }
}
