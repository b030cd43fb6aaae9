// Small working replacement of the app's REST server: logging an activity by hand and picking or
// adding its facility (area C). Logged activities go into the feed's store (FeedRoutes), so the
// feed and the detail show them; the facilities (pools) are kept here.
package com.priladex.swimapp.backend;

import static com.priladex.swimapp.backend.Backend.reply;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class LogRoutes {

    /** One facility (pool). */
    public static final class Pool {
        public final int id;
        public final String name;
        public final String location;
        public final int length;
        public final int unitsId;

        Pool(int id, String name, String location, int length, int unitsId) {
            this.id = id;
            this.name = name;
            this.location = location;
            this.length = length;
            this.unitsId = unitsId;
        }
    }

    private static final Map<Backend, LogRoutes> ALL = new ConcurrentHashMap<>();

    private final List<Pool> pools = new CopyOnWriteArrayList<>();
    private final AtomicInteger nextPoolId = new AtomicInteger(701);

    /** The facility store of a backend. */
    public static LogRoutes of(Backend b) {
        return ALL.get(b);
    }

    /** Adds a facility. */
    public Pool addPool(String name, String location, int length, int unitsId) {
        Pool p = new Pool(nextPoolId.getAndIncrement(), name, location, length, unitsId);
        pools.add(p);
        return p;
    }

    public Pool pool(int id) {
        for (Pool p : pools) if (p.id == id) return p;
        return null;
    }

    private static final String[][] SUB_SPORTS = {
        // id, sport type, name (as the app's WorkoutType enum numbers them)
        {"1", "1", "Pool Swim"}, {"2", "1", "Open Water Swim"}, {"3", "1", "Flume Swim"}, {"9", "1", "Erg"},
        {"4", "2", "Weights"}, {"5", "2", "Running"}, {"6", "2", "Cycling"}, {"7", "2", "Yoga"}, {"8", "2", "Workout"},
    };

    static void install(Backend b) {
        LogRoutes l = new LogRoutes();
        ALL.put(b, l);
        b.route("GET", "mobile/activityfeeds/initdata", ex -> {
            ex.requireUser();
            List<Object> subs = new ArrayList<>();
            for (String[] s : SUB_SPORTS) {
                subs.add(Map.of("id", Integer.valueOf(s[0]), "subsportTypeID", Integer.valueOf(s[0]),
                        "sportTypeID", Integer.valueOf(s[1]), "displayName", s[2], "type", s[2].toUpperCase(Locale.ROOT)));
            }
            Map<String, Object> links = new LinkedHashMap<>();
            links.put("listWSActivvityType", List.of(Map.of("id", 1, "name", "Training"), Map.of("id", 2, "name", "Race")));
            links.put("listWSSportType", List.of(Map.of("id", 1, "name", "Swim"), Map.of("id", 2, "name", "Dryland")));
            links.put("listWSSubSportType", subs);
            return reply("15_1_s", "Success", Map.of("links", links));
        });
        b.route("POST", "mobile/swim/getinitpoolassociation", ex -> reply("28_1_s", "Success", l.poolData(b, ex.requireUser(), null)));
        b.route("POST", "mobile/workout/getworkoutpoolassociationbysearch", ex ->
                reply("13_1_s", "Success", l.poolData(b, ex.requireUser(), ex.query.getOrDefault("searchValue", ""))));
        b.route("POST", "mobile/place/addplace", ex -> {
            ex.requireUser();
            JsonObject j = ex.json();
            String name = Backend.str(j, "poolName");
            String location = Backend.str(j, "location");
            if (name == null || name.trim().isEmpty() || location == null || location.isEmpty()) {
                return reply("0_2_f", "Please enter the facility's name and location.", null);
            }
            for (Pool p : l.pools) {
                if (p.name.equalsIgnoreCase(name.trim())) return reply("0_2_f", "PLACE_NAME_EXISTS_MESSAGE", null);
            }
            Pool p = l.addPool(name.trim(), location, intOf(j, "poolLength", 25), intOf(j, "poolUnits", 1));
            return reply("0_1_s", "Success", l.json(p));
        });
        b.route("POST", "mobile/manualactivity/uploadactivityfeedsjson", ex -> {
            User me = ex.requireUser();
            JsonObject j = ex.json();
            FeedRoutes feed = FeedRoutes.of(b);
            long id = (long) num(j, "workoutId", 0);
            FeedRoutes.Activity a;
            if (id > 0) {
                a = feed.activity(id);
                if (a == null || a.userId != me.id) return reply("15_2_f", "This activity can't be changed.", null);
            } else {
                if (num(j, "subsportTypeId", 0) <= 0) return reply("15_2_f", "Please choose the activity's sport.", null);
                if (num(j, "totaltime", 0) <= 0) return reply("15_2_f", "Please enter the activity's duration.", null);
                a = feed.addActivity(me);
                a.manualUpload = true;
            }
            if (j.has("sportTypeId")) a.sportTypeId = (int) num(j, "sportTypeId", 1);
            if (j.has("subsportTypeId")) a.subSportTypeId = (int) num(j, "subsportTypeId", 1);
            if (j.has("workoutTitle")) a.title = Backend.str(j, "workoutTitle");
            if (j.has("workoutDate")) a.date = (long) num(j, "workoutDate", a.date);
            if (j.has("totaltime")) a.duration = num(j, "totaltime", 0);
            if (j.has("rest")) a.restTime = num(j, "rest", 0);
            if (j.has("distanceByUnit")) a.distance = num(j, "distanceByUnit", 0);
            if (j.has("unitsId")) a.unitsId = (int) num(j, "unitsId", 1);
            if (j.has("perceivedeffort")) a.perceivedEffort = (int) num(j, "perceivedeffort", 0);
            if (j.has("note")) a.note = Backend.str(j, "note");
            if (j.has("workoutVisibility")) a.isPrivate = num(j, "workoutVisibility", 1) == 2;
            if (j.has("swimmingPoolId")) {
                Pool p = l.pool((int) num(j, "swimmingPoolId", 0));
                a.poolId = p == null ? 0 : p.id;
                a.placeName = p == null ? "" : p.name;
            }
            // A new activity's distance, in metres, counts toward the user's challenges.
            if (id <= 0) ChallengeRoutes.of(b).recordSwim(me.id, a.metres(), a.date);
            return reply("15_1_s", "Success", Map.of("id", a.workoutId));
        });
        b.route("POST", "mobile/manualactivity/delete", ex -> {
            User me = ex.requireUser();
            FeedRoutes feed = FeedRoutes.of(b);
            FeedRoutes.Activity a = feed.activity(Long.parseLong(ex.query.getOrDefault("workoutId", "0")));
            if (a == null || a.userId != me.id) return reply("0_2_f", "This activity can't be deleted.", null);
            feed.removeActivity(a.workoutId);
            return reply("0_1_s", "Success", null);
        });
        b.route("POST", "mobile/swim/addeditswimmanual", ex -> {
            User me = ex.requireUser();
            Map<String, String> q = ex.query;
            int distance = Integer.parseInt(q.getOrDefault("distance", "0"));
            int duration = Integer.parseInt(q.getOrDefault("duration", "0"));
            if (distance <= 0 || duration <= 0) return reply("28_9_f", "Please enter the swim's distance and duration.", null);
            FeedRoutes.Activity a = FeedRoutes.of(b).addActivity(me);
            a.manualUpload = true;
            a.title = q.getOrDefault("workoutTitle", "");
            a.date = Long.parseLong(q.getOrDefault("workoutDate", String.valueOf(a.date)));
            a.distance = distance;
            a.duration = duration;
            a.unitsId = Integer.parseInt(q.getOrDefault("unitsId", "1"));
            a.isPrivate = "2".equals(q.get("workoutVisibility"));
            Pool p = q.containsKey("swimmingPoolId") ? l.pool(Integer.parseInt(q.get("swimmingPoolId"))) : null;
            if (p != null) {
                a.poolId = p.id;
                a.placeName = p.name;
            }
            return reply("28_8_s", "Success", a.workoutId);
        });
        b.route("GET", "mobile/user/getuserpace", ex -> {
            User me = ex.requireUser();
            double distance = 0, duration = 0;
            for (FeedRoutes.Activity a : FeedRoutes.of(b).activitiesOf(me.id)) {
                if (a.subSportTypeId != 1) continue;
                distance += a.distance;
                duration += a.duration;
            }
            return reply("40_1_s", "Success", Map.of("pace", distance > 0 ? duration * 100 / distance : 0));
        });
    }

    /** Pool lists in the shape of the app's WorkoutData: the home pool, the pools swum lately, and matches of a search. */
    private Map<String, Object> poolData(Backend b, User me, String search) {
        List<Object> home = new ArrayList<>(), recent = new ArrayList<>(), other = new ArrayList<>();
        Pool homePool = me.poolId == null ? null : pool(me.poolId);
        if (homePool != null) home.add(json(homePool));
        List<Integer> seen = new ArrayList<>();
        for (FeedRoutes.Activity a : FeedRoutes.of(b).activitiesOf(me.id)) {
            Pool p = pool(a.poolId);
            if (p == null || seen.contains(p.id)) continue;
            seen.add(p.id);
            recent.add(json(p));
        }
        if (search != null) {
            String s = search.trim().toLowerCase(Locale.ROOT);
            for (Pool p : pools) {
                if (!s.isEmpty() && (p.name.toLowerCase(Locale.ROOT).contains(s) || p.location.toLowerCase(Locale.ROOT).contains(s))) {
                    other.add(json(p));
                }
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("homePools", home);
        m.put("recentlySwumPools", recent);
        m.put("otherPools", other);
        m.put("nearbyPools", List.of());
        return m;
    }

    private Map<String, Object> json(Pool p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("poolID", p.id);
        m.put("poolName", p.name);
        m.put("location", p.location);
        m.put("placeId", p.id);
        m.put("poolLength", p.length);
        m.put("unitsId", p.unitsId);
        return m;
    }

    private static double num(JsonObject j, String key, double otherwise) {
        JsonElement e = j.get(key);
        if (e == null || e.isJsonNull()) return otherwise;
        try {
            return e.getAsDouble();
        } catch (RuntimeException notANumber) {
            return otherwise;
        }
    }

    private static int intOf(JsonObject j, String key, int otherwise) {
        return (int) num(j, key, otherwise);
    }
}
