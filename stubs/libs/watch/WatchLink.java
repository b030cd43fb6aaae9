/* Stand-in for the paired watch and its messaging service (Wear OS / Tizen), which can't run here: a
 * watch is a device. It lets the app's code run: a paired watch receives the workouts the app sends,
 * keeps the one selected and its pool, and answers on the main thread as the watch app does; it keeps
 * the paths of the other messages the app sends it (e.g. "/goal" when a goal changed). */
package watch;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WatchLink {

    /** Receives a watch's answers by their message path. */
    public interface Listener {
        void onMessageReceived(String path);
    }

    /** A paired watch and what it holds. */
    public static final class Watch {
        public final String id;
        public final String name;
        /** The workout selected on the watch (its JSON as sent), or null. */
        public volatile String workoutJson;
        public volatile long workoutId = -1;
        /** The watch's pool setting; 0 until one is set. */
        public volatile int poolLength;
        public volatile int poolUnitId;
        public volatile boolean swimming;
        public volatile boolean guestMode;
        /** The paths of the messages other than workouts that the watch got, oldest first. */
        public final List<String> messages = new CopyOnWriteArrayList<>();

        Watch(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private static final Map<String, Watch> paired = new ConcurrentHashMap<>();

    private WatchLink() {
    }

    /** Pairs a watch (no watch is paired unless a caller pairs one). */
    public static Watch pair(String id, String name) {
        Watch w = new Watch(id, name);
        paired.put(id, w);
        return w;
    }

    public static void unpair(String id) {
        paired.remove(id);
    }

    /** The paired watches as the device list the app reads: [{"deviceId","deviceName"}]. */
    public static String connectedJson() {
        JSONArray out = new JSONArray();
        try {
            for (Watch w : paired.values()) out.put(new JSONObject().put("deviceId", w.id).put("deviceName", w.name));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return out.toString();
    }

    /** Delivers a message that needs no answer to every paired watch. */
    public static void tellAll(String path) {
        for (Watch w : paired.values()) w.messages.add(path);
    }

    /**
     * Delivers a message to a watch. "/workout-composer" selects the workout in data unless the watch
     * is in guest mode or swimming, already holds it, or its pool differs (conflict);
     * "/workout-composer-forced" also takes the workout's pool. A message to an unknown watch is lost.
     */
    public static void send(String watchId, String path, String data, Listener replyTo) {
        Watch w = watchId == null ? null : paired.get(watchId);
        if (w == null) return;
        String reply;
        try {
            JSONObject workout = new JSONObject(data);
            long id = workout.optLong("id", -1);
            int length = (int) workout.optDouble("courselengthbyunit", 0);
            int unit = workout.optInt("unitid", 0);
            boolean forced = path.endsWith("-forced");
            if (w.guestMode) {
                reply = "/workout-composer-guest-mode";
            } else if (w.swimming) {
                reply = "/workout-composer-is_swimming";
            } else if (id == w.workoutId && !forced) {
                reply = "/workout-composer-already";
            } else if (!forced && w.poolLength > 0 && (w.poolLength != length || w.poolUnitId != unit)) {
                reply = "/workout-composer-conflict";
            } else {
                w.workoutId = id;
                w.workoutJson = data;
                w.poolLength = length;
                w.poolUnitId = unit;
                reply = "/workout-composer-success";
            }
        } catch (JSONException e) {
            return;
        }
        String answer = reply;
        new Handler(Looper.getMainLooper()).post(() -> replyTo.onMessageReceived(answer));
    }
}
