// Stand-in for Google Maps (play-services-maps): the map's controls (kept, not drawn).
package com.google.android.gms.maps;

/**
 * Only six controls exist here; the Maps UiSettings also offers compass, scroll-gesture and
 * zoom-gesture switches.
 */
public final class UiSettings {
    private boolean mapToolbar = true, zoomControls, myLocationButton, tilt = true, rotate = true, indoorPicker = true;

    public boolean isMapToolbarEnabled() { return mapToolbar; }
    public void setMapToolbarEnabled(boolean b) { mapToolbar = b; }
    public boolean isZoomControlsEnabled() { return zoomControls; }
    public void setZoomControlsEnabled(boolean b) { zoomControls = b; }
    public boolean isMyLocationButtonEnabled() { return myLocationButton; }
    public void setMyLocationButtonEnabled(boolean b) { myLocationButton = b; }
    public boolean isTiltGesturesEnabled() { return tilt; }
    public void setTiltGesturesEnabled(boolean b) { tilt = b; }
    public boolean isRotateGesturesEnabled() { return rotate; }
    public void setRotateGesturesEnabled(boolean b) { rotate = b; }
    public boolean isIndoorLevelPickerEnabled() { return indoorPicker; }
    public void setIndoorLevelPickerEnabled(boolean b) { indoorPicker = b; }
}
