package com.hihonor.dlinstall.util;

import android.text.TextUtils;

/**
 * 日志打印TAG格式化工具
 */
public final class LogTagFormatter {

    /**
     * 格式化日志
     *
     * @param tag ：tag 日志标签
     * @param msg ：msg 日志内容
     * @return 格式化好的日志
     */
    public static String formatWithTag(String tag, String msg) {
        // A null or empty tag returns msg unchanged. Otherwise one space joins tag and msg.
        if (!TextUtils.isEmpty(tag)) {
            return tag + " " + msg;
        }
        return msg;
    }

}
