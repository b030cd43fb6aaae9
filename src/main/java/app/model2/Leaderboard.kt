/*
 * Holds one leaderboard entry parsed from JSON through Gson @SerializedName bindings. It carries
 * the ranked user, the raw metric with several preformatted renderings, names and dates, and
 * course, place and device details. Properties are public JVM fields through @JvmField, and a set
 * of explicit getX functions returns some of them. Of those getters, getAvatarUrl picks between
 * two image sources. Identity is narrow: equals, hashCode and toString use only leaderboardId,
 * userId and rank.
 */
package app.model2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Leaderboard : Serializable {
    @SerializedName("leaderboardId")
    @JvmField val leaderboardId: Long = 0

    @SerializedName("userId")
    @JvmField val userId = 0

    @SerializedName("rank")
    @JvmField val rank = 0

    @SerializedName("userVisibility")
    @JvmField val userVisibility: String? = null
    @SerializedName("sourceType")
    @JvmField val sourceType: String? = null

    @SerializedName("rankFormat")
    @JvmField val rankFormat: String? = null
    @SerializedName("workoutId")
    @JvmField val workoutId: Int? = null
    @SerializedName("workoutTitle")
    @JvmField val workoutTitle: String? = null
    @SerializedName("profileName")
    @JvmField val profileName: String? = null
    @SerializedName("metricFormatRound")
    @JvmField val metricFormatRound: String? = null
    @SerializedName("metricFormat100k")
    @JvmField val metricFormat100k: String? = null
    @SerializedName("rawMetricFormat")
    @JvmField val rawMetricFormat: String? = null

    /**
     * The raw numeric metric, defaulting to 0.0 when the key is missing. The string fields such as
     * metricFormatRound and metricFormat100k hold ready-made renderings of it.
     */
    @SerializedName("metric")
    @JvmField val metric = 0.0

    /**
     * This getter and the ones after it return the field as is, with no formatting or defaulting.
     */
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
    @JvmField val rankNUnitFormat: String? = null

    @SerializedName("leaderboardNameWithCourseType1")
    @JvmField val leaderboardNameWithCourseType1: String? = null

    @SerializedName("leaderboardName")
    @JvmField val leaderboardName: String? = null

    @SerializedName("leaderboardNameFormat")
    @JvmField val leaderboardNameFormat: String? = null

    @SerializedName("leaderboardNameWithCourseType")
    @JvmField val leaderboardNameWithCourseType: String? = null

    @SerializedName("createdDate")
    @JvmField val createdDate: Long? = null

    @SerializedName("photoName")
    @JvmField val photoName: String? = null

    @SerializedName("metricFormat")
    @JvmField val metricFormat: String? = null

    @SerializedName("formatUnit")
    @JvmField val formatUnit: String? = null

    @SerializedName("formatUnit2")
    @JvmField val formatUnit2: String? = null

    @SerializedName("leaderboardNameFormatWithoutUnit")
    @JvmField val leaderboardNameFormatWithoutUnit: String? = null

    @SerializedName("leaderboardTitle")
    @JvmField val leaderboardTitle: String? = null

    @SerializedName("formatLeaderboardDate")
    @JvmField val formatLeaderboardDate: String? = null

    @SerializedName("formatDate")
    @JvmField val formatDate: String? = null

    @SerializedName("dateFormatPattern")
    @JvmField val dateFormatPattern: String? = null

    @SerializedName("formatCourseTypeShorten")
    @JvmField val formatCourseTypeShorten: String? = null

    /**
     * Nullable, so a missing key gives null, which callers need to tell apart from false. The same
     * applies to longFormat, userLoggedIn and flagged below.
     */
    @SerializedName("isFriendWithUserLogin")
    @JvmField val friendWithUserLogin: Boolean? = null

    @SerializedName("runner")
    @JvmField val runner: Int? = null

    @SerializedName("deviceName")
    @JvmField val deviceName: String? = null

    @SerializedName("linkDevice")
    @JvmField val linkDevice: String? = null

    /**
     * Typed Any?, so Gson fills it with whatever JSON shape arrives; a JSON number becomes a
     * Double, for example. Callers must check the runtime type before using it, and the same
     * applies to teamId.
     */
    @SerializedName("leaderboardTypePosition")
    @JvmField val leaderboardTypePosition: Any? = null

    @SerializedName("leaderboardTypeID")
    @JvmField val leaderboardTypeId: Int? = null

    @SerializedName("locationFormat")
    @JvmField val locationFormat: String? = null

    /**
     * Bound to "linkAvatar" and preferred over photoName by getAvatarUrl.
     */
    @SerializedName("linkAvatar")
    @JvmField val avatarLink: String? = null

    @SerializedName("placeId")
    @JvmField val placeId: Int? = null

    @SerializedName("swimmingCourseLinkId")
    @JvmField val swimmingCourseLinkId: Int? = null

    @SerializedName("spanId")
    @JvmField val spanId: Int? = null

    @SerializedName("totalUser")
    @JvmField val totalUser: Int? = null

    @SerializedName("index")
    @JvmField val index: Int? = null

    @SerializedName("courseUnitId")
    @JvmField val courseUnitId: Int? = null

    @SerializedName("unitId")
    @JvmField val unitId: Int? = null

    @SerializedName("isLongFormat")
    @JvmField val longFormat: Boolean? = null

    @SerializedName("teamId")
    @JvmField val teamId: Any? = null

    @SerializedName("isUserLogin")
    @JvmField val userLoggedIn: Boolean? = null

    @SerializedName("courseDistance")
    @JvmField val courseDistance: Double? = null

    @SerializedName("courseTypeId")
    @JvmField val courseTypeId: Int? = null

    @SerializedName("userIdOwnerThisLeaderboard")
    @JvmField val ownerUserId: Int? = null

    @SerializedName("firstName")
    @JvmField val firstName: String? = null

    @SerializedName("lastName")
    @JvmField val lastName: String? = null

    @SerializedName("isFlagThisLeaderboard")
    @JvmField val flagged: Boolean? = null

    @SerializedName("workoutDate")
    @JvmField val workoutDate: Long? = null

    @SerializedName("fullName")
    @JvmField val fullName: String? = null

    fun getAvatarUrl(): String? {
        // Returns avatarLink whenever it is non-null, even if it is empty, and otherwise returns
        // photoName, which may itself be null. Example: avatarLink null and photoName "a.jpg"
        // gives "a.jpg"; both null gives null.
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
     * Only the id, the user and the rank count. Two entries that share those three but differ in
     * metric or names compare equal, so a set or distinct() keeps just one of them.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Leaderboard) return false
        return leaderboardId == other.leaderboardId && userId == other.userId && rank == other.rank
    }

    override fun hashCode(): Int {
        // Hashes the same three fields as equals, starting from the Long hash of leaderboardId and
        // then adding userId and rank as raw ints. Equal entries therefore always hash alike.
        var result = leaderboardId.hashCode()
        result = 31 * result + userId
        result = 31 * result + rank
        return result
    }

    override fun toString(): String {
        // Prints only the three identity fields, so the metric and the names never appear in log
        // output.
        return (("Leaderboard(leaderboardId=" + leaderboardId + ", userId=" + userId + ", rank=" + rank)
                + ")")
    }
}
