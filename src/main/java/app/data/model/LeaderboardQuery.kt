package app.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson writes fields under the annotated keys, so renaming a field leaves its key unchanged.
 */
public open class LeaderboardQuery: Serializable {

    /**
     * When both ages are 0 there is no age filter; either one non-zero counts as a filter.
     */
    @SerializedName("ageStart") private var ageStart = 0
    @SerializedName("ageEnd") private var ageEnd = 0
    @SerializedName("ranking") private var ranking: Int? = null
    @SerializedName("metric") private var metric: Double = 0.0
    @SerializedName("rowindex") private var rowIndex: Long? = null
    @SerializedName("runner") private var runner: Int?= null
    @SerializedName("loadingmore") private var loadingMore: String? = null
    @SerializedName("leaderboardType") private var leaderboardType = 1
    @SerializedName("page") private var page = 1
    @SerializedName("pageSize") private var pageSize = 200

    /**
     * ChallengeLeaderboardFilter counts any swimmer types other than exactly ["1"], or fewer than
     * two genders, as active filters.
     */
    @SerializedName("swimmerType") private var swimmerTypes: List<String> = listOf("1")
    @SerializedName("gender") private var genders:List<String> = listOf("M", "F")

    fun getAgeEnd(): Int {
        return ageEnd
    }

    fun getAgeStart(): Int {
        return ageStart
    }

    fun getGenders(): List<String> {
        return genders
    }

    fun getPage(): Int {
        return page
    }

    fun getPageSize(): Int {
        return pageSize
    }

    fun getSwimmerTypes(): List<String> {
        return swimmerTypes
    }

    fun setAgeEnd(ageEnd: Int) {
        this.ageEnd = ageEnd
    }
    fun setAgeStart(ageStart: Int) {
        this.ageStart = ageStart
    }

    fun setGenders(genders: List<String>) {
        this.genders = genders
    }

    fun setLeaderboardType(leaderboardType: Int) {
        this.leaderboardType = leaderboardType
    }

    fun setMetric(metric: Double) {
        this.metric = metric
    }

    fun setPage(page: Int) {
        this.page = page
    }

    fun setRanking(ranking: Int?) {
        this.ranking = ranking
    }

    fun setSwimmerTypes(swimmerTypes: List<String>) {
        this.swimmerTypes = swimmerTypes
    }

    /**
     * Overwrites page and the row position fields together; null arguments clear the stored
     * values.
     */
    open fun updateLoadingState(

        page: Int,
        ranking: Int?,
        metric: Double,
        rowIndex: Long?,
        loadingMoreState: String,
        runner: Int?
    ) {
        this.page = page
        this.ranking = ranking
        this.metric = metric
        this.runner = runner
        this.rowIndex = rowIndex
        this.loadingMore = loadingMoreState
    }

    companion object
}
