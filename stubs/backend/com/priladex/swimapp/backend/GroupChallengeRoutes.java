// Small working replacement of the app's REST server: swimmers' own (group) challenges (area H).
// They live in the challenge store of ChallengeRoutes (kind "group", with an owner); this adds
// creating, editing and deleting them, their badge and banner images, a swimmer's list of them,
// invitations (pending until the invited swimmer joins) and the participants, accepted or pending.
package com.priladex.swimapp.backend;

import static com.priladex.swimapp.backend.Backend.reply;
import static com.priladex.swimapp.backend.Backend.str;

import com.google.gson.JsonObject;

import com.priladex.swimapp.backend.ChallengeRoutes.Participant;
import com.priladex.swimapp.backend.ChallengeRoutes.StoredChallenge;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class GroupChallengeRoutes {
    private static final long DAY = 86_400_000L;

    private static final Map<Backend, GroupChallengeRoutes> STORES = Collections.synchronizedMap(new WeakHashMap<>());

    private final Backend backend;
    private final ChallengeRoutes store;
    /** Swimmers invited to each challenge, by challenge id. */
    private final Map<Long, Set<Integer>> invites = new ConcurrentHashMap<>();
    private final AtomicInteger nextImage = new AtomicInteger(1);

    private GroupChallengeRoutes(Backend backend) {
        this.backend = backend;
        this.store = ChallengeRoutes.of(backend);
    }

    static void install(Backend b) {
        GroupChallengeRoutes s = new GroupChallengeRoutes(b);
        STORES.put(b, s);
        b.route("POST", "mobile/challenges/addeditchallengegroup", ex -> s.save(ex.requireUser(), ex.json()));
        b.route("POST", "mobile/image/addeditchallengeimage", ex -> s.image(ex.requireUser(), Backend.filePart(ex.raw)));
        b.route("POST", "mobile/challenges/deletechallengegroup", ex -> s.delete(ex.requireUser(), ex.query));
        b.route("GET", "mobile/challenges/searchchallengegroup", ex -> s.list(ex.requireUser(), ex.query));
        b.route("POST", "mobile/challenges/searchinviteuser", ex -> s.invitable(ex.requireUser(), ex.json()));
        b.route("POST", "mobile/challenges/invite", ex -> s.invite(ex.requireUser(), ex.query));
        b.route("POST", "mobile/challenges/searchuserchallengegroup", ex -> s.members(ex.requireUser(), ex.json()));
    }

    /** The group challenge routes of a backend. */
    public static GroupChallengeRoutes of(Backend b) {
        return STORES.get(b);
    }

    /** Invites the swimmer to the challenge, as an invite does. */
    public void invite(StoredChallenge c, int userId) {
        invites.computeIfAbsent(c.id, k -> Collections.synchronizedSet(new LinkedHashSet<>())).add(userId);
    }

    /** Swimmers invited to the challenge who have not joined it yet. */
    public List<Integer> pending(StoredChallenge c) {
        List<Integer> out = new ArrayList<>(invites.getOrDefault(c.id, Collections.emptySet()));
        out.removeIf(c.participants::containsKey);
        return out;
    }

    private StoredChallenge group(long id) {
        StoredChallenge c = store.get(id);
        return c == null || !c.isGroup() || "DELETED".equals(c.status) ? null : c;
    }

    private static long num(JsonObject j, String key) {
        try {
            return j.has(key) && !j.get(key).isJsonNull() ? j.get(key).getAsLong() : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Meters in one unit of the app's DistanceUnit ids (1 m, 2 yd, 3 km, 4 mi). */
    private static double meters(int unitId) {
        switch (unitId) {
            case 2: return 0.9144;
            case 3: return 1000;
            case 4: return 1609.34;
            default: return 1;
        }
    }

    /** Creates (challengeid 0) or edits the owner's distance challenge. */
    private String save(User u, JsonObject j) {
        String name = str(j, "challengename");
        double goal = j.has("goaldistancebyunit") ? j.get("goaldistancebyunit").getAsDouble() : 0;
        if (name == null || name.trim().isEmpty()) return reply("44_10_f", "Enter the challenge's title.", null);
        if (goal <= 0) return reply("44_10_f", "Choose the goal distance.", null);
        SimpleDateFormat day = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
        long from, to;
        try {
            from = day.parse(str(j, "fromdateMMddyyyy")).getTime();
            to = day.parse(str(j, "todateMMddyyyy")).getTime() + DAY;
        } catch (ParseException | NullPointerException e) {
            return reply("44_10_f", "Choose the start and end dates.", null);
        }
        if (to <= from) return reply("44_10_f", "The challenge must end after it starts.", null);
        int unit = (int) num(j, "unitid");
        StoredChallenge c;
        long id = num(j, "challengeid");
        if (id <= 0) {
            c = store.add(name.trim(), from, to, goal * meters(unit));
            c.kind = "group";
            c.ownerId = u.id;
            store.enter(c, u.id);
        } else {
            c = group(id);
            if (c == null) return reply("44_1_f", "Challenge not found", null);
            if (!Integer.valueOf(u.id).equals(c.ownerId)) return reply("44_12_f", "Only its owner may edit this challenge.", null);
            c.name = name.trim();
            c.from = from;
            c.to = to;
            c.goalMeters = goal * meters(unit);
        }
        c.description = str(j, "challengedescription") == null ? "" : str(j, "challengedescription");
        c.sportSubTypeId = (int) Math.max(1, num(j, "listsportsubtypeid"));
        c.extra.put("listsportsubtypeid", String.valueOf(c.sportSubTypeId));
        c.extra.put("poolLength", num(j, "poolLength"));
        c.extra.put("unitid", unit);
        c.extra.put("challengedistanceunit", unit);
        c.extra.put("challengedistancebyunit", goal);
        c.extra.put("ismultipleactivities", j.has("ismultipleactivities") && j.get("ismultipleactivities").getAsBoolean());
        setImage(c, "logoUrl", str(j, "logo"));
        setImage(c, "bannerUrl", str(j, "banner"));
        return reply("0_1_s", "Challenge saved", Backend.map("challengeid", c.id));
    }

    /** Points the challenge at an uploaded image by its photo name (a URL's last part counts too). */
    private void setImage(StoredChallenge c, String key, String photo) {
        if (photo == null || photo.isEmpty()) return;
        String name = photo.substring(photo.lastIndexOf('/') + 1);
        if (name.isEmpty()) return;
        c.extra.put(key, backend.baseUrl() + "challengeimage/" + name);
    }

    /** Keeps an uploaded badge or banner; a save names it as the challenge's logo or banner. */
    private String image(User u, byte[] file) {
        if (file == null || file.length == 0) return reply("0_2_f", "No image received.", null);
        String name = "challenge_" + u.id + "_" + nextImage.getAndIncrement() + ".jpg";
        backend.route("GET", "challengeimage/" + name, get -> file);
        return reply("0_1_s", "Image saved", Backend.map("photoName", name, "url", backend.baseUrl() + "challengeimage/" + name));
    }

    private String delete(User u, Map<String, String> q) {
        StoredChallenge c = group(Long.parseLong(q.getOrDefault("challengeid", "0")));
        if (c == null) return reply("44_1_f", "Challenge not found", null);
        if (!Integer.valueOf(u.id).equals(c.ownerId)) return reply("44_12_f", "Only its owner may delete this challenge.", null);
        c.status = "DELETED";
        return reply("44_11_s", "Challenge deleted", null);
    }

    /** The swimmer's group challenges: those they are in or invited to, newest start first, with their rank. */
    private String list(User u, Map<String, String> q) {
        String keyword = q.getOrDefault("keyword", "").toLowerCase(Locale.ROOT);
        List<StoredChallenge> found = new ArrayList<>();
        for (Map.Entry<Long, Set<Integer>> e : invites.entrySet()) {
            StoredChallenge c = group(e.getKey());
            if (c != null && e.getValue().contains(u.id)) found.add(c);
        }
        for (StoredChallenge c : store.all()) if (c.isGroup() && !"DELETED".equals(c.status) && c.participants.containsKey(u.id) && !found.contains(c)) found.add(c);
        found.removeIf(c -> !c.name.toLowerCase(Locale.ROOT).contains(keyword));
        found.sort(Comparator.comparingLong((StoredChallenge c) -> c.from).reversed().thenComparingLong(c -> c.id));
        int page = Integer.parseInt(q.getOrDefault("pageIndex", "1"));
        int size = Integer.parseInt(q.getOrDefault("pageSize", "20"));
        List<Object> out = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            StoredChallenge c = found.get(i);
            Map<String, Object> m = store.json(c, u);
            Participant mine = c.participants.get(u.id);
            int rank = 0;
            if (mine != null) {
                rank = 1;
                synchronized (c.participants) {
                    for (Participant p : c.participants.values()) if (p.meters > mine.meters) rank++;
                }
            }
            m.put("rank", rank);
            out.add(m);
        }
        return reply("0_1_s", "Success", out);
    }

    private static Map<String, Object> swimmer(User u, boolean invited) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", u.id);
        m.put("firstName", u.firstName);
        m.put("lastName", u.lastName);
        m.put("fullName", u.fullName());
        m.put("avatarUrl", u.avatarUrl == null ? "" : u.avatarUrl);
        m.put("linkAvatar", "");
        m.put("invited", invited);
        return m;
    }

    /** Swimmers a member may invite: everyone not in the challenge, marked when already invited. */
    private String invitable(User u, JsonObject j) {
        StoredChallenge c = group(num(j, "challengeid"));
        if (c == null) return reply("44_1_f", "Challenge not found", null);
        String keyword = str(j, "keyword") == null ? "" : str(j, "keyword").toLowerCase(Locale.ROOT);
        Set<Integer> invited = invites.getOrDefault(c.id, Collections.emptySet());
        List<Object> out = new ArrayList<>();
        for (User o : backend.users()) {
            if (c.participants.containsKey(o.id) || !o.fullName().toLowerCase(Locale.ROOT).contains(keyword)) continue;
            out.add(swimmer(o, invited.contains(o.id)));
        }
        return reply("20_1_s", "Success", out);
    }

    private String invite(User u, Map<String, String> q) {
        StoredChallenge c = group(Long.parseLong(q.getOrDefault("challengeid", "0")));
        if (c == null) return reply("44_1_f", "Challenge not found", null);
        if (!c.participants.containsKey(u.id)) return reply("44_14_f", "Only swimmers in the challenge may invite.", null);
        int to = Integer.parseInt(q.getOrDefault("inviteuserid", "0"));
        if (backend.users().stream().noneMatch(o -> o.id == to)) return reply("44_15_f", "Swimmer not found", null);
        if (c.participants.containsKey(to)) return reply("44_5_f", "This swimmer is already in the challenge.", null);
        invite(c, to);
        return reply("44_2_s", "Invited", null);
    }

    /** The challenge's swimmers: joined ("ACTIVE") or invited and not joined yet ("PENDING"). */
    private String members(User u, JsonObject j) {
        StoredChallenge c = group(num(j, "challengeid"));
        if (c == null) return reply("44_1_f", "Challenge not found", null);
        List<Integer> ids;
        if ("PENDING".equalsIgnoreCase(str(j, "joinchallengestatus"))) {
            ids = pending(c);
        } else {
            synchronized (c.participants) {
                ids = new ArrayList<>(c.participants.keySet());
            }
        }
        int page = (int) Math.max(1, num(j, "pageIndex"));
        int size = (int) Math.max(1, num(j, "pageSize"));
        List<Object> out = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(ids.size(), page * size); i++) {
            int id = ids.get(i);
            backend.users().stream().filter(o -> o.id == id).findFirst().ifPresent(o -> out.add(swimmer(o, false)));
        }
        return reply("20_1_s", "Success", out);
    }
}
