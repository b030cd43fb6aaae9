/*
 * Reads and writes values in a named shared preferences file of the Application, with one method
 * per value type. Every method first checks the Application: when it is null, getters return the
 * caller's default and writers return without doing anything. Each call opens the file by name in
 * mode 0, which is Context.MODE_PRIVATE. Writers commit through apply, so a change is visible to
 * readers in this process at once and is written to disk in the background.
 */
package com.priladex.swimapp.shared.utils;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.Set;

public class PreferencesUtils {

    //methods that take custom shared preference file

    // clear values in shared preferences file
    public static void clearPreferences(String prefs, Application myApp) {
        // No action
        if (myApp == null) {
            return;
        }
        SharedPreferences sharedPref = myApp.getSharedPreferences(
                prefs, 0);
        Editor editor = sharedPref.edit();
        // Clearing removes every key in this file only; other preference files are untouched.
        editor.clear();
        editor.apply();
    }

    public static boolean getBoolean2(String prefs,
            String key, boolean defaultValue, Application myApp) {
        if (myApp == null) {
            return defaultValue;
        }
        SharedPreferences pref = myApp.getSharedPreferences(
                prefs, 0);
        // A key stored with a different type makes SharedPreferences throw ClassCastException
        // rather than return the default. The same holds for the other getters.
        return pref.getBoolean(key, defaultValue);
    }

    public static int getInt2(String prefs, String key,
            int defaultValue, Application myApp) {
        if (myApp == null) {
            return defaultValue;
        }
        SharedPreferences pref = myApp.getSharedPreferences(
                prefs, 0);
        return pref.getInt(key, defaultValue);
    }

    public static long getLong2(String prefs, String key,
            long defaultValue, Application myApp) {
        if (myApp == null) {
            return defaultValue;
        }
        SharedPreferences pref = myApp.getSharedPreferences(
                prefs, 0);
        return pref.getLong(key, defaultValue);
    }

    public static String getString2(String prefs, String key,
            String defaultValue, Application myApp) {
        if (myApp == null) {
            return defaultValue;
        }
        SharedPreferences pref = myApp.getSharedPreferences(
                prefs, 0);
        // A missing key gives defaultValue, which may itself be null.
        return pref.getString(key, defaultValue);
    }

    public static Set<String> getStringSet2(String prefs, String key,
            Set<String> defaultValue, Application myApp) {
        if (myApp == null) {
            return defaultValue;
        }
        SharedPreferences pref = myApp.getSharedPreferences(
                prefs, 0);
        // A missing key returns the caller's default set exactly as it was passed.
        return pref.getStringSet(key, defaultValue);
    }

    // remove key from shared preferences file
    public static void removePreference(String preference, String key, Application myApp) {
        // No action
        if (myApp == null) {
            return;
        }
        SharedPreferences pref = myApp.getSharedPreferences(preference, 0);
        Editor editor = pref.edit();
        // Removing a key that is absent changes nothing, but apply still runs.
        editor.remove(key);
        editor.apply();
    }

    // key, value pairs
    public static void putBoolean(String prefs, String key, boolean value, Application myApp) {
        // No action
        if (myApp == null) {
            return;
        }
        SharedPreferences pref = myApp.getSharedPreferences(prefs, 0);
        Editor editor = pref.edit();
        // Writing a key that holds another type replaces it, after which getters of the old type
        // throw on that key.
        editor.putBoolean(key, value);
        // apply returns at once, and the write reaches disk later.
        editor.apply();
    }

    // key, value pairs
    public static void putInt(String prefs, String key, int value, Application myApp) {
        // No action
        if (myApp == null) {
            return;
        }
        SharedPreferences pref = myApp.getSharedPreferences(prefs, 0);
        Editor editor = pref.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    // key, value pairs
    public static void putLong(String prefs, String key, long value, Application myApp) {
        // No action
        if (myApp == null) {
            return;
        }
        SharedPreferences pref = myApp.getSharedPreferences(prefs, 0);
        Editor editor = pref.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    // key, value pairs
    public static void putString(String prefs, String key, String value, Application myApp) {
        // No action
        if (myApp == null) {
            return;
        }
        SharedPreferences pref = myApp.getSharedPreferences(prefs, 0);
        Editor editor = pref.edit();
        editor.putString(key, value);
        editor.apply();
    }

    // key, value pairs
    public static void putStringSet(String prefs, String key, Set<String> value, Application myApp) {
        // No action
        if (myApp == null) {
            return;
        }
        SharedPreferences pref = myApp.getSharedPreferences(prefs, 0);
        Editor editor = pref.edit();
        // Each call replaces the whole set stored under the key, so updating a set takes a new
        // call with the changed set.
        editor.putStringSet(key, value);
        editor.apply();
    }
}
