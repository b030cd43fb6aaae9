/*
 * Serializable goal record filled from JSON by Gson. Getters and setters cover only part of the
 * fields; status, goalDistance, userId, both dates, completed and metric have no accessors and are
 * set only from JSON. The constructor turns on canEditListSportSubTypeId before any JSON is
 * applied.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class UserGoal implements Serializable{

    @SerializedName("usergoalid")
    private long id;

    @SerializedName("status")
    private String status;

    /**
     * Kept as raw text; nothing here splits it into separate ids.
     */
    @SerializedName("listsportsubtypeid")
    private String listSportSubTypeId;

    /**
     * Raw string; Frequency.fromValue would match only exact uppercase values such as WEEKLY.
     */
    @SerializedName("frequencytype")
    private String frequencyType;

    @SerializedName("usergoaltypeid")
    private int userGoalTypeId;

    @SerializedName("unitid")
    private int unitId;

    /**
     * Distinct from goalDistanceByUnit; only the latter has accessors.
     */
    @SerializedName("goaldistance")
    private float goalDistance;

    @SerializedName("goaldistancebyunit")
    private float goalDistanceByUnit;

    /**
     * goalTime and goalDistanceByUnit are independent; setting one leaves the other as is.
     */
    @SerializedName("goaltime")
    private float goalTime;

    @SerializedName("userid")
    private long userId;

    /**
     * Plain long values; nothing here converts or validates them.
     */
    @SerializedName("createddate")
    private long createdDate;

    @SerializedName("modifieddate")
    private long modifiedDate;

    @SerializedName("iscompleted")
    private boolean completed;

    /**
     * Read as sent; nothing here recomputes it from goals or the completed flag.
     */
    @SerializedName("percentcompleted")
    private float percentCompleted;

    @SerializedName("metric")
    private float metric;

    @SerializedName("metricFormatRound")
    private String metricFormatRound;

    @SerializedName("canEditListSportSubTypeId")
    private boolean canEditListSportSubTypeId;

    /**
     * Gson calls this public no-arg constructor, so the flag stays true unless the JSON supplies
     * another value.
     */
    public UserGoal() {
        this.canEditListSportSubTypeId = true;
    }

    public boolean isCanEditListSportSubTypeId() {
        return canEditListSportSubTypeId;
    }

    public String getFrequencyType() {
        return frequencyType;
    }

    public float getGoalDistanceByUnit() {
        return goalDistanceByUnit;
    }

    public float getGoalTime() {
        return goalTime;
    }

    public int getUserGoalTypeId() {
        return userGoalTypeId;
    }

    public long getId() {
        return id;
    }

    public String getListSportSubTypeId() {
        return listSportSubTypeId;
    }

    public String getMetricFormatRound() {
        return metricFormatRound;
    }

    public float getPercentCompleted() {
        return percentCompleted;
    }

    public int getUnitId() {
        return unitId;
    }

    /**
     * Overwrites the true set by the constructor.
     */
    public void setCanEditListSportSubTypeId(boolean canEditListSportSubTypeId) {
        this.canEditListSportSubTypeId = canEditListSportSubTypeId;
    }

    public void setFrequencyType(String frequencyType) {
        this.frequencyType = frequencyType;
    }

    public void setGoalDistanceByUnit(float goalDistanceByUnit) {
        this.goalDistanceByUnit = goalDistanceByUnit;
    }

    public void setGoalTime(float goalTime) {
        this.goalTime = goalTime;
    }

    public void setUserGoalTypeId(int userGoalTypeId) {
        this.userGoalTypeId = userGoalTypeId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setListSportSubTypeId(String listSportSubTypeId) {
        this.listSportSubTypeId = listSportSubTypeId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }
}
