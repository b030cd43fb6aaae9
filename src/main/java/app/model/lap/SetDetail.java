/*
 * Extends Lap into a whole set: besides its own lap fields, it holds the lists of rests and
 * lengths and summary figures such as total time, distance, calories and rate text. getRests and
 * getLengths replace a null list with a stored empty one, so callers can add to them directly.
 * Lap's clone returns a SetDetail here.
 */
package app.model.lap;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SetDetail extends Lap {

    public SetDetail() {
    }

    /**
     * Declared as List while lengths is ArrayList, so getRests offers callers only the List
     * interface.
     */
    @SerializedName("lstRests")
    private List<Lap> rests = new ArrayList<>();

    @SerializedName("lstLengths")
    private ArrayList<Lap> lengths = new ArrayList<>();

    // Set summary values the chart and the edit list show.
    @SerializedName("strokesPerLength")
    private int strokesPerLength;

    @SerializedName("totalTime")
    private double totalTime;

    @SerializedName("rateText")
    private String rateText;

    @SerializedName("calories")
    private int calories;

    @SerializedName("calorieDetail")
    private String calorieDetail;

    @SerializedName("calorieValue")
    private String calorieValue;

    @SerializedName("totalDistance")
    private int totalDistance;

    /**
     * True for a set left out of the leaderboards.
     */
    @SerializedName("isExcluded")
    private boolean excluded;

    @SerializedName("startTime")
    private int startTime;

    public ArrayList<Lap> getLengths(){
        if(lengths == null){
            lengths = new ArrayList<>();
        }
        return this.lengths;
    }

    public int getStrokesPerLength() {
        return strokesPerLength;
    }

    public double getTotalTime() {
        return totalTime;
    }

    public String getRateText() {
        return rateText;
    }

    public int getCalories() {
        return calories;
    }

    public String getCalorieDetail() {
        return calorieDetail;
    }

    public String getCalorieValue() {
        return calorieValue;
    }

    public int getTotalDistance() {
        return totalDistance;
    }

    public boolean isExcluded() {
        return excluded;
    }

    public int getStartTime() {
        return startTime;
    }

    /**
     * The only setter in the class; the other summary fields change only through deserialization.
     */
    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public List<Lap> getRests(){
        if(rests == null){
            rests = new ArrayList<>();
        }

        return this.rests;
    }
}
