/*
 * Stands in for Baidu AI Cloud (aip.baidubce.com): the OAuth token for the key pairs the app backend hands out,
 * the OCR endpoints (the image goes to Debian's tesseract, chi_sim+eng, and the printed labels are mapped to Baidu's
 * response fields) and the identity checks idmatch/verify against the identity registry data/identities.txt.
 */
package standin;

import static standin.StandInServer.json;
import static standin.StandInServer.obj;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

class BaiduAi implements StandInServer.Api {
    private final StandInServer s;

    BaiduAi(StandInServer s) { this.s = s; }

    private static String error(int code, String msg) {
        return json(obj("log_id", System.nanoTime(), "error_code", code, "error_msg", msg));
    }

    @Override
    public String handle(StandInServer.Call c) throws Exception {
        if (c.path.equals("/oauth/2.0/token")) return token(c);
        if (!s.tokens.contains(c.p("access_token"))) return error(110, "Access token invalid or no longer valid");
        switch (c.path) {
            case "/rest/2.0/face/v3/person/idmatch": {
                String[] who = identity(c.p("id_card_number"));
                String problem = check(c, who);
                return problem != null ? problem : json(obj("log_id", System.nanoTime(), "error_code", 0, "error_msg", "SUCCESS", "result", null));
            }
            case "/rest/2.0/face/v3/person/verify": {
                String[] who = identity(c.p("id_card_number"));
                String problem = check(c, who);
                if (problem != null) return problem;
                if (who[2].isEmpty()) return error(222350, "police picture is none or low quality");
                BufferedImage photo = ImageIO.read(new File(StandInServer.DIR, "photos/" + who[2]));
                BufferedImage image = image(c.p("image"));
                if (image == null) return error(222356, "person picture is low quality");
                return json(obj("log_id", System.nanoTime(), "error_code", 0, "error_msg", "SUCCESS",
                        "result", obj("score", similarity(image, photo))));
            }
            default:
                if (!c.path.startsWith("/rest/2.0/ocr/v1/")) return null;
                return ocr(c.path.substring("/rest/2.0/ocr/v1/".length()), c);
        }
    }

    private String token(StandInServer.Call c) {
        for (int i = 1; s.settings.containsKey("keyset." + i); i++) {
            String[] k = s.settings.getProperty("keyset." + i).split("\\|");
            if (!k[0].equals(c.p("client_id"))) continue;
            if (!k[1].equals(c.p("client_secret")) || !"client_credentials".equals(c.p("grant_type"))) {
                return json(obj("error", "invalid_client", "error_description", "Client authentication failed"));
            }
            String token = "24." + UUID.randomUUID().toString().replace("-", "") + ".2592000." + System.currentTimeMillis() / 1000 + ".282335-" + i;
            s.tokens.add(token);
            return json(obj("refresh_token", "25." + token.substring(3), "expires_in", 2592000,
                    "scope", "public vis-ocr_ocr brain_all_scope", "access_token", token));
        }
        return json(obj("error", "invalid_client", "error_description", "unknown client id"));
    }

    private static String[] identity(String id) {
        for (String[] r : StandInServer.table("identities.txt")) if (r[0].equalsIgnoreCase(id)) return r;
        return null;
    }

    /** Baidu's refusal for a malformed, unknown or mismatching ID number + name, or null when they match. */
    private static String check(StandInServer.Call c, String[] who) {
        if (!StandInServer.validId(c.p("id_card_number"))) return error(222002, "param[id_card_number] format error");
        if (who == null) return error(222354, "id number not exist");
        if (!who[1].equals(c.p("name"))) return error(222351, "id number and name not match or id number not exist");
        return null;
    }

    private static BufferedImage image(String base64) {
        try {
            return ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
        } catch (Exception e) {
            return null;
        }
    }

    /** Plain pixel similarity (0-100): squared correlation of the two pictures scaled to 32x32 grey. */
    static double similarity(BufferedImage a, BufferedImage b) {
        int[] x = grey(a), y = grey(b);
        double mx = 0, my = 0, sxy = 0, sxx = 0, syy = 0;
        for (int i = 0; i < x.length; i++) { mx += x[i]; my += y[i]; }
        mx /= x.length;
        my /= y.length;
        for (int i = 0; i < x.length; i++) {
            sxy += (x[i] - mx) * (y[i] - my);
            sxx += (x[i] - mx) * (x[i] - mx);
            syy += (y[i] - my) * (y[i] - my);
        }
        double r = sxx == 0 || syy == 0 ? 0 : Math.max(0, sxy / Math.sqrt(sxx * syy));
        return Math.round(10000 * r * r) / 100.0;
    }

    private static int[] grey(BufferedImage img) {
        BufferedImage small = new BufferedImage(32, 32, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = small.createGraphics();
        g.drawImage(img, 0, 0, 32, 32, null);
        g.dispose();
        return small.getRaster().getPixels(0, 0, 32, 32, (int[]) null);
    }

    // ---- OCR ----

    private static final Map<String, String[]> LABELS = Map.of(
            "idcard", new String[]{"姓名", "性别", "民族", "出生", "住址", "公民身份号码"},
            "driving_license", new String[]{"证号", "姓名", "性别", "国籍", "住址", "出生日期", "初次领证日期", "准驾车型", "有效期限"},
            "vehicle_license", new String[]{"号牌号码", "车辆类型", "所有人", "住址", "使用性质", "品牌型号", "车辆识别代号", "发动机号码", "注册日期", "发证日期"},
            "household_register", new String[]{"户主或与户主关系", "姓名", "性别", "出生地", "民族", "出生日期", "公民身份证件编号",
                    "曾用名", "籍贯", "宗教信仰", "身高", "血型", "文化程度", "婚姻状况", "兵役状况", "服务处所", "职业"});
    /** Baidu's keys for the household register labels. */
    private static final Map<String, String> HOUSEHOLD = Map.of("姓名", "Name", "户主或与户主关系", "Relationship", "性别", "Sex",
            "出生地", "BirthAddress", "民族", "Nation", "出生日期", "Birthday", "公民身份证件编号", "CardNo");

    private String ocr(String kind, StandInServer.Call c) throws Exception {
        byte[] bytes = Base64.getMimeDecoder().decode(c.p("image"));
        List<String> lines = tesseract(bytes);
        long logId = System.nanoTime();
        if (kind.equals("general_basic")) {
            List<Object> words = new ArrayList<>();
            for (String l : lines) words.add(obj("words", l));
            return json(obj("log_id", logId, "words_result_num", words.size(), "words_result", words));
        }
        if (kind.equals("bankcard")) return bankcard(lines, logId);
        String[] labels = LABELS.get(kind);
        if (labels == null) return null;
        Map<String, String> found = fields(String.join("", lines).replaceAll("\\s", ""), labels);
        if (found.isEmpty()) {
            return kind.equals("idcard") ? error(216633, "recognize idcard error") : error(282102, "target detect error");
        }
        Map<String, Object> words = new LinkedHashMap<>();
        int count = kind.equals("household_register") ? HOUSEHOLD.size() : labels.length;
        for (int i = 0; i < count; i++) {
            String label = labels[i], value = found.getOrDefault(label, "");
            Matcher m = Pattern.compile("(\\d{4})年(\\d{1,2})月(\\d{1,2})日").matcher(value);
            if (label.equals("出生") && m.find()) {   // Baidu answers the birth date as yyyyMMdd
                value = m.group(1) + String.format("%02d%02d", Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
            }
            words.put(kind.equals("household_register") ? HOUSEHOLD.get(label) : label, obj("words", value));
        }
        Map<String, Object> out = obj("log_id", logId, "words_result_num", words.size(), "words_result", words);
        if (kind.equals("idcard")) {
            out.put("image_status", found.containsKey("姓名") && found.containsKey("公民身份号码") ? "normal" : "unknown");
            out.put("risk_type", "normal");
            if ("true".equals(c.p("detect_photo"))) out.put("photo", headPhoto(bytes));
        }
        return json(out);
    }

    private static String bankcard(List<String> lines, long logId) {
        String number = "", name = "", valid = "";
        int type = 1;
        for (String l : lines) {
            String compact = l.replaceAll("\\s", "");
            if (number.isEmpty() && compact.matches(".*\\d{15,19}.*") && compact.replaceAll("\\D", "").length() <= 19) {
                number = l.replaceAll("[^\\d ]", "").trim().replaceAll(" +", " ");
            }
            int bank = compact.indexOf("银行");
            if (name.isEmpty() && bank > 0) name = compact.substring(0, bank + 2);
            Matcher m = Pattern.compile("\\d{2}/\\d{2}").matcher(compact);
            if (valid.isEmpty() && m.find()) valid = m.group();
            if (compact.contains("信用卡")) type = 2;
        }
        if (number.isEmpty()) return error(216631, "recognize bank card error");
        return json(obj("log_id", logId, "result", obj("bank_card_number", number, "valid_date", valid,
                "bank_card_type", type, "bank_name", name)));
    }

    /** The text after each label, up to the next label (the first occurrence of each, longest label first). */
    static Map<String, String> fields(String text, String[] labels) {
        List<String> byLength = new ArrayList<>(List.of(labels));
        byLength.sort((a, b) -> b.length() - a.length());
        List<int[]> at = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < text.length(); i++) {
            for (String l : byLength) {
                if (text.startsWith(l, i) && !names.contains(l)) {
                    at.add(new int[]{i, i + l.length()});
                    names.add(l);
                    i += l.length() - 1;
                    break;
                }
            }
        }
        Map<String, String> found = new LinkedHashMap<>();
        for (int k = 0; k < at.size(); k++) {
            String value = text.substring(at.get(k)[1], k + 1 < at.size() ? at.get(k + 1)[0] : text.length());
            if (!value.isEmpty()) found.put(names.get(k), value);
        }
        return found;
    }

    /** The lines tesseract reads in the image, blank ones left out. */
    private static List<String> tesseract(byte[] image) throws Exception {
        File f = File.createTempFile("ocr", ".img");
        try {
            Files.write(f.toPath(), image);
            Process p = new ProcessBuilder("tesseract", f.getPath(), "stdout", "-l", "chi_sim+eng")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String text = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            p.waitFor(60, TimeUnit.SECONDS);
            List<String> lines = new ArrayList<>();
            for (String l : text.split("\n")) if (!l.isBlank()) lines.add(l.trim());
            return lines;
        } finally {
            f.delete();
        }
    }

    /** The portrait area of a card picture (right side), as base64 JPEG; "" when the picture can't be read. */
    private static String headPhoto(byte[] bytes) throws Exception {
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(bytes));
        if (img == null) return "";
        int w = img.getWidth(), h = img.getHeight();
        BufferedImage head = new BufferedImage(w * 3 / 10, h * 6 / 10, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = head.createGraphics();
        g.drawImage(img, 0, 0, head.getWidth(), head.getHeight(), w * 62 / 100, h / 10, w * 92 / 100, h * 7 / 10, null);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(head, "jpg", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
