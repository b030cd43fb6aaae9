/*
 * Thin wrappers over org.json's opt methods, so callers get null or 0 instead of an exception when
 * a member is missing.
 */
package com.priladex.swimapp.fragmenttab.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/** Null-safe reads: a missing or null member gives null. */
public class JsonHelper {

    public static JSONObject getObject(JSONObject json, String key) {
        return json.optJSONObject(key);
    }

    public static String getValue(JSONObject json, String key) {
        // isNull is true for a missing key and for JSON null, so both give null. Any other value,
        // numbers included, comes back in its string form.
        return json.isNull(key) ? null : json.optString(key, null);
    }

    public static String getString(JSONObject json, String key) {
        return getValue(json, key);
    }

    /** 0 when the member is missing or not a number. */
    public static int getInt(JSONObject json, String key) {
        return json.optInt(key, 0);
    }

    public static JSONArray getJsonArray(JSONObject json, String key) {
        return json.optJSONArray(key);
    }
}
