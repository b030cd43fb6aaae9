// Small working replacement of the app's REST server: the Progress tab (area L). The swimmer's
// totals, the chart by swim, day, week, month or year and the personal records are computed from
// the activities FeedRoutes holds (a pool swim's intervals and pool length from SwimRoutes); it keeps
// each user's goals and tracks them against the same activities.
package com.priladex.swimapp.backend;

import static com.priladex.swimapp.backend.Backend.map;
import static com.priladex.swimapp.backend.Backend.reply;

import com.google.gson.JsonObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class ProgressRoutes {

    /** A user's goal for one sub sport (1 pool, 2 open water) and frequency: a distance in unitId or a time in seconds. */
    public static final class Goal {
        public final long id;
        public final int userId;
        public volatile int subSport = 1;
        public volatile String frequency = "WEEKLY";
        public volatile int typeId = DISTANCE;
        public volatile double distance;
        public volatile int unitId = 1;
        public volatile double time;
        public final long created = System.currentTimeMillis();
        public volatile long modified = created;

        Goal(long id, int userId) {
            this.id = id;
            this.userId = userId;
        }
    }

    private static final int DISTANCE = 1, TIME = 2;
    private static final String[] SHORT = {"m", "m", "y", "km", "mi"};
    private static final String[] STROKES = {"Free", "Back", "Breast", "Fly", "Drill"};
    private static final Map<Backend, ProgressRoutes> ALL = new ConcurrentHashMap<>();

    private final FeedRoutes feed;
    private final SwimRoutes swims;
    private final List<Goal> goals = new CopyOnWriteArrayList<>();
    private final AtomicLong nextId = new AtomicLong(7001);

    private ProgressRoutes(Backend b) {
        feed = FeedRoutes.of(b);
        swims = SwimRoutes.of(b);
    }

    public static ProgressRoutes of(Backend b) {
        return ALL.get(b);
    }

    /** Records a goal of a user (a weekly pool distance goal until the caller fills in its fields). */
    public Goal addGoal(User owner) {
        Goal g = new Goal(nextId.getAndIncrement(), owner.id);
        goals.add(g);
        return g;
    }

    public void removeGoal(long id) {
        goals.removeIf(g -> g.id == id);
    }

    public List<Goal> goalsOf(int userId) {
        List<Goal> out = new ArrayList<>();
        for (Goal g : goals) if (g.userId == userId) out.add(g);
        return out;
    }

    static void install(Backend b) {
        ProgressRoutes p = new ProgressRoutes(b);
        ALL.put(b, p);
        b.route("GET", "mobile/user/detail/summary", ex -> reply("21_10_s", "Success", p.summary(ex.requireUser())));
        b.route("GET", "mobile/report/getsumarychartworkoutgroupbydate", ex -> {
            User me = ex.requireUser();
            return reply("0_1_s", "Success", p.chartSummary(me, ex.query));
        });
        b.route("POST", "mobile/report/getchartworkoutgroupbydate", ex -> {
            User me = ex.requireUser();
            return reply("0_1_s", "Success", map("links", map("listdata", p.chart(me, ex.query))));
        });
        b.route("GET", "mobile/leaderboard/getmypersonalrecord", ex -> {
            User me = ex.requireUser();
            String stroke = ex.query.get("stroketypeid");
            return records(p.poolRecords(me, Integer.parseInt(ex.query.getOrDefault("coursetypeid", "0")),
                    stroke == null ? -1 : Integer.parseInt(stroke)));
        });
        b.route("GET", "mobile/leaderboard/openwater/getmypersonalrecord", ex -> records(p.openWaterRecords(ex.requireUser())));
        b.route("GET", "mobile/usergoals/searchusergoals", ex -> {
            User me = ex.requireUser();
            String sub = ex.query.get("listsportsubtypeid");
            List<Object> out = new ArrayList<>();
            for (Goal g : p.goalsOf(me.id)) if (sub == null || sub.equals(String.valueOf(g.subSport))) out.add(p.json(g));
            return reply("0_1_s", "Success", out);
        });
        b.route("POST", "mobile/usergoals/addeditusergoals", ex -> p.save(ex.requireUser(), ex.json()));
        b.route("POST", "mobile/usergoals/delete", ex -> {
            User me = ex.requireUser();
            long id = Long.parseLong(ex.query.getOrDefault("usergoalid", "0"));
            boolean removed = p.goals.removeIf(g -> g.id == id && g.userId == me.id);
            return removed ? reply("0_1_s", "Success", true) : reply("0_2_f", "This goal no longer exists.", false);
        });
    }

    private static String records(List<Object> list) {
        return Backend.GSON.toJson(map("statusCode", 200, "result", map("extendProp", map("listPersonalRecordInfo", list))));
    }

    // ---- activities ----

    private List<FeedRoutes.Activity> swimsOf(User u, int subSport) {
        List<FeedRoutes.Activity> out = new ArrayList<>();
        for (FeedRoutes.Activity a : feed.activitiesOf(u.id)) {
            if (a.sportTypeId == 1 && (subSport < 0 || a.subSportTypeId == subSport)) out.add(a);
        }
        return out;
    }

    /** The pool course a swim was swum in: unit id * 1000 + pool length. */
    private int course(FeedRoutes.Activity a) {
        return a.unitsId * 1000 + swims.poolLength(a);
    }

    // ---- summary and chart ----

    private Map<String, Object> summary(User u) {
        double distance = 0, duration = 0, active = 0;
        List<FeedRoutes.Activity> all = swimsOf(u, -1);
        Map<Integer, Object> courses = new TreeMap<>();
        int prefer = 0;
        for (FeedRoutes.Activity a : all) {
            distance += a.metres();
            duration += a.duration;
            active += a.duration - a.restTime;
            if (a.subSportTypeId != 1) continue;
            int c = course(a);
            if (prefer == 0) prefer = c;
            courses.put(c, map("id", c, "distance", c % 1000, "unitId", c / 1000,
                    "links", map("unit", map("id", c / 1000, "name", c / 1000 == 2 ? "Yards" : "Meters"))));
        }
        Map<String, Object> stats = new LinkedHashMap<>();
        stats.put("totalWorkouts", all.size());
        stats.put("totalDistance", distance);
        stats.put("totalDuration", duration);
        stats.put("totaltimeactive", active);
        stats.put("unit", "m");
        stats.put("preferCourseId", prefer);
        stats.put("listWSSwimCourseType", new ArrayList<>(courses.values()));
        return map("id", u.id, "firstName", u.firstName, "lastName", u.lastName, "unitid", 1,
                "extendProp", map("userProfileChartSummaryModel", stats));
    }

    /** The calendar of a time zone set to the start of the period (DAY, WEEK from Monday, MONTH, YEAR) holding time. */
    private static Calendar periodStart(long time, String period, TimeZone tz) {
        Calendar c = Calendar.getInstance(tz, Locale.US);
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if ("WEEK".equals(period)) c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        if ("MONTH".equals(period) || "YEAR".equals(period)) c.set(Calendar.DAY_OF_MONTH, 1);
        if ("YEAR".equals(period)) c.set(Calendar.MONTH, Calendar.JANUARY);
        return c;
    }

    private static void next(Calendar c, String period) {
        c.add("WEEK".equals(period) ? Calendar.WEEK_OF_YEAR : "MONTH".equals(period) ? Calendar.MONTH
                : "YEAR".equals(period) ? Calendar.YEAR : Calendar.DAY_OF_MONTH, 1);
    }

    /** One bar: distance (data2, m), duration (data3) and active time (data4) of the activities in it. */
    private static Map<String, Object> point(Calendar start, List<FeedRoutes.Activity> in) {
        double distance = 0, duration = 0, active = 0;
        List<Long> ids = new ArrayList<>();
        for (FeedRoutes.Activity a : in) {
            distance += a.metres();
            duration += a.duration;
            active += a.duration - a.restTime;
            ids.add(a.workoutId);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("dayIndex", start.get(Calendar.DAY_OF_MONTH));
        m.put("monthIndex", start.get(Calendar.MONTH) + 1);
        m.put("yearIndex", start.get(Calendar.YEAR));
        m.put("workoutDate", in.size() == 1 ? in.get(0).date : start.getTimeInMillis());
        m.put("data2", distance);
        m.put("data3", duration);
        m.put("data4", active);
        m.put("unitid", 1);
        m.put("workoutIdList", ids);
        return m;
    }

    /** The bars: a swim's own (newest first, before todate, pageSize of them) or every period from fromdate to todate, oldest first. */
    private List<Object> chart(User u, Map<String, String> q) {
        String period = q.getOrDefault("enumchart", "SWIM");
        TimeZone tz = TimeZone.getTimeZone(q.getOrDefault("timeZoneID", TimeZone.getDefault().getID()));
        List<FeedRoutes.Activity> list = swimsOf(u, Integer.parseInt(q.getOrDefault("sportsubtypeid", "1")));
        long to = Long.parseLong(q.getOrDefault("todate", String.valueOf(Long.MAX_VALUE)));
        List<Object> out = new ArrayList<>();
        if ("SWIM".equals(period)) {
            int size = Integer.parseInt(q.getOrDefault("pageSize", "20"));
            for (FeedRoutes.Activity a : list) {
                if (a.date < to && out.size() < size) out.add(point(periodStart(a.date, "DAY", tz), List.of(a)));
            }
            return out;
        }
        long from = Long.parseLong(q.getOrDefault("fromdate", "0"));
        for (Calendar c = periodStart(from, period, tz); c.getTimeInMillis() <= to; next(c, period)) {
            long start = c.getTimeInMillis();
            Calendar end = (Calendar) c.clone();
            next(end, period);
            List<FeedRoutes.Activity> in = new ArrayList<>();
            for (FeedRoutes.Activity a : list) if (a.date >= start && a.date < end.getTimeInMillis()) in.add(0, a);
            out.add(point(c, in));
        }
        return out;
    }

    /** The swim count, first and last dates, and the largest bar (distance, duration, pace) for a period. */
    private Map<String, Object> chartSummary(User u, Map<String, String> q) {
        String period = q.getOrDefault("enumchart", "SWIM");
        TimeZone tz = TimeZone.getTimeZone(q.getOrDefault("timeZoneID", TimeZone.getDefault().getID()));
        List<FeedRoutes.Activity> list = swimsOf(u, Integer.parseInt(q.getOrDefault("sportsubtypeid", "1")));
        Map<Object, List<FeedRoutes.Activity>> bars = new LinkedHashMap<>();
        long min = 0, max = 0;
        for (FeedRoutes.Activity a : list) {
            Object key = "SWIM".equals(period) ? (Object) a.workoutId : periodStart(a.date, period, tz).getTimeInMillis();
            bars.computeIfAbsent(key, k -> new ArrayList<>()).add(a);
            min = min == 0 ? a.date : Math.min(min, a.date);
            max = Math.max(max, a.date);
        }
        double distance = 0, duration = 0, pace = 0;
        for (List<FeedRoutes.Activity> in : bars.values()) {
            double d = 0, t = 0, active = 0;
            for (FeedRoutes.Activity a : in) {
                d += a.metres();
                t += a.duration;
                active += a.duration - a.restTime;
            }
            distance = Math.max(distance, d);
            duration = Math.max(duration, t);
            if (d > 0) pace = Math.max(pace, active * 100 / d);
        }
        return map("id", u.id, "totalworkout", list.size(), "minworkoutDate", min, "maxworkoutDate", max,
                "extendProp", map("maxData", map("data3", distance, "data4", duration, "data5", pace)));
    }

    // ---- personal records ----

    private static final DecimalFormat NUMBER = new DecimalFormat("#,##0.##", DecimalFormatSymbols.getInstance(Locale.US));

    /** Seconds as m:ss.ss, or ss.ss under a minute. */
    private static String clock(double seconds) {
        long hundredths = Math.round(seconds * 100);
        long m = hundredths / 6000;
        String s = String.format(Locale.US, "%05.2f", (hundredths % 6000) / 100.0);
        return m > 0 ? m + ":" + s : s;
    }

    private static Map<String, Object> record(String title, double metric, String format, int unit, FeedRoutes.Activity a, long spanId) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("title", title);
        m.put("metric", metric);
        m.put("formatMetric", format);
        m.put("unit", unit);
        m.put("workoutID", a.workoutId);
        m.put("spanID", spanId);
        m.put("date", a.date);
        m.put("workoutdate", a.date);
        return m;
    }

    /**
     * A course's records: without a stroke the longest and fastest swims, then the fastest interval
     * of each distance (of that stroke only when one is given).
     */
    private List<Object> poolRecords(User u, int courseId, int stroke) {
        List<Object> out = new ArrayList<>();
        FeedRoutes.Activity longest = null, fastest = null;
        Map<Integer, Object[]> best = new TreeMap<>();
        for (FeedRoutes.Activity a : swimsOf(u, 1)) {
            if (course(a) != courseId) continue;
            if (longest == null || a.distance > longest.distance) longest = a;
            if (a.distance > 0 && (fastest == null || pace(a) < pace(fastest))) fastest = a;
            long span = a.workoutId * 1000;
            for (SwimRoutes.Interval i : swims.intervals(a.workoutId)) {
                long id = ++span; // numbered as SwimRoutes numbers the chart's spans: the interval, its lengths, its rest
                span += i.lengths.size() + (i.rest > 0 ? 1 : 0);
                boolean all = true;
                for (SwimRoutes.Length l : i.lengths) all &= stroke < 0 || l.strokeType == stroke;
                Object[] b = best.get(i.distance());
                if (all && i.distance() > 0 && (b == null || i.time() < (double) b[0])) best.put(i.distance(), new Object[] {i.time(), a, id});
            }
        }
        int unit = courseId / 1000;
        if (stroke < 0 && longest != null) {
            out.add(record("Longest Swim", longest.distance, NUMBER.format(longest.distance), unit, longest, 0));
            out.add(record("Fastest Swim", pace(fastest), clock(pace(fastest)), unit, fastest, 0));
        }
        String name = stroke >= 0 && stroke < STROKES.length ? " " + STROKES[stroke] : "";
        for (Map.Entry<Integer, Object[]> e : best.entrySet()) {
            Object[] b = e.getValue();
            out.add(record("Fastest " + e.getKey() + SHORT[unit] + name, (double) b[0], clock((double) b[0]), unit,
                    (FeedRoutes.Activity) b[1], (long) b[2]));
        }
        return out;
    }

    /** Seconds of active time per 100 of the activity's unit. */
    private static double pace(FeedRoutes.Activity a) {
        return a.distance > 0 ? (a.duration - a.restTime) * 100 / a.distance : 0;
    }

    /** The longest open-water swim (in its unit) and the fastest (per 100 m, or 100 y for yards and miles). */
    private List<Object> openWaterRecords(User u) {
        List<FeedRoutes.Activity> list = swimsOf(u, 2);
        list.removeIf(a -> a.distance <= 0);
        List<Object> out = new ArrayList<>();
        if (list.isEmpty()) return out;
        FeedRoutes.Activity longest = list.stream().max(Comparator.comparingDouble(FeedRoutes.Activity::metres)).get();
        FeedRoutes.Activity fastest = list.stream().min(Comparator.comparingDouble(ProgressRoutes::owPace)).get();
        out.add(record("Longest OW", longest.distance, NUMBER.format(longest.distance), longest.unitsId, longest, 0));
        out.add(record("Fastest OW", owPace(fastest), clock(owPace(fastest)), fastest.unitsId, fastest, 0));
        return out;
    }

    private static double owPace(FeedRoutes.Activity a) {
        double small = a.unitsId == 2 || a.unitsId == 4 ? FeedRoutes.METRES[2] : 1;
        return (a.duration - a.restTime) * 100 / (a.metres() / small);
    }

    // ---- goals ----

    private Object save(User me, JsonObject j) {
        String sub = Backend.str(j, "listsportsubtypeid"), frequency = Backend.str(j, "frequencytype");
        int type = j.has("usergoaltypeid") ? j.get("usergoaltypeid").getAsInt() : 0;
        double distance = j.has("goaldistancebyunit") ? j.get("goaldistancebyunit").getAsDouble() : 0;
        int unit = j.has("unitid") ? j.get("unitid").getAsInt() : 0;
        double time = j.has("goaltime") ? j.get("goaltime").getAsDouble() : 0;
        long id = j.has("usergoalid") ? j.get("usergoalid").getAsLong() : 0;
        if (!"1".equals(sub) && !"2".equals(sub)) return reply("0_2_f", "Choose pool or open water.", null);
        if (!List.of("WEEKLY", "MONTHLY", "ANNUAL").contains(frequency)) return reply("0_2_f", "Choose how often.", null);
        if (type == DISTANCE ? distance <= 0 || unit < 1 || unit > 4 : type != TIME || time <= 0) {
            return reply("0_2_f", "Choose the goal's distance or time.", null);
        }
        Goal g = null;
        for (Goal o : goalsOf(me.id)) if (o.id == id) g = o;
        if (id > 0 && g == null) return reply("0_3_f", "This goal no longer exists.", null);
        if (g == null) {
            // one goal per sport and frequency: a new one takes the old one's place
            goals.removeIf(o -> o.userId == me.id && String.valueOf(o.subSport).equals(sub) && o.frequency.equals(frequency));
            g = new Goal(nextId.getAndIncrement(), me.id);
            goals.add(g);
        }
        g.subSport = Integer.parseInt(sub);
        g.frequency = frequency;
        g.typeId = type;
        g.distance = type == DISTANCE ? distance : 0;
        g.unitId = type == DISTANCE ? unit : 0;
        g.time = type == TIME ? time : 0;
        g.modified = System.currentTimeMillis();
        List<Object> out = new ArrayList<>();
        for (Goal o : goalsOf(me.id)) out.add(json(o));
        return reply("0_1_s", "Success", out);
    }

    /** What the activities of the goal's sport in its current week, month or year add up to: in its unit, or seconds. */
    private double done(Goal g) {
        String period = "WEEKLY".equals(g.frequency) ? "WEEK" : "MONTHLY".equals(g.frequency) ? "MONTH" : "YEAR";
        long start = periodStart(System.currentTimeMillis(), period, TimeZone.getDefault()).getTimeInMillis();
        double sum = 0;
        for (FeedRoutes.Activity a : feed.activitiesOf(g.userId)) {
            if (a.sportTypeId != 1 || a.subSportTypeId != g.subSport || a.date < start) continue;
            sum += g.typeId == DISTANCE ? a.metres() / FeedRoutes.METRES[g.unitId] : a.duration;
        }
        return sum;
    }

    private static String hours(double seconds) {
        long m = Math.round(seconds / 60);
        return String.format(Locale.US, "%d:%02d", m / 60, m % 60);
    }

    private Map<String, Object> json(Goal g) {
        double done = done(g), target = g.typeId == DISTANCE ? g.distance : g.time;
        double percent = target > 0 ? Math.min(100, done * 100 / target) : 0;
        String label = g.frequency.charAt(0) + g.frequency.substring(1).toLowerCase();
        String format = g.typeId == DISTANCE ? NUMBER.format(Math.floor(done)) + " / " + NUMBER.format(target) + " " + SHORT[g.unitId]
                : hours(done) + " / " + hours(target) + " h";
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("usergoalid", g.id);
        m.put("status", "ACTIVE");
        m.put("listsportsubtypeid", String.valueOf(g.subSport));
        m.put("frequencytype", g.frequency);
        m.put("usergoaltypeid", g.typeId);
        m.put("unitid", g.unitId);
        m.put("goaldistance", g.distance * FeedRoutes.METRES[g.unitId]);
        m.put("goaldistancebyunit", g.distance);
        m.put("goaltime", g.time);
        m.put("userid", g.userId);
        m.put("createddate", g.created);
        m.put("modifieddate", g.modified);
        m.put("iscompleted", percent >= 100);
        m.put("percentcompleted", percent);
        m.put("metric", done);
        m.put("metricFormatRound", label + " " + format);
        return m;
    }
}
