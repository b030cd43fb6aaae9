// Stand-in for Google Maps (play-services-maps): camera moves for the stand-in map.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng target) {
        // Bearing and tilt reset to zero here, whereas the real map keeps the current ones.
        return new CameraUpdate(from -> new CameraPosition(target, from.zoom, 0, 0));
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(from -> new CameraPosition(target, zoom, 0, 0));
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(from -> position);
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(from -> new CameraPosition(from.target, zoom, 0, 0));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        // Padding and view size are ignored here, unlike the real map.
        return new CameraUpdate(from -> new CameraPosition(bounds.getCenter(), zoomFor(bounds), 0, 0));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return newLatLngBounds(bounds, padding);
    }

    /** The zoom at which the box spans about one 256-pixel tile. */
    private static float zoomFor(LatLngBounds b) {
        double span = Math.max(b.northeast.latitude - b.southwest.latitude, b.northeast.longitude - b.southwest.longitude);
        return span <= 0 ? 15f : (float) Math.max(0, Math.min(21, Math.log(360.0 / span) / Math.log(2)));
    }
}
