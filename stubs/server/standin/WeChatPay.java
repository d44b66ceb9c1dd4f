/*
 * Stands in for WeChat Pay's API (api.mch.weixin.qq.com/pay/unifiedorder): reads the XML order WX_Pay sends, keeps
 * it unpaid (only a test's own markTradePaid(out_trade_no) pays it) and answers a prepay_id made from it.
 */
package standin;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class WeChatPay implements StandInServer.Api {
    private final StandInServer s;

    WeChatPay(StandInServer s) { this.s = s; }

    @Override
    public String handle(StandInServer.Call c) {
        if (!c.path.equals("/pay/unifiedorder")) return null;
        Map<String, String> order = new LinkedHashMap<>();
        Matcher m = Pattern.compile("<(\\w+)>(?:<!\\[CDATA\\[)?([^<]*?)(?:]]>)?</\\1>").matcher(c.body);
        while (m.find()) order.put(m.group(1), m.group(2));
        String tradeNo = order.getOrDefault("out_trade_no", "");
        for (String key : new String[]{"appid", "mch_id", "nonce_str", "sign", "body", "out_trade_no", "total_fee", "trade_type"}) {
            if (order.getOrDefault(key, "").isEmpty()) return fail("缺少参数" + key);
        }
        if (!order.get("appid").equals(s.settings.getProperty("wx.appid")) || !order.get("mch_id").equals(s.settings.getProperty("wx.mch_id"))) {
            return fail("appid和mch_id不匹配");
        }
        if (s.wxOrders.containsKey(tradeNo)) return fail("商户订单号重复");
        String prepayId = "wx" + Integer.toHexString(tradeNo.hashCode()) + Long.toHexString(System.nanoTime());
        order.put("prepay_id", prepayId);
        s.wxOrders.put(tradeNo, order);
        return "<xml><return_code>SUCCESS</return_code><return_msg>OK</return_msg><appid>" + order.get("appid")
                + "</appid><mch_id>" + order.get("mch_id") + "</mch_id><result_code>SUCCESS</result_code><prepay_id>"
                + prepayId + "</prepay_id><trade_type>APP</trade_type></xml>";
    }

    private static String fail(String msg) {
        return "<xml><return_code>FAIL</return_code><return_msg>" + msg + "</return_msg></xml>";
    }
}
