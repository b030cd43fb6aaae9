// A stand-in for Google Play services location, which cannot run here, doing the work over android.location.LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {
    private final LocationManager lm;
    private final Map<LocationCallback, LocationListener> listeners = new IdentityHashMap<>();

    FusedLocationProviderClient(Context context) {
        lm = LocationServices.manager(context);
    }

    public Task<Location> getLastLocation() {
        return Tasks.forResult(LocationServices.newestLastKnown(lm));
    }

    /** Completes at once with the newest last-known fix (null when there is none); cancelled if the token already is. */
    public Task<Location> getCurrentLocation(int priority, CancellationToken cancellationToken) {
        if (cancellationToken != null && cancellationToken.isCancellationRequested()) return Tasks.forCanceled();
        // The real client tries for a fresh fix, but this stub never waits for one.
        return Tasks.forResult(LocationServices.newestLastKnown(lm));
    }

    /** Listens on the enabled GPS/network/fused providers (passive if none is) and forwards every fix on the looper. */
    public synchronized Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        if (looper == null) looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        List<String> providers = new ArrayList<>();
        for (String p : LocationServices.PROVIDERS) if (LocationServices.isEnabled(lm, p)) providers.add(p);
        if (providers.isEmpty() && LocationServices.isEnabled(lm, LocationManager.PASSIVE_PROVIDER)) {
            providers.add(LocationManager.PASSIVE_PROVIDER);
        }
        LocationListener listener = new LocationListener() {
            @Override public void onLocationChanged(Location location) {
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            }
            @Override public void onProviderEnabled(String provider) {}
            @Override public void onProviderDisabled(String provider) {}
        };
        try {
            // The request's interval, fastest interval and priority are ignored, so every provider
            // reports as often as it can instead of at the requested pace.
            for (String p : providers) lm.requestLocationUpdates(p, 0L, 0f, listener, looper);
        } catch (RuntimeException e) {
            lm.removeUpdates(listener);
            return Tasks.forException(e);
        }
        listeners.put(callback, listener);
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null && lm != null) lm.removeUpdates(listener);
        return Tasks.forResult(null);
    }
}
