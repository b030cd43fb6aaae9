/*
 * Models one set of a workout: its metadata, an ordered list of intervals, and a second interval
 * list that has only a getter. convertUnits is a static helper that rewrites a set and its
 * intervals for a new course length and unit, scaling each interval distance by whole lengths.
 * getTotalSeconds adds up the intervals' totalTime and is what Workout.getTotalTime calls, while
 * getTotalTime formats the same sum for one set.
 */
package app.data.workout;

import app.feed.model.Links;

import com.google.gson.annotations.SerializedName;

import com.priladex.swimapp.fragmenttab.utils.SwimUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class WorkoutSet implements Serializable {
    @SerializedName("settypeid")
    private int typeId;
    @SerializedName("difficulty")
    private int difficulty = 1;
    @SerializedName("createdByUser")
    private Links.UserInfo createdByUser;
    @SerializedName("privacysetting")
    private int privacySetting;
    @SerializedName("difficultyname")
    private String difficultyName;
    @SerializedName("courselengthbyunit")
    private float courseLength;
    @SerializedName("distancebyunit")
    private float distance;
    @SerializedName("unitid")
    private int unitId;
    @SerializedName("courselengthbyunitnew")
    private float courseLengthNew;
    @SerializedName("unitidnew")
    private int unitIdNew;
    @SerializedName("id")
    private int id;
    @SerializedName("setcomposertitle")
    private String title;
    @SerializedName("descriptionString")
    private String description;
    @SerializedName("workoutInfoFormatted")
    private String workoutInfoFormatted;
    @SerializedName("workoutStyleFormatted")
    private String workoutStyleFormatted;
    /**
     * Both transient flags live only in memory; Java serialization and Gson's default settings
     * leave them out, so the isExpand and isFilter keys are not read.
     */
    @SerializedName("isExpand")
    private transient boolean expanded;
    @SerializedName("isFilter")
    private transient boolean filter;
    @SerializedName("isSystem")
    private boolean system;
    @SerializedName("listInterval")
    private ArrayList<Interval> intervals;
    @SerializedName("listWSIntervalComposer")
    private ArrayList<Interval> wsIntervals;

    /**
     * Moves the set to a new course length and unit; interval distances are rescaled
     * so that the number of whole lengths stays the same.
     */
    public static void convertUnits(WorkoutSet workoutSet, int newCourseLength, int newUnitId) {
        // The old length is truncated to int and divides below, so it must be at least 1 or the
        // division throws ArithmeticException.
        int courseLength = (int) workoutSet.getCourseLength();
        int unitId = workoutSet.getUnitId();
        // When the length is unchanged, only the unit id of the set and each interval is rewritten
        // and distances stay as they are; if the unit matches too, nothing changes. This early
        // return also skips the division, so equal lengths of 0 pass without error.
        if (courseLength == newCourseLength) {
            if (unitId != newUnitId) {
                workoutSet.setUnitId(newUnitId);
                for (Interval interval : workoutSet.getIntervals()) {
                    interval.setUnitId(newUnitId);
                }
            }
            return;
        }
        workoutSet.setCourseLength((float) newCourseLength);
        ArrayList<Interval> intervals = workoutSet.getIntervals();
        if (unitId == newUnitId) {
            for (Interval intervalInfo : intervals) {
                // Integer division drops partial lengths before scaling: 110 on a 25 course gives
                // 110 / 25 = 4 lengths, then 4 * 50 = 200 on a 50 course, so the extra 10 is lost.
                // Only interval distances are rescaled; the set's own distance field is left
                // unchanged.
                intervalInfo.setDistanceByUnit((float) ((((int) intervalInfo.getDistanceByUnit()) / courseLength) * newCourseLength));
            }
            return;
        }
        // Length and unit both change: same scaling as above, and the new unit id is written to
        // the set and to every interval.
        workoutSet.setUnitId(newUnitId);
        for (Interval intervalInfo2 : intervals) {
            intervalInfo2.setDistanceByUnit((float) ((((int) intervalInfo2.getDistanceByUnit()) / courseLength) * newCourseLength));
            intervalInfo2.setUnitId(newUnitId);
        }
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public void setUnitId(int i) {
        this.unitId = i;
    }

    public float getCourseLength() {
        return this.courseLength;
    }

    public Links.UserInfo getCreatedByUser() {
        return this.createdByUser;
    }

    public String getDescription() {
        if (this.description == null) {
            this.description = "";
        }
        return this.description;
    }

    public String getDifficultyName() {
        return this.difficultyName;
    }

    public float getDistance() {
        return this.distance;
    }

    public int getId() {
        return this.id;
    }

    public ArrayList<Interval> getIntervals() {
        if (this.intervals == null) {
            this.intervals = new ArrayList<>();
        }
        return this.intervals;
    }

    public ArrayList<Interval> getWsIntervals() {
        // Unlike getIntervals, returns null when the field was never filled.
        return this.wsIntervals;
    }

    public int getPrivacySetting() {
        return this.privacySetting;
    }

    public int getTypeId() {
        return this.typeId;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * The intervals' total times added up, as m:ss.
     */
    public String getTotalTime() {
        // The float sum is truncated to whole seconds before formatting, e.g. 89.9 becomes 89.
        return SwimUtils.formatMinutesSeconds((int) getTotalSeconds());
    }

    /**
     * Package-private so Workout.getTotalTime can add up untruncated totals across sets; reading
     * through getIntervals makes an absent list count as zero.
     */
    float getTotalSeconds() {
        float seconds = 0;
        for (Interval interval : getIntervals()) {
            seconds += interval.getTotalTime();
        }
        return seconds;
    }

    public int getUnitId() {
        return this.unitId;
    }

    public String getWorkoutInfoFormatted() {
        return this.workoutInfoFormatted;
    }

    public String getWorkoutStyleFormatted() {
        return this.workoutStyleFormatted;
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    public boolean isFilter() {
        return this.filter;
    }

    public boolean isSystem() {
        return this.system;
    }

    /**
     * Copies only the title and the interval list; the list is shared, not duplicated, so later
     * edits to either set's intervals show up in both.
     */
    public void copyFrom(WorkoutSet workoutSet) {
        setTitle(workoutSet.getTitle());
        setIntervals(workoutSet.getIntervals());
    }

    public void setCourseLength(float f) {
        this.courseLength = f;
    }

    public void setDescription(String str) {
        this.description = str;
    }

    public void setExpanded(boolean z) {
        this.expanded = z;
    }

    public void setFilter(boolean z) {
        this.filter = z;
    }

    public void setIntervals(ArrayList<Interval> arrayList) {
        this.intervals = arrayList;
    }

    public void setPrivacySetting(int i) {
        this.privacySetting = i;
    }

    public void setTypeId(int i) {
        this.typeId = i;
    }
}
