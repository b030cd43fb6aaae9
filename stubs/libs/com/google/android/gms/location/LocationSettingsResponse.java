// A stand-in for Google Play services location, which cannot run here, doing the work over android.location.LocationManager.
package com.google.android.gms.location;

public class LocationSettingsResponse {
    LocationSettingsResponse() {}
}
