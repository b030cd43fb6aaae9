/*
 * Gson-mapped response model for one leaderboard. It holds paging counters, the caller's rank and
 * position, challenge goal values, summary totals with their display text and units, and the
 * ranked rows in rankList. Every field is a public JVM field through @JvmField. The get methods
 * return fields unchanged, and setRankList is the only setter method, though any caller can still
 * write fields directly. Identity rests on leaderboardTypeId alone, which equals, hashCode and
 * toString all use and nothing else.
 */
package app.data.model

import app.feed.model.Feed.DistanceFormat
import app.model2.Leaderboard
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The class has no no-argument constructor, so Gson creates it without running any initializer. A
 * key missing from the JSON leaves its field at the JVM default (0, 0.0 or null), which here
 * matches each declared initial value, leaderboardTypeId included.
 */
public class LeaderboardInfo(
        @SerializedName("leaderboardTypeID") @JvmField var leaderboardTypeId: Long) : Serializable {

    /**
     * These two bounds and the paging values below are kept as sent; nothing in this class checks
     * them against each other or against rankList.
     */
    @SerializedName("startIndexFrom1") @JvmField var startIndexFrom1: Int = 0
    @SerializedName("lastIndexFrom1") @JvmField var lastIndexFrom1: Int = 0
    @SerializedName("totalPages") @JvmField var totalPages: Int = 0
    /**
     * rank is kept as text, so callers that compare ranks must parse it first.
     */
    @SerializedName("rank") @JvmField var rank: String? = null
    /**
     * rowIndex and metric use the same JSON keys as LeaderboardQuery's rowIndex and metric, the
     * values that updateLoadingState writes into a query.
     */
    @SerializedName("rowindex") @JvmField var rowIndex: Long = 0
    @SerializedName("leaderboardType") @JvmField var leaderboardType: Int = 0
    @SerializedName("unitId") @JvmField var unitId: Int = 0
    @SerializedName("metric") @JvmField var metric: Double = 0.0
    /**
     * The String format fields are stored as sent. No field here is derived from another, so a
     * numeric value and its text form can disagree.
     */
    @SerializedName("metricFormat") @JvmField var metricFormat: String? = null
    @SerializedName("totalDistancesFormatUnit") @JvmField var totalDistancesFormatUnit: String? = null
    @SerializedName("totalDurationFormat") @JvmField var totalDurationFormat: String? = null
    @SerializedName("totalDurationFormatUnit") @JvmField var totalDurationFormatUnit: String? = null
    @SerializedName("sumMetricFormat") @JvmField var sumMetricFormat: String? = null
    @SerializedName("totalSwimmersFormat") @JvmField var totalSwimmersFormat: String? = null
    @SerializedName("sumMetricFormatUnit") @JvmField var sumMetricFormatUnit: String? = null
    @SerializedName("metricFormatUnit") @JvmField var metricFormatUnit: String? = null
    @SerializedName("avgMetricFormat") @JvmField var avgMetricFormat: String? = null
    @SerializedName("avgMetricFormatUnit") @JvmField var avgMetricFormatUnit: String? = null
    @SerializedName("challengetypeid") @JvmField var challengeTypeId: Int = 0
    /**
     * The goal values start at 0.0 and stay 0.0 when their keys are absent, so 0.0 cannot tell a
     * missing goal from a zero goal.
     */
    @SerializedName("goaldistance") @JvmField var goalDistance: Double = 0.0
    @SerializedName("goaldistanceByUnit") @JvmField var goalDistanceByUnit: Double = 0.0
    @SerializedName("goaltime") @JvmField var goalTime: Double = 0.0
    @SerializedName("goalrace") @JvmField var goalRace: Double = 0.0
    @SerializedName("pageIndex") @JvmField var pageIndex: Int = 0
    @SerializedName("goalactivity") @JvmField var goalActivity: Double = 0.0
    @SerializedName("pageSize") @JvmField var pageSize: Int = 0
    @SerializedName("goalcompleted") @JvmField var goalCompleted: Double = 0.0
    @SerializedName("totalRows") @JvmField var totalRows: Int = 0
    @SerializedName("goalcompletedFormat") @JvmField var goalCompletedFormat: String? = null
    /**
     * Typed Any?, so Gson keeps whatever JSON shape arrives: a number becomes a Double, an object
     * a map and an array a list.
     */
    @SerializedName("timeStamp") @JvmField var timeStamp: Any? = null
    @SerializedName("distanceFormat") @JvmField var distanceFormat: DistanceFormat? = null
    @SerializedName("sumData") @JvmField var sumData: Double = 0.0
    @SerializedName("sumDataFormat") @JvmField var sumDataFormat: FormattedValue? = null
    @SerializedName("totalWorkouts") @JvmField var totalWorkouts: Int = 0
    @SerializedName("avgDataFormat") @JvmField var avgDataFormat: FormattedValue? = null
    @SerializedName("totalDistances") @JvmField var totalDistances: Double = 0.0
    @SerializedName("totalWorkoutsFormat") @JvmField var totalWorkoutsFormat: String? = null
    @SerializedName("totalDistancesFormat") @JvmField var totalDistancesFormat: String? = null
    @SerializedName("unitDistances") @JvmField var unitDistances: String? = null
    @SerializedName("totalSwimmers") @JvmField var totalSwimmers: Int = 0
    /**
     * Also Any?, with the same Gson mapping as timeStamp; userPositionFormat and
     * userBestMetricFormat below carry text forms.
     */
    @SerializedName("userPosition") @JvmField var userPosition: Any? = null
    @SerializedName("avgMetric") @JvmField var avgMetric: Double = 0.0
    @SerializedName("userBestMetric") @JvmField var userBestMetric: Any? = null
    @SerializedName("unit") @JvmField var unit: String? = null
    @SerializedName("courseTypeUnit") @JvmField var courseTypeUnit: String? = null
    @SerializedName("placeID") @JvmField var placeId: Int = 0
    @SerializedName("courseTypeID") @JvmField var courseTypeId: Int = 0
    @SerializedName("userWorkoutId") @JvmField var userWorkoutId: Any? = null
    @SerializedName("userPositionFormat") @JvmField var userPositionFormat: String? = null
    @SerializedName("sumMetric") @JvmField var sumMetric: Double = 0.0
    @SerializedName("formatBestMetric") @JvmField var formatBestMetric: String? = null
    @SerializedName("formatAvgMetric") @JvmField var formatAvgMetric: String? = null
    @SerializedName("userBestMetricUnit") @JvmField var userBestMetricUnit: String? = null
    @SerializedName("userBestMetricFormat") @JvmField var userBestMetricFormat: String? = null
    @SerializedName("activityUnit") @JvmField var activityUnit: ActivityUnit? = null
    @SerializedName("unitActivity") @JvmField var unitActivity: String? = null
    /**
     * Ranked rows for this response; setRankList replaces the whole list reference rather than
     * merging rows.
     */
    @SerializedName("rankList") @JvmField var rankList: List<Leaderboard>? = null

    /**
     * Each getter below returns its field as is, with no formatting or null fallback, so callers
     * handle null themselves.
     */
    fun getAvgDataFormat(): FormattedValue? {
        return avgDataFormat
    }

    fun getAvgMetric(): Double {
        return avgMetric
    }

    fun getAvgMetricFormat(): String? {
        return avgMetricFormat
    }

    fun getChallengeTypeId(): Int {
        return challengeTypeId
    }

    fun getDistanceFormat(): DistanceFormat? {
        return distanceFormat
    }

    fun getFormatAvgMetric(): String? {
        return formatAvgMetric
    }

    fun getFormatBestMetric(): String? {
        return formatBestMetric
    }

    fun getMetric(): Double {
        return metric
    }

    fun getMetricFormat(): String? {
        return metricFormat
    }

    fun getRank(): String? {
        return rank
    }

    fun getRankList(): List<Leaderboard>? {
        return rankList
    }

    fun getRowIndex(): Long {
        return rowIndex
    }

    fun getSumDataFormat(): FormattedValue? {
        return sumDataFormat
    }

    fun getTotalDistances(): Double {
        return totalDistances
    }

    fun getTotalDistancesFormat(): String? {
        return totalDistancesFormat
    }

    fun getTotalDistancesFormatUnit(): String? {
        return totalDistancesFormatUnit
    }

    fun getTotalSwimmers(): Int {
        return totalSwimmers
    }

    fun getTotalSwimmersFormat(): String? {
        return totalSwimmersFormat
    }

    fun getUnitDistances(): String? {
        return unitDistances
    }

    fun getUserBestMetricFormat(): String? {
        return userBestMetricFormat
    }

    fun getUserBestMetricUnit(): String? {
        return userBestMetricUnit
    }

    fun getUserPositionFormat(): String? {
        return userPositionFormat
    }

    fun setRankList(rankList: List<Leaderboard>?) {
        this.rankList = rankList
    }

    /**
     * Example: two responses for the same leaderboard type but different pages or ranks compare
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null || other !is LeaderboardInfo) {
            return false
        }

        if (leaderboardTypeId != other.leaderboardTypeId) {
            return false
        }

        return true
    }

    /**
     * Long.hashCode folds the high and low 32 bits together, which stays consistent with the
     * equals check on the same field.
     */
    override fun hashCode(): Int {
        return leaderboardTypeId.hashCode()
    }

    override fun toString(): String {
        return "LeaderboardInfo(" + "leaderboardTypeID=" + leaderboardTypeId + ")"
    }

    /**
     * Declared inner, so each instance holds a reference to an enclosing LeaderboardInfo;
     * formatUnit has no getter and is read as a field.
     */
    public inner class FormattedValue : Serializable {

        @SerializedName("formatValue") @JvmField var formatValue: String? = null
        @SerializedName("formatUnit") @JvmField var formatUnit: String? = null

        fun getFormatValue(): String? {
            return formatValue
        }
    }

    /**
     * The unit an activity challenge counts in; label is its display text.
     */
    public class ActivityUnit : Serializable {

        /**
         * Nested but not inner, so unlike FormattedValue it carries no reference to a
         * LeaderboardInfo.
         */
        @SerializedName("label") @JvmField var label: String? = null
    }
}
