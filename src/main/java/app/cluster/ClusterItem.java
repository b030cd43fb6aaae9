package app.cluster;

import com.google.android.gms.maps.model.LatLng;

/**
 * An item that can be grouped into a cluster.
 */
public interface ClusterItem {
    /**
     * Used to place the item on screen and to compute its cluster's center.
     */
    public LatLng getPosition();
}
