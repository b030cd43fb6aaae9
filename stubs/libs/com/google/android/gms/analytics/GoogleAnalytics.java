/* Stand-in for a service library that cannot run here (analytics / crash reporting): it lets the app's calls run and logs them. */
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    public Tracker newTracker(int configResId) {
        // Ignores configResId and returns a new, unconfigured Tracker.
        return new Tracker();
    }
}
