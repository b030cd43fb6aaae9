/*
 * Holds one lap, length or rest of a swim set as Gson reads it: timing, stroke, distance, pace,
 * heart rate and display strings, plus id, parent id, index and span id fields. Many fields have
 * setters, so editing code changes a lap in place, and clone builds a separate copy through a JSON
 * round trip. SetDetail extends this class, so the setters and clone serve whole sets too.
 */
package app.model.lap;

import app.model.SetKind;
import com.google.gson.annotations.SerializedName;
import com.priladex.swimapp.shared.utils.JsonUtils;

import java.io.Serializable;

/**
 * Model class for lap
 */
public class Lap implements Serializable {

    /**
     * JSON keys ending in Formated map to fields ending in Formatter; Gson matches keys, so a
     * field can be renamed only if its annotation keeps the key.
     */
    @SerializedName("elapsedTimeFormated")
    private String elapsedTimeFormatter;

    @SerializedName("spanId")
    private Integer spanId;

    /**
     * The row's id in the edit list: stable adapter ids and the pending-segment key are built from
     * it.
     */
    @SerializedName("id")
    private long id;

    @SerializedName("strokeCount")
    private int strokeCount;

    @SerializedName("strokeRate")
    private int strokeRate;

    @SerializedName("strokeType")
    private String strokeType;

    @SerializedName("strokeTypeId")
    private Integer strokeTypeId;

    @SerializedName("strokeTypeShortName")
    private String strokeTypeShortName;

    @SerializedName("timeFormated")
    private String timeFormatter;

    @SerializedName("swolf")
    private int swolf;

    /**
     * Boxed with no initializer, so it is null when the JSON lacks it.
     */
    @SerializedName("time")
    private Double time;

    @SerializedName("unit")
    private String unit;

    @SerializedName("distance")
    private int distance;

    @SerializedName("distanceFormated")
    private String distanceFormatter;

    /**
     * Starts at 0.0 so a hand-built lap has a number; a JSON null or setElapsedTime(null) can
     * still make it null.
     */
    @SerializedName("elapsedTime")
    private Double elapsedTime = 0.0;

    @SerializedName("discriminator")
    private String discriminator;

    /**
     * Read only by getSwolfLabel, which uses whether it is null to choose between an empty label
     * and a dash.
     */
    @SerializedName("assignedId")
    private Integer assignedId;

    @SerializedName("type")
    SetKind lapType;

    @SerializedName("parentId")
    private Integer parentId;

    @SerializedName("index")
    private Integer index;

    /**
     * The key is mPinned, not pinned; Gson maps by the key.
     */
    @SerializedName("mPinned")
    private boolean pinned;

    @SerializedName("pace")
    private Double pace;

    @SerializedName("paceFormated")
    private String paceFormatter;

    @SerializedName("heartRateFormated")
    private String heartRateFormatter;
    @SerializedName("heartRate")
    private int heartRate;

    @SerializedName("heartRateMin")
    private int heartRateMin;

    @SerializedName("heartRateMax")
    private int heartRateMax;

    @SerializedName("unitId")
    private int unitId;

    @SerializedName("isFlag")
    private boolean isFlag;

    @SerializedName("dps")
    private String dps;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setSpanId(Integer spanId) {
        this.spanId = spanId;
    }

    /**
     * Takes Integer but stores int, so passing null throws NullPointerException on unboxing; the
     * same holds for setStrokeRate, setSwolf and setDistance.
     */
    public void setStrokeCount(Integer strokeCount) {
        this.strokeCount = strokeCount;
    }

    public void setStrokeRate(Integer strokeRate) {
        this.strokeRate = strokeRate;
    }

    public void setStrokeType(String strokeType) {
        this.strokeType = strokeType;
    }

    public void setStrokeTypeId(Integer strokeTypeId) {
        this.strokeTypeId = strokeTypeId;
    }

    public void setStrokeTypeShortName(String strokeTypeShortName) {
        this.strokeTypeShortName = strokeTypeShortName;
    }

    public void setSwolf(Integer swolf) {
        this.swolf = swolf;
    }

    public void setTime(Double time) {
        this.time = time;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Boxes the int field, so the result is never null, unlike getTime or getPace.
     */
    public Integer getDistance() {
        return distance;
    }

    public String getDistanceFormatted() {
        return distanceFormatter;
    }

    public Double getElapsedTime() {
        return elapsedTime;
    }

    /**
     * Builds the copy by writing this object to JSON with JsonUtils and parsing it back as
     * getClass(), so cloning a SetDetail gives a SetDetail. It never calls super.clone, so
     * Cloneable is not needed, and the copy holds only what the JSON round trip carries.
     */
    @Override
    public Object clone() {
        String json = JsonUtils.toJsonString(this);
        return JsonUtils.fromJsonWithDates(this.getClass(), json);
    }

    public int getHeartRate() {
        return heartRate;
    }

    public int getHeartRateMin() {
        return heartRateMin;
    }

    public int getHeartRateMax() {
        return heartRateMax;
    }

    public Integer getIndex() {
        return index;
    }

    public Double getPace() {
        return pace;
    }

    public Integer getSpanId() {
        return spanId;
    }

    public int getStrokeCount() {
        return strokeCount;
    }

    public int getStrokeRate() {
        return strokeRate;
    }

    public Integer getStrokeTypeId() {
        return strokeTypeId;
    }

    public int getSwolf() {
        return swolf;
    }

    /**
     * A positive swolf prints as its number, so 42 gives "42"; at zero or below the label is ""
     * when assignedId is null and "-" otherwise.
     */
    public String getSwolfLabel() {
        return getSwolf() > 0 ? String.valueOf(getSwolf()) : assignedId == null ? "" : "-";
    }

    public Double getTime() {
        return time;
    }

    public String getUnit() {
        return unit;
    }

    public boolean isFlag() {
        return isFlag;
    }


    public boolean isPinned() {
        return pinned;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public void setDistanceFormatted(String distanceFormatted) {
        this.distanceFormatter = distanceFormatted;
    }

    public void setElapsedTime(Double elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public void setHeartRateMax(int heartRateMax) {
        this.heartRateMax = heartRateMax;
    }

    public void setHeartRateMin(int heartRateMin) {
        this.heartRateMin = heartRateMin;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public void setPace(Double pace) {
        this.pace = pace;
    }
}
