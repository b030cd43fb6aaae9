/*
 * Gson-mapped leaderboard type with a filter value, a type name and a numeric id. All three fields
 * carry @Expose.
 */
package app.data.model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LeaderboardType2 implements Serializable {
    /**
     * Declared as Object, so Gson keeps whatever JSON shape arrives under "fillterType".
     */
    @Expose
    @SerializedName("fillterType")
    private Object filterType;
    @Expose
    @SerializedName("leaderboardType")
    private String leaderboardType;
    /**
     * Integer wrapper, so getLeaderboardTypeId returns null when the key is absent.
     */
    @Expose
    @SerializedName("leaderboardTypeId")
    private Integer leaderboardTypeId;

    public String getLeaderboardType() {
        return this.leaderboardType;
    }

    public Integer getLeaderboardTypeId() {
        return this.leaderboardTypeId;
    }
}
