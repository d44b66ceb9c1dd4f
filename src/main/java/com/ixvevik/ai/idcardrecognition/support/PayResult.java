package com.ixvevik.ai.idcardrecognition.support;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝支付结果
 */
public class PayResult {
    // 结果状态码，9000为支付成功
    private String resultStatus;
    // 同步返回的结果信息（JSON）
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            }
        }
    }

    /**
     * 结果状态码
     */
    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * 结果信息
     */
    public String getResult() {
        return result;
    }
}
