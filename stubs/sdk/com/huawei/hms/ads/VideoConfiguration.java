// Stand-in for the Huawei HMS Ads SDK (com.huawei.hms.ads): video settings of a native ad (the blank stand-in ads play no video).
package com.huawei.hms.ads;

public class VideoConfiguration {
    public static class Builder {
        public Builder setStartMuted(boolean muted) {
            return this;
        }

        public VideoConfiguration build() {
            return new VideoConfiguration();
        }
    }
}
