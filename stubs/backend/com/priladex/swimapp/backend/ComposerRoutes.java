// Small working replacement of the app's REST server: the workout composer. It keeps the set library
// (mobile/setcomposer/*) in memory, one per Backend, and writes the workouts the app composes
// (mobile/workoutcomposer/addedit, scaled, getswimmingequipment) into the workout library of
// WorkoutRoutes, so the library shows them. Linking a workout with a swim (editswimproperties) is
// FeedRoutes' route over its activity store.
package com.priladex.swimapp.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.priladex.swimapp.backend.WorkoutRoutes.Interval;
import com.priladex.swimapp.backend.WorkoutRoutes.Workout;
import com.priladex.swimapp.backend.WorkoutRoutes.WorkoutSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import static com.priladex.swimapp.backend.Backend.reply;
import static com.priladex.swimapp.backend.Backend.str;

public final class ComposerRoutes {

    /** Section of a set (settypeid). */
    public static final int WARM_UP = 1, MAIN = 2, COOL_DOWN = 3;

    /** A set of the set library: its section, course and privacy. ownerId 0: written by the app's team. */
    public static final class LibrarySet {
        public final WorkoutSet set;
        public int ownerId;
        public int typeId;
        public float courseLength = 25;
        public int unitId = WorkoutRoutes.YARDS;
        public int privacy = WorkoutRoutes.PUBLIC;

        public LibrarySet(int typeId, int ownerId, WorkoutSet set) {
            this.typeId = typeId;
            this.ownerId = ownerId;
            this.set = set;
        }

        float distance() {
            float d = 0;
            for (Interval i : set.intervals) d += i.totalDistance();
            return d;
        }

        float minutes() {
            float s = 0;
            for (Interval i : set.intervals) s += i.seconds();
            return s / 60;
        }
    }

    private static final Map<Backend, ComposerRoutes> STORES = new ConcurrentHashMap<>();

    private final Backend backend;
    private final Map<Integer, LibrarySet> sets = Collections.synchronizedMap(new LinkedHashMap<>());
    private final AtomicInteger nextId = new AtomicInteger(7001);

    private ComposerRoutes(Backend backend) {
        this.backend = backend;
    }

    /** The composer's store of a backend. */
    public static ComposerRoutes of(Backend b) {
        return STORES.get(b);
    }

    /** Adds a set to the library and gives it its id. */
    public LibrarySet add(LibrarySet s) {
        s.set.id = nextId.getAndIncrement();
        sets.put(s.set.id, s);
        return s;
    }

    public LibrarySet set(int id) {
        return sets.get(id);
    }

    static void install(Backend b) {
        ComposerRoutes store = new ComposerRoutes(b);
        STORES.put(b, store);
        store.addDemoSets();
        WorkoutRoutes workouts = WorkoutRoutes.of(b);
        b.route("GET", "mobile/setcomposer/searchoptimize", ex -> reply("13_1_s", "Success", store.search(ex.requireUser(), ex.query)));
        b.route("POST", "mobile/setcomposer/addedit", ex -> {
            User u = ex.requireUser();
            JsonObject o = ex.json();
            WorkoutSet set = readSet(o);
            if (set.title == null || set.title.trim().isEmpty()) return reply("0_2_f", "Please enter a title for this set.", null);
            if (set.intervals.isEmpty()) return reply("0_3_f", "A set needs at least one interval.", null);
            LibrarySet saved = store.sets.get(set.id);
            if (saved == null || saved.ownerId != u.id) {
                // a new set, or a copy of a set the user doesn't own
                saved = store.add(new LibrarySet(intOr(o, "settypeid", MAIN), u.id, set));
            } else {
                saved.set.title = set.title;
                saved.set.description = set.description;
                saved.set.intervals.clear();
                saved.set.intervals.addAll(set.intervals);
            }
            saved.courseLength = floatOr(o, "courselengthbyunit", saved.courseLength);
            saved.unitId = intOr(o, "unitid", saved.unitId);
            saved.privacy = intOr(o, "privacysetting", saved.privacy);
            return reply("0_1_s", "Success", store.json(saved, u));
        });
        b.route("POST", "mobile/setcomposer/delete", ex -> {
            User u = ex.requireUser();
            int deleted = 0;
            for (String id : String.valueOf(ex.query.get("listsetcomposerid")).split(",")) {
                LibrarySet s;
                try {
                    s = store.sets.get(Integer.valueOf(id.trim()));
                } catch (NumberFormatException e) {
                    continue;
                }
                if (s != null && s.ownerId == u.id) {
                    store.sets.remove(s.set.id);
                    deleted++;
                }
            }
            return reply("0_1_s", "Success", deleted);
        });
        b.route("POST", "mobile/workoutcomposer/addedit", ex -> {
            User u = ex.requireUser();
            JsonObject o = ex.json();
            Workout w = readWorkout(o, u);
            long id = (long) floatOr(o, "id", 0);
            if (id > 0) {
                Workout old = workouts.workout(id);
                if (old == null) return reply("0_2_f", "This workout no longer exists.", null);
                if (old.ownerId != u.id) return reply("0_3_f", "You can only edit your own workouts.", null);
                old.title = w.title;
                old.description = w.description;
                old.privacy = w.privacy;
                old.courseLength = w.courseLength;
                old.unitId = w.unitId;
                for (List<WorkoutSet> l : List.of(old.warmup, old.main, old.coolDown)) l.clear();
                old.warmup.addAll(w.warmup);
                old.main.addAll(w.main);
                old.coolDown.addAll(w.coolDown);
                w = old;
            } else {
                workouts.add(w);
            }
            return reply("0_1_s", "Success", workouts.json(w, u));
        });
        b.route("POST", "mobile/workoutcomposer/scaled", ex -> {
            User u = ex.requireUser();
            Workout w = readWorkout(ex.json(), u);
            w.id = (long) floatOr(ex.json(), "id", 0);
            return reply("0_1_s", "Success", workouts.json(w, u));
        });
        b.route("GET", "mobile/workoutcomposer/getswimmingequipment", ex -> {
            User u = ex.requireUser();
            Workout w;
            try {
                w = workouts.workout(Long.parseLong(ex.query.get("workoutcomposerid")));
            } catch (RuntimeException e) {
                w = null;
            }
            return w == null ? reply("0_2_f", "This workout no longer exists.", null) : reply("0_1_s", "Success", workouts.json(w, u));
        });
    }

    private void addDemoSets() {
        add(new LibrarySet(WARM_UP, 0, new WorkoutSet("Easy Warm Up", new Interval(0, 10, 50, 50, 10))));
        add(new LibrarySet(WARM_UP, 0, new WorkoutSet("Kick and Swim", new Interval(7, 4, 50, 60, 10), new Interval(0, 6, 50, 50, 10))));
        add(new LibrarySet(MAIN, 0, new WorkoutSet("Freestyle 100s", new Interval(0, 8, 100, 95, 15))));
        add(new LibrarySet(MAIN, 0, new WorkoutSet("Back and Breast", new Interval(1, 6, 50, 55, 10), new Interval(2, 6, 50, 60, 10))));
        add(new LibrarySet(COOL_DOWN, 0, new WorkoutSet("Easy Cool Down", new Interval(0, 5, 100, 120, 0))));
    }

    /** searchoptimize: the library's sets of the section, by author, course and distance, a page at a time. */
    private List<Object> search(User u, Map<String, String> q) {
        int type = intOr(q.get("settypeid"), 0), size = intOr(q.get("pageSize"), 20);
        int skip = (Math.max(1, intOr(q.get("pageIndex"), 1)) - 1) * size;
        List<LibrarySet> all;
        synchronized (sets) {
            all = new ArrayList<>(sets.values());
        }
        List<Object> out = new ArrayList<>();
        for (LibrarySet s : all) {
            boolean mine = s.ownerId == u.id;
            boolean author = "true".equals(q.get("authorMe")) && mine || "true".equals(q.get("authorSystem")) && s.ownerId == 0;
            if (s.typeId != type || !author || !mine && s.privacy == WorkoutRoutes.PRIVATE) continue;
            if (q.get("courselengthbyunit") != null && (intOr(q.get("courselengthbyunit"), 0) != (int) s.courseLength
                    || intOr(q.get("unitid"), s.unitId) != s.unitId)) continue;
            List<Integer> strokes = new ArrayList<>();
            for (Interval i : s.set.intervals) strokes.add(i.strokeTypeId);
            if (q.get("liststroketype") != null && Collections.disjoint(ids(q.get("liststroketype")), strokes)) continue;
            if (!Collections.disjoint(ids(q.get("liststroketypeExcluded")), strokes)) continue;
            if (s.distance() < intOr(q.get("fromDistance"), 0) || s.distance() > intOr(q.get("toDistance"), Integer.MAX_VALUE)) continue;
            if (s.minutes() < intOr(q.get("fromDuration"), 0) || s.minutes() > intOr(q.get("toDuration"), Integer.MAX_VALUE)) continue;
            if (skip-- > 0) continue;
            if (out.size() == size) break;
            out.add(json(s, u));
        }
        return out;
    }

    /** A library set as the app's WorkoutSet model reads it. */
    private Object json(LibrarySet s, User u) {
        Workout w = new Workout(s.set.title, s.ownerId);
        w.courseLength = s.courseLength;
        w.unitId = s.unitId;
        w.privacy = s.privacy;
        (s.typeId == WARM_UP ? w.warmup : s.typeId == COOL_DOWN ? w.coolDown : w.main).add(s.set);
        Object list = WorkoutRoutes.of(backend).json(w, u).get(s.typeId == WARM_UP ? "listSetWarmup" : s.typeId == COOL_DOWN ? "listSetCoolDown" : "listSetMain");
        return ((List<?>) list).get(0);
    }

    /** A workout as the app sends it (its JSON model); the sets come in the course each was written for and move to the workout's. */
    private static Workout readWorkout(JsonObject o, User u) {
        Workout w = new Workout(str(o, "workoutcomposertitle"), u.id);
        w.description = str(o, "descriptionString") == null ? "" : str(o, "descriptionString");
        w.privacy = intOr(o, "privacysetting", WorkoutRoutes.PUBLIC);
        w.courseLength = floatOr(o, "courselengthbyunit", 25);
        w.unitId = intOr(o, "unitid", WorkoutRoutes.YARDS);
        String[] keys = {"listSetWarmup", "listSetMain", "listSetCoolDown"};
        List<List<WorkoutSet>> sections = List.of(w.warmup, w.main, w.coolDown);
        for (int k = 0; k < keys.length; k++) {
            JsonElement list = o.get(keys[k]);
            if (list == null || !list.isJsonArray()) continue;
            for (JsonElement e : list.getAsJsonArray()) {
                if (!e.isJsonObject()) continue;
                WorkoutSet s = readSet(e.getAsJsonObject());
                int length = (int) floatOr(e.getAsJsonObject(), "courselengthbyunit", w.courseLength);
                // the same number of whole lengths in the workout's pool
                if (length > 0 && length != (int) w.courseLength) {
                    for (Interval i : s.intervals) i.distance = ((int) i.distance / length) * (int) w.courseLength;
                }
                sections.get(k).add(s);
            }
        }
        return w;
    }

    private static WorkoutSet readSet(JsonObject o) {
        WorkoutSet s = new WorkoutSet(str(o, "setcomposertitle"));
        s.id = intOr(o, "id", 0);
        s.description = str(o, "descriptionString") == null ? "" : str(o, "descriptionString");
        JsonElement list = o.get("listInterval");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : (JsonArray) list) {
                JsonObject i = e.getAsJsonObject();
                Interval n = new Interval(intOr(i, "stroketypeid", 6), intOr(i, "lengthrepeat", 1), floatOr(i, "distancebyunit", 0),
                        floatOr(i, "duration", 0), floatOr(i, "rest", 0));
                n.type = str(i, "intervaltype") == null ? "Length" : str(i, "intervaltype");
                n.groupId = intOr(i, "groupid", 0);
                n.groupRepeat = intOr(i, "grouprepeat", 1);
                n.instruction = str(i, "instruction") == null ? "" : str(i, "instruction");
                s.intervals.add(n);
            }
        }
        return s;
    }

    private static List<Integer> ids(String list) {
        List<Integer> out = new ArrayList<>();
        if (list != null) for (String s : list.split(",")) if (!s.trim().isEmpty()) out.add(Integer.valueOf(s.trim()));
        return out;
    }

    private static float floatOr(JsonObject o, String k, float fallback) {
        try {
            String v = str(o, k);
            return v == null ? fallback : Float.parseFloat(v);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static int intOr(JsonObject o, String k, int fallback) {
        return (int) floatOr(o, k, fallback);
    }

    private static int intOr(String s, int fallback) {
        try {
            return s == null || s.isEmpty() ? fallback : (int) Float.parseFloat(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
