/*
 * Holds the package-private static steps that AdEventFactory chains. startBuilder creates a
 * ReportEvent builder with an action, and each fill method copies fields from one source type onto
 * that builder and calls build. Every fill method returns a finished event, so a builder serves
 * one fill call. Each fill that takes a source object returns builder.build() unchanged when that
 * object is null. The source types carry different data, so each fill sets its own subset of
 * fields, and anything it skips keeps whatever the builder already holds.
 */
package com.hihonor.adsdk.base.report.event;

import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.base.app.AppInfo;
import com.hihonor.adsdk.base.bean.AdUnitBean;
import com.hihonor.adsdk.base.bean.BaseAdInfo;
import com.hihonor.adsdk.base.bean.EventAdImpl;
import com.hihonor.adsdk.base.bean.InstallNotifyBean;
import com.hihonor.adsdk.base.bean.RewardBean;
import com.hihonor.adsdk.base.download.DownloadInfo;
import com.hihonor.adsdk.base.report.core.model.TrackCommonInfo;
import com.hihonor.adsdk.base.report.core.model.entity.ReportEvent;

import java.util.Objects;

/**
 * Package-private, so only classes in this package, such as AdEventFactory, can reach these
 * methods.
 */
class AdEventHelper {
    /**
     * The returned builder has only the action set; the fill methods add everything else.
     */
    static ReportEvent.Builder startBuilder(String action) {
        return new ReportEvent.Builder().setAction(action);
    }

    /**
     * Data type is fixed at 0. For example, fillBasic(b, "u1", "r1", 3) yields unit "u1", request
     * "r1", type 3 and data type 0, with no ad id set.
     */
    static ReportEvent fillBasic(ReportEvent.Builder builder, String adUnitId, String requestId, int adType) {
        return builder.setAdUnitId(adUnitId).setRequestId(requestId).setAdType(Integer.valueOf(adType)).setDataType(0).build();
    }

    /**
     * Same fields as fillBasic plus the extra pair: extraId goes to the extra key and extraVal to
     * the extra value.
     */
    static ReportEvent fillExtended(ReportEvent.Builder builder, String adUnitId, String requestId, int adType, String extraId, String extraVal) {
        return builder.setAdUnitId(adUnitId).setRequestId(requestId).setAdType(Integer.valueOf(adType)).setDataType(0).setExtraKey(extraId).setExtraValue(extraVal).build();
    }

    /**
     * The request id comes from getAdRequestId. No ad unit id, package type or promotion purpose
     * is set here.
     */
    static ReportEvent fillReward(ReportEvent.Builder builder, RewardBean rewardBean) {
        return Objects.isNull(rewardBean) ? builder.build() : builder.setAdType(Integer.valueOf(rewardBean.getAdType())).setRequestId(rewardBean.getAdRequestId()).setAdId(rewardBean.getAdId()).setDataType(Integer.valueOf(rewardBean.getDataType())).setAppPackage(rewardBean.getAppPackage()).setChannelInfo(rewardBean.getChannelInfo()).setAppVersion(rewardBean.getAppVersion()).setTemplateId(rewardBean.getTemplateId()).setDnComponentStyle(rewardBean.getDnComponentStyle()).setMediaBidMode(Integer.valueOf(rewardBean.getMediaBidMode())).setAutoOpen(rewardBean.getAutoOpen()).build();
    }

    /**
     * Adds package type and promotion purpose to the fields the reward fill sets; the boolean
     * auto-open flag is boxed before it is set.
     */
    static ReportEvent fillInstallNotify(ReportEvent.Builder builder, InstallNotifyBean notifyBean) {
        return Objects.isNull(notifyBean) ? builder.build() : builder.setAdType(Integer.valueOf(notifyBean.getAdType())).setRequestId(notifyBean.getRequestId()).setAdId(notifyBean.getAdId()).setPkgType(Integer.valueOf(notifyBean.getPkgType())).setPromotionPurpose(Integer.valueOf(notifyBean.getPromotionPurpose())).setDataType(Integer.valueOf(notifyBean.getDataType())).setAppPackage(notifyBean.getAppPackage()).setAppVersion(notifyBean.getAppVersion()).setChannelInfo(notifyBean.getChannelInfo()).setTemplateId(notifyBean.getTemplateId()).setDnComponentStyle(notifyBean.getDnComponentStyle()).setMediaBidMode(Integer.valueOf(notifyBean.getMediaBidMode())).setAutoOpen(Boolean.valueOf(notifyBean.isAutoOpen())).build();
    }

    /**
     * Unlike the install-notify fill, this one sets the uninstall filter but no channel info.
     */
    static ReportEvent fillAppInfo(ReportEvent.Builder builder, AppInfo info) {
        return Objects.isNull(info) ? builder.build() : builder.setAdType(Integer.valueOf(info.getAdType())).setRequestId(info.getRequestId()).setAdId(info.getAdId()).setPkgType(Integer.valueOf(info.getPkgType())).setPromotionPurpose(Integer.valueOf(info.getPromotionPurpose())).setDataType(Integer.valueOf(info.getDataType())).setAppPackage(info.getAppPackage()).setAppVersion(info.getAppVersion()).setTemplateId(info.getTemplateId()).setUnInstallFilter(info.getUnInstallFilter()).setDnComponentStyle(Integer.valueOf(info.getDnComponentStyle())).setMediaBidMode(Integer.valueOf(info.getMediaBidMode())).setAutoOpen(info.getAutoOpen()).build();
    }

    /**
     * The only fill that sets the button and graphic download modes; it sets package type but no
     * promotion purpose.
     */
    static ReportEvent fillDownload(ReportEvent.Builder builder, DownloadInfo download) {
        return Objects.isNull(download) ? builder.build() : builder.setAdType(Integer.valueOf(download.getAdType())).setRequestId(download.getRequestId()).setAdId(download.getAdId()).setPkgType(Integer.valueOf(download.getPkgType())).setDataType(Integer.valueOf(download.getDataType())).setAppPackage(download.getAppPackage()).setAppVersion(download.getAppVersion()).setChannelInfo(download.getChannelInfo()).setTemplateId(download.getTemplateId()).setUnInstallFilter(download.getUnInstallFilter()).setDnComponentStyle(Integer.valueOf(download.getDnComponentStyle())).setMediaBidMode(Integer.valueOf(download.getMediaBidMode())).setAutoOpen(Boolean.valueOf(download.isAutoOpen())).setButtonDownloadMode(download.getButtonDownloadMode()).setGraphicDownloadMode(download.getGraphicDownloadMode()).build();
    }

    /**
     * Takes the request id from the parameter rather than the bean and fixes data type at 0,
     * matching fillBasic.
     */
    static ReportEvent fillBean(ReportEvent.Builder builder, AdUnitBean base, String requestId) {
        return Objects.isNull(base) ? builder.build() : builder.setAdType(Integer.valueOf(base.getAdType())).setAdUnitId(base.getAdUnitId()).setRequestId(requestId).setDataType(0).build();
    }

    /**
     * Sets exactly the same fields as fillBaseAd, render mode included, so the two produce events
     * of the same shape.
     */
    static ReportEvent fillEventImpl(ReportEvent.Builder builder, EventAdImpl eventAdImpl) {
        return Objects.isNull(eventAdImpl) ? builder.build() : builder.setAdType(Integer.valueOf(eventAdImpl.getAdType())).setRequestId(eventAdImpl.getRequestId()).setAdId(eventAdImpl.getAdId()).setPkgType(Integer.valueOf(eventAdImpl.getPkgType())).setPromotionPurpose(Integer.valueOf(eventAdImpl.getPromotionPurpose())).setDataType(Integer.valueOf(eventAdImpl.getDataType())).setAppPackage(eventAdImpl.getAppPackage()).setAppVersion(eventAdImpl.getAppVersion()).setChannelInfo(eventAdImpl.getChannelInfo()).setTemplateId(eventAdImpl.getTemplateId()).setUnInstallFilter(eventAdImpl.getUnInstallFilter()).setDnComponentStyle(Integer.valueOf(eventAdImpl.getDnComponentStyle())).setMediaBidMode(Integer.valueOf(eventAdImpl.getMediaBidMode())).setAutoOpen(Boolean.valueOf(eventAdImpl.isAutoOpen())).setRenderMode(Integer.valueOf(eventAdImpl.getRenderMode())).build();
    }

    /**
     * Apart from fillBean, the only fill that copies an ad unit id, and the only one that sets
     * extra data along with the extra key and value. It sets no data type, template id, component
     * style, bid mode or auto-open flag.
     */
    static ReportEvent fillTrackCommon(ReportEvent.Builder builder, TrackCommonInfo info) {
        return Objects.isNull(info) ? builder.build() : builder.setAdType(Integer.valueOf(info.getAdType())).setRequestId(info.getRequestId()).setAdId(info.getAdId()).setAdUnitId(info.getAdUnitId()).setPkgType(Integer.valueOf(info.getPkgType())).setPromotionPurpose(Integer.valueOf(info.getPromotionPurpose())).setExtraData(info.getExtraData()).setExtraKey(info.getExtraKey()).setUnInstallFilter(info.getUnInstallFilter()).setExtraValue(info.getExtraValue()).setAppPackage(info.getAppPackage()).setAppVersion(info.getAppVersion()).setChannelInfo(info.getChannelInfo()).build();
    }

    /**
     * Render mode is set only here, in fillEventImpl and in fillBaseAdInfo.
     */
    static ReportEvent fillBaseAd(ReportEvent.Builder builder, BaseAd info) {
        return Objects.isNull(info) ? builder.build() : builder.setAdType(Integer.valueOf(info.getAdType())).setRequestId(info.getRequestId()).setAdId(info.getAdId()).setPkgType(Integer.valueOf(info.getPkgType())).setPromotionPurpose(Integer.valueOf(info.getPromotionPurpose())).setDataType(Integer.valueOf(info.getDataType())).setAppPackage(info.getAppPackage()).setAppVersion(info.getAppVersion()).setChannelInfo(info.getChannelInfo()).setTemplateId(info.getTemplateId()).setUnInstallFilter(info.getUnInstallFilter()).setDnComponentStyle(Integer.valueOf(info.getDnComponentStyle())).setMediaBidMode(Integer.valueOf(info.getMediaBidMode())).setAutoOpen(Boolean.valueOf(info.isAutoOpen())).setRenderMode(Integer.valueOf(info.getRenderMode())).build();
    }

    /**
     * The request id comes from getAdRequestId, and the uninstall filter is turned into text with
     * String.valueOf before it is set. Otherwise the fields match fillBaseAd.
     */
    static ReportEvent fillBaseAdInfo(ReportEvent.Builder builder, BaseAdInfo info) {
        return Objects.isNull(info) ? builder.build() : builder.setAdType(Integer.valueOf(info.getAdType())).setRequestId(info.getAdRequestId()).setAdId(info.getAdId()).setPkgType(Integer.valueOf(info.getPkgType())).setPromotionPurpose(Integer.valueOf(info.getPromotionPurpose())).setDataType(Integer.valueOf(info.getDataType())).setAppPackage(info.getAppPackage()).setAppVersion(info.getAppVersion()).setChannelInfo(info.getChannelInfo()).setTemplateId(info.getTemplateId()).setUnInstallFilter(String.valueOf(info.getUninstalleFilter())).setDnComponentStyle(Integer.valueOf(info.getDnComponentStyle())).setMediaBidMode(Integer.valueOf(info.getMediaBidMode())).setAutoOpen(Boolean.valueOf(info.isAutoOpen())).setRenderMode(Integer.valueOf(info.getRenderMode())).build();
    }
}
