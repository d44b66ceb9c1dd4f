/*
 * Static façade over a lazily created singleton that passes download status changes to listeners,
 * grouped by package name and keyed by request id within each package. addListener creates a
 * package's inner map on first use, notifyStatusChanged calls every listener of that package with
 * the same status, and removeListener drops one request's listener and the whole package entry
 * once it is empty. Both map levels are ConcurrentHashMap, so these calls may come from different
 * threads.
 */
package com.hihonor.adsdk.base.download.control;

import android.text.TextUtils;

import com.hihonor.adsdk.base.download.OnDownloadStatusChangedListener;
import com.hihonor.adsdk.common.log.AdLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * DownloadStatusManager
 *
 */
public final class DownloadStatusManager {
    private static final String TAG = "DownloadStatusManager";

    /**
     * Registering again with the same package and request id replaces the earlier listener instead
     * of adding a second one.
     */
    private final ConcurrentHashMap<String, Map<String, OnDownloadStatusChangedListener>> listenersByPackage
            = new ConcurrentHashMap<>();

    private DownloadStatusManager() {
    }

    private static class DownloadStatusHolder {
        private static final DownloadStatusManager INSTANCE = new DownloadStatusManager();
    }

    /**
     * Kept private so callers use only the static entry points.
     */
    private static DownloadStatusManager getInstance() {
        return DownloadStatusHolder.INSTANCE;
    }

    /**
     * addListener
     *
     * @param packageName    packageName
     * @param requestId      requestId
     * @param statusListener statusListener
     */
    public static void addListener(String packageName, String requestId, OnDownloadStatusChangedListener statusListener) {
        getInstance().addListenerInternal(packageName, requestId, statusListener);
    }

    /**
     * removeListener
     *
     * @param packageName packageName
     * @param requestId   requestId
     */
    public static void removeListener(String packageName, String requestId) {
        getInstance().removeListenerInternal(packageName, requestId);
    }

    /**
     * notifyStatusChanged
     *
     * @param packageName packageName
     * @param status      status
     */
    public static void notifyStatusChanged(String packageName, int status) {
        getInstance().dispatchStatus(packageName, status);
    }

    private void addListenerInternal(String packageName, String requestId,
            OnDownloadStatusChangedListener statusListener) {
        AdLog.info(TAG, "addListener packageName=" + packageName + " requestId=" + requestId
                + " listener=" + statusListener);
        // An empty package or request id, or a null listener, is logged and then ignored.
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(requestId) || statusListener == null) {
            return;
        }
        Map<String, OnDownloadStatusChangedListener> map = listenersByPackage.get(packageName);
        if (map == null) {
            ConcurrentHashMap<String, OnDownloadStatusChangedListener> newMap = new ConcurrentHashMap<>();
            // putIfAbsent settles the race where two threads both saw no map: the loser adopts the
            // winner's map, so its listener is not stored in a discarded one.
            Map<String, OnDownloadStatusChangedListener> pre = listenersByPackage.putIfAbsent(packageName, newMap);
            map = pre != null ? pre : newMap;
        }
        map.put(requestId, statusListener);
    }

    private void dispatchStatus(String packageName, int status) {
        if (TextUtils.isEmpty(packageName)) {
            AdLog.info(TAG, "changed packageName is null");
            return;
        }
        Map<String, OnDownloadStatusChangedListener> map = listenersByPackage.get(packageName);
        if (map == null) {
            return;
        }
        // Listeners run on the caller's thread; iteration over ConcurrentHashMap values is weakly
        // consistent, so a listener added or removed during dispatch may or may not be called,
        // without throwing.
        for (OnDownloadStatusChangedListener listener : map.values()) {
            if (listener != null) {
                listener.onStatusChanged(status);
            }
        }
    }

    private void removeListenerInternal(String packageName, String requestId) {
        AdLog.info(TAG, "removeListener packageName=" + packageName + " requestId=" + requestId);
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(requestId)) {
            return;
        }
        Map<String, OnDownloadStatusChangedListener> map = listenersByPackage.get(packageName);
        if (map == null) {
            return;
        }
        map.remove(requestId);
        // Removing the emptied inner map keeps the outer map from accumulating packages that no
        // longer have listeners.
        if (map.isEmpty()) {
            listenersByPackage.remove(packageName);
        }
    }
}
