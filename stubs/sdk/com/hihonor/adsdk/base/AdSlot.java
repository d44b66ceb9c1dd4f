// Stand-in for the Honor ad SDK (com.hihonor.adsdk): an ad request.
package com.hihonor.adsdk.base;

public class AdSlot {
    private AdSlot() {
    }

    public static class Builder {
        public Builder setSlotId(String slotId) {
            return this;
        }

        public Builder setLoadType(int loadType) {
            return this;
        }

        public Builder setTimeOutMillis(long timeOutMillis) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
