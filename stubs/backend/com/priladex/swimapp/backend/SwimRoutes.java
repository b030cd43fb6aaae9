// Small working replacement of the app's REST server: a pool swim's intervals and lengths (area D).
// The swims themselves are FeedRoutes' activities; this keeps, per activity (its workoutId), the
// intervals the swimmer swam, serves them as the swim detail's chart, takes the edited intervals
// back, and deletes a swim from the activity store.
package com.priladex.swimapp.backend;

import static com.priladex.swimapp.backend.Backend.reply;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SwimRoutes {

    /** One length: its distance (in the activity's unit), time in seconds, stroke type id and strokes. */
    public static final class Length {
        public final int distance;
        public final double time;
        public final int strokeType;
        public final int strokeCount;
        public final int heartRate;

        public Length(int distance, double time, int strokeType, int strokeCount, int heartRate) {
            this.distance = distance;
            this.time = time;
            this.strokeType = strokeType;
            this.strokeCount = strokeCount;
            this.heartRate = heartRate;
        }
    }

    /** One interval: its lengths and the rest taken after it (seconds). */
    public static final class Interval {
        public final List<Length> lengths = new ArrayList<>();
        public double rest;

        public int distance() {
            int d = 0;
            for (Length l : lengths) d += l.distance;
            return d;
        }

        public double time() {
            double t = 0;
            for (Length l : lengths) t += l.time;
            return t;
        }
    }

    private static final int REST = 10, MIXED = 5;
    private static final Map<Backend, SwimRoutes> ALL = new ConcurrentHashMap<>();

    private final FeedRoutes feed;
    private final Map<Long, List<Interval>> intervals = new ConcurrentHashMap<>();

    private SwimRoutes(FeedRoutes feed) {
        this.feed = feed;
    }

    public static SwimRoutes of(Backend b) {
        return ALL.get(b);
    }

    /** The intervals of a swim, in order (empty for none). */
    public List<Interval> intervals(long workoutId) {
        return intervals.computeIfAbsent(workoutId, k -> new CopyOnWriteArrayList<>());
    }

    /**
     * Adds an interval of equal lengths to a swim, with a rest after it, and brings the activity's
     * totals up to date.
     */
    public Interval addInterval(FeedRoutes.Activity a, int lengths, int lengthDistance, double lengthTime,
                                int strokeType, int strokes, double restAfter) {
        Interval i = new Interval();
        for (int n = 0; n < lengths; n++) i.lengths.add(new Length(lengthDistance, lengthTime, strokeType, strokes, 0));
        i.rest = restAfter;
        intervals(a.workoutId).add(i);
        updateTotals(a);
        return i;
    }

    private void updateTotals(FeedRoutes.Activity a) {
        double time = 0, rest = 0, distance = 0;
        for (Interval i : intervals(a.workoutId)) {
            distance += i.distance();
            time += i.time() + i.rest;
            rest += i.rest;
        }
        a.distance = distance;
        a.duration = time;
        a.restTime = rest;
    }

    static void install(Backend b) {
        SwimRoutes s = new SwimRoutes(FeedRoutes.of(b));
        ALL.put(b, s);
        b.route("GET", "mobile/swim/chartswimdetail", ex -> {
            User me = ex.requireUser();
            FeedRoutes.Activity a = s.feed.activity(Long.parseLong(ex.query.get("workoutId")));
            if (a == null) return reply("0_9_f", "This workout was deleted.", null);
            if (a.isPrivate && a.userId != me.id) return reply("20_4_f", "This content is not available.", null);
            return reply("0_1_s", "Success", s.chart(a));
        });
        b.route("GET", "mobile/swim/getswimdetailoverview", ex -> {
            ex.requireUser();
            FeedRoutes.Activity a = s.feed.activity(Long.parseLong(ex.query.get("workoutId")));
            if (a == null) return reply("0_9_f", "This workout was deleted.", null);
            Map<String, Object> workout = new LinkedHashMap<>();
            workout.put("id", a.workoutId);
            workout.put("name", a.title);
            workout.put("distance", a.distance);
            workout.put("duration", a.duration);
            workout.put("pace", a.pace());
            workout.put("date", a.date);
            workout.put("links", Map.of("swimCourseType", Map.of("distance", s.poolLength(a), "unitId", a.unitsId)));
            Map<String, Object> links = new LinkedHashMap<>();
            links.put("workout", workout);
            links.put("place", Map.of("id", a.poolId));
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("workoutDate", a.date);
            f.put("links", links);
            Map<String, Object> profile = new LinkedHashMap<>();
            profile.put("id", a.userId);
            profile.put("links", Map.of("feed", f));
            return reply("28_1_s", "Success", profile);
        });
        b.route("POST", "mobile/swim/editswim", ex -> {
            User me = ex.requireUser();
            JsonObject body = ex.json();
            FeedRoutes.Activity a = s.feed.activity(body.get("workoutId").getAsLong());
            if (a == null) return reply("0_9_f", "This workout was deleted.", null);
            if (a.userId != me.id) return reply("28_9_f", "Only the swimmer can edit this swim.", null);
            List<Interval> list = new ArrayList<>();
            for (JsonElement e : body.getAsJsonArray("intervals")) {
                JsonObject o = e.getAsJsonObject();
                if (o.has("isRest") && o.get("isRest").getAsBoolean()) {
                    if (!list.isEmpty()) list.get(list.size() - 1).rest = o.get("duration").getAsDouble();
                    continue;
                }
                Interval i = new Interval();
                for (JsonElement le : o.getAsJsonArray("lengths")) {
                    JsonObject l = le.getAsJsonObject();
                    i.lengths.add(new Length(l.get("distance").getAsInt(), l.get("duration").getAsDouble(),
                            l.get("strokeType").getAsInt(), l.get("strokeCount").getAsInt(), l.get("heartRate").getAsInt()));
                }
                if (!i.lengths.isEmpty()) list.add(i);
            }
            if (list.isEmpty()) return reply("28_9_f", "A swim needs at least one length.", null);
            List<Interval> stored = s.intervals(a.workoutId);
            stored.clear();
            stored.addAll(list);
            s.updateTotals(a);
            return reply("28_8_s", "Success", null);
        });
        b.route("POST", "mobile/swim/deleteswim", ex -> {
            User me = ex.requireUser();
            long id = Long.parseLong(ex.query.get("workoutId"));
            FeedRoutes.Activity a = s.feed.activity(id);
            if (a == null) return reply("0_9_f", "This workout was deleted.", null);
            if (a.userId != me.id) return reply("0_2_f", "Only the swimmer can delete this swim.", null);
            s.feed.removeActivity(id);
            s.intervals.remove(id);
            return reply("0_1_s", "Success", null);
        });
    }

    int poolLength(FeedRoutes.Activity a) {
        for (Interval i : intervals(a.workoutId)) if (!i.lengths.isEmpty()) return i.lengths.get(0).distance;
        return a.unitsId == 2 ? 25 : 50;
    }

    /** The intervals in the shape of the app's SetDetail list (lengths and rests inside). */
    private List<Object> chart(FeedRoutes.Activity a) {
        String unit = a.unitsId == 2 ? "y" : "m";
        List<Object> out = new ArrayList<>();
        double elapsed = 0;
        int index = 0;
        long id = a.workoutId * 1000;
        for (Interval i : intervals(a.workoutId)) {
            Map<String, Object> set = lap(++id, "INTERVAL", i.distance(), i.time(), unit, a.unitsId);
            set.put("index", ++index);
            set.put("spanId", (int) id);
            set.put("startTime", (int) elapsed);
            List<Object> lengths = new ArrayList<>();
            int strokes = 0, stroke = -1, swolf = 0, hr = 0;
            for (Length l : i.lengths) {
                elapsed += l.time;
                Map<String, Object> m = lap(++id, "LENGTH", l.distance, l.time, unit, a.unitsId);
                m.put("elapsedTime", elapsed);
                m.put("strokeTypeId", l.strokeType);
                m.put("strokeCount", l.strokeCount);
                m.put("strokeRate", rate(l.strokeCount, l.time));
                m.put("swolf", (int) Math.round(l.strokeCount + l.time));
                m.put("rateText", String.valueOf(Math.round(l.strokeCount + l.time)));
                if (l.heartRate > 0) m.put("heartRate", l.heartRate);
                lengths.add(m);
                strokes += l.strokeCount;
                swolf += (int) Math.round(l.strokeCount + l.time);
                hr = Math.max(hr, l.heartRate);
                stroke = stroke == -1 || stroke == l.strokeType ? l.strokeType : MIXED;
            }
            int n = Math.max(1, i.lengths.size());
            set.put("elapsedTime", elapsed);
            set.put("strokeTypeId", stroke);
            set.put("strokeCount", strokes / n);
            set.put("strokesPerLength", strokes / n);
            set.put("strokeRate", rate(strokes, i.time()));
            set.put("swolf", swolf / n);
            set.put("rateText", String.valueOf(swolf / n));
            set.put("totalTime", elapsed);
            set.put("totalDistance", i.distance());
            if (hr > 0) set.put("heartRate", hr);
            set.put("lstLengths", lengths);
            List<Object> rests = new ArrayList<>();
            if (i.rest > 0) {
                elapsed += i.rest;
                Map<String, Object> r = lap(++id, "REST", 0, i.rest, unit, a.unitsId);
                r.put("strokeTypeId", REST);
                rests.add(r);
            }
            set.put("lstRests", rests);
            out.add(set);
        }
        return out;
    }

    private static Map<String, Object> lap(long id, String type, int distance, double time, String unit, int unitId) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("type", type);
        m.put("distance", distance);
        m.put("time", time);
        m.put("unit", unit);
        m.put("unitId", unitId);
        m.put("pace", distance > 0 ? time * 100 / distance : 0);
        return m;
    }

    private static int rate(int strokes, double time) {
        return time > 0 ? (int) Math.round(strokes / time * 60) : 0;
    }
}
