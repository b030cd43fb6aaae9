/* Stand-in for a service library that cannot run here (analytics / crash reporting): it lets the app's calls run and logs them. */
package com.google.android.gms.tagmanager;

import java.util.HashMap;
import java.util.Map;

public class DataLayer {
    private final Map<String, Object> values = new HashMap<>();

    public synchronized void push(String key, Object value) {
        values.put(key, value);
    }

    public synchronized void pushEvent(String event, Map<String, Object> update) {
        values.putAll(update);
        values.put("event", event);
    }

    public static Map<String, Object> mapOf(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        // A trailing key with no value is dropped and keys go through String.valueOf, where the
        // real mapOf rejects both.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) map.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        return map;
    }
}
