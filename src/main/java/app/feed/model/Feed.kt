/*
 * Models one entry of an activity feed, read from JSON through Gson's SerializedName keys and
 * passed around as a java.io.Serializable object. One shape covers blog posts, workouts,
 * challenges, notices and member suggestions. subType picks the kind and the is* flags test it, so
 * for a given kind most fields keep their defaults. Constructor properties and body properties
 * differ in what the data class generates for them. The computed getters at the end derive display
 * values from stored fields on every read, without caching.
 */
package app.feed.model

import app.data.model.MemberProfile
import app.data.model.WorkoutSummary
import app.model.WorkoutType
import app.model2.Challenge
import com.google.gson.annotations.SerializedName
import com.priladex.swimapp.shared.utils.IsoDateUtils
import java.io.Serializable

/**
 * Only these constructor properties feed the generated equals, hashCode, toString, copy and
 * componentN functions. Every parameter has a default, so Kotlin also emits a no-argument
 * constructor. An instance can therefore start from these defaults, and any key missing from the
 * JSON keeps its default value.
 */
data class Feed constructor(

    @SerializedName("id")
    var id: Long = 0,

    @SerializedName("type")
    var type: String? = null,

    @SerializedName("subtype")
    var subType: String? = null,

    @SerializedName("blogid")
    var blogId: Long? = 0,

    @SerializedName("title")
    var blogTitle: String? = null,

    @SerializedName("contentFormat")
    var blog: String? = null,

    @SerializedName("link")
    var blogLink: String? = null,

    @SerializedName("jetpack_featured_media_url")
    var blogImageURL: String? = null,

    @SerializedName("imageBlog_1X")
    var blogImage1XURL: String? = null,

    @SerializedName("imageBlog_2X")
    var blogImage2XURL: String? = null,

    @SerializedName("imageBlog_3X")
    var blogImage3XURL: String? = null,

    @SerializedName("imageBlog_4X")
    var blogImage4XURL: String? = null,

    @SerializedName("activityId")
    var activityId: Int = 0,

    @SerializedName("uploadDate")
    var uploadDate: Long = 0,

    @SerializedName("sportTypeId")
    var sportTypeId: Int = 0,

    @SerializedName("subsportTypeId")
    var subSportTypeId: Int = 0,

    @SerializedName("userId")
    var userId: Int = 0,

    @SerializedName("sourceType")
    var sourceType: String = "",

    @SerializedName("activityVisibility")
    var activityVisibility: String = "",

    @SerializedName("totaltime")
    var totalTime: Double = 0.0,

    @SerializedName("distance")
    var distance: Double = 0.0,

    @SerializedName("distanceByUnit")
    var distanceByUnit: Double = 0.0,

    @SerializedName("unitsId")
    var unitsId: Int = 0,

    @SerializedName("pace")
    var pace: Double = 0.0,

    @SerializedName("perceivedeffort")
    var perceivedEffort: Int = 0,

    @SerializedName("activitytypeID")
    var activityTypeID: Int = 0,

    @SerializedName("activitytypeName")
    var activityTypeName: String = "",

    @SerializedName("totalLike")
    var totalLike: Int = 0,

    @SerializedName("totalenergyactive")
    var totalEnergyActive: Double = 0.0,

    @SerializedName("totalenergyrest")
    var totalEnergyRest: Double = 0.0,

    @SerializedName("totalComment")
    var totalComment: Int = 0,

    @SerializedName("totalnote")
    var totalNote: Int = 0,

    @SerializedName("fullName")
    var fullName: String = "",

    @SerializedName("googleProfileId")
    var googleProfileId: String = "",

    @SerializedName("linkAvatar")
    var linkAvatar: String? = null,

    @SerializedName("avatarUrl")
    var avatarUrl: String = "",

    @SerializedName("photoName")
    var photoName: String = "",

    @SerializedName("swimmingPoolId")
    var swimmingPoolId: Int = 0,

    @SerializedName("placeId")
    var placeId: Long = 0L,

    @SerializedName("placeName")
    var placeName: String = "",

    @SerializedName("workoutId")
    var workoutId: Long = 0L,

    @SerializedName("status")
    var status: String = "",

    @SerializedName("workoutDate")
    var workoutDate: Long = 0L,

    @SerializedName("workoutDateUserFormat")
    var workoutDateUserFormat: String = "",

    @SerializedName("workoutVisibility")
    var workoutVisibility: String = "",

    @SerializedName("note")
    var note: String = "",

    @SerializedName("poolLength")
    var poolLength: Double = 0.0,

    @SerializedName("poolLengthByUnit")
    var poolLengthByUnit: Double = 0.0,

    @SerializedName("rest")
    var rest: Double = 0.0,

    @SerializedName("isManualUpload")
    val isManualUpload: Boolean? = false,

    @SerializedName("isEdited")
    var isEdited: Boolean? = false,

    @SerializedName("paceByUnit")
    var paceByUnit: Double = 0.0,

    @SerializedName("pacedrillbyunit")
    var drillPaceByUnit: Double = 0.0,

    @SerializedName("gpsstring")
    var gpsString: String? = null,

    @SerializedName("gpsencode")
    var gpsEncodedString: String? = null,

    @SerializedName("totaltimeFormatted")
    var totalTimeFormatted: FormatInfo? = null,

    @SerializedName("totaltimeactiveFormatted")
    var totalTimeActiveFormatted: FormatInfo? = null,

    @SerializedName("restFormatted")
    var restFormatted: FormatInfo? = null,

    @SerializedName("locationworkout")
    var locationWorkout: String = "",

    @SerializedName("spanId")
    var spanId: Long = 0L,

    @SerializedName("challengeid")
    var challengeId: Long? = null,

    @SerializedName("challengename")
    var challengeName: String? = null,

    @SerializedName("logoUrl")
    var challengeLogoUrl: String? = null,

    @SerializedName("partner")
    var partner: String? = null,

    @SerializedName("joinedChallenge")
    var joinedChallenge: Boolean = false,

) : Serializable {

    // Properties declared in the body from here on are outside equals and hashCode. Two feeds that
    // differ only in, for example, duration or userAlreadyLiked compare equal, and copy() resets
    // these properties to their defaults instead of carrying them over.
    @SerializedName("duration")
    var duration: Double = 0.0

    @SerializedName("distanceFormatUnit")
    var distanceFormatUnit: DistanceFormat? = null

    @SerializedName("isFlag")
    var isFlag: Boolean = false

    // Stays null rather than empty when the key is absent, unlike FeedExtras.listStrokeTypeStats,
    // so readers must handle null here.
    @SerializedName("swimmerSuggestions")
    var swimmerSuggestionList: List<MemberProfile>? = null

    @SerializedName("links")
    var links: Links? = null

    // Created lazily on first read when absent from the JSON
    @SerializedName("extendProp")
    var extendProp: FeedExtras? = null
        get() = field ?: FeedExtras().also { field = it }

    @SerializedName("feedLogId")
    var feedLogId: Int = 0

    @SerializedName("firstName")
    var firstName: String? = null

    @SerializedName("lastName")
    var lastName: String? = null

    // This value is separate from extendProp.userAlreadyLiked, which is read from a nested key.
    // Nothing in this class keeps the two in step, so a change to one is not seen through the
    // other.
    @SerializedName("userAlreadyLiked")
    var userAlreadyLiked: Boolean = false

    // This value is separate from extendProp.userAlreadyCommented in the same way, and the two are
    // not synchronised.
    @SerializedName("userAlreadyCommented")
    var userAlreadyCommented: Boolean = false

    @SerializedName("date")
    var date: Long = 0L

    @SerializedName("totaltimeactive")
    var totalTimeActive: Double = 0.0

    @SerializedName("workoutTitle")
    var workoutTitle: String = ""

    @SerializedName("unit")
    var unit: String = ""

    @SerializedName("distanceFormat")
    var distanceFormat: String = ""

    @SerializedName("elapsedTime")
    var elapsedTime: Double = 0.0

    // Both the target and its title may be null, so showing the title needs two null checks.
    @SerializedName("target")
    var target: FeedTarget? = null

    /** The target the activity was logged against, shown by its title. */
    class FeedTarget : Serializable {

        @SerializedName("title")
        var title: String? = null
    }

    // Holds the values nested under the extendProp key. The extendProp getter creates and stores
    // an empty instance on first read, so these defaults are what callers see when the key is
    // absent.
    class FeedExtras : Serializable {

        @SerializedName("userAlreadyLiked")
        var userAlreadyLiked: Boolean = false

        @SerializedName("userAlreadyCommented")
        var userAlreadyCommented: Boolean = false

        @SerializedName("challengewidget")
        var challengeWidget: Challenge? = null

        /**
         * Defaults to an empty list rather than null, so callers can iterate it directly when the
         * key is missing.
         */
        @SerializedName("listStrokeTypeStats")
        var listStrokeTypeStats: List<WorkoutSummary> = emptyList()
    }

    class DistanceFormat : Serializable {

        @SerializedName("value")
        var value: String = ""

        @SerializedName("unit")
        var unit: String = ""

        /**
         * Defaults to -1, unlike the 0 defaults of the id fields in Feed, so an absent unitID can
         * be told apart from a unit id of 0.
         */
        @SerializedName("unitID")
        var unitId: Int = -1

        @SerializedName("valueFormat")
        var valueFormat: String = ""
    }

    /**
     * Open water swims show the workout location, other swims the place name.
     */
    val displayPlace: String
        get() = if (subSportTypeId == WorkoutType.OpenWaterSwim.subSportTypeId) {
            // locationWorkout defaults to an empty string, so an open water swim with no location
            // shows an empty place rather than falling back to placeName.
            locationWorkout
        } else {
            placeName
        }

    // Builds a new Workout on each read from the current links and the two edit flags. A null
    // isManualUpload or isEdited is passed as false, and links is passed as is, even when null.
    val linkState: Workout
        get() = Workout(links, isManualUpload ?: false, isEdited ?: false)

    /**
     * Parsed from [workoutDateUserFormat], falling back to [workoutDate] when that is empty.
     */
    val workoutDateInMillis: Long
        get() = workoutDateUserFormat.let { if (it.isEmpty()) workoutDate else IsoDateUtils.parseTimestamp(it) }

    // Exact, case-sensitive match. A null subType makes this flag and every other subtype flag
    // false. Each flag compares against a different literal, so at most one of isBlog,
    // isChallenge, isNotice, isSuggestions and isWorkout is true.
    val isBlog: Boolean
        get() = subType == "BLOG"

    val isChallenge: Boolean
        get() = subType == "CHALLENGE"

    val isNotice: Boolean
        get() = subType == "NOTICE"

    val isSuggestions: Boolean
        get() = subType == "SUGGESTIONS"

    val isWorkout: Boolean
        get() = subType == "WORKOUT"

    // Depends only on partner, not on subType, so it can be true together with any subtype flag. A
    // null partner gives false.
    val isUsms: Boolean
        get() = partner == "USMS"
}
