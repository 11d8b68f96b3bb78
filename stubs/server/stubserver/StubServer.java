// Stand-in for the app's own server, which can't be had: a small working replacement on
// 127.0.0.1:8089 (the app's base_url), state in memory, seeded from seed.json beside this file.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.Base64;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {
    public static final int PORT = 8089;
    static final int PAGE_SIZE = 10;
    private static final Path HOME = Path.of("stubs/server");

    private final HttpServer server;
    final JsonObject seed;
    /** Users by phone, and the logged-in ones by their token. */
    final Map<String, JsonObject> users = new HashMap<>();
    private final Map<String, JsonObject> tokens = new HashMap<>();
    /** Uploaded pictures, served at /upload/{index}.jpg. */
    private final List<byte[]> uploads = new ArrayList<>();
    /** The areas' endpoints, asked in turn for a path the core does not serve. */
    private final List<Routes> areas = new ArrayList<>();

    /** One area's endpoints: the reply for the path (a string: an HTML page), or null where it serves none. */
    interface Routes {
        JsonElement route(String path, Map<String, String> in, String token);
    }

    private StubServer() throws IOException {
        seed = new JsonParser().parse(Files.readString(HOME.resolve("seed.json"))).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", this::handle);
        // Each exchange on its own thread: a client that stalls holds up no other.
        server.setExecutor(Executors.newCachedThreadPool());
        areas.add(new NewsRoutes(this));
        areas.add(new MessageRoutes(this));
        areas.add(new MoneyRoutes(this));
        areas.add(new AccountRoutes(this));
        areas.add(new DrawRoutes(this));
        areas.add(new AdRoutes(this));
        areas.add(new SystemRoutes(this));
        // Users who signed up before this version of the app: their first login on it brings a picture.
        for (JsonElement phone : seed.getAsJsonArray("oldUsers")) newUser(phone.getAsString()).add("newapp_img", seed.get("newAppPicture"));
    }

    public static StubServer start() throws IOException {
        StubServer stub = new StubServer();
        stub.server.start();
        return stub;
    }

    /** The area of the type, for a test to look into its state. */
    public <T> T area(Class<T> type) {
        for (Routes area : areas) if (type.isInstance(area)) return type.cast(area);
        return null;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            Map<String, String> in = query(ex.getRequestURI().getRawQuery());
            in.putAll(body(ex));
            String token = in.containsKey("token") ? in.get("token") : ex.getRequestHeaders().getFirst("Token");
            if (path.equals("/ip")) {
                send(ex, 200, "text/plain", ex.getRemoteAddress().getAddress().getHostAddress().getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("/upload/")) {
                send(ex, 200, "image/jpeg", uploads.get(Integer.parseInt(path.substring(8, path.length() - 4))));
                return;
            }
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", Files.readAllBytes(HOME.resolve(path.substring(1))));
                return;
            }
            JsonElement reply;
            synchronized (this) {
                reply = route(path, in, token);
                for (int i = 0; reply == null && i < areas.size(); i++) reply = areas.get(i).route(path, in, token);
            }
            if (reply == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (reply.isJsonPrimitive()) {   // a web page the app opens in a WebView
                send(ex, 200, "text/html;charset=utf-8", reply.getAsString().getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json;charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonElement route(String path, Map<String, String> in, String token) {
        switch (path) {
            case "/api/user/isLogin": {
                JsonObject data = new JsonObject();
                data.addProperty("is_login", user(token) != null ? "1" : "0");
                return ok(data);
            }
            case "/api/facebook/login":
                return login(in.get("mobile"));
            case "/api/user/logout":
                if (user(token) == null) return unauthorized();
                tokens.remove(token);
                return ok(null);
            case "/api/avatar/upload":
            case "/api/feedback/upload":
                if (user(token) == null) return unauthorized();
                if (!in.containsKey("file")) return status("400", "file required", null);
                uploads.add(in.get("file").getBytes(StandardCharsets.ISO_8859_1));
                return ok(new JsonPrimitive("http://127.0.0.1:" + PORT + "/upload/" + (uploads.size() - 1) + ".jpg"));
            case "/api/user/info":
                return user(token) == null ? unauthorized() : ok(balances(user(token)));
            case "/api/check/appversion":
                return appVersion(in.get("app_version"), user(token));
            default:
                return null;
        }
    }

    /** Finds or creates the user of the phone, with a new token. */
    private JsonObject login(String mobile) {
        if (mobile == null || mobile.isEmpty()) return status("400", "mobile required", null);
        JsonObject user = users.get(mobile);
        boolean created = user == null;
        if (created) user = newUser(mobile);
        String token = java.util.UUID.randomUUID().toString();
        tokens.values().remove(user);
        tokens.put(token, user);
        JsonObject data = balances(user);
        data.addProperty("token", token);
        data.addProperty("isNewUser", created ? 1 : 0);
        data.add("balance", data.get("total_balance"));
        data.add("activityBalance", data.get("activity_balance"));
        data.add("changeBalance", data.get("change_balance"));
        JsonObject config = seed.getAsJsonObject("config");
        for (String key : new String[]{"personal_url", "newbie_task_reward"}) data.add(key, config.get(key));
        data.addProperty("is_perfect", AccountRoutes.isPerfect(user));
        JsonElement picture = user.remove("newapp_img");
        data.addProperty("olduser_first_loin_newapp_pop", picture == null ? "0" : "1");
        if (picture != null) data.add("olduser_first_loin_newapp_img", picture);
        return ok(data);
    }

    private JsonObject newUser(String mobile) {
        JsonObject user = new JsonObject();
        user.addProperty("id", String.valueOf(users.size() + 1));
        user.addProperty("mobile", mobile);
        user.addProperty("username", "");
        user.addProperty("avatar", "");
        user.addProperty("gold", 0);
        user.addProperty("change_balance", 0.0);
        user.addProperty("activity_balance", 0.0);
        users.put(mobile, user);
        return user;
    }

    /** The user of a token, or null where the token is unknown. */
    JsonObject user(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** A token the server never gave or has ended (a visitor sends none): the answer is "401". */
    boolean unknown(String token) {
        return token != null && !token.isEmpty() && user(token) == null;
    }

    static boolean isVip(JsonObject user) {
        return user.has("is_vip") && user.get("is_vip").getAsString().equals("1");
    }

    /** The user's profile and balances, in the shape of the user info reply. */
    static JsonObject balances(JsonObject user) {
        JsonObject data = new JsonObject();
        for (String key : new String[]{"id", "mobile", "username", "avatar", "gold"}) {
            data.addProperty(key, user.get(key).getAsString());
        }
        data.addProperty("change_balance", money(user.get("change_balance").getAsDouble()));
        data.addProperty("activity_balance", money(user.get("activity_balance").getAsDouble()));
        data.addProperty("total_balance", money(user.get("change_balance").getAsDouble() + user.get("activity_balance").getAsDouble()));
        data.addProperty("partnerType", user.has("partnerType") ? user.get("partnerType").getAsInt() : 0);
        return data;
    }

    /** Lowercase hex MD5 of the UTF-8 bytes, as the app signs its requests. */
    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String time(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(date);
    }

    static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    /**
     * "200" with the version when the app's is older; the config's hidden fields go Base64-encoded, as the protocol wants.
     * A user's is_perfect is their own; a visitor's is the seed's.
     */
    private JsonObject appVersion(String appVersion, JsonObject user) {
        JsonObject config = new JsonObject();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("config").entrySet()) {
            JsonElement v = e.getValue();
            boolean encoded = v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && !e.getKey().startsWith("is_")
                    && !e.getKey().equals("personal_url") && !e.getKey().equals("newbie_task_reward");
            config.addProperty(e.getKey(), encoded
                    ? Base64.getEncoder().encodeToString(v.getAsString().getBytes(StandardCharsets.UTF_8)) : v.getAsString());
        }
        if (user != null) config.addProperty("is_perfect", AccountRoutes.isPerfect(user));
        JsonObject version = seed.getAsJsonObject("version");
        JsonObject reply = older(appVersion, version.get("version_name").getAsString())
                ? ok(version) : status("1001", "latest version", version);
        reply.add("config", config);
        return reply;
    }

    /** Whether dotted version a is below b ("1.2" < "1.10"); a missing version counts as older. */
    private static boolean older(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) return p < q;
        }
        return false;
    }

    static int page(Map<String, String> in) {
        try {
            return Integer.parseInt(in.getOrDefault("page", "1"));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    static JsonObject ok(JsonElement data) {
        return status("200", "success", data);
    }

    static JsonObject unauthorized() {
        return status("401", "please log in", null);
    }

    static JsonObject status(String code, String message, JsonElement data) {
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        status.addProperty("message", message);
        JsonObject reply = new JsonObject();
        reply.add("status", status);
        if (data != null) reply.add("data", data);
        return reply;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) out.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
        return out;
    }

    /** Form fields of a urlencoded or multipart body; a file part keeps its bytes as ISO-8859-1 characters. */
    private static Map<String, String> body(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] raw = readAll(ex.getRequestBody());
        String text = new String(raw, StandardCharsets.UTF_8);
        if (type == null) return new HashMap<>();
        if (type.startsWith("application/x-www-form-urlencoded")) return query(text);
        if (type.startsWith("application/json")) return new HashMap<>(Map.of("json", text));
        text = new String(raw, StandardCharsets.ISO_8859_1);
        Map<String, String> out = new HashMap<>();
        int b = type.indexOf("boundary=");
        if (!type.startsWith("multipart/") || b < 0) return out;
        for (String part : text.split("--" + type.substring(b + 9))) {
            int name = part.indexOf("name=\"");
            int head = part.indexOf("\r\n\r\n");
            if (name < 0 || head < 0) continue;
            String value = part.substring(head + 4);
            value = value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value;
            boolean file = part.substring(0, head).contains("filename=");
            out.put(part.substring(name + 6, part.indexOf('"', name + 6)),
                    file ? value : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return out;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
