// Stand-in for the Huawei HMS Ads SDK (com.huawei.openalliance.ad.inter.HiAd): the settings the app makes at start.
package com.huawei.openalliance.ad.inter;

import android.content.Context;

public class HiAd {
    private static HiAd sInstance;

    private HiAd() {
    }

    public static synchronized HiAd getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HiAd();
        }
        return sInstance;
    }

    public void enableUserInfo(boolean enable) {
    }

    public void initLog(boolean enable, int level) {
    }
}
