/*
 * A BaseLocation extended with pool fields from the JSON: image URL, like count and flag, location
 * text, type, distance and a home-pool flag. Its setters write the inherited protected fields
 * directly, so code can build or update a place without JSON.
 */
package app.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PoolPlace extends BaseLocation implements Serializable {

    @SerializedName("imageUrl")
    private String imageUrl;

    @SerializedName("totalLikePlace")
    private int totalLikePlace;

    /**
     * Mapped from "isLikePlace"; setLikePlace changes only this flag, not totalLikePlace.
     */
    @SerializedName("isLikePlace")
    private boolean likePlace;

    @SerializedName("location")
    private String location;

    @SerializedName("type")
    private String type;

    /**
     * Written by Gson or setDistance; no getter reads it here.
     */
    @SerializedName("distance")
    private double distance;

    @SerializedName("isHomePool")
    private boolean homePool;

    public int getTotalLikePlace() {
        return totalLikePlace;
    }

    public boolean isLikePlace() {
        return likePlace;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Changing lat or lng moves the position getPosition reports, since it builds a new LatLng
     * each call.
     */
    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLikePlace(boolean likePlace) {
        this.likePlace = likePlace;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Independent of likePlace; callers must keep the count and the flag consistent themselves.
     */
    public void setTotalLikePlace(int totalLikePlace) {
        this.totalLikePlace = totalLikePlace;
    }
}
