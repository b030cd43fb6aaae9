/* Stand-in for a service library that cannot run here (analytics / crash reporting): it lets the app's calls run and logs them. */
package com.google.android.gms.tagmanager;

public class Container {
    long lastRefreshTime;

    Container(long lastRefreshTime) {
        this.lastRefreshTime = lastRefreshTime;
    }

    public long getLastRefreshTime() {
        return lastRefreshTime;
    }
}
