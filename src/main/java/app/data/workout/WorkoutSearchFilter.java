/*
 * Builds the search criteria for workouts, serialized under the JSON keys given by
 * @SerializedName. The no-arg constructor calls the boolean constructor with true, which fills in
 * a fixed set of defaults and then, when an activity and its user profile exist, takes one author
 * flag from the profile; passing false leaves every field at its Java default. Stroke types and
 * difficulty are held as comma-separated strings, while search type and sort order are set from
 * ints and stored as their decimal text.
 */
package app.data.workout;

import com.google.gson.annotations.SerializedName;
import com.priladex.swimapp.fragmenttab.base.MainActivity;

import app.data.model.UserProfile;

import java.io.Serializable;

public class WorkoutSearchFilter implements Serializable {
    @SerializedName("searchType")
    private String searchType;
    @SerializedName("liststroketype")
    private String strokeTypes;
    @SerializedName("liststroketypeIncluded")
    private String strokeTypesIncluded;
    @SerializedName("liststroketypeExcluded")
    private String strokeTypesExcluded;
    @SerializedName("title")
    private String title;
    @SerializedName("titleHeader")
    private String titleHeader;
    @SerializedName("toEstimate")
    private int toEstimate;
    @SerializedName("unitid")
    private int unitId;
    @SerializedName("courselengthbyunit")
    private int courseLength;
    @SerializedName("difficulty")
    private String difficulty;
    @SerializedName("isDistance")
    private boolean distance;
    @SerializedName("fromDistance")
    private int fromDistance;
    @SerializedName("toDistance")
    private int toDistance;
    @SerializedName("fromDuration")
    private int fromDuration;
    @SerializedName("toDuration")
    private int toDuration;
    @SerializedName("authorSystem")
    private boolean authorSystem;
    @SerializedName("authorMe")
    private boolean authorMe;
    @SerializedName("authorOtherSwimmers")
    private boolean authorOtherSwimmers;
    @SerializedName("authorUsms")
    private boolean authorUsms;
    @SerializedName("authorFollowing")
    private boolean authorFollowing;
    @SerializedName("authorChatGPT")
    private boolean authorChatGpt;
    @SerializedName("enumSortOrder")
    private String enumSortOrder;
    @SerializedName("autoAdjustPace")
    private boolean autoAdjustPace;

    /**
     * Delegates so that a filter built with no argument always starts from the defaults rather
     * than empty fields.
     */
    public WorkoutSearchFilter() {
        this(true);
    }

    public void setAuthorOtherSwimmers(boolean z) {
        this.authorOtherSwimmers = z;
    }

    public void setAuthorSystem(boolean z) {
        this.authorSystem = z;
    }

    public void setAuthorUsms(boolean z) {
        this.authorUsms = z;
    }

    public void setAutoAdjustPace(boolean z) {
        this.autoAdjustPace = z;
    }

    public void setCourseLength(int i) {
        this.courseLength = i;
    }

    public void setDifficulty(String str) {
        this.difficulty = str;
    }

    public void setDistance(boolean z) {
        this.distance = z;
    }

    public void setFromDistance(int i) {
        this.fromDistance = i;
    }

    public void setFromDuration(int i) {
        this.fromDuration = i;
    }

    public void setStrokeTypes(String str) {
        this.strokeTypes = str;
    }

    public void setStrokeTypesExcluded(String str) {
        this.strokeTypesExcluded = str;
    }

    public void setStrokeTypesIncluded(String str) {
        this.strokeTypesIncluded = str;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public void setTitleHeader(String str) {
        this.titleHeader = str;
    }

    public void setToDistance(int i) {
        this.toDistance = i;
    }

    public void setToDuration(int i) {
        this.toDuration = i;
    }

    public void setUnitId(int i) {
        this.unitId = i;
    }

    public int getCourseLength() {
        return this.courseLength;
    }

    public String getDifficulty() {
        return this.difficulty;
    }

    public int getFromDistance() {
        return this.fromDistance;
    }

    public int getFromDuration() {
        return this.fromDuration;
    }

    public String getSearchType() {
        return this.searchType;
    }

    public String getEnumSortOrder() {
        return this.enumSortOrder;
    }

    /**
     * Stores the number as text, e.g. 2 becomes "2"; the field stays null until this is called,
     * since neither constructor sets it.
     */
    public void setEnumSortOrder(int sortOrder) {
        this.enumSortOrder = String.valueOf(sortOrder);
    }

    /**
     * Same conversion as setEnumSortOrder; the constructors never set the search type either, so
     * it is null until this call.
     */
    public void setSearchType(int searchType) {
        this.searchType = String.valueOf(searchType);
    }

    public String getStrokeTypes() {
        return this.strokeTypes;
    }

    public String getStrokeTypesExcluded() {
        return this.strokeTypesExcluded;
    }

    public String getStrokeTypesIncluded() {
        return this.strokeTypesIncluded;
    }

    public String getTitle() {
        return this.title;
    }

    public String getTitleHeader() {
        return this.titleHeader;
    }

    public int getToDistance() {
        return this.toDistance;
    }

    public int getToDuration() {
        return this.toDuration;
    }

    /**
     * toEstimate has no setter, so it is 0 unless the filter was read from JSON carrying that key.
     */
    public int getToEstimate() {
        return this.toEstimate;
    }

    public int getUnitId() {
        return this.unitId;
    }

    public boolean isAuthorChatGpt() {
        return this.authorChatGpt;
    }

    public boolean isAuthorFollowing() {
        return this.authorFollowing;
    }

    public boolean isAuthorMe() {
        return this.authorMe;
    }

    public boolean isAuthorOtherSwimmers() {
        return this.authorOtherSwimmers;
    }

    public boolean isAuthorSystem() {
        return this.authorSystem;
    }

    public boolean isAuthorUsms() {
        return this.authorUsms;
    }

    public boolean isAutoAdjustPace() {
        return this.autoAdjustPace;
    }

    public boolean isDistance() {
        return this.distance;
    }

    public void setAuthorChatGpt(boolean z) {
        this.authorChatGpt = z;
    }

    public void setAuthorFollowing(boolean z) {
        this.authorFollowing = z;
    }

    public void setAuthorMe(boolean z) {
        this.authorMe = z;
    }

    /**
     * With false, no defaults are applied: strings stay null, numbers 0 and flags false, and the
     * activity is not consulted.
     */
    public WorkoutSearchFilter(boolean z) {
        if (z) {
            // default search settings
            setStrokeTypes("0,1,2,7");
            // Included and excluded stroke types are separate comma-separated lists next to
            // strokeTypes; by default the included list is empty while the excluded list names two
            // ids.
            setStrokeTypesIncluded("");
            setStrokeTypesExcluded("3,4");
            setDifficulty("1,3,4");
            setAuthorSystem(true);
            setAuthorMe(true);
            // Every author flag gets an explicit value here; only the system and me flags start
            // true.
            setAuthorOtherSwimmers(false);
            setAuthorUsms(false);
            setAuthorFollowing(false);
            // Course length, unit and the distance and duration bounds are plain ints; the setters
            // accept any value, so keeping each from at or below its to is up to the caller.
            setCourseLength(25);
            setUnitId(2);
            setFromDistance(500);
            setToDistance(2000);
            setFromDuration(0);
            setToDuration(120);
            setTitle("");
            // MainActivity.getInstance() and its userProfile are both checked for null, so the
            // constructor also works when no activity or profile is available; authorUsms then
            // keeps the false set above.
            MainActivity instance = MainActivity.getInstance();
            if (instance != null) {
                UserProfile userProfile = instance.userProfile;
                if (userProfile != null) {
                    // Runs after the explicit false above, so a loaded profile always has the last
                    // word on this flag.
                    setAuthorUsms(userProfile.isUserUsms());
                }
            }
        }
    }
}
