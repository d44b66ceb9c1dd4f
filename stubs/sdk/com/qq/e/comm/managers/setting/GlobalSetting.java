// Stand-in for the Tencent GDT ad SDK (com.qq.e): the privacy and personalised-ad setting calls the app makes.
// The personalised-ad state is kept as given (0: personalised ads allowed, 1: turned off).
package com.qq.e.comm.managers.setting;

import java.util.Map;

public class GlobalSetting {
    private static int sPersonalizedState = 0;

    public static void setAgreeReadPrivacyInfo(Map<String, Boolean> info) {
    }

    public static void setPersonalizedState(int state) {
        sPersonalizedState = state;
    }
}
