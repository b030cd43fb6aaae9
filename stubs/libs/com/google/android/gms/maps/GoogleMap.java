// Stand-in for Google Maps (play-services-maps): a map without a renderer. It keeps the camera,
// the markers and lines placed on it and the listeners; a camera move reports to the change
// listener and then, posted, to the idle listener, as the real map does after it has drawn.
package com.google.android.gms.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NONE = 0, MAP_TYPE_NORMAL = 1, MAP_TYPE_SATELLITE = 2, MAP_TYPE_TERRAIN = 3, MAP_TYPE_HYBRID = 4;

    public interface OnCameraMoveListener { void onCameraMove(); }
    public interface OnCameraIdleListener { void onCameraIdle(); }
    public interface OnCameraChangeListener { void onCameraChange(CameraPosition position); }
    public interface OnMapClickListener { void onMapClick(LatLng point); }
    public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }
    public interface OnInfoWindowClickListener { void onInfoWindowClick(Marker marker); }
    public interface OnMyLocationButtonClickListener { boolean onMyLocationButtonClick(); }
    public interface CancelableCallback { void onFinish(); void onCancel(); }
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);
        View getInfoContents(Marker marker);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f, 0, 0);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private OnCameraMoveListener moveListener;
    private OnCameraIdleListener idleListener;
    private OnCameraChangeListener changeListener;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnMyLocationButtonClickListener myLocationButtonListener;
    private InfoWindowAdapter infoWindowAdapter;

    GoogleMap() {
    }

    public final CameraPosition getCameraPosition() { return camera; }
    public final UiSettings getUiSettings() { return uiSettings; }
    public final Projection getProjection() { return new Projection(camera.zoom); }
    public final int getMapType() { return mapType; }
    public final void setMapType(int type) { mapType = type; }
    public final float getMaxZoomLevel() { return 21f; }
    public final float getMinZoomLevel() { return 2f; }
    public final boolean isMyLocationEnabled() { return myLocationEnabled; }
    public final void setMyLocationEnabled(boolean enabled) { myLocationEnabled = enabled; }
    /**
     * This is always null here, whereas the real map gives the my-location layer's fix while that
     * layer is enabled.
     */
    public final Location getMyLocation() { return null; }

    public final void moveCamera(CameraUpdate update) {
        camera = update.move.apply(camera);
        if (moveListener != null) moveListener.onCameraMove();
        if (changeListener != null) changeListener.onCameraChange(camera);
        main.post(() -> {
            if (idleListener != null) idleListener.onCameraIdle();
        });
    }

    public final void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public final void animateCamera(CameraUpdate update, CancelableCallback callback) {
        animateCamera(update, 0, callback);
    }

    /**
     * The duration is ignored, so the camera jumps at once and onFinish is posted to the main
     * looper, never onCancel.
     */
    public final void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) main.post(callback::onFinish);
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(options);
        markers.add(m);
        return m;
    }

    public final Polyline addPolyline(PolylineOptions options) {
        Polyline p = new Polyline(options);
        polylines.add(p);
        return p;
    }

    /** The markers on the map now (what a user would see and tap). */
    public final List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public final void clear() {
        markers.clear();
        polylines.clear();
    }

    /** What a tap on a marker does: the app's listener, else the marker's info window opens. */
    public final void clickMarker(Marker marker) {
        // clickMarker and clickInfoWindow stand in for taps, which the real map takes from its own
        // view.
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) marker.showInfoWindow();
    }

    public final void clickInfoWindow(Marker marker) {
        if (infoWindowClickListener != null) infoWindowClickListener.onInfoWindowClick(marker);
    }

    public final void setOnCameraMoveListener(OnCameraMoveListener l) { moveListener = l; }
    public final void setOnCameraIdleListener(OnCameraIdleListener l) { idleListener = l; }
    public final void setOnCameraChangeListener(OnCameraChangeListener l) { changeListener = l; }
    public final void setOnMapClickListener(OnMapClickListener l) { mapClickListener = l; }
    public final void setOnMarkerClickListener(OnMarkerClickListener l) { markerClickListener = l; }
    public final void setOnInfoWindowClickListener(OnInfoWindowClickListener l) { infoWindowClickListener = l; }
    public final void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener l) { myLocationButtonListener = l; }
    public final void setInfoWindowAdapter(InfoWindowAdapter adapter) { infoWindowAdapter = adapter; }
    /**
     * Padding is dropped here, whereas the real map shifts its camera target and controls by it.
     */
    public final void setPadding(int left, int top, int right, int bottom) { }
}
