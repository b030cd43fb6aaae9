// Stand-in for Google Maps (play-services-maps): a line through points.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    final List<LatLng> points = new ArrayList<>();

    public PolylineOptions addAll(Iterable<LatLng> all) {
        for (LatLng p : all) points.add(p);
        return this;
    }

    public PolylineOptions add(LatLng p) {
        points.add(p);
        return this;
    }

    /**
     * This is ignored, while the real options store it.
     */
    public PolylineOptions clickable(boolean clickable) { return this; }

    public List<LatLng> getPoints() {
        return points;
    }
}
