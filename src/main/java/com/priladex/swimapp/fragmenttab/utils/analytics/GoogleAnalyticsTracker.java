/*
 * Keeps one Google Analytics tracker, built by init from the analytics XML resource, and sends
 * screen views and events through it. Before init, both send methods do nothing.
 */
package com.priladex.swimapp.fragmenttab.utils.analytics;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.MainActivity;

public class GoogleAnalyticsTracker {

    private static GoogleAnalyticsTracker instance;
    private Tracker tracker;

    public static GoogleAnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new GoogleAnalyticsTracker();
        }
        return instance;
    }

    public void init(Context context) {
        // Repeated init calls keep the first tracker.
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(context).newTracker(R.xml.analytics);
        }
    }

    public void sendScreenView(String screenName) {
        if (tracker != null) {
            // The screen name stays set on the tracker, so later hits sent through it carry the
            // name as well.
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public void sendEvent(String category, String action, String label) {
        // Events are sent only when the profile's user id is above zero, so an id of 0 or less
        // sends nothing. Screen views have no such check.
        if (tracker != null && MainActivity.getInstance().userProfile.getUserId() > 0) {
            // The user id is attached to each event through the &uid field.
            tracker.set("&uid", String.valueOf(MainActivity.getInstance().userProfile.getUserId()));
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .build());
        }
    }
}
