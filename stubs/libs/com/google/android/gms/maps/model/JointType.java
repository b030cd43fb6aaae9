// Stand-in for Google Maps (play-services-maps): how polyline segments join.
package com.google.android.gms.maps.model;

public final class JointType {
    public static final int DEFAULT = 0, BEVEL = 1, ROUND = 2;

    private JointType() {
    }
}
