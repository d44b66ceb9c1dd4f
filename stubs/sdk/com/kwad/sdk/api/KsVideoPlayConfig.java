// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): video settings of an interstitial or full-screen ad.
package com.kwad.sdk.api;

import com.kwad.components.core.internal.api.VideoPlayConfigImpl;

public interface KsVideoPlayConfig {
    void setVideoSoundEnable(boolean enable);

    class Builder {
        public KsVideoPlayConfig build() {
            return new VideoPlayConfigImpl();
        }
    }
}
