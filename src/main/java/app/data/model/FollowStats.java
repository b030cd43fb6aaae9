/*
 * Follow counts and block state for a profile, parsed by Gson, with the user's ChartSummary nested
 * under "userProfileChartSummaryModel". Absent counts and flag read as 0 and false, while an
 * absent summary makes getUserChartSummary return null.
 */
package app.data.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class FollowStats implements Serializable {
    @SerializedName("blockedByMe")
    private boolean blockedByMe;

    @SerializedName("totalUserFollower")
    private int followerCount;

    @SerializedName("totalUserFollowing")
    private int followingCount;

    @SerializedName("userProfileChartSummaryModel")
    private ChartSummary userChartSummary;

    public int getFollowerCount() {
        return followerCount;
    }

    public int getFollowingCount() {
        return followingCount;
    }

    public ChartSummary getUserChartSummary() {
        return userChartSummary;
    }

    public boolean isBlockedByMe() {
        return blockedByMe;
    }
}
