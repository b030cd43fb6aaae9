// Small working replacement of the app's REST server (used by the start command and the tests);
// it keeps all its data in memory. Plain JDK HttpServer + Gson, bound to 127.0.0.1.
package com.priladex.swimapp.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class Backend {

    /** Handles one request; returns the JSON response body or image bytes (HTTP 200) or throws {@link HttpError}. */
    @FunctionalInterface
    public interface Handler {
        Object handle(Exchange ex) throws Exception;
    }

    /** What a handler sees of a request. */
    public static final class Exchange {
        public final String method;
        public final String path;            // no leading slash, no query
        public final Map<String, String> query; // URL-decoded query parameters
        public final String body;            // request body ("" if none)
        public final byte[] raw;             // request body as sent
        public final String authorization;   // Authorization header or null
        public final User user;              // user authenticated by Basic auth, or null

        Exchange(String method, String path, Map<String, String> query, byte[] raw, String authorization, User user) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.raw = raw;
            this.body = new String(raw, StandardCharsets.UTF_8);
            this.authorization = authorization;
            this.user = user;
        }

        /** The body parsed as a JSON object (empty object if blank or not an object). */
        public JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(body);
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }

        /** The body parsed as application/x-www-form-urlencoded parameters. */
        public Map<String, String> form() {
            return parseQuery(body);
        }

        /** The authenticated user, or throws a 401. */
        public User requireUser() {
            if (user == null) throw new HttpError(401, "401_f", "Unauthorized");
            return user;
        }
    }

    /** Thrown by handlers to answer with a non-200 status (body uses the usual meta/data shape). */
    public static final class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public final int status;
        public final String code;

        public HttpError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** Builds {"meta":{"code":..,"message":..},"data":..}. */
    public static String reply(String code, String message, Object data) {
        Map<String, Object> meta = new LinkedHashMap<>();
        meta.put("code", code);
        meta.put("message", message);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("meta", meta);
        out.put("data", data);
        return GSON.toJson(out);
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    final List<User> users = new CopyOnWriteArrayList<>();
    private final AtomicInteger nextId = new AtomicInteger(1001);
    private final List<Map<String, Object>> sessions = new CopyOnWriteArrayList<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final Map<String, Map<String, String>> lastQueries = new ConcurrentHashMap<>();
    private final Map<String, List<String[]>> whatsNew = new ConcurrentHashMap<>();
    private final Map<String, Long> whatsNewDate = new ConcurrentHashMap<>();
    private final List<String> badWords = new CopyOnWriteArrayList<>();
    private volatile String shopLink = "https://shop.swim.example/";

    /** The web shop address that ajax/setting/getconfig hands out. */
    public void setShopLink(String link) {
        shopLink = link;
    }

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "swim-backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        installDefaultRoutes();
    }

    /** Starts a server on 127.0.0.1 with an ephemeral port. */
    public static Backend start() {
        return start(0);
    }

    /** Starts a server on 127.0.0.1:port (0 = ephemeral). */
    public static Backend start(int port) {
        try {
            Backend b = new Backend(port);
            b.server.start();
            return b;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start backend", e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Adds or replaces the handler for METHOD path (path without leading slash). */
    public void route(String method, String path, Handler h) {
        routes.put(method.toUpperCase() + " " + stripSlash(path), h);
    }

    /** The handler installed for METHOD path, or null. */
    public Handler handler(String method, String path) {
        return routes.get(method.toUpperCase() + " " + stripSlash(path));
    }

    public User addUser(String email, String password, String firstName, String lastName) {
        User u = new User(nextId.getAndIncrement(), email, password, firstName, lastName);
        users.add(u);
        return u;
    }

    public List<User> users() {
        return Collections.unmodifiableList(new ArrayList<>(users));
    }

    public User findUser(String email) {
        if (email == null) return null;
        for (User u : users) if (u.email.equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    public List<Map<String, Object>> loggedSessions() {
        return Collections.unmodifiableList(new ArrayList<>(sessions));
    }

    /** Each request received, as "METHOD path". */
    public List<String> requests() {
        return Collections.unmodifiableList(new ArrayList<>(requests));
    }

    /** Query parameters of the last request to path (no leading slash), or null if none came. */
    public Map<String, String> lastQuery(String path) {
        return lastQueries.get(stripSlash(path));
    }

    /** Makes getversion answer release notes for versionName; each row's [0] is the text. Null rows: none again. */
    public void setWhatsNew(String versionName, List<String[]> rows) {
        if (rows == null) {
            whatsNew.remove(versionName);
            return;
        }
        whatsNew.put(versionName, new ArrayList<>(rows));
        whatsNewDate.put(versionName, System.currentTimeMillis());
    }

    /** Profile JSON of a user, as getinfo and loginbasic return it. */
    public static Map<String, Object> profile(User u) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("id", u.id);
        p.put("email", u.email);
        p.put("firstName", u.firstName);
        p.put("lastName", u.lastName);
        p.put("fullName", u.fullName());
        p.put("city", "");
        p.put("state", "");
        p.put("country", "US");
        p.put("latitude", 0.0);
        p.put("longitude", 0.0);
        p.put("avatarUrl", u.avatar == null ? "" : u.avatarUrl);
        p.put("wristtype", false);
        // stored as the app sends it ("M"/"F"), handed back as the profile screens show it
        p.put("gender", "M".equals(u.gender) ? "Male" : "F".equals(u.gender) ? "Female" : u.gender);
        p.put("birthdate", u.birthdate);
        p.put("swimmerTypeId", u.swimmerTypeId);
        p.put("location", u.location);
        Map<String, Object> setting = SettingsRoutes.setting(u);
        setting.putAll(u.setting);
        p.put("links", map("unit", map("id", 1, "name", "Meters"), "swimmerType", map("id", u.swimmerTypeId == null ? 1 : u.swimmerTypeId),
                "setting", setting));
        for (String service : SettingsRoutes.SERVICES) p.put("isuser" + service, u.integrations.contains(service));
        p.put("isuserusms", u.usms || u.integrations.contains("usms"));
        p.put("extendProp", map("currentTourStep", u.tourStep, "searchParameterWorkout", u.workoutFilter));
        PoolRoutes.homePool(u, p);
        return p;
    }

    /** The words that user/setting/getbadwordlist hands out. */
    public void setBadWords(List<String> words) {
        badWords.clear();
        badWords.addAll(words);
    }

    private User findSocial(String type, String id) {
        for (User u : users) {
            if (type != null && type.equals(u.socialType) && id != null && id.equals(u.socialId)) return u;
        }
        return null;
    }

    /** The profile of a social account also carries the secret it signs in with. */
    private static Map<String, Object> socialProfile(User u) {
        Map<String, Object> p = profile(u);
        p.put("extendProp", map("currentTourStep", u.tourStep, "encryptUserId", u.encryptUserId));
        return p;
    }

    private void installDefaultRoutes() {
        route("GET", "ajax/setting/getconfig", ex -> reply("40_1_s", "Success", map("id", 1, "type", "shop", "shopSOlink", shopLink)));
        route("GET", "mobile/user/checkemailexists", ex -> GSON.toJson(findUser(ex.query.get("email")) != null
                ? map("code", 1003, "message", "Email already exists") : map("code", 1000, "message", "Email is available")));
        route("GET", "mobile/user/forgotpassword", ex -> findUser(ex.query.get("email")) == null
                ? reply("12_2_f", "This email is not registered.", null)
                : reply("12_1_s", "We sent you an email to reset your password.", null));
        route("POST", "mobile/user/sign-up", ex -> {
            Map<String, String> q = ex.query;
            if (findUser(q.get("email")) != null) return reply("4_7_f", "This email is already registered.", null);
            User u = addUser(q.get("email"), ex.form().get("password"), q.get("firstName"), q.get("lastName"));
            u.tourStep = 1;
            return reply("4_6_s", "Sign up success", profile(u));
        });
        route("POST", "mobile/user/sign-up-social", ex -> {
            Map<String, String> q = ex.query;
            User u = findSocial(q.get("socialType"), q.get("socialId"));
            if (u == null) {
                u = addUser(q.get("email"), UUID.randomUUID().toString(), q.get("firstName"), q.get("lastName"));
                u.socialType = q.get("socialType");
                u.socialId = q.get("socialId");
                u.encryptUserId = UUID.randomUUID().toString();
                u.tourStep = 1;
            }
            return reply("5_2_s", "Sign up success", socialProfile(u));
        });
        route("POST", "mobile/user/loginwithsocialsite", ex -> {
            User u = findSocial(ex.query.get("socialType"), ex.query.get("socialId"));
            return u == null ? reply("9_2_f", "This account is not registered yet.", null)
                    : reply("9_1_s", "Login success", socialProfile(u));
        });
        route("GET", "user/setting/getbadwordlist", ex -> reply("1_1_s", "Success", badWords));
        route("POST", "mobile/user/loginbasic", ex -> {
            JsonObject b = ex.json();
            User u = findUser(str(b, "email"));
            if (u == null || !u.password.equals(str(b, "password"))) {
                return reply("8_2_f", "Email or password is incorrect", null);
            }
            rememberPush(u, b);
            return reply("8_1_s", "Login success", profile(u));
        });
        route("GET", "mobile/user/getinfo", ex -> reply("40_1_s", "Success", profile(ex.requireUser())));
        route("POST", "mobile/user/sign-up/completestep", ex -> {
            ex.requireUser().tourStep = Integer.parseInt(ex.query.get("step"));
            return reply("1_1_s", "Success", null);
        });
        route("POST", "mobile/setting/editprivacy", ex -> {
            User u = ex.requireUser();
            u.privacy.putAll(ex.query);
            for (String k : ex.json().keySet()) u.privacy.put(k, str(ex.json(), k));
            return reply("40_23_s", "Privacy saved", null);
        });
        route("POST", "mobile/setting/saveAccountAndroid2", ex -> {
            User u = ex.requireUser();
            String email = ex.query.get("email");
            User other = findUser(email);
            if (email == null || !email.contains("@")) return reply("40_3_f", "Please enter a valid email.", null);
            if (other != null && other != u) return reply("40_4_f", "This email is already registered.", null);
            u.email = email;
            u.location = ex.query.get("location");
            if (ex.query.containsKey("id")) u.poolId = Integer.valueOf(ex.query.get("id"));
            return reply("40_3_s", "Account saved", profile(u));
        });
        route("POST", "mobile/setting/saveProfileAndroid", ex -> {
            User u = ex.requireUser();
            Map<String, String> q = ex.query;
            if (q.get("firstName") == null || q.get("firstName").isEmpty()) return reply("40_2_f", "Please enter your first name.", null);
            u.firstName = q.get("firstName");
            u.lastName = q.get("lastName");
            u.gender = q.get("gender");
            u.swimmerTypeId = q.containsKey("swimmerTypeId") ? Integer.valueOf(q.get("swimmerTypeId")) : null;
            u.birthdate = q.containsKey("birthDate") ? Long.valueOf(q.get("birthDate")) : null;
            return reply("40_2_s", "Profile saved", profile(u));
        });
        route("POST", "mobile/setting/uploadAvatar", ex -> {
            User u = ex.requireUser();
            byte[] image = filePart(ex.raw);
            if (image == null || image.length == 0) return reply("40_8_f", "No image received.", null);
            u.avatar = image;
            u.avatarUrl = baseUrl() + "avatar/" + u.id + ".jpg";
            route("GET", "avatar/" + u.id + ".jpg", get -> u.avatar);
            return reply("40_8_s", "Avatar saved", map("avatarUrl", u.avatarUrl));
        });
        route("POST", "mobile/user/updatetoken", ex -> {
            JsonObject b = ex.json();
            User u = findUser(str(b, "email"));
            if (u != null) rememberPush(u, b);
            return reply("1_1_s", "Success", "ok");
        });
        route("POST", "mobile/user/logsessions", ex -> {
            Map<String, Object> m = GSON.fromJson(ex.json(), new TypeToken<LinkedHashMap<String, Object>>() {}.getType());
            sessions.add(Collections.unmodifiableMap(m));
            return reply("1_1_s", "Success", "ok");
        });
        route("GET", "ajax/versionnew/getversion", ex -> {
            String v = ex.query.get("versionname");
            List<String[]> rows = v == null ? null : whatsNew.get(v);
            if (rows == null) return reply("0_2_f", "No new version info", null);
            long date = whatsNewDate.get(v);
            List<Object> list = new ArrayList<>();
            for (String[] r : rows) list.add(map("icon", "", "textdata", r.length > 0 ? r[0] : ""));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("id", 1);
            d.put("versionname", v);
            d.put("releasedate", date);
            d.put("releasedateMMddyyyy", DateTimeFormatter.ofPattern("MM/dd/yyyy")
                    .format(Instant.ofEpochMilli(date).atZone(ZoneId.systemDefault())));
            d.put("listWSRowdata", list);
            return reply("0_1_s", "Success", d);
        });
        ChallengeRoutes.install(this);
        SettingsRoutes.install(this);
        WorkoutRoutes.install(this);
        GroupChallengeRoutes.install(this);
        FeedRoutes.install(this);
        SwimRoutes.install(this);
        LogRoutes.install(this);
        PoolRoutes.install(this);
        SwimmerRoutes.install(this);
        ProgressRoutes.install(this);
        LeaderboardRoutes.install(this);
        ComposerRoutes.install(this);
        ClubRoutes.install(this);
        PromotionRoutes.install(this);
    }

    private static void rememberPush(User u, JsonObject b) {
        JsonElement push = b.get("applePush");
        if (push != null && push.isJsonObject()) {
            String id = str(push.getAsJsonObject(), "applepushplayid");
            if (id != null) u.pushPlayId = id;
        }
    }

    private void serve(HttpExchange he) throws IOException {
        int status = 200;
        String out;
        byte[] image = null;
        try {
            String method = he.getRequestMethod().toUpperCase();
            String path = stripSlash(he.getRequestURI().getRawPath());
            path = URLDecoder.decode(path, StandardCharsets.UTF_8);
            Map<String, String> query = parseQuery(he.getRequestURI().getRawQuery());
            byte[] body = he.getRequestBody().readAllBytes();
            String auth = he.getRequestHeaders().getFirst("Authorization");
            requests.add(method + " " + path);
            lastQueries.put(path, query);
            Handler h = routes.get(method + " " + path);
            if (h == null) throw new HttpError(404, "404_f", "Not found: " + method + " " + path);
            Object res = h.handle(new Exchange(method, path, query, body, auth, authenticate(auth)));
            if (res instanceof byte[]) {
                image = (byte[]) res;
            }
            out = String.valueOf(res);
        } catch (HttpError e) {
            status = e.status;
            out = reply(e.code, e.getMessage(), null);
        } catch (Exception e) {
            status = 500;
            out = reply("500_f", String.valueOf(e), null);
        }
        byte[] bytes = image != null ? image : out.getBytes(StandardCharsets.UTF_8);
        he.getResponseHeaders().set("Content-Type", image != null ? "image/jpeg" : "application/json; charset=utf-8");
        he.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = he.getResponseBody()) {
            os.write(bytes);
        }
    }

    private User authenticate(String auth) {
        if (auth == null || !auth.regionMatches(true, 0, "Basic ", 0, 6)) return null;
        String decoded;
        try {
            decoded = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int colon = decoded.indexOf(':');
        if (colon < 0) return null;
        String name = decoded.substring(0, colon), secret = decoded.substring(colon + 1);
        User u = findUser(name);
        if (u != null) return u.password.equals(secret) ? u : null;
        for (User s : users) {
            if (s.encryptUserId != null && name.startsWith(s.id + "-") && s.encryptUserId.equals(secret)) return s;
        }
        return null;
    }

    /** The content of the first part of a multipart/form-data body, or null. */
    static byte[] filePart(byte[] raw) {
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        int lineEnd = text.indexOf("\r\n");
        int start = text.indexOf("\r\n\r\n");
        if (lineEnd < 0 || start < 0) return null;
        int end = text.indexOf("\r\n" + text.substring(0, lineEnd), start);
        return end < 0 ? null : java.util.Arrays.copyOfRange(raw, start + 4, end);
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    /** String value of a JSON member, or null if missing/null. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String stripSlash(String p) {
        while (p.startsWith("/")) p = p.substring(1);
        return p;
    }

    public static void main(String[] args) throws InterruptedException {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        b.addUser("swimmer@example.com", "swim1234", "Sam", "Swimmer");
        System.out.println("backend at " + b.baseUrl());
        System.out.flush();
        Thread.currentThread().join();
    }
}
