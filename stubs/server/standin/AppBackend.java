/*
 * Stands in for the app's own backend (api.example, idcard-server.example, server.example, orders-server.example,
 * feedback-server.example, app-server.example, api.app-server.example): the config, users and membership, payment
 * reports, the phone checks (answered from the subscriber registry data/phones.txt), NFC openings and reader orders,
 * the ID-card Q&A list (data/questions.txt) and feedback.
 */
package standin;

import static standin.StandInServer.json;
import static standin.StandInServer.obj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class AppBackend implements StandInServer.Api {
    private final StandInServer s;
    private final List<String[]> phones = StandInServer.table("phones.txt");
    private final Set<String> usedWxOrders = ConcurrentHashMap.newKeySet();

    AppBackend(StandInServer s) { this.s = s; }

    private static String answer(int code, String desc, Object data) {
        Map<String, Object> m = obj("code", code, "desc", desc);
        if (data != null) m.put("data", data);
        return json(m);
    }

    @Override
    public String handle(StandInServer.Call c) {
        String path = c.path;
        if (!path.startsWith("/checkMob") && !path.equals("/alipayHavePay") && !s.appKeys.contains(c.p("key"))) {
            return answer(403, "key错误", null);
        }
        String phone = c.p("user_phone_number");
        Map<String, Object> user = s.users.get(phone);
        switch (path) {
            case "/getSfzMakeMoney": {
                List<Object> data = new ArrayList<>();
                for (int i = 1; s.settings.containsKey("keyset." + i); i++) {
                    String[] k = s.settings.getProperty("keyset." + i).split("\\|");
                    Map<String, Object> m = obj("Baidu_Verify_Api_Key", k[0], "Baidu_Verify_Sec_Key", k[1], "Nfc_Key", k[2], "Nfc_Secret", k[3]);
                    for (String v : new String[]{"HuaWeiVersion", "HonorVersion", "ViVoVersion", "OPPOVersion", "XIAOMIVersion"}) {
                        m.put(v, Integer.parseInt(s.settings.getProperty(v)));
                    }
                    data.add(m);
                }
                return answer(200, "成功", data);
            }
            case "/querySfzNewUser": {
                if (user == null) return answer(404, "用户不存在", List.of());
                if (c.p.containsKey("password") && !c.p("password").equals(user.get("password"))) return answer(401, "密码错误", null);
                Map<String, Object> shown = new HashMap<>(user);   // the password is checked here and never sent back
                shown.remove("password");
                return answer(200, "成功", List.of(shown));
            }
            case "/updateSfzNewUser":
                if (user == null) return answer(404, "用户不存在", null);
                user.put("isMember", Integer.parseInt(c.p("isMember")));
                return answer(200, "更新成功", null);
            case "/inertSfzNewUser":
                if (user != null || phone.isEmpty()) return answer(409, user != null ? "用户已存在" : "手机号为空", null);
                s.addUser(phone, c.p("password"), Integer.parseInt(c.p("isMember")), 0, c.p("invite_person"));
                return answer(200, "插入成功", null);
            case "/alipayHavePay":
                s.payReports.add(Map.copyOf(c.p));
                return s.paidTrades.contains(c.p("payOrderInfo")) ? answer(200, "已支付", null) : answer(400, "未查询到支付记录", null);
            case "/querySfzNFCUser": {
                String id = c.p("android_id");
                boolean opened = s.nfcPaid.contains(id);
                synchronized (s.nfcOpenings) {
                    for (Map<String, String> o : s.nfcOpenings) opened |= id.equals(o.get("android_id"));
                }
                if (!opened) return answer(200, "没有开通记录", List.of());
                boolean paid = s.nfcPaid.contains(id);
                return answer(200, "成功", List.of(obj("android_id", id,
                        "appKey", paid ? s.settings.getProperty("nfc.appKey") : "",
                        "appSecret", paid ? s.settings.getProperty("nfc.appSecret") : "")));
            }
            case "/gotoSfzNFCUser": {
                Map<String, String> record = new java.util.HashMap<>(c.p);
                record.remove("key");
                (c.host.startsWith("orders-") ? s.readerOrders : s.nfcOpenings).add(record);
                return answer(200, "提交成功", null);
            }
            case "/querySfzIDCardHandleLists":
                return answer(200, "成功", s.questions);
            case "/gotoSfzUserSuggest":
                if (c.p("Suggest").trim().isEmpty()) return answer(400, "建议内容不能为空", null);
                s.suggestions.add(Map.of("Suggest", c.p("Suggest"), "QQ", c.p("QQ")));
                return answer(200, "感谢您的反馈，我们会尽快处理", null);
            case "/checkMobTwoys":
            case "/checkMobThreeys":
            case "/checkMobStatus":
            case "/checkMobOnline":
                return phoneCheck(c);
            default:
                return null;
        }
    }

    /** The four phone checks, answered from the subscriber registry once the query is paid. */
    private String phoneCheck(StandInServer.Call c) {
        String kind = c.path.substring("/checkMob".length());
        String product = Map.of("Twoys", "手机二要素单次查询", "Threeys", "手机三要素单次查询",
                "Status", "手机号状态单次查询", "Online", "手机号在网时长单次查询").get(kind);
        // Alipay: the trade must be paid; WeChat (the app names no trade): a paid order of this product that no check
        // used yet is used up
        boolean paid = s.paidTrades.contains(c.p("payOrderInfo"));
        if ("WX".equals(c.p("payChannel"))) {
            synchronized (s.wxOrders) {
                String order = s.wxOrders.entrySet().stream().filter(e -> product.equals(e.getValue().get("body"))
                        && s.paidTrades.contains(e.getKey()) && !usedWxOrders.contains(e.getKey())).map(Map.Entry::getKey).findFirst().orElse(null);
                paid = order != null && usedWxOrders.add(order);
            }
        }
        String phone = c.p("phone"), name = c.p("name");
        String[] row = null;
        for (String[] r : phones) if (r[0].equals(phone)) row = r;
        boolean twoOrThree = kind.endsWith("ys");
        if (!paid) {
            return twoOrThree ? json(kind.equals("Twoys") ? obj("code", 98, "desc", "订单未支付") : obj("code", "98", "message", "订单未支付"))
                    : json(obj("success", false, "code", 98, "msg", "订单未支付"));
        }
        if (kind.equals("Twoys")) {
            if (!phone.matches("1\\d{10}") || carrier(phone) == null) return json(obj("code", 3, "desc", "不支持的号段"));
            if (!name.matches("[\\u4e00-\\u9fa5·]{2,15}")) return json(obj("code", 4, "desc", "姓名格式错误"));
            if (row == null) return json(obj("code", 2, "desc", "无记录"));
            return row[1].equals(name) ? json(obj("code", 0, "desc", "一致")) : json(obj("code", 1, "desc", "不一致"));
        }
        if (kind.equals("Threeys")) {
            if (!phone.matches("1\\d{10}")) return json(obj("code", "400", "message", "手机号格式错误"));
            if (!StandInServer.validId(c.p("idCard"))) return json(obj("code", "400", "message", "身份证号格式错误"));
            if (row == null) return json(obj("code", "0", "message", "成功", "result", obj("res", "3", "description", "无记录", "sex", "", "address", "")));
            boolean same = row[1].equals(name) && row[2].equalsIgnoreCase(c.p("idCard"));
            return json(obj("code", "0", "message", "成功", "result", obj("res", same ? "1" : "2", "description", same ? "一致" : "不一致",
                    "sex", StandInServer.sexOf(row[2]), "address", row[6])));
        }
        if (row == null) return json(obj("success", false, "code", 404, "msg", "查无记录"));
        return json(obj("success", true, "code", 200, "data", kind.equals("Status")
                ? obj("status", Integer.parseInt(row[3]), "channel", row[5], "desc", row[6])
                : obj("time", row[4])));
    }

    /** The carrier of a phone number by its first three digits, or null. */
    static String carrier(String phone) {
        for (String[] r : StandInServer.table("segments.txt")) {
            if (r.length == 2 && phone.length() >= 3 && (" " + r[1] + " ").contains(" " + phone.substring(0, 3) + " ")) return r[0];
        }
        return null;
    }
}
