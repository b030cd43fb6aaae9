// Small working replacement of the app's REST server: pools, home pool, pool likes, pool search
// and the default (IP) location (area J). The pools are kept here in memory, shared by the
// backends of one JVM (one runs), so that the static profile can name a user's home pool.
package com.priladex.swimapp.backend;

import static com.priladex.swimapp.backend.Backend.map;
import static com.priladex.swimapp.backend.Backend.reply;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class PoolRoutes {

    /** One pool as the server keeps it. */
    public static final class StoredPool {
        public final int id;
        public final String name;
        public final double lat;
        public final double lng;
        public volatile String address = "";
        public volatile String city = "";
        public volatile String state = "";
        public volatile String zip = "";
        public volatile String country = "US";
        public volatile String website = "";
        public volatile String phone = "";
        /** "50 METERS", "25 METERS", "25 YARDS" or "OTHER". */
        public volatile String length = "25 METERS";
        /** "I" (indoor), "O" (outdoor) or "B" (both); "PUBLIC" or "PRIVATE". */
        public volatile String indoorOutdoor = "I";
        public volatile String publicPrivate = "PUBLIC";
        public volatile double totalDistances;
        /** Users (ids) who like the pool. */
        public final Set<Integer> likes = ConcurrentHashMap.newKeySet();

        StoredPool(int id, String name, double lat, double lng) {
            this.id = id;
            this.name = name;
            this.lat = lat;
            this.lng = lng;
        }
    }

    private static final Map<Integer, StoredPool> POOLS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger(7001);
    /** Where getdefaultlocation places the device (the server's guess from its IP); null: unknown. */
    private static volatile double[] defaultLocation;

    private PoolRoutes() {
    }

    /** Adds a pool at lat/lng. */
    public static StoredPool addPool(String name, double lat, double lng) {
        StoredPool p = new StoredPool(NEXT_ID.getAndIncrement(), name, lat, lng);
        POOLS.put(p.id, p);
        return p;
    }

    public static void removePool(int id) {
        POOLS.remove(id);
    }

    public static StoredPool pool(int id) {
        return POOLS.get(id);
    }

    /** Sets the location getdefaultlocation answers with; null: none. */
    public static void setDefaultLocation(double[] latLng) {
        defaultLocation = latLng;
    }

    /** Adds the user's home pool (poolName, placeid, latitudePool, longitudePool) to a profile. */
    static void homePool(User u, Map<String, Object> profile) {
        StoredPool p = u.poolId == null ? null : POOLS.get(u.poolId);
        if (p == null) return;
        profile.put("poolName", p.name);
        profile.put("placeid", p.id);
        profile.put("latitudePool", p.lat);
        profile.put("longitudePool", p.lng);
    }

    /** Distance in miles between two points. */
    static double miles(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static Map<String, Object> location(StoredPool p) {
        String line2 = p.city + (p.city.isEmpty() ? "" : ", ") + p.state + " " + p.zip;
        return map("id", p.id, "address", p.address, "city", p.city, "state", p.state, "zip", p.zip, "country", p.country,
                "latitude", p.lat, "longitude", p.lng, "website", p.website,
                "domainWebsite", p.website.replaceFirst("^https?://", ""), "phone", p.phone,
                "locationFull", p.address + (p.address.isEmpty() ? "" : "\n") + line2.trim());
    }

    /** A pool as a search result (parsePoolFor) and as a pool detail (Pool(JSONObject)). */
    private static Map<String, Object> json(StoredPool p, User u, double distance) {
        Map<String, Object> m = map("id", p.id, "name", p.name, "imageUrl", "", "distance", distance,
                "totalLikePlace", p.likes.size(), "isLikePlace", u != null && p.likes.contains(u.id),
                "isHomePool", u != null && u.poolId != null && u.poolId == p.id,
                "totalDistances", p.totalDistances, "length", p.length,
                "indoorOutdoor", p.indoorOutdoor, "publicPrivate", p.publicPrivate);
        m.put("location", location(p));
        m.put("links", map("location", location(p)));
        return m;
    }

    private static boolean matches(String filter, String value) {
        // Filters come as "A','B" (the app joins them for an SQL IN list); empty: any.
        if (filter == null || filter.isEmpty()) return true;
        for (String f : filter.split("','")) if (f.equalsIgnoreCase(value)) return true;
        return false;
    }

    private static Double num(Map<String, String> q, String key) {
        String v = q.get(key);
        try {
            return v == null || v.isEmpty() ? null : Double.valueOf(v);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The pools that fit a search's filters, keyword and map bounds, nearest to latitude/longitude first. */
    static List<StoredPool> search(Map<String, String> q) {
        Double lat = num(q, "latitude");
        Double lng = num(q, "longitude");
        Double neLat = num(q, "ne_lat"), neLng = num(q, "ne_lng"), swLat = num(q, "sw_lat"), swLng = num(q, "sw_lng");
        boolean bounded = neLat != null && neLng != null && swLat != null && swLng != null
                && !(neLat == 0 && neLng == 0 && swLat == 0 && swLng == 0);
        String keyword = q.getOrDefault("keyword", "").trim().toLowerCase(Locale.ROOT);
        String id = q.getOrDefault("id", "0"); // a pool's id: that pool alone; "" or 0: any
        List<StoredPool> found = new ArrayList<>();
        for (StoredPool p : POOLS.values()) {
            if (!id.isEmpty() && !"0".equals(id) && !id.equals(String.valueOf(p.id))) continue;
            if (!matches(q.get("length"), p.length) || !matches(q.get("indoorOutdoor"), p.indoorOutdoor)
                    || !matches(q.get("publicPrivate"), p.publicPrivate)) continue;
            if (!keyword.isEmpty() && !(p.name + " " + p.city).toLowerCase(Locale.ROOT).contains(keyword)) continue;
            if (bounded && (p.lat > neLat || p.lat < swLat || p.lng > neLng || p.lng < swLng)) continue;
            found.add(p);
        }
        if (lat != null && lng != null) found.sort(Comparator.comparingDouble(p -> miles(lat, lng, p.lat, p.lng)));
        return found;
    }

    static void install(Backend b) {
        b.route("GET", "mobile/swim/getpooldetail", ex -> {
            User u = ex.requireUser();
            String id = ex.query.getOrDefault("placeId", ex.query.get("poolId"));
            StoredPool p = id == null ? null : POOLS.get(Integer.valueOf(id));
            if (p == null) return reply("36_1_f", "This pool was not found.", null);
            // The pool search reads the pool picked for a log form as placeId and poolId.
            Map<String, Object> detail = json(p, u, 0);
            detail.put("placeId", p.id);
            detail.put("poolId", p.id);
            return reply("36_1_s", "Success", detail);
        });
        b.route("POST", "mobile/place/sethomepool", ex -> {
            User u = ex.requireUser();
            StoredPool p = POOLS.get(Integer.valueOf(ex.query.get("placeid")));
            if (p == null) return reply("36_2_f", "This pool was not found.", null);
            if (Boolean.parseBoolean(ex.query.get("ishomepool"))) u.poolId = p.id;
            else if (u.poolId != null && u.poolId == p.id) u.poolId = null;
            return reply("36_2_s", "Home pool saved", null);
        });
        b.route("POST", "mobile/place/updatelike", ex -> {
            User u = ex.requireUser();
            StoredPool p = POOLS.get(Integer.valueOf(ex.query.get("placeid")));
            if (p == null) return reply("47_1_f", "This pool was not found.", null);
            if ("1".equals(ex.query.get("type"))) p.likes.add(u.id);
            else p.likes.remove(u.id);
            return reply("47_1_s", "Success", map("totalLikePlace", p.likes.size()));
        });
        b.route("GET", "mobile/place/getdefaultlocation", ex -> {
            double[] at = defaultLocation;
            return at == null ? reply("36_1_f", "Location unknown", null)
                    : reply("36_1_s", "Success", map("ipLatitude", at[0], "ipLongitude", at[1]));
        });
        b.route("GET", "mobile/pools/suggest", ex -> {
            // Suggestions for a typed name (from three characters): the pools that fit the
            // filters, each with its place (a JSON text) under "body".
            ex.requireUser();
            String keyword = ex.query.getOrDefault("keyword", "").trim();
            List<Object> body = new ArrayList<>();
            if (keyword.length() > 2) {
                for (StoredPool p : search(ex.query)) {
                    Map<String, Object> place = location(p);
                    place.put("addressid", p.id);
                    body.add(map("id", p.id, "name", p.name, "partner", "", "location", Backend.GSON.toJson(place)));
                }
            }
            return Backend.GSON.toJson(map("meta", map("code", "36_4_s", "message", "Success"), "body", body));
        });
        b.route("GET", "mobile/facility/searchPool", ex -> {
            User u = ex.requireUser();
            Map<String, String> q = ex.query;
            List<StoredPool> found;
            if ("recentplaceswumat".equals(q.get("orderBy"))) {
                // The places the user swims at: the home pool.
                found = new ArrayList<>();
                if (u.poolId != null && POOLS.containsKey(u.poolId)) found.add(POOLS.get(u.poolId));
            } else {
                found = search(q);
            }
            int size = q.containsKey("pageSize") ? Integer.parseInt(q.get("pageSize")) : 50;
            Double lat = num(q, "latitude"), lng = num(q, "longitude");
            List<Object> pools = new ArrayList<>();
            double neLat = -90, neLng = -180, swLat = 90, swLng = 180;
            for (StoredPool p : found.subList(0, Math.min(size, found.size()))) {
                pools.add(json(p, u, lat == null || lng == null ? 0 : miles(lat, lng, p.lat, p.lng)));
                neLat = Math.max(neLat, p.lat);
                neLng = Math.max(neLng, p.lng);
                swLat = Math.min(swLat, p.lat);
                swLng = Math.min(swLng, p.lng);
            }
            return reply("36_3_s", "Success", map("pools", pools, "bound",
                    map("northEast", map("lat", String.valueOf(neLat), "lng", String.valueOf(neLng)),
                            "southWest", map("lat", String.valueOf(swLat), "lng", String.valueOf(swLng)))));
        });
    }
}
