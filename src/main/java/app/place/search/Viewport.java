/*
 * Gson model of a rectangular area given by its northeast and southwest PlaceLocation corners, set
 * through setters or deserialization.
 */
package app.place.search;

import com.google.gson.annotations.SerializedName;

public class Viewport
{

    @SerializedName("northeast")
    private PlaceLocation northeast;

    @SerializedName("southwest")
    private PlaceLocation southwest;

    public void setNortheast(PlaceLocation northeast) {
        this.northeast = northeast;
    }

    public void setSouthwest(PlaceLocation southwest) {
        this.southwest = southwest;
    }
    
    
}
