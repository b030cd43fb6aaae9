/*
 * Gson-mapped place record holding an id, name, coordinates and address parts, read through
 * getters. As a ClusterItem it turns lat and lng into a LatLng so map clustering code can place
 * it. Most fields are protected so subclasses can write them directly.
 */
package app.data.model;

import app.cluster.ClusterItem;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

/**
 * A POJO model class to represent a pool location object
 *
 */

public class BaseLocation implements ClusterItem {

    /**
     * Private, unlike the other fields, so subclasses change it only through setLocationFull.
     */
    @SerializedName("locationFull")
    private String locationFull;

    @SerializedName("id")
    protected int id;

    @SerializedName("lat")
    protected double lat;

    @SerializedName("lng")
    protected double lng;

    @SerializedName("name")
    protected String name;

    @SerializedName("city")
    protected String city;

    @SerializedName("state")
    protected String state;

    @SerializedName("address")
    protected String address;

    @SerializedName("country")
    protected String country;

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public int getId() {
        return id;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getLocationFull() {
        return locationFull;
    }

    /**
     * Builds a new LatLng on each call, so later changes to lat and lng show up; missing JSON
     * coordinates leave both at 0.0.
     */
    @Override
    public LatLng getPosition() {
        return new LatLng(getLat(), getLng());
    }

    public void setLocationFull(String locationFull) {
        this.locationFull = locationFull;
    }

    public String getName() {
        return name;
    }

    public String getState() {
        return state;
    }
}
