/*
 * Banner express ad built on BaseExpressAdImpl: both constructors hand the view and ad info to the
 * base class, and the one-argument form passes a null view. The overridden height, width, refresh,
 * interval and ad-info setters have empty bodies, so calling them through this type changes
 * nothing here.
 */
package com.hihonor.adsdk.banner.api;

import com.hihonor.adsdk.base.api.BaseExpressAdImpl;
import com.hihonor.adsdk.base.api.banner.BannerExpressAd;
import com.hihonor.adsdk.base.bean.BaseAdInfo;
import com.hihonor.adsdk.base.widget.base.BaseAdView;

/**
 * Banner express ad impl
 */
public class BannerSelfExpressAdImpl extends BaseExpressAdImpl implements BannerExpressAd {

    private static final String LOG_TAG = "BannerExpressAdImpl";

    /**
     * Banner constructor
     *
     * @param baseAdInfo baseAdInfo
     */
    public BannerSelfExpressAdImpl(BaseAdInfo baseAdInfo) {
        // Chains to the two-argument constructor, so the base class receives null as the view.
        this(null, baseAdInfo);
    }

    /**
     * Banner constructor
     *
     * @param baseAdView baseAdView
     * @param baseAdInfo baseAdInfo
     */
    public BannerSelfExpressAdImpl(BaseAdView baseAdView, BaseAdInfo baseAdInfo) {
        super(baseAdView, baseAdInfo);
    }

    @Override
    public void setHeight(int height) {
    }

    @Override
    public void setWidth(int width) {
    }

    @Override
    public void refresh() {
    }

    @Override
    public void setIntervalTime(long millis) {
    }

    @Override
    public void setBaseAdInfo(BaseAdInfo baseAdInfo) {
    }
}
