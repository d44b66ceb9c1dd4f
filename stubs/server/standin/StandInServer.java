/*
 * Stands in for every server the app calls (one process): the app's own backend (AppBackend), Baidu AI Cloud
 * (BaiduAi), TianAPI and JisuAPI (DataApis) and WeChat Pay's unifiedorder (WeChatPay). It listens on 127.0.0.1:443
 * (TLS, with the key pair the build makes; its path and password are the JVM's javax.net.ssl.trustStore settings)
 * and on :80, and dispatches by the Host header; the hosts file stubs/server/hosts points the app's host names here.
 * State lives in memory, seeded from the data files in stubs/server/data. Tests use it as a JUnit rule (fresh state
 * per test) and call its hooks (markTradePaid, markNfcPaid, ...).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer extends ExternalResource {

    /** One request: host, path, and the query and form parameters together. */
    public static class Call {
        public final String host, path, body;
        public final Map<String, String> p = new HashMap<>();
        Call(String host, String path, String body) { this.host = host; this.path = path; this.body = body; }
        public String p(String name) { String v = p.get(name); return v == null ? "" : v; }
    }

    /** A service behind some host names; answers the body, or null for "no such path". */
    interface Api { String handle(Call c) throws Exception; }

    static final File DIR = new File(System.getProperty("standin.dir", "stubs/server"), "data");

    // ---- state (in memory, per server) ----
    final Properties settings = new Properties();
    final Set<String> appKeys = ConcurrentHashMap.newKeySet();
    final Map<String, Map<String, Object>> users = new ConcurrentHashMap<>();
    final Set<String> paidTrades = ConcurrentHashMap.newKeySet();
    final Set<String> nfcPaid = ConcurrentHashMap.newKeySet();
    final Set<String> tokens = ConcurrentHashMap.newKeySet();
    final Map<String, Integer> hits = new ConcurrentHashMap<>();
    final Map<String, Call> lastCalls = new ConcurrentHashMap<>();
    /** Records the servers keep, for tests to read. */
    public final List<Map<String, String>> suggestions = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, String>> payReports = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, String>> nfcOpenings = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, String>> readerOrders = Collections.synchronizedList(new ArrayList<>());
    public final Map<String, Map<String, String>> wxOrders = Collections.synchronizedMap(new LinkedHashMap<>());
    final List<Map<String, Object>> questions = new ArrayList<>();

    private final Map<String, Api> apis = new HashMap<>();
    private final List<HttpServer> servers = new ArrayList<>();
    private ExecutorService pool;

    // ---- hooks: the test's own calls ----
    /** A payment (Alipay trade_no or WeChat out_trade_no) went through. */
    public void markTradePaid(String tradeNo) { paidTrades.add(tradeNo); }
    /** The NFC opening of this device was paid. */
    public void markNfcPaid(String androidId) { nfcPaid.add(androidId); }
    /** The app backend no longer accepts this key. */
    public void revokeKey(String key) { appKeys.remove(key); }
    /** A user the backend already holds. */
    public void addUser(String phone, String password, int isMember, int isSuperMember, String invitePerson) {
        users.put(phone, obj("user_phone_number", phone, "password", password, "isMember", isMember,
                "isSuperMember", isSuperMember, "invite_person", invitePerson));
    }
    /** The backend's record of a user, or null. */
    public Map<String, Object> user(String phone) { return users.get(phone); }
    /** Whether Baidu's OAuth issued this token. */
    public boolean isToken(String token) { return tokens.contains(token); }
    /** How many requests reached this path. */
    public int hits(String path) { return hits.getOrDefault(path, 0); }
    /** The last request to this path, or null. */
    public Call lastCall(String path) { return lastCalls.get(path); }
    /** Waits (idling the app's main looper) until the app's calls to the stand-ins have had the effect asked for. */
    public void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the app's server calls");
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
    /** The last WeChat order's out_trade_no, or null. */
    public String lastWxOrder() {
        synchronized (wxOrders) { String last = null; for (String k : wxOrders.keySet()) last = k; return last; }
    }

    public StandInServer() {
        try (FileReader r = new FileReader(new File(DIR, "settings.properties"), StandardCharsets.UTF_8)) {
            settings.load(r);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Collections.addAll(appKeys, settings.getProperty("app.keys").split(","));
        for (String[] q : table("questions.txt")) {
            questions.add(obj("objectId", q[0], "userPhone", q[1], "title", q[2], "content", q[3], "Time", q[4]));
        }
        Api backend = new AppBackend(this);
        for (String h : new String[]{"api.example", "idcard-server.example", "server.example", "orders-server.example",
                "feedback-server.example", "app-server.example", "api.app-server.example"}) {
            apis.put(h, backend);
        }
        apis.put("aip.baidubce.com", new BaiduAi(this));
        DataApis data = new DataApis(this);
        apis.put("api.tianapi.com", data);
        apis.put("api.jisuapi.com", data);
        apis.put("api.mch.weixin.qq.com", new WeChatPay(this));
    }

    public void start() throws Exception {
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stand-in"); t.setDaemon(true); return t; });
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        servers.add(https);
        servers.add(HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0));
        for (HttpServer s : servers) {
            s.createContext("/", this::serve);
            s.setExecutor(pool);
            s.start();
        }
    }

    public void stop() {
        for (HttpServer s : servers) s.stop(0);
        servers.clear();
        if (pool != null) pool.shutdownNow();
    }

    @Override protected void before() throws Exception { start(); }
    @Override protected void after() { stop(); }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private void serve(HttpExchange ex) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "").toLowerCase();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Call c = new Call(host, ex.getRequestURI().getPath(), body);
        parse(ex.getRequestURI().getRawQuery(), c.p);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) parse(body, c.p);
        hits.merge(c.path, 1, Integer::sum);
        lastCalls.put(c.path, c);
        int status = 200;
        String out;
        try {
            Api api = apis.get(host);
            out = api == null ? null : api.handle(c);
            if (out == null) { status = 404; out = ""; } else if (out.isEmpty()) status = 500;
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = "";
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (out.startsWith("<") ? "text/xml" : "application/json") + "; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                into.put(k, v);
            }
        }
    }

    // ---- small helpers for the services ----

    /** Rows of a data file: '|' separated, '#' lines and blank lines skipped. */
    static List<String[]> table(String name) {
        List<String[]> rows = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(new File(DIR, name).toPath(), StandardCharsets.UTF_8)) {
                if (!line.isBlank() && !line.startsWith("#")) rows.add(line.split("\\|", -1));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** The JSON text of an answer, with org.json as the app reads it. */
    static String json(Map<String, Object> answer) {
        return new JSONObject(answer).toString();
    }

    /** Checksum of an 18-digit ID number (GB 11643); false for anything else. */
    static boolean validId(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /** Sex from the 17th digit of an ID number. */
    static String sexOf(String id) { return (id.charAt(16) - '0') % 2 == 1 ? "男" : "女"; }
}
