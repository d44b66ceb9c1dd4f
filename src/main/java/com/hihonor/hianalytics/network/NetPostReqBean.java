/*
 * Carries one POST request to NetManager: target URL, headers, body bytes and a type, where type 2
 * selects the preload route when preload tags are configured.
 */
package com.hihonor.hianalytics.network;

import java.util.Map;

public final class NetPostReqBean {

    /**
     * URL.
     */
    public final String url;

    /**
     * Header info.
     */
    public final Map<String, String> headers;

    public final int type;

    /**
     * Data to be sent.
     */
    public final byte[] data;

    /**
     * The header map and byte array are stored as passed, so later changes by the caller show
     * through.
     */
    public NetPostReqBean(String url, Map<String, String> headers, int type, byte[] data) {
        this.url = url;
        this.headers = headers;
        this.type = type;
        this.data = data;
    }

    @Override
    public String toString() {
        // Prints only the header count and body length, not their contents.
        StringBuilder sb = new StringBuilder();
        sb.append("NetPostReqBean#");
        sb.append(hashCode());
        sb.append("{");
        sb.append("type='").append(type);
        sb.append(",headerSize=").append(headers.size());
        sb.append(",dataSize=").append(data.length);
        sb.append(",url=").append(url);
        sb.append("}");
        return sb.toString();
    }
}
