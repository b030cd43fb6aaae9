// Stand-in for Google Maps (play-services-maps): web-mercator pixels at the stand-in camera's zoom.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    private final double scale;

    Projection(float zoom) {
        scale = 256 * Math.pow(2, zoom);
    }

    /**
     * This gives world pixels at this zoom, with no offset for the camera target or view, unlike
     * real screen points.
     */
    public Point toScreenLocation(LatLng p) {
        double x = (p.longitude + 180) / 360 * scale;
        double sin = Math.sin(Math.toRadians(p.latitude));
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * scale;
        return new Point((int) x, (int) y);
    }
}
