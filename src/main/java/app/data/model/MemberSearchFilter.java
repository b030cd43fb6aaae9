/*
 * Criteria for searching club members, with defaults that cover a wide search and setters that
 * narrow it. pageIndex and pageSize select which page of results is asked for.
 */
package app.data.model;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class MemberSearchFilter implements Serializable {
    /**
     * Stays 0 until setClubId is called.
     */
    @SerializedName("clubId")
    private int clubId;
    @SerializedName("keyword")
    private String keyword = "";
    @SerializedName("location")
    private String location = "";
    /**
     * The default age range is 13 to 100. The setters do not check that ageStart stays at or below
     * ageEnd.
     */
    @SerializedName("ageStart")
    private int ageStart = 13;
    @SerializedName("ageEnd")
    private int ageEnd = 100;
    /**
     * These Boolean wrappers start false. setOnlyShowFollowed takes a primitive, so it never
     * stores null, but setFollowMe and setCheckInvite accept null.
     */
    @SerializedName("onlyshowmemberfollow")
    private Boolean onlyShowFollowed = Boolean.valueOf(false);
    @SerializedName("followme")
    private Boolean followMe = Boolean.valueOf(false);
    @SerializedName("checkInvite")
    private Boolean checkInvite = Boolean.valueOf(false);
    /**
     * Arrays.asList returns a fixed-size list, so adding or removing elements throws
     * UnsupportedOperationException; to change the set, pass a new list to the setter. The default
     * holds "M" and "F".
     */
    @SerializedName("gender")
    private List<String> genders = Arrays.asList(new String[]{"M", "F"});
    /**
     * The swimmer types are sent as strings, and the default list has the same fixed-size limit as
     * genders.
     */
    @SerializedName("swimmerType")
    private List<String> swimmerTypes = Arrays.asList(new String[]{"2", "3", "4"});
    @SerializedName("pageSize")
    private int pageSize = 10;
    /**
     * Paging starts at index 1, with 10 results per page by default.
     */
    @SerializedName("pageIndex")
    private int pageIndex = 1;

    public int getAgeEnd() {
        return this.ageEnd;
    }

    public int getAgeStart() {
        return this.ageStart;
    }

    public Boolean getFollowMe() {
        return this.followMe;
    }

    public List<String> getGenders() {
        return this.genders;
    }

    public String getKeyword() {
        return this.keyword;
    }

    public boolean isOnlyShowFollowed() {
        return this.onlyShowFollowed.booleanValue();
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public List<String> getSwimmerTypes() {
        return this.swimmerTypes;
    }

    public void setAgeEnd(int ageEnd) {
        this.ageEnd = ageEnd;
    }

    public void setAgeStart(int ageStart) {
        this.ageStart = ageStart;
    }

    public void setCheckInvite(Boolean checkInvite) {
        this.checkInvite = checkInvite;
    }

    public void setClubId(int clubId) {
        this.clubId = clubId;
    }

    public void setFollowMe(Boolean followMe) {
        this.followMe = followMe;
    }

    public void setGenders(List<String> genders) {
        this.genders = genders;
    }

    public void setKeyword(String keyword) {
        // Null becomes "", so a keyword set through this method is never null.
        this.keyword = keyword == null ? "" : keyword;
    }

    public void setOnlyShowFollowed(boolean onlyShowFollowed) {
        this.onlyShowFollowed = Boolean.valueOf(onlyShowFollowed);
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setSwimmerTypes(List<String> swimmerTypes) {
        this.swimmerTypes = swimmerTypes;
    }
}
