// Part of the backend replacement (stubs/backend): the clubs of the in-memory server and the
// club endpoints (search, suggest, detail, join/leave/withdraw, claim, flag, create and edit, delete, members,
// roles, invites). What one call writes, the next reads.
package com.priladex.swimapp.backend;

import static com.priladex.swimapp.backend.Backend.reply;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class ClubRoutes {

    /** Role ids as the app's MemberRole holds them. */
    public static final int OWNER = 1, ADMIN = 2, MEMBER = 3;

    /** A user's place in a club: role and status (ACTIVE, WAITING for approval, INVITED). */
    public static final class Member {
        public final User user;
        public int roleId;
        public String status;

        Member(User user, int roleId, String status) {
            this.user = user;
            this.roleId = roleId;
            this.status = status;
        }
    }

    /** One club: its name and place, how it takes members, its members and the flags sent on it. */
    public static final class Club {
        public final int id;
        public final int addressId;
        public String name;
        public double lat, lng;
        public String address = "", city = "", state = "", country = "US";
        public String website = "", email = "", phone = "";
        public String partner = "";
        public String description = "", practice = "";
        /** OPEN or REQUEST_TO_JOIN. */
        public String membership = "OPEN";
        public final Map<Integer, Member> members = new LinkedHashMap<>();
        /** Each flag sent: [user id, reason ids, comment]. */
        public final List<String[]> flags = new ArrayList<>();

        Club(int id, String name, double lat, double lng) {
            this.id = id;
            this.addressId = id + 5000;
            this.name = name;
            this.lat = lat;
            this.lng = lng;
        }

        public Member member(User u) {
            return u == null ? null : members.get(u.id);
        }

        boolean hasOwner() {
            return members.values().stream().anyMatch(m -> m.roleId == OWNER && "ACTIVE".equals(m.status));
        }

        long count(String status) {
            return members.values().stream().filter(m -> status.equals(m.status)).count();
        }

        /** Whether a user is an active member. */
        public boolean active(int userId) {
            Member m = members.get(userId);
            return m != null && "ACTIVE".equals(m.status);
        }
    }

    /** The reasons a club can be flagged for. */
    static final String[] FLAG_REASONS = {"Wrong location", "Wrong name", "Club closed", "Duplicate club"};

    private static final Map<Backend, ClubRoutes> STORES = new ConcurrentHashMap<>();

    private final Backend backend;
    private final Map<Integer, Club> clubs = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(301);
    /** The picture every club's avatar and banner address serves: one solid square. */
    private final byte[] image = solidPng();

    private ClubRoutes(Backend backend) {
        this.backend = backend;
    }

    /** The club store of a backend. */
    public static ClubRoutes of(Backend backend) {
        return STORES.get(backend);
    }

    public Club addClub(String name, double lat, double lng) {
        Club c = new Club(nextId.getAndIncrement(), name, lat, lng);
        clubs.put(c.id, c);
        return c;
    }

    public Club club(int id) {
        return clubs.get(id);
    }

    /** Puts a user in a club with a role and status (ACTIVE, WAITING, INVITED). */
    public Member setMember(Club c, User u, int roleId, String status) {
        Member m = new Member(u, roleId, status);
        c.members.put(u.id, m);
        return m;
    }

    static void install(Backend b) {
        ClubRoutes s = new ClubRoutes(b);
        STORES.put(b, s);
        b.route("GET", "club-image.png", ex -> s.image);
        b.route("GET", "mobile/club/search", ex -> reply("43_1_s", "Success", Backend.map("clubs", s.search(ex))));
        b.route("GET", "mobile/clubs/suggest", ex -> {
            // Suggestions: each club by name, its partner and its place (as a JSON text) under "body".
            List<Object> body = new ArrayList<>();
            for (Object o : s.search(ex)) {
                @SuppressWarnings("unchecked") Map<String, Object> c = (Map<String, Object>) o;
                Map<String, Object> location = new LinkedHashMap<>((Map<String, Object>) c.get("location"));
                location.put("addressid", c.get("addressid"));
                body.add(Backend.map("id", c.get("id"), "name", c.get("name"), "partner", c.get("partner"), "location", Backend.GSON.toJson(location)));
            }
            return Backend.GSON.toJson(Backend.map("meta", Backend.map("code", "43_1_s", "message", "Success"), "body", body));
        });
        b.route("GET", "mobile/club/clubdetail", ex -> {
            Club c = s.clubs.get(s.intParam(ex.query.get("clubId")));
            return c == null ? reply("44_3_f", "This club no longer exists.", null) : reply("44_3_s", "Success", s.detail(c, ex.requireUser()));
        });
        b.route("POST", "mobile/club/joinclub", ex -> {
            User u = ex.requireUser();
            Club c = s.clubOf(ex);
            Member m = c.member(u);
            if (m != null && !"INVITED".equals(m.status)) return reply("44_2_f", "You already asked to join this club.", null);
            if ("REQUEST_TO_JOIN".equals(c.membership) && m == null) {
                s.setMember(c, u, MEMBER, "WAITING");
                return reply("44_13_s", "Your request to join was sent.", null);
            }
            s.setMember(c, u, c.hasOwner() ? MEMBER : OWNER, "ACTIVE");
            return reply("44_2_s", "You joined the club.", null);
        });
        b.route("POST", "mobile/club/leaveclub", ex -> {
            User u = ex.requireUser();
            Club c = s.clubOf(ex);
            Member m = c.member(u);
            if (m == null || !"ACTIVE".equals(m.status)) return reply("44_8_f", "You are not a member of this club.", null);
            if (m.roleId == OWNER && c.count("ACTIVE") > 1) return reply("44_9_f", "Assign a new owner before leaving.", null);
            c.members.remove(u.id);
            return reply("44_8_s", "You left the club.", null);
        });
        b.route("POST", "mobile/club/removejoinclub", ex -> {
            User u = ex.requireUser();
            Club c = s.clubOf(ex);
            Member m = c.member(u);
            if (m == null || !"WAITING".equals(m.status)) return reply("51_9_f", "There is no request to withdraw.", null);
            c.members.remove(u.id);
            return reply("51_9_s", "Your request was withdrawn.", null);
        });
        b.route("POST", "mobile/club/claimclub", ex -> {
            User u = ex.requireUser();
            Club c = s.clubOf(ex);
            if (c.hasOwner()) return reply("44_12_f", "This club already has an owner.", null);
            s.setMember(c, u, OWNER, "ACTIVE");
            return reply("44_2_s", "You are the owner of this club.", null);
        });
        b.route("GET", "mobile/club/getlistflag", ex -> {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < FLAG_REASONS.length; i++) {
                list.add(Backend.map("flagId", i + 1, "order", i + 1, "flagName", FLAG_REASONS[i], "description", "", "checked", false));
            }
            return reply("0_1_s", "Success", list);
        });
        b.route("POST", "mobile/club/flagclub", ex -> {
            User u = ex.requireUser();
            Club c = s.clubOf(ex);
            String reasons = ex.query.getOrDefault("listErrorId", "");
            if (reasons.isEmpty()) return reply("0_2_f", "Choose what is wrong with this club.", null);
            for (String r : reasons.split(",")) {
                int id = s.intParam(r);
                if (id < 1 || id > FLAG_REASONS.length) return reply("0_2_f", "Unknown flag reason " + r, null);
            }
            c.flags.add(new String[] {String.valueOf(u.id), reasons, ex.query.getOrDefault("comment", "")});
            return reply("0_1_s", "Thanks, we will check this club.", null);
        });
        b.route("POST", "mobile/club/deleteclub", ex -> {
            User u = ex.requireUser();
            String encrypted = Backend.str(ex.json(), "encrypt");
            Club c = encrypted == null ? null
                    : s.clubs.get(s.intParam(new String(Base64.getDecoder().decode(encrypted), StandardCharsets.UTF_8)));
            if (c == null) return reply("44_11_f", "This club no longer exists.", null);
            Member m = c.member(u);
            if (m == null || m.roleId != OWNER) return reply("44_10_f", "Only the owner can delete this club.", null);
            s.clubs.remove(c.id);
            return reply("44_11_s", "The club was deleted.", null);
        });
        b.route("POST", "mobile/clubs/updateclub", ex -> {
            User u = ex.requireUser();
            String id = Backend.str(ex.json(), "id");
            Club c = s.clubs.get(s.intParam(id));
            String name = Backend.str(ex.json(), "name");
            if (c == null && id != null) return reply("44_4_f", "This club no longer exists.", null);
            if (c != null && !s.isManager(c, u)) return reply("44_5_f", "Only the owner or an admin can edit this club.", null);
            if (name == null || name.trim().isEmpty()) return reply("44_6_f", "Please enter the club name.", null);
            if (c == null) {
                // No id: a new club at the place picked, the swimmer its owner and only member.
                c = s.addClub(name.trim(), dbl(Backend.str(ex.json(), "latitude")), dbl(Backend.str(ex.json(), "longitude")));
                if (Backend.str(ex.json(), "address") != null) c.address = Backend.str(ex.json(), "address");
                s.setMember(c, u, OWNER, "ACTIVE");
            }
            c.name = name.trim();
            if (Backend.str(ex.json(), "description") != null) c.description = Backend.str(ex.json(), "description");
            if (Backend.str(ex.json(), "practice") != null) c.practice = Backend.str(ex.json(), "practice");
            return reply("44_4_s", "The club was saved.", s.detail(c, u));
        });
        b.route("GET", "mobile/club/searchuserclub", ex -> {
            User u = ex.requireUser();
            Club c = s.clubs.get(s.intParam(ex.query.get("clubId")));
            if (c == null) return reply("51_1_f", "This club no longer exists.", null);
            // ALL: the club's members; PENDING: those who asked to join and wait for approval.
            String status = "PENDING".equals(ex.query.get("enumSearchMemberClub")) ? "WAITING" : "ACTIVE";
            List<Object> list = new ArrayList<>();
            for (Member m : c.members.values()) {
                if (status.equals(m.status)) list.add(s.memberJson(m));
            }
            Member viewer = c.member(u);
            return reply("51_1_s", "Success", Backend.map("listWSUserClub", list, "hasMoreData", false,
                    "roleViewer", viewer == null ? 0 : viewer.roleId));
        });
        b.route("POST", "mobile/club/changeuserrole", ex -> {
            User u = ex.requireUser();
            Club c = s.clubOf(ex);
            Member target = c.members.get(s.intParam(ex.query.get("userId")));
            int role = s.intParam(ex.query.get("roleId"));
            if (!s.isManager(c, u)) return reply("51_7_f", "Only the owner or an admin can change roles.", null);
            if (target == null || !"ACTIVE".equals(target.status)) return reply("51_8_f", "This swimmer is not a member.", null);
            if (role < OWNER || role > MEMBER) return reply("51_8_f", "Unknown role.", null);
            if (role == OWNER) {
                if (c.member(u).roleId != OWNER) return reply("51_7_f", "Only the owner can hand over the club.", null);
                c.member(u).roleId = ADMIN;
            }
            target.roleId = role;
            return reply("51_7_s", "The role was changed.", null);
        });
        b.route("POST", "mobile/club/removeuser", ex -> {
            User u = ex.requireUser();
            Club c = s.clubOf(ex);
            Member target = c.members.get(s.intParam(ex.query.get("userId")));
            if (!s.isManager(c, u)) return reply("51_9_f", "Only the owner or an admin can remove members.", null);
            if (target == null || target.roleId == OWNER) return reply("51_10_f", "This swimmer can't be removed.", null);
            c.members.remove(target.user.id);
            return reply("51_9_s", "The swimmer was removed.", null);
        });
        b.route("POST", "mobile/club/invitelistuser", ex -> {
            User u = ex.requireUser();
            Club c = s.clubOf(ex);
            if (c.member(u) == null || !"ACTIVE".equals(c.member(u).status)) return reply("50_1_f", "Only members can invite.", null);
            for (String id : ex.query.getOrDefault("listUserId", "").split(",")) {
                User invited = s.user(s.intParam(id.trim()));
                if (invited != null && c.member(invited) == null) s.setMember(c, invited, MEMBER, "INVITED");
            }
            return reply("50_1_s", "Invitations sent.", null);
        });
        Backend.Handler discover = b.handler("POST", "mobile/discover/discoveruser");
        b.route("POST", "mobile/discover/discoveruser", ex -> {
            // For a club's invites: swimmers whose name holds the keyword, the caller and the club's
            // members left out, those the club has invited marked. Other searches (no club, or club 0 from Discover) go to the swimmers' search.
            User u = ex.requireUser();
            String keyword = Backend.str(ex.json(), "keyword");
            String clubId = Backend.str(ex.json(), "clubId");
            if ((clubId == null || s.intParam(clubId) == 0) && discover != null) return discover.handle(ex);
            Club c = s.clubs.get(s.intParam(Backend.str(ex.json(), "clubId")));
            List<Object> list = new ArrayList<>();
            for (User other : b.users()) {
                if (keyword == null || keyword.length() < 3 || other == u) continue;
                if (!other.fullName().toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT))) continue;
                Member m = c == null ? null : c.member(other);
                if (m != null && "ACTIVE".equals(m.status)) continue;
                list.add(Backend.map("userId", other.id, "firstName", other.firstName, "lastName", other.lastName,
                        "fullName", other.fullName(), "avatarUrl", "", "city", "", "state", "", "country", "US",
                        "allowfollower", true, "invited", m != null && "INVITED".equals(m.status)));
            }
            return reply("20_1_s", "Success", list);
        });
        b.route("POST", "mobile/club/approvejoinclublistuser", ex -> {
            User u = ex.requireUser();
            Club c = s.clubOf(ex);
            if (!s.isManager(c, u)) return reply("51_3_f", "Only the owner or an admin can approve.", null);
            for (String id : ex.query.getOrDefault("listUserId", "").split(",")) {
                Member m = c.members.get(s.intParam(id.trim()));
                if (m != null && "WAITING".equals(m.status)) m.status = "ACTIVE";
            }
            return reply("51_3_s", "Approved.", null);
        });
    }

    private static byte[] solidPng() {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) img.setRGB(x, y, 0x3A7BD5);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private Club clubOf(Backend.Exchange ex) {
        Club c = clubs.get(intParam(ex.query.get("clubId")));
        if (c == null) throw new Backend.HttpError(404, "44_0_f", "This club no longer exists.");
        return c;
    }

    private boolean isManager(Club c, User u) {
        Member m = c.member(u);
        return m != null && "ACTIVE".equals(m.status) && (m.roleId == OWNER || m.roleId == ADMIN);
    }

    private User user(int id) {
        for (User u : backend.users()) if (u.id == id) return u;
        return null;
    }

    private int intParam(String v) {
        try {
            return v == null ? 0 : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double dbl(String v) {
        try {
            return v == null ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Clubs matching the search: an id, a name keyword, or the map bounds; my clubs and partner filters. */
    private List<Object> search(Backend.Exchange ex) {
        Map<String, String> q = ex.query;
        User u = ex.user;
        String keyword = q.getOrDefault("keyword", "").trim().toLowerCase(Locale.ROOT);
        int id = intParam(q.get("id"));
        double neLat = dbl(q.get("ne_lat")), neLng = dbl(q.get("ne_lng")), swLat = dbl(q.get("sw_lat")), swLng = dbl(q.get("sw_lng"));
        boolean bounded = keyword.isEmpty() && id == 0 && (neLat != 0 || swLat != 0);
        List<Club> found = new ArrayList<>();
        for (Club c : clubs.values()) {
            if (id != 0 && c.id != id) continue;
            if (id == 0 && !keyword.isEmpty() && !c.name.toLowerCase(Locale.ROOT).contains(keyword)) continue;
            if (bounded && (c.lat > neLat || c.lat < swLat || c.lng > neLng || c.lng < swLng)) continue;
            if ("true".equals(q.get("onlymyclubs")) && (c.member(u) == null || !"ACTIVE".equals(c.member(u).status))) continue;
            if (q.get("partner") != null && !q.get("partner").equalsIgnoreCase(c.partner)) continue;
            found.add(c);
        }
        double lat = dbl(q.get("latitude")), lng = dbl(q.get("longitude"));
        found.sort((a, b) -> Double.compare(distance(a, lat, lng), distance(b, lat, lng)));
        List<Object> out = new ArrayList<>();
        for (Club c : found) {
            Member m = c.member(u);
            out.add(Backend.map("id", c.id, "type", "club", "name", c.name, "imageUrl", "", "roleId", m == null ? 0 : m.roleId,
                    "status", 1, "numOfMember", c.count("ACTIVE"), "partner", c.partner, "location", location(c),
                    "isRequestToJoin", "REQUEST_TO_JOIN".equals(c.membership), "distance", distance(c, lat, lng),
                    "hasOwner", c.hasOwner(), "addressid", c.addressId));
        }
        return out;
    }

    private static double distance(Club c, double lat, double lng) {
        return Math.hypot(c.lat - lat, c.lng - lng) * 111.0;
    }

    private static Map<String, Object> location(Club c) {
        String full = String.join(", ", c.address, c.city, c.state);
        return Backend.map("id", c.addressId, "latitude", c.lat, "longitude", c.lng, "address", c.address, "city", c.city,
                "state", c.state, "country", c.country, "locationFull", full, "website", c.website, "email", c.email, "phone", c.phone);
    }

    /** The club as clubdetail answers it, seen by user u. */
    private Map<String, Object> detail(Club c, User u) {
        Member m = c.member(u);
        Map<String, Object> extend = new LinkedHashMap<>();
        extend.put("typeMember", m == null || !"ACTIVE".equals(m.status) ? "null" : m.roleId == OWNER ? "OWNER" : m.roleId == ADMIN ? "ADMIN" : "MEMBER");
        extend.put("totalClubsOwner", 0);
        extend.put("isRequested", m != null && "WAITING".equals(m.status));
        extend.put("isAdminInvited", m != null && "INVITED".equals(m.status));
        if (m != null && !"INVITED".equals(m.status)) extend.put("enumTeamMemberStatus", m.status);
        int swims = 0;
        double metres = 0;
        for (Member member : c.members.values()) {
            if (!"ACTIVE".equals(member.status)) continue;
            for (FeedRoutes.Activity a : FeedRoutes.of(backend).activitiesOf(member.user.id)) {
                if (a.sportTypeId == 1) {
                    swims++;
                    metres += a.metres();
                }
            }
        }
        String picture = backend.baseUrl() + "club-image.png";
        Map<String, Object> d = Backend.map("id", c.id, "name", c.name, "imageUrl", picture, "bannerUrl", picture, "haveOwner", c.hasOwner(),
                "requestToJoin", "REQUEST_TO_JOIN".equals(c.membership), "totalMember", c.count("ACTIVE"), "membership", c.membership,
                "totalWorkout", swims, "totalDistance", metres, "totalDistanceFormat", String.format(Locale.US, "%,d m", Math.round(metres)), "unitId", 1, "extendProp", extend,
                "links", Backend.map("location", location(c)), "partner", c.partner, "isuserusms", false,
                "clubType", "club", "description", c.description, "practice", c.practice,
                "totalRequest", m != null && (m.roleId == OWNER || m.roleId == ADMIN) ? c.count("WAITING") : 0);
        return d;
    }

    private Map<String, Object> memberJson(Member m) {
        User u = m.user;
        return Backend.map("id", u.id, "userId", u.id, "firstName", u.firstName, "lastName", u.lastName, "fullName", u.fullName(),
                "avatarUrl", "", "roleID", m.roleId, "cityState", "", "allowfollower", true, "connectionstatus", "NONE");
    }
}
