/*
 * Groups ClusterItems around a center that is the mean of their latitudes and longitudes; the
 * constructor adds the first item, so a cluster is never empty.
 */
package app.cluster;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class Cluster {
    private LatLng center;
    private List<ClusterItem> items = new ArrayList<ClusterItem>();
    private Double latitudeSum;
    private Double longitudeSum;

    public Cluster(ClusterItem clusterItem) {
        addItem(clusterItem);
    }

    public void addItem(ClusterItem item) {
        items.add(item);

        // The first item seeds both sums; each later one adds to them and divides by the count, so
        // latitudes 10 then 20 give a sum of 30 and a center at 15.
        if (center == null) {
            center = item.getPosition();
            latitudeSum = center.latitude;
            longitudeSum = center.longitude;
        } else {
            latitudeSum += item.getPosition().latitude;
            longitudeSum += item.getPosition().longitude;
            center = new LatLng(latitudeSum / items.size(), longitudeSum / items.size());
        }
    }

    public LatLng getCenter() {
        return center;
    }

    public List<ClusterItem> getItems() {
        return items;
    }

    public int getSize() {
        return items.size();
    }

    public boolean hasMultiple() {
        return getSize() > 1;
    }
}
