package app.model2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson model of one leaderboard row. For equals and hashCode, a row is identified only by
 * leaderboardId, userId and rank.
 */
class Leaderboard : Serializable {
    @SerializedName("leaderboardId")
    private val leaderboardId: Long = 0

    /**
     * userId and rank are plain Ints, so a missing key reads as 0. The Int? and Boolean? fields
     * stay null instead.
     */
    @SerializedName("userId")
    private val userId = 0

    @SerializedName("rank")
    private val rank = 0

    @SerializedName("userVisibility")
    private val userVisibility: String? = null
    @SerializedName("sourceType")
    private val sourceType: String? = null

    @SerializedName("rankFormat")
    private val rankFormat: String? = null
    @SerializedName("workoutId")
    private val workoutId: Int? = null
    @SerializedName("workoutTitle")
    private val workoutTitle: String? = null
    @SerializedName("profileName")
    private val profileName: String? = null
    @SerializedName("metricFormatRound")
    private val metricFormatRound: String? = null
    @SerializedName("metricFormat100k")
    private val metricFormat100k: String? = null
    @SerializedName("rawMetricFormat")
    private val rawMetricFormat: String? = null

    @SerializedName("metric")
    private val metric = 0.0

    fun getMetricFormat100k(): String? {
        return metricFormat100k
    }

    fun getMetricFormatRound(): String? {
        return metricFormatRound
    }

    fun getRank(): Int {
        return rank
    }

    fun getRankFormat(): String? {
        return rankFormat
    }

    fun getUserId(): Int {
        return userId
    }

    fun getUserVisibility(): String? {
        return userVisibility
    }

    fun getWorkoutId(): Int? {
        return workoutId
    }

    /**
     * A plain Double, so an absent "metric" reads as 0.0.
     */
    fun getMetric(): Double {
        return metric
    }

    fun getSourceType(): String? {
        return sourceType
    }

    fun getRawMetricFormat(): String? {
        return rawMetricFormat
    }

    @SerializedName("rankNUnitFormat")
    private val rankNUnitFormat: String? = null

    @SerializedName("leaderboardNameWithCourseType1")
    private val leaderboardNameWithCourseType1: String? = null

    @SerializedName("leaderboardName")
    private val leaderboardName: String? = null

    @SerializedName("leaderboardNameFormat")
    private val leaderboardNameFormat: String? = null

    @SerializedName("leaderboardNameWithCourseType")
    private val leaderboardNameWithCourseType: String? = null

    @SerializedName("createdDate")
    private val createdDate: Long? = null

    @SerializedName("photoName")
    private val photoName: String? = null

    @SerializedName("metricFormat")
    private val metricFormat: String? = null

    @SerializedName("formatUnit")
    private val formatUnit: String? = null

    @SerializedName("formatUnit2")
    private val formatUnit2: String? = null

    @SerializedName("leaderboardNameFormatWithoutUnit")
    private val leaderboardNameFormatWithoutUnit: String? = null

    @SerializedName("leaderboardTitle")
    private val leaderboardTitle: String? = null

    @SerializedName("formatLeaderboardDate")
    private val formatLeaderboardDate: String? = null

    @SerializedName("formatDate")
    private val formatDate: String? = null

    @SerializedName("dateFormatPattern")
    private val dateFormatPattern: String? = null

    @SerializedName("formatCourseTypeShorten")
    private val formatCourseTypeShorten: String? = null

    @SerializedName("isFriendWithUserLogin")
    private val friendWithUserLogin: Boolean? = null

    @SerializedName("runner")
    private val runner: Int? = null

    @SerializedName("deviceName")
    private val deviceName: String? = null

    @SerializedName("linkDevice")
    private val linkDevice: String? = null

    /**
     * Declared Any?, so Gson fills it with whatever shape the JSON holds. A JSON number arrives as
     * a Double, and an object arrives as a map.
     */
    @SerializedName("leaderboardTypePosition")
    private val leaderboardTypePosition: Any? = null

    @SerializedName("leaderboardTypeID")
    private val leaderboardTypeId: Int? = null

    @SerializedName("locationFormat")
    private val locationFormat: String? = null

    @SerializedName("linkAvatar")
    private val avatarLink: String? = null

    @SerializedName("placeId")
    private val placeId: Int? = null

    @SerializedName("swimmingCourseLinkId")
    private val swimmingCourseLinkId: Int? = null

    @SerializedName("spanId")
    private val spanId: Int? = null

    @SerializedName("totalUser")
    private val totalUser: Int? = null

    @SerializedName("index")
    private val index: Int? = null

    @SerializedName("courseUnitId")
    private val courseUnitId: Int? = null

    @SerializedName("unitId")
    private val unitId: Int? = null

    @SerializedName("isLongFormat")
    private val longFormat: Boolean? = null

    /**
     * Any? like leaderboardTypePosition, with the same loose typing.
     */
    @SerializedName("teamId")
    private val teamId: Any? = null

    @SerializedName("isUserLogin")
    private val userLoggedIn: Boolean? = null

    @SerializedName("courseDistance")
    private val courseDistance: Double? = null

    @SerializedName("courseTypeId")
    private val courseTypeId: Int? = null

    @SerializedName("userIdOwnerThisLeaderboard")
    private val ownerUserId: Int? = null

    @SerializedName("firstName")
    private val firstName: String? = null

    @SerializedName("lastName")
    private val lastName: String? = null

    @SerializedName("isFlagThisLeaderboard")
    private val flagged: Boolean? = null

    @SerializedName("workoutDate")
    private val workoutDate: Long? = null

    @SerializedName("fullName")
    private val fullName: String? = null

    /**
     * Prefers linkAvatar and falls back to photoName only when linkAvatar is null. An empty
     * linkAvatar string is still returned, and when both are missing the result is null.
     */
    fun getAvatarUrl(): String? {
        return if (avatarLink != null) avatarLink else photoName
    }

    fun getLocationFormat(): String? {
        return locationFormat
    }

    fun getFirstName(): String? {
        return firstName
    }

    fun getLastName(): String? {
        return lastName
    }

    fun getDeviceName(): String? {
        return deviceName
    }

    fun getLinkDevice(): String? {
        return linkDevice
    }

    fun getSpanId(): Int? {
        return spanId
    }

    fun getRunner(): Int? {
        return runner
    }

    /**
     * Two rows with the same id, user and rank are equal even if names, metrics or dates differ.
     * hashCode uses exactly these three fields, which keeps the two methods consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Leaderboard) return false
        return leaderboardId == other.leaderboardId && userId == other.userId && rank == other.rank
    }

    /**
     * Fold of the same three fields. For example, id 2, user 5 and rank 1 give (2*31 + 5)*31 + 1 =
     * 2078.
     */
    override fun hashCode(): Int {
        var result = leaderboardId.hashCode()
        result = 31 * result + userId
        result = 31 * result + rank
        return result
    }

    /**
     * Prints only the three identity fields. Names and metrics are left out.
     */
    override fun toString(): String {
        return (("Leaderboard(leaderboardId=" + leaderboardId + ", userId=" + userId + ", rank=" + rank)
                + ")")
    }
}
