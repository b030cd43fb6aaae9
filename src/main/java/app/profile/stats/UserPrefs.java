/*
 * Gson-mapped set of a user's profile, privacy, email and push-notification preferences, also
 * Serializable so it can be passed between components. Each field is bound to a JSON key by
 * @SerializedName, so a Java name and its wire key can differ, and only some fields have getters
 * or setters. Primitive booleans and the long become false and 0 when their key is missing from
 * the JSON. String and Integer fields stay null in that case.
 */
package app.profile.stats;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class UserPrefs implements Serializable {

    /**
     * The key "newswim" holds text, not a flag. It is a String that stays null when the key is
     * missing, and the same goes for "newworkout" below.
     */
    @SerializedName("newswim")
    private String newSwimMessage;
    @SerializedName("newworkout")
    private String newWorkoutMessage;
    public void setNewSwimMessage(String newSwimMessage) {
        this.newSwimMessage = newSwimMessage;
    }

    public void setNewWorkoutMessage(String newWorkoutMessage) {
        this.newWorkoutMessage = newWorkoutMessage;
    }

    public void setPrivateProfile(String privateProfile) {
        this.privateProfile = privateProfile;
    }

    /**
     * Writes the field bound to "isreviewprofile". Its getter is isReviewProfileEnabled, so the
     * setter and getter names do not pair up.
     */
    public void setReviewProfile(boolean reviewProfile) {
        isReviewProfile = reviewProfile;
    }

    public void setShowBlog(boolean showBlog) {
        this.showBlog = showBlog;
    }

    public void setShowGroupChallenge(boolean showGroupChallenge) {
        this.showGroupChallenge = showGroupChallenge;
    }

    public void setShowLastInitialOnly(boolean showLastInitialOnly) {
        this.showLastInitialOnly = showLastInitialOnly;
    }

    public boolean isAnnouncements() {
        return announcements;
    }

    @SerializedName("atmypoolclub")
    private boolean atMyPoolClub;
    @SerializedName("globally")
    private boolean globally;
    @SerializedName("hidelocation")
    private boolean hideLocation;
    @SerializedName("showlastinitialonly")
    private boolean showLastInitialOnly;
    @SerializedName("allowfollower")
    private boolean allowFollower;
    /**
     * Stored as a String rather than a boolean, so callers read it as text through
     * getPrivateProfile and compare its value themselves.
     */
    @SerializedName("privateProfile")
    private String privateProfile;
    @SerializedName("ispoollab")
    private boolean isPoolLab;
    @SerializedName("showblog")
    private boolean showBlog;
    @SerializedName("useNewBlogPost")
    private boolean useNewBlogPost;
    /**
     * Read through isReviewProfileEnabled and written through setReviewProfile. Neither method
     * name matches this field name.
     */
    @SerializedName("isreviewprofile")
    private boolean isReviewProfile;
    /**
     * Bound to the key "isBetaAlgorithms", while the Java field drops the "is". It is accessed
     * through isBetaAlgorithms and setBetaAlgorithms.
     */
    @SerializedName("isBetaAlgorithms")
    private boolean betaAlgorithms;
    @SerializedName("useTempo")
    private boolean useTempo;
    @SerializedName("showgroupchallenge")
    private boolean showGroupChallenge;
    /**
     * Primitive long that is 0 when the key is missing, so a sent 0 cannot be told apart from an
     * absent value.
     */
    @SerializedName("modifiedDateBadword")
    private long modifiedDateBadword;
    /**
     * The key "id" lands here as a boxed Integer. Unlike the primitive fields, it is null when the
     * JSON omits it.
     */
    @SerializedName("id")
    private Integer userId;
    @SerializedName("type")
    private String type;
    /**
     * Visibility and leaderboard participation arrive as strings rather than booleans, so their
     * allowed values are defined by the JSON source, not by this class.
     */
    @SerializedName("profileVisibility")
    private String profileVisibility;
    @SerializedName("leaderboardParticipation")
    private String leaderboardParticipation;
    @SerializedName("newConnectionRequestEmail")
    private boolean newConnectionRequestEmail;
    @SerializedName("newConnectionRequestNotification")
    private boolean newConnectionRequestNotification;
    @SerializedName("commentAndLikeNotification")
    private boolean commentAndLikeNotification;
    @SerializedName("leaderboardChangesEmail")
    private boolean leaderboardChangesEmail;
    @SerializedName("leaderboardChangesNotification")
    private boolean leaderboardChangesNotification;
    @SerializedName("enablePromotion")
    private boolean enablePromotion;
    @SerializedName("workoutUpload")
    private boolean workoutUpload;
    @SerializedName("commentEmail")
    private boolean commentEmail;
    @SerializedName("commentNotification")
    private boolean commentNotification;
    @SerializedName("updateNotification")
    private boolean updateNotification;
    @SerializedName("pushnewswims")
    private boolean pushNewSwims;
    @SerializedName("pushcomment")
    private boolean pushComment;
    @SerializedName("favorites")
    private boolean favorites;
    @SerializedName("pushlike")
    private boolean pushLike;
    @SerializedName("pushleaderboard")
    private boolean pushLeaderboard;
    @SerializedName("pushapp")
    private boolean pushApp;
    @SerializedName("announcements")
    private boolean announcements;
    /**
     * Starts as an empty HashMap, so it is not null when the JSON omits the key. Under Gson's
     * default Object handling, numbers read into it become Double and nested objects become maps.
     */
    @SerializedName("additionalProperties")
    private Map<String, Object> additionalProperties = new HashMap<>();

    public boolean isEnablePromotion() {
        return enablePromotion;
    }

    public boolean isLeaderboardChangesEmail() {
        return leaderboardChangesEmail;
    }

    public long getModifiedDateBadword() {
        return modifiedDateBadword;
    }

    public String getNewSwimMessage() {
        return newSwimMessage;
    }

    public String getNewWorkoutMessage() {
        return newWorkoutMessage;
    }

    public String getProfileVisibility() {
        return profileVisibility;
    }

    public String getPrivateProfile() {
        return privateProfile;
    }

    public boolean isPushNewSwims() {
        return pushNewSwims;
    }

    public boolean isPushApp() {
        return pushApp;
    }

    public boolean isPushComment() {
        return pushComment;
    }

    public boolean isPushLeaderboard() {
        return pushLeaderboard;
    }

    public boolean isPushLike() {
        return pushLike;
    }

    public boolean isAllowFollower() {
        return allowFollower;
    }

    public boolean isAtMyPoolClub() {
        return atMyPoolClub;
    }

    public boolean isBetaAlgorithms() {
        return betaAlgorithms;
    }

    public boolean isGlobally() {
        return globally;
    }

    public boolean isHideLocation() {
        return hideLocation;
    }

    /**
     * Returns the field bound to "isreviewprofile". Write it with setReviewProfile.
     */
    public boolean isReviewProfileEnabled() {
        return isReviewProfile;
    }

    public boolean isShowBlog() {
        return showBlog;
    }

    public boolean isShowGroupChallenge() {
        return showGroupChallenge;
    }

    public boolean isShowLastInitialOnly() {
        return showLastInitialOnly;
    }

    public void setAllowFollower(boolean allowFollower) {
        this.allowFollower = allowFollower;
    }

    public void setAtMyPoolClub(boolean atMyPoolClub) {
        this.atMyPoolClub = atMyPoolClub;
    }

    public void setGlobally(boolean globally) {
        this.globally = globally;
    }

    public void setHideLocation(boolean hideLocation) {
        this.hideLocation = hideLocation;
    }

    public void setBetaAlgorithms(boolean betaAlgorithms) {
        this.betaAlgorithms = betaAlgorithms;
    }
}
