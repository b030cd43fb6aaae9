/*
 * Base leaderboard request, serialized by Gson and Serializable, holding age bounds, gender and
 * swimmer-type lists, and paging state. updateLoadingState overwrites the six paging fields in one
 * call. The defaults are page 1, 200 rows, leaderboardType 1, both genders and swimmer type "1".
 */
package app.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

public open class LeaderboardQuery: Serializable {

    @SerializedName("ageStart") var ageStart = 0
    @SerializedName("ageEnd") var ageEnd = 0
    @SerializedName("ranking") var ranking: Int? = null
    @SerializedName("metric") var metric: Double = 0.0
    @SerializedName("rowindex") private var rowIndex: Long? = null
    @SerializedName("runner") private var runner: Int?= null
    @SerializedName("loadingmore") private var loadingMore: String? = null
    @SerializedName("leaderboardType") var leaderboardType = 1
    @SerializedName("page") var page = 1
    @SerializedName("pageSize") var pageSize = 200

    /**
     * ChallengeLeaderboardFilter counts anything other than ["1"] here, or fewer than two genders
     * below, as an active filter.
     */
    @SerializedName("swimmerType") var swimmerTypes: List<String> = listOf("1")
    @SerializedName("gender") var genders:List<String> = listOf("M", "F")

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
