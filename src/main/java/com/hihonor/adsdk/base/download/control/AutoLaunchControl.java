/*
 * Process-wide singleton that remembers, by package name, which downloaded ad apps should open
 * automatically once installed. register admits an ad only when auto-open is set and its status is
 * one of three listed codes, and it first drops entries older than the configured expiry, sweeping
 * at most once per check interval. Installer callbacks must arrive in order: markInstalling flags
 * an entry, and only a flagged entry is removed and launched by onInstallCompleted, while
 * unregister drops an entry without launching. Timing uses elapsedRealtime, so wall-clock changes
 * do not shift expiry.
 */
package com.hihonor.adsdk.base.download.control;

import android.os.SystemClock;

import com.hihonor.adsdk.base.AdConfig;
import com.hihonor.adsdk.base.download.AdDownloadInfo;
import com.hihonor.adsdk.base.launch.AutoOpenTask;
import com.hihonor.adsdk.common.log.AdLog;
import com.hihonor.adsdk.common.safe.SafeMap;

import java.util.Iterator;
import java.util.Objects;

/**
 * AutoLaunchControl
 *
 */
public class AutoLaunchControl {

    /**
     * AutoOpenInfo
     *
     */
    private static final class AutoOpenInfo {
        /**
         * 广告下载信息
         */
        private final AdDownloadInfo adInfo;

        /**
         * 是否正在安装中
         */
        private boolean installing;

        /**
         * 最后更新的时间
         */
        private final long updateTimeMs;

        /**
         * 广告场景
         */
        private final int scene;

        /**
         * 点击事件分级信息
         */
        private final int clickSubType;

        /**
         * Default Constructor
         *
         * @param adInfo 广告下载信息
         */
        public AutoOpenInfo(AdDownloadInfo adInfo) {
            // Scene and click subtype are copied at registration, and updateTimeMs is final, so
            // expiry counts from registration and is never refreshed by later callbacks.
            this.adInfo = adInfo;
            this.installing = false;
            this.updateTimeMs = SystemClock.elapsedRealtime();
            this.scene = adInfo.getScene();
            this.clickSubType = adInfo.getClickSubType();
        }

        /**
         * 启动自动打开任务
         */
        public void openApp() {
            // Builds an auto-open task for the stored ad, applies the captured scene and click
            // subtype, and starts it.
            AutoOpenTask.create(adInfo)
                    .setAutoOpen(true)
                    .build()
                    .setScene(scene)
                    .setClickSubType(clickSubType)
                    .start();
        }

        @Override
        public String toString() {
            return "AutoOpenInfo{" +
                    " requestId=" + adInfo.getRequestId() +
                    ", adnId=" + adInfo.getAdId() +
                    ", packageName=" + adInfo.getPackageName() +
                    ", scene=" + scene +
                    ", clickSubType=" + clickSubType +
                    ", install=" + installing +
                    ", updateTime=" + updateTimeMs +
                    '}';
        }

        public boolean isInstalling() {
            return installing;
        }

        public void setInstalling(boolean installing) {
            this.installing = installing;
        }
    }

    private static final String TAG = "AutoLaunchControl";

    /**
     * 安装完成记录Key:PackageName
     */
    private final SafeMap<String, AutoOpenInfo> pendingByPackage = new SafeMap<>();

    /**
     * 上一次回收的时间，单位（ms）
     */
    private long lastCheckMs;

    /**
     * 回收的时间间隔，单位（ms）
     */
    private final long checkIntervalMs = AdConfig.AUTO_LAUNCH_CHECK_INTERVAL.getValue();

    /**
     * 过期时间，单位（ms）
     */
    private final long expireMs = AdConfig.AUTO_LAUNCH_EXPIRE_TIME.getValue();

    /**
     * 单例获取
     *
     * @return autoOpenControl
     */
    public static AutoLaunchControl getInstance() {
        return AutoLaunchHolder.INSTANCE;
    }

    /**
     * 单例创建
     */
    private static class AutoLaunchHolder {
        /**
         * Holder-class idiom: the instance is created on the first getInstance call, and class
         * initialisation makes that creation happen once.
         */
        private static final AutoLaunchControl INSTANCE = new AutoLaunchControl();
    }

    /**
     * 构造
     */
    private AutoLaunchControl() {
        // Starting the check clock at construction means the first sweep cannot run until a full
        // interval has passed.
        lastCheckMs = SystemClock.elapsedRealtime();
    }

    /**
     * 注册自动打开信息
     *
     * @param adInfo 广告信息
     */
    public void register(AdDownloadInfo adInfo) {
        // The sweep runs before the admission check, so even a rejected registration can trigger
        // cleanup.
        evictExpired();
        AdLog.info(TAG, "registerAutoLauncher:" + describe(adInfo));
        if (shouldInterrupt(adInfo)) {
            return;
        }

        String packageName = adInfo.getPackageName();
        AutoOpenInfo autoOpenInfo = new AutoOpenInfo(adInfo);
        // A second registration for the same package replaces the first, resetting its installing
        // flag and its expiry start.
        pendingByPackage.put(packageName, autoOpenInfo);
    }

    /**
     * 由安装器监听到安装完成
     *
     * @param packageName 包名
     */
    public void onInstallCompleted(String packageName) {
        AutoOpenInfo autoOpenInfo = pendingByPackage.get(packageName);
        AdLog.info(TAG, "completeInstalled,packageName = %s ; info = %s", packageName, Objects.toString(autoOpenInfo));
        // An entry that never received markInstalling is neither launched nor removed here; it
        // stays until unregister or expiry.
        if (autoOpenInfo != null && autoOpenInfo.isInstalling()) {
            // Removing before launching means a repeated completion for the same package finds
            // nothing and cannot launch twice.
            pendingByPackage.remove(packageName);
            autoOpenInfo.openApp();
        }
    }

    /**
     * 由安装器监听到正在安装中
     *
     * @param packageName 包名
     */
    public void markInstalling(String packageName) {
        AutoOpenInfo autoOpenInfo = pendingByPackage.get(packageName);
        AdLog.info(TAG, "markInstalling,packageName = %s ; info = %s", packageName, Objects.toString(autoOpenInfo));
        if (autoOpenInfo != null) {
            // Only the flag changes; the entry keeps its original registration time for expiry.
            autoOpenInfo.setInstalling(true);
        }
    }

    /**
     * 清除自动打开信息
     *
     * @param packageName 包名
     */
    public void unregister(String packageName) {
        // Objects.toString logs "null" when the package had no pending entry.
        AutoOpenInfo autoOpenInfo = pendingByPackage.remove(packageName);
        AdLog.info(TAG, "clearAutoLauncher,packageName = %s ; info = %s", packageName, Objects.toString(autoOpenInfo));
    }

    /**
     * eviction
     */
    private void evictExpired() {
        long now = SystemClock.elapsedRealtime();
        // 未到回收间隔,不进行回收
        if (now - lastCheckMs < checkIntervalMs) {
            return;
        }

        // The check time advances even when the map is empty, so the next sweep waits another full
        // interval.
        lastCheckMs = now;
        if (pendingByPackage.isEmpty()) {
            return;
        }

        Iterator<AutoOpenInfo> iterator = pendingByPackage.values().iterator();
        while (iterator.hasNext()) {
            AutoOpenInfo autoOpenInfo = iterator.next();

            // 超时则删除
            long diff = now - autoOpenInfo.updateTimeMs;
            // Example: with expireMs 60000, an entry registered at 10000 is removed at now 75000
            // (diff 65000); a diff exactly equal to expireMs is kept.
            if (diff > expireMs) {
                iterator.remove();
            }
        }
    }

    private boolean shouldInterrupt(AdDownloadInfo adInfo) {
        if (adInfo == null) {
            AdLog.info(TAG, "interruptRegister, adDIInfo is null");
            return true;
        }

        if (!adInfo.isAutoOpen()) {
            AdLog.info(TAG, "interruptRegister, adDIInfo is not auto open");
            return true;
        }

        // 仅特定下载状态允许注册自动打开
        int status = adInfo.getStatus();
        AdLog.info(TAG, "interruptRegister,adDIInfo status: " + status);
        // Returns true, rejecting the ad, unless its status is one of the three codes in
        // isBlockingStatus; only those statuses get registered.
        return !isBlockingStatus(status);
    }

    private boolean isBlockingStatus(int status) {
        return status == -1
                || status == 2008
                || status == 2006;
    }

    private String describe(AdDownloadInfo adInfo) {
        if (adInfo == null) {
            // A null ad logs as an empty description rather than throwing.
            return "";
        }
        return "requestId="
                + adInfo.getRequestId()
                + ", adId="
                + adInfo.getAdId()
                + ", packageName="
                + adInfo.getPackageName()
                + ", status="
                + adInfo.getStatus()
                + ", autoOpen="
                + adInfo.isAutoOpen();
    }
}
