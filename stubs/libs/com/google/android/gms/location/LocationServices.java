// A stand-in for Google Play services location, which cannot run here, doing the work over android.location.LocationManager.
package com.google.android.gms.location;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public final class LocationServices {
    /** Providers consulted, in order of preference when fixes are equally new. */
    static final String[] PROVIDERS = {
        LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.FUSED_PROVIDER
    };

    private LocationServices() {}

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }

    public static SettingsClient getSettingsClient(Activity activity) {
        return new SettingsClient(activity);
    }

    static LocationManager manager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    static boolean isEnabled(LocationManager lm, String provider) {
        try {
            return lm != null && lm.isProviderEnabled(provider);
        } catch (RuntimeException e) { // unknown provider
            return false;
        }
    }

    /** The newest last-known fix over the enabled providers (passive included), or null. */
    static Location newestLastKnown(LocationManager lm) {
        Location best = null;
        String[] all = {PROVIDERS[0], PROVIDERS[1], PROVIDERS[2], LocationManager.PASSIVE_PROVIDER};
        for (String p : all) {
            if (!isEnabled(lm, p)) continue;
            try {
                Location l = lm.getLastKnownLocation(p);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            } catch (RuntimeException e) { // SecurityException without permission, unknown provider
            }
        }
        return best;
    }
}
