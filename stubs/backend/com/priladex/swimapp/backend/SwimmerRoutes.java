// Small working replacement of the app's REST server: swimmers (area M). Discovering swimmers, a
// swimmer's profile summary, followers and followings, blocking and reporting, and the
// notification list. Follows and activities live in FeedRoutes; this class keeps who blocked whom,
// the reports and the notifications (follows, and the likes and comments on one's activities).
package com.priladex.swimapp.backend;

import static com.priladex.swimapp.backend.Backend.reply;
import static com.priladex.swimapp.backend.Backend.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class SwimmerRoutes {

    /** One report of a swimmer. */
    public static final class Report {
        public final int fromUserId;
        public final int toUserId;
        public final String reason;

        Report(int fromUserId, int toUserId, String reason) {
            this.fromUserId = fromUserId;
            this.toUserId = toUserId;
            this.reason = reason;
        }
    }

    /** A follow, as the notification list shows it to the swimmer followed. */
    private static final class FollowEvent {
        final long id;
        final int fromUserId;
        final int toUserId;
        final long date = System.currentTimeMillis();

        FollowEvent(long id, int fromUserId, int toUserId) {
            this.id = id;
            this.fromUserId = fromUserId;
            this.toUserId = toUserId;
        }
    }

    private static final Map<Backend, SwimmerRoutes> ALL = new ConcurrentHashMap<>();

    private final Backend backend;
    private final FeedRoutes feed;
    private final Map<Integer, Set<Integer>> blocked = new ConcurrentHashMap<>();
    public final List<Report> reports = new CopyOnWriteArrayList<>();
    private final List<FollowEvent> follows = new CopyOnWriteArrayList<>();
    private final AtomicLong nextId = new AtomicLong(1);

    private SwimmerRoutes(Backend backend) {
        this.backend = backend;
        this.feed = FeedRoutes.of(backend);
    }

    /** The swimmer store of a backend. */
    public static SwimmerRoutes of(Backend b) {
        return ALL.get(b);
    }

    public boolean blocks(int fromUserId, int toUserId) {
        Set<Integer> set = blocked.get(fromUserId);
        return set != null && set.contains(toUserId);
    }

    /** Follows (or unfollows) a swimmer, as the app's follow button does; a new follow is notified. */
    public void follow(User from, User to, boolean follow) {
        if (follow && !feed.follows(from.id, to.id)) follows.add(new FollowEvent(nextId.getAndIncrement(), from.id, to.id));
        feed.follow(from.id, to.id, follow);
    }

    static void install(Backend b) {
        SwimmerRoutes s = new SwimmerRoutes(b);
        ALL.put(b, s);
        b.route("POST", "mobile/discover/discoveruser", ex -> s.search(ex.requireUser(), ex.json()));
        b.route("POST", "mobile/user/searchswimmernormal", ex -> s.search(ex.requireUser(), ex.json()));
        // Replaces the feed's follow route: a blocked swimmer can't be followed, and a follow is notified.
        b.route("POST", "mobile/connection/followuser", ex -> {
            User me = ex.requireUser();
            User to = s.user(Integer.parseInt(ex.query.get("toUserId")));
            if (to == null || to == me) return reply("0_2_f", "This swimmer can't be followed.", null);
            boolean follow = Boolean.parseBoolean(ex.query.get("isfollow"));
            if (follow && (s.blocks(me.id, to.id) || s.blocks(to.id, me.id))) {
                return reply("0_3_f", "You can't follow this swimmer.", null);
            }
            s.follow(me, to, follow);
            return reply("0_1_s", "Success", null);
        });
        b.route("GET", "mobile/user/summaryworkout", ex -> s.summary(ex.requireUser(), ex.query));
        b.route("GET", "mobile/connection/getlistuserfollower", ex -> s.relations(ex.requireUser(), ex.query, true));
        b.route("GET", "mobile/connection/getlistuserfollowing", ex -> s.relations(ex.requireUser(), ex.query, false));
        b.route("POST", "mobile/userreport/block", ex -> {
            User me = ex.requireUser();
            JsonObject body = ex.json();
            User to = s.user(intOf(body, "toUserID"));
            if (to == null || to == me) return reply("0_2_f", "This swimmer can't be blocked.", null);
            Set<Integer> set = s.blocked.computeIfAbsent(me.id, k -> ConcurrentHashMap.newKeySet());
            if (intOf(body, "blockstatusid") == 1) {
                set.add(to.id);
                // Blocking removes each from the other's followers (and so from each other's feeds).
                s.feed.follow(me.id, to.id, false);
                s.feed.follow(to.id, me.id, false);
            } else {
                set.remove(to.id);
            }
            return reply("0_1_s", "Success", null);
        });
        b.route("POST", "mobile/userreport/report", ex -> {
            User me = ex.requireUser();
            JsonObject body = ex.json();
            User to = s.user(intOf(body, "toUserID"));
            String reason = str(body, "reason");
            if (to == null || to == me) return reply("0_2_f", "This swimmer can't be reported.", null);
            if (reason == null || reason.trim().isEmpty()) return reply("0_4_f", "Please enter a reason.", null);
            s.reports.add(new Report(me.id, to.id, reason.trim()));
            return reply("0_1_s", "Success", null);
        });
        b.route("GET", "mobile/notification/loaddata", ex -> s.notifications(ex.requireUser(), ex.query));
    }

    private User user(int id) {
        for (User u : backend.users()) if (u.id == id) return u;
        return null;
    }

    private static int intOf(JsonObject o, String key) {
        String v = str(o, key);
        return v == null ? 0 : (int) Double.parseDouble(v);
    }

    private static List<String> strings(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonArray()) return null;
        List<String> out = new ArrayList<>();
        for (JsonElement x : (JsonArray) e) out.add(x.getAsString());
        return out;
    }

    /** A swimmer as the app's MemberProfile reads it, with the viewer's follow state. */
    private Map<String, Object> member(User u, User viewer) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", u.id);
        m.put("firstName", u.firstName);
        m.put("lastName", u.lastName);
        m.put("fullName", u.fullName());
        m.put("avatarUrl", u.avatarUrl == null ? "" : u.avatarUrl);
        m.put("linkAvatar", u.avatarUrl == null ? "" : u.avatarUrl);
        m.put("city", "");
        m.put("state", "");
        m.put("country", "US");
        m.put("address", u.location == null ? "" : u.location);
        m.put("locationFormat", u.location == null ? "" : u.location);
        m.put("allowfollower", u.id != viewer.id);
        m.put("connectionstatus", feed.follows(viewer.id, u.id) ? "ACCEPTED" : "");
        m.put("totalActivities", feed.activitiesOf(u.id).size());
        return m;
    }

    /** discoveruser / searchswimmernormal: swimmers by name, sex, swimmer type, age and follow state, one page. */
    private String search(User me, JsonObject f) {
        String keyword = str(f, "keyword") == null ? "" : str(f, "keyword").trim().toLowerCase();
        List<String> genders = strings(f, "gender"), types = strings(f, "swimmerType");
        boolean iFollow = "true".equals(str(f, "onlyshowmemberfollow")), followMe = "true".equals(str(f, "followme"));
        Integer ageStart = f.has("ageStart") ? intOf(f, "ageStart") : null, ageEnd = f.has("ageEnd") ? intOf(f, "ageEnd") : null;
        List<Object> list = new ArrayList<>();
        for (User u : backend.users()) {
            if (u.id == me.id || blocks(u.id, me.id) || blocks(me.id, u.id)) continue;
            if (!keyword.isEmpty() && !u.fullName().toLowerCase().contains(keyword)) continue;
            if (genders != null && !genders.contains(u.gender)) continue;
            if (types != null && (u.swimmerTypeId == null || !types.contains(String.valueOf(u.swimmerTypeId)))) continue;
            if (iFollow && !feed.follows(me.id, u.id) || followMe && !feed.follows(u.id, me.id)) continue;
            if (ageStart != null || ageEnd != null) {
                if (u.birthdate == null) continue;
                long age = (System.currentTimeMillis() - u.birthdate) / (365L * 24 * 3600 * 1000);
                if (ageStart != null && age < ageStart || ageEnd != null && age > ageEnd) continue;
            }
            list.add(member(u, me));
        }
        return swimmers(page(list, f.has("pageSize") ? intOf(f, "pageSize") : 10, f.has("pageIndex") ? intOf(f, "pageIndex") : 1));
    }

    /** A page of swimmers; an empty page answers "no results" (the lists show their empty text on it). */
    private static String swimmers(List<Object> page) {
        return page.isEmpty() ? reply("20_2_f", "No swimmers found.", page) : reply("20_1_s", "Success", page);
    }

    private static List<Object> page(List<Object> list, int size, int index) {
        int from = Math.max(0, (Math.max(1, index) - 1) * size);
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    /** summaryworkout: the profile of a swimmer with follow counts and the totals of their activities. */
    private String summary(User me, Map<String, String> q) {
        User u = user(Integer.parseInt(q.get("userId")));
        if (u == null) return reply("0_7_f", "This user is unavailable now.", null);
        if (blocks(u.id, me.id)) return reply("20_4_f", "This content is not available.", null);
        String sub = q.get("sportsubtypeid"), sport = q.get("sportTypeId");
        Long from = q.containsKey("fromDate") ? Long.valueOf(q.get("fromDate")) : null;
        Long to = q.containsKey("toDate") ? Long.valueOf(q.get("toDate")) : null;
        long count = 0;
        double distance = 0, duration = 0;
        for (FeedRoutes.Activity a : feed.activitiesOf(u.id)) {
            if (a.isPrivate && u.id != me.id) continue;
            if (sub != null && a.subSportTypeId != Integer.parseInt(sub) || sport != null && a.sportTypeId != Integer.parseInt(sport)) continue;
            if (from != null && a.date < from || to != null && a.date > to) continue;
            count++;
            distance += a.distance;
            duration += a.duration;
        }
        int followers = 0, followings = 0;
        for (User o : backend.users()) {
            if (feed.follows(o.id, u.id)) followers++;
            if (feed.follows(u.id, o.id)) followings++;
        }
        long pace = distance > 0 ? Math.round(duration * 100 / distance) : 0;
        Map<String, Object> chart = new LinkedHashMap<>();
        chart.put("totalWorkouts", count);
        chart.put("totalDistance", distance);
        chart.put("totalDuration", duration);
        chart.put("unit", "Meters");
        chart.put("connectionstatus", feed.follows(me.id, u.id) ? "ACCEPTED" : "");
        chart.put("distanceFormat", Map.of("value", String.valueOf(Math.round(distance)), "unit", "m", "unitID", 1));
        chart.put("pace100Format", Map.of("formatType", "mm:ss", "formatValue", String.format("%d:%02d", pace / 60, pace % 60)));
        chart.put("pacedrillFormat", Map.of("formatType", "mm:ss", "formatValue", "0:00"));
        Map<String, Object> extend = new LinkedHashMap<>();
        extend.put("blockedByMe", blocks(me.id, u.id));
        extend.put("totalUserFollower", followers);
        extend.put("totalUserFollowing", followings);
        extend.put("userProfileChartSummaryModel", chart);
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("id", u.id);
        p.put("firstName", u.firstName);
        p.put("lastName", u.lastName);
        p.put("location", u.location == null ? "" : u.location);
        p.put("poolName", "");
        p.put("avatarUrl", u.avatarUrl);
        p.put("allowfollower", !blocks(me.id, u.id));
        p.put("extendProp", extend);
        return reply("21_10_s", "Success", p);
    }

    /** getlistuserfollower / getlistuserfollowing of a swimmer, one page. */
    private String relations(User me, Map<String, String> q, boolean followers) {
        User u = user(Integer.parseInt(q.get("userId")));
        if (u == null) return reply("0_7_f", "This user is unavailable now.", null);
        List<Object> list = new ArrayList<>();
        for (User o : backend.users()) {
            if (followers ? feed.follows(o.id, u.id) : feed.follows(u.id, o.id)) list.add(member(o, me));
        }
        int size = Integer.parseInt(q.getOrDefault("pageSize", "10"));
        return swimmers(page(list, size, Integer.parseInt(q.getOrDefault("pageIndex", "1"))));
    }

    /**
     * loaddata: the swimmer's notifications, newest first: who followed them, and the likes and
     * comments of others on their activities. The page after the given notification id.
     */
    private String notifications(User me, Map<String, String> q) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (FollowEvent e : follows) {
            User from = user(e.fromUserId);
            if (e.toUserId != me.id || from == null) continue;
            Map<String, Object> n = notification(e.id, 25, from, e.date, from.fullName() + " started following you.");
            n.put("userlinkId", from.id);
            all.add(n);
        }
        for (FeedRoutes.Activity a : feed.activitiesOf(me.id)) {
            for (Integer liker : a.likers) {
                User from = user(liker);
                if (from == null) continue;
                Map<String, Object> n = notification(a.feedLogId * 100_000L + liker, 2, from, a.date, from.fullName() + " liked your swim.");
                activity(n, a);
                all.add(n);
            }
            for (FeedRoutes.Comment c : a.comments) {
                User from = user(c.userId);
                if (from == null || c.userId == me.id) continue;
                Map<String, Object> n = notification(c.id, 3, from, c.createdDate, from.fullName() + " commented on your swim.");
                activity(n, a);
                all.add(n);
            }
        }
        all.addAll(LeaderboardRoutes.of(backend).notifications(me));
        all.sort((x, y) -> Long.compare((Long) y.get("createdDate"), (Long) x.get("createdDate")));
        String after = q.get("applepushtokenlogid");
        int skip = 0;
        if (after != null) {
            for (int i = 0; i < all.size(); i++) if (String.valueOf(all.get(i).get("applepushtokenlogid")).equals(after)) skip = i + 1;
        }
        int size = Integer.parseInt(q.getOrDefault("pageSize", "20"));
        return reply("0_1_s", "Success", new ArrayList<>(all.subList(Math.min(skip, all.size()), Math.min(all.size(), skip + size))));
    }

    static Map<String, Object> notification(long id, int type, User from, long date, String text) {
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("applepushtokenlogid", id);
        n.put("notificationEventType", type);
        n.put("createdDate", date);
        n.put("userID", from.id);
        n.put("userlinkId", from.id);
        n.put("type", "NOTIFICATION");
        n.put("firstname", from.firstName);
        n.put("lastname", from.lastName);
        n.put("fullName", from.fullName());
        n.put("linkAvatar", from.avatarUrl == null ? "" : from.avatarUrl);
        n.put("groupData", "");
        n.put("contents", text);
        return n;
    }

    private static void activity(Map<String, Object> n, FeedRoutes.Activity a) {
        n.put("workoutid", a.workoutId);
        n.put("objectId", a.feedLogId);
    }
}
