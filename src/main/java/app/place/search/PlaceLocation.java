/*
 * Gson maps the lat and lng JSON keys onto these public fields, and the setters write the same
 * fields directly.
 */
package app.place.search;

import com.google.gson.annotations.SerializedName;

/**
 * A point given as latitude and longitude ("lat", "lng").
 */
public class PlaceLocation
{
    @SerializedName("lat")
    public double latitude;

    @SerializedName("lng")
    public double longitude;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
