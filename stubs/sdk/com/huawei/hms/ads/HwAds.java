// Stand-in for the Huawei HMS Ads SDK (com.huawei.hms.ads): init answers as an SDK that started.
package com.huawei.hms.ads;

import android.content.Context;

public class HwAds {
    public static void init(Context context) {
    }
}
