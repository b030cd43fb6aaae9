/*
 * Holds one workout synced from Google Fit: ids, date, distance, duration, a formatted title and
 * an ExtendProp block of per-interval ExerciseTimes. getExtendProp and getDetailIntervals store
 * and return empty containers when null, so callers can walk the intervals without null checks.
 */
package app.model.googlefit;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GoogleFitWorkout {

    @SerializedName("duration")
    private float duration;

    @SerializedName("distance")
    private float distance;

    @SerializedName("id")
    private long id;

    @SerializedName("userid")
    private long userId;

    @SerializedName("linkgooglefitid")
    private long linkGoogleFitId;

    @SerializedName("workoutid")
    private long workoutId;

    @SerializedName("workoutDate")
    private long workoutDate;

    @SerializedName("extendProp")
    private ExtendProp extendProp;

    @SerializedName("workoutTitleFormated")
    private String workoutTitleFormatted;


    public GoogleFitWorkout() {
    }

    public float getDistance() {
        return distance;
    }

    public float getDuration() {
        return duration;
    }

    public ExtendProp getExtendProp() {
        if(extendProp==null)
            extendProp = new ExtendProp();
        return extendProp;
    }

    public long getId() {
        return id;
    }

    public long getWorkoutDate() {
        return workoutDate;
    }

    /**
     * TextUtils.isEmpty is true for null and for a zero-length string, so either gives "Swim"; any
     * other title, such as "Morning set", comes back unchanged.
     */
    public String getWorkoutTitle() {
        return TextUtils.isEmpty(workoutTitleFormatted)?"Swim":workoutTitleFormatted;
    }

    public class ExtendProp {

        /**
         * Read from the key lstDetailInterval; stays null until Gson or the getter sets it.
         */
        @SerializedName("lstDetailInterval")
        private ArrayList<ExerciseTimes> detailIntervals;

        public ExtendProp() {
        }

        public ArrayList<ExerciseTimes> getDetailIntervals() {
            if(detailIntervals==null)
                detailIntervals = new ArrayList<>();
            return detailIntervals;
        }
    }

}
