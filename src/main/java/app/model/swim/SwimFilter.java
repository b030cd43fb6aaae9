/*
 * Serializable filter for swim workouts by course, swimmer level, distance range and stroke types,
 * with Gson names matching the JSON keys.
 */
package app.model.swim;

import com.google.gson.annotations.SerializedName;

import app.model.SwimLevel;
import app.model.SwimStroke;
import app.swim.workout.CourseInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class SwimFilter implements Serializable {
    @SerializedName("course")
    CourseInfo course;
    @SerializedName("swimmerLevel")
    SwimLevel swimmerLevel;
    @SerializedName("rangeDistance")
    DistanceRange rangeDistance;
    /**
     * Stroke types arrive both as an id string and as a list.
     */
    @SerializedName("strokeTypeIds")
    String strokeTypeIds;
    @SerializedName("strokeTypes")
    ArrayList<SwimStroke> strokeTypes;
    /**
     * A non-static inner class, so each instance keeps a reference to its SwimFilter.
     */
    public class DistanceRange implements Serializable {
        @SerializedName("id")
        int id;
        @SerializedName("from")
        double from;
        @SerializedName("to")
        double to;
        @SerializedName("formatName")
        String formatName;
        @SerializedName("unit")
        String unit;
    }
}
