package com.ixvevik.ai.idcardrecognition.support;

import android.util.Base64;

import com.ixvevik.ai.idcardrecognition.tools.SystemUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 支付宝订单工具类：构造 alipay.trade.app.pay 的订单参数并签名
 * 各订单的名称和金额与微信支付（WX_Pay）同一项目收取的一致
 */
public class OrderInfoUtil2_0 {

    /**
     * 会员（永久有效免广告）
     */
    public static Map<String, String> buildOrderParamMapAD(String app_id, boolean rsa2) {
        return buildOrderParamMap(app_id, rsa2, "身份证管理会员费永久有效免广告", "12.00");
    }

    /**
     * 识别额度，每份1000次
     */
    public static Map<String, String> buildOrderParamMapIDCARDOCR(String app_id, boolean rsa2, int count) {
        return buildOrderParamMap(app_id, rsa2, "1000次识别额度", String.format(Locale.US, "%.2f", 25.00 * count));
    }

    /**
     * 身份证读卡器一台
     */
    public static Map<String, String> buildIdReaderOrder(String app_id, boolean rsa2) {
        return buildOrderParamMap(app_id, rsa2, "身份证读卡器一台", "420.00");
    }

    /**
     * NFC开通
     */
    public static Map<String, String> buildIdNFCOrder(String app_id, boolean rsa2) {
        return buildOrderParamMap(app_id, rsa2, "NFC开通", "150.00");
    }

    /**
     * NFC读取次数（10、50、100次）
     */
    public static Map<String, String> buildOrderNFCTimes(String app_id, boolean rsa2, int buyCount) {
        String amount = "0.01";
        String subject = "";
        if (buyCount == 10 || buyCount == 50 || buyCount == 100) {
            amount = buyCount + ".00";
            subject = "NFC读取次数" + buyCount + "次";
        }
        return buildOrderParamMap(app_id, rsa2, subject, amount);
    }

    /**
     * 姓名证件号码单次查询
     */
    public static Map<String, String> buildOrderIDCardName(String app_id, boolean rsa2) {
        return buildOrderParamMap(app_id, rsa2, "姓名证件号码单次查询", "2.99");
    }

    /**
     * 身份校验单次查询
     */
    public static Map<String, String> buildOrderIDPoliceCheck(String app_id, boolean rsa2) {
        return buildOrderParamMap(app_id, rsa2, "身份校验单次查询", "2.99");
    }

    /**
     * 手机号在网时长单次查询
     */
    public static Map<String, String> buildOrderPhoneOnlineCheck(String app_id, boolean rsa2) {
        return buildOrderParamMap(app_id, rsa2, "手机号在网时长单次查询", "2.99");
    }

    /**
     * 手机号状态单次查询
     */
    public static Map<String, String> buildOrderPhoneStatusCheck(String app_id, boolean rsa2) {
        return buildOrderParamMap(app_id, rsa2, "手机号状态单次查询", "2.99");
    }

    /**
     * 手机三要素单次查询
     */
    public static Map<String, String> buildOrderThreeElementsCheck(String app_id, boolean rsa2) {
        return buildOrderParamMap(app_id, rsa2, "手机三要素单次查询", "2.99");
    }

    /**
     * 手机二要素单次查询
     */
    public static Map<String, String> buildOrderTwoElementsCheck(String app_id, boolean rsa2) {
        return buildOrderParamMap(app_id, rsa2, "手机二要素单次查询", "2.99");
    }

    /**
     * 失信人单次查询（微信没有对应项目，按其他单次查询收取）
     */
    public static Map<String, String> buildOrderCrediblePerson(String app_id, boolean rsa2) {
        return buildOrderParamMap(app_id, rsa2, "失信人单次查询", "2.99");
    }

    /**
     * 构造支付订单参数
     */
    private static Map<String, String> buildOrderParamMap(String app_id, boolean rsa2, String subject, String amount) {
        String outTradeNo = "sfzgl" + "app" + SystemUtil.getDeviceBrand().toUpperCase() + System.currentTimeMillis();
        Map<String, String> keyValues = new HashMap<>();
        keyValues.put("app_id", app_id);
        keyValues.put("biz_content", "{\"timeout_express\":\"30m\",\"product_code\":\"QUICK_MSECURITY_PAY\",\"total_amount\":\""
                + amount + "\",\"subject\":\"" + subject + "\",\"out_trade_no\":\"" + outTradeNo + "\"}");
        keyValues.put("charset", "utf-8");
        keyValues.put("method", "alipay.trade.app.pay");
        keyValues.put("sign_type", rsa2 ? "RSA2" : "RSA");
        keyValues.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        keyValues.put("version", "1.0");
        return keyValues;
    }

    /**
     * 构造支付订单参数信息：key=URL编码的value，按key排序以&连接
     */
    public static String buildOrderParam(Map<String, String> map) {
        return join(map, true);
    }

    /**
     * 对支付参数签名，返回 sign=URL编码的签名
     */
    public static String getSign(Map<String, String> map, String rsaKey, boolean rsa2) {
        String oriSign = sign(join(map, false), rsaKey, rsa2);
        String encodedSign = "";
        if (oriSign != null) {
            try {
                encodedSign = URLEncoder.encode(oriSign, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return "sign=" + encodedSign;
    }

    /**
     * 按key排序拼接 key=value&...
     */
    private static String join(Map<String, String> map, boolean isEncode) {
        List<String> keys = new ArrayList<>(map.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            String value = map.get(key);
            if (isEncode) {
                try {
                    value = URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            sb.append(key).append("=").append(value);
        }
        return sb.toString();
    }

    /**
     * RSA2（SHA256WithRSA）或RSA（SHA1WithRSA）签名，私钥为PKCS8的Base64串；签名失败返回null
     */
    private static String sign(String content, String privateKey, boolean rsa2) {
        try {
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
            PrivateKey priKey = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
            Signature signature = Signature.getInstance(rsa2 ? "SHA256WithRSA" : "SHA1WithRSA");
            signature.initSign(priKey);
            signature.update(content.getBytes("UTF-8"));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
