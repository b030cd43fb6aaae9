// Stand-in for Google Maps (play-services-maps): a line placed on the stand-in map.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polyline {
    private final List<LatLng> points;
    private int jointType, color;
    private float width;

    public Polyline(PolylineOptions o) {
        points = o.points;
    }

    public List<LatLng> getPoints() { return points; }
    public int getJointType() { return jointType; }
    public void setJointType(int jointType) { this.jointType = jointType; }
    public float getWidth() { return width; }
    public void setWidth(float width) { this.width = width; }
    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    /**
     * This does nothing, while the real remove takes the line off the map.
     */
    public void remove() { }
}
