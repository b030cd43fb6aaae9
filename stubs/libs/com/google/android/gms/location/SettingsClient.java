// A stand-in for Google Play services location, which cannot run here, doing the work over android.location.LocationManager.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SettingsClient {
    private final Context context;

    SettingsClient(Context context) {
        this.context = context;
    }

    /**
     * Succeeds when GPS, network or fused location is enabled; otherwise fails with a
     * ResolvableApiException (RESOLUTION_REQUIRED) whose resolution opens the system location settings.
     */
    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        // The request is ignored, and any one enabled provider passes, whereas Play services
        // weighs each request's priority against the settings.
        LocationManager lm = LocationServices.manager(context);
        for (String p : LocationServices.PROVIDERS) {
            if (LocationServices.isEnabled(lm, p)) return Tasks.forResult(new LocationSettingsResponse());
        }
        PendingIntent resolution = null;
        try {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            resolution = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } catch (RuntimeException e) { // no resolution then; startResolutionForResult does nothing
        }
        Status status = new Status(CommonStatusCodes.RESOLUTION_REQUIRED, "Location settings are disabled", resolution);
        return Tasks.forException(new ResolvableApiException(status));
    }
}
