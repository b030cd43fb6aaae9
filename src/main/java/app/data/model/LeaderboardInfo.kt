package app.data.model

import app.feed.model.Feed.DistanceFormat
import app.model2.Leaderboard
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson matches the annotated keys case-sensitively, so "leaderboardTypeID" and "placeID" must keep
 * their casing.
 */
public class LeaderboardInfo(
        @SerializedName("leaderboardTypeID") private var leaderboardTypeId: Long) : Serializable {

    @SerializedName("startIndexFrom1") private var startIndexFrom1: Int = 0
    @SerializedName("lastIndexFrom1") private var lastIndexFrom1: Int = 0
    @SerializedName("totalPages") private var totalPages: Int = 0
    /**
     * rank arrives as a String, unlike the Int ranking that LeaderboardQuery sends.
     */
    @SerializedName("rank") private var rank: String? = null
    @SerializedName("rowindex") private var rowIndex: Long = 0
    @SerializedName("leaderboardType") private var leaderboardType: Int = 0
    @SerializedName("unitId") private var unitId: Int = 0
    @SerializedName("metric") private var metric: Double = 0.0
    @SerializedName("metricFormat") private var metricFormat: String? = null
    @SerializedName("totalDistancesFormatUnit") private var totalDistancesFormatUnit: String? = null
    @SerializedName("totalDurationFormat") private var totalDurationFormat: String? = null
    @SerializedName("totalDurationFormatUnit") private var totalDurationFormatUnit: String? = null
    @SerializedName("sumMetricFormat") private var sumMetricFormat: String? = null
    @SerializedName("totalSwimmersFormat") private var totalSwimmersFormat: String? = null
    @SerializedName("sumMetricFormatUnit") private var sumMetricFormatUnit: String? = null
    @SerializedName("metricFormatUnit") private var metricFormatUnit: String? = null
    @SerializedName("avgMetricFormat") private var avgMetricFormat: String? = null
    @SerializedName("avgMetricFormatUnit") private var avgMetricFormatUnit: String? = null
    @SerializedName("challengetypeid") private var challengeTypeId: Int = 0
    @SerializedName("goaldistance") private var goalDistance: Double = 0.0
    @SerializedName("goaldistanceByUnit") private var goalDistanceByUnit: Double = 0.0
    @SerializedName("goaltime") private var goalTime: Double = 0.0
    @SerializedName("goalrace") private var goalRace: Double = 0.0
    @SerializedName("pageIndex") private var pageIndex: Int = 0
    @SerializedName("goalactivity") private var goalActivity: Double = 0.0
    @SerializedName("pageSize") private var pageSize: Int = 0
    @SerializedName("goalcompleted") private var goalCompleted: Double = 0.0
    @SerializedName("totalRows") private var totalRows: Int = 0
    @SerializedName("goalcompletedFormat") private var goalCompletedFormat: String? = null
    /**
     * Fields typed Any? hold whatever Gson builds from the JSON: maps, lists, strings, booleans,
     * or numbers as Double.
     */
    @SerializedName("timeStamp") private var timeStamp: Any? = null
    @SerializedName("distanceFormat") private var distanceFormat: DistanceFormat? = null
    @SerializedName("sumData") private var sumData: Double = 0.0
    @SerializedName("sumDataFormat") private var sumDataFormat: FormattedValue? = null
    @SerializedName("totalWorkouts") private var totalWorkouts: Int = 0
    @SerializedName("avgDataFormat") private var avgDataFormat: FormattedValue? = null
    @SerializedName("totalDistances") private var totalDistances: Double = 0.0
    @SerializedName("totalWorkoutsFormat") private var totalWorkoutsFormat: String? = null
    @SerializedName("totalDistancesFormat") private var totalDistancesFormat: String? = null
    @SerializedName("unitDistances") private var unitDistances: String? = null
    @SerializedName("totalSwimmers") private var totalSwimmers: Int = 0
    @SerializedName("userPosition") private var userPosition: Any? = null
    @SerializedName("avgMetric") private var avgMetric: Double = 0.0
    @SerializedName("userBestMetric") private var userBestMetric: Any? = null
    @SerializedName("unit") private var unit: String? = null
    @SerializedName("courseTypeUnit") private var courseTypeUnit: String? = null
    @SerializedName("placeID") private var placeId: Int = 0
    @SerializedName("courseTypeID") private var courseTypeId: Int = 0
    @SerializedName("userWorkoutId") private var userWorkoutId: Any? = null
    @SerializedName("userPositionFormat") private var userPositionFormat: String? = null
    @SerializedName("sumMetric") private var sumMetric: Double = 0.0
    @SerializedName("formatBestMetric") private var formatBestMetric: String? = null
    @SerializedName("formatAvgMetric") private var formatAvgMetric: String? = null
    @SerializedName("userBestMetricUnit") private var userBestMetricUnit: String? = null
    @SerializedName("userBestMetricFormat") private var userBestMetricFormat: String? = null
    /**
     * rankList stays null when the key is absent, so callers must handle null as well as an empty
     * list.
     */
    @SerializedName("rankList") private var rankList: List<Leaderboard>? = null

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

    /**
     * Replaces the whole list reference; other fields are set only by the constructor or by
     * parsing.
     */
    fun setRankList(rankList: List<Leaderboard>?) {
        this.rankList = rankList
    }

    /**
     * Equality and hash use leaderboardTypeId alone, so responses with different pages or rank
     * lists compare equal.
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

    override fun hashCode(): Int {
        return leaderboardTypeId.hashCode()
    }

    /**
     * Prints only the type id and leaves out the ranking data.
     */
    override fun toString(): String {
        return "LeaderboardInfo(" + "leaderboardTypeID=" + leaderboardTypeId + ")"
    }

    /**
     * An inner class: each instance holds a reference to its enclosing LeaderboardInfo, and Java
     * serialization writes that object along with it.
     */
    public inner class FormattedValue : Serializable {

        @SerializedName("formatValue") private var formatValue: String? = null
        @SerializedName("formatUnit") private var formatUnit: String? = null

        fun getFormatValue(): String? {
            return formatValue
        }
    }
}
