/*
 * Holds one workout from the feed as Gson reads it: distance, pace, duration, date, name, composer
 * fields, visibility and flags, plus an inner WorkoutFormat of display strings. Only links has a
 * getter and only isEdited a setter, so the other fields are carried for serialization rather than
 * read here. The three-argument constructor builds an instance by hand with just links and the two
 * upload flags set.
 */
package app.feed.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * POJO class.
 */

public class Workout implements Serializable {

    @SerializedName("type")
    private String type;

    @SerializedName("id")
    private long id;

    @SerializedName("distance")
    private double distance;

    @SerializedName("pace")
    private double pace;

    @SerializedName("duration")
    private double duration;

    /**
     * The JSON key totalAchivement is spelled as the data sends it; Gson matches the key, so it
     * must stay as is.
     */
    @SerializedName("totalAchivement")
    private int totalAchievement;

    @SerializedName("date")
    private long date;

    @SerializedName("name")
    private String name;

    @SerializedName("extendProp")
    private WorkoutFormat extendProp;

    @SerializedName("workoutcomposerid")
    private long composerId;

    @SerializedName("workoutcomposertitle")
    private String composerTitle;

    @SerializedName("workoutVisibility")
    private int visibility;

    @SerializedName("isFlag")
    private boolean isFlag;

    @SerializedName("links")
    private Links links;

    @SerializedName("workoutTitle")
    private String workoutTitle;

    @SerializedName("distanceFormat")
    private String distanceFormat;

    @SerializedName("note")
    private String note;

    @SerializedName("isManualUpload")
    private boolean isManualUpload;

    @SerializedName("isEdited")
    private boolean isEdited;

    public Workout() {
    }

    public Links getLinks() {
        return links;
    }

    public void setEdited(boolean isEdited) {
        this.isEdited = isEdited;
    }

    public Workout(Links links, boolean isManualUpload, boolean isEdited) {
        this.links = links;
        this.isManualUpload = isManualUpload;
        this.isEdited = isEdited;
    }

    /**
     * Inner class tied to its Workout; pairs plain strings with FormatInfo and FormattedValue
     * objects for display.
     */
    public class WorkoutFormat implements  Serializable {

        @SerializedName("formatDate")
        private String formatDate;

        @SerializedName("formatDistance")
        private String formatDistance;

        @SerializedName("formatDuration")
        private FormatInfo formatDuration;

        @SerializedName("formatPace")
        private FormatInfo formatPace;

        @SerializedName("distanceFormat")
        private FormattedValue distanceFormat;

        public WorkoutFormat() {
        }
    }
}
