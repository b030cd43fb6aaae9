/*
 * Represents a whole workout decoded from JSON, holding its metadata plus three ordered lists of
 * WorkoutSet (warm-up, main, cool-down) and a separate list of Interval objects. The list getters,
 * getLinks and getDescriptionString create an empty value on first read when the field is null and
 * keep it, so they never return null and callers work on the live stored object. getTotalTime
 * walks the three set lists and adds up each set's seconds through WorkoutSet.getTotalSeconds,
 * which in turn sums its intervals' totalTime. Most scalar fields have no setter and get their
 * values only from deserialization.
 */
package app.data.workout;

import app.feed.model.Links;

import com.google.gson.annotations.SerializedName;

import com.priladex.swimapp.fragmenttab.utils.SwimUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class Workout implements Serializable {
    @SerializedName("membershipType")
    private int membershipType;
    @SerializedName("linkedPlanId")
    private long linkedPlanId;
    @SerializedName("deepLinkURL")
    private String deepLinkUrl;
    @SerializedName("id")
    private long id;
    @SerializedName("type")
    private String type;
    @SerializedName("workoutcomposertitle")
    private String composerTitle;
    @SerializedName("privacysetting")
    private int privacySetting;
    @SerializedName("autoAdjustPace")
    private boolean autoAdjustPace;
    @SerializedName("difficulty")
    private int difficulty;
    @SerializedName("difficultyname")
    private String difficultyName;
    @SerializedName("unitid")
    private int unitId;
    @SerializedName("createdByUserId")
    private long createdByUserId;
    @SerializedName("createdByUser")
    private Links.UserInfo createdByUser;
    @SerializedName("courselengthbyunit")
    private float courseLength;
    @SerializedName("distancebyunit")
    private float distance;
    @SerializedName("status")
    private String status;
    @SerializedName("isFavourite")
    private boolean favourite;
    @SerializedName("isSystem")
    private boolean system;
    @SerializedName("workoutInfoFormatted")
    private String workoutInfoFormatted;
    @SerializedName("workoutStyleFormatted")
    private String workoutStyleFormatted;
    @SerializedName("links")
    private Links links;
    @SerializedName("listSetWarmup")
    private ArrayList<WorkoutSet> warmupSets;
    @SerializedName("listSetMain")
    private ArrayList<WorkoutSet> mainSets;
    @SerializedName("listSetCoolDown")
    private ArrayList<WorkoutSet> coolDownSets;
    @SerializedName("listWSIntervalComposer")
    private ArrayList<Interval> wsIntervals;
    /**
     * Marked transient, so Java serialization and Gson's default settings both skip it; the isFake
     * key is not read into it and the flag holds only what is set in memory.
     */
    @SerializedName("isFake")
    private transient boolean fake;
    @SerializedName("description")
    private String description;
    @SerializedName("descriptionString")
    private String descriptionString;
    @SerializedName("totallike")
    private int totalLike;
    @SerializedName("fromDistance")
    private float fromDistance;
    @SerializedName("toDistance")
    private float toDistance;
    @SerializedName("extendProp")
    private ExtendProp extendProp;
    @SerializedName("tileName")
    private String tileName;
    @SerializedName("tileValue")
    private boolean tileValue;
    @SerializedName("tileId")
    private int tileId;
    @SerializedName("total")
    private int total;
    @SerializedName("fullName")
    private String fullName;
    @SerializedName("stroketypeid")
    private int strokeTypeId;

    public Workout() {
    }

    public String getComposerTitle() {
        return this.composerTitle;
    }

    public boolean isAutoAdjustPace() {
        return this.autoAdjustPace;
    }

    public boolean isFavourite() {
        return this.favourite;
    }

    public boolean isSystem() {
        return this.system;
    }

    public void setAutoAdjustPace(boolean z) {
        this.autoAdjustPace = z;
    }

    public void setCourseLength(float f) {
        this.courseLength = f;
    }

    public void setDescriptionString(String str) {
        this.descriptionString = str;
    }

    public void setFavourite(boolean z) {
        this.favourite = z;
    }

    public void setId(long j) {
        this.id = j;
    }

    public void setLinks(Links links) {
        this.links = links;
    }

    public void setPrivacySetting(int i) {
        this.privacySetting = i;
    }

    public void setTotalLike(int i) {
        this.totalLike = i;
    }

    public void setUnitId(int i) {
        this.unitId = i;
    }

    public void setComposerTitle(String str) {
        this.composerTitle = str;
    }

    /**
     * Lazily replaces a null list with an empty one; the returned list is the stored one, so
     * adding to it changes the workout.
     */
    public ArrayList<WorkoutSet> getCoolDownSets() {
        if (this.coolDownSets == null) {
            this.coolDownSets = new ArrayList<>();
        }
        return this.coolDownSets;
    }

    public float getCourseLength() {
        return this.courseLength;
    }

    public Links.UserInfo getCreatedByUser() {
        return this.createdByUser;
    }

    public long getCreatedByUserId() {
        return this.createdByUserId;
    }

    public String getDeepLinkUrl() {
        return this.deepLinkUrl;
    }

    /**
     * Returns an empty string instead of null and stores it, so the field stays non-null after the
     * first read.
     */
    public String getDescriptionString() {
        if (this.descriptionString == null) {
            this.descriptionString = "";
        }
        return this.descriptionString;
    }

    public String getDescription() {
        return this.description;
    }

    public String getDifficultyName() {
        return this.difficultyName;
    }

    public float getDistance() {
        return this.distance;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing Workout; writing it with
     * Java serialization also writes that Workout.
     */
    public class ExtendProp implements Serializable {

        @SerializedName("workoutsTile")
        private String workoutsTile;
    }

    public float getFromDistance() {
        return this.fromDistance;
    }

    public long getId() {
        return this.id;
    }

    /**
     * Unlike WorkoutSet.getWsIntervals, this getter never returns null.
     */
    public ArrayList<Interval> getWsIntervals() {
        if (this.wsIntervals == null) {
            this.wsIntervals = new ArrayList<>();
        }
        return this.wsIntervals;
    }

    /**
     * A missing links object is replaced with a freshly built Links and kept, so later calls
     * return the same instance.
     */
    public Links getLinks() {
        if (this.links == null) {
            this.links = new Links();
        }
        return this.links;
    }

    public ArrayList<WorkoutSet> getMainSets() {
        if (this.mainSets == null) {
            this.mainSets = new ArrayList<>();
        }
        return this.mainSets;
    }

    public int getPrivacySetting() {
        return this.privacySetting;
    }

    public String getStatus() {
        return this.status;
    }

    public int getStrokeTypeId() {
        return this.strokeTypeId;
    }

    public int getTileId() {
        return this.tileId;
    }

    public String getTileName() {
        return this.tileName;
    }

    public float getToDistance() {
        return this.toDistance;
    }

    public int getTotal() {
        return this.total;
    }

    public int getTotalLike() {
        return this.totalLike;
    }

    /**
     * The total time of every warm-up, main and cool-down set, as m:ss.
     */
    public String getTotalTime() {
        // The sum stays a float across all three lists and is truncated to whole seconds only once
        // at the end: sets of 30.6 s and 29.6 s give 60.2, formatted as 60 seconds, whereas
        // truncating each set first would give 59.
        float seconds = 0;
        // The lists are read through their getters, so null lists count as empty and are replaced
        // with empty lists as a side effect.
        for (WorkoutSet set : getWarmupSets()) seconds += set.getTotalSeconds();
        for (WorkoutSet set : getMainSets()) seconds += set.getTotalSeconds();
        for (WorkoutSet set : getCoolDownSets()) seconds += set.getTotalSeconds();
        return SwimUtils.formatMinutesSeconds((int) seconds);
    }

    public int getUnitId() {
        return this.unitId;
    }

    public ArrayList<WorkoutSet> getWarmupSets() {
        if (this.warmupSets == null) {
            this.warmupSets = new ArrayList<>();
        }
        return this.warmupSets;
    }

    public String getWorkoutInfoFormatted() {
        return this.workoutInfoFormatted;
    }

    public String getWorkoutStyleFormatted() {
        return this.workoutStyleFormatted;
    }

    public int getMembershipType() {
        return membershipType;
    }

    public long getLinkedPlanId() {
        return linkedPlanId;
    }

    public void setLinkedPlanId(long linkedPlanId) {
        this.linkedPlanId = linkedPlanId;
    }
}
