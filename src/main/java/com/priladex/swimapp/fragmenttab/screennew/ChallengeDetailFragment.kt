/*
 * Shows one challenge with a paged leaderboard in a RecyclerView driven by ChallengeDetailAdapter,
 * and offers join, leave, reward and share actions. On view creation it builds the toolbar,
 * adapter and join button, then restoreState either rebinds a challenge and rows saved in the
 * fragment arguments or fetches the challenge by id, binds it and loads the leaderboard. The
 * arguments bundle is the shared store: challenge, filter, header info, rows, scroll position and
 * expand flag are written there as they change, so a rebuilt instance can resume without requests.
 * Paging state lives in page, hasMorePages and appendMode, while retryOnError routes a response
 * back into onLeaderBoardLoaded so the search for the user's row can cross pages.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ShareCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.RefreshListener
import app.dialog.ChallengeDialogs
import app.dialog.DialogHelper
import app.data.model.ChallengeLeaderboardFilter
import app.data.model.LeaderboardInfo
import app.model.response.ValueHolder
import app.ext.loadUrlOrResource
import app.ext.loadUrlThumbnail
import app.ext.openWebsite
import app.listener.DebouncedClickListener
import app.listener.EndlessScrollListener
import app.model.AnimationDirection
import app.model.ChallengeType
import app.model2.Challenge
import app.model2.Leaderboard
import app.api.dto.BaseResponse
import app.api.dto.ShareAchievementChallengeResponseData
import app.util.isUsmsType
import app.util.saveBitmapToCache
import app.util.setVisibleOrGone
import app.util.toBitmap
import butterknife.Bind
import butterknife.BindString
import butterknife.OnClick
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment
import com.priladex.swimapp.fragmenttab.base.DebugLog
import com.priladex.swimapp.fragmenttab.customviews.CustomToolbar
import com.priladex.swimapp.fragmenttab.screennew.adapter.ChallengeDetailAdapter
import com.priladex.swimapp.fragmenttab.utils.DialogFactory
import com.priladex.swimapp.fragmenttab.utils.LeaderBoardBinder
import com.priladex.swimapp.fragmenttab.utils.analytics.AnalyticsHelper
import com.priladex.swimapp.shared.utils.JsonUtils
import com.priladex.swimapp.shared.utils.PreferencesUtils
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Locale

/**
 * Open so a subclass can add behaviour for group challenges through onGroupChallengeBound. As a
 * RefreshListener it picks up a leaderboard filter saved into its arguments and reloads with it.
 */
open class ChallengeDetailFragment : BaseTabFragment(), RefreshListener {

    /**
     * Assigned in onViewCreated before restoreState runs, so bindChallenge and the toolbar helpers
     * can use it; reaching them earlier would throw on the uninitialized lateinit property.
     */
    protected lateinit var toolbar: CustomToolbar
    /**
     * Created in setupAdapter; restoreState, onRefresh and every callback read it, so setupAdapter
     * has to run first. The adapter also holds the current filter and the loaded rows, which the
     * paging code reads back.
     */
    private lateinit var challengeDetailAdapter: ChallengeDetailAdapter
    /**
     * True only between loadNextLeaderBoardPage and the matching response, so
     * updateLeaderBoardDataList appends that page instead of replacing the list. Both leaderboard
     * callbacks set it back to false.
     */
    private var appendMode = false
    /**
     * When true, the next leaderboard response hands the rows to onLeaderBoardLoaded instead of
     * hiding the loading indicator; scrollToPosition and the end of a failed row search clear it.
     */
    private var retryOnError = false
    private var challenge: Challenge? = null
    private val layoutId = R.layout.fragment_challenge_detail
    /**
     * One-based page counter. It is incremented before each next-page request and copied into the
     * filter, reset to 1 by onRetry, taken from a saved filter in onRefresh and derived from the
     * restored row count in restoreState.
     */
    private var page = 1
    /**
     * Recomputed on every response from whether that page came back full. With a page size of 200,
     * a page of 200 rows keeps it true and 150 rows set it to false, which stops both the scroll
     * listener and the row search from asking for more.
     */
    private var hasMorePages = true
    /**
     * This one instance goes to the RecyclerView in setupAdapter and to the scroll listener, so
     * scrollToPositionWithOffset in scrollToPosition moves the list the user sees.
     */
    private val layoutManager = LinearLayoutManager(fetchActivity(), RecyclerView.VERTICAL, false)
    /**
     * Preference keys, paired with the user id, under which the time a tooltip was first shown is
     * stored; any stored value keeps that tooltip from appearing again.
     */
    private val addManualToolTipKey = "Challenge Add Manual Tool Tip"
    private val shareAchievementToolTipKey = "Share Achievement Challenge Tool Tip"
    /**
     * Both values are read once, on first use after the fragment is attached. Without a profile,
     * userIdString is the text "null" and userId is 0.
     */
    private val userIdString by lazy { fetchActivity().userProfile?.userId.toString() }
    private val userId by lazy { fetchActivity().userProfile?.userId ?: 0 }

    /**
     * Filled by the ViewBinder when ButterKnife binds the fragment's view, and cleared again on
     * unbind.
     */
    @Bind(R.id.detailRecyclerView) lateinit var detailRecyclerView: RecyclerView
    @Bind(R.id.bottomActionLayout) lateinit var bottomActionLayout: RelativeLayout
    @Bind(R.id.btnJoinChallenge) lateinit var btnJoinChallenge: Button
    @Bind(R.id.btnGetRewards) lateinit var btnGetRewards: Button

    /**
     * These start empty and are overwritten with the string resources during binding, so they only
     * hold real text once the view is bound.
     */
    @BindString(R.string.rewards_message) var rewardsMessageStr = ""
    @BindString(R.string.activity_supported_message) var activitySupportedStr = ""
    @BindString(R.string.get_reward) var getRewardStr = ""
    @BindString(R.string.show_badge) var showBadgeStr = ""
    @BindString(R.string.challenge_starts_tomorrow) var challengeStartsTomorrowStr = ""
    @BindString(R.string.last_day) var lastDayStr = ""
    @BindString(R.string.challenge_add_manual_tool_tip_title) var addManualToolTipTitleStr = ""
    @BindString(R.string.challenge_add_manual_tool_tip_description) var addManualToolTipDescriptionStr = ""
    @BindString(R.string.challenge_race_add_manual_tool_tip_description) var addRaceManualToolTipDescriptionStr = ""
    @BindString(R.string.challenge_share_achievement_tool_tip_description) var shareAchievementToolTipDescriptionStr = ""
    @BindString(R.string.challenge_join_private_profile_ms) var strChallengeJoinPrivateProfileMs = ""

    /**
     * The page number passed in by the listener is ignored; loadNextLeaderBoardPage advances the
     * fragment's own counter, and nothing is requested while hasMorePages is false.
     */
    private val scrollListener = object : EndlessScrollListener(3, 1, layoutManager) {
        override fun onLoadMore(page: Int) {
            if (hasMorePages) {
                loadNextLeaderBoardPage()
            }
        }
    }

    /**
     * Opens the filter screen with the adapter's current filter and sets this fragment as both its
     * childFragment and tabController.
     */
    private val onFilterClick: (ChallengeLeaderboardFilter?) -> Unit = { filter ->
        val fragment = ChallengeLDBFilterFragment.newInstance(filter)
        fragment.childFragment = this@ChallengeDetailFragment
        fragment.tabController = this@ChallengeDetailFragment
        fetchActivity().navigateTo(fragment, null)
    }

    private val onSwimmerClick: (Leaderboard) -> Unit = { leaderBoard ->
        fetchActivity().navigateTo(SwimmerProfileFragment.newInstance(leaderBoard.userId), AnimationDirection.PREVIOUS)
    }

    /**
     * A row with a positive spanId opens the detail of that single swim. A null or non-positive
     * spanId falls through to a feed of that swimmer's activity limited to the challenge's date
     * range. Nothing happens while no challenge is loaded.
     */
    private val onLeaderBoardClick: (Leaderboard) -> Unit = onLeaderBoardClick@{ leaderBoard ->
        challenge?.let { challenge ->
            leaderBoard.spanId?.let { spanId ->
                if (spanId > 0) {
                    (parentFragment as FeedFragment?)?.setFiltering(true)
                    fetchActivity().navigateTo(SwimDetailScreen.newInstance(false, leaderBoard.workoutId, spanId.toLong(), 1), AnimationDirection.PREVIOUS)
                    // Ends the lambda here so the feed navigation below does not run as well.
                    return@onLeaderBoardClick
                }
            }
            val fragment = FeedFragment.FACTORY.create(leaderBoard.userId, challenge.challengeId, challenge.fromDateMillis, challenge.toDateMillis)
            fetchActivity().navigateTo(fragment, AnimationDirection.PREVIOUS)
        }
    }

    /**
     * Opens the full challenge feed for the given swimmer, passing the challenge's total row count
     * along with its id and date range.
     */
    private val onFeedPageRequest: (Int) -> Unit = { swimmerId ->
        challenge?.let { challenge ->
            val feedType = "USER_CHALLENGES_ALL"
            val fragment = FeedFragment.FACTORY.create(swimmerId, challenge.challengeId, challenge.fromDateMillis, challenge.toDateMillis, feedType, challenge.totalRow)
            fetchActivity().navigateTo(fragment, AnimationDirection.PREVIOUS)
        }
    }

    /**
     * Brings the current user's row into view after a page loads. When the user isn't among the
     * loaded rows and more pages exist, the next page is requested and retryOnError is set, so the response handler
     * calls this lambda again. The search goes on page by page until scrollToPosition clears the
     * flag. Setting the flag after the call still works because enqueue only schedules the
     * request; its callback runs later.
     */
    private val onLeaderBoardLoaded: (List<Leaderboard?>) -> Unit = { leaderBoardList ->
        val matchedIndex = leaderBoardList.indexOfFirst { it?.userId == userId }
        if (matchedIndex > -1) {
            // Worked cases with 40 adapter items: a match at index 20 gives a clipCount of 20, so
            // the list scrolls to 22; a match at index 37 gives 3, so another page is loaded first
            // while one exists, otherwise the list scrolls to the last item, 39. With five items
            // or fewer the list scrolls to the match plus two.
            val itemCount = challengeDetailAdapter.itemCount
            if (itemCount > 5) {
                val clipCount = itemCount - matchedIndex
                if (clipCount <= 5) {
                    if (hasMorePages) {
                        retryOnError = true
                        loadNextLeaderBoardPage()
                    } else {
                        scrollToPosition(itemCount - 1)
                    }
                } else {
                    scrollToPosition(matchedIndex + 2)
                }
            } else {
                scrollToPosition(matchedIndex + 2)
            }
        } else if (hasMorePages) {
            loadNextLeaderBoardPage()
            retryOnError = true
        } else {
            // Every page was searched without finding the user, so the search ends and the loading
            // indicator it kept open is closed.
            retryOnError = false
            fetchActivity().let { it.hideLoading(); it.dismissLoading() }
        }
    }

    /**
     * Starts over from the first page with the adapter's current filter; appendMode is false here,
     * so the response replaces the rows.
     */
    private val onRetry: () -> Unit = { page = 1; fetchLeaderBoardData() }
    private val onConditionClick: (Challenge) -> Unit = { challenge ->
        fetchActivity().navigateTo(ChallengeDetailConditionFragment.newInstance(challenge), AnimationDirection.PREVIOUS)
    }
    /**
     * For group challenges the adapter's share action doubles as join or leave, chosen by isOpen.
     * Other challenges share a text invitation with the deep link through the system chooser, and
     * nothing happens when the deep link is null or empty.
     */
    private val onShareChallengeClick: (Challenge) -> Unit = { challenge ->
        if (challenge.isGroup) {
            if (challenge.isOpen) {
                joinChallenge(challenge)
            } else {
                leaveChallenge(challenge)
            }
        } else {
            challenge.deepLink?.let { deepLink ->
                if (deepLink.isNotEmpty()) {
                    val shareIntent = ShareCompat.IntentBuilder.from(fetchActivity())
                            .setSubject("LaneLog.example Challenge Invitation")
                            .setText("Hey! Join me on LaneLog.example so you can participate in the ${challenge.challengeName}: ${challenge.deepLink}")
                            .setType("text/plain")
                            .intent
                    startActivity(Intent.createChooser(shareIntent, null))
                }
            }
        }
    }

    /**
     * Scrolls in two steps: a smooth scroll starts at once, and one second later an exact jump
     * places the item at the top. For position 2 the offset comes from the adapter's
     * selectedPosition, for any other position it is 0. The loading indicator shown here is hidden
     * when the delayed jump runs.
     */
    private fun scrollToPosition(position: Int) {
        fetchActivity().showLoading()
        // Clearing the flag ends the page-by-page search for the user's row.
        retryOnError = false
        detailRecyclerView.smoothScrollToPosition(position)
        detailRecyclerView.postDelayed({
            layoutManager.scrollToPositionWithOffset(position, if (position == 2) challengeDetailAdapter.selectedPosition else 0)
            fetchActivity().hideLoading()
        }, 1000)
    }

    /**
     * An empty list has no last row to page from, so nothing is requested.
     */
    private fun loadNextLeaderBoardPage() {
        if (challengeDetailAdapter.leaderBoard.isEmpty()) {
            return
        }
        page++
        val lastItem = challengeDetailAdapter.leaderBoard.last()
        // The request carries the new page number together with the last loaded row's rank, metric
        // and course type and the direction "down".
        challengeDetailAdapter.filter?.updateLoadingState(page, lastItem.rank, lastItem.metric, null, "down", lastItem.courseTypeId)
        appendMode = true
        fetchLeaderBoardData()
    }

    /**
     * Only the first page, or a forced restore, replaces the header info and saves it to the
     * arguments; later pages add rows only.
     */
    private fun updateLeaderBoardDataList(info: LeaderboardInfo?, force: Boolean = false) {
        if (challengeDetailAdapter.filter?.page == 1 || force) {
            challengeDetailAdapter.leaderBoardInfo = info
            arguments?.putSerializable("KEY_CHALLENGE_LEADER_BOARD_INFO", info)
        }
        // Example: with page size 200, 200 rows give true and 199 give false; a null info or
        // missing rank list counts as zero rows.
        hasMorePages = (info?.rankList?.size ?: 0) >= (challengeDetailAdapter.filter?.pageSize ?: 0)
        // A missing rank list becomes an empty page, which clears the rows in replace mode.
        val items = info?.rankList ?: emptyList()
        if (appendMode) {
            challengeDetailAdapter.appendLeaderBoard(items)
        } else {
            challengeDetailAdapter.updateLeaderBoard(items)
        }
        // The whole row list, not just the new page, is saved, wrapped in ValueHolder so
        // putSerializable can store it, so a rebuilt screen gets every loaded row.
        arguments?.putSerializable("KEY_CHALLENGE_LEADER_BOARD_LIST", ValueHolder<List<Leaderboard>>().apply { value = challengeDetailAdapter.leaderBoard })
        // A scroll position saved by onDestroyView is applied once, after the rows exist, and then
        // removed so later pages do not jump back to it.
        arguments?.let {
            detailRecyclerView.layoutManager?.onRestoreInstanceState(it.getParcelable("KEY_CHALLENGE_DETAIL_DATA_POS"))
            it.remove("KEY_CHALLENGE_DETAIL_DATA_POS")
        }
    }

    private fun setupToolbarSwimButton(challenge: Challenge) {
        // Only members of a challenge whose source type is not "device" get the swim icon; its
        // first appearance for this user also shows the add-manual tooltip.
        if (isSharable(challenge)) {
            toolbar.setRightIcon(R.drawable.ic_toolbar_swim) { shareChallenge(challenge) }
            toolbar.showRight()
            showAddManualTooltip(challenge)
        }
    }

    /**
     * Rebuilds the filter from the challenge itself, keeping only the previous filter's feedType,
     * so page, cursor and selections return to defaults; restoreState overrides this with a saved
     * filter afterwards. Then sets the buttons and toolbar from the challenge state: join only for
     * open non-group challenges, no reward button for groups, and for other challenges either the
     * reward and share setup when completed or the swim icon when not.
     */
    private fun bindChallenge(challenge: Challenge) {
        // Both toolbar icons are hidden first, so icons set by an earlier binding do not remain
        // after the challenge state changes.
        toolbar.hideRight()
        toolbar.hideLeft()
        val sourceFilter = challengeDetailAdapter.filter
        val feedType = sourceFilter?.feedType
        val filter = ChallengeLeaderboardFilter(userId, challenge.challengeId, challenge.sportTypeIdList, challenge.subSportTypeIdList, challenge.sourceType)
        filter.challengeTypeId = challenge.challengeTypeId
        val default = filter.defaultSportTypeIds
        filter.listSportTypeId = default
        filter.listSportSubTypeId = filter.defaultSubSportTypeIds
        filter.sourceType = filter.defaultSourceType
        filter.feedType = feedType
        filter.defaultChallengeTypeId = challenge.challengeTypeId
        challengeDetailAdapter.filter = filter
        challengeDetailAdapter.updateChallenge(challenge)
        btnJoinChallenge.setVisibleOrGone(challenge.isOpen && !challenge.isGroup)
        if (challenge.isGroup) {
            btnGetRewards.setVisibleOrGone(false)
            onGroupChallengeBound(challenge)
        } else {
            // A null completion flag is handled as not completed.
            val isCompleted = challenge.isCompleted ?: false
            btnGetRewards.setVisibleOrGone(isCompleted)
            if (isCompleted) {
                // The label follows showBadge, matching the two branches of onGetRewardClick.
                btnGetRewards.text = if (challenge.showBadge) showBadgeStr else getRewardStr
                setupShareToolbar(challenge)
                // Already rewarded users see the share tooltip at once; others first get the
                // reward dialog, whose callback then shows the tooltip.
                if (challenge.gotReward) {
                    showNonTitleTooltip()
                } else {
                    ChallengeDialogs.showRewardDialog(fetchActivity(), challenge, userId, R.dimen.view1, R.color.challenge_badge_border_color) {
                        showNonTitleTooltip()
                    }
                }
                // A badge click opens SwimmerProfileFragment, so when the second to last back
                // stack entry is that screen the button is hidden. With three entries, index 1 is
                // checked.
                if (challenge.showBadge) {
                    val backStack = fetchActivity().backStack
                    val backStackSize = backStack.size
                    if (backStackSize > 1) {
                        val previousItem = backStack[backStackSize - 2]
                        if (previousItem.simpleName == "SwimmerProfileFragment") {
                            btnGetRewards.setVisibleOrGone(false)
                        }
                    }
                }
            } else {
                setupToolbarSwimButton(challenge)
            }
        }
        detailRecyclerView.setVisibleOrGone(true)
        bottomActionLayout.setVisibleOrGone(true)
    }

    /**
     * Shown at most once per user: the current time is stored under the key before the dialog
     * opens, and any non-empty stored value skips it. A tap on the background or on the action
     * dismisses it.
     */
    private fun showNonTitleTooltip() {
        val firstTimeShown = PreferencesUtils.getString2(shareAchievementToolTipKey, userIdString, "", fetchActivity().swimApplication)
        if (firstTimeShown.isNullOrEmpty()) {
            val timeStamp = System.currentTimeMillis().toString()
            PreferencesUtils.putString(shareAchievementToolTipKey, userIdString, timeStamp, fetchActivity().swimApplication)
            Dialog(fetchActivity(), R.style.DefaultSwimDialogTheme).apply {
                setContentView(R.layout.dialog_non_title_tool_tip)
                setTitle("")
                findViewById<RelativeLayout>(R.id.container).setOnClickListener { this.dismiss() }
                findViewById<TextView>(R.id.tvMessage).text = shareAchievementToolTipDescriptionStr
                findViewById<TextView>(R.id.tvAction).setOnClickListener { this.dismiss() }
                setCancelable(true)
                show()
            }
        }
    }

    /**
     * Works like showNonTitleTooltip with its own key and a title; race challenges get their own
     * message.
     */
    private fun showAddManualTooltip(challenge: Challenge) {
        val firstTimeShown = PreferencesUtils.getString2(addManualToolTipKey, userIdString, "", fetchActivity().swimApplication)
        if (firstTimeShown.isNullOrEmpty()) {
            val timeStamp = System.currentTimeMillis().toString()
            PreferencesUtils.putString(addManualToolTipKey, userIdString, timeStamp, fetchActivity().swimApplication)
            Dialog(fetchActivity(), R.style.DefaultSwimDialogTheme).apply {
                setContentView(R.layout.dialog_tool_tip)
                setTitle("")
                findViewById<RelativeLayout>(R.id.container).setOnClickListener { this.dismiss() }
                findViewById<TextView>(R.id.tvTitle).text = addManualToolTipTitleStr
                findViewById<TextView>(R.id.tvMessage).text = if (challenge.challengeTypeId == ChallengeType.RACE.challengeTypeId) addRaceManualToolTipDescriptionStr else addManualToolTipDescriptionStr
                findViewById<TextView>(R.id.tvAction).setOnClickListener { this.dismiss() }
                setCancelable(true)
                show()
            }
        }
    }

    /**
     * Builds a card from the sharing response and shows it. The dialog can't be cancelled by back
     * or an outside tap, so it closes only through the close view or the share button.
     */
    private fun showShareAchievementDialog(shareAchievementChallengeData: ShareAchievementChallengeResponseData) {
        Dialog(fetchActivity(), R.style.DefaultSwimDialogTheme).apply {
            setContentView(R.layout.dialog_share_challenge_achievement)
            setTitle("")
            findViewById<TextView>(R.id.ic_close).setOnClickListener { this.dismiss() }
            val constraintLayout = findViewById<ConstraintLayout>(R.id.constraintLayout)
            findViewById<ImageView>(R.id.imgBanner).loadUrlThumbnail(shareAchievementChallengeData.bannerUrl, R.drawable.bg_club_profile_usms)
            findViewById<ImageView>(R.id.imgLogo).loadUrlOrResource(shareAchievementChallengeData.logoUrl, R.drawable.no_club, R.dimen.view1, R.color.challenge_badge_border_color)
            // The name is shortened for the title: a leading "the " and a trailing " challenge"
            // are cut, ignoring case. "The Summer Mile Challenge" becomes "Summer Mile", 4
            // characters off the start and then 10 off the end.
            var challengeName = shareAchievementChallengeData.challengeName.trim()
            if (challengeName.lowercase(Locale.getDefault()).startsWith("the ")) {
                challengeName = challengeName.substring(4)
            }
            if (challengeName.lowercase(Locale.getDefault()).endsWith(" challenge")) {
                challengeName = challengeName.substring(0, challengeName.length - 10)
            }
            findViewById<TextView>(R.id.tvChallengeTitle).text = fetchActivity().resources.getString(R.string.challenge_share_achievement_message).format(challengeName)
            // The extra logo shows only when the partner passes isUsmsType; a null partner hides
            // it.
            findViewById<ImageView>(R.id.imgUsms).setVisibleOrGone(shareAchievementChallengeData.partner?.isUsmsType() ?: false)
            // The user's leaderboard row is drawn only when the response contains one, using the
            // challenge type held by the adapter.
            shareAchievementChallengeData.extendProp.leaderboardUser?.let { LeaderBoardBinder.bindFullLeaderBoard(findViewById(R.id.leaderBoardLayout), -1, it, false, challengeDetailAdapter.challengeTypeId) }
            val shareBtn = findViewById<Button>(R.id.btnShare)
            shareBtn.setOnClickListener { shareChallengeImage(this, constraintLayout) }
            setCancelable(false)
            show()
        }
    }

    /**
     * Does nothing and returns null when there is no created activity. The dialog is closed first,
     * then its card layout is rendered to a bitmap, saved as PNG in the cache directory and shared
     * as an image stream with a fixed text through the chooser.
     */
    private fun shareChallengeImage(dialog: Dialog, constraintLayout: ConstraintLayout) = fetchCreatedActivity()?.let { context ->
        dialog.dismiss()
        val bitmap = constraintLayout.toBitmap()
        val imageUri = bitmap.saveBitmapToCache(context, context.cacheDir, compressFormat = Bitmap.CompressFormat.PNG)
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_STREAM, imageUri)
            putExtra(Intent.EXTRA_TEXT, "#leadyourlane")
            type = "image/*"
        }
        context.startActivity(Intent.createChooser(shareIntent, null))
    }

    /**
     * Opens the log screen prefilled from the challenge and the adapter's selected stroke. The
     * unit is distanceUnitId unless that is 0 or negative, in which case unitId is used; a null
     * goal is sent as 0.0.
     */
    private fun shareChallenge(challenge: Challenge) {
        val fragment = ChallengeLogFragment.Factory.newInstance(
                challenge.challengeTypeId,
                challenge.challengeId,
                challengeDetailAdapter.selectedStrokeId,
                challenge.sportTypeIdList,
                challenge.subSportTypeIdList,
                if (challenge.distanceUnitId <= 0) challenge.unitId else challenge.distanceUnitId,
                challenge.distanceByUnit,
                challenge.poolLength,
                challenge.goalChallenge ?: 0.0,
                challenge.isMultipleActivities)
        fetchActivity().navigateTo(fragment, null)
    }

    /**
     * Nothing is sent, and no loading indicator shown, when the application refuses requests. On a
     * matching response that binds a challenge the indicator is not hidden here, because
     * fetchLeaderBoardData shows its own and closes it when the leaderboard arrives.
     */
    private fun fetchChallengeDetail(challengeId: Long) {
        fetchActivity().let { activity ->
            activity.swimApplication?.let { application ->
                if (application.canSendRequests()) {
                    activity.showLoading()
                    val call = application.swimApi.getChallengeDetail(challengeId)
                    call.enqueue(object : Callback<BaseResponse<Challenge>> {
                        override fun onFailure(call: Call<BaseResponse<Challenge>>?, t: Throwable) {
                            DebugLog.error("getChallengeDetail onFailure: ${t.message}")
                            fetchActivity().let { it.hideLoading(); it.dismissLoading() }
                        }

                        override fun onResponse(call: Call<BaseResponse<Challenge>>?, response: Response<BaseResponse<Challenge>>) {
                            if (response.body()?.meta?.code == "0_1_s") {
                                response.body()?.data?.let { challenge ->
                                    if (challenge.status == "DELETED") {
                                        fetchCreatedActivity()?.let { activity ->
                                            activity.dismissLoading()
                                            activity.hideLoading()
                                            val message = "Psst. The owner deleted ${challenge.challengeName} you were in."
                                            DialogHelper.getInstance().showCancelableAlert(activity, activity.lifecycle, false, "", message, "OK") { _, _ -> activity.onBackPressed() }
                                            return
                                        }
                                    }
                                    // Stored in the field and the arguments before binding, so
                                    // click handlers and a rebuilt screen both see this copy.
                                    this@ChallengeDetailFragment.challenge = challenge
                                    arguments?.putSerializable("KEY_CHALLENGE_DETAIL", this@ChallengeDetailFragment.challenge)
                                    restoreChallengeFlags(challenge)
                                    // Binding must come before the leaderboard request:
                                    // bindChallenge installs the filter, and fetchLeaderBoardData
                                    // sends nothing while the adapter has none.
                                    bindChallenge(challenge)
                                    fetchLeaderBoardData()
                                }
                            }
                            // Any other code closes the loading indicator here, since no
                            // leaderboard request is made to close it.
                            if (response.body()?.meta?.code != "0_1_s") {
                                fetchActivity().let { it.hideLoading(); it.dismissLoading() }
                            }
                        }
                    })
                }
            }
        }
    }

    /**
     * Requests the page described by the adapter's filter. Nothing is sent without a filter or
     * when the application refuses requests.
     */
    private fun fetchLeaderBoardData() {
        fetchActivity().let { activity ->
            activity.swimApplication?.let { application ->
                if (application.canSendRequests()) {
                    challengeDetailAdapter.filter?.let {
                        activity.showLoading()
                        // A copy is sent so that clearing the sport lists below changes only this
                        // request, not the stored filter.
                        val data = it.copy()
                        // Filter type "2" with at least two commas in selectedIdList, such as
                        // "4,7,9", drops both sport type lists from the request; "4,7" keeps them.
                        if (data.filterType == "2" && data.selectedIdList.orEmpty().count { it == ',' } >= 2) {
                            data.listSportTypeId = null
                            data.listSportSubTypeId = null
                        }
                        val call = application.swimApi.searchLeaderboard(data)
                        call.enqueue(object : Callback<String?> {
                            override fun onFailure(call: Call<String?>?, t: Throwable) {
                                DebugLog.error("getLeaderBoardChallenge onFailure: ${t.message}")
                                fetchActivity().let { it.hideLoading(); it.dismissLoading() }
                                appendMode = false
                            }

                            override fun onResponse(call: Call<String?>?, response: Response<String?>) {
                                DebugLog.debug("getLeaderBoardChallenge body: ${response.body()}")
                                try {
                                    response.body()?.let { responseText ->
                                        if (responseText.isNotEmpty()) {
                                            // The body is parsed by hand; when the meta code
                                            // differs, leaderboardInfo stays null and the update
                                            // below treats it as an empty page.
                                            val leaderBoardResponse = JSONObject(responseText)
                                            var leaderboardInfo: LeaderboardInfo? = null
                                            if ("0_1_s" == leaderBoardResponse.getJSONObject("meta").getString("code")) {
                                                leaderboardInfo = JsonUtils.fromJsonWithDates(LeaderboardInfo::class.java, leaderBoardResponse.getString("data"))
                                            }
                                            // The filter that produced these rows is saved
                                            // alongside them for a rebuilt screen.
                                            arguments?.putSerializable("KEY_CHALLENGE_DETAIL_FILTER", challengeDetailAdapter.filter)
                                            updateLeaderBoardDataList(leaderboardInfo)
                                        }
                                    }
                                } catch (e: Exception) {
                                    DebugLog.error("getLeaderBoardChallenge error: ${e.message}")
                                } finally {
                                    appendMode = false
                                    if (retryOnError) {
                                        onLeaderBoardLoaded(challengeDetailAdapter.leaderBoard)
                                    } else {
                                        fetchActivity().let { it.hideLoading(); it.dismissLoading() }
                                    }
                                }
                            }
                        })
                    }
                }
            }
        }
    }

    /**
     * Fetches the share card data and shows the card when the code matches and data is present;
     * the loading indicator is hidden in both callbacks.
     */
    private fun fetchShareAchievement(challengeId: Long) {
        fetchActivity().let { activity ->
            activity.swimApplication?.let { application ->
                if (application.canSendRequests()) {
                    activity.showLoading()
                    val call = application.swimApi.getChallengeSharing(challengeId)
                    call.enqueue(object : Callback<BaseResponse<ShareAchievementChallengeResponseData>> {
                        override fun onFailure(call: Call<BaseResponse<ShareAchievementChallengeResponseData>>?, t: Throwable) {
                            DebugLog.error("getShareAchievementChallenge onFailure: ${t.message}")
                            fetchActivity().hideLoading()
                        }

                        override fun onResponse(call: Call<BaseResponse<ShareAchievementChallengeResponseData>>?, response: Response<BaseResponse<ShareAchievementChallengeResponseData>>) {
                            DebugLog.debug("getShareAchievementChallenge body: ${response.body()}")
                            try {
                                if (response.body()?.meta?.code == "0_1_s") {
                                    val shareAchievementChallengeData = response.body()?.data
                                    if (shareAchievementChallengeData != null) {
                                        showShareAchievementDialog(shareAchievementChallengeData)
                                    }
                                }
                            } catch (e: Exception) {
                                DebugLog.error("getShareAchievementChallenge error: ${e.message}")
                            } finally {
                                fetchActivity().hideLoading()
                            }
                        }
                    })
                }
            }
        }
    }

    private fun setupAdapter() {
        // Hands the adapter the user id and every callback defined above; restoreState and
        // onRefresh depend on this adapter existing.
        challengeDetailAdapter = ChallengeDetailAdapter(userId, onConditionClick, onShareChallengeClick, onFilterClick, onSwimmerClick, onLeaderBoardClick, onFeedPageRequest, onLeaderBoardLoaded, onRetry)
        detailRecyclerView.apply {
            adapter = challengeDetailAdapter
            layoutManager = this@ChallengeDetailFragment.layoutManager
            setHasFixedSize(true)
            // Keeps up to 20 off-screen rows built, so scrolling back to them needs no rebinding.
            setItemViewCacheSize(20)
            addOnScrollListener(scrollListener)
        }
    }

    private fun setupJoinButton() {
        // Clicks are debounced; a click only joins when a challenge is loaded and still open, and
        // it logs the join event first.
        btnJoinChallenge.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                fetchCreatedActivity()?.let { activity ->
                    challenge?.let { challenge ->
                        if (challenge.isOpen) {
                            AnalyticsHelper.trackEvent(activity.getString(R.string.challenges), activity.getString(R.string.ga_join_challenge), "")
                            joinChallenge(challenge)
                        }
                    }
                }
            }
        })
    }

    private fun setupTrackedViews() {
        // Passes the header layout, header view ids and avatar ids from the companion object to
        // the activity.
        fetchActivity().setTrackedViews(ChallengeDetailHeaderLayoutIds(), ChallengeDetailHeaderViewIds(), ChallengeDetailAvatarViewIds(), false, false)
    }

    /**
     * A private-profile setting of "0" stops the join with an alert. A user whose profile is not
     * isUserUsms, joining a challenge that has a partner, gets the partner join dialog 300 ms
     * later instead of a request. Everything else sends the join request.
     */
    private fun joinChallenge(challenge: Challenge) {
        fetchCreatedActivity()?.let { activity ->
            if (activity.userProfile.links.setting.privateProfile == "0") {
                DialogHelper.getInstance().showAlert(activity, activity.lifecycle, null, strChallengeJoinPrivateProfileMs, "OK", null)
            } else {
                val userProfile = activity.userProfile
                if (userProfile != null && !userProfile.isUserUsms && challenge.hasPartner) {
                    view?.postDelayed({ DialogFactory.showJoinUsmsChallenge(activity, activity.lifecycle) }, 300)
                } else {
                    activity.swimApplication?.let { application ->
                        if (application.canSendRequests()) {
                            activity.showLoading()
                            val call = application.swimApi.joinChallenge(challenge.challengeId)
                            call.enqueue(object : Callback<BaseResponse<String>> {
                                override fun onFailure(call: Call<BaseResponse<String>>?, t: Throwable) {
                                    DebugLog.error("joinChallenge onFailure: ${t.message}")
                                    fetchCreatedActivity()?.hideLoading()
                                }

                                override fun onResponse(call: Call<BaseResponse<String>>?, response: Response<BaseResponse<String>>) {
                                    fetchCreatedActivity()?.let { activity ->
                                        var shouldHideLoading = true
                                        // On code "44_2_s" the join button is hidden, the
                                        // challenge is refetched and the local copy is marked as a
                                        // member with one more swimmer. The loading indicator
                                        // stays up here because fetchChallengeDetail shows and
                                        // closes its own.
                                        if (response.body()?.meta?.code == "44_2_s") {
                                            shouldHideLoading = false
                                            btnJoinChallenge.setVisibleOrGone(false)
                                            fetchChallengeDetail(challenge.challengeId)
                                            challenge.isMember = true
                                            val numOfSwimmers = challenge.numOfSwimmers
                                            challenge.numOfSwimmers = numOfSwimmers + 1
                                            if (activity.userProfile.links.setting.isReviewProfileEnabled) {
                                                ChallengeDialogs.fetchProfileThenCallback(activity)
                                            }
                                            // Saved arguments of the group list and feed screens
                                            // are cleared; the overview screen keeps only its feed
                                            // log id and workout id, and the challenge list
                                            // receives the updated challenge.
                                            activity.getFragmentArguments(GroupChallengeListFragment::class.java.simpleName)?.clear()
                                            activity.getFragmentArguments(FeedFragment::class.java.simpleName)?.clear()
                                            activity.getFragmentArguments(ActivityFeedOverviewFragment::class.java.simpleName)?.let { bundle ->
                                                val feedLogId = bundle.getInt("KEY_FEED_LOG_ID")
                                                val workoutId = bundle.getLong("KEY_WORKOUT_ID")
                                                bundle.clear()
                                                bundle.putInt("KEY_FEED_LOG_ID", feedLogId)
                                                bundle.putLong("KEY_WORKOUT_ID", workoutId)
                                            }
                                            activity.getFragmentArguments(ChallengeListFragment::class.java.simpleName)?.putSerializable("KEY_UPDATE_CHALLENGE_ITEM", challenge)
                                        }
                                        if (shouldHideLoading) {
                                            activity.hideLoading()
                                        }
                                    }
                                }
                            })
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends the leave request; on code "44_8_s" it refetches the challenge and clears the same
     * saved screen arguments as joinChallenge, but gives the challenge list no update.
     */
    private fun leaveChallenge(challenge: Challenge) {
        fetchCreatedActivity()?.let { activity ->
            activity.swimApplication?.let { application ->
                if (application.canSendRequests()) {
                    activity.showLoading()
                    val call = application.swimApi.leaveChallenge(challenge.challengeId)
                    call.enqueue(object : Callback<BaseResponse<String>> {
                        override fun onFailure(call: Call<BaseResponse<String>>?, t: Throwable) {
                            DebugLog.error("leaveChallenge onFailure: ${t.message}")
                            fetchCreatedActivity()?.hideLoading()
                        }

                        override fun onResponse(call: Call<BaseResponse<String>>?, response: Response<BaseResponse<String>>) {
                            fetchCreatedActivity()?.let { activity ->
                                if (response.body()?.meta?.code == "44_8_s") {
                                    fetchChallengeDetail(challenge.challengeId)
                                    activity.getFragmentArguments(GroupChallengeListFragment::class.java.simpleName)?.let { it.clear() }
                                    activity.getFragmentArguments(FeedFragment::class.java.simpleName)?.let { it.clear() }
                                    activity.getFragmentArguments(ActivityFeedOverviewFragment::class.java.simpleName)?.let { bundle ->
                                        val feedLogId = bundle.getInt("KEY_FEED_LOG_ID")
                                        val workoutId = bundle.getLong("KEY_WORKOUT_ID")
                                        bundle.clear()
                                        bundle.putInt("KEY_FEED_LOG_ID", feedLogId)
                                        bundle.putLong("KEY_WORKOUT_ID", workoutId)
                                    }
                                }
                                activity.hideLoading()
                            }
                        }
                    })
                }
            }
        }
    }

    /**
     * Compares the completion flag saved in the arguments with the fetched one; a missing key
     * reads as false, and a null isCompleted differs from false. When they differ, the first
     * ChallengeListFragment on the back stack loses its two saved list entries. backStack and
     * backStackArguments are read with the same index, so they must stay in step.
     */
    private fun restoreChallengeFlags(challenge: Challenge) {
        arguments?.let { argument ->
            val wasCompleted = argument.getBoolean("KEY_CHALLENGE_WAS_COMPLETED")
            if (wasCompleted != challenge.isCompleted) {
                if (fetchActivity().backStackArguments.size > 1) {
                    val backStackCount = fetchActivity().backStack.size
                    for (i in 0 until backStackCount) {
                        if (fetchActivity().backStack.get(i).simpleName.toString() == ChallengeListFragment::class.java.simpleName.toString()) {
                            val bundle = fetchActivity().backStackArguments.get(i)
                            bundle.remove("challenge-list-data")
                            bundle.remove("joined-challenge-list-data")
                            break
                        }
                    }
                }
            }
            argument.putBoolean("KEY_CHALLENGE_WAS_COMPLETED", wasCompleted)
        }
    }

    private fun setupShareToolbar(challenge: Challenge) {
        // Completed challenges get the share-achievement icon on the right and, when sharable, the
        // swim log icon as the secondary icon shown in the left slot.
        toolbar.setRightIcon(R.drawable.ic_share) { fetchShareAchievement(challenge.challengeId) }
        toolbar.showRight()
        if (isSharable(challenge)) {
            toolbar.setSecondaryIcon(R.drawable.ic_toolbar_swim) { shareChallenge(challenge) }
            toolbar.showLeft()
        }
    }

    /**
     * Sharable means the user is a member and the challenge's source type is not "device".
     */
    private fun isSharable(challenge: Challenge) = challenge.isMember && challenge.sourceType != "device"

    override fun onRefresh() {
        // A screen whose view is gone (replaced on the stack) leaves the result to the one built
        // again from the same arguments.
        if (view == null) return
        arguments?.let {
            // Acts only when both the flag and a saved filter are present; both are removed
            // afterwards so later refreshes do not reload again. The page comes from the filter,
            // or 1 without one, and the response replaces the rows.
            if (it.getBoolean("KEY_SHOW_FILTER_LEADERBOARD", false) && it.containsKey("KEY_CHALLENGE_DETAIL_FILTER")) {
                challengeDetailAdapter.filter = it.getSerializable("KEY_CHALLENGE_DETAIL_FILTER") as ChallengeLeaderboardFilter?
                page = challengeDetailAdapter.filter?.page ?: 1
                fetchLeaderBoardData()
                it.remove("KEY_CHALLENGE_DETAIL_FILTER")
                it.remove("KEY_SHOW_FILTER_LEADERBOARD")
            }
        }
    }

    override fun hasContent(): Boolean {
        // The direction is set before popping so the pop uses it; the method then returns true.
        fetchActivity().animationDirection = AnimationDirection.NEXT
        // Back closes this screen; the one under it is built again from its arguments.
        fetchActivity().popFragment(AnimationDirection.NEXT)
        return true
    }

    override fun getLayoutResId(): Int = layoutId

    /**
     * Saves the list's scroll state and the adapter's expand flag into the arguments before
     * calling super, so restoreState and updateLeaderBoardDataList can put them back when the
     * screen is rebuilt.
     */
    override fun onDestroyView() {
        fetchActivity()?.dismissLoading()
        arguments?.let {
            detailRecyclerView.layoutManager?.let { layoutManager ->
                it.putParcelable("KEY_CHALLENGE_DETAIL_DATA_POS", layoutManager.onSaveInstanceState())
            }
            it.putBoolean("is-expand-other-layout", challengeDetailAdapter.otherDetailExpanded)
        }
        super.onDestroyView()
    }

    @OnClick(R.id.btnGetRewards)
    fun onGetRewardClick(view: View) {
        fetchCreatedActivity()?.let { activity ->
            challenge?.let { challenge ->
                if (challenge.showBadge) {
                    val fragment = SwimmerProfileFragment.newInstance(userId, challenge.challengeId)
                    activity.navigateTo(fragment, AnimationDirection.PREVIOUS)
                } else {
                    challenge.sponsorLink?.let { sponsorLink -> activity.openWebsite(sponsorLink) }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: the toolbar and adapter exist before restoreState binds a challenge into
        // them, and onRefresh comes last so a filter result overrides what restoreState loaded.
        CustomToolbar(view).apply {
            setTitle(R.string.challenge_detail)
            setLeftIcon(R.drawable.ic_toolbar_back) { fetchActivity().onBackPressed() }
            this@ChallengeDetailFragment.toolbar = this
        }
        setupTrackedViews()
        setupAdapter()
        setupJoinButton()
        restoreState()
        // Back from the leaderboard filter this screen is built again from its arguments, where
        // the filter left its result.
        onRefresh()
    }

    /**
     * With a saved challenge the screen is rebuilt from the arguments alone and returns before any
     * detail request. Without one, a saved filter is applied and the challenge is fetched by
     * "challenge-id", which reads 0 when absent; bindChallenge later rebuilds that filter, keeping
     * only its feedType.
     */
    protected fun restoreState() {
        arguments?.let {
            challengeDetailAdapter.otherDetailExpanded = it.getBoolean("is-expand-other-layout", false)
            if (it.containsKey("KEY_CHALLENGE_DETAIL")) {
                challenge = it.getSerializable("KEY_CHALLENGE_DETAIL") as Challenge?
                challenge?.let { challenge ->
                    bindChallenge(challenge)
                    // The saved filter replaces the default one bindChallenge just built, so
                    // paging resumes with the saved page and cursor.
                    val filter = it.getSerializable("KEY_CHALLENGE_DETAIL_FILTER") as ChallengeLeaderboardFilter?
                    filter?.let { savedFilter -> challengeDetailAdapter.filter = savedFilter }
                    // Saved rows are used only when both keys exist; if either stored value is
                    // null the leaderboard is requested again, and with a key missing neither
                    // happens.
                    if (it.containsKey("KEY_CHALLENGE_LEADER_BOARD_INFO") && it.containsKey("KEY_CHALLENGE_LEADER_BOARD_LIST")) {
                        val leaderboardInfo = it.getSerializable("KEY_CHALLENGE_LEADER_BOARD_INFO") as LeaderboardInfo?
                        val leaderboardList = it.getSerializable("KEY_CHALLENGE_LEADER_BOARD_LIST") as ValueHolder<List<Leaderboard>>?
                        if (leaderboardInfo == null || leaderboardList == null) {
                            fetchLeaderBoardData()
                        } else {
                            // Rows come from the ValueHolder, copied into a new list; a null value
                            // gives an empty list.
                            leaderboardInfo.rankList = ArrayList<Leaderboard>().apply { addAll(leaderboardList.value ?: ArrayList()) }
                            val totalCount = leaderboardInfo.rankList?.size ?: 0
                            val pageSize = challengeDetailAdapter.filter?.pageSize ?: 200
                            // Example: 450 rows with page size 200 give 2 full pages plus 1 for
                            // the remainder of 50, so page is 3. Without a filter the page size is
                            // taken as 200.
                            page = (totalCount / pageSize) + if (totalCount % pageSize > 1) 1 else 0
                            updateLeaderBoardDataList(leaderboardInfo, true)
                        }
                    }
                    fetchActivity().dismissLoading()
                    // updateLeaderBoardDataList may already have applied and removed this
                    // position, in which case getParcelable returns null here.
                    detailRecyclerView.layoutManager?.onRestoreInstanceState(it.getParcelable("KEY_CHALLENGE_DETAIL_DATA_POS"))
                    it.remove("KEY_CHALLENGE_DETAIL_DATA_POS")
                    return
                }
            }
            val filter = it.getSerializable("KEY_CHALLENGE_DETAIL_FILTER") as ChallengeLeaderboardFilter?
            filter?.let { savedFilter -> challengeDetailAdapter.filter = savedFilter }
            it.remove("KEY_CHALLENGE_DETAIL_FILTER")
            fetchChallengeDetail(it.getLong("challenge-id", 0L))
        }
    }

    /**
     * Empty by default; bindChallenge calls it for group challenges after hiding the reward
     * button.
     */
    protected open fun onGroupChallengeBound(challenge: Challenge) {
    }

    /**
     * The id lists below are handed to the activity in setupTrackedViews.
     */
    companion object {
        class ChallengeDetailAvatarViewIds : ArrayList<Int>() {
            init {
                add(R.id.imgChallengeBadge)
                add(R.id.imgJoinedAvatar1)
                add(R.id.imgJoinedAvatar2)
                add(R.id.imgJoinedAvatar3)
                add(R.id.imgJoinedAvatar4)
                add(R.id.imgJoinedAvatar5)
            }
        }

        class ChallengeDetailHeaderViewIds : ArrayList<Int>() {
            init {
                add(R.id.imgChallengeBanner)
                add(R.id.tvChallengeTitle)
                add(R.id.challengeDateLayout)
            }
        }

        class ChallengeDetailHeaderLayoutIds : ArrayList<Int>() {
            init {
                add(R.layout.layout_challenge_detail_header)
            }
        }

        /**
         * Only the challenge id goes into the new arguments; everything else is fetched and then
         * cached in the same bundle.
         */
        fun newInstance(challengeId: Long): ChallengeDetailFragment = ChallengeDetailFragment().apply {
            arguments = Bundle().apply {
                putLong("challenge-id", challengeId)
            }
        }
    }
}
