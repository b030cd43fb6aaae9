/*
 * A snapshot of one user's totals and latest workout, read from JSON by Gson with each field
 * marked @Expose and bound to its SerializedName key. The class has getters only, so it stays as
 * parsed. Fields mix boxed and primitive types, which decides what a missing key turns into: the
 * Long and Boolean fields stay null, while the int and float fields fall back to 0.
 */
package app.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Summary information for a user including last workout data
 */
public class UserSummary implements Serializable {

    /**
     * Boxed Long, so getId returns null when the JSON omits "id"; callers that unbox it must check
     * first.
     */
    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("firstName")
    private String firstName;

    @Expose
    @SerializedName("lastName")
    private String lastName;

    /**
     * wristType, isTurnOnAW and isLogging are boxed Booleans, so each can be true, false, or null
     * when its key is missing.
     */
    @Expose
    @SerializedName("wristtype")
    private Boolean wristType;

    @Expose
    @SerializedName("isturnonaw")
    private Boolean isTurnOnAW;

    @Expose
    @SerializedName("islogging")
    private Boolean isLogging;

    @Expose
    @SerializedName("fullName")
    private String fullName;

    @Expose
    @SerializedName("gender")
    private String gender;

    @Expose
    @SerializedName("swimmerType")
    private String swimmerType;

    @Expose
    @SerializedName("birthdate")
    private Long birthdate;

    @Expose
    @SerializedName("totalworkout")
    private int totalWorkout;

    /**
     * The distance and pace figures are primitive floats, so an absent key reads as 0.0, which a
     * caller cannot tell apart from a recorded zero.
     */
    @Expose
    @SerializedName("totalDistance")
    private float totalDistance;

    @Expose
    @SerializedName("pace")
    private float pace;

    @Expose
    @SerializedName("lastDistance")
    private float lastDistance;

    @Expose
    @SerializedName("lastPace")
    private float lastPace;

    @Expose
    @SerializedName("lastPaceDifference")
    private float lastPaceDifference;

    /**
     * The date fields are boxed Longs and come back null when not supplied; this class only stores
     * whatever number the server sends.
     */
    @Expose
    @SerializedName("lastWorkoutdate")
    private Long lastWorkoutDate;

    @Expose
    @SerializedName("lastWorkoutUploaddate")
    private Long lastWorkoutUploadDate;

    @Expose
    @SerializedName("lastDeviceUpload")
    private String lastDeviceUpload;

    /**
     * Bound to the JSON key "totalConection"; a missing key gives 0.
     */
    @Expose
    @SerializedName("totalConection")
    private int totalConnection;

    @Expose
    @SerializedName("totalWorkoutcomposerLike")
    private int totalWorkoutComposerLike;

    @Expose
    @SerializedName("lastWorkoutcomposerLikeDate")
    private Long lastWorkoutComposerLikeDate;

    @Expose
    @SerializedName("lastWorkoutcomposerSwum")
    private Long lastWorkoutComposerSwum;

    public String getFullName() {
        return fullName;
    }

    public Long getBirthdate() {
        return birthdate;
    }

    public float getTotalDistance() {
        return totalDistance;
    }

    public Long getId() {
        return id;
    }

    public int getTotalWorkout() {
        return totalWorkout;
    }

    public Long getLastWorkoutDate() {
        return lastWorkoutDate;
    }

    public float getPace() {
        return pace;
    }

    public String getGender() {
        return gender;
    }

    public Long getLastWorkoutUploadDate() {
        return lastWorkoutUploadDate;
    }

    public float getLastDistance() {
        return lastDistance;
    }

    public String getLastDeviceUpload() {
        return lastDeviceUpload;
    }
    
    public float getLastPaceDifference() {
        return lastPaceDifference;
    }
    
    public Long getLastWorkoutComposerLikeDate() {
        return lastWorkoutComposerLikeDate;
    }
    
    public Long getLastWorkoutComposerSwum() {
        return lastWorkoutComposerSwum;
    }
    
    public String getSwimmerType() {
        return swimmerType;
    }
    
    public int getTotalConnection() {
        return totalConnection;
    }

    public int getTotalWorkoutComposerLike() {
        return totalWorkoutComposerLike;
    }

}
