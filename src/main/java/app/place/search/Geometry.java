/*
 * Gson model for a place's geometry, pairing a point location with a viewport box. Both are set
 * through setters or deserialization, and neither has a getter.
 */
package app.place.search;

import com.google.gson.annotations.SerializedName;

public class Geometry
{
    @SerializedName("location")
    private PlaceLocation location;
    
    @SerializedName("viewport")
    private Viewport viewport;
    
    public void setLocation(PlaceLocation location) {
        this.location = location;
    }
    
    public void setViewport(Viewport viewport) {
        this.viewport = viewport;
    }
}
