/*
 * Shows one swimmer's profile screen: header details and follow counts, workout totals for the
 * chosen filter, a paged feed of their activities and a horizontal list of completed challenges.
 * onViewCreated restores the filter first, then loadProfile either fetches the account or rebinds
 * a cached one, and finishProfileLoad hands over to restoreActivityFeed, which replays a cached
 * page list or requests page one. State outlives the view by being written into the fragment
 * arguments in onDestroyView; the restore methods read it back and then remove each key. Follow,
 * block and report actions call the API and update the header in place.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.Bind
import butterknife.BindColor
import butterknife.BindDimen
import butterknife.BindString
import butterknife.OnClick
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.adapter.ChallengeClickAdapter
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment
import com.priladex.swimapp.fragmenttab.base.DebugLog
import com.priladex.swimapp.fragmenttab.base.FeedListFragment
import com.priladex.swimapp.fragmenttab.base.filter.BaseFeedFilterFragment
import com.priladex.swimapp.fragmenttab.customviews.CustomToolbar
import com.priladex.swimapp.fragmenttab.customviews.StartLinearLayoutManager
import com.priladex.swimapp.fragmenttab.customviews.SwimmerProfilerFilterHeader
import com.priladex.swimapp.fragmenttab.screennew.adapter.ActivityFeedAdapter
import com.priladex.swimapp.fragmenttab.utils.DateUtils
import com.priladex.swimapp.fragmenttab.utils.SwimUtils
import com.priladex.swimapp.shared.utils.IsoDateUtils
import com.priladex.swimapp.shared.utils.JsonUtils
import app.dialog.DialogHelper
import app.ext.loadSignedUrlWithCallback
import app.ext.setUserName
import app.data.model.FollowStats
import app.data.model.MemberProfile
import app.data.model.UserAccount
import app.model.response.ValueHolder
import app.feed.model.Feed
import app.model.ActivityFilter
import app.model.AnimationDirection
import app.model.BlockState
import app.api.SwimApplication
import app.model2.Challenge
import app.api.dto.BaseResponse
import app.util.isVisible
import app.util.setVisibleOrGone
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Locale
import java.util.TimeZone

/**
 * Tab screen built on FeedListFragment. The arguments Bundle is also its store for filter choices,
 * cached lists and one-shot flags such as KEY_DATA_INPUT, UPDATE_FILTER, KEY_DELETE_SWIM_PROFILE
 * and challenge-id, so the key names used here must match whatever writes them.
 */
@Suppress("SpellCheckingInspection")
class SwimmerProfileFragment : FeedListFragment() {

    override fun getLayoutResId(): Int = R.layout.fragment_swimmer_profile

    /**
     * Filter bar inside the scrolling content. fkingFilterHeader is a second copy bound to the
     * pinned bar, and applyFilterText and applyFilterColor update both so that they show the same
     * state.
     */
    private lateinit var filterHeader: SwimmerProfilerFilterHeader
    private lateinit var fkingFilterHeader: SwimmerProfilerFilterHeader
    private lateinit var toolbar: CustomToolbar
    lateinit var activityFeedAdapter: ActivityFeedAdapter
    private lateinit var completedChallengesAdapter: ChallengeClickAdapter

    /**
     * Filter state. The indexes and ids treat 0, or the first ActivityFilter entry, as "no
     * filter". hasActiveFilter compares against exactly these starting values, and the request
     * builders send null for any value that is not positive.
     */
    private var dateRangeIndex = 0

    private var sortOrderIndex = 0

    private var courseTypeId = 0

    private var sportTypeId = ActivityFilter.values()[0].sportTypeId

    private var subSportTypeId = ActivityFilter.values()[0].subSportTypeId

    /**
     * Lower date bound in milliseconds. It starts at the filter screen's default rather than 0, so
     * the first profile request is already bounded. A toDateMillis of 0 means no upper bound and
     * is sent as null.
     */
    private var fromDateMillis = BaseFeedFilterFragment.getDefaultFromDate()

    private var toDateMillis = 0L

    /**
     * Id of the swimmer shown. It is set in onCreate and used for the profile, feed, challenge and
     * block requests, and it stays 0 when neither argument is present.
     */
    private var userId = 0

    /**
     * 1-based page of the activity feed. onScrollChanged increments it before each next-page
     * request, and restoreActivityFeed sets it back from the saved arguments.
     */
    var pageIndex = 1

    /**
     * Gate for infinite scroll. It is set from the size of a restored page list and cleared when
     * KEY_DELETE_SWIM_PROFILE resets paging.
     */
    var canLoadMore = false

    /**
     * Raised by loadActivityPage while a page request is pending. Both loadActivityPage and
     * onScrollChanged check it, so a second request for the same scroll position is not sent.
     */
    var loadingNextPage = false

    private var isFollowing = false

    /**
     * Account bound by bindSwimmer. It is null until a profile is bound, and finishProfileLoad
     * uses that to decide between hiding the placeholders and loading the feed.
     */
    private var swimmer: UserAccount? = null

    /**
     * Set only when the fragment was built from a MemberProfile. requestFollow updates its
     * accepted state after a follow change.
     */
    private var memberProfile: MemberProfile? = null

    /**
     * Runs at the end of every appendActivityFeeds call. loadCompletedChallenges sets it when the
     * challenges arrive before any feed item, so the scroll to a requested challenge waits until
     * the feed is in place.
     */
    private var onDataLoaded: (() -> Unit)? = null

    /**
     * Passed to both filter headers. It copies the current filter into the arguments under the
     * same keys that onRefresh reads back when UPDATE_FILTER is set. It then opens the filter
     * screen with this fragment as both its tab controller and its child fragment.
     */
    private val onFilterOpen = {
        if (arguments != null) {
            arguments!!.putInt("user-id", userId)
            arguments!!.putInt("sort-type", sortOrderIndex)
            arguments!!.putInt("range-time", dateRangeIndex)
            arguments!!.putInt("course-type", courseTypeId)
            arguments!!.putLong("from-date", fromDateMillis)
            arguments!!.putLong("to-date", toDateMillis)
            arguments!!.putInt("sport-type", sportTypeId)
            arguments!!.putInt("sub-sport-type", subSportTypeId)
            arguments!!.putString("filter-activity-type", filterHeader.activityType)
        }
        val filterFragment = SwimmerProfileFeedFilterFragment()
        filterFragment.tabController = this
        filterFragment.childFragment = this
        BaseTabFragment.fetchActivity().navigateTo(filterFragment, null)
    }

    private val onChallengeSelected = { challenge: Challenge -> openChallenge(challenge) }

    @Bind(R.id.activityRecyclerView)
    lateinit var activityRecyclerView: RecyclerView

    /**
     * Pixel size used to override the preloaded avatar bitmaps in appendActivityFeeds.
     */
    @JvmField
    @BindDimen(R.dimen.activity_feed_image_size)
    var avatarImageSize = 0

    /**
     * Filter text colours: cloudyBlueColor when hasActiveFilter is false, darkGreyBlueColor when
     * it is true.
     */
    @JvmField
    @BindColor(R.color.cloudy_blue)
    var cloudyBlueColor = 0

    @Bind(R.id.completedChallengesLayout)
    lateinit var completedChallengesLayout: LinearLayout

    @Bind(R.id.completedChallengesRecyclerView)
    lateinit var completedChallengesRecyclerView: RecyclerView

    @JvmField
    @BindColor(R.color.dark_grey_blue)
    var darkGreyBlueColor = 0

    @Bind(R.id.drillPaceLayout)
    lateinit var drillPaceLayout: LinearLayout

    @Bind(R.id.filterLayout)
    lateinit var filterLayout: RelativeLayout

    /**
     * Pinned copy of the filter bar. onScrollChanged shows it once the scroll offset reaches the
     * height of the summary block.
     */
    @Bind(R.id.fkingFilterLayout)
    lateinit var fkingFilterLayout: RelativeLayout

    @Bind(R.id.imgAvatar)
    lateinit var imgAvatar: ImageView

    @Bind(R.id.nestedScrollView)
    lateinit var nestedScrollView: NestedScrollView

    @Bind(R.id.paceLayout)
    lateinit var paceLayout: LinearLayout

    @Bind(R.id.shadowView)
    lateinit var shadowView: View

    @Bind(R.id.summaryLayout)
    lateinit var summaryLayout: LinearLayout

    @Bind(R.id.totalActivitiesLayout)
    lateinit var totalActivitiesLayout: LinearLayout

    @Bind(R.id.totalDistanceLayout)
    lateinit var totalDistanceLayout: LinearLayout

    @Bind(R.id.totalTimeLayout)
    lateinit var totalTimeLayout: LinearLayout

    @Bind(R.id.tvDistanceUnit)
    lateinit var tvDistanceUnit: TextView

    @Bind(R.id.tvDrillPace)
    lateinit var tvDrillPace: TextView

    @Bind(R.id.tvFollow)
    lateinit var tvFollow: TextView

    @Bind(R.id.tv_followers)
    lateinit var tvFollowers: TextView

    @Bind(R.id.tv_followings)
    lateinit var tvFollowings: TextView

    @Bind(R.id.tvLeaderboard)
    lateinit var tvLeaderboard: TextView

    @Bind(R.id.tvLocation)
    lateinit var tvLocation: TextView

    @Bind(R.id.tvName)
    lateinit var tvName: TextView

    @Bind(R.id.tvNoMoreItem)
    lateinit var tvNoMoreItem: TextView

    @Bind(R.id.tvPace)
    lateinit var tvPace: TextView

    @Bind(R.id.tvPoolName)
    lateinit var tvPoolName: TextView

    @Bind(R.id.tvShortName)
    lateinit var tvShortName: TextView

    @Bind(R.id.tvTotalActivities)
    lateinit var tvTotalActivities: TextView

    @Bind(R.id.tvTotalDistance)
    lateinit var tvTotalDistance: TextView

    @Bind(R.id.tvTotalTime)
    lateinit var tvTotalTime: TextView

    @Bind(R.id.tvTotalTimeLabel)
    lateinit var tvTotalTimeLabel: TextView

    @Bind(R.id.vMarginTop)
    lateinit var vMarginTop: View

    /**
     * Prefix for the distance unit label in bindSwimmer, joined to the unit by a single space.
     */
    @JvmField
    @BindString(R.string.total)
    var totalStr = ""

    @JvmField
    @BindString(R.string.unfollow)
    var unFollowStr = ""

    @JvmField
    @BindString(R.string.follow)
    var followStr = ""

    /**
     * Resolves userId from whichever newInstance overload built the fragment. A serialized
     * MemberProfile under swimmer-profile takes precedence; otherwise the int under user-id is
     * used, with 0 as the fallback.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            if (arguments!!.containsKey("swimmer-profile")) {
                memberProfile = arguments!!.getSerializable("swimmer-profile") as MemberProfile
                if (memberProfile != null) {
                    userId = memberProfile!!.userId.toInt()
                }
            } else {
                userId = arguments!!.getInt("user-id", 0)
            }
        }
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        // When there is no created activity, none of the headers, adapters or listeners are set
        // up. This is why onDestroyView checks that activityFeedAdapter is initialized before
        // touching it.
        val activity = BaseTabFragment.createdActivity ?: return
        setStatusBarTransparent(true)
        toolbar = CustomToolbar(root)
        toolbar.setTitle(R.string.swimmer_profile)
        toolbar.setLeftIcon(R.drawable.ic_toolbar_back) { onBackClick(it) }
        // Shimmer placeholders cover the name, location, pool, leaderboard and avatar views until
        // finishProfileLoad, restoreActivityFeed or a failed request hides them.
        activity.showShimmer(
            listOf<Int>(R.layout.shimmer_swimmer_profile),
            listOf(R.id.tvName, R.id.tvLocation, R.id.tvPoolName, R.id.tvLeaderboard),
            listOf(R.id.imgAvatar),
            false,
            false
        )
        filterHeader = SwimmerProfilerFilterHeader(activity, filterLayout, onFilterOpen)
        fkingFilterHeader = SwimmerProfilerFilterHeader(activity, fkingFilterLayout, onFilterOpen)
        // The headers must exist before their colour is set. At this point the filter fields still
        // hold their initial values; restoreFilterFromArguments applies the colour again once the
        // saved values are in.
        applyFilterColor(if (hasActiveFilter()) darkGreyBlueColor else cloudyBlueColor)
        setupActivityFeed()
        setupCompletedChallenges()
        setupScrollListener()
        // Order matters here. Filters are restored before loadProfile so that the profile and feed
        // requests use them, and both adapters must already exist before the cached lists are
        // replayed into them.
        restoreFilterFromArguments()
        loadProfile()
        loadCompletedChallenges()
    }

    override fun onDestroyView() {
        // Saves everything needed to rebuild the screen without network calls: feed items, paging,
        // filters, scroll offset, the bound account, and the challenge list with both list
        // positions. The restore methods remove each key once they use it.
        if (arguments != null && ::activityFeedAdapter.isInitialized) {
            val layoutManager = activityRecyclerView.layoutManager
            layoutManager?.let { arguments!!.putParcelable("list-state", it.onSaveInstanceState()) }
            val value = ValueHolder<List<Feed>>()
            value.value = activityFeedAdapter.getItems() as List<Feed>
            arguments!!.putSerializable("activity-data", value)
            arguments!!.putInt("page-index", pageIndex)
            arguments!!.putInt("sort-type", sortOrderIndex)
            arguments!!.putInt("range-time", dateRangeIndex)
            arguments!!.putInt("course-type", courseTypeId)
            arguments!!.putLong("from-date", fromDateMillis)
            arguments!!.putLong("to-date", toDateMillis)
            arguments!!.putInt("sport-type", sportTypeId)
            arguments!!.putInt("sub-sport-type", subSportTypeId)
            arguments!!.putString("filter-activity-type", filterHeader.activityType)
            arguments!!.putInt("scroll-offset", nestedScrollView.scrollY)
            // swimmer may be null here; loadProfile reuses this entry only when it is non-null.
            arguments!!.putSerializable("swimmer-profile-data", swimmer)
            val value2 = ValueHolder<List<Challenge>>()
            value2.value = completedChallengesAdapter.getChallenges()
            arguments!!.putSerializable("completed-challenge-list", value2)
            completedChallengesRecyclerView.layoutManager?.let {
                arguments!!.putParcelable(
                    "completed-challenge-list-state",
                    it.onSaveInstanceState()
                )
            }
        }
        // Clears the placeholders in case loading was still in progress when the view goes away.
        BaseTabFragment.createdActivity?.hideShimmer()
        super.onDestroyView()
    }

    /**
     * Handles two kinds of return to this screen. Without KEY_DATA_INPUT it acts only when
     * UPDATE_FILTER is true, taking the new filter from the arguments. With KEY_DATA_INPUT it
     * posts that text as a comment on selectedFeed.
     */
    override fun onRefresh() {
        if (arguments != null && !arguments!!.containsKey("KEY_DATA_INPUT")) {
            if (arguments!!.getBoolean("UPDATE_FILTER")) {
                dateRangeIndex = arguments!!.getInt("range-time")
                sortOrderIndex = arguments!!.getInt("sort-type")
                courseTypeId = arguments!!.getInt("course-type")
                fromDateMillis = arguments!!.getLong("from-date", BaseFeedFilterFragment.getDefaultFromDate())
                toDateMillis = arguments!!.getLong("to-date")
                // A missing sport key yields -1, which the request builders treat like 0 and send
                // as null.
                sportTypeId = arguments!!.getInt("sport-type", -1)
                subSportTypeId = arguments!!.getInt("sub-sport-type", -1)
                val textTitle =
                    arguments!!.getString("filter-activity-type", this.filterActivityTypeLabel())
                applyFilterText(textTitle)
                applyFilterColor(if (hasActiveFilter()) darkGreyBlueColor else cloudyBlueColor)
                // Dropping the cached account and scroll offset makes loadProfile fetch the totals
                // again with the new filter, instead of rebinding the old account.
                arguments!!.remove("swimmer-profile-data")
                arguments!!.remove("scroll-offset")
                loadProfile()
            }
            return
        }
        val activity = BaseTabFragment.fetchActivity()
        val app = activity.swimApplication
        // The comment is posted only when selectedFeed is set and the text is non-empty. The key
        // is removed whenever the request gate passes, even if nothing was posted, so the same
        // text is not posted on a later refresh.
        if (app != null && app.canSendRequests() && arguments != null) {
            val commentText = arguments!!.getString("KEY_DATA_INPUT")
            val feed = selectedFeed
            if (feed != null && commentText != null && !TextUtils.isEmpty(commentText)) {
                insertComment(app, feed, commentText)
            }
            arguments!!.remove("KEY_DATA_INPUT")
        }
    }

    /**
     * Always returns true after asking the activity to navigate back with the NEXT animation.
     */
    override fun hasContent(): Boolean {
        BaseTabFragment.fetchActivity().navigateBackTo(AnimationDirection.NEXT)
        return true
    }

    override fun refreshFeed(feed: Feed) {
        activityFeedAdapter.updateFeed(feed)
    }

    @OnClick(
        R.id.tvLeaderboard,
        R.id.v_followings,
        R.id.v_followers,
        R.id.tvFollow,
        R.id.tvPoolName
    )
    /**
     * One ButterKnife handler for the five header views. Each id maps to one action, and any other
     * id does nothing.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.tvPoolName -> this.openPoolProfile()
            R.id.tvFollow -> this.toggleFollow()
            R.id.tvLeaderboard -> this.openLeaderboard()
            R.id.v_followers -> this.openFollowers()
            R.id.v_followings -> this.openFollowings()
        }
    }

    /**
     * Three outcomes, chosen by the arguments. KEY_DELETE_SWIM_PROFILE drops the cached feed, list
     * state, page and account, resets paging and then fetches. A saved non-null account is rebound
     * and the feed restored with no request. Otherwise the profile is requested for userId with
     * the current filter.
     */
    private fun loadProfile() {
        if (arguments != null && arguments!!.containsKey("KEY_DELETE_SWIM_PROFILE")) {
            if (arguments != null) {
                arguments!!.remove("KEY_DELETE_SWIM_PROFILE")
            }
            if (arguments != null) {
                arguments!!.remove("activity-data")
            }
            if (arguments != null) {
                arguments!!.remove("list-state")
            }
            if (arguments != null) {
                arguments!!.remove("page-index")
            }
            if (arguments != null) {
                arguments!!.remove("swimmer-profile-data")
            }
            pageIndex = 1
            canLoadMore = false
        } else if (arguments != null && arguments!!.containsKey("swimmer-profile-data") &&
            arguments?.getSerializable("swimmer-profile-data") != null
        ) {
            val savedSwimmer = arguments?.getSerializable("swimmer-profile-data") as UserAccount
            if (arguments != null) {
                arguments!!.remove("swimmer-profile-data")
            }
            this.bindSwimmer(savedSwimmer)
            this.restoreActivityFeed()
            return
        }
        val activity = BaseTabFragment.fetchActivity()
        val app = activity.swimApplication
        if (app != null && app.canSendRequests()) {
            activity.showLoader()
            // Each filter value is sent only when it is positive, and 0 or -1 becomes null. For
            // example, courseTypeId 0 with sportTypeId 2 sends null and 2.
            app.swimApi.getUserProfile(
                userId.toString(),
                if (subSportTypeId > 0) subSportTypeId else null,
                if (sportTypeId > 0) sportTypeId else null,
                if (courseTypeId > 0) courseTypeId else null,
                if (fromDateMillis > 0) fromDateMillis else null,
                if (toDateMillis > 0) toDateMillis else null
            ).enqueue(object : Callback<String> {

                override fun onResponse(call: Call<String>, response: Response<String>) {
                    DebugLog.info("getUserProfileCallback body: " + response.body())
                    try {
                        var json: JSONObject
                        val body = response.body()
                        // An empty body, an unhandled meta code or a parse error leaves swimmer as
                        // it was. The finally block still calls finishProfileLoad in every one of
                        // these cases.
                        if (!body.isNullOrEmpty()) {
                            json = JSONObject(response.body()!!)
                            val meta = json.getJSONObject("meta")
                            val code = meta.getString("code")
                            val data: String
                            // Only this meta code carries the account, which is parsed from the
                            // data string by JsonUtils.fromJsonWithDates.
                            if (code.equals("21_10_s")) {
                                data = json.getString("data")
                                val account =
                                    JsonUtils.fromJsonWithDates(UserAccount::class.java, data) as UserAccount
                                this@SwimmerProfileFragment.bindSwimmer(account)
                            } else if (code.equals("0_7_f")) {
                                BaseTabFragment.createdActivity?.let {
                                    DialogHelper.getInstance()
                                        .showCancelableAlert(
                                            it,
                                            it.lifecycle,
                                            false,
                                            "",
                                            "Oops! Something went wrong. This user is unavailable now.",
                                            "OK"
                                        ) { _: DialogInterface?, _: Int -> it.onBackPressed() }
                                }
                            } else if (code.equals("20_4_f")) {
                                BaseTabFragment.createdActivity?.let {
                                    DialogHelper.getInstance()
                                        .showCancelableAlert(
                                            it,
                                            it.lifecycle,
                                            false,
                                            "",
                                            "This content is not available.",
                                            "OK"
                                        ) { _: DialogInterface?, _: Int -> it.onBackPressed() }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        DebugLog.error("getUserProfileCallback error: " + e.message)
                    } finally {
                        this@SwimmerProfileFragment.finishProfileLoad()
                    }
                }

                // A transport failure skips finishProfileLoad, so no feed request follows; only
                // the loader and shimmer are hidden.
                override fun onFailure(call: Call<String>, t: Throwable) {
                    DebugLog.error("getUserProfileCallback error: " + t.message)
                    BaseTabFragment.createdActivity?.let { activity ->
                        activity.hideLoader()
                        activity.hideShimmer()
                    }
                }
            })
        }
    }

    /**
     * The feed list sits inside the NestedScrollView, so its own nested scrolling is turned off.
     * Paging is driven by the outer scroll listener instead.
     */
    private fun setupActivityFeed() {
        activityFeedAdapter = ActivityFeedAdapter(
            false,
            onFeedOverview,
            null,
            updateWorkoutLike,
            onCommentClick,
            null,
            null,
            null
        )
        activityRecyclerView.run {
            adapter = activityFeedAdapter
            setHasFixedSize(false)
            setItemViewCacheSize(20)
            isNestedScrollingEnabled = false
        }
    }

    /**
     * Runs after every profile response. With no bound account there is nothing to show, so only
     * the placeholders are cleared. Otherwise the activity feed is restored from the cache or
     * loaded from page one.
     */
    private fun finishProfileLoad() {
        if (this.swimmer == null) {
            val activity = BaseTabFragment.createdActivity ?: return
            activity.hideLoader()
            activity.hideShimmer()
            return
        }
        this.restoreActivityFeed()
    }

    /**
     * Posts toUserID and blockstatusid as a JSON body; flag is only used to word the messages. On
     * the matching meta code the profile is reloaded, so the menu title is rebuilt from the new
     * block state, and the loader is left for that reload to manage. Every other outcome hides the
     * loader and reports failure.
     */
    private fun updateBlockStatus(blockstatusid: Int) {
        val activity = BaseTabFragment.createdActivity ?: return
        val app = activity.swimApplication
        if (app == null || !app.canSendRequests()) return
        val flag = if (blockstatusid == BlockState.BLOCK.id) "Block" else "Unblock"
        val requestBody = JSONObject()
        requestBody.put("toUserID", userId)
        requestBody.put("blockstatusid", blockstatusid)
        activity.showLoader()
        app.swimApi.blockUser(JsonUtils.toRequestBody(requestBody))
            .enqueue(object : Callback<String> {

                override fun onResponse(call: Call<String>, response: Response<String>) {
                    DebugLog.info("blockUser body: " + response.body())
                    // If the activity is gone by the time the response arrives, nothing is shown.
                    val activity = BaseTabFragment.createdActivity ?: return
                    try {
                        val body = response.body()
                        if (body.isNullOrEmpty()) {
                            activity.hideLoader()
                            activity.showMessage("Failed to " + flag.lowercase() + " this user")
                            return
                        }
                        val json = JSONObject(response.body()!!)
                        if (json.getJSONObject("meta").getString("code").equals("0_1_s")) {
                            loadProfile()
                            activity.showMessage("$flag this user successfully")
                            return
                        }
                    } catch (e: Exception) {
                        DebugLog.error("uploadActivityFeedCallback error: " + e.message)
                    }
                    activity.hideLoader()
                    activity.showMessage("Failed to " + flag.lowercase() + " this user")
                }

                override fun onFailure(call: Call<String>, t: Throwable) {
                    val activity = BaseTabFragment.createdActivity
                    if (activity != null) {
                        activity.hideLoader()
                        activity.showMessage("Failed to " + flag.lowercase() + " this user")
                    }
                }
            })
    }

    /**
     * Tapping a challenge goes through onChallengeSelected to openChallenge.
     */
    private fun setupCompletedChallenges() {
        completedChallengesAdapter = ChallengeClickAdapter(onChallengeSelected)
        val layoutManager = StartLinearLayoutManager(
            BaseTabFragment.fetchActivity(),
            0,
            false
        )
        completedChallengesRecyclerView.run {
            adapter = completedChallengesAdapter
            this.layoutManager = layoutManager
        }
    }

    private fun setupScrollListener() {
        nestedScrollView.setOnScrollChangeListener { view: NestedScrollView?, _: Int, top: Int, _: Int, _: Int ->
            this.onScrollChanged(
                view!!,
                top
            )
        }
    }

    /**
     * Besides pinning the filter bar, this triggers infinite scroll. The next page is requested
     * only when the scroll offset equals the content height minus the viewport height, and only
     * while canLoadMore is set and no page is loading.
     */
    private fun onScrollChanged(view: NestedScrollView, top: Int) {
        // Pin the filter bar once the summary block has scrolled out of view
        fkingFilterLayout.setVisibleOrGone(top >= summaryLayout.height)
        // Example: a 3000 px child in an 1800 px view triggers at top 1200. pageIndex is
        // incremented before the call, so page 2 follows page 1.
        if (view.childCount > 0 && top == view.getChildAt(0).measuredHeight - view.measuredHeight && canLoadMore && !loadingNextPage) {
            loadActivityPage(++pageIndex)
        }
    }

    /**
     * Fills the header and summary from one account. The saved scroll offset is applied through
     * post, so it runs after the current layout pass and the content already has its size.
     */
    private fun bindSwimmer(account: UserAccount) {
        // Starts with the inline filter bar shown and the pinned one hidden; onScrollChanged
        // toggles the pinned bar from then on.
        updateFilterVisibility(false)
        nestedScrollView.post { this.restoreScrollOffset() }
        swimmer = account
        loadAvatar(account)
        tvName.text = String.format(
            "%s %s",
            account.firstName,
            account.lastName
        )
        tvLocation.text = account.location
        tvLocation.setVisibleOrGone(account.location.isNotEmpty())
        tvPoolName.text = account.poolName
        tvPoolName.setVisibleOrGone(account.poolName.isNotEmpty())
        val followStats = account.extendedProps
        if (followStats != null) {
            tvFollowers.text = followStats.followerCount.toString()
            tvFollowings.text = followStats.followingCount.toString()
            // The more-options menu is added only for someone else's profile, or when the viewer's
            // own user id is unknown.
            val myUserId = BaseTabFragment.fetchActivity().userProfile?.userId
            if (myUserId == null || this.userId != myUserId) {
                toolbar.setRightIcon(R.drawable.ic_baseline_more_vert_24) { view: View ->
                    showSwimmerMenu(followStats, account, view)
                }
            }
            val workoutSummary = followStats.userChartSummary
            if (workoutSummary != null) {
                tvTotalActivities.text =
                    SwimUtils.formatWithGrouping(workoutSummary.totalWorkouts)
                totalActivitiesLayout.setVisibleOrGone(true)
                tvDistanceUnit.text = String.format(
                    "%s %s",
                    totalStr,
                    SwimUtils.getUnitLabel(BaseTabFragment.fetchActivity(), workoutSummary.distanceFormat, true)
                )
                totalDistanceLayout.setVisibleOrGone(true)
                tvTotalDistance.text = workoutSummary.distanceFormat?.value
                // The unit comes from the summary in lower case. When the summary has none, it
                // falls back to the viewer's own profile unit.
                var unit = workoutSummary.unit
                if (unit != null) {
                    unit = unit.lowercase(Locale.getDefault())
                }
                if (unit == null) {
                    unit = BaseTabFragment.fetchActivity().userProfile?.unit
                }
                val subSportType =
                    ActivityFilter.fromSportAndSubSportType(sportTypeId, subSportTypeId)
                // Both pace rows are shown only when the current sport and sub-sport map to an
                // ActivityFilter with hasPace. Missing pace values are shown as "0", formatted per
                // 100.
                val isOpenWater = subSportType?.hasPace == true
                tvPace.text = SwimUtils.formatPer100(
                    workoutSummary.pace100Format?.formatValue ?: "0",
                    unit
                )
                paceLayout.setVisibleOrGone(isOpenWater)
                tvDrillPace.text = SwimUtils.formatPer100(
                    workoutSummary.paceDrillFormat?.formatValue ?: "0",
                    unit
                )
                drillPaceLayout.setVisibleOrGone(isOpenWater)
                val timeStr =
                    SwimUtils.formatTimeWithLabels(workoutSummary.totalDuration ?: 0.0)
                // The duration string is split on spaces. With exactly two parts, such as "5 hrs",
                // the number and the lower-cased label go into separate views, unless the server
                // format type is dd:hh. Any other shape, or dd:hh, falls back to the server's
                // formatted value and type.
                val parts: List<String> = timeStr.split(" ").toMutableList()
                var isSet = false
                if (parts.size == 2) {
                    val type = workoutSummary.formatTotalDuration?.formatType?.lowercase(Locale.getDefault())
                    if (type != "dd:hh") {
                        tvTotalTime.text = parts[0]
                        tvTotalTimeLabel.text = parts[1].lowercase(Locale.getDefault())
                        isSet = true
                    }
                }
                if (!isSet) {
                    tvTotalTime.text = workoutSummary.formatTotalDuration?.formatValue
                    tvTotalTimeLabel.text =
                        workoutSummary.formatTotalDuration?.formatType?.lowercase(Locale.getDefault())
                }
                totalTimeLayout.setVisibleOrGone(true)
                // Follow state comes only from a connectionStatus equal to ACCEPTED, ignoring
                // case. requestFollow clears that status on unfollow, so a later rebind of this
                // account does not show it as followed.
                isFollowing = workoutSummary.connectionStatus != null && workoutSummary.connectionStatus.equals(
                    "ACCEPTED",
                    ignoreCase = true
                )
                this.updateFollowButton(isFollowing)
                val myId = BaseTabFragment.fetchActivity().userProfile?.userId?.toLong()
                // The follow button is hidden on the viewer's own profile; otherwise it shows if
                // the viewer already follows or the account allows followers. The leaderboard
                // button is the reverse and shows on the own profile only. The top margin shows if
                // either button is visible.
                tvFollow.setVisibleOrGone(myId != account.accountId && (isFollowing || account.allowFollower))
                tvLeaderboard.setVisibleOrGone(myId == account.accountId)
                vMarginTop.setVisibleOrGone(tvFollow.isVisible() || tvLeaderboard.isVisible())
            }
        }
        nestedScrollView.setVisibleOrGone(true)
    }

    /**
     * Applies the saved offset once and then removes it. With no saved offset it scrolls to 0.
     */
    private fun restoreScrollOffset() {
        if (arguments != null) {
            nestedScrollView.scrollTo(0, arguments!!.getInt("scroll-offset", 0))
            arguments!!.remove("scroll-offset")
        }
    }

    /**
     * The block item's title reflects isBlockedByMe. onSwimmerMenuItemClick decides between block
     * and unblock by comparing that exact title text, so the two strings must stay identical.
     */
    private fun showSwimmerMenu(followStats: FollowStats, user: UserAccount, view: View) {
        val popup = PopupMenu(BaseTabFragment.fetchActivity(), view, Gravity.RIGHT)
        popup.menuInflater.inflate(R.menu.block_swimmer_popup_menu, popup.menu)
        val blockItem = popup.menu.findItem(R.id.block)
        if (blockItem != null) {
            blockItem.setTitle(if (followStats.isBlockedByMe) "Unblock this swimmer" else "Block this swimmer")
        }
        popup.setOnMenuItemClickListener { menuItem: MenuItem ->
            this.onSwimmerMenuItemClick(
                user,
                popup,
                menuItem
            )
        }
        popup.show()
    }

    /**
     * Block asks for confirmation in a two-button dialog and blocks only on the positive button;
     * unblock runs at once. Report opens ReportScreen for the user. Every branch returns true,
     * which marks the click as handled.
     */
    private fun onSwimmerMenuItemClick(
        user: UserAccount,
        popup: PopupMenu,
        menuItem: MenuItem
    ): Boolean {
        when (menuItem.itemId) {
            R.id.block -> {
                val blockItem = popup.menu.findItem(R.id.block)
                if (blockItem?.title == "Block this swimmer") {
                    val activity = BaseTabFragment.fetchActivity()
                    DialogHelper.getInstance().showTwoButtonDialogColored(
                        activity, activity.lifecycle,
                        "Blocking a swimmer will\u2026",
                        "\u2022 Remove you from each other's activity feeds and list of followers.\n\n\u2022 Prevent them from following you and seeing your complete profile.\n\n\u2022 Prevent them from visiting any of your complete activities via leaderboards.\n\n\u2022 Prevent them from viewing any of your complete activities.",
                        "Block swimmer", "Cancel", true
                    ) { _: DialogInterface?, which: Int ->
                        // -1 is the positive ("Block swimmer") button
                        if (which == -1) {
                            this.blockUser()
                        }
                    }
                    return true
                }
                this.unblockUser()
                return true
            }
            R.id.report -> {
                BaseTabFragment.fetchActivity()
                    .navigateTo(ReportScreen.newInstance(user), null)
                return true
            }
            else -> {}
        }
        return true
    }

    private fun blockUser() {
        updateBlockStatus(BlockState.BLOCK.id)
    }

    private fun unblockUser() {
        updateBlockStatus(BlockState.UNBLOCK.id)
    }

    /**
     * Does nothing when there is no pool name. The pool screen receives placeId converted to a
     * string.
     */
    private fun openPoolProfile() {
        if (swimmer?.poolName.isNullOrEmpty()) return
        val activity = BaseTabFragment.fetchActivity()
        val fragment = PoolProfileScreen.newInstance(swimmer?.placeId.toString(), false)
        activity.navigateTo(fragment, AnimationDirection.PREVIOUS)
    }

    /**
     * Opens the leaderboard with a flag asking it to scroll to the viewer's own position. It is
     * reached only from the own-profile leaderboard button.
     */
    private fun openLeaderboard() {
        val activity = BaseTabFragment.fetchActivity()
        val fragment = LeaderboardScreen()
        val args = Bundle()
        args.putBoolean("KEY_AUTO_SCROLL_TO_MY_POSITION", true)
        fragment.arguments = args
        activity.navigateTo(fragment, AnimationDirection.PREVIOUS)
    }

    /**
     * Scrolls the challenge list once to the challenge-id given to newInstance. The key is removed
     * whether or not a match was found, and the smooth scroll is posted with a fixed delay rather
     * than run at once.
     */
    private fun scrollToChallengeFromArgs() {
        if (arguments != null && arguments!!.containsKey("challenge-id")) {
            val challengeId = arguments!!.getLong("challenge-id")
            val scrollToIndex = completedChallengesAdapter.getChallenges().indexOfFirst { it.challengeId == challengeId }
            if (scrollToIndex > -1) {
                completedChallengesRecyclerView.postDelayed({
                    this.scrollChallengeList(
                        scrollToIndex
                    )
                }, 690)
            }
            arguments!!.remove("challenge-id")
        }
    }

    private fun scrollChallengeList(scrollToIndex: Int) {
        val layoutManager = completedChallengesRecyclerView.layoutManager
        layoutManager?.smoothScrollToPosition(completedChallengesRecyclerView, null, scrollToIndex)
    }

    private fun updateFollowButton(isFollowing: Boolean) {
        if (isFollowing) {
            tvFollow.text = unFollowStr
            tvFollow.setBackgroundResource(R.drawable.bg_btn_unfollow)
        } else {
            tvFollow.text = followStr
            tvFollow.setBackgroundResource(R.drawable.bg_btn_follow)
        }
    }

    /**
     * Flips isFollowing before the request is sent; requestFollow flips it back on any failure.
     * The button text changes only after the server's reply is handled.
     */
    private fun toggleFollow() {
        isFollowing = !isFollowing
        requestFollow(swimmer?.accountId.toString(), isFollowing)
        val activity = BaseTabFragment.fetchActivity()
        if (activity.fragmentBundles.size < 2) return
        // Tell the feed screen in the back stack that the follow state changed
        for (i in 0 until activity.fragmentClasses.size) {
            // Only the first class whose name matches gets the flag; the loop stops there.
            if (activity.fragmentClasses[i].name.contains("FeedFragment")) {
                val bundle = activity.fragmentBundles[i]
                bundle.putBoolean("KEY_SET_FOLLOW_SWIMMER", true)
                break
            }
        }
    }

    /**
     * Sends the viewer's id (0 when no profile is loaded), the target account id as a string, and
     * the state wanted. On the matching meta code it updates memberProfile, the button and the
     * visibility of tvFollow. On an empty body, another code or malformed JSON it restores
     * isFollowing to its value before the toggle. The finally block and onFailure both hide the
     * loader.
     */
    private fun requestFollow(accountId: String, toIsFollow: Boolean) {
        val activity = BaseTabFragment.fetchActivity()
        val app = activity.swimApplication
        if (app == null || !app.canSendRequests()) return
        val myUserId = activity.userProfile?.userId ?: 0
        app.swimApi.followUser(myUserId, accountId, toIsFollow)
            .enqueue(object : Callback<String> {

                override fun onResponse(call: Call<String>, response: Response<String>) {
                    DebugLog.info("setFollowUserCallback body: " + response.body())
                    try {
                        var data: JSONObject?
                        val body = response.body()
                        if (body.isNullOrEmpty()) {
                            // Returning here still runs the finally block below, so the loader is
                            // hidden.
                            isFollowing = !toIsFollow
                            return
                        }
                        data = JSONObject(response.body()!!)
                        val meta = data.getJSONObject("meta")
                        val code = meta.getString("code")
                        if (code == "0_1_s") {
                            memberProfile?.setAccepted(toIsFollow)
                            updateFollowButton(isFollowing)
                            if (!isFollowing) {
                                swimmer?.extendedProps?.userChartSummary?.connectionStatus = ""
                            }
                            val current = swimmer
                            if (current != null) {
                                val myId =
                                    BaseTabFragment.fetchActivity().userProfile?.userId?.toLong()
                                tvFollow.setVisibleOrGone(myId != current.accountId && (isFollowing || current.allowFollower))
                                vMarginTop.setVisibleOrGone(tvFollow.isVisible() || tvLeaderboard.isVisible())
                            }
                        } else {
                            BaseTabFragment.fetchActivity().showErrorMessage(meta.getString("message"))
                            isFollowing = !toIsFollow
                        }
                    } catch (e: JSONException) {
                        DebugLog.error("setFollowUserCallback error: " + e.message)
                        isFollowing = !toIsFollow
                    } finally {
                        BaseTabFragment.fetchActivity().hideLoader()
                    }
                }

                override fun onFailure(call: Call<String>, t: Throwable) {
                    DebugLog.error("setFollowUserCallback onFailure: " + t.message)
                    isFollowing = !toIsFollow
                    BaseTabFragment.fetchActivity().hideLoader()
                }
            })
    }

    /**
     * Opens the relationships screen with tab 1 selected, passing the name already shown in the
     * header; openFollowers uses the overload that takes no tab. A missing account id is passed as
     * 0.
     */
    private fun openFollowings() {
        val activity = BaseTabFragment.createdActivity ?: return
        val fragment =
            RelationshipsFragment.newInstanceWithTab(swimmer?.accountId ?: 0L, tvName.text.toString(), 1)
        activity.navigateTo(fragment, AnimationDirection.PREVIOUS)
    }

    private fun openFollowers() {
        val activity = BaseTabFragment.createdActivity ?: return
        val fragment =
            RelationshipsFragment.newInstance(swimmer?.accountId ?: 0L, tvName.text.toString())
        activity.navigateTo(fragment, AnimationDirection.PREVIOUS)
    }

    /**
     * Group challenges open the owned-challenge detail screen, and the others open the plain
     * challenge detail screen.
     */
    private fun openChallenge(challenge: Challenge) {
        val activity = BaseTabFragment.fetchActivity()
        val fragment = if (challenge.isGroup) {
            OwnedChallengeDetailFragment.newInstance(challenge.challengeId)
        } else {
            ChallengeDetailFragment.newInstance(challenge.challengeId)
        }
        activity.navigateTo(fragment, AnimationDirection.PREVIOUS)
    }

    /**
     * Shows the image view and hides the initials first; the failure callback swaps them and draws
     * initials from the account id and names. The third argument is the URL without its query
     * string, the same key that appendActivityFeeds uses for its preload signatures. With no
     * avatar URL, no load is started.
     */
    private fun loadAvatar(account: UserAccount) {
        tvShortName.setVisibleOrGone(false)
        imgAvatar.setVisibleOrGone(true)
        account.avatarUrl?.let { url ->
            imgAvatar.loadSignedUrlWithCallback(
                url,
                R.dimen.activity_feed_image_size,
                url.split("?").first()
            ) {
                // Fall back to the initials when the avatar cannot be loaded
                tvShortName.setUserName(
                    account.accountId.toInt(),
                    account.firstName,
                    account.lastName
                )
                tvShortName.setVisibleOrGone(true)
                imgAvatar.setVisibleOrGone(false)
            }
        }
    }

    /**
     * Requests one page of 20 items for userId, using the sort label and the current filters.
     * Dates are converted with IsoDateUtils.formatTimestamp, and the device time zone id is sent
     * with them. It returns at once while another page is in flight, and it does nothing when the
     * app cannot send requests.
     */
    fun loadActivityPage(pageNo: Int) {
        if (loadingNextPage) {
            return
        }
        val activity = BaseTabFragment.fetchActivity()
        val app = activity.swimApplication
        if (app != null && app.canSendRequests()) {
            loadingNextPage = true
            activity.showLoader()
            app.swimApi.getActivityFeeds(
                userId,
                20,
                pageNo,
                sortTypeLabel(),
                if (courseTypeId > 0) courseTypeId else null,
                null,
                null,
                if (fromDateMillis > 0) IsoDateUtils.formatTimestamp(fromDateMillis) else null,
                if (toDateMillis > 0) IsoDateUtils.formatTimestamp(toDateMillis) else null,
                null,
                null,
                if (sportTypeId > 0) sportTypeId else null,
                if (subSportTypeId > 0) subSportTypeId else null,
                TimeZone.getDefault().id
            )
                .enqueue(ActivityFeedCallback(pageNo, this))
        }
    }

    /**
     * Preloads each feed avatar into Glide's caches at avatarImageSize, keyed by the URL without
     * its query, so URLs that differ only in their query share one entry. Items that are not a
     * Feed, or that have no avatar link, skip the preload. The whole list then goes to the
     * adapter, the empty state is refreshed and onDataLoaded runs.
     */
    fun appendActivityFeeds(items: List<Any>, scrollToTop: Boolean) {
        for (feed in items) {
            if (feed is Feed && feed.linkAvatar != null) {
                val url = feed.linkAvatar
                val cacheKey = url!!.split("?").first()
                // Warm the image cache for the feed avatars
                Glide.with(BaseTabFragment.fetchActivity())
                    .asBitmap()
                    .load(url)
                    .apply(RequestOptions.centerCropTransform())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(avatarImageSize, avatarImageSize)
                    .signature(ObjectKey(cacheKey))
                    .preload()
            }
        }
        activityFeedAdapter.setActivityFeeds(items)
        if (scrollToTop) {
            val layoutManager = activityRecyclerView.layoutManager as LinearLayoutManager?
            layoutManager?.scrollToPosition(0)
        }
        updateEmptyState()
        onDataLoaded?.invoke()
    }

    /**
     * When activity-data is saved, replays that cached feed instead of requesting page one. It
     * then puts back the list position and page index and drops those keys. A Feed saved under
     * KEY_SWIM_PROFILE is passed to updateFeed, so changes made on another screen appear in the
     * list.
     */
    private fun restoreActivityFeed() {
        if (arguments == null || !arguments!!.containsKey("activity-data")) {
            loadActivityPage(1)
            return
        }
        val value = arguments!!.getSerializable("activity-data") as ValueHolder<List<Feed>>
        val items = value.value
        appendActivityFeeds(items, false)
        // A full page (20 items) means there may be more to load
        canLoadMore = items.size % 20 == 0
        activityRecyclerView.layoutManager?.onRestoreInstanceState(arguments!!.getParcelable("list-state"))
        pageIndex = arguments!!.getInt("page-index", 1)
        arguments!!.remove("activity-data")
        arguments!!.remove("list-state")
        arguments!!.remove("page-index")
        if (arguments!!.containsKey("KEY_SWIM_PROFILE")) {
            val feed = arguments!!.getSerializable("KEY_SWIM_PROFILE") as Feed
            activityFeedAdapter.updateFeed(feed)
            arguments!!.remove("KEY_SWIM_PROFILE")
        }
        BaseTabFragment.createdActivity?.let {
            it.hideLoader()
            it.hideShimmer()
        }
    }

    /**
     * Reads the filter that onDestroyView saved, falling back to the same defaults as the field
     * initializers, then updates both headers and removes the keys. The header label defaults to
     * the label of the ActivityFilter that matches the sport and sub-sport just restored.
     */
    private fun restoreFilterFromArguments() {
        if (arguments != null) {
            sortOrderIndex = arguments!!.getInt("sort-type", 0)
            dateRangeIndex = arguments!!.getInt("range-time", 0)
            courseTypeId = arguments!!.getInt("course-type", 0)
            fromDateMillis = arguments!!.getLong("from-date", BaseFeedFilterFragment.getDefaultFromDate())
            toDateMillis = arguments!!.getLong("to-date", 0)
            sportTypeId = arguments!!.getInt("sport-type", ActivityFilter.values()[0].sportTypeId)
            subSportTypeId =
                arguments!!.getInt("sub-sport-type", ActivityFilter.values()[0].subSportTypeId)
            val textTitle =
                arguments!!.getString("filter-activity-type", this.filterActivityTypeLabel())
            applyFilterText(textTitle)
            applyFilterColor(if (hasActiveFilter()) darkGreyBlueColor else cloudyBlueColor)
            arguments!!.remove("sort-type")
            arguments!!.remove("range-time")
            arguments!!.remove("course-type")
            arguments!!.remove("from-date")
            arguments!!.remove("to-date")
            arguments!!.remove("sport-type")
            arguments!!.remove("sub-sport-type")
            arguments!!.remove("filter-activity-type")
        }
    }

    /**
     * When a cached list is saved, it uses that list and its scroll state with no request and
     * without the challenge-id scroll. Otherwise it fetches the user's completed challenges and
     * fills the list on the matching meta code. A failure is only logged, and the list stays as it
     * was.
     */
    private fun loadCompletedChallenges() {
        if (arguments != null && arguments!!.containsKey("completed-challenge-list")) {
            val value =
                arguments!!.getSerializable("completed-challenge-list") as ValueHolder<List<Challenge>?>
            // A cached null list is treated as an empty one, which hides the section.
            completedChallengesAdapter.setChallenges(value.value ?: emptyList())
            updateCompletedChallengesVisibility()
            completedChallengesRecyclerView.layoutManager?.onRestoreInstanceState(
                arguments!!.getParcelable("completed-challenge-list-state")
            )
            arguments!!.remove("completed-challenge-list")
            arguments!!.remove("completed-challenge-list-state")
            return
        }
        val app = BaseTabFragment.fetchActivity().swimApplication
        if (app == null || !app.canSendRequests()) {
            return
        }
        app.swimApi.getCompletedChallenges(userId)
            .enqueue(object : Callback<BaseResponse<List<Challenge>>> {

                override fun onResponse(
                    call: Call<BaseResponse<List<Challenge>>>,
                    response: Response<BaseResponse<List<Challenge>>>
                ) {
                    val data = response.body()
                    if (data != null) {
                        val meta = data.meta
                        if ("0_1_s" == meta?.code) {
                            completedChallengesAdapter.setChallenges(data.data ?: emptyList())
                            updateCompletedChallengesVisibility()
                            if (activityFeedAdapter.itemCount == 0) {
                                // Wait for the activity feed before scrolling to the challenge
                                onDataLoaded = { scrollToChallengeFromArgs() }
                            } else {
                                scrollToChallengeFromArgs()
                            }
                        }
                    }
                }

                override fun onFailure(
                    call: Call<BaseResponse<List<Challenge>>>,
                    t: Throwable
                ) {
                    DebugLog.error("getChallengeList onFailure: " + t.message)
                }
            })
    }

    /**
     * Posts the comment in "en" for the feed's log and workout ids. InsertCommentCallback receives
     * the feed and this fragment.
     */
    private fun insertComment(app: SwimApplication, feed: Feed, commentText: String) {
        val activity = BaseTabFragment.fetchActivity()
        activity.showLoader()
        app.swimApi.insertComment(feed.feedLogId, feed.workoutId, commentText, "en")
            .enqueue(InsertCommentCallback(feed, this))
    }

    private fun updateCompletedChallengesVisibility() {
        completedChallengesLayout.setVisibleOrGone(completedChallengesAdapter.itemCount > 0)
    }

    /**
     * true shows only the pinned bar, and false shows only the inline one.
     */
    private fun updateFilterVisibility(toShowKingFilter: Boolean) {
        filterLayout.setVisibleOrGone(!toShowKingFilter)
        fkingFilterLayout.setVisibleOrGone(toShowKingFilter)
    }

    private fun onBackClick(view: View) {
        BaseTabFragment.createdActivity?.onBackPressed()
    }

    /**
     * Maps sortOrderIndex to the API sort name: 1 is Oldest, 2 is Longest, 3 is Fastest, and 0 or
     * any other value is MostRecent.
     */
    private fun sortTypeLabel(): String {
        if (sortOrderIndex == 1) {
            return "Oldest"
        }
        if (sortOrderIndex == 2) {
            return "Longest"
        }
        return if (sortOrderIndex == 3) "Fastest" else "MostRecent"
    }

    /**
     * Falls back to the first ActivityFilter's label when no entry matches the sport and sub-sport
     * pair.
     */
    private fun filterActivityTypeLabel(): String {
        val subSportType =
            ActivityFilter.fromSportAndSubSportType(sportTypeId, subSportTypeId)
        return subSportType?.activityType ?: ActivityFilter.values()[0].activityType
    }

    /**
     * True when any filter differs from its starting value. Dates are compared with
     * DateUtils.isSameDay rather than exact equality. Example: with only sortOrderIndex set to 2
     * this returns true; with every value at its default it returns false.
     */
    private fun hasActiveFilter(): Boolean {
        return courseTypeId != 0 || sortOrderIndex > 0 || dateRangeIndex > 0 || !DateUtils.isSameDay(
            fromDateMillis,
            BaseFeedFilterFragment.getDefaultFromDate()
        ) || !DateUtils.isSameDay(
            toDateMillis,
            0
        ) || sportTypeId != ActivityFilter.values()[0].sportTypeId || subSportTypeId != ActivityFilter.values()[0].subSportTypeId
    }

    private fun applyFilterText(text: String) {
        filterHeader.activityType = text
        fkingFilterHeader.activityType = text
    }

    private fun applyFilterColor(textColor: Int) {
        filterHeader.setFilterColor(textColor)
        fkingFilterHeader.setFilterColor(textColor)
    }

    /**
     * When the feed is empty, the message depends on the account's totalWorkout. Above 0, the
     * swimmer has workouts but none match the filter, so the filter message is shown. A value of
     * 0, or no account, shows the plain no-activities message.
     */
    private fun updateEmptyState() {
        val isEmpty = activityFeedAdapter.itemCount <= 0
        if (isEmpty) {
            val activity: Activity = BaseTabFragment.fetchActivity()
            tvNoMoreItem.text =
                activity.getString(if ((swimmer?.totalWorkout ?: 0) > 0) R.string.msg_no_activities_by_filter else R.string.msg_no_activities)
        }
        tvNoMoreItem.setVisibleOrGone(isEmpty)
        shadowView.setVisibleOrGone(isEmpty)
    }

    companion object {
        /**
         * challengeId is stored only when it is given; scrollToChallengeFromArgs later scrolls the
         * challenge list to it.
         */
        @JvmStatic
        fun newInstance(userId: Int, challengeId: Long? = null): SwimmerProfileFragment {
            val fragment = SwimmerProfileFragment()
            val bundle = Bundle()
            bundle.putInt("user-id", userId)
            if (challengeId != null) {
                bundle.putLong("challenge-id", challengeId.toLong())
            }
            fragment.arguments = bundle
            return fragment
        }

        /**
         * With this overload, onCreate takes userId from the profile instead of from user-id.
         */
        @JvmStatic
        fun newInstance(userData: MemberProfile): SwimmerProfileFragment {
            val fragment = SwimmerProfileFragment()
            val bundle = Bundle()
            bundle.putSerializable("swimmer-profile", userData)
            fragment.arguments = bundle
            return fragment
        }
    }
}
