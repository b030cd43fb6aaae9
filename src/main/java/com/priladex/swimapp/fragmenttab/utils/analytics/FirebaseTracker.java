/*
 * Wraps Firebase Analytics behind a lazily created singleton. The analytics object is static and
 * is set only by init, so each logging call does nothing until init has run.
 */
package com.priladex.swimapp.fragmenttab.utils.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.priladex.swimapp.fragmenttab.base.MainActivity;

public class FirebaseTracker {

    private static FirebaseAnalytics firebaseAnalytics;
    private static FirebaseTracker instance;

    public static FirebaseTracker getInstance() {
        if (instance == null) {
            instance = new FirebaseTracker();
        }
        return instance;
    }

    /**
     * The event name is the first argument, and label and action travel as bundle parameters of
     * the same names.
     */
    public void logEvent(String event, String label, String action) {
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("action", action);
            bundle.putString("label", label);
            firebaseAnalytics.logEvent(event, bundle);
        }
    }

    public void init(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public void setScreen(String screen, String userId) {
        if (firebaseAnalytics != null) {
            firebaseAnalytics.setUserId(userId);
            // The current MainActivity instance is passed as the activity, and the screen name
            // also serves as the screen class name.
            firebaseAnalytics.setCurrentScreen(MainActivity.getInstance(), screen, screen);
        }
    }
}
