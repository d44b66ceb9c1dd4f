package com.ixvevik.ai.idcardrecognition.tools;

import android.os.Build;

/**
 * 系统信息
 */
public class SystemUtil {
    /**
     * 获取手机厂商
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }
}
