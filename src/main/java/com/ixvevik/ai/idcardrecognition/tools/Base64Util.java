package com.ixvevik.ai.idcardrecognition.tools;

import app.reader.DeviceInfo;

/**
 * Base64 编码工具（用读卡器模块 DeviceInfo 里的 Base64 编码）
 */
public class Base64Util {

    /**
     * 将字节数组编码为 Base64 字符串
     */
    public static String encode(byte[] input) {
        return DeviceInfo.encode(input);
    }
}
