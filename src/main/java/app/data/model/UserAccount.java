/*
 * Gson-mapped account record: identity, contact details, location, profile names, settings flags
 * and workout totals. Every field carries @Expose, so all of them are included when Gson is built
 * to honor that annotation. Getters cover only part of the fields.
 */
package app.data.model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserAccount implements Serializable {
    /**
     * Boolean wrapper, so getAllowFollower returns null when the key is absent.
     */
    @Expose
    @SerializedName("allowfollower")
    private Boolean allowFollower;
    @SerializedName("avatarUrl")
    @Expose
    private String avatarUrl;
    /**
     * Long wrapper, null when the key is absent.
     */
    @SerializedName("birthdate")
    @Expose
    private Long birthdate;
    /**
     * Mapped from "id".
     */
    @SerializedName("id")
    @Expose
    private Long accountId;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * Here "extendProp" is deserialized as FollowStats, while ClubMember maps the same key to
     * RosterEntry.
     */
    @SerializedName("extendProp")
    @Expose
    private FollowStats extendedProps;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("islogging")
    @Expose
    private Boolean isLogging;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    /**
     * Coordinates are Double wrappers kept apart from the location text; both are null when
     * absent.
     */
    @SerializedName("latitude")
    @Expose
    private Double latitude;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("longitude")
    @Expose
    private Double longitude;
    @SerializedName("password")
    @Expose
    private String password;
    /**
     * Primitive int, so it reads 0 when the key is absent.
     */
    @SerializedName("placeid")
    @Expose
    private int placeId;
    @SerializedName("poolName")
    @Expose
    private String poolName;
    @SerializedName("profileName")
    @Expose
    private String profileName;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("timeZone")
    @Expose
    private String timeZone;
    @SerializedName("timeZoneFormat")
    @Expose
    private String timeZoneFormat;
    /**
     * totalWorkout and totalWorkoutDevice are separate counts; only totalWorkout has a getter.
     */
    @SerializedName("totalworkout")
    @Expose
    private int totalWorkout;
    @SerializedName("totalworkoutDevice")
    @Expose
    private int totalWorkoutDevice;
    @SerializedName("isturnonaw")
    @Expose
    private Boolean turnOnAw;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("wristtype")
    @Expose
    private Boolean wristType;

    public Boolean getAllowFollower() {
        return this.allowFollower;
    }

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    public FollowStats getExtendedProps() {
        return this.extendedProps;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public Long getAccountId() {
        return this.accountId;
    }

    public String getLastName() {
        return this.lastName;
    }

    public String getLocation() {
        return this.location;
    }

    public int getPlaceId() {
        return this.placeId;
    }

    public String getPoolName() {
        return this.poolName;
    }

    public int getTotalWorkout() {
        return this.totalWorkout;
    }
}
