// Stand-in for the Kuaishou ad SDK (com.kwad.components): the KsVideoPlayConfig implementation (the blank stand-in ads play no video).
package com.kwad.components.core.internal.api;

import com.kwad.sdk.api.KsVideoPlayConfig;

public class VideoPlayConfigImpl implements KsVideoPlayConfig {
    @Override
    public void setVideoSoundEnable(boolean enable) {
    }
}
