/*
 * Gson-mapped, Serializable personal record. It holds raw values such as the metric, dates, course
 * type and unit ids, many preformatted display strings, and the ids of the workout and span it
 * came from. DeviceProfile's PersonalRecordInfo holds a list of these. Only the formatted metric,
 * title, unit, span id and workout id have getters.
 */
package app.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PersonalRecord implements Serializable {
    @Expose
    @SerializedName("formatMetric")
    private String formatMetric;
    @Expose
    @SerializedName("formatTitleWithCourseLengthInfo")
    private String formatTitleWithCourseLengthInfo;
    @Expose
    @SerializedName("formatTitle")
    private String formatTitle;
    @Expose
    @SerializedName("formatCourseTypeShorten")
    private String formatCourseTypeShorten;
    @Expose
    @SerializedName("dateFormatPattern")
    private String dateFormatPattern;
    @Expose
    @SerializedName("isLongFormat")
    private Boolean isLongFormat;
    /**
     * Primitive numeric fields like this one default to 0 when their key is missing.
     */
    @Expose
    @SerializedName("personalRecordId")
    private int personalRecordId;
    @Expose
    @SerializedName("metric")
    private double metric;
    /**
     * Dates are raw longs taken straight from the JSON; no conversion happens here.
     */
    @Expose
    @SerializedName("date")
    private long date;
    /**
     * The server keys use "ID" in capitals, which the SerializedName values must match exactly,
     * while the Java field names differ.
     */
    @Expose
    @SerializedName("workoutID")
    private long workoutId;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("courseTypeID")
    private int courseTypeId;
    @Expose
    @SerializedName("courseTypeUnit")
    private int courseTypeUnit;
    @Expose
    @SerializedName("unit")
    private int unit;
    @Expose
    @SerializedName("spanID")
    private long spanId;
    @Expose
    @SerializedName("courseDistance")
    private double courseDistance;
    @Expose
    @SerializedName("workoutdate")
    private long workoutDate;
    /**
     * Typed Object, so Gson fills it with whatever JSON shape arrives: a string, number, map or
     * list.
     */
    @Expose
    @SerializedName("createdByUserId")
    private Object createdByUserId;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("formatUnit")
    private String formatUnit;
    @Expose
    @SerializedName("formatDate")
    private String formatDate;
    @Expose
    @SerializedName("formatCourseTypeUnit")
    private String formatCourseTypeUnit;
    @Expose
    @SerializedName("formatUnit2")
    private String formatUnit2;
    @Expose
    @SerializedName("formatWorkoutDate")
    private String formatWorkoutDate;

    public String getFormatMetric() {
        return formatMetric;
    }

    /**
     * Returns 0 when no "spanID" was sent.
     */
    public long getSpanId() {
        return spanId;
    }

    public String getTitle() {
        return title;
    }

    public int getUnit() {
        return unit;
    }

    public long getWorkoutId() {
        return workoutId;
    }

}
