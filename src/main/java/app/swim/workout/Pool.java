/*
 * Gson-mapped pool entry used in WorkoutData's pool lists, holding id, name, image, location text,
 * coordinates, place id and a selection flag. Two JSON keys describe selection. "isSelected" lands
 * in the untyped selectedState, while "selected" lands in the boolean read and written by
 * isSelected and setSelected.
 */
package app.swim.workout;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Pool implements Serializable {

    @SerializedName("poolID")
    private int poolId;
    @SerializedName("poolName")
    private String poolName;
    @SerializedName("courseLinkID")
    private Object courseLinkId;
    @SerializedName("poolImage")
    private String poolImage;
    @SerializedName("location")
    private String location;
    @SerializedName("isSelected")
    private Object selectedState;
    /**
     * Boxed Doubles, so the coordinates are null rather than 0 when the JSON omits them.
     */
    @SerializedName("latitude")
    private Double latitude;
    @SerializedName("longitude")
    private Double longitude;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @SerializedName("selected")
    private boolean selected;
    @SerializedName("placeId")
    private long placeId;
    /**
     * Begins as an empty HashMap, so it stays non-null when the key is absent.
     */
    @SerializedName("additionalProperties")
    private Map<String, Object> additionalProperties = new HashMap<>();

    public long getPlaceId() {
        return placeId;
    }

    public void setPlaceId(long placeId) {
        this.placeId = placeId;
    }

    public int getPoolId() {
        return poolId;
    }

    public String getPoolImage() {
        return poolImage;
    }

    public void setPoolImage(String poolImage) {
        this.poolImage = poolImage;
    }

    public String getPoolName() {
        return poolName;
    }

    public void setPoolName(String poolName) {
        this.poolName = poolName;
    }

    /**
     * Takes a boxed Integer and unboxes it into the int field, so passing null throws a
     * NullPointerException.
     */
    public void setPoolId(Integer poolId) {
        this.poolId = poolId;
    }
}
