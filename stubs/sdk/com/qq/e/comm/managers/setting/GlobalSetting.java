// Stand-in for the Tencent GDT ad SDK (com.qq.e): the privacy setting call the app makes.
package com.qq.e.comm.managers.setting;

import java.util.Map;

public class GlobalSetting {
    public static void setAgreeReadPrivacyInfo(Map<String, Boolean> info) {
    }
}
