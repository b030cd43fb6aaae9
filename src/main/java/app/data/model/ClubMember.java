/*
 * One member row of a club, filled by Gson from the annotated keys. The connection status is kept
 * as raw text and exposed as a boolean through isAccepted and setAccepted. showDivider can arrive
 * in JSON but is also set by callers through its setter.
 */
package app.data.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

import app.club.data.RosterEntry;
import app.feed.model.FormatInfo;

public class ClubMember implements Serializable {
    /**
     * Mapped from "id", a value separate from userId, which getUserId returns.
     */
    @SerializedName("id")
    private long memberId;
    @SerializedName("userId")
    private long userId;
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("type")
    private String type;
    /**
     * The nested "extendProp" object is deserialized as a RosterEntry.
     */
    @SerializedName("extendProp")
    private RosterEntry extendedProps;
    @SerializedName("lastName")
    private String lastName;
    @SerializedName("fullName")
    private String fullName;
    @SerializedName("avatarUrl")
    private String avatarUrl;
    @SerializedName("profileName")
    private String profileName;
    @SerializedName("wristtype")
    private boolean wristType;
    @SerializedName("isturnonaw")
    private boolean turnOnAw;
    @SerializedName("islogging")
    private boolean isLogging;
    @SerializedName("roleID")
    private int roleId;
    @SerializedName("distance")
    private double distance;
    @SerializedName("distanceByUnit")
    private double distanceByUnit;
    @SerializedName("pace")
    private double pace;
    @SerializedName("paceFormat")
    private FormatInfo paceFormat;
    @SerializedName("distanceFormat")
    private FormattedDistance distanceFormat;
    @SerializedName("cityState")
    private String cityState;
    @SerializedName("showDivider")
    private boolean showDivider;
    @SerializedName("allowfollower")
    private boolean allowFollower;
    /**
     * Raw status text. This class only ever compares it, ignoring case, against "ACCEPTED".
     */
    @SerializedName("connectionstatus")
    private String connectionStatus;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getCityState() {
        return cityState;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getLastName() {
        return lastName;
    }

    public int getRoleId() {
        return roleId;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isAllowFollower() {
        return allowFollower;
    }

    /**
     * Calling equalsIgnoreCase on the literal makes a null status give false instead of throwing.
     * For example, "accepted" gives true and "PENDING" gives false.
     */
    public boolean isAccepted() {
        return "ACCEPTED".equalsIgnoreCase(this.connectionStatus);
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    /**
     * Passing false writes "", which replaces any other status text; a later isAccepted then
     * returns false.
     */
    public void setAccepted(boolean accepted) {
        this.connectionStatus = accepted ? "ACCEPTED" : "";
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }
}
