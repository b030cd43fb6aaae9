// Small working replacement of the app's REST server: pool, global and open-water leaderboards
// (area K), computed from the swims the backend holds: FeedRoutes' activities (who swam where, how
// far, when) and SwimRoutes' intervals (the lengths, for the fastest times). The pool boards' course
// lists, the open-water record types, and the leaderboard notifications (a swimmer who holds first
// place on a pool's fastest board) come from the same data. A club's boards count the swims of its
// active members (ClubRoutes' clubs).
package com.priladex.swimapp.backend;

import static com.priladex.swimapp.backend.Backend.GSON;
import static com.priladex.swimapp.backend.Backend.map;
import static com.priladex.swimapp.backend.Backend.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public final class LeaderboardRoutes {

    /** Leaderboard type 1 ranks total distance; the others the fastest time over a distance. */
    static final int DISTANCE = 1;
    /** Standard types (25 m, 50 m and 25 yd courses): their distance in the course's unit. */
    private static final int[][] STANDARD = {{2, 50}, {3, 100}, {4, 200}, {5, 400}, {6, 800}, {7, 1500}};
    /** Types of other courses: a multiple of the course length. */
    private static final int[][] NON_STANDARD = {{12, 2}, {14, 4}, {18, 8}};
    /** Open-water record types: id, metres, name. */
    private static final Object[][] RECORDS = {{1, 1000, "1 km"}, {2, 1609, "1 mile"}, {3, 5000, "5 km"}, {4, 10000, "10 km"}};
    private static final double YARD = 0.9144;

    private final Backend backend;

    private LeaderboardRoutes(Backend backend) {
        this.backend = backend;
    }

    /** One swimmer's entry on a board: the swimmer, the metric, and the swim it came from. */
    private static final class Entry {
        final User user;
        double metric;
        FeedRoutes.Activity swim;
        int span;

        Entry(User user) {
            this.user = user;
        }
    }

    static void install(Backend b) {
        LeaderboardRoutes l = new LeaderboardRoutes(b);
        b.route("POST", "mobile/leaderboard/getcourselistnew", ex -> {
            ex.requireUser();
            String place = ex.query.get("placeId");
            return ok(l.courses(place == null || place.isEmpty() ? 0 : Integer.parseInt(place), 0));
        });
        b.route("POST", "mobile/leaderboard/getcourselistclubnew", ex -> {
            ex.requireUser();
            return ok(l.courses(0, Integer.parseInt(ex.query.get("clubId"))));
        });
        b.route("POST", "mobile/leaderboard/getClubLeaderboardByCourseAndTypeNew", ex -> ok(l.board(ex.requireUser(), ex.json(), false)));
        b.route("POST", "mobile/openwater/searchleaderboardclub", ex -> ok(l.board(ex.requireUser(), ex.json(), true)));
        b.route("POST", "mobile/leaderboard/getLeaderboardByCourseAndTypeNew", ex -> ok(l.board(ex.requireUser(), ex.json(), false)));
        b.route("POST", "mobile/leaderboard/getLeaderboardByCourseAndTypeNewGlobal", ex -> ok(l.board(ex.requireUser(), ex.json(), false)));
        b.route("POST", "mobile/openwater/searchleaderboard", ex -> ok(l.board(ex.requireUser(), ex.json(), true)));
        b.route("POST", "mobile/leaderboard/getleaderboardglobalsummary", ex -> ok(l.summary(ex.requireUser(), ex.json())));
        b.route("POST", "mobile/openwater/getlistrecordtype", ex -> {
            ex.requireUser();
            List<Object> out = new ArrayList<>();
            for (Object[] r : RECORDS) {
                out.add(map("id", r[0], "recordtypeid", r[0], "distance", r[1], "unitid", 1, "distancebyunit", r[1],
                        "type", "DISTANCE", "recordtypename", r[2], "displayname", r[2], "recorddescription", r[2]));
            }
            return ok(out);
        });
    }

    static LeaderboardRoutes of(Backend b) {
        return new LeaderboardRoutes(b);
    }

    /** The answer shape these routes share: {statusCode, result}. */
    private static String ok(Object result) {
        return GSON.toJson(map("statusCode", 200, "result", result));
    }

    // ---- swims and courses ----

    private List<FeedRoutes.Activity> swims() {
        List<FeedRoutes.Activity> out = new ArrayList<>();
        for (User u : backend.users()) {
            for (FeedRoutes.Activity a : FeedRoutes.of(backend).activitiesOf(u.id)) {
                if (a.sportTypeId == 1 && (a.subSportTypeId == 1 || a.subSportTypeId == 2)) out.add(a);
            }
        }
        return out;
    }

    /** The pool length of a swim: its first length, else its pool's length, else 25. */
    private int poolLength(FeedRoutes.Activity a) {
        for (SwimRoutes.Interval i : SwimRoutes.of(backend).intervals(a.workoutId)) {
            if (!i.lengths.isEmpty()) return i.lengths.get(0).distance;
        }
        PoolRoutes.StoredPool p = PoolRoutes.pool(a.poolId);
        if (p != null && !p.length.startsWith("OTHER")) return Integer.parseInt(p.length.split(" ")[0]);
        return 25;
    }

    /** Course type ids: 1 (25 m), 2 (50 m) and 3 (25 yd) are standard; another is 1000 x unit + length. */
    private static int courseType(int length, int unit) {
        if (unit == 1 && length == 25) return 1;
        if (unit == 1 && length == 50) return 2;
        if (unit == 2 && length == 25) return 3;
        return 1000 * unit + length;
    }

    private int courseType(FeedRoutes.Activity a) {
        return courseType(poolLength(a), a.unitsId);
    }

    private static boolean standard(int courseType) {
        return courseType < 1000;
    }

    private static Map<String, Object> course(int courseType, int length, int unit) {
        String u = unit == 2 ? "y" : "m";
        List<Integer> types = new ArrayList<>();
        for (int[] t : standard(courseType) ? STANDARD : NON_STANDARD) types.add(t[0]);
        return map("courseTypeId", courseType, "unitId", unit, "distance", length, "isStandardCourse", standard(courseType),
                "courseNameFormat", length + u + " Course", "longCourseNameFormat", length + (unit == 2 ? " yards" : " metres"),
                "leaderboardTypeExistsOnCourse", types);
    }

    /** Whether a swimmer is an active member of a club (club 0: anyone). */
    private boolean inClub(int clubId, User u) {
        if (clubId <= 0) return true;
        ClubRoutes.Club c = ClubRoutes.of(backend).club(clubId);
        ClubRoutes.Member m = c == null ? null : c.member(u);
        return m != null && "ACTIVE".equals(m.status);
    }

    /**
     * getcourselistnew and getcourselistclubnew: the courses swum at a pool (0: anywhere) or by a
     * club's members, standard ones first, with the types.
     */
    private Map<String, Object> courses(int placeId, int clubId) {
        TreeMap<Integer, Map<String, Object>> found = new TreeMap<>();
        for (FeedRoutes.Activity a : swims()) {
            if (a.subSportTypeId != 1 || placeId > 0 && a.poolId != placeId || !inClub(clubId, user(a.userId))) continue;
            int length = poolLength(a);
            int type = courseType(length, a.unitsId);
            found.putIfAbsent(type, course(type, length, a.unitsId));
        }
        List<Object> standardTypes = new ArrayList<>(), otherTypes = new ArrayList<>();
        for (int[] t : STANDARD) standardTypes.add(map("leaderboardTypeId", t[0], "leaderboardType", String.valueOf(t[1]), "fillterType", "DISTANCE"));
        for (int[] t : NON_STANDARD) otherTypes.add(map("leaderboardTypeId", t[0], "leaderboardType", t[1] + "x", "fillterType", "MULTIPLIER", "multiplier", t[1]));
        Map<String, Object> props = map("placeCourseList", new ArrayList<>(found.values()), "standardLeaderboardType", standardTypes,
                "nonStandardLeaderboardType", otherTypes, "hasLeaderboardDistance", !found.isEmpty());
        PoolRoutes.StoredPool p = PoolRoutes.pool(placeId);
        if (p != null && !p.length.startsWith("OTHER")) {
            props.put("poolLengthByUnit", Integer.parseInt(p.length.split(" ")[0]));
            props.put("unitsId", p.length.endsWith("YARDS") ? 2 : 1);
        }
        return map("id", placeId, "type", "LEADERBOARD", "extendProp", props);
    }

    // ---- boards ----

    private static int intOf(JsonObject f, String key, int otherwise) {
        String v = str(f, key);
        return v == null || v.isEmpty() ? otherwise : (int) Double.parseDouble(v);
    }

    private static List<String> strings(JsonObject f, String key) {
        JsonElement e = f.get(key);
        List<String> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) for (JsonElement x : (JsonArray) e) out.add(x.getAsString());
        return out;
    }

    /** Whether the filter's swimmer criteria (gender, age, swimmer type) take this swimmer in. */
    private static boolean takes(JsonObject f, User u) {
        List<String> genders = strings(f, "gender"), types = strings(f, "swimmerType");
        if (genders.size() == 1 && !genders.get(0).equals(u.gender)) return false;
        if (!types.isEmpty() && !types.contains("1") && (u.swimmerTypeId == null || !types.contains(String.valueOf(u.swimmerTypeId)))) {
            return false;
        }
        int ageStart = intOf(f, "ageStart", 0), ageEnd = intOf(f, "ageEnd", 0);
        if (ageStart == 0 && ageEnd == 0) return true;
        if (u.birthdate == null) return false;
        long age = (System.currentTimeMillis() - u.birthdate) / (365L * 24 * 3600 * 1000);
        return age >= ageStart && age <= ageEnd;
    }

    /** The swims a board counts: sport (1 pool, 2 open water, 0 both), place and date range. */
    private List<FeedRoutes.Activity> counted(JsonObject f, boolean openWater) {
        int sport = openWater ? 2 : intOf(f, "sportsubtypeid", 1), place = intOf(f, "placeID", 0);
        String from = str(f, "fromDate"), to = str(f, "toDate");
        List<FeedRoutes.Activity> out = new ArrayList<>();
        for (FeedRoutes.Activity a : swims()) {
            if (sport != 0 && a.subSportTypeId != sport || place > 0 && a.poolId != place) continue;
            if (from != null && a.date < Long.parseLong(from) || to != null && a.date > Long.parseLong(to)) continue;
            out.add(a);
        }
        return out;
    }

    private User user(int id) {
        for (User u : backend.users()) if (u.id == id) return u;
        return null;
    }

    private static double metres(FeedRoutes.Activity a) {
        return a.unitsId == 2 ? a.distance * YARD : a.distance;
    }

    /**
     * The fastest time (seconds) and its interval index over a distance in one swim: the quickest run
     * of consecutive lengths of one interval that adds up to it; a swim without lengths counts whole
     * when it is that long. Null: the swim holds no such run.
     */
    private double[] fastest(FeedRoutes.Activity a, int distance) {
        double[] best = null;
        List<SwimRoutes.Interval> intervals = SwimRoutes.of(backend).intervals(a.workoutId);
        if (intervals.isEmpty() && a.distance == distance && a.duration > 0) return new double[]{a.duration, 0};
        for (int n = 0; n < intervals.size(); n++) {
            List<SwimRoutes.Length> lengths = intervals.get(n).lengths;
            for (int i = 0; i < lengths.size(); i++) {
                int d = 0;
                double t = 0;
                for (int j = i; j < lengths.size() && d < distance; j++) {
                    d += lengths.get(j).distance;
                    t += lengths.get(j).time;
                }
                if (d == distance && (best == null || t < best[0])) best = new double[]{t, n};
            }
        }
        return best;
    }

    /** The distance of a fastest type on a course (0: the type is not one of that course). */
    private static int typeDistance(int type, int courseType, int length) {
        for (int[] t : standard(courseType) ? STANDARD : NON_STANDARD) {
            if (t[0] == type) return standard(courseType) ? t[1] : t[1] * length;
        }
        return 0;
    }

    /** The ranked entries of a board, best first. */
    private List<Entry> ranking(JsonObject f, boolean openWater) {
        int type = intOf(f, "leaderboardType", DISTANCE), course = intOf(f, "courseType", 0);
        boolean distanceBoard = type == DISTANCE;
        Map<Integer, Entry> best = new LinkedHashMap<>();
        for (FeedRoutes.Activity a : counted(f, openWater)) {
            User u = user(a.userId);
            if (u == null || !takes(f, u) || !inClub(intOf(f, "clubID", 0), u)) continue;
            Entry e = best.computeIfAbsent(u.id, k -> new Entry(u));
            if (distanceBoard) {
                e.metric += metres(a);
                if (e.swim == null || a.date > e.swim.date) e.swim = a;
                continue;
            }
            double time, span = 0;
            if (openWater) {
                // An open-water record: the swim's pace over the record's distance, for swims at least that long.
                int record = (int) RECORDS[Math.max(0, Math.min(RECORDS.length, intOf(f, "recordtypeid", 1)) - 1)][1];
                if (metres(a) < record || a.duration <= 0) continue;
                time = a.duration * record / metres(a);
            } else {
                int length = poolLength(a);
                if (courseType(length, a.unitsId) != course) continue;
                double[] found = fastest(a, typeDistance(type, course, length));
                if (found == null) continue;
                time = found[0];
                span = found[1];
            }
            if (e.swim == null || time < e.metric) {
                e.metric = time;
                e.swim = a;
                e.span = (int) span;
            }
        }
        List<Entry> out = new ArrayList<>();
        for (Entry e : best.values()) if (e.swim != null) out.add(e);
        Comparator<Entry> order = Comparator.comparingDouble(e -> e.metric);
        out.sort(distanceBoard ? order.reversed() : order);
        return out;
    }

    static String ordinal(int n) {
        int tens = n % 100, ones = n % 10;
        String s = tens >= 11 && tens <= 13 ? "th" : ones == 1 ? "st" : ones == 2 ? "nd" : ones == 3 ? "rd" : "th";
        return n + s;
    }

    private static String metricText(double metric, boolean distanceBoard) {
        if (distanceBoard) return String.format(Locale.US, "%,d m", Math.round(metric));
        int hundredths = (int) Math.round(metric * 100);
        return String.format(Locale.US, "%d:%02d.%02d", hundredths / 6000, hundredths / 100 % 60, hundredths % 100);
    }

    private static Map<String, Object> row(Entry e, int rank, int type) {
        boolean distanceBoard = type == DISTANCE;
        String metric = metricText(e.metric, distanceBoard);
        PoolRoutes.StoredPool p = PoolRoutes.pool(e.swim.poolId);
        Map<String, Object> r = map("leaderboardId", distanceBoard ? e.user.id : e.swim.workoutId, "userId", e.user.id, "rank", rank,
                "rankFormat", ordinal(rank), "firstName", e.user.firstName, "lastName", e.user.lastName, "fullName", e.user.fullName(),
                "linkAvatar", e.user.avatarUrl == null ? "" : e.user.avatarUrl, "userVisibility", "0",
                "locationFormat", p != null ? p.name : e.user.location == null ? "" : e.user.location,
                "metric", e.metric, "metricFormat", metric, "metricFormat100k", metric, "rawMetricFormat", metric, "metricFormatRound", metric,
                "sourceType", e.swim.manualUpload ? "MANUAL" : "DEVICE", "leaderboardTypeID", type);
        if (!distanceBoard) {
            r.put("workoutId", e.swim.workoutId);
            r.put("spanId", e.span);
            r.put("workoutDate", e.swim.date);
            r.put("placeId", e.swim.poolId);
        }
        return r;
    }

    /** A board page: {info: [{rankList, totals, the user's position and metric}]}. */
    private Map<String, Object> board(User me, JsonObject f, boolean openWater) {
        int type = intOf(f, "leaderboardType", DISTANCE);
        int size = Math.max(1, intOf(f, "pageSize", 20)), page = Math.max(1, intOf(f, "page", 1));
        List<Entry> ranked = ranking(f, openWater);
        List<Object> rows = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(ranked.size(), page * size); i++) rows.add(row(ranked.get(i), i + 1, type));
        Map<String, Object> info = totals(me, ranked, type);
        info.put("leaderboardTypeID", type);
        info.put("pageIndex", page);
        info.put("pageSize", size);
        info.put("totalRows", ranked.size());
        info.put("rankList", rows);
        return map("info", List.of(info));
    }

    private static Map<String, Object> totals(User me, List<Entry> ranked, int type) {
        double total = 0;
        int position = 0;
        Entry mine = null;
        for (int i = 0; i < ranked.size(); i++) {
            if (ranked.get(i).user.id == me.id) {
                position = i + 1;
                mine = ranked.get(i);
            }
        }
        for (Entry e : ranked) total += type == DISTANCE ? e.metric : metres(e.swim);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("totalSwimmers", ranked.size());
        info.put("totalSwimmersFormat", String.valueOf(ranked.size()));
        info.put("totalDistancesFormat", String.format(Locale.US, "%,d", Math.round(total)));
        info.put("totalDistancesFormatUnit", "m");
        info.put("userPositionFormat", position == 0 ? "-" : ordinal(position));
        String metric = mine == null ? "-" : metricText(mine.metric, type == DISTANCE);
        info.put("metricFormat", metric);
        info.put("userBestMetricFormat", metric);
        return info;
    }

    /** getleaderboardglobalsummary: every swimmer's distance on the board's terms, with the user's place. */
    private Map<String, Object> summary(User me, JsonObject f) {
        JsonObject distance = f.deepCopy();
        distance.addProperty("leaderboardType", DISTANCE);
        List<Entry> ranked = ranking(distance, false);
        Map<String, Object> info = totals(me, ranked, DISTANCE);
        info.put("leaderboardTypeID", intOf(f, "leaderboardType", DISTANCE));
        if (intOf(f, "leaderboardType", DISTANCE) != DISTANCE) {
            // On a fastest board the position and best time are those of that board.
            Map<String, Object> fastest = totals(me, ranking(f, false), intOf(f, "leaderboardType", DISTANCE));
            info.put("userPositionFormat", fastest.get("userPositionFormat"));
            info.put("userBestMetricFormat", fastest.get("userBestMetricFormat"));
        }
        return info;
    }

    /**
     * Leaderboard notifications for the swimmer: one for each pool fastest board (course and type)
     * the swimmer leads, dated by the leading swim. Fields as the notification list reads them.
     */
    List<Map<String, Object>> notifications(User me) {
        List<Map<String, Object>> out = new ArrayList<>();
        Map<String, Boolean> seen = new LinkedHashMap<>();
        for (FeedRoutes.Activity a : FeedRoutes.of(backend).activitiesOf(me.id)) {
            if (a.sportTypeId != 1 || a.subSportTypeId != 1 || a.poolId == 0) continue;
            int length = poolLength(a), course = courseType(length, a.unitsId);
            for (int[] t : standard(course) ? STANDARD : NON_STANDARD) {
                if (seen.put(a.poolId + "/" + course + "/" + t[0], true) != null) continue;
                JsonObject f = new JsonObject();
                f.addProperty("placeID", a.poolId);
                f.addProperty("courseType", course);
                f.addProperty("leaderboardType", t[0]);
                List<Entry> ranked = ranking(f, false);
                if (ranked.isEmpty() || ranked.get(0).user.id != me.id) continue;
                Entry lead = ranked.get(0);
                PoolRoutes.StoredPool p = PoolRoutes.pool(a.poolId);
                String text = "You are 1st in the " + typeDistance(t[0], course, length) + (a.unitsId == 2 ? "y" : "m")
                        + " at " + (p == null ? "your pool" : p.name) + ".";
                Map<String, Object> n = SwimmerRoutes.notification(9_000_000_000L + lead.swim.workoutId * 100 + t[0], 1, me, lead.swim.date, text);
                n.put("leaderboardTypeId", t[0]);
                n.put("placeId", a.poolId);
                n.put("courseTypeId", course);
                out.add(n);
            }
        }
        return out;
    }
}
