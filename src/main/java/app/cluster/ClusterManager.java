package app.cluster;

import android.content.Context;
import android.graphics.Point;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.base.DebugLog;
import com.priladex.swimapp.fragmenttab.utils.LocationTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Groups items whose screen positions at the current camera lie within a fixed pixel square, then
 * redraws every marker on the map.
 */
public class ClusterManager<T extends ClusterItem> {
    /**
     * The grid size of a cluster in dp.
     */
    private int gridSize = 50;

    /**
     * The collection of points in this ClusterManager.
     */
    private List<T> items = new ArrayList<T>();

    /**
     * The map to which this ClusterManager is attached.
     */
    private GoogleMap map;
    private Context context;

    /**
     * The most recently known camera zoom level.
     */
    private float zoom = 0;

    /**
     * When set, the next finished run clears the map, draws nothing, and resets the flag.
     */
    private boolean skipUpdate = false;

    /**
     * Callback for map camera changes which forwards to the internal CameraChangeListener if it has been set.
     */
    GoogleMap.OnCameraChangeListener cameraChangeListener = new GoogleMap.OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition pos) {
            // Ignore very low zoom levels
            if (pos.zoom <= 1)
                return;

            // Only a zoom change reclusters; panning at the same zoom keeps the current markers.
            if (zoom != pos.zoom) {
                zoom = pos.zoom;
                runClustering();
            }

            // The context must be a MainActivity, or this cast throws ClassCastException.
            if (((MainActivity) context).initialZoomPending && pos.zoom >= 8) {
                ((MainActivity) context).initialZoomPending = false;
            }

            if (cameraListener != null) cameraListener.onCameraChange(pos);
        }
    };
    private LocationTracker locationSource;
    private CameraChangeListener cameraListener;
    private MarkerProvider markerProvider;
    private ItemRenderer<T> itemRenderer;

    public ClusterManager(Context context, GoogleMap map, LocationTracker locationSource) {
        this.map = map;
        this.context = context;
        // The map holds a single camera-change listener, so other code gets camera changes through
        // setCameraListener instead.
        this.map.setOnCameraChangeListener(cameraChangeListener);
        this.locationSource = locationSource;
    }

    public void addItem(T item) {
        items.add(item);
    }

    /**
     * Adds a collection of ClusterItems to this ClusterManager.
     */
    public void addItems(List<T> items) {
        this.items.addAll(items);
    }

    public void clearItems() {
        resetItems();
    }

    protected void resetItems() {
        // A new list replaces the old one, so a task already running keeps its own list.
        items = new ArrayList<T>();
    }

    /**
     * Force a re-cluster
     */
    public void recluster() {
        runClustering();
    }

    /**
     * Sets a listener that is notified of camera changes on the map
     *
     * @param listener the listener notified of camera changes
     * */
    public void setCameraListener(CameraChangeListener listener) {
        this.cameraListener = listener;
    }

    /**
     * Sets a custom marker provider that handles the cluster markers
     *
     * @param provider provider of the cluster markers
     * */
    public void setMarkerProvider(MarkerProvider provider) {
        this.markerProvider = provider;
    }

    /**
     * Sets a custom item renderer that handles the cluster items
     *
     * @param renderer renderer of the single item markers
     * */
    public void setItemRenderer(ItemRenderer<T> renderer) {
        this.itemRenderer = renderer;
    }

    public void setSkipUpdate(boolean skipUpdate) {
        this.skipUpdate = skipUpdate;
    }

    protected void runClustering() {
        // Each call starts a new task with a copy of the current list, renderer and provider;
        // earlier tasks still run and draw when they finish.
        new UpdateMarkersTask(context, this.map, this.itemRenderer, this.markerProvider).execute(new ArrayList<T>(items));
    }

    private class UpdateMarkersTask extends AsyncTask<List<T>, Void, HashMap<Point, Cluster>> {
        private int clusterRadiusPx;

        private GoogleMap map;

        private MarkerProvider markerProvider;
        private ItemRenderer<T> itemRenderer;
        private Projection projection;

        UpdateMarkersTask(Context ctx, GoogleMap map, ItemRenderer<T> itemRenderer, MarkerProvider markerProvider) {
            // Converts dp to pixels with rounding; 50 dp at density 2.0 gives 100 px.
            clusterRadiusPx = (int) (gridSize * ctx.getResources().getDisplayMetrics().density + 0.5f);
            this.map = map;
            this.markerProvider = markerProvider;
            this.itemRenderer = itemRenderer;
            // The projection is taken here on the calling thread, so the background work uses the
            // camera as it was when this run started.
            projection = map.getProjection();
        }

        /**
         * A square test, inclusive on both axes; with a radius of 100 px an offset of (100, 100)
         * still counts as near.
         */
        private boolean isNear(Point foundPoint, Point point) {
            return !(foundPoint.x < point.x - clusterRadiusPx || foundPoint.x > point.x + clusterRadiusPx)
                    && !(foundPoint.y < point.y - clusterRadiusPx || foundPoint.y > point.y + clusterRadiusPx);
        }

        @Override
        protected HashMap<Point, Cluster> doInBackground(List<T>... lists) {
            HashMap<Point, Cluster> foundClusters = new HashMap<Point, Cluster>();

            // Each item joins the first cluster whose key is near it. The key stays at the first
            // item's screen point, so the result depends on item order and HashMap iteration
            // order.
            for (ClusterItem item : lists[0]) {
                Point pos = projection.toScreenLocation(item.getPosition());

                boolean found = false;
                for (Point cluster : foundClusters.keySet()) {
                    if (isNear(cluster, pos)) {
                        foundClusters.get(cluster).addItem(item);
                        found = true;
                        break;
                    }
                }

                if (!found) foundClusters.put(pos, new Cluster(item));
            }

            return foundClusters;
        }

        @Override
        protected void onPostExecute(HashMap<Point, Cluster> clusters) {
            // Removes every marker on the map, including ones this manager did not add.
            map.clear();

            if (skipUpdate) {
                skipUpdate = false;
                return;
            }

            try {
                for (Cluster cluster : clusters.values()) {
                    if (cluster.hasMultiple()) {
                        if (markerProvider != null && map != null) {
                            MarkerOptions markerOptions = markerProvider.getClusterOptions(cluster);
                            // A provider that returns null options leaves that cluster without a
                            // marker.
                            if (markerOptions != null && map != null) {
                                Marker clusterMarker = map.addMarker(markerOptions);
                                markerProvider.onClusterMarkerAdded(clusterMarker, cluster);
                            }
                        } else {
                            // Without a provider, a cluster gets a default marker with hue 210 and
                            // its size as the title.
                            map.addMarker(new MarkerOptions()
                                    .position(cluster.getCenter())
                                    .title(new Integer(cluster.getSize()).toString())
                                    .icon(BitmapDescriptorFactory.defaultMarker(210)));

                        }
                    } else {
                        if (itemRenderer != null && map != null) {
                            MarkerOptions options = itemRenderer.getItemOptions((T) cluster.getItems().get(0));
                            if (options != null) {
                                Marker marker = map.addMarker(options);
                                // Only one info window shows at a time, so the last titled item
                                // drawn keeps it.
                                if (!TextUtils.isEmpty(options.getTitle()))
                                    marker.showInfoWindow();
                                itemRenderer.onItemMarkerAdded(marker, (T) cluster.getItems().get(0));
                            }
                        } else {
                            map.addMarker(new MarkerOptions().position(cluster.getCenter()));
                        }
                    }
                }

                // The location marker is redrawn after the clusters on every run, since clear()
                // removed it.
                if (locationSource != null && locationSource.getLastLocation() != null) {
                    LatLng latLng = new LatLng(locationSource.getLastLocation().getLatitude(), locationSource.getLastLocation().getLongitude());
                    map.addMarker(new MarkerOptions()
                            .position(latLng)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_combined_shape)));
                }
            } catch (Exception ex) {
                // An exception stops this run's drawing; markers already added stay on the map.
                DebugLog.error("Clusterer UpdateMarkersTask error: " + ex.getMessage());
            }
        }
    }

    public interface ItemRenderer<T extends ClusterItem> {
        /**
         * Called right after the item's marker is added, with the marker that was created.
         */
        public void onItemMarkerAdded(Marker marker, T clusterItem);

        /**
         * Offers the possibility to change properties of the item before it will be added to the map
         *
         * @return MarkerOptions for the given item
         * */
        public MarkerOptions getItemOptions(T clusterItem);
    }

    public interface MarkerProvider {
        /**
         * Called right after the cluster's marker is added.
         */
        public void onClusterMarkerAdded(Marker marker, Cluster cluster);

        /**
         * Offers the possibility to change properties of the marker before it will be added to the map
         *
         * @return MarkerOptions for the given cluster
         * */
        public MarkerOptions getClusterOptions(Cluster cluster);
    }

    public interface CameraChangeListener {
        public void onCameraChange(CameraPosition pos);
    }
}
