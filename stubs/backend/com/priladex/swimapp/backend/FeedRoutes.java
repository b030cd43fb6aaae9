// Small working replacement of the app's REST server: the activity feed and activity detail
// (area B). It keeps the activities (swims and other workouts) every user logged, with their likes,
// comments and notes, and who follows whom; other areas' routes read and write the same store
// through FeedRoutes.of(backend).
package com.priladex.swimapp.backend;

import static com.priladex.swimapp.backend.Backend.reply;

import com.priladex.swimapp.backend.Backend.HttpError;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class FeedRoutes {

    /** One logged activity. Distances are in the unit unitsId names (1 m, 2 yd, 3 km, 4 mi), times in seconds. */
    public static final class Activity {
        public final long workoutId;
        public final int feedLogId;
        public final int userId;
        public volatile int sportTypeId = 1;
        public volatile int subSportTypeId = 1;
        public volatile String title = "";
        public volatile long date = System.currentTimeMillis();
        public volatile double distance;
        public volatile int unitsId = 1;
        public volatile double duration;
        public volatile double restTime;
        public volatile int perceivedEffort;
        public volatile String note = "";
        public volatile String placeName = "";
        public volatile int poolId;
        /** The GPS track, encoded as a Google polyline; null for none. */
        public volatile String polyline;
        public volatile boolean manualUpload;
        public volatile boolean isPrivate;
        /** The composer workout linked to this activity, or null. */
        public volatile Long linkedWorkoutId;
        public final Set<Integer> likers = ConcurrentHashMap.newKeySet();
        public final List<Comment> comments = new CopyOnWriteArrayList<>();

        Activity(long workoutId, int feedLogId, int userId) {
            this.workoutId = workoutId;
            this.feedLogId = feedLogId;
            this.userId = userId;
        }

        /** The distance in metres. */
        public double metres() {
            return distance * METRES[Math.min(4, Math.max(0, unitsId))];
        }

        /** Seconds per 100 units of distance (0 without a distance). */
        public double pace() {
            return distance > 0 ? duration * 100 / distance : 0;
        }
    }

    /** One comment on an activity. */
    public static final class Comment {
        public final long id;
        public final int userId;
        public volatile String text;
        public final long createdDate = System.currentTimeMillis();

        Comment(long id, int userId, String text) {
            this.id = id;
            this.userId = userId;
            this.text = text;
        }
    }

    /** Metres per unit, by unit id (1 m, 2 yd, 3 km, 4 mi). */
    static final double[] METRES = {1, 1, 0.9144, 1000, 1609.34};
    private static final Map<Backend, FeedRoutes> ALL = new ConcurrentHashMap<>();

    private final Backend backend;
    private final List<Activity> activities = new CopyOnWriteArrayList<>();
    private final Map<Integer, Set<Integer>> following = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(5001);

    /**
     * The composer workout of an id that the workout library (WorkoutRoutes) doesn't hold, for an
     * activity's linked workout; a test may set it. By default only the id is known.
     */
    public volatile java.util.function.LongFunction<Map<String, Object>> composerWorkout = id -> Map.of("id", id);

    private FeedRoutes(Backend backend) {
        this.backend = backend;
    }

    /** The feed store of a backend. */
    public static FeedRoutes of(Backend b) {
        return ALL.get(b);
    }

    /** Records an activity of a user; the caller fills in its fields. */
    public Activity addActivity(User owner) {
        int id = nextId.getAndIncrement();
        Activity a = new Activity(id, id, owner.id);
        activities.add(a);
        return a;
    }

    public void removeActivity(long workoutId) {
        activities.removeIf(a -> a.workoutId == workoutId);
    }

    public Activity activity(long workoutId) {
        for (Activity a : activities) if (a.workoutId == workoutId) return a;
        return null;
    }

    public Activity byFeedLog(long feedLogId) {
        for (Activity a : activities) if (a.feedLogId == feedLogId) return a;
        return null;
    }

    /** A user's activities, newest first. */
    public List<Activity> activitiesOf(int userId) {
        List<Activity> out = new ArrayList<>();
        for (Activity a : activities) if (a.userId == userId) out.add(a);
        out.sort(NEWEST_FIRST);
        return out;
    }

    /** Adds a comment of a user to an activity. */
    public Comment addComment(Activity a, User author, String text) {
        Comment c = new Comment(nextId.getAndIncrement(), author.id, text);
        a.comments.add(c);
        return c;
    }

    public void follow(int fromUserId, int toUserId, boolean follow) {
        Set<Integer> set = following.computeIfAbsent(fromUserId, k -> ConcurrentHashMap.newKeySet());
        if (follow) set.add(toUserId);
        else set.remove(toUserId);
    }

    public boolean follows(int fromUserId, int toUserId) {
        Set<Integer> set = following.get(fromUserId);
        return set != null && set.contains(toUserId);
    }

    private static final Comparator<Activity> NEWEST_FIRST =
            Comparator.comparingLong((Activity a) -> a.date).thenComparingLong(a -> a.workoutId).reversed();

    static void install(Backend b) {
        FeedRoutes f = new FeedRoutes(b);
        ALL.put(b, f);
        b.route("POST", "mobile/manualactivity/searchblog", f::feedPage);
        b.route("GET", "mobile/manualactivity/detail", ex -> {
            User me = ex.requireUser();
            Activity a = f.activity(Long.parseLong(ex.query.get("workoutId")));
            if (a == null) return reply("0_9_f", "This workout was deleted.", null);
            if (a.isPrivate && a.userId != me.id) return reply("20_4_f", "This content is not available.", null);
            return reply("15_1_s", "Success", f.detail(a, me));
        });
        b.route("POST", "mobile/swim/updatelike", ex -> {
            User me = ex.requireUser();
            Activity a = f.byFeedLog(Long.parseLong(ex.query.get("feedLogId")));
            if (a == null) return reply("47_2_f", "This activity no longer exists.", null);
            if (a.userId == me.id) return reply("47_3_f", "You can't favorite your own activity.", null);
            if ("1".equals(ex.query.get("type"))) a.likers.add(me.id);
            else a.likers.remove(me.id);
            return reply("47_1_s", "Success", a.likers.size());
        });
        b.route("GET", "mobile/manualactivity/getlistuserlike", ex -> {
            User me = ex.requireUser();
            Activity a = f.byFeedLog(Long.parseLong(ex.query.get("feedLogId")));
            if (a == null) return reply("13_2_f", "This activity no longer exists.", null);
            List<Object> out = new ArrayList<>();
            for (Integer id : a.likers) {
                User u = f.user(id);
                if (u == null) continue;
                Map<String, Object> like = f.person(u);
                like.put("id", id);
                like.put("type", "USER");
                like.put("modifiedDate", System.currentTimeMillis());
                like.put("city", "");
                like.put("state", "");
                like.put("country", "US");
                like.put("allowfollower", u.id != me.id);
                like.put("connectionstatus", f.follows(me.id, u.id) ? "ACCEPTED" : "");
                out.add(like);
            }
            return reply("13_1_s", "Success", out);
        });
        b.route("POST", "mobile/connection/followuser", ex -> {
            User me = ex.requireUser();
            User to = f.user(Integer.parseInt(ex.query.get("toUserId")));
            if (to == null || to == me) return reply("0_2_f", "This swimmer can't be followed.", null);
            f.follow(me.id, to.id, Boolean.parseBoolean(ex.query.get("isfollow")));
            return reply("0_1_s", "Success", null);
        });
        b.route("POST", "mobile/swim/insertcomment", ex -> {
            User me = ex.requireUser();
            Activity a = f.byFeedLog(Long.parseLong(ex.query.get("feedLogId")));
            String text = ex.query.get("commentContent");
            if (a == null) return reply("46_3_f", "This activity no longer exists.", null);
            if (text == null || text.trim().isEmpty()) return reply("46_2_f", "Please enter a comment.", null);
            Comment c = f.addComment(a, me, text.trim());
            return reply("46_1_s", "Success", f.comment(c));
        });
        b.route("POST", "mobile/swim/updateComment", ex -> {
            User me = ex.requireUser();
            Comment c = f.comment(Long.parseLong(ex.query.get("commentId")));
            String text = ex.query.get("commentContent");
            if (c == null || c.userId != me.id) return reply("46_6_f", "This comment can't be changed.", null);
            if (text == null || text.trim().isEmpty()) return reply("46_2_f", "Please enter a comment.", null);
            c.text = text.trim();
            return reply("0_1_s", "Success", f.comment(c));
        });
        b.route("POST", "mobile/swim/deletecomment", ex -> {
            User me = ex.requireUser();
            long id = Long.parseLong(ex.query.get("commentId"));
            for (Activity a : f.activities) {
                for (Comment c : a.comments) {
                    if (c.id != id) continue;
                    // The author or the activity's owner may remove a comment.
                    if (c.userId != me.id && a.userId != me.id) return reply("46_9_f", "This comment can't be deleted.", null);
                    a.comments.remove(c);
                    return reply("46_8_s", "Success", "deleted");
                }
            }
            return reply("46_9_f", "This comment no longer exists.", null);
        });
        b.route("GET", "mobile/swim/loadmorecomment", ex -> {
            ex.requireUser();
            Activity a = f.byFeedLog(Long.parseLong(ex.query.get("feedLogId")));
            if (a == null) return reply("46_4_f", "This activity no longer exists.", null);
            // Oldest first; the page after the given comment id.
            String after = ex.query.get("commentId");
            int size = Integer.parseInt(ex.query.getOrDefault("pagesize", "20"));
            List<Object> out = new ArrayList<>();
            for (Comment c : a.comments) {
                if (after != null && c.id <= Long.parseLong(after)) continue;
                if (out.size() == size) break;
                out.add(f.comment(c));
            }
            return reply("46_5_s", "Success", out);
        });
        b.route("POST", "mobile/swim/updatenote", ex -> {
            User me = ex.requireUser();
            Activity a = f.activity(Long.parseLong(ex.query.get("workoutId")));
            if (a == null || a.userId != me.id) return reply("0_2_f", "Only the swimmer can write a note.", null);
            a.note = ex.query.getOrDefault("note", "");
            return reply("0_1_s", "Success", Map.of("workoutId", a.workoutId, "note", a.note));
        });
        b.route("POST", "mobile/manualactivity/editswimproperties", ex -> {
            User me = ex.requireUser();
            Activity a = f.activity(Long.parseLong(ex.query.get("workoutId")));
            if (a == null || a.userId != me.id) return reply("0_2_f", "This activity can't be changed.", null);
            Map<String, String> q = ex.query;
            if (q.containsKey("workoutcomposerid")) {
                long composer = Long.parseLong(q.get("workoutcomposerid"));
                a.linkedWorkoutId = composer < 0 ? null : composer;
            }
            if (q.containsKey("title")) a.title = q.get("title");
            if (q.containsKey("swimmingPoolId")) a.poolId = Integer.parseInt(q.get("swimmingPoolId"));
            if (q.containsKey("workoutVisibility")) a.isPrivate = "1".equals(q.get("workoutVisibility"));
            return reply("0_1_s", "Success", null);
        });
        b.route("GET", "mobile/user/summaryworkout", ex -> {
            User me = ex.requireUser();
            User u = f.user(Integer.parseInt(ex.query.get("userId")));
            if (u == null) return reply("0_7_f", "This user is unavailable now.", null);
            return reply("21_10_s", "Success", f.summary(u, me, ex.query));
        });
        b.route("GET", "mobile/workout/exportworkoutfit", ex -> {
            User me = ex.requireUser();
            Activity a = f.activity(Long.parseLong(ex.query.get("workoutid")));
            if (a == null || a.userId != me.id) throw new HttpError(404, "0_9_f", "This workout was deleted.");
            return fit(a);
        });
    }

    private User user(int id) {
        for (User u : backend.users()) if (u.id == id) return u;
        return null;
    }

    private Comment comment(long id) {
        for (Activity a : activities) for (Comment c : a.comments) if (c.id == id) return c;
        return null;
    }

    private Map<String, Object> person(User u) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("userId", u.id);
        p.put("firstName", u.firstName);
        p.put("lastName", u.lastName);
        p.put("fullName", u.fullName());
        p.put("avatarUrl", u.avatarUrl == null ? "" : u.avatarUrl);
        p.put("linkAvatar", u.avatarUrl == null ? "" : u.avatarUrl);
        return p;
    }

    private Map<String, Object> comment(Comment c) {
        User u = user(c.userId);
        Map<String, Object> m = u == null ? new LinkedHashMap<>() : person(u);
        m.put("id", c.id);
        m.put("userId", c.userId);
        m.put("comment", c.text);
        m.put("commentEscapeHtml", c.text);
        m.put("createdDate", c.createdDate);
        m.put("elapsedTime", "just now");
        return m;
    }

    /** searchblog: one page of activities, newest first (a swimmer's own, a club's active members', or the caller's and those they follow). */
    private Object feedPage(Backend.Exchange ex) {
        User me = ex.requireUser();
        Map<String, String> q = ex.query;
        Integer userId = q.containsKey("userId") ? Integer.valueOf(q.get("userId")) : null;
        ClubRoutes.Club club = q.containsKey("clubId") ? ClubRoutes.of(backend).club(Integer.parseInt(q.get("clubId"))) : null;
        String sub = q.get("subsportTypeId"), sport = q.get("sportTypeId");
        Long from = q.containsKey("fromDate") ? Long.valueOf(q.get("fromDate")) : null;
        Long to = q.containsKey("toDate") ? Long.valueOf(q.get("toDate")) : null;
        // the feed filtered to a period sends it as local times in its time zone (yyyy-MM-dd'T'HH:mm:ss.SSS'Z')
        if (from == null && q.containsKey("fromDateFormat")) from = localMillis(q.get("fromDateFormat"), q.get("timeZoneID"));
        if (to == null && q.containsKey("toDateFormat")) to = localMillis(q.get("toDateFormat"), q.get("timeZoneID"));
        List<Activity> list = new ArrayList<>();
        for (Activity a : activities) {
            boolean mine = a.userId == me.id;
            if (q.containsKey("clubId") ? club == null || !club.active(a.userId)
                    : userId != null ? a.userId != userId : !mine && !follows(me.id, a.userId)) continue;
            if (a.isPrivate && !mine) continue;
            if (sub != null && a.subSportTypeId != Integer.parseInt(sub)) continue;
            if (sport != null && a.sportTypeId != Integer.parseInt(sport)) continue;
            if (from != null && a.date < from || to != null && a.date > to) continue;
            list.add(a);
        }
        String order = q.getOrDefault("enumSortOrder", "MostRecent");
        if ("Fastest".equals(order)) list.removeIf(a -> a.distance <= 0);
        list.sort("Oldest".equals(order) ? NEWEST_FIRST.reversed()
                : "Longest".equals(order) ? Comparator.comparingDouble((Activity a) -> a.distance).reversed().thenComparing(NEWEST_FIRST)
                : "Fastest".equals(order) ? Comparator.comparingDouble(Activity::pace).thenComparing(NEWEST_FIRST) : NEWEST_FIRST);
        int size = Integer.parseInt(q.getOrDefault("pageSize", "20"));
        int page = Math.max(1, Integer.parseInt(q.getOrDefault("pageIndex", "1")));
        List<Object> out = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) out.add(feedItem(list.get(i), me));
        return reply("13_1_s", "Success", out);
    }

    private static long localMillis(String text, String zone) {
        java.time.ZoneId z = zone == null ? java.time.ZoneId.systemDefault() : java.time.ZoneId.of(zone);
        return java.time.LocalDateTime.parse(text.replace("Z", "")).atZone(z).toInstant().toEpochMilli();
    }

    private Map<String, Object> feedItem(Activity a, User me) {
        User owner = user(a.userId);
        Map<String, Object> m = owner == null ? new LinkedHashMap<>() : person(owner);
        m.put("id", a.feedLogId);
        m.put("type", "ACTIVITY");
        m.put("subtype", "WORKOUT");
        m.put("feedLogId", a.feedLogId);
        m.put("workoutId", a.workoutId);
        m.put("userId", a.userId);
        m.put("sportTypeId", a.sportTypeId);
        m.put("subsportTypeId", a.subSportTypeId);
        m.put("workoutTitle", a.title);
        m.put("workoutDate", a.date);
        m.put("uploadDate", a.date);
        m.put("distance", a.distance);
        m.put("distanceByUnit", a.distance);
        m.put("unitsId", a.unitsId);
        m.put("pace", a.pace());
        m.put("paceByUnit", a.pace());
        m.put("pacedrillbyunit", a.pace());
        m.put("elapsedTime", a.duration);
        m.put("totaltime", a.duration);
        m.put("perceivedeffort", a.perceivedEffort);
        m.put("placeName", a.placeName);
        m.put("swimmingPoolId", a.poolId);
        m.put("locationworkout", a.placeName);
        m.put("gpsencode", a.polyline);
        m.put("isManualUpload", a.manualUpload);
        m.put("workoutVisibility", a.isPrivate ? "PRIVATE" : "PUBLIC");
        m.put("totalLike", a.likers.size());
        m.put("totalComment", a.comments.size());
        m.put("userAlreadyLiked", a.likers.contains(me.id));
        boolean commented = false;
        for (Comment c : a.comments) commented |= c.userId == me.id;
        m.put("userAlreadyCommented", commented);
        List<Object> likers = new ArrayList<>();
        for (Integer id : a.likers) {
            User u = user(id);
            if (u != null) {
                Map<String, Object> p = person(u);
                p.put("type", "USER");
                p.put("photoName", "");
                likers.add(p);
            }
        }
        m.put("links", Map.of("listWSUserInfoLike", likers));
        return m;
    }

    /** A swimmer's profile with the totals of the activities the query's filters keep (sport, sub-sport, dates). */
    private Map<String, Object> summary(User u, User me, Map<String, String> q) {
        String sub = q.get("sportsubtypeid"), sport = q.get("sportTypeId");
        long from = Long.parseLong(q.getOrDefault("fromDate", "0")), to = Long.parseLong(q.getOrDefault("toDate", "" + Long.MAX_VALUE));
        double metres = 0, seconds = 0;
        int count = 0;
        for (Activity a : activitiesOf(u.id)) {
            if (a.isPrivate && u.id != me.id || a.date < from || a.date > to) continue;
            if (sub != null && a.subSportTypeId != Integer.parseInt(sub) || sport != null && a.sportTypeId != Integer.parseInt(sport)) continue;
            metres += a.metres();
            seconds += a.duration;
            count++;
        }
        int followers = 0, followingCount = following.getOrDefault(u.id, Set.of()).size();
        for (Set<Integer> s : following.values()) if (s.contains(u.id)) followers++;
        String total = String.valueOf(Math.round(metres));
        Map<String, Object> chart = new LinkedHashMap<>();
        chart.put("totalWorkouts", count);
        chart.put("totalDistance", metres);
        chart.put("totalDuration", seconds);
        chart.put("unit", "Meters");
        chart.put("connectionstatus", follows(me.id, u.id) ? "ACCEPTED" : "");
        chart.put("distanceFormat", Map.of("value", total, "unit", "Meters", "unitID", 1, "valueFormat", total));
        chart.put("formatTotalDuration", time(seconds));
        chart.put("pace100Format", time(metres > 0 ? seconds * 100 / metres : 0));
        chart.put("listWSSwimCourseType", List.of());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("firstName", u.firstName);
        m.put("lastName", u.lastName);
        m.put("avatarUrl", u.avatarUrl == null ? "" : u.avatarUrl);
        m.put("location", u.location == null ? "" : u.location);
        m.put("poolName", "");
        m.put("allowfollower", u.id != me.id);
        m.put("totalworkout", count);
        m.put("extendProp", Map.of("blockedByMe", false, "totalUserFollower", followers, "totalUserFollowing", followingCount,
                "userProfileChartSummaryModel", chart));
        return m;
    }

    /** The activity detail, in the shape of the app's activityFeedStats.Feed. */
    private Map<String, Object> detail(Activity a, User me) {
        User owner = user(a.userId);
        Map<String, Object> m = owner == null ? new LinkedHashMap<>() : person(owner);
        m.remove("linkAvatar");
        m.put("workoutId", a.workoutId);
        m.put("feedLogId", a.feedLogId);
        m.put("userId", a.userId);
        m.put("subSportTypeId", a.subSportTypeId);
        m.put("name", a.title);
        m.put("startTime", a.date);
        m.put("workoutDate", a.date);
        m.put("note", a.userId == me.id ? a.note : "");
        m.put("locationName", a.placeName);
        m.put("placeAddress", a.placeName);
        m.put("placeId", a.poolId);
        m.put("polyline", a.polyline);
        String total = String.valueOf(Math.round(a.distance * 100) / 100.0).replaceAll("\\.0$", "");
        m.put("distance", Map.of("value", total, "unit", unitName(a.unitsId), "unitID", a.unitsId, "valueFormat", total));
        m.put("totalDistance", a.distance);
        m.put("distanceUnitId", a.unitsId);
        m.put("distanceUnitName", unitName(a.unitsId).toUpperCase());
        m.put("pace", a.pace());
        m.put("duration", time(a.duration));
        m.put("durationValue", a.duration);
        m.put("activeDuration", time(a.duration - a.restTime));
        m.put("restTime", time(a.restTime));
        m.put("perceivedLevel", a.perceivedEffort);
        m.put("manualUpload", a.manualUpload);
        m.put("isLiked", a.likers.contains(me.id));
        m.put("totalLike", a.likers.size());
        m.put("totalComment", a.comments.size());
        List<Object> strokes = new ArrayList<>();
        if (a.distance > 0) {
            strokes.add(Map.of("isAllStrokes", true, "strokeName", "All", "distance", total, "distanceUnitId", a.unitsId,
                    "duration", a.duration, "swimTime", a.duration - a.restTime, "restTime", time(a.restTime), "pace", a.pace()));
        }
        m.put("strokeStats", Map.of("strokes", strokes));
        if (a.linkedWorkoutId != null) {
            WorkoutRoutes library = WorkoutRoutes.of(backend);
            WorkoutRoutes.Workout w = library == null ? null : library.workout(a.linkedWorkoutId);
            m.put("linkedWorkout", Map.of("workout", w != null ? library.json(w, me) : composerWorkout.apply(a.linkedWorkoutId)));
        }
        return m;
    }

    private static String unitName(int unitsId) {
        switch (unitsId) {
            case 2: return "Yards";
            case 3: return "Kilometers";
            case 4: return "Miles";
            default: return "Meters";
        }
    }

    private static Map<String, Object> time(double seconds) {
        long s = Math.max(0, Math.round(seconds));
        return Map.of("formatType", "TIME", "formatValue", String.format("%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
    }

    private static final long FIT_EPOCH_MILLIS = 631065600000L; // 1989-12-31T00:00:00Z

    /**
     * The activity as a FIT file: a file_id message and one session message (sport, start time,
     * elapsed time, distance), with the header and file CRCs FIT readers check.
     */
    static byte[] fit(Activity a) {
        ByteBuffer body = ByteBuffer.allocate(128).order(ByteOrder.LITTLE_ENDIAN);
        long start = (a.date - FIT_EPOCH_MILLIS) / 1000;
        // Definition, local type 0 = file_id (global 0): type (enum), manufacturer (uint16), time_created (uint32).
        body.put((byte) 0x40).put((byte) 0).put((byte) 0).putShort((short) 0).put((byte) 3);
        body.put((byte) 0).put((byte) 1).put((byte) 0x00);
        body.put((byte) 1).put((byte) 2).put((byte) 0x84);
        body.put((byte) 4).put((byte) 4).put((byte) 0x86);
        body.put((byte) 0).put((byte) 4).putShort((short) 255).putInt((int) start);
        // Definition, local type 1 = session (global 18): start_time, total_elapsed_time (s*1000), total_distance (m*100), sport, sub_sport.
        body.put((byte) 0x41).put((byte) 0).put((byte) 0).putShort((short) 18).put((byte) 5);
        body.put((byte) 2).put((byte) 4).put((byte) 0x86);
        body.put((byte) 7).put((byte) 4).put((byte) 0x86);
        body.put((byte) 9).put((byte) 4).put((byte) 0x86);
        body.put((byte) 5).put((byte) 1).put((byte) 0x00);
        body.put((byte) 6).put((byte) 1).put((byte) 0x00);
        double metres = a.metres();
        body.put((byte) 1).putInt((int) start).putInt((int) Math.round(a.duration * 1000)).putInt((int) Math.round(metres * 100));
        body.put((byte) (a.sportTypeId == 1 ? 5 : 0)).put((byte) (a.subSportTypeId == 2 ? 18 : a.subSportTypeId == 1 ? 17 : 0));
        int size = body.position();
        ByteBuffer out = ByteBuffer.allocate(14 + size + 2).order(ByteOrder.LITTLE_ENDIAN);
        out.put((byte) 14).put((byte) 0x10).putShort((short) 2132).putInt(size).put(".FIT".getBytes());
        out.putShort((short) crc(out.array(), 0, 12));
        out.put(body.array(), 0, size);
        out.putShort((short) crc(out.array(), 0, 14 + size));
        return out.array();
    }

    private static final int[] CRC_TABLE = {0x0000, 0xCC01, 0xD801, 0x1400, 0xF001, 0x3C00, 0x2800, 0xE401,
        0xA001, 0x6C00, 0x7800, 0xB401, 0x5000, 0x9C01, 0x8801, 0x4400};

    static int crc(byte[] data, int from, int to) {
        int crc = 0;
        for (int i = from; i < to; i++) {
            int b = data[i] & 0xFF;
            int tmp = CRC_TABLE[crc & 0xF];
            crc = (crc >> 4) & 0x0FFF;
            crc = crc ^ tmp ^ CRC_TABLE[b & 0xF];
            tmp = CRC_TABLE[crc & 0xF];
            crc = (crc >> 4) & 0x0FFF;
            crc = crc ^ tmp ^ CRC_TABLE[(b >> 4) & 0xF];
        }
        return crc;
    }
}
