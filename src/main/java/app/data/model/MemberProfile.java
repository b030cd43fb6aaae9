/*
 * Gson-mapped profile of a member: names, avatar links, location parts, social and friend fields,
 * activity totals, and distance, duration and pace values with their formatted forms. Connection
 * state is kept as raw text behind isAccepted and setAccepted, and callers can change only the
 * invited flag and that state.
 */
package app.data.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

import app.feed.model.FormatInfo;
import app.feed.model.FormattedValue;

public class MemberProfile implements Serializable {
    /**
     * Integer wrapper, so getUserId returns null when the key is absent, and unboxing that result
     * would throw.
     */
    @SerializedName("userId")
    private Integer userId;
    @SerializedName("connectionID")
    private long connectionId;
    @SerializedName("allowfollower")
    private boolean allowFollower;
    @SerializedName("address")
    private String address;
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("lastName")
    private String lastName;
    @SerializedName("fullName")
    private String fullName;
    @SerializedName("mutualFriends")
    private int mutualFriends;
    @SerializedName("avatarUrl")
    private String avatarUrl;
    @SerializedName("linkAvatar")
    private String linkAvatar;
    @SerializedName("city")
    private String city;
    @SerializedName("state")
    private String state;
    @SerializedName("country")
    private String country;
    @SerializedName("profileName")
    private String profileName;
    @SerializedName("totalActivities")
    private Integer totalActivities;
    @SerializedName("shortName")
    private String shortName;
    @SerializedName("invited")
    private Boolean invited;
    /**
     * These Float fields start at 0.0F rather than null, unlike the other wrapper fields here.
     */
    @SerializedName("distance")
    private Float distance = 0.0F;
    @SerializedName("duration")
    private Float duration = 0.0F;
    @SerializedName("connectionstatus")
    private String connectionStatus;
    @SerializedName("locationFormat")
    private String locationFormat;
    @SerializedName("activities")
    private int activities;
    @SerializedName("pace")
    private Float pace = 0.0F;
    @SerializedName("distanceByUnit")
    private Float distanceByUnit = 0.0F;
    /**
     * Primitive float, so it is 0 when the key is absent, while the Float fields above use
     * initializers.
     */
    @SerializedName("swumDistance")
    private float swumDistance;
    @SerializedName("swumFormat")
    private String swumFormat;
    @SerializedName("friendOnSocialSite")
    private String friendOnSocialSite;
    @SerializedName("possiblyHaveSocialFriend")
    private Boolean possiblyHaveSocialFriend;
    /**
     * Stored separately from connectionStatus; isAccepted does not look at it.
     */
    @SerializedName("requestStatus")
    private int requestStatus;
    @SerializedName("unitID")
    private int unitId;
    /**
     * userDistance and poolDistance are Double wrappers that stay null when their keys are absent.
     */
    @SerializedName("userDistance")
    private Double userDistance;
    @SerializedName("poolDistance")
    private Double poolDistance;
    @SerializedName("distanceFormat")
    private FormattedValue distanceFormat;
    @SerializedName("durationFormat")
    private FormatInfo durationFormat;
    @SerializedName("paceFormat")
    private FormatInfo paceFormat;
    @SerializedName("photoName")
    private String photoName;

    public String getAddress() {
        return this.address;
    }

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public String getFullName() {
        return this.fullName;
    }

    /**
     * May return null, since the field is a Boolean wrapper with no default.
     */
    public Boolean getInvited() {
        return this.invited;
    }

    public String getLastName() {
        return this.lastName;
    }

    public String getLinkAvatar() {
        return this.linkAvatar;
    }

    public String getLocationFormat() {
        return this.locationFormat;
    }

    public Integer getUserId() {
        return this.userId;
    }

    public boolean isAllowFollower() {
        return this.allowFollower;
    }

    /**
     * Null-safe for the same reason as in ClubMember: "accepted" gives true, and null or any other
     * text gives false.
     */
    public boolean isAccepted() {
        return "ACCEPTED".equalsIgnoreCase(this.connectionStatus);
    }

    public void setInvited(Boolean invited) {
        this.invited = invited;
    }

    /**
     * Passing false writes "", which discards any other status text.
     */
    public void setAccepted(boolean accepted) {
        this.connectionStatus = accepted ? "ACCEPTED" : "";
    }
}
