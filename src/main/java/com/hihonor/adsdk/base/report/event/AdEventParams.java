/*
 * Turns source objects into ordered string-to-string maps of report parameters. Each method
 * creates a new LinkedHashMap, so keys keep the order they are put in, and numeric getters are
 * turned into decimal text. Arguments must not be null, since their getters are called without a
 * check. A null string from a getter is stored as a null value.
 */
package com.hihonor.adsdk.base.report.event;

import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.base.app.AppInfo;
import com.hihonor.adsdk.base.bean.InstallNotifyBean;
import com.hihonor.adsdk.base.bean.RewardBean;
import com.hihonor.adsdk.base.download.DownloadInfo;
import com.hihonor.adsdk.base.util.EnvUtils;

import java.util.LinkedHashMap;

public class AdEventParams {
    /**
     * Seven entries; for example, a sequence of 2 is stored under "item_pos" as "2".
     */
    public static LinkedHashMap<String, String> downloadParams(DownloadInfo downloadInfo) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("item_pos", String.valueOf(downloadInfo.getSequence()));
        linkedHashMap.put("app_package", downloadInfo.getAppPackage());
        linkedHashMap.put("app_version", downloadInfo.getAppVersion());
        linkedHashMap.put("index", String.valueOf(downloadInfo.getIndex()));
        linkedHashMap.put("button_download_mode", String.valueOf(downloadInfo.getButtonDownloadMode()));
        linkedHashMap.put("graphic_download_mode", String.valueOf(downloadInfo.getGraphicDownloadMode()));
        linkedHashMap.put("new_landing_page_type", String.valueOf(downloadInfo.getNewLandingPageType()));
        return linkedHashMap;
    }

    /**
     * Only position, package and version; the reward map holds the same three keys.
     */
    public static LinkedHashMap<String, String> installNotifyParams(InstallNotifyBean installNotifyBean) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("item_pos", String.valueOf(installNotifyBean.getSequence()));
        linkedHashMap.put("app_package", installNotifyBean.getAppPackage());
        linkedHashMap.put("app_version", installNotifyBean.getAppVersion());
        return linkedHashMap;
    }

    /**
     * Adds index to those three keys but no download modes.
     */
    public static LinkedHashMap<String, String> appInfoParams(AppInfo appInfo) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("item_pos", String.valueOf(appInfo.getSequence()));
        linkedHashMap.put("app_package", appInfo.getAppPackage());
        linkedHashMap.put("app_version", appInfo.getAppVersion());
        linkedHashMap.put("index", String.valueOf(appInfo.getIndex()));
        return linkedHashMap;
    }

    public static LinkedHashMap<String, String> rewardParams(RewardBean rewardBean) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("item_pos", String.valueOf(rewardBean.getSequence()));
        linkedHashMap.put("app_package", rewardBean.getAppPackage());
        linkedHashMap.put("app_version", rewardBean.getAppVersion());
        return linkedHashMap;
    }

    /**
     * Also carries the ad identifiers. ad_type is built by string concatenation, which gives the
     * same text as String.valueOf. The data type uses the key "dataType" rather than snake case,
     * so readers must look it up by that exact spelling.
     */
    public static LinkedHashMap<String, String> adParams(BaseAd baseAd) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("item_pos", String.valueOf(baseAd.getSequence()));
        linkedHashMap.put("adunit_id", baseAd.getAdUnitId());
        linkedHashMap.put("ad_type", baseAd.getAdType() + "");
        linkedHashMap.put("request_id", baseAd.getRequestId());
        linkedHashMap.put("ad_id", baseAd.getAdId());
        linkedHashMap.put("app_package", baseAd.getAppPackage());
        linkedHashMap.put("app_version", baseAd.getAppVersion());
        linkedHashMap.put("dataType", String.valueOf(baseAd.getDataType()));
        return linkedHashMap;
    }

    // "1" when the flag is on, otherwise "0"
    public static String flagValue() {
        // EnvUtils.isEnabled is called on each call, so no result is cached here.
        return EnvUtils.isEnabled() ? "1" : "0";
    }
}
