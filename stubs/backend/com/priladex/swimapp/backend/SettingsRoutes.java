// Small working replacement of the app's REST server: the settings, account, version and
// integration endpoints (area N). Data lives in the users and in this object, one per Backend.
package com.priladex.swimapp.backend;

import static com.priladex.swimapp.backend.Backend.map;
import static com.priladex.swimapp.backend.Backend.reply;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SettingsRoutes {

    /** The services a profile shows as "isuser<service>". */
    static final List<String> SERVICES = List.of("garmin", "strava", "suunto", "wahoo", "usms", "ciye", "googlefit");

    private static final Map<Backend, SettingsRoutes> ALL = new ConcurrentHashMap<>();

    /** The newest app version per platform ("ANDROID"), as version/swimcomapp hands it out. */
    private final Map<String, String> latestVersions = new ConcurrentHashMap<>(Map.of("ANDROID", "5.4.2"));

    public static SettingsRoutes of(Backend b) {
        return ALL.get(b);
    }

    /** Sets the newest version of the app for a platform; null: none is known for it. */
    public void setLatestVersion(String os, String version) {
        if (version == null) latestVersions.remove(os);
        else latestVersions.put(os, version);
    }

    /** The profile's "links.setting": the privacy, notification and labs flags a user saved, or their defaults. */
    static Map<String, Object> setting(User u) {
        Map<String, String> p = u.privacy;
        return map("newswim", p.getOrDefault("newswim", "0"), "newworkout", p.getOrDefault("newworkout", "0"),
                "privateProfile", p.getOrDefault("privateProfile", "2"),
                "atmypoolclub", flag(p, "atmypoolclub", true), "globally", flag(p, "globally", true),
                "hidelocation", flag(p, "hidelocation", false), "showlastinitialonly", flag(p, "showlastinitialonly", false),
                "allowfollower", flag(p, "allowfollower", true),
                "pushnewswims", flag(p, "pushnewswims", true), "pushcomment", flag(p, "pushcomment", true),
                "pushlike", flag(p, "pushlike", true), "pushleaderboard", flag(p, "pushleaderboard", true),
                "pushapp", flag(p, "pushapp", true), "announcements", flag(p, "announcements", true),
                "enablePromotion", flag(p, "enablePromotion", true),
                "leaderboardChangesEmail", !"None".equals(p.getOrDefault("leaderboardChanges", "Email")),
                "showblog", flag(p, "showblog", true), "isBetaAlgorithms", flag(p, "isBetaAlgorithms", false),
                "showgroupchallenge", flag(p, "showgroupchallenge", true));
    }

    private static boolean flag(Map<String, String> p, String key, boolean byDefault) {
        String v = p.get(key);
        return v == null ? byDefault : Boolean.parseBoolean(v);
    }

    static void install(Backend b) {
        SettingsRoutes s = new SettingsRoutes();
        ALL.put(b, s);
        b.route("GET", "mobile/version/swimcomapp", ex -> {
            String v = s.latestVersions.get(String.valueOf(ex.query.get("os")));
            return v == null
                    ? Backend.GSON.toJson(map("statusCode", "404", "meta", map("code", "41_1_f", "message", "No version is published for this platform.")))
                    : Backend.GSON.toJson(map("statusCode", "200", "result", map("Version", v)));
        });
        b.route("POST", "mobile/setting/updateusersetting", ex -> {
            User u = ex.requireUser();
            for (String k : List.of("isBetaAlgorithms", "showgroupchallenge")) {
                if (ex.query.containsKey(k)) u.privacy.put(k, ex.query.get(k));
            }
            return reply("40_24_s", "Setting saved", null);
        });
        b.route("POST", "mobile/setting/updateSettingShowblog", ex -> {
            ex.requireUser().privacy.put("showblog", String.valueOf(Boolean.parseBoolean(ex.query.get("showblog"))));
            return reply("40_25_s", "Setting saved", null);
        });
        b.route("POST", "mobile/setting/deleteAccount", ex -> {
            User u = ex.requireUser();
            b.users.remove(u);
            return reply("40_10_s", "Your account has been deleted.", null);
        });
        // The workouts export: a CSV file made for the user, which the app's browser downloads.
        b.route("GET", "mobile/user/getoutputcsv", ex -> {
            User u = ex.requireUser();
            String name = "export/" + u.id + "-" + java.util.UUID.randomUUID() + ".csv";
            StringBuilder csv = new StringBuilder("Swimmer,Date,Title,Distance,Duration\n");
            for (Map<String, Object> w : s.workouts(u)) {
                csv.append(u.fullName()).append(',').append(w.get("date")).append(",\"").append(String.valueOf(w.get("title")).replace("\"", "\"\"")).append('"')
                        .append(',').append(w.get("distance")).append(',').append(w.get("duration")).append('\n');
            }
            byte[] file = csv.toString().getBytes(StandardCharsets.UTF_8);
            b.route("GET", name, get -> file);
            return reply("40_11_s", "Your export is ready.", b.baseUrl() + name);
        });
        // Google Fit: the app saves the Google account it signed in with, then asks for the swims
        // to write to Google Fit; each is handed out once, and the ids it reports back failed.
        b.route("POST", "mobile/googlefit/add", ex -> {
            User u = ex.requireUser();
            String googleId = Backend.str(ex.json(), "googleid");
            if (googleId == null) return reply("0_2_f", "No Google account given.", null);
            s.googleIds.put(u.id, googleId);
            if (Boolean.parseBoolean(Backend.str(ex.json(), "isusing"))) u.integrations.add("googlefit");
            return reply("0_1_s", "Google Fit account saved", null);
        });
        b.route("GET", "mobile/googlefit/pushworkout", ex -> {
            User u = ex.requireUser();
            long from = Long.parseLong(ex.query.getOrDefault("fromdate", "0"));
            long to = Long.parseLong(ex.query.getOrDefault("toDate", String.valueOf(Long.MAX_VALUE)));
            List<Object> out = new java.util.ArrayList<>();
            for (Map<String, Object> w : s.workouts(u)) {
                long date = (Long) w.get("date");
                if (date < from || date > to || w.containsKey("pushed")) continue;
                w.put("pushed", true);
                out.add(map("id", w.get("id"), "userid", u.id, "workoutid", w.get("id"), "workoutDate", date,
                        "duration", w.get("duration"), "distance", w.get("distance"), "workoutTitleFormated", w.get("title"),
                        "extendProp", map("lstDetailInterval", List.of())));
            }
            return reply("0_1_s", "Success", map("googleid", s.googleIds.get(u.id), "isusing", true, "links", map("googlefits", out)));
        });
        b.route("POST", "mobile/googlefit/updatestatus", ex -> {
            User u = ex.requireUser();
            List<String> failed = List.of(ex.query.getOrDefault("listid", "").split(","));
            for (Map<String, Object> w : s.workouts(u)) if (failed.contains(String.valueOf(w.get("id")))) w.remove("pushed");
            return reply("0_1_s", "Success", null);
        });
        // The providers' sign-in pages on the vendor's web site: each links (or, with
        // disconnecttoapp, unlinks) the service for the user its encoded id names. Wahoo's page,
        // which the app opens both to connect and to disconnect, unlinks a linked user.
        String[][] pages = {{"strava", "strava/oauth2/authorize"}, {"suunto", "suunto/oauth2/authorize"},
                {"wahoo", "wahoo/oauth2/authorize"}, {"garmin", "garmin/oauth2/connectgarmin"}};
        for (String[] page : pages) {
            b.route("GET", page[1], ex -> {
                User u = userOf(b, ex.query.get("userid"));
                if (u == null) throw new Backend.HttpError(404, "404_f", "No such user");
                boolean unlink = ex.query.containsKey("disconnecttoapp") || "wahoo".equals(page[0]) && u.integrations.contains("wahoo");
                if (unlink) u.integrations.remove(page[0]);
                else u.integrations.add(page[0]);
                return "<html><body>" + page[0] + (unlink ? " disconnected" : " connected") + "</body></html>";
            });
        }
        b.route("POST", "mobile/user/disconnectgarmin", ex -> {
            ex.requireUser().integrations.remove("garmin");
            return reply("0_1_s", "Garmin disconnected", null);
        });
        b.route("POST", "mobile/swim/getlastsynced", ex -> {
            // No swim comes in from a watch service here, so none has synced (0: never).
            ex.requireUser();
            return reply("0_1_s", "Success", 0L);
        });
        b.route("POST", "mobile/usms/disconnectswim", ex -> {
            ex.requireUser().integrations.remove("usms");
            return reply("0_1_s", "USMS disconnected", "ok");
        });
        // Watch pairing: a code the watch shows (see watchShowsCode) pairs it with the signed-in user.
        b.route("POST", "mobile/tizen/registercode", ex -> {
            User u = ex.requireUser();
            Map<String, Object> watch = s.waitingWatches.remove(String.valueOf(ex.query.get("pairCode")));
            if (watch == null) return reply("26_2_f", "The code is not valid.", null);
            s.pairedWatches.put(u.id, watch);
            return reply("26_1_s", "Your watch is paired.", watch);
        });
        b.route("GET", "mobile/tizen/getpairstatusdevicenew", ex ->
                reply("26_3_s", "Success", s.pairedWatches.get(ex.requireUser().id)));
        b.route("POST", "mobile/pairing/unpair", ex -> {
            User u = ex.requireUser();
            Map<String, Object> watch = s.pairedWatches.get(u.id);
            if (watch == null || !watch.get("pairCode").equals(ex.query.get("pairCode")) || !watch.get("pairKey").equals(ex.query.get("pairKey"))) {
                return reply("26_4_f", "This watch is not paired with your account.", null);
            }
            s.pairedWatches.remove(u.id);
            return reply("26_4_s", "Your watch is unpaired.", null);
        });
    }

    private final Map<Integer, String> googleIds = new ConcurrentHashMap<>();
    private final Map<Integer, List<Map<String, Object>>> swims = new ConcurrentHashMap<>();
    private final java.util.concurrent.atomic.AtomicInteger nextSwimId = new java.util.concurrent.atomic.AtomicInteger(5001);

    /** Records a swim the user logged (date in ms, distance in metres, duration in seconds); returns its id. */
    public int addSwim(User u, long date, String title, float distance, float duration) {
        int id = nextSwimId.getAndIncrement();
        workouts(u).add(new java.util.LinkedHashMap<>(map("id", id, "date", date, "title", title, "distance", distance, "duration", duration)));
        return id;
    }

    List<Map<String, Object>> workouts(User u) {
        return swims.computeIfAbsent(u.id, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
    }

    private final Map<String, Map<String, Object>> waitingWatches = new ConcurrentHashMap<>();
    private final Map<Integer, Map<String, Object>> pairedWatches = new ConcurrentHashMap<>();

    /** What a watch does to be paired: it gets a code from the server and shows it; returns the code. */
    public String watchShowsCode(String deviceName) {
        String code = String.format("%06d", new java.security.SecureRandom().nextInt(1_000_000));
        waitingWatches.put(code, map("pairCode", code, "pairKey", java.util.UUID.randomUUID().toString(), "deviceName", deviceName));
        return code;
    }

    /** The user id a provider's sign-in page gets, decoded ("userid" is Base64 of the decimal id). */
    static User userOf(Backend b, String encoded) {
        String id = new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8);
        for (User u : b.users()) if (String.valueOf(u.id).equals(id)) return u;
        return null;
    }
}
