/*
 * Holds one interval of an exercise: distance, active duration and rest duration as floats, filled
 * from JSON and read-only through getters.
 */
package app.model.googlefit;

import com.google.gson.annotations.SerializedName;

public class ExerciseTimes {

    @SerializedName("distance")
    private float distance;
    @SerializedName("durationRest")
    private float durationRest;
    @SerializedName("duration")
    private float duration;


    public ExerciseTimes() {
    }

    public float getDistance() {
        return distance;
    }

    public float getDuration() {
        return duration;
    }

    public float getDurationRest() {
        return durationRest;
    }
}
