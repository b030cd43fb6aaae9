// Small working replacement of the app's REST server: its challenges (area G). The store below is
// the server's own data: each challenge with its participants and their progress; browse, detail,
// leaderboard, join/leave, sharing and rewards all read and write it.
package com.priladex.swimapp.backend;

import static com.priladex.swimapp.backend.Backend.reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class ChallengeRoutes {

    /** One challenge as the server keeps it. A group challenge has an owner and status "group". */
    public static final class StoredChallenge {
        public final long id;
        public volatile String name;
        public volatile String description = "";
        public volatile String conditions = "";
        /** 1 distance, 2 time, 3 race, 4 activity (the app's ChallengeType ids). */
        public volatile int typeId = 1;
        public volatile int sportTypeId = 1;
        public volatile int sportSubTypeId = 1;
        /** "mix", "manual" or "device": which swims count. */
        public volatile String sourceType = "mix";
        /** "USMS" for a partner challenge, else null. */
        public volatile String partner;
        /** "public", or "group" for a swimmer's own challenge. */
        public volatile String kind = "public";
        /** "ACTIVE" or "DELETED". */
        public volatile String status = "ACTIVE";
        public volatile Integer ownerId;
        /** The goal in meters; reaching it completes the challenge. */
        public volatile double goalMeters;
        public volatile long from;
        public volatile long to;
        public volatile boolean showBadge;
        public volatile String sponsorLink;
        public final List<String> rewards = new ArrayList<>();
        /** Participants by user id, in joining order. */
        public final Map<Integer, Participant> participants = Collections.synchronizedMap(new LinkedHashMap<>());
        /** Further fields the challenge's JSON carries (a group challenge's course, unit, images). */
        public final Map<String, Object> extra = new ConcurrentHashMap<>();

        StoredChallenge(long id, String name) {
            this.id = id;
            this.name = name;
        }

        public boolean isGroup() {
            return "group".equals(kind);
        }
    }

    /** A swimmer's place in a challenge. */
    public static final class Participant {
        public final int userId;
        public final long joinedAt;
        public volatile double meters;
        public volatile boolean completed;
        public volatile boolean rewardClaimed;

        Participant(int userId, long joinedAt) {
            this.userId = userId;
            this.joinedAt = joinedAt;
        }
    }

    private static final Map<Backend, ChallengeRoutes> STORES = Collections.synchronizedMap(new WeakHashMap<>());

    private final Backend backend;
    private final Map<Long, StoredChallenge> challenges = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(5001);

    private ChallengeRoutes(Backend backend) {
        this.backend = backend;
    }

    /** The challenge store of a backend. */
    public static ChallengeRoutes of(Backend b) {
        return STORES.get(b);
    }

    /** Adds a public challenge running from..to with a distance goal. */
    public StoredChallenge add(String name, long from, long to, double goalMeters) {
        StoredChallenge c = new StoredChallenge(nextId.getAndIncrement(), name);
        c.from = from;
        c.to = to;
        c.goalMeters = goalMeters;
        challenges.put(c.id, c);
        return c;
    }

    public StoredChallenge get(long id) {
        return challenges.get(id);
    }

    /** Every challenge in the store. */
    public List<StoredChallenge> all() {
        return new ArrayList<>(challenges.values());
    }

    /** Puts the user in the challenge, as a join does; false if already in. */
    public boolean enter(StoredChallenge c, int userId) {
        return c.participants.putIfAbsent(userId, new Participant(userId, System.currentTimeMillis())) == null;
    }

    /** A swim the user logged: counts toward each running challenge they are in; completes those it reaches. */
    public void recordSwim(int userId, double meters, long when) {
        for (StoredChallenge c : challenges.values()) {
            Participant p = c.participants.get(userId);
            if (p == null || p.completed || when < c.from || when >= c.to) continue;
            p.meters += meters;
            if (c.goalMeters > 0 && p.meters >= c.goalMeters) p.completed = true;
        }
    }

    static void install(Backend b) {
        ChallengeRoutes s = new ChallengeRoutes(b);
        STORES.put(b, s);
        b.route("GET", "mobile/challenges/search", ex -> s.search(ex.requireUser(), ex.query));
        b.route("GET", "mobile/challenges/getlistuserjoin", ex -> s.listOf(ex.requireUser(), ex.query, false));
        b.route("GET", "mobile/challenges/getlistusercompleted", ex -> s.listOf(ex.requireUser(), ex.query, true));
        b.route("GET", "mobile/challenges/notificationuser", ex -> s.notifications(ex.requireUser(), ex.query));
        b.route("GET", "mobile/challenges/detail", ex -> {
            User u = ex.requireUser();
            StoredChallenge c = s.find(ex.query);
            return c == null ? reply("0_2_f", "Challenge not found", null) : reply("0_1_s", "Success", s.json(c, u));
        });
        b.route("POST", "mobile/challenges/searchleaderboard", ex -> s.leaderboard(ex.requireUser(), ex.json()));
        b.route("POST", "mobile/challenges/join", ex -> s.join(ex.requireUser(), ex.query));
        b.route("POST", "mobile/challenges/leave", ex -> s.leave(ex.requireUser(), ex.query));
        b.route("GET", "mobile/challenges/sharing", ex -> s.sharing(ex.requireUser(), ex.query));
        b.route("POST", "mobile/challenges/getreward", ex -> s.reward(ex.requireUser(), ex.query));
        b.route("POST", "mobile/setting/updatereviewprofile", ex -> {
            User u = ex.requireUser();
            Map<String, String> q = ex.query;
            u.setting.put("isreviewprofile", Boolean.parseBoolean(q.get("isreviewprofile")));
            if (q.get("newswim") != null) u.setting.put("newswim", q.get("newswim"));
            if (q.get("gender") != null && !q.get("gender").isEmpty()) u.gender = q.get("gender");
            if (q.get("swimmerTypeId") != null) u.swimmerTypeId = Integer.valueOf(q.get("swimmerTypeId"));
            if (q.get("birthDate") != null) u.birthdate = Long.valueOf(q.get("birthDate"));
            return reply("0_1_s", "Profile saved", null);
        });
    }

    private StoredChallenge find(Map<String, String> q) {
        try {
            return challenges.get(Long.parseLong(q.getOrDefault("challengeid", "")));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static List<String> ids(String list) {
        if (list == null || list.isEmpty()) return null;
        return Arrays.asList(list.split(","));
    }

    private String search(User u, Map<String, String> q) {
        String keyword = q.getOrDefault("keyword", "").toLowerCase(Locale.ROOT);
        String partner = q.getOrDefault("partner", "");
        List<String> types = ids(q.get("listchallengetypeid"));
        List<String> sports = ids(q.get("listsporttypeid"));
        List<String> sources = ids(q.get("sourceType"));
        List<StoredChallenge> found = new ArrayList<>();
        for (StoredChallenge c : sorted()) {
            if (c.isGroup() || "DELETED".equals(c.status)) continue;
            if (!c.name.toLowerCase(Locale.ROOT).contains(keyword)) continue;
            if (!partner.isEmpty() && !partner.equalsIgnoreCase(c.partner)) continue;
            if (types != null && !types.contains(String.valueOf(c.typeId))) continue;
            if (sports != null && !sports.contains(String.valueOf(c.sportTypeId))) continue;
            if (sources != null && !"mix".equalsIgnoreCase(c.sourceType)
                    && sources.stream().noneMatch(c.sourceType::equalsIgnoreCase)) continue;
            found.add(c);
        }
        int page = Integer.parseInt(q.getOrDefault("pageIndex", "1"));
        int size = Integer.parseInt(q.getOrDefault("pageSize", "20"));
        List<Object> out = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) out.add(json(found.get(i), u));
        return reply("0_1_s", "Success", out);
    }

    /** Newest start first. */
    private List<StoredChallenge> sorted() {
        List<StoredChallenge> all = new ArrayList<>(challenges.values());
        all.sort(Comparator.comparingLong((StoredChallenge c) -> c.from).reversed().thenComparingLong(c -> c.id));
        return all;
    }

    /** The challenges the swimmer (userId) takes part in: running ones, or the completed ones. */
    private String listOf(User viewer, Map<String, String> q, boolean completed) {
        int userId = Integer.parseInt(q.getOrDefault("userId", String.valueOf(viewer.id)));
        List<Object> out = new ArrayList<>();
        for (StoredChallenge c : sorted()) {
            Participant p = c.participants.get(userId);
            if (p != null && p.completed == completed && !"DELETED".equals(c.status)) out.add(json(c, viewer));
        }
        return reply("0_1_s", "Success", out);
    }

    /** The swimmer's completed challenges whose reward is not claimed yet. */
    private String notifications(User viewer, Map<String, String> q) {
        int userId = Integer.parseInt(q.getOrDefault("userId", String.valueOf(viewer.id)));
        List<Object> done = new ArrayList<>();
        for (StoredChallenge c : sorted()) {
            Participant p = c.participants.get(userId);
            if (p != null && p.completed && !p.rewardClaimed) done.add(json(c, viewer));
        }
        return reply("0_1_s", "Success", Backend.map("id", userId, "type", "user", "linkAvatar", "",
                "links", Backend.map("listChallengesCompleted", done)));
    }

    private String join(User u, Map<String, String> q) {
        StoredChallenge c = find(q);
        if (c == null || "DELETED".equals(c.status)) return reply("44_1_f", "Challenge not found", null);
        if (System.currentTimeMillis() >= c.to) return reply("44_3_f", "This challenge has ended.", null);
        if (c.partner != null && !u.usms) return reply("44_4_f", "This challenge is for USMS members.", null);
        if (!enter(c, u.id)) return reply("44_5_f", "You already joined this challenge.", null);
        return reply("44_2_s", "Joined", "ok");
    }

    private String leave(User u, Map<String, String> q) {
        StoredChallenge c = find(q);
        if (c == null) return reply("44_7_f", "Challenge not found", null);
        if (c.participants.remove(u.id) == null) return reply("44_9_f", "You are not in this challenge.", null);
        return reply("44_8_s", "Left", "ok");
    }

    private String reward(User u, Map<String, String> q) {
        StoredChallenge c = find(q);
        Participant p = c == null ? null : c.participants.get(u.id);
        if (p == null || !p.completed) return reply("0_2_f", "No reward for this challenge.", null);
        p.rewardClaimed = true;
        return reply("0_1_s", "Success", json(c, u));
    }

    private String sharing(User u, Map<String, String> q) {
        StoredChallenge c = find(q);
        Participant p = c == null ? null : c.participants.get(u.id);
        if (p == null || !p.completed) return reply("0_2_f", "Nothing to share yet.", null);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", c.id);
        d.put("type", "challenge");
        d.put("challengename", c.name);
        d.put("logo", "");
        d.put("banner", "");
        d.put("poolLengthText", "");
        d.put("logoUrl", "");
        d.put("bannerUrl", "");
        d.put("partner", c.partner);
        d.put("extendProp", Backend.map("leaderboarduser", row(c, ranking(c, null).indexOf(p) + 1, p)));
        return reply("0_1_s", "Success", d);
    }

    /** Participants ranked by distance (most first), kept to the genders asked for when given. */
    private List<Participant> ranking(StoredChallenge c, List<String> genders) {
        List<Participant> ranked = new ArrayList<>();
        synchronized (c.participants) {
            for (Participant p : c.participants.values()) {
                User u = user(p.userId);
                if (genders != null && u != null && u.gender != null && !genders.contains(u.gender)) continue;
                ranked.add(p);
            }
        }
        ranked.sort(Comparator.comparingDouble((Participant p) -> p.meters).reversed().thenComparingLong(p -> p.joinedAt));
        return ranked;
    }

    private String leaderboard(User viewer, JsonObject f) {
        StoredChallenge c = challenges.get(f.has("challengeid") ? f.get("challengeid").getAsLong() : -1);
        if (c == null) return reply("0_2_f", "Challenge not found", null);
        List<String> genders = null;
        JsonElement g = f.get("gender");
        if (g != null && g.isJsonArray()) {
            genders = new ArrayList<>();
            for (JsonElement e : (JsonArray) g) genders.add(e.getAsString());
        }
        List<Participant> ranked = ranking(c, genders);
        // The "Following" tab: the viewer and the swimmers they follow.
        if ("FOLLOW".equals(Backend.str(f, "feedType"))) ranked.removeIf(p -> p.userId != viewer.id && !FeedRoutes.of(backend).follows(viewer.id, p.userId));
        int page = f.has("page") ? f.get("page").getAsInt() : 1;
        int size = f.has("pageSize") ? f.get("pageSize").getAsInt() : 200;
        List<Object> rows = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(ranked.size(), page * size); i++) rows.add(row(c, i + 1, ranked.get(i)));
        double sum = 0;
        for (Participant p : ranked) sum += p.meters;
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("leaderboardTypeID", 1);
        d.put("challengetypeid", c.typeId);
        d.put("goaldistance", c.goalMeters);
        d.put("pageIndex", page);
        d.put("pageSize", size);
        d.put("totalRows", ranked.size());
        d.put("totalSwimmers", ranked.size());
        d.put("totalSwimmersFormat", String.valueOf(ranked.size()));
        d.put("totalDistances", sum);
        d.put("totalDistancesFormat", String.valueOf(Math.round(sum)));
        d.put("totalDistancesFormatUnit", "m");
        d.put("rankList", rows);
        return reply("0_1_s", "Success", d);
    }

    private Map<String, Object> row(StoredChallenge c, int rank, Participant p) {
        User u = user(p.userId);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("leaderboardId", c.id);
        r.put("userId", p.userId);
        r.put("rank", rank);
        r.put("rankFormat", String.valueOf(rank));
        r.put("metric", p.meters);
        r.put("metricFormatRound", String.format(Locale.US, "%,d m", Math.round(p.meters)));
        r.put("formatUnit", "m");
        r.put("firstName", u == null ? "" : u.firstName);
        r.put("lastName", u == null ? "" : u.lastName);
        r.put("fullName", u == null ? "" : u.fullName());
        r.put("linkAvatar", "");
        r.put("spanId", 0);
        return r;
    }

    private User user(int id) {
        for (User u : backend.users()) if (u.id == id) return u;
        return null;
    }

    private static String iso(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()).format(millis);
    }

    private static Map<String, Object> format(String value, String unit) {
        return Backend.map("formatValue", value, "formatUnit", unit);
    }

    /** The challenge as the app's Challenge model reads it, seen by viewer (membership, progress). */
    Map<String, Object> json(StoredChallenge c, User viewer) {
        Participant mine = c.participants.get(viewer.id);
        List<Object> users = new ArrayList<>();
        synchronized (c.participants) {
            for (Participant p : c.participants.values()) {
                User u = user(p.userId);
                users.add(Backend.map("id", p.userId, "type", "user", "firstName", u == null ? "" : u.firstName,
                        "lastName", u == null ? "" : u.lastName, "photoName", "", "avatarUrl", "", "linkAvatar", ""));
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id);
        m.put("challengeid", c.id);
        m.put("type", "challenge");
        m.put("challengename", c.name);
        m.put("challengedescription", c.description);
        m.put("shortdescription", c.description);
        // conditions: the sub-sport ids whose swims count; challengecondition: the rules as text.
        m.put("conditions", String.valueOf(c.sportSubTypeId));
        m.put("challengecondition", c.conditions);
        m.put("challengetypeid", c.typeId);
        m.put("sporttypeid", c.sportTypeId);
        m.put("sportsubtypeid", c.sportSubTypeId);
        m.put("listsporttypeid", String.valueOf(c.sportTypeId));
        m.put("listsportsubtypeid", null);
        m.put("unitid", 1);
        m.put("challengedistanceunit", 1);
        m.put("challengedistancebyunit", c.goalMeters);
        m.put("sourcetype", c.sourceType);
        m.put("partner", c.partner);
        m.put("status", c.status);
        m.put("challengestatus", c.kind);
        m.put("isGroupChallenge", c.isGroup());
        m.put("createdbyuserid", c.ownerId == null ? 0 : c.ownerId);
        m.put("sponsor", "");
        m.put("sponsorname", "");
        m.put("sponsoremail", "");
        m.put("sponsorlink", c.sponsorLink);
        m.put("logoUrl", "");
        m.put("bannerUrl", "");
        m.put("badgeUrl", "");
        m.put("showtrophy", c.showBadge);
        m.put("fromdate", c.from);
        m.put("todate", c.to);
        m.put("fromdateFormat", iso(c.from));
        m.put("todateFormat", iso(c.to));
        m.put("deeplink", "https://swim.example/challenge/" + c.id);
        m.put("numofswimmers", c.participants.size());
        m.put("ismember", mine != null);
        m.put("iscompleted", mine != null && mine.completed);
        m.put("hidePopup", mine != null && mine.rewardClaimed);
        m.put("valuecompleted", mine == null ? 0.0 : mine.meters);
        m.put("percentcompleted", mine == null || c.goalMeters <= 0 ? 0.0 : Math.min(100.0, 100 * mine.meters / c.goalMeters));
        m.put("goalChallenge", c.goalMeters);
        m.put("goalChallengeFormat", format(String.valueOf(Math.round(c.goalMeters)), "m"));
        m.put("valuecompletedFormat", format(String.valueOf(Math.round(mine == null ? 0 : mine.meters)), "m"));
        m.put("goaltitle", "Swim " + Math.round(c.goalMeters) + " m");
        m.put("goaldescription", c.description);
        m.put("rewards", String.join(", ", c.rewards));
        m.put("listrewards", new ArrayList<>(c.rewards));
        m.put("links", Backend.map("listWSUserInfo", users));
        m.putAll(c.extra);
        return m;
    }
}
