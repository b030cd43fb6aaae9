/*
 * Connects a ClusterManager to a GoogleMap and turns marker taps into ItemListener calls. init
 * builds the manager and installs a renderer and a provider whose callbacks record each drawn
 * marker in markerItems or markerClusters, which the tap handlers then search. refresh hands the
 * pending items to the manager and starts an asynchronous recluster, whose redraw reads
 * selectedMarker to decide which single markers get a title. Camera changes forwarded by the
 * manager clear the selection unless a skip flag consumes them. init must run before refresh or
 * any tap.
 */
package app.cluster.map;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.utils.LocationTracker;
import com.priladex.swimapp.fragmenttab.utils.SwimUtils;

import app.callback.ItemListener;
import app.callback.PoolActions;
import app.cluster.Cluster;
import app.cluster.ClusterItem;
import app.cluster.ClusterManager;
import app.data.model.Club;
import app.data.model.PoolPlace;

import java.util.ArrayList;
import java.util.HashMap;

public class MapMarkerController<T extends ClusterItem> implements ClusterManager.CameraChangeListener {
    private ClusterManager<T> clusterManager;
    public ArrayList<T> items;

    /**
     * Filled by onItemMarkerAdded as single-item markers are drawn, and emptied by refresh; taps
     * and the highlight check find an item by its marker here.
     */
    private HashMap<Marker, T> markerItems = new HashMap<>();
    private HashMap<Marker, Cluster> markerClusters =
            new HashMap<>();

    /**
     * Marker of the item last tapped; the next redraw gives the item at the same position a title
     * and snippet.
     */
    public Marker selectedMarker;
    /**
     * One-shot flag set by an item tap and consumed by the next onCameraChange, so the camera move
     * that follows the tap does not clear the new selection.
     */
    public boolean skipCameraChange = false;

    private boolean highlighted = false;

    public boolean skipNextUpdate = false;
    private ItemListener<T> itemListener = null;
    public PoolActions clusterListener = null;

    private GoogleMap map;
    private LocationTracker locationSource;
    private Bitmap searchIcon;

    public MapMarkerController(GoogleMap map, LocationTracker locationSource) {
        this.map = map;
        this.locationSource = locationSource;
        // Decoded once here, and getSearchIcon hands each marker a copy; MainActivity.getInstance
        // must already return the activity.
        this.searchIcon = BitmapFactory.decodeResource(getActivity().getBaseContext().getResources(), R.drawable.ico_searchonmap);
    }

    private void setClusterManager(ClusterManager<T> clusterManager) {
        this.clusterManager = clusterManager;
    }

    private ArrayList<T> getItems() {
        return items;
    }

    /**
     * Copies the decoded resource as a mutable ARGB_8888 bitmap because a Canvas can draw only on
     * a mutable one. The baseline sits a third of the text size below the middle, 10 px for 30 px
     * text, which roughly centers the label vertically.
     */
    private Bitmap createClusterIcon(String text, Context ctx) {
        Bitmap bmp = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ico_cluster_blue_new).copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bmp);
        Paint pt = new Paint();
        pt.setAntiAlias(true);
        pt.setTextAlign(Paint.Align.CENTER);
        pt.setTypeface(Typeface.DEFAULT_BOLD);
        pt.setColor(Color.WHITE);
        pt.setTextSize(30.0f);
        canvas.drawText(String.valueOf(text), ((float) bmp.getWidth()) / 2.0f, (((float) bmp.getHeight()) / 2.0f) + (pt.getTextSize() / 3.0f), pt);
        return bmp;
    }

    private Bitmap getSearchIcon() {
        // Each marker gets its own copy, which its descriptor keeps using after this returns.
        return searchIcon != null ? searchIcon.copy(Bitmap.Config.ARGB_8888, true) : searchIcon;
    }

    /**
     * The recluster is needed so the previously highlighted marker is redrawn without its title.
     */
    private void onMapClick(LatLng clickPosition) {
        if (selectedMarker != null) {
            selectedMarker = null;
            getClusterManager().recluster();
        }

        skipNextUpdate = false;

        getItemListener().onItemsSet(null);
    }

    /**
     * Both branches return false, so the map still runs its default tap handling: it moves to the
     * marker and opens its info window. Below zoom 15 a cluster tap moves the camera two levels
     * closer, for example from 12 to 14, and the manager reclusters at the new zoom. At 15 or
     * more, the cluster's items go to the listener instead.
     */
    private boolean onMarkerClick(Marker marker) {
        if (markerItems.containsKey(marker)) {
            selectedMarker = marker;
            ClusterItem item = markerItems.get(marker);

            skipCameraChange = true;

            if (getItemListener() != null) {
                getItemListener().onItemUpdated((T) item);
                if (item instanceof PoolPlace) {
                    selectedMarker.setTitle(((PoolPlace) item).getName());
                    // The snippet is the liked flag and the like count joined by a space, for
                    // example "true 12", the same format getItemOptions builds.
                    selectedMarker.setSnippet((((PoolPlace) item).isLikePlace() ? "true" : "false") + " " + ((PoolPlace) item).getTotalLikePlace());
                } else if (item instanceof Club) {
                    selectedMarker.setTitle(((Club) item).getName());
                    selectedMarker.setSnippet(SwimUtils.joinAddress(((Club) item).getAddress(), ((Club) item).getCity(), ((Club) item).getState(), ((Club) item).getCountry()));
                }

                getItemListener().onItemsSet(null);
            }
        } else if (markerClusters.containsKey(marker)) {
            if (map != null && map.getCameraPosition().zoom < 15) {
                float zoom = map.getCameraPosition().zoom + 2;
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), zoom));
            } else {
                showClusterItems(marker);
            }
            return false;
        }

        return false;
    }

    private void onInfoWindowClick(Marker marker) {
        if (markerItems.containsKey(marker)) {
            selectedMarker = marker;
            T item = markerItems.get(marker);

            if (getItemListener() != null) {
                getItemListener().onItemAdded(item);
            }
        }
    }

    public void setItemListener(ItemListener<T> itemListener) {
        this.itemListener = itemListener;
    }

    public void animateTo(LatLng latLng, float zoom) {
        if (map != null) {
            CameraPosition cameraPosition =
                    new CameraPosition.Builder().target(latLng).zoom(zoom)
                            .build();
            map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    /**
     * Hands the listener a new list rather than the Cluster's own; the cast to ArrayList<T> is
     * unchecked.
     */
    public void showClusterItems(Marker marker) {
        ArrayList<ClusterItem> tmp = new ArrayList<ClusterItem>();
        tmp.addAll(markerClusters.get(marker).getItems());
        getItemListener().onItemsSet((ArrayList<T>) tmp);
    }

    public ItemListener<T> getItemListener() {
        return itemListener;
    }

    public ClusterManager<T> getClusterManager() {
        return clusterManager;
    }

    public HashMap<Marker, Cluster> getMarkerClusters() {
        return markerClusters;
    }

    public MainActivity getActivity() {
        return MainActivity.getInstance();
    }

    public HashMap<Marker, T> getMarkerItems() {
        return markerItems;
    }

    /**
     * The three gates are checked in order, and each one swallows the whole event. The activity
     * flag is not reset here, while the two one-shot flags are cleared as they are used.
     */
    @Override
    public void onCameraChange(CameraPosition pos) {
        if (getActivity().ignoreCameraChange) return;

        if (skipCameraChange) {
            skipCameraChange = false;
            return;
        }

        if (skipNextUpdate) {
            skipNextUpdate = false;
            return;
        }

        selectedMarker = null;

        if (getItemListener() != null) {
            getItemListener().onClear();
        }
    }

    /**
     * Clears the manager items and markerItems, copies in the pending list, then sets it to null.
     * A later refresh therefore draws only items given by a new setItems call.
     */
    public void refresh() {
        getClusterManager().clearItems();
        markerItems.clear();

        if (getItems() != null) getClusterManager().addItems(getItems());

        selectedMarker = null;
        setItems(null);
        getClusterManager().recluster();
    }

    /**
     * Creates the cluster manager that refresh, release and the tap handlers all reach through
     * getClusterManager.
     */
    public void init() {
        setClusterManager(new ClusterManager<T>(getActivity(), map, locationSource));

        getClusterManager().setCameraListener(this);

        getClusterManager().setItemRenderer(new ClusterManager.ItemRenderer<T>() {
            @Override
            public void onItemMarkerAdded(Marker marker, T clusterItem) {
                markerItems.put(marker, clusterItem);

                if (clusterListener != null) clusterListener.onShow();
            }

            @Override
            public MarkerOptions getItemOptions(T clusterItem) {
                // && binds tighter than ||, so an item is highlighted when its position equals
                // that of the selected marker's item, or on its own when the listener's
                // shouldRemove returns true.
                highlighted = selectedMarker != null &&
                        markerItems != null &&
                        markerItems.get(selectedMarker) != null &&
                        markerItems.get(selectedMarker).getPosition() != null &&
                        clusterItem.getPosition() != null &&
                        clusterItem.getPosition().equals(markerItems.get(selectedMarker).getPosition()) ||
                        (getItemListener() != null && getItemListener().shouldRemove(clusterItem));

                Bitmap iconBitmap = getSearchIcon();
                MarkerOptions options = new MarkerOptions()
                        .position(clusterItem.getPosition())
                        .icon(BitmapDescriptorFactory.fromBitmap(iconBitmap));

                // Only highlighted items get a title, and ClusterManager opens the info window
                // only for markers with a non-empty title. As a result, only highlighted markers
                // show one after a redraw.
                if (highlighted) {
                    if (clusterItem instanceof PoolPlace) {
                        options.title(((PoolPlace) clusterItem).getName());
                        options.snippet((((PoolPlace) clusterItem).isLikePlace() ? "true" : "false") + " " + ((PoolPlace) clusterItem).getTotalLikePlace());
                    } else if (clusterItem instanceof Club) {
                        options.title(((Club) clusterItem).getName());
                        options.snippet(!TextUtils.isEmpty(((Club) clusterItem).getLocationFull()) ? ((Club) clusterItem).getLocationFull() :
                                SwimUtils.joinAddress(((Club) clusterItem).getAddress(),
                                        ((Club) clusterItem).getCity(), ((Club) clusterItem).getState(), ((Club) clusterItem).getCountry()));
                    }
                }

                return options;
            }
        });

        getClusterManager().setMarkerProvider(new ClusterManager.MarkerProvider() {
            @Override
            public void onClusterMarkerAdded(Marker marker, Cluster cluster) {
                // Recorded so a tap on this marker can find its Cluster; clusterListener hears
                // onHide for every cluster marker and onShow for every single marker.
                if (markerClusters != null)
                    markerClusters.put(marker, cluster);

                if (clusterListener != null) clusterListener.onHide();
            }

            @Override
            public MarkerOptions getClusterOptions(Cluster cluster) {
                // The label is the item count, so a cluster of 7 shows "7".
                Bitmap iconBitmap = createClusterIcon(new Integer(cluster.getSize()).toString(), getActivity().getBaseContext());
                MarkerOptions markerOptions = new MarkerOptions()
                        .position(cluster.getCenter())
                        .icon(BitmapDescriptorFactory.fromBitmap(iconBitmap));
                return markerOptions;
            }
        });

        map.setOnMapClickListener(latLng -> onMapClick(latLng));
        map.setOnMarkerClickListener(marker -> onMarkerClick(marker));
        map.setOnInfoWindowClickListener(marker -> onInfoWindowClick(marker));
    }

    public void release() {
        // skipUpdate makes the next finished clustering task clear the map and draw nothing. After
        // the references are nulled, later calls that reach the manager or the marker maps throw a
        // NullPointerException.
        getClusterManager().setSkipUpdate(true);
        setClusterManager(null);
        markerItems = null;
        markerClusters = null;
        items = null;

        selectedMarker = null;

        searchIcon = null;
    }

    public void setItems(ArrayList<T> items) {
        this.items = items;
    }

    /**
     * Acts only in portrait. It fits the bounds into a square as wide as the display, with no
     * padding, and animates over 400 ms; on a 1080 px wide screen that is a 1080 by 1080 area.
     */
    public void zoomToBounds(LatLngBounds bounds) {
        if (map != null) {
            int padding = 0;

            WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            if (getActivity().getBaseContext().getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_PORTRAIT) {
                int width = display.getWidth();
                int height = width;

                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, width,
                        height, padding);

                map.animateCamera(cameraUpdate, 400, null);
            }
        }
    }
}
