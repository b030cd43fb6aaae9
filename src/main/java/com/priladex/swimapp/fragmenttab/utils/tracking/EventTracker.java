/*
 * Logs one action to two trackers in a fixed order. FirebaseTracker's init runs before every
 * event, and the action is passed to it twice. Google Analytics then gets the fixed category
 * "action" with the action and the label.
 */
package com.priladex.swimapp.fragmenttab.utils.tracking;

import android.content.Context;

import com.priladex.swimapp.fragmenttab.utils.analytics.AnalyticsHelper;
import com.priladex.swimapp.fragmenttab.utils.analytics.FirebaseTracker;

/**
 * Sends a user action to the analytics services: Firebase (initialised with the context first)
 * and Google Analytics. The event name is the action, the label usually the user id.
 */
public final class EventTracker {
    private static final String CATEGORY = "action";

    private EventTracker() {
    }

    public static void logEvent(Context context, String action, String label) {
        FirebaseTracker tracker = FirebaseTracker.getInstance();
        tracker.init(context);
        tracker.logEvent(action, label, action);
        AnalyticsHelper.trackEvent(CATEGORY, action, label);
    }
}
