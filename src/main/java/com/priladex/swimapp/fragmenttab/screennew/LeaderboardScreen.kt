/*
 * Shows one paged leaderboard with its tabs, filter badge and header. onViewCreated reads the pool
 * and club ids, restores the filter saved as JSON or builds a default one, and wires the list. It
 * then requests page 1 along with the course list, the open-water record types and, for the global
 * pool board, a summary. Each page answer passes through parseResult into applyLeaderboard, which
 * replaces or appends rows, fills the header on page 1 and fires the one-shot loading listener.
 * The arguments bundle is shared state: the filter, the course list and the record types are
 * stored there for the fastest tab and the filter screen to read.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.club.data.Club
import app.data.model.DeviceConfig
import app.data.model.LeaderboardInfo
import app.data.model.LeaderboardTypeResponse
import app.data.model.RecordTypeInfo
import app.data.model.SearchParams
import app.ext.loadUrlThumbnail
import app.model.AnimationDirection
import app.model.WorkoutType
import app.model.response.ValueHolder
import app.model2.Leaderboard
import app.util.setVisibleOrGone
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.reflect.TypeToken
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment
import com.priladex.swimapp.fragmenttab.base.DebugLog
import com.priladex.swimapp.fragmenttab.screennew.adapter.LeaderBoardAdapter
import com.priladex.swimapp.fragmenttab.utils.LeaderBoardBinder
import com.priladex.swimapp.shared.utils.JsonUtils
import de.hdodenhof.circleimageview.CircleImageView
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Pool, club, global and open-water leaderboards. The arguments choose the board: KEY_POOLID (a
 * pool), KEY_CLUBID (a club, with KEY_CLUB_PROFILE_DATA and KEY_CLUB_NO_RESULT_MS), neither (the
 * global board). KEY_LEADERBOARDTYPE_ID and KEY_COURSETYPE preselect a distance and course, and
 * KEY_AUTO_SCROLL_TO_MY_POSITION scrolls to the user's own row once loaded. LeaderboardFilterScreen
 * writes its result back into these arguments (KEY_FILTER_RESULT_LEADERBOARD).
 */
class LeaderboardScreen : BaseTabFragment() {
    override fun getLayoutResId(): Int = R.layout.screen_leaderboard

    // Views, bound by LeaderboardScreen$$ViewBinder.
    @JvmField var leaderboardRecycler: RecyclerView? = null
    @JvmField var tvDistance: TextView? = null
    @JvmField var tvFastest: TextView? = null
    @JvmField var tvFilter: TextView? = null
    @JvmField var tvFilterCount: TextView? = null
    @JvmField var imgvFilter: ImageView? = null
    @JvmField var tvNoResults: TextView? = null
    @JvmField var topShadowView: View? = null
    @JvmField var lnLeaderboard1st: LinearLayout? = null
    @JvmField var appBarLayout: AppBarLayout? = null
    @JvmField var lnClubHeader: LinearLayout? = null
    @JvmField var tvNameClub: TextView? = null
    @JvmField var imgBannerClub: ImageView? = null
    @JvmField var imgAvatarClub: CircleImageView? = null
    @JvmField var imgUsmsClub: ImageView? = null
    @JvmField var tvEdit: TextView? = null
    @JvmField var tvJoin: TextView? = null
    @JvmField var tvSwimmers: TextView? = null
    @JvmField var tvSwimmersValue: TextView? = null
    @JvmField var tvDistanceValue: TextView? = null
    @JvmField var tvDistanceUnit: TextView? = null
    @JvmField var tvPositionValue: TextView? = null
    @JvmField var tvTotalValue: TextView? = null
    @JvmField var tvTotal: TextView? = null
    @JvmField var vContainer: View? = null

    // Resources, bound by the same binder.
    @JvmField var clMainUserLdb: Int = 0
    @JvmField var clOnboardingAction: Int = 0
    @JvmField var onboardingAction: Int = 0
    @JvmField var onboardingDescription: Int = 0
    @JvmField var clWhite: Int = 0
    @JvmField var strMessageNoItemLeaderboard: String = ""
    @JvmField var strMessageNoItemLeaderboardPool: String = ""
    @JvmField var strMessageNoLeaderboardFilter: String = ""
    @JvmField var strTitleRequestJoinClubSent: String = ""
    @JvmField var strMessageRequestJoinClubSent: String = ""
    @JvmField var strOk: String = ""
    @JvmField var strTitleRequestJoinClubPending: String = ""
    @JvmField var strMessageRequestJoinClubPending: String = ""
    @JvmField var strWithdrawRequest: String = ""

    /**
     * The current search parameters: every request sends them, the tabs and paging change them in
     * place, and saveFilter stores them as JSON.
     */
    private var filter: SearchParams? = null
    private var adapter: LeaderBoardAdapter? = null
    private var loadingListener: (() -> Unit)? = null
    /**
     * poolId and clubId come from the arguments, with 0 meaning not given. page is the last page
     * applied, hasMore turns false on an empty page, and loading is true from a page request until
     * its answer or failure.
     */
    private var poolId = 0
    private var clubId = 0
    private var page = 1
    private var hasMore = true
    private var loading = false

    /** Runs once, after the next leaderboard answer has been applied. */
    fun setLoadingListener(listener: () -> Unit) {
        loadingListener = listener
    }

    fun showProgress() {
        getCurrentActivity()?.showLoading()
    }

    fun hideProgress() {
        getCurrentActivity()?.hideLoading()
    }

    /**
     * 0 when there is no activity or no profile.
     */
    private fun getCurrentUserId(): Int = getCurrentActivity()?.userProfile?.userId ?: 0

    /**
     * leaderboardTypeCurrent is a text flag: "1" for the distance tab and "0" for fastest. With no
     * filter, the screen counts as being on the fastest tab.
     */
    private fun isDistanceMode(): Boolean = filter?.leaderboardTypeCurrent == "1"

    /**
     * The default filter uses pool swim, so open water only comes from a filter restored from
     * JSON.
     */
    private fun isOpenWater(): Boolean = filter?.sportSubtypeId == WorkoutType.OpenWaterSwim.subSportTypeId

    /** 0 on the distance tab, 1 on the fastest tab (LeaderBoardBinder's timeTab). */
    private fun getTimeTab(): Int = if (isDistanceMode()) 0 else 1

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments are replaced by a new bundle set on the fragment, because the filter,
        // the courses and the record types are later written into it.
        val args = arguments ?: Bundle().also { arguments = it }
        poolId = args.getInt("KEY_POOLID", 0)
        clubId = args.getInt("KEY_CLUBID", 0)

        // A saved filter, from saveFilter or the filter screen, takes priority; the KEY_ arguments
        // only seed the default filter.
        val filterJson = args.getString("KEY_FILTER_RESULT_LEADERBOARD")
        filter = if (filterJson.isNullOrEmpty()) createDefaultFilter(args)
        else JsonUtils.fromJsonWithDates<Any>(SearchParams::class.java, filterJson) as SearchParams?

        adapter = LeaderBoardAdapter(getCurrentUserId(), SwimmerProfileOpener, ::openSwimDetails)
        leaderboardRecycler?.layoutManager = LinearLayoutManager(context)
        leaderboardRecycler?.adapter = adapter
        leaderboardRecycler?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val manager = recyclerView.layoutManager as LinearLayoutManager
                // The next page is asked for when the last row comes into view.
                if (!loading && hasMore &&
                    manager.findLastVisibleItemPosition() >= (adapter?.itemCount ?: 0) - 1
                ) {
                    // Example: after page 1 with 20 rows, showing row index 19 requests page 2.
                    // The loading flag blocks repeats while that request is in flight.
                    loadLeaderboard(page + 1)
                }
            }
        })

        tvDistance?.setOnClickListener { selectTab(true) }
        tvFastest?.setOnClickListener { selectTab(false) }
        bindClubHeader(args)
        updateTabs()
        updateFilterCount()
        // Record types are fetched only for open water, and courses only when no list is already
        // stored, so a stored list is reused.
        if (isOpenWater()) loadRecordTypes()
        if (!args.containsKey("KEY_LEADERBOARD_TYPE")) loadCourses()
        // Page 1 replaces the list and fills the header and the empty message.
        loadLeaderboard(1)
    }

    private fun createDefaultFilter(args: Bundle): SearchParams {
        val params = SearchParams(getCurrentUserId())
        // The distance board (leaderboard type 1) is shown unless a fastest type is asked for.
        params.leaderboardTypeCurrent = "1"
        // Non-positive ids leave placeId and clubId unset, which sends the request to the global
        // board in loadLeaderboard.
        if (poolId > 0) params.placeId = poolId
        if (clubId > 0) params.clubId = clubId
        if (args.containsKey("KEY_LEADERBOARDTYPE_ID")) {
            params.leaderboardType = args.getInt("KEY_LEADERBOARDTYPE_ID")
            params.defaultLeaderboardType = params.leaderboardType
            // Example: KEY_LEADERBOARDTYPE_ID 5 gives leaderboardType 5 on the fastest tab; a
            // value of 1 keeps the distance tab.
            if (params.leaderboardType != 1) params.leaderboardTypeCurrent = "0"
        }
        if (args.containsKey("KEY_COURSETYPE")) {
            params.courseType = args.getInt("KEY_COURSETYPE").toString()
            params.defaultCourseType = params.courseType
        }
        // The default filter always starts as pool swim.
        params.sportSubtypeId = WorkoutType.PoolSwim.subSportTypeId
        return params
    }

    private fun bindClubHeader(args: Bundle) {
        // The club arrives wrapped in a ValueHolder; a missing holder or value hides the header.
        // The edit, join and imgUsmsClub views are always hidden here.
        @Suppress("UNCHECKED_CAST")
        val club = (args.getSerializable("KEY_CLUB_PROFILE_DATA") as ValueHolder<Club>?)?.value
        lnClubHeader?.setVisibleOrGone(club != null)
        tvEdit?.setVisibleOrGone(false)
        tvJoin?.setVisibleOrGone(false)
        imgUsmsClub?.setVisibleOrGone(false)
        if (club == null) return
        tvNameClub?.text = club.name
        // The banner and the avatar load the same image url, each passing the pool swim drawable.
        imgBannerClub?.loadUrlThumbnail(club.imageUrl, R.drawable.ic_workout_pool_swim)
        imgAvatarClub?.loadUrlThumbnail(club.imageUrl, R.drawable.ic_workout_pool_swim)
    }

    private fun selectTab(distance: Boolean) {
        // Switching is refused while a page request is in flight, so that answer is never applied
        // under the other tab's mode.
        if (distance == isDistanceMode() || loading) return
        val params = filter ?: return
        params.leaderboardTypeCurrent = if (distance) "1" else "0"
        // The distance board has no course or distance choice: it is leaderboard type 1.
        params.leaderboardType = if (distance) 1 else findFastestType(params)
        // The filter is saved before reloading, so the filter screen reads the new tab from the
        // arguments.
        saveFilter()
        updateTabs()
        loadLeaderboard(1)
    }

    /**
     * The fastest board needs a distance type: the default one if it is not the distance board,
     * else the first type of the first course of the loaded course list.
     */
    private fun findFastestType(params: SearchParams): Int {
        // Example: a default type of 3 is returned as it is. A default of 1, or none, falls
        // through to the course list stored by loadCourses. With no list and no types the result
        // is 1, which requests type 1 under the fastest tab.
        val default = params.defaultLeaderboardType
        if (default != null && default != 1) return default
        val config = arguments?.getSerializable("KEY_LEADERBOARD_TYPE") as DeviceConfig?
        val course = config?.extendProps?.placeCourses?.firstOrNull()
        // The first course's first type is preferred. nonStandardLeaderboardTypes is used when
        // there is no course or the course lists no types; if a course exists, its fields are set
        // either way.
        val type = course?.leaderboardTypeExists?.firstOrNull()
            ?: config?.extendProps?.nonStandardLeaderboardTypes?.firstOrNull()?.leaderboardTypeId
            ?: return 1
        if (course != null) {
            params.courseType = course.courseTypeId.toString()
            params.courseText = course.courseNameFormat
            if (params.defaultCourseType == null) params.defaultCourseType = params.courseType
        }
        // The found type becomes the default, so the next switch to the fastest tab returns it at
        // once.
        params.defaultLeaderboardType = type
        return type
    }

    private fun updateTabs() {
        val distance = isDistanceMode()
        tvDistance?.setTextColor(if (distance) clOnboardingAction else onboardingDescription)
        tvFastest?.setTextColor(if (distance) onboardingDescription else clOnboardingAction)
    }

    private fun updateFilterCount() {
        // With no filter the count is 0 and the badge is hidden; the open-water flag is passed
        // because the count depends on it.
        val count = filter?.countActiveFilters(isOpenWater()) ?: 0
        tvFilterCount?.text = count.toString()
        tvFilterCount?.setVisibleOrGone(count > 0)
        tvFilter?.setTextColor(if (count > 0) clOnboardingAction else onboardingDescription)
    }

    private fun saveFilter() {
        // Stores the filter in the JSON form that onViewCreated reads back.
        arguments?.putString("KEY_FILTER_RESULT_LEADERBOARD", JsonUtils.toJsonString(filter))
    }

    /** Opens the filter screen, which writes its result back into this screen's arguments. */
    fun onFilterClick() {
        saveFilter()
        val screen = LeaderboardFilterScreen()
        val bundle = Bundle()
        // The filter screen gets the pool id, otherwise the club id; the value is 0 when neither
        // was given.
        bundle.putInt("KEY_FILTER_LEADERBOARD_PLACEID", if (poolId > 0) poolId else clubId)
        screen.arguments = bundle
        screen.childFragment = this
        getCurrentActivity()?.pushFragment(screen, AnimationDirection.PREVIOUS)
    }

    /** Scrolls to the user's own row. */
    fun onPositionLayoutClick() {
        // Rows are matched by user id; -1 (no match, or no adapter) leaves the scroll as it is.
        // The app bar is collapsed before the list scrolls.
        val index = adapter?.getLeaderBoardList()?.indexOfFirst { it.getUserId() == getCurrentUserId() } ?: -1
        if (index >= 0) {
            appBarLayout?.setExpanded(false)
            leaderboardRecycler?.smoothScrollToPosition(index)
        }
    }

    private fun openSwimDetails(leaderBoard: Leaderboard) {
        // A row with no span id opens with span 0.
        val spanId = leaderBoard.getSpanId() ?: 0
        val screen = SwimDetailScreen.newInstance(false, leaderBoard.getWorkoutId(), spanId.toLong(), 1)
        getCurrentActivity()?.pushFragment(screen, AnimationDirection.PREVIOUS)
    }

    // ============================
    //  Requests
    // ============================

    private fun api() = getCurrentActivity()?.getSwimApplication()?.takeIf { it.canSendRequests() }?.swimApi

    /**
     * If there is no usable API (no activity, no application, or canSendRequests false) or no
     * filter, nothing changes: loading stays false and no spinner is shown.
     */
    private fun loadLeaderboard(pageIndex: Int) {
        val api = api() ?: return
        val params = filter ?: return
        // The page number is written into the shared filter before sending; pages after 1 also
        // pass "1" as the fifth argument.
        params.applyPageResult(listOf(pageIndex.toString()), null, 0.0, null, if (pageIndex > 1) "1" else null, null)
        loading = true
        showProgress()
        // The order of these checks matters: open water first (club search or general search),
        // then club, then pool, then global. Example: clubId 0 and a filter placeId of 12 go to
        // getLeaderboardByCourse.
        val call: Call<String> = when {
            isOpenWater() && (clubId > 0 || (params.clubId ?: 0) > 0) -> api.getSearchLeaderBoardClub(params)
            isOpenWater() -> api.getSearchLeaderBoard(params)
            clubId > 0 || (params.clubId ?: 0) > 0 -> api.getClubLeaderboardByCourse(params)
            poolId > 0 || (params.placeId ?: 0) > 0 -> api.getLeaderboardByCourse(params)
            else -> api.getGlobalLeaderboardByCourse(params)
        }
        call.enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                // The flag and the spinner are reset before the view check, so a late answer after
                // the view is gone still clears them.
                loading = false
                hideProgress()
                if (view == null) return
                try {
                    // A parse failure is treated as an empty page, which also ends paging.
                    applyLeaderboard(parseResult(response.body()), pageIndex)
                } catch (e: Exception) {
                    DebugLog.error("LeaderboardScreen load error: " + e.message)
                    applyLeaderboard(null, pageIndex)
                }
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
                loading = false
                hideProgress()
                DebugLog.error("LeaderboardScreen load failure: " + t.message)
                if (view != null) applyLeaderboard(null, pageIndex)
            }
        })
        // On the global pool board the summary is requested alongside page 1; whichever answer
        // arrives last sets the header values.
        if (poolId == 0 && clubId == 0 && pageIndex == 1 && !isOpenWater()) loadGlobalSummary(params)
    }

    /** The body is {statusCode, result}; any other status gives null. */
    private fun parseResult(body: String?): String? {
        // Example: {"statusCode":200,"result":...} yields the result; a missing statusCode reads
        // as 0 and gives null. optString turns an object or array result into its JSON text, and
        // malformed JSON throws, which the callers catch.
        if (body.isNullOrEmpty()) return null
        val json = JSONObject(body)
        if (json.optInt("statusCode") != 200) return null
        return json.optString("result", "")
    }

    private fun applyLeaderboard(result: String?, pageIndex: Int) {
        // Only the first info entry is used; a null or empty result gives no rows.
        val response = if (result.isNullOrEmpty()) null
        else JsonUtils.fromJsonWithDates<Any>(LeaderboardTypeResponse::class.java, result) as LeaderboardTypeResponse?
        val info: LeaderboardInfo? = response?.info?.firstOrNull()
        val rows = info?.getRankList() ?: emptyList()
        // page records the index just applied, so the scroll listener asks for the page after it.
        page = pageIndex
        // An empty page ends the paging.
        hasMore = rows.isNotEmpty()
        // Page 1 replaces the rows and later pages append them, each passing the current tab
        // index.
        if (pageIndex == 1) adapter?.replaceLeaderBoard(rows, getTimeTab())
        else adapter?.appendLeaderBoard(rows, getTimeTab())
        adapter?.notifyDataSetChanged()

        if (pageIndex == 1) {
            bindFirstPlace(rows.firstOrNull())
            if (info != null) bindSummary(info)
            val empty = rows.isEmpty()
            tvNoResults?.setVisibleOrGone(empty)
            // Priority of the empty message: any active filter first, then the club's own message
            // (or the generic one), then the pool message, then the generic one.
            tvNoResults?.text = when {
                (filter?.countActiveFilters(isOpenWater()) ?: 0) > 0 -> strMessageNoLeaderboardFilter
                clubId > 0 -> arguments?.getString("KEY_CLUB_NO_RESULT_MS") ?: strMessageNoItemLeaderboard
                poolId > 0 -> strMessageNoItemLeaderboardPool
                else -> strMessageNoItemLeaderboard
            }
            // The flag is removed once used, so later page-1 reloads after a tab switch do not
            // scroll again.
            if (arguments?.getBoolean("KEY_AUTO_SCROLL_TO_MY_POSITION") == true) {
                arguments?.remove("KEY_AUTO_SCROLL_TO_MY_POSITION")
                onPositionLayoutClick()
            }
        }
        updateFilterCount()
        // The listener is cleared before it runs, so it fires only once even if it starts another
        // load.
        loadingListener?.let {
            loadingListener = null
            it.invoke()
        }
    }

    private fun bindFirstPlace(first: Leaderboard?) {
        val container = lnLeaderboard1st ?: return
        // The first-place card shows only when the top row's formatted rank is exactly "1st"; with
        // no rows, or any other rank, it is hidden.
        val show = first != null && first.getRankFormat() == "1st"
        container.setVisibleOrGone(show)
        if (show) {
            LeaderBoardBinder.bindFirstPlace(
                container, first!!, first.getUserId() == getCurrentUserId(), getTimeTab(),
                SwimmerProfileOpener, ::openSwimDetails
            )
        }
    }

    private fun bindSummary(info: LeaderboardInfo) {
        // Each field prefers the server's formatted text and falls back to a raw value, a dash or
        // empty text.
        tvSwimmersValue?.text = info.getTotalSwimmersFormat() ?: info.getTotalSwimmers().toString()
        tvDistanceValue?.text = info.getTotalDistancesFormat() ?: ""
        tvDistanceUnit?.text = info.getTotalDistancesFormatUnit() ?: info.getUnitDistances() ?: ""
        tvPositionValue?.text = info.getUserPositionFormat() ?: "-"
        // The distance tab shows the board's metric; the fastest tab shows the user's best,
        // otherwise the board's best.
        tvTotalValue?.text = if (isDistanceMode()) info.getMetricFormat() ?: ""
        else info.getUserBestMetricFormat() ?: info.getFormatBestMetric() ?: ""
    }

    private fun loadGlobalSummary(params: SearchParams) {
        val api = api() ?: return
        api.getGlobalLeaderboardSummary(params).enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                try {
                    val result = parseResult(response.body())
                    // Answers that arrive after the view is gone are dropped.
                    if (result.isNullOrEmpty() || view == null) return
                    val info = JsonUtils.fromJsonWithDates<Any>(LeaderboardInfo::class.java, result) as LeaderboardInfo?
                    if (info != null) bindSummary(info)
                } catch (e: Exception) {
                    DebugLog.error("LeaderboardScreen summary error: " + e.message)
                }
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
                DebugLog.error("LeaderboardScreen summary failure: " + t.message)
            }
        })
    }

    /**
     * Keeps the course list of the pool, the club or (with an empty pool id) every place in the
     * arguments, where the filter screen and the fastest tab read it.
     */
    private fun loadCourses() {
        val api = api() ?: return
        val call = if (clubId > 0) api.getClubCourseList(clubId)
        else api.getCourseList(if (poolId > 0) poolId.toString() else "")
        call.enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                try {
                    val result = parseResult(response.body())
                    if (result.isNullOrEmpty()) return
                    val config = JsonUtils.fromJsonWithDates<Any>(DeviceConfig::class.java, result) as DeviceConfig?
                    if (config != null) arguments?.putSerializable("KEY_LEADERBOARD_TYPE", config)
                } catch (e: Exception) {
                    DebugLog.error("LeaderboardScreen courses error: " + e.message)
                }
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
                DebugLog.error("LeaderboardScreen courses failure: " + t.message)
            }
        })
    }

    /** Keeps the open-water record types in the arguments, where the filter screen reads them. */
    private fun loadRecordTypes() {
        val api = api() ?: return
        api.getRecordType().enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                try {
                    val result = parseResult(response.body())
                    if (result.isNullOrEmpty()) return
                    // The TypeToken keeps the element type ArrayList<RecordTypeInfo>, which type
                    // erasure would otherwise lose.
                    val type = object : TypeToken<ArrayList<RecordTypeInfo>>() {}.type
                    val list: ArrayList<RecordTypeInfo> = JsonUtils.fromJsonList(type, result)
                    arguments?.putSerializable("KEY_RECORD_TYPE_LEADERBOARD", list)
                } catch (e: Exception) {
                    DebugLog.error("LeaderboardScreen record types error: " + e.message)
                }
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
                DebugLog.error("LeaderboardScreen record types failure: " + t.message)
            }
        })
    }
}
