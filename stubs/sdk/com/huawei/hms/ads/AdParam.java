// Stand-in for the Huawei HMS Ads SDK (com.huawei.hms.ads): an ad request.
package com.huawei.hms.ads;

public class AdParam {
    public static class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
