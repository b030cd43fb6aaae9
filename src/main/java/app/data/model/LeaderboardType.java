/*
 * Gson-mapped leaderboard type with an id, a name, a filter value held as an untyped Object and a
 * multiplier; only the id and multiplier have getters.
 */
package app.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A POJO model class for a leaderboard type
 */

public class LeaderboardType implements Serializable {

    @Expose
    @SerializedName("leaderboardTypeId")
    private Integer leaderboardTypeId;
    @Expose
    @SerializedName("leaderboardType")
    private String leaderboardType;
    /**
     * The server key is spelled "fillterType"; the SerializedName value must match it exactly for
     * the value to map.
     */
    @Expose
    @SerializedName("fillterType")
    private Object filterType;
    @Expose
    @SerializedName("multiplier")
    private Integer multiplier;

    public Integer getLeaderboardTypeId() {
        return leaderboardTypeId;
    }

    public Integer getMultiplier() {
        return multiplier;
    }
}
