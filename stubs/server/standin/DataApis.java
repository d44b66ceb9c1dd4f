/*
 * Stands in for TianAPI (api.tianapi.com: sfz, mobilelocal, cname) and JisuAPI (api.jisuapi.com: creditblacklist).
 * sfz works out region (data/provinces.txt), birthday, sex, age, zodiac and star sign from the ID number itself;
 * mobilelocal answers from data/segments.txt; cname builds names from data/names.txt; creditblacklist looks the
 * person up in the court-defaulter list data/defaulters.txt.
 */
package standin;

import static standin.StandInServer.json;
import static standin.StandInServer.obj;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class DataApis implements StandInServer.Api {
    private final StandInServer s;

    DataApis(StandInServer s) { this.s = s; }

    @Override
    public String handle(StandInServer.Call c) {
        if (c.host.equals("api.jisuapi.com")) return c.path.equals("/creditblacklist/query") ? blacklist(c) : null;
        if (!c.path.matches("/txapi/(sfz|mobilelocal|cname)/index")) return null;
        if (!s.settings.getProperty("tianapi.key").equals(c.p("key"))) return json(obj("code", 230, "msg", "key错误或为空"));
        Map<String, Object> item = c.path.contains("sfz") ? idcard(c.p("idcard"))
                : c.path.contains("mobile") ? mobile(c.p("phone")) : null;
        if (c.path.contains("cname")) {
            List<Object> names = names(c.p("word"), c.p("sex"));
            return names.isEmpty() ? json(obj("code", 250, "msg", "数据返回为空"))
                    : json(obj("code", 200, "msg", "success", "newslist", names));
        }
        return item == null ? json(obj("code", 250, "msg", "数据返回为空"))
                : json(obj("code", 200, "msg", "success", "newslist", List.of(item)));
    }

    private static Map<String, Object> idcard(String id) {
        if (!StandInServer.validId(id)) return null;
        String province = null;
        for (String[] r : StandInServer.table("provinces.txt")) if (id.startsWith(r[0])) province = r[1];
        LocalDate birth;
        try {
            birth = LocalDate.of(Integer.parseInt(id.substring(6, 10)), Integer.parseInt(id.substring(10, 12)), Integer.parseInt(id.substring(12, 14)));
        } catch (Exception e) {
            return null;
        }
        if (province == null || birth.isAfter(LocalDate.now())) return null;
        int m = birth.getMonthValue(), d = birth.getDayOfMonth();
        int[] starts = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
        String signs = "摩羯水瓶双鱼白羊金牛双子巨蟹狮子处女天秤天蝎射手摩羯";
        int sign = d < starts[m - 1] ? m - 1 : m;
        return obj("address", province, "sex", StandInServer.sexOf(id), "birthday", birth.toString(),
                "age", Period.between(birth, LocalDate.now()).getYears(),
                "zodiac", String.valueOf("鼠牛虎兔龙蛇马羊猴鸡狗猪".charAt(Math.floorMod(birth.getYear() - 4, 12))),
                "xingzuo", signs.substring(sign * 2, sign * 2 + 2) + "座");
    }

    private static Map<String, Object> mobile(String phone) {
        String carrier = phone.matches("1\\d{10}") ? AppBackend.carrier(phone) : null;
        if (carrier == null) return null;
        for (String[] r : StandInServer.table("segments.txt")) {
            if (r.length == 5 && phone.startsWith(r[0])) {
                return obj("mobileprovice", r[1], "mobilearea", r[2], "mobiletype", carrier,
                        "areacode", Integer.parseInt(r[3]), "postcode", Integer.parseInt(r[4]));
            }
        }
        return null;
    }

    /** Names holding the given characters, with one more character of the list for that sex (1 male, 2 female, 3 neutral). */
    private static List<Object> names(String word, String sex) {
        List<Object> out = new ArrayList<>();
        if (word.isEmpty() || word.length() > 3) return out;
        for (String[] r : StandInServer.table("names.txt")) {
            if (!r[0].equals(sex)) continue;
            for (char ch : r[1].toCharArray()) {
                if (out.size() < 10 && word.indexOf(ch) < 0) out.add(obj("naming", word + ch));
            }
        }
        return out;
    }

    private String blacklist(StandInServer.Call c) {
        if (!s.settings.getProperty("jisu.appkey").equals(c.p("appkey"))) return json(obj("status", 101, "msg", "APPKEY为空或不存在", "result", ""));
        String name = c.p("realname").trim(), id = c.p("idcard").trim();
        if (name.isEmpty()) return json(obj("status", 201, "msg", "姓名为空", "result", ""));
        String[] keys = {"realname", "idcard", "age", "sex", "province", "court", "caseno", "caseid", "baseonno", "baseonorg",
                "duty", "performance", "description", "filingdate", "pubdate", "legalperson", "legalpersonidcard"};
        List<Object> list = new ArrayList<>();
        for (String[] r : StandInServer.table("defaulters.txt")) {
            if (!r[0].equals(name) || !(id.isEmpty() || r[1].equalsIgnoreCase(id))) continue;
            Map<String, Object> rec = obj();
            for (int i = 1; i < keys.length; i++) rec.put(keys[i], r[i]);
            rec.put("idcard", r[1].substring(0, 6) + "********" + r[1].substring(14));
            list.add(rec);
        }
        return json(obj("status", 0, "msg", "ok", "result", obj("realname", name, "idcard", id, "list", list)));
    }
}
