/*
 * Holds a user's profile as Gson reads it: identity fields, a unit id, a notification count, a
 * feed link and a chart block of swim statistics. ProfileChart and ProfileFeed are inner classes
 * tied to their UserProfile, while ProfileStats is static and stands alone. Callers reach the
 * statistics through getExtendProp then getChartSummary, and the feed through getLinks then
 * getFeed. Some getters store and return an empty object or list when the field is null; the
 * others return the field as is.
 */
package app.feed.model;

import app.data.model.DistanceRecord;
import app.data.model.WorkoutSummary;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Model class
 */

public class UserProfile implements Serializable {

    @SerializedName("type")
    private String type;

    @SerializedName("id")
    private long id;

    @SerializedName("firstName")
    private String firstName;

    @SerializedName("lastName")
    private String lastName;

    @SerializedName("fullName")
    private String fullName;

    @SerializedName("avatarUrl")
    private String avatarUrl;

    @SerializedName("isState")
    private boolean isState;

    @SerializedName("links")
    private ProfileFeed links;

    @SerializedName("unitid")
    private int unitId;

    @SerializedName("totalnotification")
    private int totalNotification;

    /**
     * The inline ProfileChart covers a profile built by hand or JSON without the key;
     * getExtendProp returns the field unchanged, so a null read from JSON reaches the caller.
     */
    @SerializedName("extendProp")
    ProfileChart extendProp = new ProfileChart();

    /**
     * Inner class: each instance holds a reference to the UserProfile that created it, which the
     * field initializer above supplies through this.
     */
    public class ProfileChart implements Serializable {
        @SerializedName("userProfileChartSummaryModel")
        ProfileStats chartSummary;

        @SerializedName("listStrokeTypeStats")
        private List<WorkoutSummary> strokeTypeStats = null;

        public ProfileChart(){

        }


        public ProfileStats getChartSummary() {
            return chartSummary;
        }
    }


    /**
     * Static, so it can be created without a UserProfile; holds totals, averages and their
     * preformatted display forms.
     */
    public static class ProfileStats implements Serializable {
        @SerializedName("totalWorkouts")
        int totalWorkouts;

        @SerializedName("totalDistance")
        double totalDistance;

        @SerializedName("totalDuration")
        double totalDuration;

        @SerializedName("totalAchievements")
        double totalAchievements;

        @SerializedName("totaltimeactive")
        double totalTimeActive;

        @SerializedName("avgPace")
        double avgPace;

        @SerializedName("avgSwolf")
        double avgSwolf;

        @SerializedName("avgDPS")
        double avgDps;

        @SerializedName("unit")
        String unit;

        @SerializedName("pace100")
        double pace100;

        @SerializedName("preferCourseId")
        int preferCourseId;

        /**
         * Four lists of distance records, one per JSON key; three getters below replace null with
         * an empty list, the workout one does not.
         */
        @SerializedName("listWSSwimCourseType")
        ArrayList<DistanceRecord> courseTypes;

        @SerializedName("listWSSwimCourseTypeMember")
        ArrayList<DistanceRecord> memberCourseTypes;

        @SerializedName("listWSSwimCourseTypeClub")
        ArrayList<DistanceRecord> clubCourseTypes;

        @SerializedName("listWSSwimCourseTypeWorkout")
        ArrayList<DistanceRecord> workoutCourseTypes;

        @SerializedName("totalDistanceByUnit")
        double totalDistanceByUnit;

        @SerializedName("formatTotalDistance")
        String formatTotalDistance;

        @SerializedName("formatTotalDuration")
        FormatInfo formatTotalDuration;

        @SerializedName("formatAvgPace")
        FormatInfo formatAvgPace;

        @SerializedName("formatAvgSwolf")
        String formatAvgSwolf;

        @SerializedName("formatAvgDPS")
        String formatAvgDps;

        @SerializedName("pace100Format")
        FormatInfo pace100Format;

        public ProfileStats(){
        }


        /**
         * Stores the new empty list in the field, so items a caller adds stay with this object.
         */
        public ArrayList<DistanceRecord> getCourseTypes() {
            if(courseTypes==null)
                courseTypes = new ArrayList<>();
            return courseTypes;
        }

        public ArrayList<DistanceRecord> getClubCourseTypes() {
            if(clubCourseTypes==null){
                clubCourseTypes = new ArrayList<>();
            }
            return clubCourseTypes;
        }

        public ArrayList<DistanceRecord> getMemberCourseTypes() {
            if(memberCourseTypes==null)
                memberCourseTypes = new ArrayList<>();
            return memberCourseTypes;
        }

        /**
         * Returns null when the JSON lacked the key, so callers must check, unlike the three
         * getters above.
         */
        public ArrayList<DistanceRecord> getWorkoutCourseTypes() {
            return workoutCourseTypes;
        }

        public int getPreferCourseId() {
            return preferCourseId;
        }

        public double getTotalDistance() {
            return totalDistance;
        }

        public double getTotalDistanceByUnit() {
            return totalDistanceByUnit;
        }

        public double getTotalDuration() {
            return totalDuration;
        }

        public double getTotalTimeActive() {
            return totalTimeActive;
        }

        public String getUnit() {
            return unit;
        }
    }

    /**
     * Inner class wrapping the feed under the links key; getFeed returns null if the JSON had no
     * feed.
     */
    public class ProfileFeed implements Serializable{

        @SerializedName("feed")
        private Feed feed;

        public ProfileFeed() {
        }

        public Feed getFeed() {
            return feed;
        }
    }

    public UserProfile() {
    }

    public ProfileChart getExtendProp() {
        return extendProp;
    }

    public long getId() {
        return id;
    }

    /**
     * Creates and stores an empty ProfileFeed when links is null, so getLinks().getFeed() does not
     * throw; getFeed itself can still return null.
     */
    public ProfileFeed getLinks() {
        if(links==null){
            links = new ProfileFeed();
        }
        return links;
    }

    public int getTotalNotification() {
        return totalNotification;
    }

    public int getUnitId() {
        return unitId;
    }
}
