// Small working replacement of the app's REST server: the workout library (mobile/workoutcomposer/*
// and the workout preferences of mobile/user/saveuserlog). It keeps its workouts, likes and the swims
// logged from workouts in memory, one store per Backend.
package com.priladex.swimapp.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import static com.priladex.swimapp.backend.Backend.map;
import static com.priladex.swimapp.backend.Backend.reply;

public final class WorkoutRoutes {

    /** Privacy settings (privacysetting) of a workout. */
    public static final int PUBLIC = 1, PRIVATE = 2, USMS = 3, CHATGPT = 4;
    /** Units (unitid). */
    public static final int METERS = 1, YARDS = 2;

    /** One line of a set: repeat x distance of a stroke, each length on duration s, then rest s. */
    public static final class Interval {
        public int strokeTypeId;
        public float distance;
        public int repeat = 1;
        public float duration;
        public float rest;
        /** "Length", "Interval" or "Rest". */
        public String type = "Length";
        public int groupId;
        public int groupRepeat = 1;
        public String instruction = "";

        public Interval(int strokeTypeId, int repeat, float distance, float duration, float rest) {
            this.strokeTypeId = strokeTypeId;
            this.repeat = repeat;
            this.distance = distance;
            this.duration = duration;
            this.rest = rest;
        }

        float seconds() {
            return (duration + rest) * repeat * Math.max(1, groupRepeat);
        }

        float totalDistance() {
            return distance * repeat * Math.max(1, groupRepeat);
        }
    }

    /** A block of a workout (warm-up, a main set or the cool-down). */
    public static final class WorkoutSet {
        /** The set's id in the set library (ComposerRoutes); 0: numbered by its place. */
        public int id;
        public String title;
        public String description = "";
        public final List<Interval> intervals = new ArrayList<>();

        public WorkoutSet(String title, Interval... intervals) {
            this.title = title;
            Collections.addAll(this.intervals, intervals);
        }
    }

    /** A workout of the library. ownerId 0: written by the app's team (a system workout). */
    public static final class Workout {
        public long id;
        public String title;
        public String description = "";
        public int ownerId;
        public int privacy = PUBLIC;
        public int difficulty = 3;
        public float courseLength = 25;
        public int unitId = YARDS;
        public final List<WorkoutSet> warmup = new ArrayList<>();
        public final List<WorkoutSet> main = new ArrayList<>();
        public final List<WorkoutSet> coolDown = new ArrayList<>();
        /** Swimming equipment the workout needs, by type ("Kickboard", "Fins", ...). */
        public final List<String> equipment = new CopyOnWriteArrayList<>();
        /** Who favourited it: user id to the like's date. */
        public final Map<Integer, Long> likes = new ConcurrentHashMap<>();

        public Workout(String title, int ownerId) {
            this.title = title;
            this.ownerId = ownerId;
        }

        List<WorkoutSet> sets() {
            List<WorkoutSet> all = new ArrayList<>(warmup);
            all.addAll(main);
            all.addAll(coolDown);
            return all;
        }

        List<Interval> intervals() {
            List<Interval> all = new ArrayList<>();
            for (WorkoutSet s : sets()) all.addAll(s.intervals);
            return all;
        }

        public float distance() {
            float d = 0;
            for (Interval i : intervals()) d += i.totalDistance();
            return d;
        }

        public int minutes() {
            float s = 0;
            for (Interval i : intervals()) s += i.seconds();
            return Math.round(s / 60);
        }

        public Set<Integer> strokes() {
            Set<Integer> s = new LinkedHashSet<>();
            for (Interval i : intervals()) s.add(i.strokeTypeId);
            return s;
        }
    }

    /** A swim logged from a workout (parsetoswim). */
    public static final class Swim {
        public final long id;
        public final int userId;
        public final long workoutId;
        public final String title;
        public final float distance;
        public final int unitId;
        public final int minutes;
        public final long date = System.currentTimeMillis();

        Swim(long id, int userId, Workout w, String title) {
            this.id = id;
            this.userId = userId;
            this.workoutId = w.id;
            this.title = title;
            this.distance = w.distance();
            this.unitId = w.unitId;
            this.minutes = w.minutes();
        }
    }

    private static final Map<Backend, WorkoutRoutes> STORES = new ConcurrentHashMap<>();
    private static final String[][] STROKE_TILES = {
            {"Breast", "2"}, {"Backstroke", "1"}, {"Butterfly", "3"}, {"Freestyle", "0"}, {"Kick", "7"}, {"IM", "8"}};
    private static final String[] STROKE_NAMES = {"Freestyle", "Backstroke", "Breaststroke", "Butterfly", "Drill",
            "Mixed", "Choice", "Kick", "IM", "Pull", "Rest"};

    private final Backend backend;
    private final Map<Long, Workout> workouts = Collections.synchronizedMap(new LinkedHashMap<>());
    private final List<Swim> swims = new CopyOnWriteArrayList<>();
    private final AtomicLong nextId = new AtomicLong(5001);

    private WorkoutRoutes(Backend backend) {
        this.backend = backend;
    }

    /** The workout store of a backend. */
    public static WorkoutRoutes of(Backend b) {
        return STORES.get(b);
    }

    /** Adds a workout to the library and gives it its id. */
    public Workout add(Workout w) {
        w.id = nextId.getAndIncrement();
        workouts.put(w.id, w);
        return w;
    }

    /** Takes a workout out of the library. */
    public void remove(long id) {
        workouts.remove(id);
    }

    public Workout workout(long id) {
        return workouts.get(id);
    }

    /** The swims a user logged from workouts, oldest first. */
    public List<Swim> swims(int userId) {
        List<Swim> out = new ArrayList<>();
        for (Swim s : swims) if (s.userId == userId) out.add(s);
        return out;
    }

    static void install(Backend b) {
        WorkoutRoutes store = new WorkoutRoutes(b);
        STORES.put(b, store);
        store.addDemoWorkouts();
        b.route("GET", "mobile/workoutcomposer/getfullviewtiles", ex -> reply("13_1_s", "Success", store.fullTiles(ex.requireUser())));
        b.route("GET", "mobile/workoutcomposer/gethalfviewtiles", ex -> reply("13_1_s", "Success",
                store.halfTiles(ex.requireUser(), "true".equals(ex.query.get("authorUSMS")))));
        b.route("GET", "mobile/workoutcomposer/searchoptimize", ex -> reply("13_1_s", "Success", store.search(ex.requireUser(), ex.query)));
        b.route("GET", "mobile/workoutcomposer/getdetail", ex -> {
            User u = ex.requireUser();
            Workout w = store.visible(u, ex.query.get("workoutcomposerid"));
            return w == null ? reply("0_2_f", "This workout no longer exists.", null) : reply("0_1_s", "Success", store.json(w, u));
        });
        b.route("POST", "mobile/workoutcomposer/updatelike", ex -> {
            User u = ex.requireUser();
            Workout w = store.visible(u, ex.query.get("workoutcomposerid"));
            if (w == null) return reply("47_2_f", "This workout no longer exists.", null);
            if ("1".equals(ex.query.get("type"))) {
                String date = ex.query.get("likeDate");
                w.likes.put(u.id, date == null ? System.currentTimeMillis() : Long.parseLong(date));
            } else {
                w.likes.remove(u.id);
            }
            return reply("47_1_s", "Success", w.likes.size());
        });
        b.route("POST", "mobile/workoutcomposer/parsetoswim", ex -> {
            User u = ex.requireUser();
            Workout w = store.visible(u, ex.query.get("workoutcomposerid"));
            if (w == null) return reply("0_2_f", "This workout no longer exists.", null);
            String title = ex.query.get("swimTitle");
            // The swim is an activity of the feed's store: its id is the activity's.
            FeedRoutes.Activity a = FeedRoutes.of(b).addActivity(u);
            Swim s = new Swim(a.workoutId, u.id, w, title == null || title.isEmpty() ? w.title : title);
            a.title = s.title;
            a.distance = s.distance;
            a.unitsId = s.unitId;
            a.duration = s.minutes * 60;
            a.linkedWorkoutId = w.id;
            store.swims.add(s);
            return reply("0_1_s", "Success", s.id);
        });
        b.route("POST", "mobile/workoutcomposer/delete", ex -> {
            User u = ex.requireUser();
            Workout w = store.visible(u, ex.query.get("workoutcomposerid"));
            if (w == null) return reply("0_2_f", "This workout no longer exists.", false);
            if (w.ownerId != u.id) return reply("0_3_f", "You can only delete your own workouts.", false);
            store.remove(w.id);
            return reply("0_1_s", "Success", true);
        });
        b.route("POST", "mobile/user/saveuserlog", ex -> {
            User u = ex.requireUser();
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("searchType", "SEARCH_PARAMETER_WORKOUT");
            for (String k : new String[] {"liststroketype", "liststroketypeIncluded", "liststroketypeExcluded",
                    "courselengthbyunit", "unitid", "fromDistance", "toDistance", "fromDuration", "toDuration"}) {
                String v = ex.query.get(k);
                if (v != null) f.put(k, k.startsWith("list") ? v : (Object) intOr(v, 0));
            }
            u.workoutFilter = f;
            return reply("1_1_s", "Success", null);
        });
    }

    private void addDemoWorkouts() {
        Workout w = new Workout("Freestyle Builder", 0);
        w.description = "Build your speed 100 by 100.";
        w.warmup.add(new WorkoutSet("Warm Up", new Interval(0, 4, 50, 50, 10)));
        w.main.add(new WorkoutSet("Main Set", new Interval(0, 8, 100, 95, 15), new Interval(7, 4, 50, 60, 10)));
        w.coolDown.add(new WorkoutSet("Cool Down", new Interval(1, 2, 100, 110, 0)));
        w.equipment.add("Kickboard");
        add(w);
        w = new Workout("Breaststroke Basics", 0);
        w.main.add(new WorkoutSet("Main Set", new Interval(2, 10, 50, 60, 15)));
        add(w);
        w = new Workout("IM Ladder", 0);
        w.unitId = METERS;
        w.main.add(new WorkoutSet("Ladder", new Interval(8, 4, 100, 110, 20), new Interval(3, 4, 25, 30, 10)));
        add(w);
    }

    /** A workout the user may see, by the id the app sends; null when unknown. */
    private Workout visible(User u, String id) {
        Workout w;
        try {
            w = workouts.get(Long.parseLong(id));
        } catch (RuntimeException e) {
            return null;
        }
        return w != null && (w.ownerId == u.id || w.privacy != PRIVATE) ? w : null;
    }

    /** The workout of the week: the most favourited system workout. */
    private List<Object> fullTiles(User u) {
        Workout best = null;
        for (Workout w : snapshot()) {
            if (w.ownerId == 0 && w.privacy == PUBLIC && (best == null || w.likes.size() > best.likes.size())) best = w;
        }
        List<Object> out = new ArrayList<>();
        if (best != null) out.add(json(best, u));
        return out;
    }

    /** The stroke, distance, quick-swim and ChatGPT tiles with the number of workouts each opens. */
    List<Object> halfTiles(User u, boolean usms) {
        List<Object> out = new ArrayList<>();
        int id = 1;
        for (String[] t : STROKE_TILES) {
            int stroke = Integer.parseInt(t[1]);
            out.add(tile(id++, t[0], t[0] + " workouts", count(u, usms, w -> w.strokes().contains(stroke))));
        }
        Map<String, Object> distance = tile(id++, "Distance", "Long swims", count(u, usms, w -> w.distance() >= 2000));
        distance.put("fromDistance", 2000);
        distance.put("toDistance", 5000);
        out.add(distance);
        out.add(tile(id, "Quick swim", "30 minutes or less", count(u, usms, w -> w.minutes() <= 30)));
        int chatGpt = 0;
        for (Workout w : snapshot()) if (w.privacy == CHATGPT) chatGpt++;
        out.add(tile(9, "ChatGPT Workouts", "Written by ChatGPT", chatGpt));
        return out;
    }

    private static Map<String, Object> tile(int id, String name, String description, int total) {
        return map("tileId", id, "tileName", name, "tileValue", true, "description", description, "total", total);
    }

    private int count(User u, boolean usms, java.util.function.Predicate<Workout> p) {
        int n = 0;
        for (Workout w : snapshot()) {
            boolean author = w.ownerId == 0 && w.privacy == PUBLIC || w.ownerId == u.id || usms && w.privacy == USMS;
            if (author && p.test(w)) n++;
        }
        return n;
    }

    /** searchoptimize: the workouts matching the query's author, stroke, difficulty, course, distance, duration and title filters. */
    private List<Object> search(User u, Map<String, String> q) {
        List<Object> out = new ArrayList<>();
        int size = intOr(q.get("pageSize"), 20), page = Math.max(1, intOr(q.get("pageIndex"), 1)), skip = (page - 1) * size;
        for (Workout w : snapshot()) {
            if (!matches(u, w, q)) continue;
            if (skip-- > 0) continue;
            if (out.size() == size) break;
            out.add(json(w, u));
        }
        return out;
    }

    private static boolean matches(User u, Workout w, Map<String, String> q) {
        boolean mine = w.ownerId == u.id;
        if (!mine && w.privacy == PRIVATE) return false;
        boolean author = flag(q, "authorMe") && mine
                || flag(q, "authorSystem") && w.ownerId == 0 && w.privacy == PUBLIC
                || flag(q, "authorOrtherSwimmers") && !mine && w.ownerId != 0 && w.privacy == PUBLIC
                || flag(q, "authorUSMS") && w.privacy == USMS
                || flag(q, "authorChatGPT") && w.privacy == CHATGPT;
        if (!author) return false;
        if (flag(q, "isfavourite") && !w.likes.containsKey(u.id)) return false;
        Set<Integer> strokes = w.strokes();
        List<Integer> any = ids(q.get("liststroketype"));
        if (!any.isEmpty() && Collections.disjoint(any, strokes)) return false;
        if (!strokes.containsAll(ids(q.get("liststroketypeIncluded")))) return false;
        if (!Collections.disjoint(ids(q.get("liststroketypeExcluded")), strokes)) return false;
        List<Integer> levels = ids(q.get("difficulty"));
        if (!levels.isEmpty() && !levels.contains(w.difficulty)) return false;
        if (q.get("courselengthbyunit") != null && (intOr(q.get("courselengthbyunit"), 0) != (int) w.courseLength
                || intOr(q.get("unitid"), w.unitId) != w.unitId)) return false;
        float d = w.distance();
        if (d < intOr(q.get("fromDistance"), 0) || d > intOr(q.get("toDistance"), Integer.MAX_VALUE)) return false;
        int m = w.minutes();
        if (m < intOr(q.get("fromDuration"), 0) || m > intOr(q.get("toDuration"), Integer.MAX_VALUE)) return false;
        String title = q.get("title");
        return title == null || w.title.toLowerCase().contains(title.toLowerCase());
    }

    private static boolean flag(Map<String, String> q, String k) {
        return "true".equals(q.get(k));
    }

    private static int intOr(String s, int fallback) {
        try {
            return s == null || s.isEmpty() ? fallback : (int) Float.parseFloat(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static List<Integer> ids(String list) {
        List<Integer> out = new ArrayList<>();
        if (list != null) for (String s : list.split(",")) if (!s.trim().isEmpty()) out.add(Integer.valueOf(s.trim()));
        return out;
    }

    private List<Workout> snapshot() {
        synchronized (workouts) {
            return new ArrayList<>(workouts.values());
        }
    }

    private Map<String, Object> author(int userId) {
        User owner = null;
        for (User x : backend.users()) if (x.id == userId) owner = x;
        String first = owner == null ? "Swim" : owner.firstName, last = owner == null ? "Team" : owner.lastName;
        return map("userId", userId, "type", "user", "firstName", first, "lastName", last, "fullName", (first + " " + last).trim(),
                "photoName", null, "avatarUrl", "", "linkAvatar", "");
    }

    /** A workout as the app's Workout model reads it, seen by user u. */
    Map<String, Object> json(Workout w, User u) {
        String unit = w.unitId == YARDS ? "y" : "m";
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", w.id);
        o.put("workoutcomposertitle", w.title);
        o.put("description", w.description);
        o.put("descriptionString", w.description);
        o.put("privacysetting", w.privacy);
        o.put("difficulty", w.difficulty);
        o.put("unitid", w.unitId);
        o.put("courselengthbyunit", w.courseLength);
        o.put("distancebyunit", w.distance());
        o.put("createdByUserId", w.ownerId);
        o.put("createdByUser", author(w.ownerId));
        o.put("isSystem", w.ownerId == 0);
        o.put("isFavourite", w.likes.containsKey(u.id));
        o.put("totallike", w.likes.size());
        o.put("workoutInfoFormatted", String.format("%,d%s · %d min", (int) w.distance(), unit, w.minutes()));
        o.put("deepLinkURL", "https://swim.example/workout/" + w.id);
        List<Object> liked = new ArrayList<>();
        for (Integer id : w.likes.keySet()) liked.add(author(id));
        List<Object> equipment = new ArrayList<>();
        int n = 1;
        for (String e : w.equipment) equipment.add(map("swimmingequipmentid", n++, "equipmenttype", e, "imagename", "", "imagelink", ""));
        o.put("links", map("listWSUserInfoLike", liked, "listWSSwimmingequipment", equipment));
        o.put("listSetWarmup", sets(w, w.warmup));
        o.put("listSetMain", sets(w, w.main));
        o.put("listSetCoolDown", sets(w, w.coolDown));
        o.put("listWSIntervalComposer", intervals(w, w.intervals()));
        return o;
    }

    private List<Object> sets(Workout w, List<WorkoutSet> sets) {
        List<Object> out = new ArrayList<>();
        for (WorkoutSet s : sets) {
            float d = 0;
            for (Interval i : s.intervals) d += i.totalDistance();
            int type = sets == w.warmup ? 1 : sets == w.coolDown ? 3 : 2;
            out.add(map("id", s.id > 0 ? s.id : out.size() + 1, "settypeid", type, "setcomposertitle", s.title, "descriptionString", s.description,
                    "distancebyunit", d, "unitid", w.unitId, "courselengthbyunit", w.courseLength, "privacysetting", w.privacy, "isSystem", w.ownerId == 0,
                    "createdByUser", author(w.ownerId), "listInterval", intervals(w, s.intervals),
                    "workoutInfoFormatted", String.format("%,d%s", (int) d, w.unitId == YARDS ? "y" : "m")));
        }
        return out;
    }

    private List<Object> intervals(Workout w, List<Interval> intervals) {
        List<Object> out = new ArrayList<>();
        for (Interval i : intervals) {
            out.add(map("intervalcomposerid", out.size() + 1, "stroketypeid", i.strokeTypeId,
                    "stroketypeformat", STROKE_NAMES[Math.min(i.strokeTypeId, STROKE_NAMES.length - 1)],
                    "distancebyunit", i.distance, "unitid", w.unitId, "rest", i.rest, "duration", i.duration,
                    "lengthrepeat", i.repeat, "groupid", i.groupId, "grouprepeat", i.groupRepeat, "intervaltype", i.type,
                    "instruction", i.instruction, "descriptionString", "", "totaltime", i.seconds()));
        }
        return out;
    }
}
