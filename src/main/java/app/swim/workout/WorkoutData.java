/*
 * Gson-mapped snapshot of one workout. It holds raw and user-unit distance, duration, pace and
 * date together with preformatted strings for display, several lists of candidate pools and the
 * selected pool id. Each of the four pool-list getters replaces a null list with a new empty
 * ArrayList and stores it, so those getters never return null. The getters hand back the object's
 * own list, so changes made through it change this object.
 */
package app.swim.workout;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WorkoutData implements Serializable {

    @SerializedName("distanceByUserUnit")
    private int distanceByUserUnit;
    @SerializedName("formatDistanceByUserUnit")
    private String formatDistanceByUserUnit;
    @SerializedName("formatPace")
    private FormattedPace formatPace;
    @SerializedName("formatDuration")
    private FormattedDuration formatDuration;
    @SerializedName("homePools")
    private List<Pool> homePools = new ArrayList<>();
    @SerializedName("formatWorkoutDate")
    private String formatWorkoutDate;
    @SerializedName("formatWorkoutTime")
    private String formatWorkoutTime;
    @SerializedName("recentlySwumPools")
    private List<Pool> recentlySwumPools = new ArrayList<>();
    @SerializedName("name")
    private String workoutName;
    @SerializedName("customCourseAdded")
    private int customCourseAdded;
    @SerializedName("dateFormatPattern")
    private String dateFormatPattern;
    /**
     * Boxed Boolean, so it is null, not false, when the key is missing; askForHomePool below
     * behaves the same way.
     */
    @SerializedName("isLongFormat")
    private Boolean isLongFormat;
    @SerializedName("workoutID")
    private int workoutId;
    @SerializedName("duration")
    private double duration;
    /**
     * A float, while distanceByUserUnit is an int, so distance in the user's unit loses any
     * fraction.
     */
    @SerializedName("distance")
    private float distance;
    @SerializedName("userUnitID")
    private Object userUnitId;
    @SerializedName("unitID")
    private int unitId;
    @SerializedName("workoutDate")
    private long workoutDate;
    @SerializedName("courseTypeID")
    private int courseTypeId;
    @SerializedName("nearbyPools")
    private List<Pool> nearbyPools = new ArrayList<>();
    @SerializedName("poolLength")
    private int poolLength;
    @SerializedName("otherPools")
    private List<Pool> otherPools = new ArrayList<>();
    @SerializedName("workoutState")
    private Object workoutState;
    @SerializedName("selectedPoolID")
    private int selectedPoolId;
    @SerializedName("pace")
    private float pace;
    @SerializedName("timeStamp")
    private Object timeStamp;
    @SerializedName("currentPools")
    private List<Pool> currentPools = new ArrayList<>();
    /**
     * Declared with Object elements, so Gson fills it with generic maps rather than Pool
     * instances. It has no null-guarding getter, unlike the pool lists.
     */
    @SerializedName("checkinPools")
    private List<Object> checkinPools = new ArrayList<>();
    @SerializedName("askForHomePool")
    private Boolean askForHomePool;
    @SerializedName("userUnitText")
    private String userUnitText;

    /**
     * Replaces a null list with an empty one and keeps it in the field, so later calls return the
     * same instance. The three getters below follow the same pattern.
     */
    public List<Pool> getHomePools() {
        if (homePools == null) {
            homePools = new ArrayList<>();
        }
        return homePools;
    }

    public List<Pool> getRecentlySwumPools() {
        if (recentlySwumPools == null) {
            recentlySwumPools = new ArrayList<>();
        }
        return recentlySwumPools;
    }

    public List<Pool> getNearbyPools() {
        if (nearbyPools == null) {
            nearbyPools = new ArrayList<>();
        }
        return nearbyPools;
    }

    public List<Pool> getOtherPools() {
        if (otherPools == null) {
            otherPools = new ArrayList<>();
        }
        return otherPools;
    }
}
