// Small working replacement of the app's REST server (used by the start command and the tests);
// it keeps all its data in memory. This is one account known to that server.
package com.priladex.swimapp.backend;

public final class User {
    public final int id;
    public volatile String email;
    public final String password;
    public volatile String firstName;
    public volatile String lastName;
    /** Profile fields the onboarding and settings screens save (null: not given). */
    public volatile String gender;
    public volatile Long birthdate;
    public volatile Integer swimmerTypeId;
    public volatile String location;
    public volatile Integer poolId;
    /** The uploaded avatar (served at avatar/<id>.jpg), or null. */
    public volatile byte[] avatar;
    public volatile String avatarUrl;
    /** Sign-up tour: the next step to show; 5 once it is over. */
    public volatile int tourStep = 5;
    /** Privacy settings from setting/editprivacy: query flags and body fields, by name. */
    public final java.util.Map<String, String> privacy = new java.util.concurrent.ConcurrentHashMap<>();
    /** Last "applepushplayid" (push token) received from loginbasic or updatetoken; null if none. */
    public volatile String pushPlayId;
    /** The sign-in service ("FACEBOOK", "GOOGLE") and its account id for an account made by social sign-up. */
    public volatile String socialType;
    public volatile String socialId;
    /** The secret a social account signs in with (Basic "id-socialType-clientId:encryptUserId"). */
    public volatile String encryptUserId;

    /** Settings handed out under links.setting (privateProfile, isreviewprofile, newswim...), by key; none unless set. */
    public final java.util.Map<String, Object> setting = new java.util.concurrent.ConcurrentHashMap<>();
    /** A USMS member (isuserusms): not, unless a test's own call sets it. */
    public volatile boolean usms;
    /** Linked services ("garmin", "strava", ...), shown as "isuser<service>" in the profile. */
    public final java.util.Set<String> integrations = java.util.concurrent.ConcurrentHashMap.newKeySet();
    /** Workout preferences saved by user/saveuserlog (extendProp.searchParameterWorkout), or null. */
    public volatile java.util.Map<String, Object> workoutFilter;

    User(int id, String email, String password, String firstName, String lastName) {
        this.id = id;
        this.email = email;
        this.password = password;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    public String fullName() {
        return (firstName + " " + lastName).trim();
    }

    @Override
    public String toString() {
        return "User{" + id + ", " + email + "}";
    }
}
