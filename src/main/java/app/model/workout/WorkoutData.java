/*
 * Gson-mapped workout record. The private no-arg constructor stamps the current time in two
 * formats, zeroes duration and distance, empties the file name and installs an empty interval
 * list, so those defaults remain for any key the JSON omits. Only fileName, latitude, longitude
 * and intervals have accessors.
 */
package app.model.workout;

import com.google.gson.annotations.SerializedName;
import com.priladex.swimapp.shared.utils.IsoDateUtils;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WorkoutData {

    @SerializedName("location")
    private GeoPoint location;

    /**
     * Wildcard element types, here and in the other lists, give Gson no concrete class, so parsed
     * entries arrive as generic JSON values such as maps and numbers, not typed models.
     */
    @SerializedName("locations")
    private List<?> locations;

    @SerializedName("rawLocations")
    private List<?> rawLocations;

    @SerializedName("sex")
    private String sex;

    /**
     * Boxed Boolean, unlike uploaded, so an absent key reads as null rather than false.
     */
    @SerializedName("loggerOnRight")
    private Boolean loggerOnRight;

    @SerializedName("loggerOnLeft")
    private Boolean loggerOnLeft;

    @SerializedName("uploaded")
    private boolean uploaded;

    @SerializedName("device")
    private DeviceInfo device;

    @SerializedName("os")
    private String os;

    @SerializedName("version")
    private String version;

    @SerializedName("versionAlg")
    private String versionAlg;

    @SerializedName("batteryData")
    private ArrayList<?> batteryData;

    @SerializedName("heartRateData")
    private ArrayList<?> heartRateData;

    @SerializedName("heartRateWHSData")
    private ArrayList<?> heartRateWhsData;

    @SerializedName("energyData")
    private ArrayList<?> energyData;

    @SerializedName("totalEnergyActive")
    private int totalEnergyActive;

    @SerializedName("totalEnergyRest")
    private int totalEnergyRest;

    @SerializedName("whsStartTime")
    private float whsStartTime;

    @SerializedName("whsEndTime")
    private float whsEndTime;

    @SerializedName("whsTerminated")
    private boolean whsTerminated;

    @SerializedName("workoutSegments")
    private List<?> workoutSegments;

    @SerializedName("workoutId")
    private Long workoutId;

    @SerializedName("workoutcomposerid")
    private Long workoutComposerId;

    @SerializedName("isguidedworkout")
    private int isGuidedWorkout;

    @SerializedName("workoutTitle")
    private String workoutTitle;

    @SerializedName("poolLength")
    private Float poolLength;

    @SerializedName("unit")
    private String unit;

    /**
     * Transient, so Gson skips it in both directions despite the annotation; the same holds for
     * restTime, pace, drillPace, swolf and spl.
     */
    @SerializedName("swimTime")
    private transient Float swimTime;

    @SerializedName("restTime")
    private transient Float restTime;

    @SerializedName("pace")
    private transient int pace;

    @SerializedName("drillPace")
    private transient int drillPace;

    @SerializedName("swolf")
    private transient int swolf;

    @SerializedName("spl")
    private transient int spl;

    @SerializedName("avgHeartRateWorkout")
    private int avgHeartRateWorkout;

    @SerializedName("intervals")
    private CopyOnWriteArrayList<?> intervals;

    @SerializedName("drillData")
    private ArrayList<?> drillData;

    @SerializedName("goalvalueset")
    private float goalValueSet;

    @SerializedName("isreachgoal")
    private boolean isReachGoal;

    @SerializedName("isshowgoal")
    private boolean isShowGoal;

    @SerializedName("placeId")
    private Integer placeId;

    /**
     * Separate from the location GeoPoint; boxed, so missing coordinates stay null and getLatitude
     * or getLongitude can return null.
     */
    @SerializedName("latitude")
    private Double latitude;

    @SerializedName("longitude")
    private Double longitude;

    /**
     * Initializers run before the constructor body, so sport and subsport ids default to 1.
     */
    @SerializedName("sportTypeId")
    private int sportTypeId = 1;

    @SerializedName("subsportTypeId")
    private int subsportTypeId = 1;

    /**
     * The date of the workout in epoch time.
     */
    @SerializedName("workoutDate")
    private Long workoutDate;

    @SerializedName("workoutDateUserFormat")
    private String workoutDateUserFormat;

    @SerializedName("duration")
    private Float duration;

    @SerializedName("distance")
    private Float distance;

    @SerializedName("fileName")
    private String fileName;

    public String getFileName() {
        return fileName;
    }
    public Double getLatitude() {
        return latitude;
    }
    public Double getLongitude() {
        return longitude;
    }
    private WorkoutData(){
        this.setIntervals(new CopyOnWriteArrayList<>());
        // Milliseconds since the epoch at construction time.
        workoutDate = (new Date()).getTime();
        // Derived from the same timestamp, so both date fields agree until one is overwritten.
        workoutDateUserFormat = IsoDateUtils.INSTANCE.formatTimestamp(workoutDate);
        duration = 0f;
        // Shares the boxed zero; Float is immutable, so the two fields stay independent.
        distance = duration;
        // Empty instead of null, so getFileName returns a non-null value until something sets
        // null.
        fileName = "";
    }
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    /**
     * Stores the given list as is; passing null leaves intervals null.
     */
    public void setIntervals(CopyOnWriteArrayList<?> intervals) {
        this.intervals = intervals;
    }
}
