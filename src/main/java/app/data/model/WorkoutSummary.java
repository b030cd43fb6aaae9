package app.data.model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.feed.model.FormatInfo;

/**
 * Gson-mapped workout statistics. Most raw numbers are paired with a display form: a String for
 * counts, distance and rates, and a FormatInfo for time-like values. Only a few values have
 * getters.
 */
public class WorkoutSummary implements Serializable {
    @Expose
    @SerializedName("courseUnit")
    private String courseUnit;
    @Expose
    @SerializedName("count")
    private int count;
    @Expose
    @SerializedName("countFormatted")
    private String countFormatted;
    @Expose
    @SerializedName("distance")
    private double distance;
    @SerializedName("distanceByUnit")
    private double distanceByUnit;
    @Expose
    @SerializedName("distanceFormatted")
    private String distanceFormatted;
    @Expose
    @SerializedName("dps")
    private double dps;
    @Expose
    @SerializedName("dpsFormatted")
    private String dpsFormatted;
    @Expose
    @SerializedName("duration")
    private double duration;
    /**
     * Time-like values use FormatInfo as their display form instead of a String.
     */
    @Expose
    @SerializedName("durationFormatted")
    private FormatInfo durationFormatted;
    @Expose
    @SerializedName("heartRate")
    private double heartRate;
    @Expose
    @SerializedName("heartRateFormatted")
    private String heartRateFormatted;
    /**
     * The JSON key "isSummaryStats" is read into summaryStats, which isSummaryStats returns.
     */
    @Expose
    @SerializedName("isSummaryStats")
    private boolean summaryStats;
    @Expose
    @SerializedName("pace")
    private double pace;
    @SerializedName("paceByUnit")
    private double paceByUnit;
    @Expose
    @SerializedName("paceFormatted")
    private FormatInfo paceFormatted;
    @Expose
    @SerializedName("restTime")
    private double restTime;
    @Expose
    @SerializedName("restTimeFormatted")
    private FormatInfo restTimeFormatted;
    @Expose
    @SerializedName("strokeCount")
    private int strokeCount;
    @Expose
    @SerializedName("strokeCountFormatted")
    private String strokeCountFormatted;
    @Expose
    @SerializedName("strokeRate")
    private double strokeRate;
    @Expose
    @SerializedName("strokeRateFormatted")
    private String strokeRateFormatted;
    /**
     * Kept as a number only, with no formatted companion.
     */
    @Expose
    @SerializedName("swimCourseDistance")
    private double swimCourseDistance;
    @Expose
    @SerializedName("swimTime")
    private double swimTime;
    @Expose
    @SerializedName("swimTimeFormatted")
    private FormatInfo swimTimeFormatted;
    @Expose
    @SerializedName("swimType")
    private String swimType;
    @Expose
    @SerializedName("swolf")
    private double swolf;
    @Expose
    @SerializedName("swolfFormatted")
    private String swolfFormatted;
    @Expose
    @SerializedName("totalTime")
    private double totalTime;
    @Expose
    @SerializedName("totalTimeFormatted")
    private FormatInfo totalTimeFormatted;
    @Expose
    @SerializedName("unit")
    private String unit;
    @Expose
    @SerializedName("unitId")
    private int unitId;
    @Expose
    @SerializedName("unitName")
    private String unitName;
    /**
     * Primitive long, so it is 0 when the key is absent.
     */
    @Expose
    @SerializedName("workoutDate")
    private long workoutDate;

    public String getDistanceFormatted() {
        return this.distanceFormatted;
    }

    /**
     * Returns the raw pace; paceFormatted holds its display form, which has no getter here.
     */
    public double getPace() {
        return pace;
    }

    public FormatInfo getRestTimeFormatted() {
        return this.restTimeFormatted;
    }

    public int getStrokeCount() {
        return strokeCount;
    }

    public double getSwimTime() {
        return this.swimTime;
    }

    public String getSwimType() {
        return this.swimType;
    }

    public double getSwolf() {
        return this.swolf;
    }

    public double getTotalTime() {
        return this.totalTime;
    }

    public int getUnitId() {
        return unitId;
    }

    public boolean isSummaryStats() {
        return this.summaryStats;
    }
}
