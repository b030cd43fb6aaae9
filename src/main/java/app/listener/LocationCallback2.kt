/*
 * Callbacks for no location, a ResolvableApiException, or a new, possibly null, Location.
 */
package app.listener

import android.location.Location
import com.google.android.gms.common.api.ResolvableApiException

interface LocationCallback2 {
    fun onNoLocation();

    fun onResolutionRequired(rae: ResolvableApiException);

    fun onLocationChanged(location: Location?);
}
