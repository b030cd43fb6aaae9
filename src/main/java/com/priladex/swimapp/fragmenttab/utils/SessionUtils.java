/*
 * Stores the given login time string under LOGIN_TIME in the SESSION preferences through
 * PreferencesUtils. The application comes from MainActivity's instance, so with no instance
 * nothing is saved.
 */
package com.priladex.swimapp.fragmenttab.utils;

import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.shared.utils.PreferencesUtils;

/** When the current session signed in, kept for the running MainActivity's application. */
public class SessionUtils {

    public static void saveLoginTime(String millis) {
        MainActivity activity = MainActivity.getInstance();
        if (activity != null) {
            PreferencesUtils.putString("SESSION", "LOGIN_TIME", millis, activity.getApplication());
        }
    }
}
