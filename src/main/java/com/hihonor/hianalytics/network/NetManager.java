/*
 * Sends a prepared POST request and wraps the outcome, with the elapsed time, in a NetResult. send
 * chooses the route: a request of type 2 goes through PreloadManager when preload URL tags exist,
 * and every other request is posted to its own URL through HttpClient.
 */
package com.hihonor.hianalytics.network;

import android.text.TextUtils;

import com.hihonor.hianalytics.util.SystemUtils;
import com.hihonor.hianalytics.util.TimeUtils;

/**
 * Network class. Used to send data to the server by POST.
 */
public final class NetManager {

    /**
     * Send the post request.
     */
    public NetResult send(NetPostReqBean netPostReqBean) {
        long start = TimeUtils.now();
        // Any Throwable from either route becomes a failed NetResult instead of propagating.
        try {
            String[] preloadUrlConfigTags = ReportUrls.getPreloadUrlTags();
            if (netPostReqBean.type == 2 && preloadUrlConfigTags != null && preloadUrlConfigTags.length > 0) {
                return sendPreloadUrl(netPostReqBean, start);
            } else {
                return sendConfigUrl(netPostReqBean, start);
            }
        } catch (Throwable e) {
            Logger.warn("NetManager", "postData failE=" + SystemUtils.getDesensitizedException(e));
            return new NetResult(e, TimeUtils.now() - start);
        }
    }

    /**
     * This route ignores the request's url field.
     */
    private NetResult sendPreloadUrl(NetPostReqBean netPostReqBean, long start) {
        NetResponse response =
            PreloadManager.getInstance().send(netPostReqBean.data, netPostReqBean.headers, "preload_url_tag");
        return new NetResult(response, TimeUtils.now() - start);
    }

    private NetResult sendConfigUrl(NetPostReqBean netPostReqBean, long start) {
        // An empty URL yields result code -100 and no request is made.
        if (TextUtils.isEmpty(netPostReqBean.url)) {
            return new NetResult(-100, TimeUtils.now() - start);
        }
        NetResponse response = HttpClient.post(netPostReqBean.url, netPostReqBean.data, netPostReqBean.headers);
        return new NetResult(response, TimeUtils.now() - start);
    }
}
