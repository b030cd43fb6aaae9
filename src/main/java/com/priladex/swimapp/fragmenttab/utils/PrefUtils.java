/*
 * Reads and writes plain string values in the private preferences file USER_PREFS, and joins the
 * non-empty parts of a location into one line.
 */
package com.priladex.swimapp.fragmenttab.utils;

import android.app.Application;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/** Values kept for the signed-in user ("USER_ID"); clear() drops them all when another user signs in. */
public class PrefUtils {
    private static final String PREFS = "USER_PREFS";

    public static String getString(String key, String defaultValue, Application app) {
        return app.getSharedPreferences(PREFS, 0).getString(key, defaultValue);
    }

    public static void putString(String key, String value, Application app) {
        // apply writes to disk in the background, but a read right after it already sees the new
        // value in memory.
        app.getSharedPreferences(PREFS, 0).edit().putString(key, value).apply();
    }

    public static void clear(Application app) {
        // Removes every key in the file, not just one.
        app.getSharedPreferences(PREFS, 0).edit().clear().apply();
    }

    /** "city, state, country", leaving out the empty parts. */
    public static String formatLocation(String city, String state, String country) {
        List<String> parts = new ArrayList<>();
        for (String part : new String[]{city, state, country}) {
            if (!TextUtils.isEmpty(part)) {
                parts.add(part);
            }
        }
        // Example: "Paris", "" and "France" give "Paris, France"; three empty parts give an empty
        // string.
        return TextUtils.join(", ", parts);
    }
}
