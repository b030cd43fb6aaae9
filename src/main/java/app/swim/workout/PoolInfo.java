/*
 * Gson-mapped pool description with place and pool ids, a display name and image, address parts,
 * pool length and unit, a link and the list of courses offered. Unlike Pool, it does not implement
 * Serializable.
 */
package app.swim.workout;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PoolInfo {

    @SerializedName("placeId")
    private Integer placeId;
    @SerializedName("image")
    private String image;
    @SerializedName("name")
    private String name;
    @SerializedName("address")
    private Object address;
    @SerializedName("city")
    private String city;
    @SerializedName("state")
    private String state;
    @SerializedName("country")
    private Object country;
    @SerializedName("poolLength")
    private float poolLength;
    @SerializedName("unitId")
    private int unitId;
    @SerializedName("poolId")
    private int poolId;

    /**
     * Boxes the primitive poolId, so it never returns null and gives 0 when the key was missing.
     * getPlaceId, by contrast, returns null in that case.
     */
    public Integer getPoolId() {
        return poolId;
    }

    @SerializedName("link")
    private String link;
    /**
     * Starts as an empty list, so it is non-null when the JSON omits the key.
     */
    @SerializedName("courseInfos")
    private List<CourseInfo> courseInfos = new ArrayList<>();

    public Integer getPlaceId() {
        return placeId;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }
}
