// Stand-in for the shop's server (its API, log and config hosts, which cannot be reached): a small
// HTTP server on port 80, and HTTPS on port 443 with the key that the build makes (target/tls), of
// the address that the hosts file (stubs/hosts) gives the API host; it answers every call of the app
// in ResponseBody's envelope, always with HTTP 200, from in-memory state seeded from
// stubs/server-data.json.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    private static StubServer instance;

    final JSONObject data;
    final Map<String, Handler> routes = new HashMap<>();
    final Map<String, String> captchas = new HashMap<>();
    final Map<Integer, String> verifyCaptchas = new HashMap<>();
    final List<JSONObject> logs = new ArrayList<>();
    final List<JSONObject> pushLogs = new ArrayList<>();
    final Random random = new Random();
    final Shops shops;
    final Users users;
    final Orders orders;
    private long clockOffset;

    StubServer(JSONObject data) {
        this.data = data;
        shops = new Shops(this);
        users = new Users(this);
        orders = new Orders(this);
        routes.put("/log/app/list", r -> {
            for (Object row : JSON.parseArray(r.str("logList"))) {
                logs.add((JSONObject) row);
            }
            return new JSONObject();
        });
    }

    /**
     * Starts the server once per JVM and returns the running instance. The HTTP server is kept in
     * the system properties, so a Robolectric sandbox with a class loader of its own points it at
     * its own instance instead of binding the port again.
     */
    public static synchronized StubServer start() {
        try {
            if (instance == null) {
                instance = new StubServer(JSON.parseObject(new String(
                        Files.readAllBytes(Paths.get("stubs/server-data.json")), StandardCharsets.UTF_8)));
            }
            Properties jvm = System.getProperties();
            HttpServer http = (HttpServer) jvm.get("stubserver.http");
            HttpsServer https = (HttpsServer) jvm.get("stubserver.https");
            if (http == null) {
                InetAddress address = InetAddress.getByName("api.example");
                http = HttpServer.create(new InetSocketAddress(address, 80), 0);
                http.start();
                jvm.put("stubserver.http", http);
                https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(tls()));
                https.start();
                jvm.put("stubserver.https", https);
            }
            if (jvm.get("stubserver.instance") != instance) {
                if (jvm.get("stubserver.instance") != null) {
                    http.removeContext("/");
                    https.removeContext("/");
                }
                http.createContext("/", instance::serve);
                https.createContext("/", instance::serve);
                jvm.put("stubserver.instance", instance);
            }
            return instance;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static SSLContext tls() throws IOException {
        try {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(Paths.get("target/tls/server.p12"))) {
                keys.load(in, "stubtls".toCharArray());
            }
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, "stubtls".toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Starts again from the data file, dropping what earlier calls changed. */
    public static synchronized StubServer restart() {
        instance = null;
        return start();
    }

    public static void main(String[] args) {
        start();
        System.out.println("stubserver: listening on port 80");
    }

    /** The last sign-in captcha issued for a phone, or null. */
    public synchronized String captcha(String phone) {
        return captchas.get(phone);
    }

    /** The last voice captcha issued to verify the phone of an address, or null. */
    public synchronized String verifyCaptcha(int addressId) {
        return verifyCaptchas.get(addressId);
    }

    /** The log rows received on /log/app/list, oldest first. */
    public synchronized List<JSONObject> logs() {
        return new ArrayList<>(logs);
    }

    /** The push logs received on submitPushLog (pid, time, userId). */
    public synchronized List<JSONObject> pushLogs() {
        return new ArrayList<>(pushLogs);
    }

    /** The live state (shops, users, addresses, userCoupons, orders, …); lock the server to change it. */
    public JSONObject state() {
        return data;
    }

    /** Moves the server's clock on, e.g. past an order's pay time or a booking time. */
    public synchronized void advanceClock(long seconds) {
        clockOffset += seconds * 1000;
    }

    long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    private void serve(HttpExchange ex) throws IOException {
        // The raw target: a path starting with "//" would read as a host in URI's getters.
        String target = ex.getRequestURI().toString();
        int query = target.indexOf('?');
        String path = (query < 0 ? target : target.substring(0, query)).replaceAll("/{2,}", "/");
        Map<String, String> params = parse(query < 0 ? null : target.substring(query + 1));
        params.putAll(parse(read(ex.getRequestBody())));
        JSONObject answer = new JSONObject();
        byte[] bytes;
        synchronized (this) {
            try {
                Handler handler = routes.get(path);
                if (handler == null) {
                    throw new Fail("404", "未知接口：" + path);
                }
                answer.put("content", handler.handle(new Req(this, params, ex.getRequestHeaders())));
                answer.put("status", "ok");
            } catch (RuntimeException e) {
                if (!(e instanceof Fail)) {
                    e.printStackTrace();
                }
                answer.put("status", "fail");
                answer.put("errorCode", e instanceof Fail ? ((Fail) e).code : "500");
                answer.put("errorMsg", e instanceof Fail ? e.getMessage() : "服务器出错：" + e);
            }
            bytes = JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect)
                    .getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    // ---- helpers shared by the endpoint classes ----

    static JSONObject obj(Object... keysAndValues) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    static JSONObject pick(JSONObject src, String... keys) {
        JSONObject o = new JSONObject();
        for (String key : keys) {
            o.put(key, src.get(key));
        }
        return o;
    }

    /** The array under key, created empty when absent. */
    static JSONArray list(JSONObject o, String key) {
        if (o.getJSONArray(key) == null) {
            o.put(key, new JSONArray());
        }
        return o.getJSONArray(key);
    }

    static JSONObject find(JSONArray array, String key, int id) {
        for (int i = 0; i < array.size(); i++) {
            if (array.getJSONObject(i).getIntValue(key) == id) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }

    /** The entries of array that belong to the user. */
    static List<JSONObject> ofUser(JSONArray array, JSONObject user) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            if (array.getJSONObject(i).getIntValue("userId") == user.getIntValue("userId")) {
                list.add(array.getJSONObject(i));
            }
        }
        return list;
    }

    static int nextId(JSONArray array, String key, int first) {
        int id = first;
        for (int i = 0; i < array.size(); i++) {
            id = Math.max(id, array.getJSONObject(i).getIntValue(key) + 1);
        }
        return id;
    }

    /** One page (1-based) of items under key, with pageAmount. */
    static JSONObject page(List<?> items, int page, String key, int size) {
        int from = Math.min(items.size(), (Math.max(page, 1) - 1) * size);
        return obj(key, new ArrayList<>(items.subList(from, Math.min(items.size(), from + size))),
                "pageAmount", (items.size() + size - 1) / size);
    }

    int pageSize() {
        return data.getIntValue("pageSize");
    }

    static double money(double value) {
        return Math.round(value * 100) / 100.0;
    }

    static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    /** Metres between two points. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return Math.round(6371000 * 2 * Math.asin(Math.sqrt(a)));
    }

    interface Handler {
        Object handle(Req r);
    }

    /** An app error: answered as a fail envelope with its code and message. */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its query and form parameters and its headers. */
    static final class Req {
        final StubServer server;
        final Map<String, String> params;
        final Headers headers;

        Req(StubServer server, Map<String, String> params, Headers headers) {
            this.server = server;
            this.params = params;
            this.headers = headers;
        }

        String str(String key) {
            return params.get(key);
        }

        int num(String key) {
            String value = params.get(key);
            return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
        }

        double dbl(String key, String header) {
            String value = key != null ? params.get(key) : headers.getFirst(header);
            return value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
        }

        /** The signed-in user named by the User-Id and User-Token headers, or null. */
        JSONObject user() {
            String id = headers.getFirst("User-Id");
            String token = headers.getFirst("User-Token");
            JSONObject user = id == null || !id.matches("\\d+") ? null
                    : find(server.data.getJSONArray("users"), "userId", Integer.parseInt(id));
            return user != null && token != null && token.equals(user.getString("token")) ? user : null;
        }

        JSONObject needUser() {
            JSONObject user = user();
            if (user == null) {
                throw new Fail("5", "登录已失效，请重新登录");
            }
            return user;
        }
    }
}
