/*
 * Read-only Gson model for the pool settings nested in a device configuration: units id, pool
 * length, course list, and the standard and non-standard leaderboard type lists. The lists default
 * to null, so a missing JSON key makes its getter return null rather than an empty list.
 */
package app.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PoolConfig implements Serializable {

    @SerializedName("unitsId")
    private int unitsId;
    @SerializedName("placeCourseList")
    @Expose
    private List<CourseInfo> placeCourses = null;

    @SerializedName("nonStandardLeaderboardType")
    @Expose
    private List<LeaderboardType> nonStandardLeaderboardTypes = null;

    @SerializedName("standardLeaderboardType")
    @Expose
    private List<LeaderboardType2> standardLeaderboardTypes = null;

    @SerializedName("poolLengthByUnit")
    private float poolLength;
    @SerializedName("hasLeaderboardDistance")
    private boolean hasLeaderboardDistance;

    public List<LeaderboardType> getNonStandardLeaderboardTypes() {
        return nonStandardLeaderboardTypes;
    }

    public List<CourseInfo> getPlaceCourses() {
        return this.placeCourses;
    }

    public float getPoolLength() {
        return this.poolLength;
    }

    public List<LeaderboardType2> getStandardLeaderboardTypes() {
        return this.standardLeaderboardTypes;
    }

    public int getUnitsId() {
        return this.unitsId;
    }

    public boolean hasLeaderboardDistance() {
        return hasLeaderboardDistance;
    }
}
