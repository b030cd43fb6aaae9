// A stand-in for Google Play services location, which cannot run here, doing the work over android.location.LocationManager.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;
    private long interval = 3600000L;
    private long fastestInterval = 600000L;

    public LocationRequest() {}

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public long getInterval() { return interval; }

    /**
     * There is no check for negative values, whereas the real setters throw on them.
     */
    public LocationRequest setInterval(long millis) { interval = millis; return this; }

    public long getFastestInterval() { return fastestInterval; }

    public LocationRequest setFastestInterval(long millis) { fastestInterval = millis; return this; }

    public int getPriority() { return priority; }

    public LocationRequest setPriority(int priority) { this.priority = priority; return this; }
}
