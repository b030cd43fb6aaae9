// Stand-in for Google Maps (play-services-maps): a marker placed on the stand-in map.
package com.google.android.gms.maps.model;

public final class Marker {
    private LatLng position;
    private String title, snippet;
    private boolean visible, infoWindowShown;
    private Object tag;

    public Marker(MarkerOptions o) {
        position = o.position;
        title = o.title;
        snippet = o.snippet;
        visible = o.visible;
    }

    public LatLng getPosition() { return position; }
    public void setPosition(LatLng position) { this.position = position; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSnippet() { return snippet; }
    public void setSnippet(String snippet) { this.snippet = snippet; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    /**
     * The icon is dropped.
     */
    public void setIcon(BitmapDescriptor icon) { }
    public Object getTag() { return tag; }
    public void setTag(Object tag) { this.tag = tag; }
    public void showInfoWindow() { infoWindowShown = true; }
    public void hideInfoWindow() { infoWindowShown = false; }
    public boolean isInfoWindowShown() { return infoWindowShown; }
    /**
     * This only hides the marker, while the real remove takes it off the map for good.
     */
    public void remove() { visible = false; }
}
