/*
 * Builds ReportEvent objects through static factory methods. Each method starts a fresh builder
 * with action "0" from AdEventHelper.startBuilder. It then passes that builder to the
 * AdEventHelper fill method matching its source object, which copies that object's fields and
 * builds the event. A null source skips the copy and yields an event carrying only the action, the
 * same as createEmpty. No state is kept between calls.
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
import com.hihonor.adsdk.base.dp.entity.AdTrack;
import com.hihonor.adsdk.base.report.core.model.TrackCommonInfo;
import com.hihonor.adsdk.base.report.core.model.entity.ReportEvent;

import java.util.Objects;

public class AdEventFactory extends AdEventHelper {
    /**
     * Private, so the class is never instantiated and callers use only its static methods.
     */
    private AdEventFactory() {
    }

    /**
     * Returns a new builder on every call, so no two events share builder state; every factory
     * method here starts from it.
     */
    private static ReportEvent.Builder defaultBuilder() {
        return AdEventHelper.startBuilder("0");
    }

    public static ReportEvent createEmpty() {
        return defaultBuilder().build();
    }

    public static ReportEvent createEvent(String adUnitId, String requestId, int adType) {
        return AdEventHelper.fillBasic(defaultBuilder(), adUnitId, requestId, adType);
    }

    /**
     * The track must not be null, as its getters are called without a check. The ad id is set here
     * because fillBasic does not set it; fillBasic then adds the rest and builds.
     */
    public static ReportEvent createFromTrack(AdTrack track) {
        ReportEvent.Builder builder = defaultBuilder();
        builder.setAdId(track.getAdId());
        // the ad unit id is left empty and the ad type unset (-1)
        return AdEventHelper.fillBasic(builder, "", track.getRequestId(), -1);
    }

    /**
     * Like createEvent, with key stored as the event's extra key and value as its extra value.
     */
    public static ReportEvent createExtendedEvent(String adUnitId, String requestId, int adType, String key, String value) {
        return AdEventHelper.fillExtended(defaultBuilder(), adUnitId, requestId, adType, key, value);
    }

    /**
     * The null checks here and in the fill helpers both fall back to an event with only the action
     * set. The ternary means the helper's own check never sees null from this class.
     */
    public static ReportEvent createFromReward(RewardBean rewardBean) {
        return Objects.isNull(rewardBean) ? defaultBuilder().build() : AdEventHelper.fillReward(defaultBuilder(), rewardBean);
    }

    public static ReportEvent createFromInstallNotify(InstallNotifyBean notifyBean) {
        return Objects.isNull(notifyBean) ? defaultBuilder().build() : AdEventHelper.fillInstallNotify(defaultBuilder(), notifyBean);
    }

    public static ReportEvent createFromAppInfo(AppInfo info) {
        return Objects.isNull(info) ? defaultBuilder().build() : AdEventHelper.fillAppInfo(defaultBuilder(), info);
    }

    public static ReportEvent createFromDownload(DownloadInfo download) {
        return Objects.isNull(download) ? defaultBuilder().build() : AdEventHelper.fillDownload(defaultBuilder(), download);
    }

    /**
     * The bean supplies only ad type and ad unit id, so the request id comes from the caller.
     */
    public static ReportEvent createFromBean(AdUnitBean base, String requestId) {
        return Objects.isNull(base) ? defaultBuilder().build() : AdEventHelper.fillBean(defaultBuilder(), base, requestId);
    }

    public static ReportEvent createFromEventImpl(EventAdImpl eventAdImpl) {
        return Objects.isNull(eventAdImpl) ? defaultBuilder().build() : AdEventHelper.fillEventImpl(defaultBuilder(), eventAdImpl);
    }

    public static ReportEvent createFromTrackCommon(TrackCommonInfo common) {
        return Objects.isNull(common) ? defaultBuilder().build() : AdEventHelper.fillTrackCommon(defaultBuilder(), common);
    }

    public static ReportEvent createFromBaseAd(BaseAd info) {
        return Objects.isNull(info) ? defaultBuilder().build() : AdEventHelper.fillBaseAd(defaultBuilder(), info);
    }

    public static ReportEvent createFromBaseAdInfo(BaseAdInfo info) {
        return Objects.isNull(info) ? defaultBuilder().build() : AdEventHelper.fillBaseAdInfo(defaultBuilder(), info);
    }
}
