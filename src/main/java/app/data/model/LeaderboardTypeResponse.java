/*
 * Serializable Gson model for a leaderboard-type response. info starts as null and stays null when
 * the JSON omits it, so callers of getInfo must handle null.
 */
package app.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LeaderboardTypeResponse implements Serializable {

    @SerializedName("info")
    @Expose
    private List<LeaderboardInfo> info = null;
    @SerializedName("currentLeaderboardTypeExists")
    @Expose
    private List<Integer> currentLeaderboardTypeExists;

    public List<LeaderboardInfo> getInfo() {
        return this.info;
    }
}
