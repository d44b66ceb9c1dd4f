// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): an ad request.
package com.kwad.sdk.api;

public class KsScene {
    final int adNum;

    private KsScene(Builder builder) {
        adNum = builder.adNum;
    }

    public static class Builder {
        private int adNum = 1;

        public Builder(long posId) {
        }

        public Builder adNum(int adNum) {
            this.adNum = adNum;
            return this;
        }

        public Builder screenOrientation(int orientation) {
            return this;
        }

        public KsScene build() {
            return new KsScene(this);
        }
    }
}
