/*
 * Holds one interval of a set as read from and written to JSON, with each field mapped to its key
 * by @SerializedName. Several fields, among them totalTime and pace, have no setter, so their
 * values come only from deserialization. WorkoutSet.convertUnits rewrites distanceByUnit and
 * unitId through the setters, and WorkoutSet.getTotalSeconds sums totalTime across a set's
 * intervals. copyFrom pulls the editable fields of another interval into this one.
 */
package app.data.workout;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Interval implements Serializable {
    @SerializedName("instruction")
    private String instruction;
    @SerializedName("stroketypeid")
    private Integer strokeTypeId;
    @SerializedName("stroketypeformat")
    private String strokeTypeFormat;
    @SerializedName("distancebyunit")
    private float distanceByUnit;
    @SerializedName("unitid")
    private int unitId;
    @SerializedName("rest")
    private float rest;
    @SerializedName("duration")
    private float duration;
    @SerializedName("groupid")
    private int groupId;
    @SerializedName("offset")
    private float offset;
    @SerializedName("lengthrepeat")
    private int lengthRepeat = 1;
    @SerializedName("grouprepeat")
    private int groupRepeat = 1;
    @SerializedName("intervaltype")
    private String intervalType;
    @SerializedName("descriptionString")
    private String description;
    @SerializedName("totaltime")
    private float totalTime;
    @SerializedName("pace")
    private float pace;
    @SerializedName("intervalcomposerid")
    private int intervalComposerId;

    public Interval() {
    }

    public String getDescription() {
        return description;
    }

    public float getDistanceByUnit() {
        return this.distanceByUnit;
    }

    public float getDuration() {
        return this.duration;
    }

    public int getGroupId() {
        return this.groupId;
    }

    public int getGroupRepeat() {
        return this.groupRepeat;
    }

    public String getInstruction() {
        // Replaces a null instruction with an empty string and stores it, so this getter never
        // returns null and later reads see the stored value.
        if (this.instruction == null) {
            this.instruction = "";
        }
        return this.instruction;
    }

    public String getIntervalType() {
        return this.intervalType;
    }

    public float getOffset() {
        return this.offset;
    }

    public int getLengthRepeat() {
        return this.lengthRepeat;
    }

    public float getRest() {
        return this.rest;
    }

    public Integer getStrokeTypeId() {
        return this.strokeTypeId;
    }

    public String getStrokeTypeFormat() {
        return this.strokeTypeFormat;
    }

    public float getTotalTime() {
        return totalTime;
    }

    public int getUnitId() {
        return this.unitId;
    }

    /**
     * Copies eight fields; group id and repeat, offset, description, total time, pace, stroke type
     * format and composer id keep their current values. The instruction is read through its
     * getter, so a null source instruction arrives as an empty string, and the source object is
     * changed to hold it.
     */
    public void copyFrom(Interval interval) {
        setLengthRepeat(interval.getLengthRepeat());
        setDistanceByUnit(interval.getDistanceByUnit());
        setUnitId(interval.getUnitId());
        setStrokeTypeId(interval.getStrokeTypeId());
        setRest(interval.getRest());
        setDuration(interval.getDuration());
        setIntervalType(interval.getIntervalType());
        setInstruction(interval.getInstruction());
    }

    public void setDistanceByUnit(float f) {
        this.distanceByUnit = f;
    }

    public void setDuration(float f) {
        this.duration = f;
    }

    public void setGroupId(int i) {
        this.groupId = i;
    }

    public void setGroupRepeat(int i) {
        this.groupRepeat = i;
    }

    public void setInstruction(String str) {
        this.instruction = str;
    }

    public void setIntervalType(String str) {
        this.intervalType = str;
    }

    public void setOffset(float f) {
        this.offset = f;
    }

    public void setLengthRepeat(int i) {
        this.lengthRepeat = i;
    }

    public void setRest(float f) {
        this.rest = f;
    }

    public void setStrokeTypeId(Integer num) {
        this.strokeTypeId = num;
    }

    public void setUnitId(int i) {
        this.unitId = i;
    }
}
