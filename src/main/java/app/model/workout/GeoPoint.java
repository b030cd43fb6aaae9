/*
 * Gson-mapped longitude and latitude; omitted keys leave them at 0.0.
 */
package app.model.workout;

import com.google.gson.annotations.SerializedName;

public class GeoPoint {

    @SerializedName("longitude")
    private double longitude;

    @SerializedName("latitude")
    private double latitude;
}
