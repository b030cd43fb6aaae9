// Small working replacement of the app's REST server: the shop's current promotion (area O), which
// a test starts; none runs unless one does. One per Backend.
package com.priladex.swimapp.backend;

import static com.priladex.swimapp.backend.Backend.map;
import static com.priladex.swimapp.backend.Backend.reply;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class PromotionRoutes {

    private static final Map<Backend, PromotionRoutes> ALL = new ConcurrentHashMap<>();

    private final AtomicLong nextId = new AtomicLong(1);
    /** The promotion running now, as promotion/getcurrentpromotion hands it out; null: none. */
    private volatile Map<String, Object> current;

    public static PromotionRoutes of(Backend b) {
        return ALL.get(b);
    }

    /** Starts a promotion with its shop links (for everyone, men, women) and its logo. */
    public void start(String title, String url, String maleUrl, String femaleUrl, String logoUrl) {
        current = map("promotionId", nextId.getAndIncrement(), "promotionTitle", title, "promotionURL", url,
                "promotionMaleURL", maleUrl, "promotionFemaleURL", femaleUrl, "logoUrl", logoUrl);
    }

    /** Ends the running promotion. */
    public void end() {
        current = null;
    }

    static void install(Backend b) {
        PromotionRoutes p = new PromotionRoutes();
        ALL.put(b, p);
        b.route("GET", "mobile/promotion/getcurrentpromotion", ex -> {
            Map<String, Object> running = p.current;
            return running == null ? reply("44_2_f", "No promotion is running.", null) : reply("44_1_s", "Success", running);
        });
    }
}
