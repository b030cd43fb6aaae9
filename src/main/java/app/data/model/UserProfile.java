/*
 * A user account record that Gson fills from the server's JSON and that Java serialization can
 * also carry. Most members are plain accessors, but several getters never return null: getGender
 * and getPassword store an empty string in place of null, and getExtendProp and getLinks create
 * and keep an empty inner object on first call. Because those getters write to the fields, a
 * profile serialized after they run carries the defaults instead of missing values. WorkoutFilter
 * and UserSettings are non-static inner classes, so each instance created here is tied to the
 * UserProfile that made it, and UserSettings repeats the same create-on-first-access pattern.
 */
package app.data.model;

import app.profile.stats.GroupInfo;
import app.profile.stats.UserPrefs;
import app.model.sport.SportType;
import app.model.sport.SportTypeItem;
import app.model.sport.SubSport;
import app.model.swim.SwimFilter;
import app.club.data.WorkoutUnit;
import app.data.workout.Workout;
import app.data.workout.WorkoutSearchFilter;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserProfile implements Serializable {
    /**
     * Fixed at 1, so Java deserialization accepts streams written by any build of this class with
     * the same value as long as the fields stay compatible; changing it makes older streams fail
     * to load.
     */
    private final static long serialVersionUID = 1L;

    /**
     * Primitive int, so a missing "id" key leaves 0 rather than null, even though the accessors
     * use Integer.
     */
    @SerializedName("id")
    private int userId;

    @SerializedName("firstName")
    private String firstName;

    @SerializedName("lastName")
    private String lastName;

    @SerializedName("fullName")
    private String fullName;

    @SerializedName("password")
    private String password;

    @SerializedName("email")
    private String email;

    @SerializedName("location")
    private String location;

    @SerializedName("status")
    private String status;

    /**
     * Boxed Long, so a missing "birthdate" stays null; the getter and setter pass it through
     * unchanged.
     */
    @SerializedName("birthdate")
    private Long birthdate;

    @SerializedName("connectionStatus")
    private String connectionStatus;

    @SerializedName("city")
    private String city;

    @SerializedName("state")
    private String state;

    @SerializedName("country")
    private String country;

    @SerializedName("postalCode")
    private String postalCode;

    /**
     * Read from the JSON key "access_token"; getAccessToken and setAccessToken expose it with no
     * null handling.
     */
    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("unit")
    private String unit;

    @SerializedName("gender")
    private String gender;

    /**
     * totalWorkout and totalWorkoutDevice are primitives that default to 0 when their keys are
     * absent; both have setters so callers can update the counts locally.
     */
    @SerializedName("totalworkout")
    private int totalWorkout;

    @SerializedName("totalworkoutDevice")
    private int totalWorkoutDevice;

    /**
     * Each of these service flags is a primitive boolean, so a key missing from the JSON reads as
     * false; every one of them has a matching getter and setter further down.
     */
    @SerializedName("isusersuunto")
    private boolean isUserSuunto;

    @SerializedName("isuserwahoo")
    private boolean isUserWahoo;

    @SerializedName("isuserusms")
    private boolean isUserUsms;

    @SerializedName("isuserstrava")
    private boolean isUserStrava;

    @SerializedName("isusergarmin")
    private boolean isUserGarmin;

    @SerializedName("isusergooglefit")
    private boolean isUserGoogleFit;

    @SerializedName("isuserciye")
    private boolean isUserCiye;

    @SerializedName("lastciyesyncdate")
    private long lastCiyeSyncDate;

    @SerializedName("userToken")
    private String userToken;

    @SerializedName("lastWorkoutDuration")
    private double lastWorkoutDuration;

    @SerializedName("timeZone")
    private String timeZone;

    public final void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    @SerializedName("photoName")
    private String photoName;

    @SerializedName("avatarUrl")
    private String avatarUrl;

    @SerializedName("swimmerTypeId")
    private Integer swimmerTypeId;

    @SerializedName("currentTourStep")
    private int currentTourStep;

    @SerializedName("socialType")
    private String socialType;

    @SerializedName("socialId")
    private String socialId;

    @SerializedName("socialName")
    private String socialName;

    @SerializedName("measureUnit")
    private String measureUnit;

    /**
     * latitude and longitude are boxed Doubles, so null marks a position the JSON did not supply,
     * unlike the 0.0 a primitive would give; latitudePool and longitudePool follow the same rule.
     */
    @SerializedName("latitude")
    private Double latitude;

    @SerializedName("longitude")
    private Double longitude;

    @SerializedName("dateFormat")
    private String dateFormat;

    @SerializedName("userRole")
    private String userRole;

    @SerializedName("poolName")
    private String poolName;

    /**
     * Read from the lowercase key "placeid" into an int, so a missing value becomes 0;
     * getPlaceIdNumber returns it unchanged.
     */
    @SerializedName("placeid")
    private int placeId;

    @SerializedName("timeZoneFormat")
    private String timeZoneFormat;

    @SerializedName("anonymizeName")
    private String anonymizedName;

    /**
     * Boxed Boolean, so three states are possible: true, false, and null when the key is absent.
     */
    @SerializedName("isAnonymizeName")
    private Boolean isAnonymizeName;

    @SerializedName("id_pool")
    private String poolId;

    @SerializedName("latitudePool")
    private Double latitudePool;

    @SerializedName("longitudePool")
    private Double longitudePool;

    @SerializedName("discountCode")
    private String discountCode;

    @SerializedName("passwordAdmin")
    private String passwordAdmin;

    @SerializedName("editFacility")
    private String editFacility;

    @SerializedName("shortName")
    private String shortName;

    @SerializedName("modifiedByName")
    private String modifiedByName;

    @SerializedName("modifiedDate")
    private String modifiedDate;

    @SerializedName("profileId")
    private long profileId;

    @SerializedName("profileName")
    private String profileName;

    @SerializedName("originalFullName")
    private String originalFullName;

    /**
     * links and extendProp have package access and may be null after parsing; getLinks and
     * getExtendProp replace null with a new empty object, so code going through them never sees
     * null.
     */
    @SerializedName("links")
    UserSettings links;

    @SerializedName("extendProp")
    WorkoutFilter extendProp;

    @SerializedName("stepsRate")
    private int stepsRate;

    @SerializedName("joinDate")
    private Date joinDate;

    @SerializedName("requestStatus")
    private int requestStatus;

    /**
     * Like isAnonymizeName, a boxed Boolean that stays null when its key is absent.
     */
    @SerializedName("isSubcribe")
    private Boolean isSubscribe;

    @SerializedName("islogbutton")
    private boolean isLogButton;

    @SerializedName("hashUserId")
    private String hashUserId;

    @SerializedName("isDisplayScreen")
    private boolean isDisplayScreen;

    @SerializedName("iscsvpebble")
    private boolean isCsvPebble;

    @SerializedName("islogging")
    private boolean isLogging;

    @SerializedName("ratenumber")
    private int rateNumber;

    @SerializedName("rateswim")
    private boolean rateSwim;

    @SerializedName("pace")
    private double pace;

    @SerializedName("filterObject")
    SwimFilter filterObject;

    @SerializedName("ratefeedback")
    private boolean rateFeedback;

    public String getTimeZoneFormat() {
        return timeZoneFormat;
    }

    public int getTotalWorkout() {
        return totalWorkout;
    }

    public int getTotalWorkoutDevice() {
        return totalWorkoutDevice;
    }

    public void setTotalWorkoutDevice(int totalWorkoutDevice) {
        this.totalWorkoutDevice = totalWorkoutDevice;
    }

    public void setTotalWorkout(int totalWorkout) {
        this.totalWorkout = totalWorkout;
    }

    public boolean isUserGarmin() {
        return isUserGarmin;
    }

    public void setUserGarmin(boolean userGarmin) {
        isUserGarmin = userGarmin;
    }

    public boolean isUserGoogleFit() {
        return isUserGoogleFit;
    }

    public void setUserGoogleFit(boolean userGoogleFit) {
        isUserGoogleFit = userGoogleFit;
    }

    public boolean isUserStrava() {
        return isUserStrava;
    }

    public void setUserStrava(boolean userStrava) {
        isUserStrava = userStrava;
    }

    public boolean isUserSuunto() {
        return isUserSuunto;
    }

    public void setUserSuunto(boolean userSuunto) {
        isUserSuunto = userSuunto;
    }

    public boolean isUserUsms() {
        return isUserUsms;
    }

    public void setUserUsms(boolean userUsms) {
        isUserUsms = userUsms;
    }

    public boolean isUserWahoo() {
        return isUserWahoo;
    }

    public void setUserWahoo(boolean userWahoo) {
        isUserWahoo = userWahoo;
    }

    public boolean isRateFeedback() {
        return rateFeedback;
    }

    public void setRateFeedback(boolean rateFeedback) {
        this.rateFeedback = rateFeedback;
    }

    public boolean isUserCiye() {
        return isUserCiye;
    }

    public void setUserCiye(boolean userCiye) {
        isUserCiye = userCiye;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public final String getAvatarUrl() {
        return avatarUrl;
    }

    public final Long getBirthdate() {
        return birthdate;
    }

    public int getCurrentTourStep() {
        return currentTourStep;
    }

    public final String getEmail() {
        return email;
    }

    /**
     * When the JSON had no "extendProp", creates a WorkoutFilter on first call and keeps it in the
     * field, so later calls return the same object and edits made through its setters persist in
     * this profile. Being an inner class, the new instance holds a reference to this UserProfile.
     */
    public WorkoutFilter getExtendProp() {
        if(extendProp == null)
            extendProp = new WorkoutFilter();
        return extendProp;
    }

    /**
     * Same lazy pattern as getExtendProp: a null links is replaced by a new empty UserSettings
     * that is kept, so callers can chain calls such as getLinks().getSetting() without null
     * checks.
     */
    public UserSettings getLinks() {
        if (links == null)
            links = new UserSettings();
        return links;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public final void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public final void setBirthdate(Long date) {
        this.birthdate = date;
    }

    public void setCurrentTourStep(int currentTourStep) {
        this.currentTourStep = currentTourStep;
    }

    public long getLastCiyeSyncDate() {
        return lastCiyeSyncDate;
    }

    public void setLastCiyeSyncDate(long lastCiyeSyncDate) {
        this.lastCiyeSyncDate = lastCiyeSyncDate;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final String getFirstName() {
        return firstName;
    }

    public final String getFullName() {
        return fullName;
    }

    /**
     * Replaces a null gender with "" and stores it, so this getter never returns null and also
     * changes the field; afterwards an absent gender can no longer be told apart from an empty
     * one.
     */
    public final String getGender() {
        if (this.gender == null) this.gender = "";
        return this.gender;
    }

    /**
     * Search and range settings nested under "extendProp". The float and int fields are
     * primitives, so an absent key leaves 0, which the getters return as-is;
     * searchParameterWorkout is an object and stays null unless the JSON or
     * setSearchParameterWorkout supplies it. The range and pool setters let callers edit the
     * filter held by the profile in place.
     */
    public class WorkoutFilter implements Serializable {
        @SerializedName("searchParameterWorkout")
        private WorkoutSearchFilter searchParameterWorkout;

        @SerializedName("maxdistance")
        private float maxDistance;

        @SerializedName("mindistance")
        private float minDistance;

        @SerializedName("maxduration")
        private float maxDuration;

        @SerializedName("minduration")
        private float minDuration;

        @SerializedName("poolLength")
        private float poolLength;

        @SerializedName("poolUnit")
        private int poolUnit;

        @SerializedName("achievement")
        private int achievement;

        @SerializedName("enumSortOrder")
        private int enumSortOrder;

        public int getEnumSortOrder() {
            return enumSortOrder;
        }

        public float getMaxDistance() {
            return maxDistance;
        }

        public WorkoutSearchFilter getSearchParameterWorkout() {
            return searchParameterWorkout;
        }

        public float getMaxDuration() {
            return maxDuration;
        }

        public float getMinDuration() {
            return minDuration;
        }

        public float getMinDistance() {
            return minDistance;
        }

        public float getPoolLength() {
            return poolLength;
        }

        public int getPoolUnit() {
            return poolUnit;
        }

        public void setMaxDistance(float maxDistance) {
            this.maxDistance = maxDistance;
        }

        public void setSearchParameterWorkout(WorkoutSearchFilter searchParameterWorkout) {
            this.searchParameterWorkout = searchParameterWorkout;
        }

        public void setMaxDuration(float maxDuration) {
            this.maxDuration = maxDuration;
        }

        public void setMinDistance(float minDistance) {
            this.minDistance = minDistance;
        }

        public void setMinDuration(float minDuration) {
            this.minDuration = minDuration;
        }

        public void setPoolLength(float poolLength) {
            this.poolLength = poolLength;
        }

        public void setPoolUnit(int poolUnit) {
            this.poolUnit = poolUnit;
        }
    }

    public final void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public final void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public final void setGender(String gender) {
        this.gender = gender;
    }

    public final String getLastName() {
        return lastName;
    }

    public final String getUnit() {
        return this.unit;
    }

    public final void setUnit(String unit) {
        this.unit = unit;
    }

    public final String getLocation() {
        return location;
    }

    public final void setLocation(String location) {
        this.location = location;
    }

    /**
     * Same null-to-empty rule as getGender: a null password is stored as "" before returning, so
     * the field is never null again after the first call.
     */
    public final String getPassword() {
        if (this.password == null) this.password = "";
        return this.password;
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    public final String getPhotoName() {
        return photoName;
    }

    public final void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public final String getSocialId() {
        return socialId;
    }

    public final void setSocialId(String socialId) {
        this.socialId = socialId;
    }

    public final String getSocialType() {
        return socialType;
    }

    public final void setSocialType(String socialType) {
        this.socialType = socialType;
    }

    public final String getConnectionStatus() {
        return connectionStatus;
    }

    public final void setConnectionStatus(String connectionStatus) {
        this.connectionStatus = connectionStatus;
    }

    public final String getTimeZone() {
        return timeZone;
    }

    /**
     * Boxes the primitive id, so this never returns null; a missing "id" comes back as 0.
     */
    public final Integer getUserId() {
        return userId;
    }

    /**
     * Unboxes the argument into the int field, so a null argument throws NullPointerException
     * before anything is stored.
     */
    public final void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitudePool() {
        return latitudePool;
    }

    public void setLatitudePool(Double latitudePool) {
        this.latitudePool = latitudePool;
    }

    public Double getLongitudePool() {
        return longitudePool;
    }

    public void setLongitudePool(Double longitudePool) {
        this.longitudePool = longitudePool;
    }

    public String getPoolName() {
        return poolName;
    }

    public void setPoolName(String poolName) {
        this.poolName = poolName;
    }

    public final void setSwimmerTypeId(Integer swimmerTypeId) {
        this.swimmerTypeId = swimmerTypeId;
    }

    public int getPlaceIdNumber() {
        return placeId;
    }

    public void setPlaceId(int placeId) {
        this.placeId = placeId;
    }

    public String getPasswordAdmin() {
        return passwordAdmin;
    }

    /**
     * Lookup data and preferences nested under "links". Every getter here replaces a null field
     * with an empty list or a new default object and keeps it, so callers never get null. Each
     * setter replaces the whole value, and passing null to one means the next get builds a fresh
     * default.
     */
    public class UserSettings implements Serializable {
        @SerializedName("listWSActivvityType")
        private List<SportTypeItem> listWSActivityType;

        @SerializedName("listWSSportType")
        private List<SportType> listWSSportType;

        @SerializedName("listWSSubSportType")
        private List<SubSport> listWSSubSportType;

        @SerializedName("listEnumSwimType")
        ArrayList<Workout> listEnumSwimType;

        @SerializedName("setting")
        UserPrefs setting;

        @SerializedName("swimmerType")
        GroupInfo swimmerType;

        @SerializedName("unit")
        WorkoutUnit unit;

        /**
         * Returns the stored list itself, not a copy, so entries the caller adds change this
         * settings object; the empty list is routed through setActivityTypes, which has the same
         * effect as assigning the field.
         */
        public List<SportTypeItem> getActivityTypes() {
            if (listWSActivityType == null) setActivityTypes(new ArrayList<>());
            return listWSActivityType;
        }

        public void setActivityTypes(List<SportTypeItem> activityTypes) {
            this.listWSActivityType = activityTypes;
        }

        /**
         * Returns the concrete ArrayList itself, created empty on first call when parsing left it
         * null; with no setter for it, callers fill it through the returned reference or through
         * package access.
         */
        public ArrayList<Workout> getSwimTypes() {
            if (listEnumSwimType == null) listEnumSwimType = new ArrayList<>();
            return listEnumSwimType;
        }

        public UserPrefs getSetting() {
            if (setting == null) setting = new UserPrefs();
            return setting;
        }

        public void setSetting(UserPrefs setting) {
            this.setting = setting;
        }

        public List<SportType> getSportTypes() {
            if (listWSSportType == null) setSportTypes(new ArrayList<>());
            return listWSSportType;
        }

        public void setSportTypes(List<SportType> sportTypes) {
            this.listWSSportType = sportTypes;
        }

        public List<SubSport> getSubSportTypes() {
            if (listWSSubSportType == null) setSubSportTypes(new ArrayList<>());
            return listWSSubSportType;
        }

        public void setSubSportTypes(List<SubSport> subSportTypes) {
            this.listWSSubSportType = subSportTypes;
        }

        public GroupInfo getSwimmerType() {
            if (swimmerType == null) swimmerType = new GroupInfo();
            return swimmerType;
        }

        public void setSwimmerType(GroupInfo swimmerType) {
            this.swimmerType = swimmerType;
        }

        /**
         * When no unit was parsed or set, builds a WorkoutUnit from the arguments "Meters", 1 and
         * "M" and keeps it, so the settings fall back to that unit from then on.
         */
        public WorkoutUnit getUnit() {
            if (unit == null) unit = new WorkoutUnit("Meters", 1, "M");
            return unit;
        }

        public void setUnit(WorkoutUnit unit) {
            this.unit = unit;
        }
    }

    public double getPace() {
        return pace;
    }

    public void setLastWorkoutDuration(double lastWorkoutDuration) {
        this.lastWorkoutDuration = lastWorkoutDuration;
    }

    public final void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public double getLastWorkoutDuration() {
        return lastWorkoutDuration;
    }
}
