// Stand-in for Google Maps (play-services-maps): options of a new map fragment.
package com.google.android.gms.maps;

public final class GoogleMapOptions {
    /**
     * The flag is ignored here, while the real GoogleMapOptions keeps it for the fragment.
     */
    public GoogleMapOptions useViewLifecycleInFragment(boolean use) {
        return this;
    }
}
