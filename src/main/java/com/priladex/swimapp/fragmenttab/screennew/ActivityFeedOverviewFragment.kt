/*
 * Shows one activity-feed entry: a header summary, a static route map and a tab row whose selected
 * tab is indexShow (0 comments, 1 linked workout, 2 notes, 3 stroke stats, 4 likes, 5 challenges).
 * onViewCreated builds the lists and calls loadInitActivityFeed, which either rebinds a Feed
 * cached in the arguments or fetches it. bindFeed fills the header, loadComments and loadLikes
 * fill their lists, and refreshUi redraws the selected tab after each change. onDestroyView saves
 * the tab, stats type, feed and comments into the arguments, and the load methods read those keys
 * once and then remove them. Results from screens opened here come back through onRefresh.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.app.Dialog
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.ItemFilter
import butterknife.Bind
import butterknife.BindColor
import butterknife.BindDimen
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.maps.android.PolyUtil
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment
import com.priladex.swimapp.fragmenttab.base.DebugLog
import com.priladex.swimapp.fragmenttab.base.MainActivity
import com.priladex.swimapp.fragmenttab.customviews.CustomToolbar
import app.model.AnimationDirection
import app.model.Difficulty
import app.model.DistanceUnit
import com.priladex.swimapp.fragmenttab.enums.MembershipType
import com.priladex.swimapp.fragmenttab.enums.StrokeType
import app.model.WorkoutType
import app.ext.loadSignedUrlWithCallback
import app.ext.loadUrlOrResource
import app.ext.setUserName
import com.priladex.swimapp.fragmenttab.helper.ChallengeHelper
import app.dialog.DialogHelper
import com.priladex.swimapp.fragmenttab.helper.RecyclerViewHelper
import com.priladex.swimapp.fragmenttab.interfaces.UnderlayButtonListener
import com.priladex.swimapp.fragmenttab.listener.ItemCallback
import com.priladex.swimapp.fragmenttab.listener.OnItemClickListener
import app.callback.RefreshListener
import com.priladex.swimapp.fragmenttab.listener.SwipeFilter
import com.priladex.swimapp.fragmenttab.listener.SwipeTouchCallback
import com.priladex.swimapp.fragmenttab.models.StrokeStat
import app.feed.model.Comment
import com.priladex.swimapp.fragmenttab.models.activityFeedStats.Feed
import app.data.workout.Workout
import com.priladex.swimapp.fragmenttab.models.response.ObjectResponse
import com.priladex.swimapp.fragmenttab.models.underlay.ButtonText
import com.priladex.swimapp.fragmenttab.models.underlay.UnderlayButton
import com.priladex.swimapp.fragmenttab.screennew.adapter.CommentAdapter
import com.priladex.swimapp.fragmenttab.screennew.adapter.CompletedChallengeAdapter
import com.priladex.swimapp.fragmenttab.screennew.adapter.LikeAdapter
import com.priladex.swimapp.fragmenttab.screennew.adapter.WorkoutAdapter
import com.priladex.swimapp.fragmenttab.utils.ActivityNameFormatter
import com.priladex.swimapp.fragmenttab.utils.DeviceInfo
import com.priladex.swimapp.fragmenttab.utils.DialogFactory
import com.priladex.swimapp.fragmenttab.utils.FragmentBundleCleaner
import com.priladex.swimapp.fragmenttab.utils.SwimUtils
import app.api.SwimApplication
import app.util.isVisible
import app.util.setVisibleOrGone
import app.model2.Like
import app.api.dto.BaseResponse
import com.priladex.swimapp.shared.utils.AppStorage
import com.priladex.swimapp.shared.utils.JsonUtils
import com.priladex.swimapp.shared.utils.TimeFormatUtils
import java.util.Locale
import kotlin.math.roundToInt
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The fragment draws the activity and also serves as the RefreshListener for the input, settings
 * and workout-picker screens it opens. It is the single click handler for the header, the tabs and
 * the like button. isRootTab is passed straight to BaseTabFragment.
 */
class ActivityFeedOverviewFragment(isRootTab: Boolean = false) : BaseTabFragment(isRootTab), RefreshListener,
    View.OnClickListener {

    /**
     * Bound to the toolbar back button. Before popping, it writes the current Feed into the Bundle
     * of the entry just below this one in mainActivity().mapSubSnapshot. With
     * KEY_ADD_SWIM_OVERVIEW in the arguments it also writes the workout id there under
     * KEY_ADD_SWIM_PROFILE. Both writes need at least two snapshot entries, and that entry must be
     * a Bundle or the cast fails. It pops and returns true in every case, including while feed is
     * still null.
     */
    override fun hasContent(): Boolean {
        feed?.let { workoutData ->
            if (mainActivity().mapSubSnapshot.size >= 2) {
                val profileBundle =
                    mainActivity().mapSubSnapshot.get(
                        mainActivity().mapSubSnapshot.size - 2
                    ) as Bundle
                profileBundle.putSerializable("KEY_SWIM_PROFILE", workoutData)
            }

            if (arguments?.containsKey("KEY_ADD_SWIM_OVERVIEW") == true && mainActivity().mapSubSnapshot.size >= 2) {
                val profileBundle =
                    mainActivity().mapSubSnapshot.get(
                        mainActivity().mapSubSnapshot.size - 2
                    ) as Bundle
                profileBundle.putLong("KEY_ADD_SWIM_PROFILE", workoutData.workoutId)
            }
        }

        mainActivity().popFragment(AnimationDirection.NEXT)
        return true
    }

    /**
     * Holds the last stroke-type bottom sheet built by showStatsTypeDialog. It is stored even when
     * the sheet was not shown because the activity was below CREATED.
     */
    private var dialog: Dialog? = null
    /**
     * Swipe support for the linked-workout list. It is built in setupWorkoutRecycler and passed to
     * RecyclerViewHelper.clear in refreshWorkoutList.
     */
    private var workoutTouchHelper: ItemTouchHelper? = null
    private var workoutHelper: RecyclerViewHelper<Workout?>? = null
    /**
     * Swipe support for the comment list. It is built in setupCommentRecycler and passed to
     * RecyclerViewHelper.clear whenever loadComments changes the list.
     */
    private var commentTouchHelper: ItemTouchHelper? = null
    private var commentHelper: RecyclerViewHelper<Comment>? = null
    /**
     * Set in onViewCreated before any feed is bound. bindFeed, setupSettingsButton and
     * updateToolbarActions later change its title and buttons.
     */
    private lateinit var customToolbar: CustomToolbar
    /**
     * The adapters are created only in the setup*Recycler methods, so no load or redraw may run
     * before onViewCreated reaches them. onDestroyView checks commentAdapter with isInitialized
     * because the KEY_DELETE_SWIM path skips all setup.
     */
    private lateinit var commentAdapter: CommentAdapter
    private lateinit var likeAdapter: LikeAdapter
    private lateinit var challengeAdapter: CompletedChallengeAdapter
    private lateinit var workoutAdapter: WorkoutAdapter

    @Bind(R.id.avatar_layout)
    lateinit var avatarLayout: FrameLayout
    /**
     * Tab label colours. setTabTextColor uses cSelectedColor for the current tab and cCloudyBlue
     * for the others; cDarkGreyBlue colours a non-empty note.
     */
    @BindColor(R.color.cloudy_blue) @JvmField var cCloudyBlue: Int = 0
    @BindColor(R.color.dark_grey_blue) @JvmField var cDarkGreyBlue: Int = 0
    @BindColor(R.color.overview_selected_color) @JvmField var cSelectedColor: Int = 0
    @Bind(R.id.challenge_layout)
    lateinit var challengeLayout: RelativeLayout
    /**
     * Tints for the heart icon in updateLikeSection: clLiked when the viewer has liked the
     * activity, clUnliked otherwise.
     */
    @BindColor(R.color.rosy_pink) @JvmField var clLiked: Int = 0
    @BindColor(R.color.activity_feed_like_comment_text_color) @JvmField var clUnliked: Int = 0
    @Bind(R.id.comment_layout)
    lateinit var commentLayout: RelativeLayout
    @Bind(R.id.container)
    lateinit var container: CoordinatorLayout
    @Bind(R.id.distance_layout)
    lateinit var distanceLayout: LinearLayout
    @Bind(R.id.duration_layout)
    lateinit var durationLayout: LinearLayout
    @Bind(R.id.nestedscroll_swimmwer)
    lateinit var feedNestedScrollView: NestedScrollView
    @Bind(R.id.img_avatar)
    lateinit var imgAvatar: ImageView
    @Bind(R.id.img_type_icon)
    lateinit var imgTypeIcon: ImageView
    @Bind(R.id.iv_like)
    lateinit var ivLike: ImageView
    @Bind(R.id.iv_liked_user_1)
    lateinit var ivLikedUser1: ImageView
    @Bind(R.id.iv_liked_user_2)
    lateinit var ivLikedUser2: ImageView
    @Bind(R.id.iv_liked_user_3)
    lateinit var ivLikedUser3: ImageView
    @Bind(R.id.iv_liked_user_4)
    lateinit var ivLikedUser4: ImageView
    @Bind(R.id.iv_liked_user_5)
    lateinit var ivLikedUser5: ImageView
    @Bind(R.id.iv_liked_user_6)
    lateinit var ivLikedUser6: ImageView
    @Bind(R.id.iv_static_map)
    lateinit var ivStaticMap: ImageView
    @Bind(R.id.like_layout)
    lateinit var likeLayout: RelativeLayout
    @Bind(R.id.ln_active_swim_time)
    lateinit var lnActiveSwimTime: LinearLayout
    @Bind(R.id.ln_distance_stats)
    lateinit var lnDistanceStats: LinearLayout
    @Bind(R.id.ln_drill_pace_stats)
    lateinit var lnDrillPaceStats: LinearLayout
    @Bind(R.id.ln_duration_stats)
    lateinit var lnDurationStats: LinearLayout
    @Bind(R.id.ln_energy_stats)
    lateinit var lnEnergyStats: LinearLayout
    @Bind(R.id.ln_pace_stats)
    lateinit var lnPaceStats: LinearLayout
    @Bind(R.id.ln_rest_time)
    lateinit var lnRestTime: LinearLayout
    @Bind(R.id.ln_stats_title)
    lateinit var lnStatsTitle: LinearLayout
    @Bind(R.id.ln_stroke_count)
    lateinit var lnStrokeCount: LinearLayout
    @Bind(R.id.ln_swim_time)
    lateinit var lnSwimTime: LinearLayout
    @Bind(R.id.ln_swolf)
    lateinit var lnSwolf: LinearLayout
    @Bind(R.id.location_layout)
    lateinit var locationLayout: RelativeLayout
    @Bind(R.id.moderate_layout)
    lateinit var moderateLayout: LinearLayout
    @Bind(R.id.pace_layout)
    lateinit var paceLayout: LinearLayout
    @Bind(R.id.rc_comment)
    lateinit var rcComment: RecyclerView
    @Bind(R.id.rc_like)
    lateinit var rcLike: RecyclerView
    @Bind(R.id.rv_challenge)
    lateinit var rvChallenge: RecyclerView
    /**
     * size40 and summaryWidth are pixel sizes that bindFeed uses to fit three summary blocks into
     * one row.
     */
    @BindDimen(R.dimen.size_40) @JvmField var size40: Int = 0
    @Bind(R.id.v_stats)
    lateinit var statsView: View
    @BindDimen(R.dimen.summary_width) @JvmField var summaryWidth: Int = 0
    @Bind(R.id.sv_tab)
    lateinit var svTab: HorizontalScrollView
    @Bind(R.id.tv_active_swim_time)
    lateinit var tvActiveSwimTime: TextView
    @Bind(R.id.tv_activity_date)
    lateinit var tvActivityDate: TextView
    @Bind(R.id.tv_add_data)
    lateinit var tvAddData: TextView
    @Bind(R.id.tv_challenges)
    lateinit var tvChallenges: TextView
    @Bind(R.id.tv_comments)
    lateinit var tvComments: TextView
    @Bind(R.id.tv_detail)
    lateinit var tvDetail: TextView
    @Bind(R.id.tv_distance)
    lateinit var tvDistance: TextView
    @Bind(R.id.tv_distance_stats)
    lateinit var tvDistanceStats: TextView
    @Bind(R.id.tv_distance_unit)
    lateinit var tvDistanceUnit: TextView
    @Bind(R.id.tv_drill_pace_stats)
    lateinit var tvDrillPaceStats: TextView
    @Bind(R.id.tv_duration)
    lateinit var tvDuration: TextView
    @Bind(R.id.tv_duration_stats)
    lateinit var tvDurationStats: TextView
    @Bind(R.id.tv_energy_stats)
    lateinit var tvEnergyStats: TextView
    @Bind(R.id.tv_first_like)
    lateinit var tvFirstLike: TextView
    @Bind(R.id.tv_likes)
    lateinit var tvLikes: TextView
    @Bind(R.id.tv_activity_location)
    lateinit var tvLocation: TextView
    @Bind(R.id.tv_moderate)
    lateinit var tvModerate: TextView
    @Bind(R.id.tv_notes)
    lateinit var tvNotes: TextView
    @Bind(R.id.tv_pace)
    lateinit var tvPace: TextView
    @Bind(R.id.tv_pace_stats)
    lateinit var tvPaceStats: TextView
    @Bind(R.id.tv_rest_time)
    lateinit var tvRestTime: TextView
    @Bind(R.id.tv_short_name)
    lateinit var tvShortName: TextView
    @Bind(R.id.tv_stats)
    lateinit var tvStats: TextView
    @Bind(R.id.tv_stats_title)
    lateinit var tvStatsTitle: TextView
    @Bind(R.id.tv_stroke_count)
    lateinit var tvStrokeCount: TextView
    @Bind(R.id.tv_swim_time)
    lateinit var tvSwimTime: TextView
    @Bind(R.id.tv_swolf)
    lateinit var tvSwolf: TextView
    @Bind(R.id.tv_total_challenges)
    lateinit var tvTotalChallenges: TextView
    @Bind(R.id.tv_total_comment)
    lateinit var tvTotalComment: TextView
    @Bind(R.id.tv_total_like)
    lateinit var tvTotalLike: TextView
    @Bind(R.id.tv_total_liked_user)
    lateinit var tvTotalLikedUser: TextView
    @Bind(R.id.tv_username)
    lateinit var tvUsername: TextView
    @Bind(R.id.tv_workout_title)
    lateinit var tvWorkoutTitle: TextView
    @Bind(R.id.tv_workouts)
    lateinit var tvWorkouts: TextView
    @Bind(R.id.v_exclude)
    lateinit var vExclude: View
    @Bind(R.id.v_like)
    lateinit var vLike: View
    @Bind(R.id.v_liked_users)
    lateinit var vLikedUsers: View
    @Bind(R.id.rv_workout)
    lateinit var workoutRecyclerView: RecyclerView

    /**
     * Selected tab: 0 comments, 1 linked workout, 2 notes, 3 stats, 4 likes, 5 challenges.
     * setupChallengeTabsState picks the starting value, onClick changes it, and updateSwimTypeTabs
     * can force it to 0. onDestroyView saves it for the next view.
     */
    private var indexShow: Int = 0
    /**
     * Stroke filter for the stats tab, from 0 to 5. The same index selects the bottom-sheet
     * option, the title in statsTypes and the entry in findStrokeStat.
     */
    private var statsType: Int = 0
    /**
     * 0 means not yet known. When KEY_FEED_LOG_ID is missing, the feed's own feedLogId fills it in
     * before comments and likes are requested.
     */
    private var feedLogId: Int = 0
    /**
     * Read from KEY_WORKOUT_ID in readArguments. It is used by the detail, comment, note, link and
     * FIT export requests.
     */
    var workoutId: Long = 0
    /**
     * The bound activity, or null until a cached or fetched Feed reaches bindFeed. Most handlers
     * do nothing while it is null.
     */
    var feed: Feed? = null
    /**
     * Set while a comments request is in flight, so repeated end-of-scroll events do not start
     * overlapping page loads.
     */
    private var isLoadingComments: Boolean = false
    /**
     * Set when the settings or swim detail screen is opened. onDestroyView then leaves the feed
     * out of the arguments, so the next view fetches it again.
     */
    private var isFeedEdited: Boolean = false
    /**
     * The workout linked to this activity, or null when none is linked. The tab 1 text and the
     * workout list both depend on it.
     */
    private var workout: Workout? = null
    /**
     * Chosen in bindFeed from the feed's subSportTypeId. It stays PoolSwim until then, and also
     * whenever no WorkoutType matches.
     */
    private var workoutType: WorkoutType = WorkoutType.PoolSwim
    /**
     * These are resolved once, on first use after the fragment is attached. statsTypes is indexed
     * by statsType, so the array must hold at least six entries for types 0 to 5. currentUserId is
     * 0 when no user is signed in.
     */
    private val statsTypes: Array<String> by lazy { mainActivity().resources.getStringArray(R.array.list_stats) }
    private val currentUserId: Int by lazy { mainActivity().userProfile?.userId ?: 0 }
    /**
     * Returned by getTrackingResId and getLayoutResId.
     */
    private var screenNameRes: Int = R.string.ga_screen_swim_overview
    private var layoutRes: Int = R.layout.activity_feed_overview_fragment

    private val challengeClickListener: (Long) -> Unit = {}

    /**
     * Tapping a liker's row opens that user's profile.
     */
    private val likeUserClickListener: (Like) -> Unit = { like ->
        openProfile(like.userId)
    }

    /**
     * The row has already flipped its follow state; with requests enabled, SetFollowUserCallback
     * flips it back when followUser is refused or fails. Otherwise it is toggled locally without a
     * request.
     */
    private val likeToggleListener: (Like) -> Unit = { like ->
        val baseApplication = mainActivity().baseApplication
        if (baseApplication != null && baseApplication.canSendRequests()) {
            baseApplication.swimApi
                .followUser(mainActivity().userProfile?.userId, like.userId.toString(), like.isAccepted)
                .enqueue(SetFollowUserCallback(this, like))
        } else {
            toggleLike(like)
        }
    }

    /**
     * The underlay button on the linked-workout row. It ignores the position because
     * refreshWorkoutList never puts more than one row in the list. linkWorkout, called with this
     * fragment's workoutId, removes the link.
     */
    private val linkWorkoutListener = object : UnderlayButtonListener {
        override fun onItemSelected(position: Int) {
            linkWorkout(workoutId)
        }

        override fun canSelect(position: Int): Boolean = true
    }

    private val commentClickListener = object : UnderlayButtonListener {
        override fun onItemSelected(position: Int) {
            // The position comes from the swipe helper and may be stale after the list changed, so
            // it is checked against the current items before deleting.
            if (position >= 0 && position < commentAdapter.items.size) {
                deleteComment(commentAdapter.items[position])
            }
        }

        override fun canSelect(position: Int): Boolean = true
    }

    /**
     * Accepts every position; which rows may swipe is decided by the SwipeFilter passed alongside
     * it.
     */
    private val touchCallback = object : SwipeTouchCallback {
        override fun filterPosition(position: Int, viewHolder: RecyclerView.ViewHolder): Boolean {
            return true
        }
    }

    // Only the owner of the activity can unlink its workout
    private val workoutSwipeFilter = SwipeFilter { _, _ ->
        feed?.userId == currentUserId
    }

    // Only the author of a comment can delete it
    private val commentSwipeFilter = SwipeFilter { position, _ ->
        commentAdapter.items[position].userId.toInt() == currentUserId
    }

    /**
     * The swiped or tapped item is ignored. The detail opened is the feed's linked workout, and
     * nothing happens when none is linked.
     */
    private val workoutSwipeHandler = ItemCallback<Workout> { _ ->
        feed?.linkedWorkout?.workout?.let { linkedWorkout ->
            fetchWorkoutDetail(linkedWorkout)
        }
    }

    /**
     * Comment user ids are converted with toInt before comparing with currentUserId. The author
     * gets the edit screen; anyone else gets the author's profile.
     */
    private val commentOptionClick = OnItemClickListener { _, data ->
        if (feed != null && data is Comment) {
            if (data.userId.toInt() == currentUserId) {
                openEditComment(data)
            } else {
                openProfile(data.userId.toInt())
            }
        }
    }

    /**
     * Same rule as commentOptionClick, applied to a tap on the comment row itself.
     */
    private val commentItemClick = OnItemClickListener { _, data ->
        if (feed != null && data is Comment) {
            if (data.userId.toInt() == currentUserId) {
                openEditComment(data)
            } else {
                openProfile(data.userId.toInt())
            }
        }
    }

    /**
     * A tap on a comment avatar opens the author's profile, even when the author is the viewer.
     */
    private val commentAvatarClick = OnItemClickListener { _, data ->
        if (feed != null && data is Comment) {
            openProfile(data.userId.toInt())
        }
    }

    companion object

    /**
     * Must run before loadInitActivityFeed, because refreshWorkoutList and refreshUi use
     * workoutAdapter. The adapter and the helper share workoutSwipeHandler, and workoutSwipeFilter
     * lets only the owner swipe.
     */
    private fun setupWorkoutRecycler() {
        workoutAdapter = WorkoutAdapter(ArrayList(), workoutSwipeHandler)
        workoutRecyclerView.adapter = workoutAdapter
        workoutRecyclerView.layoutManager = LinearLayoutManager(mainActivity())

        workoutHelper = object : RecyclerViewHelper<Workout?>(
            workoutRecyclerView, workoutSwipeHandler, workoutSwipeFilter, touchCallback
        ) {
            // One delete button with white text on the delete_account colour; its width is set
            // from R.dimen.view72 below. Pressing it goes to linkWorkoutListener.
            override fun createButtons(viewHolder: RecyclerView.ViewHolder, underlayButtons: MutableList<UnderlayButton>) {
                underlayButtons.add(
                    UnderlayButton(
                        ButtonText(
                            mainActivity().getString(R.string.delete),
                            ContextCompat.getColor(mainActivity(), R.color.white),
                            mainActivity().resources.getDimension(R.dimen.text16),
                            mainActivity().typefaceMedium
                        ),
                        null,
                        ContextCompat.getColor(mainActivity(), R.color.delete_account),
                        linkWorkoutListener
                    )
                )
            }

        }.apply {
            setButtonWidth(mainActivity().resources.getDimension(R.dimen.view72))
        }

        // ItemTouchHelper delivers the list's swipe gestures to the helper once it is attached to
        // the RecyclerView.
        workoutTouchHelper = ItemTouchHelper(workoutHelper as RecyclerViewHelper<Workout?>).apply {
            attachToRecyclerView(workoutRecyclerView)
        }
    }

    /**
     * The adapter's last argument, 20, is the same count loadComments requests for a normal page.
     * reverseLayout lays items out from the end. Nested scrolling is off so the outer
     * NestedScrollView scrolls the page; setupChallengeTabsState listens there for the end of the
     * page to load more. The helper gets no swipe handler, and commentSwipeFilter limits swiping
     * to the comment's author.
     */
    private fun setupCommentRecycler() {
        commentAdapter = CommentAdapter(
            mainActivity(),
            commentItemClick,
            commentAvatarClick,
            commentOptionClick,
            ArrayList(),
            20
        )
        val manager = LinearLayoutManager(mainActivity())
        manager.reverseLayout = true
        rcComment.layoutManager = manager
        rcComment.adapter = commentAdapter
        rcComment.isNestedScrollingEnabled = false
        rcComment.setHasFixedSize(false)

        commentHelper = object : RecyclerViewHelper<Comment>(
            rcComment,
            null,
            commentSwipeFilter,
            touchCallback
        ) {
            // The delete button routes to commentClickListener, which deletes the comment at the
            // swiped position.
            override fun createButtons(viewHolder: RecyclerView.ViewHolder, underlayButtons: MutableList<UnderlayButton>) {
                underlayButtons.add(
                    UnderlayButton(
                        ButtonText(
                            mainActivity().getString(R.string.delete),
                            ContextCompat.getColor(mainActivity(), R.color.white),
                            mainActivity().resources.getDimension(R.dimen.text16),
                            mainActivity().typefaceMedium
                        ),
                        null,
                        ContextCompat.getColor(mainActivity(), R.color.delete_account),
                        commentClickListener
                    )
                )
            }
        }.apply {
            setButtonWidth(mainActivity().resources.getDimension(R.dimen.view72))
        }

        commentTouchHelper = ItemTouchHelper(commentHelper as RecyclerViewHelper<Comment>).apply {
            attachToRecyclerView(rcComment)
        }
    }

    /**
     * Taps on a completed challenge go to challengeClickListener. Like the comment list, this list
     * is laid out in reverse and scrolled by the outer scroll view.
     */
    private fun setupChallengeRecycler() {
        challengeAdapter = CompletedChallengeAdapter(challengeClickListener)
        val manager = LinearLayoutManager(mainActivity())
        manager.reverseLayout = true
        rvChallenge.apply {
            layoutManager = manager
            adapter = challengeAdapter
            isNestedScrollingEnabled = false
            setHasFixedSize(false)
        }
    }

    /**
     * Each like row takes two callbacks: one for tapping the user and one for the follow toggle
     * described on likeToggleListener.
     */
    private fun setupLikeRecycler() {
        likeAdapter = LikeAdapter(mainActivity(), likeUserClickListener, likeToggleListener)
        val manager = LinearLayoutManager(mainActivity())
        manager.reverseLayout = true
        rcLike.layoutManager = manager
        rcLike.adapter = likeAdapter
        rcLike.isNestedScrollingEnabled = false
        rcLike.setHasFixedSize(false)
    }

    /**
     * Builds a new sheet on each tap of the stats title. The options and Cancel act only while the
     * activity is at least CREATED.
     */
    private fun showStatsTypeDialog() {
        val strokeGroupDialog: Dialog = BottomSheetDialog(mainActivity())
        strokeGroupDialog.setContentView(R.layout.dialog_bottom_sheet_stats_type)

        if (mainActivity().lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            strokeGroupDialog.show()
        }
        dialog = strokeGroupDialog

        // Each option sets statsType to its index: 0 all strokes, 1 fly, 2 back, 3 breast, 4 free,
        // 5 drill. The same index selects the title in statsTypes and the row in findStrokeStat.
        // Picking the type already shown only dismisses the sheet.
        // Each row's position in this list is the stats type it picks.
        listOf(R.id.tv_all_strokes, R.id.tv_fly, R.id.tv_back, R.id.tv_breast, R.id.tv_free, R.id.tv_drill)
            .forEachIndexed { type, rowId ->
                strokeGroupDialog.findViewById<TextView>(rowId).setOnClickListener {
                    if (mainActivity().lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                        if ((statsType != type) && feed != null) {
                            statsType = type
                            showStats(statsType)
                            tvStatsTitle.text = statsTypes[statsType]
                        }
                        strokeGroupDialog.dismiss()
                    }
                }
            }
        strokeGroupDialog.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            if (mainActivity().lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                strokeGroupDialog.dismiss()
            }
        }
    }

    /**
     * Every view here routes to onClick, which switches on the view id. ivStaticMap is wired later
     * in bindFeed, and only when there is a route to show.
     */
    private fun setupClickListeners() {
        vExclude.setOnClickListener(this)
        tvStats.setOnClickListener(this)
        tvWorkouts.setOnClickListener(this)
        commentLayout.setOnClickListener(this)
        likeLayout.setOnClickListener(this)
        challengeLayout.setOnClickListener(this)
        tvNotes.setOnClickListener(this)
        tvAddData.setOnClickListener(this)
        lnStatsTitle.setOnClickListener(this)
        distanceLayout.setOnClickListener(this)
        durationLayout.setOnClickListener(this)
        paceLayout.setOnClickListener(this)
        moderateLayout.setOnClickListener(this)
        tvUsername.setOnClickListener(this)
        tvLocation.setOnClickListener(this)
        avatarLayout.setOnClickListener(this)
        ivLike.setOnClickListener(this)
        tvFirstLike.setOnClickListener(this)
    }

    /**
     * Called from bindFeed only for the owner of the activity; the button leads to
     * onSettingsClick.
     */
    private fun setupSettingsButton() {
        customToolbar.setSecondRightButton(R.drawable.ic_nav_settings_passive) { onSettingsClick() }
    }

    /**
     * Acts on the tab shown. Tab 1 opens the workout picker or the linked workout. Tab 3 opens the
     * pool swim detail at its first tab, or the route map for other types. Every other tab opens
     * InputScreen, set up for a comment on tab 0 and for a note otherwise; the typed text comes
     * back to onRefresh. Tabs 4 and 5 get empty action text from refreshUi, so tvAddData is hidden
     * there.
     */
    private fun onAddDataClicked() {
        feed?.let { feedWorkout ->
            if (indexShow == 1) {
                openWorkoutSelector()
                return
            } else if (indexShow == 3) {
                if (feedWorkout.subSportTypeId == WorkoutType.PoolSwim.subSportTypeId) {
                    openSwimDetail(0)
                } else {
                    openDemoPoly(feed?.gpsString)
                }
                return
            }

            val title = ActivityNameFormatter.formatActivityTitle(
                feedWorkout.name,
                feedWorkout.startTime,
                workoutType.activityType
            )
            // Example: on tab 2 with a saved note, the bundle carries that note as KEY_DATA_INPUT,
            // the notes button and hint strings, and ms_note_on formatted with the activity title.
            // On tab 0 no text is prefilled.
            val bundleInput = Bundle().apply {
                if (indexShow == 2) {
                    putString("KEY_DATA_INPUT", feedWorkout.note)
                }
                putString("button_input", getString(if (indexShow == 0) R.string.txt_button_comment else R.string.txt_button_notes))
                putString("hint_input", getString(if (indexShow == 0) R.string.ms_hint_comment else R.string.ms_hint_note))
                putString(
                    "title_input",
                    String.format(
                        getString(if (indexShow == 0) R.string.ms_comment_on else R.string.ms_note_on),
                        title
                    )
                )
            }

            val frag = InputScreen()
            frag.arguments = bundleInput
            frag.setNeedRefreshListener(this)
            mainActivity().replaceAtStack(frag, null)
        }
    }

    private fun setTabTextColor(textView: TextView, isSelected: Boolean) {
        textView.setTextColor(if (isSelected) cSelectedColor else cCloudyBlue)
    }

    /**
     * Flips isAccepted on one like row and redraws the whole like list; no request is sent.
     */
    fun toggleLike(like: Like) {
        like.isAccepted = !like.isAccepted
        likeAdapter.notifyDataSetChanged()
    }

    /**
     * Opens SwimmerProfileFragment for the given user with the PREVIOUS animation.
     */
    private fun openProfile(userId: Int) {
        mainActivity().replaceAtStack(
            SwimmerProfileFragment.newInstance(userId),
            AnimationDirection.PREVIOUS
        )
    }

    /**
     * Marks the feed as edited before opening LogActivityFeedFragment, so onDestroyView does not
     * cache a feed the settings screen may change. This fragment is registered as that screen's
     * refresh listener.
     */
    private fun onSettingsClick() {
        feed?.let { feed ->
            isFeedEdited = true

            val activityArguments = Bundle()
            activityArguments.putSerializable("KEY_WORKOUT_DETAIL", feed)
            val activityLog = LogActivityFeedFragment()
            activityLog.arguments = activityArguments
            activityLog.setNeedRefreshListener(this)

            mainActivity().replaceAtStack(activityLog, null)
        }
    }

    /**
     * Central redraw, called after every tab change and every load. updateSwimTypeTabs runs first
     * because it can move indexShow from 3 to 0; the tab colours and visibility then use the final
     * index. The method then picks the action text under the content and the hint for the tab.
     */
    private fun refreshUi() {
        updateSwimTypeTabs()
        updateTabs()
        updateTabVisibility()

        // Example: an open water swim with an empty polyline on tab 3 gets empty text, so
        // tvAddData is hidden, while a pool swim gets view_swim_details.
        val addDataText: CharSequence = when (indexShow) {
            0 -> mainActivity().getString(R.string.add_your_comment)
            1 -> if (workout == null) mainActivity().getString(R.string.select_workout) else mainActivity().getString(
                R.string.view_workout
            )
            2 -> mainActivity().getString(R.string.add_note)
            3 -> when (feed?.subSportTypeId) {
                WorkoutType.PoolSwim.subSportTypeId -> mainActivity().getString(R.string.view_swim_details)
                WorkoutType.OpenWaterSwim.subSportTypeId ->
                    if (feed?.polyline.isNullOrEmpty()) "" else mainActivity().getString(R.string.view_map)
                else -> ""
            }
            else -> ""
        }

        tvAddData.text = addDataText
        // With KEY_NOT_SHOW_DETAIL the view_swim_details action is hidden, matching
        // openSwimDetail, which does nothing under that key.
        tvAddData.setVisibleOrGone(
            if (arguments?.containsKey("KEY_NOT_SHOW_DETAIL") == true) {
                addDataText.isNotEmpty() && addDataText != mainActivity().getString(R.string.view_swim_details)
            } else {
                addDataText.isNotEmpty()
            }
        )

        // Resets the hint on each call: hidden on tabs 0 and 5, centred and in the muted colour.
        // The branches below then override these values.
        tvDetail.apply {
            setVisibleOrGone(indexShow != 0 && indexShow != 5)
            gravity = Gravity.CENTER_HORIZONTAL
            setTextColor(cCloudyBlue)
        }

        feed?.let { feedWorkout ->
            when (indexShow) {
                0 -> {
                    // With no comments, the hint invites a first comment and is built from
                    // fullName and firstName; the owner sees ms_add_comment_for_sport instead.
                    if (commentAdapter.itemCount == 0) {
                        with(tvDetail) {
                            visibility = View.VISIBLE
                            text = String.format(
                                mainActivity().getString(R.string.ms_add_top_comment_for_user),
                                feedWorkout.fullName, feedWorkout.firstName
                            )

                            if (feedWorkout.userId == currentUserId) {
                                setText(R.string.ms_add_comment_for_sport)
                            }
                        }
                    }

                    rcComment.setVisibleOrGone(commentAdapter.itemCount > 0)
                }
                1 -> {
                    // With no linked workout, the owner is told to pick one. Anyone else sees a
                    // message with the owner's first name passed twice, and no action button.
                    if (workout == null) {
                        if (feedWorkout.userId == currentUserId) {
                            tvDetail.setText(R.string.ms_select_workout_by_button)
                        } else {
                            tvDetail.text = String.format(
                                mainActivity().getString(R.string.ms_select_workout_not_mine),
                                feedWorkout.firstName, feedWorkout.firstName
                            )
                            tvAddData.visibility = View.GONE
                        }
                    } else {
                        // A linked workout replaces the hint with the one-row workout list.
                        refreshWorkoutList()
                        tvDetail.visibility = View.GONE
                    }
                }
                2 -> {
                    // A saved note is shown left-aligned in the darker colour, and the action
                    // becomes edit_note; otherwise a prompt to add a note is shown.
                    if (feedWorkout.note.isEmpty()) {
                        tvDetail.setText(R.string.ms_add_note_for_sport)
                    } else {
                        with(tvDetail) {
                            gravity = Gravity.START
                            setTextColor(cDarkGreyBlue)
                            text = feedWorkout.note
                        }

                        tvAddData.setText(R.string.edit_note)
                    }
                }
                4 -> {
                    // Shows the likes list, or an invitation to like when it is empty; the owner
                    // sees ms_no_like_for_owner_sport instead.
                    rcLike.setVisibleOrGone(likeAdapter.itemCount > 0)
                    if (likeAdapter.itemCount == 0) {
                        with(tvDetail) {
                            visibility = View.VISIBLE
                            text = String.format(
                                mainActivity().getString(R.string.ms_add_top_like_for_user),
                                feedWorkout.fullName, feedWorkout.firstName
                            )
                            if (feedWorkout.userId == currentUserId) {
                                setText(R.string.ms_no_like_for_owner_sport)
                            }
                        }
                    } else {
                        tvDetail.visibility = View.GONE
                    }
                }
                5 -> {
                    rvChallenge.setVisibleOrGone(true)
                    // Scroll the tab bar so the challenge tab is in view
                    if (!SwimUtils.isViewVisible(svTab, challengeLayout)) {
                        // Scrolls to the tab's left edge plus its width, so the end of the
                        // challenge tab comes into view. Example: x of 410.4 and width of 120
                        // scroll to 410 + 120 = 530.
                        svTab.scrollTo(challengeLayout.x.roundToInt() + challengeLayout.width, 0)
                    }
                }
                else -> {
                    // Tab 3, and any index not listed, shows the stats rows for the chosen stroke
                    // type.
                    tvDetail.visibility = View.GONE
                    showStats(statsType)
                }
            }
        }
    }

    /**
     * Only pool and open water swims have stroke stats, and manually uploaded open water swims
     * show none; both cases return before any row is touched. Every row is made visible first and
     * energy hidden, then each type hides what it does not use. This way the result does not
     * depend on which type was shown before.
     */
    private fun showStats(type: Int) {
        if (feed?.subSportTypeId != WorkoutType.PoolSwim.subSportTypeId && feed?.subSportTypeId != WorkoutType.OpenWaterSwim.subSportTypeId) {
            return
        }
        if (feed?.subSportTypeId == WorkoutType.OpenWaterSwim.subSportTypeId && feed?.manualUpload == true) {
            return
        }

        lnDistanceStats.visibility = View.VISIBLE
        lnPaceStats.visibility = View.VISIBLE
        lnDrillPaceStats.visibility = View.VISIBLE
        lnDurationStats.visibility = View.VISIBLE
        lnSwolf.visibility = View.VISIBLE
        lnStrokeCount.visibility = View.VISIBLE
        lnActiveSwimTime.visibility = View.VISIBLE
        lnSwimTime.visibility = View.VISIBLE
        lnRestTime.visibility = View.VISIBLE
        lnEnergyStats.visibility = View.GONE

        when (type) {
            // Type 0, all strokes, uses the entry flagged isAllStrokes when there is one. Without
            // it, an open water swim falls back to the feed's own totals, and other swims show
            // zeros.
            0 -> {
                lnSwolf.visibility = View.GONE
                lnStrokeCount.visibility = View.GONE
                lnSwimTime.visibility = View.GONE
                val strokeStat = findStrokeStat(type)
                if (strokeStat != null) {
                    bindStrokeStat(strokeStat)
                    tvDurationStats.text = SwimUtils.formatTimeShort(strokeStat.duration)
                    tvActiveSwimTime.text = SwimUtils.formatTimeShort(strokeStat.swimTime)
                    tvRestTime.text = strokeStat.restTime.formatValue
                } else if (feed?.subSportTypeId == WorkoutType.OpenWaterSwim.subSportTypeId) {
                    val distanceUnit = feed?.distance?.let { DistanceUnit.findById(it.unitId) }
                    // Distance keeps two decimals, followed by the unit's short name; pace is
                    // formatted with the unit text of the same unit.
                    tvDistanceStats.text =
                        SwimUtils.formatNumber(feed?.totalDistance, true, 2) + distanceUnit?.shortName
                    tvPaceStats.text = mainActivity().getString(
                        R.string.activity_feed_pace,
                        feed?.let { SwimUtils.formatTimeShort(it.pace) },
                        SwimUtils.getDistanceUnitText(distanceUnit)
                    )
                    lnDrillPaceStats.visibility = View.GONE
                    tvDurationStats.text = feed?.duration?.formatValue
                    tvActiveSwimTime.text = feed?.activeDuration?.formatValue
                    tvRestTime.text = feed?.restTime?.formatValue
                } else {
                    resetDistanceStats()
                    lnDrillPaceStats.visibility = View.GONE
                    tvDurationStats.text = "0"
                    tvActiveSwimTime.text = "0"
                    tvRestTime.text = "0"
                }

                // The energy row appears only when active plus rest energy is above zero, and the
                // sum is divided by 1000 before kcal is appended. Example: 250000 + 50000 gives
                // 300000, formatted from 300.
                feed?.let { feedWorkout ->
                    val energy = feedWorkout.activeEnergy + feedWorkout.restEnergy
                    if (energy > 0.0) {
                        lnEnergyStats.visibility = View.VISIBLE
                        tvEnergyStats.text = SwimUtils.formatWithGrouping(energy / 1000) + "kcal"
                    }
                }
            }
            // Types 1 to 4 are single strokes. They keep distance, pace, swolf, stroke count and
            // swim time, and show 0 in each when the stroke has no entry.
            1, 2, 3, 4 -> {
                lnDrillPaceStats.visibility = View.GONE
                lnDurationStats.visibility = View.GONE
                lnRestTime.visibility = View.GONE
                lnActiveSwimTime.visibility = View.GONE
                val strokeStat = findStrokeStat(type)
                if (strokeStat != null) {
                    bindStrokeStat(strokeStat)
                    // A swolf of exactly 0.0 is shown as a dash. The stroke count gets an SPL
                    // suffix, so 18 becomes "18 SPL".
                    tvSwolf.text = if (strokeStat.swolf == 0.0) "-" else SwimUtils.formatWithGrouping(strokeStat.swolf)
                    tvStrokeCount.text = "${strokeStat.strokeCount} SPL"
                    tvSwimTime.text = SwimUtils.formatTimeShort(strokeStat.swimTime)
                } else {
                    tvDistanceStats.text = "0"
                    tvPaceStats.text = "0"
                    tvSwolf.text = "0"
                    tvStrokeCount.text = "0"
                    tvSwimTime.text = "0"
                }
            }
            // Type 5, drill, keeps only distance, pace and swim time. Swim time is converted with
            // toInt, dropping any fraction, before formatDuration.
            5 -> {
                lnDrillPaceStats.visibility = View.GONE
                lnDurationStats.visibility = View.GONE
                lnRestTime.visibility = View.GONE
                lnSwolf.visibility = View.GONE
                lnStrokeCount.visibility = View.GONE
                lnActiveSwimTime.visibility = View.GONE
                val strokeStat = findStrokeStat(type)
                if (strokeStat != null) {
                    bindStrokeStat(strokeStat)
                    tvSwimTime.text =
                        SwimUtils.formatDuration(strokeStat.swimTime.toInt(), false)
                } else {
                    resetDistanceStats()
                    tvSwimTime.text = "0"
                }
            }
        }
    }

    /**
     * Fills distance, pace and drill pace from one stroke entry. Distance is written only when the
     * unit id resolves, so an unknown unit leaves the previous text in place. Drill pace comes
     * from the feed, not the entry, and its row is hidden when that pace is zero or missing. For
     * type 0, this is what decides whether the drill row stays visible.
     */
    private fun bindStrokeStat(strokeStat: StrokeStat) {
        val distanceUnit = DistanceUnit.findById(strokeStat.distanceUnitId)
        if (distanceUnit != null) {
            tvDistanceStats.text = strokeStat.distance + SwimUtils.getDisplayUnit(workoutType, distanceUnit).shortName
        }
        tvPaceStats.text = mainActivity().getString(
            R.string.activity_feed_pace,
            SwimUtils.formatTimeShort(strokeStat.pace),
            SwimUtils.getDistanceUnitText(DistanceUnit.findById(strokeStat.distanceUnitId))
        )
        val drillPace = feed?.drillPace ?: 0.0
        if (drillPace > 0.0) {
            tvDrillPaceStats.text = mainActivity().getString(
                R.string.activity_feed_pace,
                SwimUtils.formatTimeShort(drillPace),
                SwimUtils.getDistanceUnitText(DistanceUnit.findById(strokeStat.distanceUnitId))
            )
        } else {
            lnDrillPaceStats.visibility = View.GONE
        }
    }

    /**
     * Zeros for distance and pace when no stroke entry matches.
     */
    private fun resetDistanceStats() {
        tvDistanceStats.text = "0"
        tvPaceStats.text = "0"
    }

    /**
     * Returns the first entry in the feed's list that fits the type: the isAllStrokes flag for 0,
     * or a strokeName match ignoring case for 1 to 5. For example, an entry whose name differs
     * from StrokeType.BACKSTROKE.strokeName only in letter case matches type 2. It returns null
     * when the feed, its stats or a match is missing, and for any other type.
     */
    private fun findStrokeStat(type: Int): StrokeStat? {
        val strokes = feed?.strokeStats?.strokes ?: return null
        for (strokeStat in strokes) {
            when (type) {
                0 -> if (strokeStat.isAllStrokes) return strokeStat
                1 -> if (!TextUtils.isEmpty(strokeStat.strokeName) &&
                    strokeStat.strokeName.equals(StrokeType.BUTTERFLY.strokeName, true)
                ) return strokeStat
                2 -> if (!TextUtils.isEmpty(strokeStat.strokeName) &&
                    strokeStat.strokeName.equals(StrokeType.BACKSTROKE.strokeName, true)
                ) return strokeStat
                3 -> if (!TextUtils.isEmpty(strokeStat.strokeName) &&
                    strokeStat.strokeName.equals(StrokeType.BREASTSTROKE.strokeName, true)
                ) return strokeStat
                4 -> if (!TextUtils.isEmpty(strokeStat.strokeName) &&
                    strokeStat.strokeName.equals(StrokeType.FREESTYLE.strokeName, true)
                ) return strokeStat
                5 -> if (!TextUtils.isEmpty(strokeStat.strokeName) &&
                    strokeStat.strokeName.equals(StrokeType.DRILL.strokeName, true)
                ) return strokeStat
            }
        }
        return null
    }

    /**
     * Share appears only for the owner of a pool or open water swim; everyone else gets no right
     * button.
     */
    private fun updateToolbarActions(feedToAdd: Feed) {
        if ((feedToAdd.userId == currentUserId) &&
            ((feedToAdd.subSportTypeId == WorkoutType.PoolSwim.subSportTypeId) || (feedToAdd.subSportTypeId == WorkoutType.OpenWaterSwim.subSportTypeId))
        ) {
            customToolbar.setRightButton(R.drawable.ic_share) { onShareClick() }
        } else {
            customToolbar.hideRightButton()
        }
    }

    /**
     * A one-item wheel picker; confirming it starts the FIT export.
     */
    private fun onShareClick() {
        val activity = mainActivity()
        DialogHelper.getInstance()
            .showArrayWheelPickerWithButton(
                activity, activity.lifecycle, "Sharing Options",
                arrayOf("Export as FIT"), 0, "Download"
            ) { _, _ ->
                shareFitFile()
            }
    }

    /**
     * Does nothing when no request can be sent. Both callbacks hide loading only while the
     * activity is at least CREATED.
     */
    private fun shareFitFile() {
        val baseApplication = mainActivity().baseApplication
        if (baseApplication != null && baseApplication.canSendRequests()) {
            mainActivity().showLoading()

            baseApplication.swimApi.exportWorkoutFit(workoutId)
                .enqueue(
                    object : Callback<ResponseBody> {
                        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                            if (mainActivity().lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                                mainActivity().hideLoading()
                            }
                        }

                        override fun onResponse(
                            call: Call<ResponseBody>,
                            response: Response<ResponseBody>
                        ) {
                            if (mainActivity().lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                                mainActivity().hideLoading()

                                if (response.isSuccessful) {
                                    response.body()?.let { fileResponse ->
                                        try {
                                            // The file is named after the workout, so workout 4821
                                            // gives 4821.fit, and AppStorage writes it under the
                                            // Fit folder. FileProvider then turns the file into a
                                            // content uri under the app's provider authority.
                                            val fileName = workoutId.toString() + ".fit"
                                            AppStorage.writeBytesReturningFile(
                                                mainActivity(),
                                                null,
                                                "Fit",
                                                fileName,
                                                fileResponse.bytes()
                                            )?.let { file ->
                                                val uri = FileProvider.getUriForFile(
                                                    mainActivity(),
                                                    "com.priladex.swimapp.provider",
                                                    file
                                                )
                                                // The uri is set both as the stream and as the
                                                // intent data, and the read grant lets the chosen
                                                // app open it.
                                                val shareIntent = ShareCompat.IntentBuilder.from(mainActivity())
                                                    .setStream(uri)
                                                    .intent
                                                shareIntent.data = uri
                                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                                mainActivity().startActivity(Intent.createChooser(shareIntent, "Share using"))
                                            }
                                        } catch (ex: Exception) {
                                        }
                                    }
                                }
                            }
                        }
                    }
                )
        }
    }

    /**
     * Each content area shows only on its own tab, and the stroke picker title shows only for pool
     * swims.
     */
    private fun updateTabVisibility() {
        statsView.setVisibleOrGone(indexShow == 3)
        lnStatsTitle.setVisibleOrGone(feed?.subSportTypeId == WorkoutType.PoolSwim.subSportTypeId)
        rcComment.setVisibleOrGone(indexShow == 0)
        vLike.setVisibleOrGone(indexShow == 4)
        rvChallenge.setVisibleOrGone(indexShow == 5)
        workoutRecyclerView.setVisibleOrGone(indexShow == 1)
    }

    /**
     * The counters next to comments, likes and challenges take their tab's colour as well.
     */
    private fun updateTabs() {
        setTabTextColor(tvStats, indexShow == 3)
        setTabTextColor(tvWorkouts, indexShow == 1)
        setTabTextColor(tvComments, indexShow == 0)
        setTabTextColor(tvTotalComment, indexShow == 0)
        setTabTextColor(tvLikes, indexShow == 4)
        setTabTextColor(tvTotalLike, indexShow == 4)
        setTabTextColor(tvChallenges, indexShow == 5)
        setTabTextColor(tvTotalChallenges, indexShow == 5)
        setTabTextColor(tvNotes, indexShow == 2)
    }

    /**
     * Pool swims show both the stats and workouts tabs. Open water swims show stats only when not
     * uploaded manually, and never workouts. Other types show neither. When the stats tab is
     * hidden while selected, the comments tab is selected instead.
     */
    private fun updateSwimTypeTabs() {
        val subSportType = feed?.subSportTypeId
        if (subSportType == WorkoutType.PoolSwim.subSportTypeId) {
            tvStats.setVisibleOrGone(true)
            tvWorkouts.setVisibleOrGone(true)
        } else if (subSportType == WorkoutType.OpenWaterSwim.subSportTypeId) {
            tvStats.setVisibleOrGone(feed?.manualUpload == false)
            tvWorkouts.setVisibleOrGone(false)

            if (indexShow == 3 && feed?.manualUpload == true) {
                indexShow = 0
            }
        } else {
            tvStats.setVisibleOrGone(false)
            tvWorkouts.setVisibleOrGone(false)

            if (indexShow == 3) {
                indexShow = 0
            }
        }
    }

    /**
     * The list holds zero or one workout: the linked one, if present. RecyclerViewHelper.clear
     * runs before the rows change, as it does before each comment list change.
     */
    private fun refreshWorkoutList() {
        RecyclerViewHelper.clear(workoutHelper, workoutTouchHelper, workoutRecyclerView)

        ArrayList<Workout>().apply {
            workout?.let {
                this.add(it)
            }
            workoutAdapter.setWorkouts(this)
        }
    }

    /**
     * Sends editSwimProperties with -1L and the workout id converted with toInt, so ids must fit
     * in an Int. When meta.code is "0_1_s", the linked workout is cleared on the fragment and on
     * the feed, and the list and tabs are redrawn. Any other code shows the message from meta.
     * Loading is hidden in every outcome.
     */
    private fun linkWorkout(workoutId: Long) {
        val baseApplication = mainActivity().baseApplication
        if (baseApplication != null && baseApplication.canSendRequests()) {
            mainActivity().showLoading()

            baseApplication.swimApi.editSwimProperties(
                -1L, workoutId.toInt(), null, null,
                null, null, null
            )
                .enqueue(object : Callback<String> {
                    override fun onFailure(call: Call<String>, t: Throwable) {
                        DebugLog.error("linkWorkoutWithActivityFeedCallback onFailure: ${t.message}")
                        mainActivity().hideLoading()
                    }

                    override fun onResponse(call: Call<String>, response: Response<String>) {
                        DebugLog.debug("linkWorkoutWithActivityFeedCallback body: ${response.body()}")

                        try {
                            if (!response.body().isNullOrEmpty()) {
                                val jsonObjectResponse = JSONObject(response.body()!!)
                                if (jsonObjectResponse.getJSONObject("meta").getString("code") == "0_1_s") {
                                    workout = null
                                    feed?.linkedWorkout?.workout = workout
                                    refreshWorkoutList()

                                    refreshUi()

                                    // When there is a screen below this one in mapSubSnapshot, a
                                    // KEY_LINKED_PLAN of -1 tells it the workout is no longer
                                    // linked.
                                    if (mainActivity().mapSubSnapshot.size >= 2) {
                                        val bundle =
                                            mainActivity().mapSubSnapshot[mainActivity().mapSubSnapshot.size - 2] as Bundle
                                        bundle.putLong("KEY_LINKED_PLAN", -1L)
                                    }
                                } else {
                                    mainActivity().showErrorMessage(
                                        jsonObjectResponse.getJSONObject("meta").getString("message")
                                    )
                                }
                            }
                        } catch (e: JSONException) {
                            DebugLog.error("linkWorkoutWithActivityFeedCallback error: ${e.message}")
                        } finally {
                            mainActivity().hideLoading()
                        }
                    }
                })
            return
        }
        // This is reached when baseApplication is null or canSendRequests is false; no request is sent
        // in that case.
        mainActivity().showNoConnection()
    }

    /**
     * Sends deleteComment for the comment's id. When meta.code is "46_8_s", the comment is removed
     * from the adapter, and both the feed's totalComment and the counter are set to the remaining
     * item count.
     */
    private fun deleteComment(comment: Comment) {
        val baseApplication = mainActivity().baseApplication
        if (baseApplication != null && baseApplication.canSendRequests()) {
            mainActivity().showLoading()

            baseApplication.swimApi.deleteComment(comment.id)
                .enqueue(object : Callback<BaseResponse<String>> {
                    override fun onFailure(call: Call<BaseResponse<String>>, t: Throwable) {
                        DebugLog.error("deleteCommentCallback onFailure: ${t.message}")
                        mainActivity().hideLoading()
                    }

                    override fun onResponse(
                        call: Call<BaseResponse<String>>,
                        response: Response<BaseResponse<String>>
                    ) {
                        DebugLog.debug("deleteCommentCallback body: ${response.body()}")

                        try {
                            response.body()?.also {
                                if (it.meta?.code == "46_8_s") {
                                    commentAdapter.removeItem(comment)
                                    feed?.totalComment = commentAdapter.items.size

                                    tvTotalComment.text = String.format(
                                        mainActivity().getString(R.string.total_comment_like_text),
                                        commentAdapter.items.size
                                    )
                                }
                            }
                        } catch (e: JSONException) {
                            DebugLog.error("deleteCommentCallback error: ${e.message}")
                        } finally {
                            mainActivity().hideLoading()
                        }
                    }
                })
        }
    }

    /**
     * Handling the reply, including hiding the loading indicator, is left to
     * UpdateWorkoutNoteCallback, which receives the note text.
     */
    private fun saveNote(workoutId: Long, note: String) {
        val baseApplication = mainActivity().baseApplication
        if (baseApplication != null && baseApplication.canSendRequests()) {
            mainActivity().showLoading()

            baseApplication.swimApi.updateSwimNote(workoutId, note)
                .enqueue(UpdateWorkoutNoteCallback(note, this))
        }
    }

    /**
     * Posts the comment with the language "en"; logId is converted with toInt. When meta.code is
     * "46_1_s", it requests a normal page after the id of the adapter's last item.
     */
    private fun insertComment(workoutId: Long, logId: Long, content: String) {
        val baseApplication = mainActivity().baseApplication
        if (baseApplication != null && baseApplication.canSendRequests()) {
            mainActivity().showLoading()

            baseApplication.swimApi.insertComment(logId.toInt(), workoutId, content, "en")
                .enqueue(object : Callback<String> {
                    override fun onFailure(call: Call<String>, t: Throwable) {
                        DebugLog.error("insertCommentCallback onFailure: ${t.message}")
                        mainActivity().hideLoading()
                    }

                    override fun onResponse(call: Call<String>, response: Response<String>) {
                        DebugLog.debug("insertCommentCallback body: ${response.body()}")

                        try {
                            if (!response.body().isNullOrEmpty() &&
                                JSONObject(response.body()!!).getJSONObject("meta").getString("code") == "46_1_s"
                            ) {
                                loadComments(
                                    feedLogId,
                                    commentAdapter.getItemId(commentAdapter.itemCount - 1),
                                    false
                                )
                            }
                        } catch (e: JSONException) {
                            DebugLog.error("insertCommentCallback error: ${e.message}")
                        } finally {
                            mainActivity().hideLoading()
                        }
                    }
                })
        }
    }

    /**
     * Updates the comment text, then on "0_1_s" reloads with isRefresh set. That asks for one
     * comment after previousId, the id of the comment before the edited one, and passes the result
     * to commentAdapter.replaceItem.
     */
    private fun updateComment(commentId: Long, previousId: Long, content: String) {
        val baseApplication = mainActivity().baseApplication
        if (baseApplication != null && baseApplication.canSendRequests()) {
            mainActivity().showLoading()

            baseApplication.swimApi.updateSwimComment(commentId, content, "en")
                .enqueue(object : Callback<String> {
                    override fun onFailure(call: Call<String>, t: Throwable) {
                        DebugLog.error("updateCommentCallback onFailure: ${t.message}")
                        mainActivity().hideLoading()
                    }

                    override fun onResponse(call: Call<String>, response: Response<String>) {
                        DebugLog.debug("updateCommentCallback body: ${response.body()}")

                        try {
                            if (!response.body().isNullOrEmpty() &&
                                JSONObject(response.body()!!).getJSONObject("meta").getString("code") == "0_1_s"
                            ) {
                                loadComments(feedLogId, previousId, true)
                            }
                        } catch (e: JSONException) {
                            DebugLog.error("updateCommentCallback error: ${e.message}")
                        } finally {
                            mainActivity().hideLoading()
                        }
                    }
                })
        }
    }

    /**
     * There are three ways in. Comments cached in the arguments win and are consumed once.
     * Otherwise nothing happens while a request is already running. Otherwise it asks for 20
     * comments, or 1 when isRefresh, after lastCommentId, and sends no cursor when that id is 0 or
     * less. Example: the first load passes 0L, so the cursor is null.
     */
    @Suppress("UNCHECKED_CAST")
    private fun loadComments(logId: Int, lastCommentId: Long, isRefresh: Boolean) {
        // Restore the comments saved when the view was destroyed
        if (arguments != null && arguments?.containsKey("KEY_SWIM_OVERVIEW_COMMENTS") == true) {
            arguments?.let {
                RecyclerViewHelper.clear(commentHelper, commentTouchHelper, rcComment)
                val comments = it.getSerializable("KEY_SWIM_OVERVIEW_COMMENTS") as ObjectResponse<*>
                commentAdapter.appendItems(comments.data as List<Comment?>)
                // Restores the page counter saved in onDestroyView, or 1 when it is absent.
                commentAdapter.page = it.getInt("KEY_SWIM_OVERVIEW_COMMENTS_INDEX_PAGE", 1)
                it.remove("KEY_SWIM_OVERVIEW_COMMENTS")
                it.remove("KEY_SWIM_OVERVIEW_COMMENTS_INDEX_PAGE")
            }
            return
        }

        if (isLoadingComments) {
            return
        }

        val baseApplication = mainActivity().baseApplication
        if (baseApplication != null && baseApplication.canSendRequests()) {
            // Set before enqueueing and cleared in both callbacks; in onResponse the finally block
            // clears it.
            isLoadingComments = true

            baseApplication.swimApi.loadMoreComments(
                workoutId,
                logId.toLong(),
                if (isRefresh) 1 else 20,
                if (lastCommentId > 0L) lastCommentId else null
            )
                .enqueue(object : Callback<String> {
                    override fun onFailure(call: Call<String>, t: Throwable) {
                        DebugLog.error("getCommentSwimCallback onFailure: ${t.message}")
                        mainActivity().hideLoading()
                        isLoadingComments = false
                    }

                    override fun onResponse(call: Call<String>, response: Response<String>) {
                        DebugLog.debug("getCommentSwimCallback body: ${response.body()}")

                        try {
                            if (!response.body().isNullOrEmpty()) {
                                val jsonObjectResponse = JSONObject(response.body()!!)
                                if (jsonObjectResponse.getJSONObject("meta").getString("code") == "46_5_s") {
                                    val comments = JsonUtils.fromJsonArray<Comment>(
                                        Array<Comment>::class.java,
                                        jsonObjectResponse.getString("data")
                                    )
                                    RecyclerViewHelper.clear(commentHelper, commentTouchHelper, rcComment)
                                    // A refresh replaces the matching comment and returns without
                                    // touching the totals. The finally block still runs refreshUi,
                                    // hides loading and clears the flag, as it does on every
                                    // return and after JSON errors.
                                    if (isRefresh) {
                                        commentAdapter.replaceItem(comments)
                                        return
                                    }
                                    // A normal page is appended, and the feed's total and the
                                    // counter follow the adapter's item count.
                                    commentAdapter.appendItems(comments)
                                    feed?.totalComment = commentAdapter.items.size

                                    tvTotalComment.text = String.format(
                                        mainActivity().getString(R.string.total_comment_like_text),
                                        commentAdapter.items.size
                                    )
                                }
                                return
                            }
                        } catch (e: JSONException) {
                            DebugLog.error("getCommentSwimCallback error: ${e.message}")
                            return
                        } finally {
                            refreshUi()
                            mainActivity().hideLoading()
                            isLoadingComments = false
                        }
                    }
                })
        }
    }

    /**
     * Clears the comments, then either fetches the activity or rebinds the Feed cached in the
     * arguments. In the cached path, feedLogId is filled before the comment and like loads that
     * need it, and workout is set before refreshUi reads it for tab 1. Removing
     * KEY_SWIM_OVERVIEW_FEED afterwards makes the next call, such as one from onRefresh, fetch
     * fresh data.
     */
    private fun loadInitActivityFeed() {
        commentAdapter.clearItems()
        if (arguments == null || arguments?.containsKey("KEY_SWIM_OVERVIEW_FEED") != true) {
            loadActivityFeedDetail(workoutId)
        } else {
            val feed = arguments?.getSerializable("KEY_SWIM_OVERVIEW_FEED") as Feed
            this.feed = feed
            if (feedLogId == 0) {
                feedLogId = feed.feedLogId
            }
            bindFeed(feed)

            this.workout = feed.linkedWorkout?.workout

            loadComments(feedLogId, 0L, false)

            loadLikes(feedLogId)

            refreshUi()

            arguments?.remove("KEY_SWIM_OVERVIEW_FEED")

            // Completed challenges are requested for the signed-in user in this path too.
            ChallengeHelper.fetchCompletedChallenges(mainActivity(), currentUserId)
        }
    }

    /**
     * Returns at once if the fragment has no activity, and the callbacks check again because they
     * can arrive after detaching. On "15_1_s", the Feed is parsed with dates and goes through the
     * same steps as the cached path. On "0_9_f" or "20_4_f", an alert is shown whose OK button
     * pops this screen. Once a response arrives, the finally block hides loading and the shimmer
     * and requests completed challenges.
     */
    private fun loadActivityFeedDetail(workoutId: Long) {
        val activity = mainActivityOrNull() ?: return
        val baseApplication = activity.baseApplication
        if (baseApplication != null && baseApplication.canSendRequests()) {
            activity.showLoading()

            baseApplication.swimApi.getManualActivityDetail(workoutId)
                .enqueue(object : Callback<String> {
                    override fun onFailure(call: Call<String>, t: Throwable) {
                        mainActivityOrNull()?.let {
                            DebugLog.error("getActivityFeedDetailCallback onFailure: ${t.message}")
                            it.hideLoading()
                            it.hideShimmer()
                        }
                    }

                    override fun onResponse(call: Call<String>, response: Response<String>) {
                        val mainActivity = mainActivityOrNull() ?: return
                        DebugLog.debug("getActivityFeedDetailCallback body: ${response.body()}")

                        try {
                            if (!response.body().isNullOrEmpty()) {
                                val jsonObjectResponse = JSONObject(response.body()!!)
                                val messageCode = jsonObjectResponse.getJSONObject("meta").getString("code")

                                if ("15_1_s" == messageCode) {
                                    val workoutData = JsonUtils.fromJsonWithDates<Feed>(
                                        Feed::class.java,
                                        jsonObjectResponse.getString("data")
                                    )

                                    bindFeed(workoutData)

                                    if (feedLogId == 0) {
                                        feedLogId = workoutData.feedLogId
                                    }

                                    loadComments(feedLogId, 0L, false)

                                    loadLikes(feedLogId)

                                    workout = workoutData.linkedWorkout?.workout

                                    refreshUi()
                                } else if ("0_9_f" == messageCode) {
                                    DialogHelper.getInstance()
                                        .showCancelableAlert(
                                            mainActivity, mainActivity.lifecycle, false, "",
                                            "This workout was deleted.", "OK"
                                        ) { _, _ ->
                                            mainActivity.popFragment(AnimationDirection.NEXT)
                                        }
                                } else if ("20_4_f" == messageCode) {
                                    DialogHelper.getInstance()
                                        .showCancelableAlert(
                                            mainActivity, mainActivity.lifecycle, false, "",
                                            "This content is not available.", "OK"
                                        ) { _, _ ->
                                            mainActivity.popFragment(AnimationDirection.NEXT)
                                        }
                                }
                            }
                        } catch (e: Exception) {
                            DebugLog.error("getActivityFeedDetailCallback error: ${e.message}")
                        } finally {
                            mainActivity.hideLoading()
                            mainActivity.hideShimmer()

                            ChallengeHelper.fetchCompletedChallenges(mainActivity, mainActivity.userProfile.userId)
                        }
                    }
                })
        }
    }

    /**
     * Starts with the image shown and the initials hidden; only the load failure callback swaps
     * them. The URL is also passed cut at the first "?", so "a.jpg?sig=1" gives "a.jpg". With no
     * avatar URL, nothing is loaded.
     */
    private fun bindAvatar(feed: Feed) {
        tvShortName.setVisibleOrGone(false)
        imgAvatar.setVisibleOrGone(true)
        val avatarUrl = feed.avatarUrl
        if (avatarUrl != null) {
            val urlParts = avatarUrl.split("?")
            // Fall back to the user's initials when the avatar cannot be loaded
            imgAvatar.loadSignedUrlWithCallback(
                avatarUrl,
                R.dimen.activity_feed_image_size,
                urlParts.firstOrNull() as String
            ) {
                tvShortName.setUserName(feed.userId, feed.firstName ?: "", feed.lastName ?: "")
                tvShortName.setVisibleOrGone(true)
                imgAvatar.setVisibleOrGone(false)
            }
        }
    }

    /**
     * Stores the Feed on the fragment, then fills the header, map, summary blocks, toolbar actions
     * and like button from it. It does not redraw the tabs; callers run refreshUi afterwards.
     * Order matters near the end: container is made visible before the summary blocks are checked
     * with isShown, which is false while any parent is hidden.
     */
    private fun bindFeed(workout: Feed) {
        feed = workout

        workoutType = WorkoutType.values().find { it.subSportTypeId == workout.subSportTypeId } ?: WorkoutType.PoolSwim

        customToolbar.setTitle(workoutType.overviewTitle)
        bindAvatar(workout)

        Glide.with(mainActivity())
            .load(workoutType.iconRes)
            .placeholder(R.drawable.ic_workout_pool_swim)
            .error(R.drawable.ic_workout_pool_swim)
            .apply(RequestOptions.circleCropTransform())
            .into(imgTypeIcon)

        val workoutDate = workout.startTime
        tvUsername.text = workout.fullName
        // The date uses a 12-hour pattern with AM and PM lowercased, so a time of 07:30PM reads
        // 07:30pm.
        tvActivityDate.text =
            TimeFormatUtils.formatDate(workoutDate, "MMMM dd, yyyy @ hh:mmaa")
                .replace("AM", "am")
                .replace("PM", "pm")
        tvLocation.text = workout.locationName
        // && binds tighter than ||, so the location shows for any type with a pool, or for open
        // water with a non-empty address.
        locationLayout.setVisibleOrGone(
            workoutType.hasPool ||
                workoutType.subSportTypeId == WorkoutType.OpenWaterSwim.subSportTypeId && workout.placeAddress.isNotEmpty()
        )

        tvWorkoutTitle.text = ActivityNameFormatter.formatActivityTitle(
            workout.name, workoutDate, workoutType.activityType
        )

        // A route needs at least two points. The simplified path is encoded again for the static
        // map URL, while the full path is kept as gpsString for the map screen.
        if (workout.polyline?.isNotEmpty() == true) {
            val decodedPoly = PolyUtil.decode(workout.polyline)
            if (decodedPoly.size > 1) {
                val simplifiedPaths = PolyUtil.encode(PolyUtil.simplify(decodedPoly, 1.0))

                // The map URL needs the view's pixel size, which is known only after layout. The
                // listener removes itself so the image loads once.
                ivStaticMap.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        ivStaticMap.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        Glide.with(mainActivity())
                            .load(
                                SwimUtils.buildStaticMapPathUrl(
                                    ivStaticMap.width, ivStaticMap.height,
                                    simplifiedPaths, mainActivity().getString(
                                        R.string.google_api_key
                                    )
                                )
                            )
                            .apply(RequestOptions.centerCropTransform())
                            .into(ivStaticMap)
                    }
                })
                ivStaticMap.setVisibleOrGone(true)
                ivStaticMap.setOnClickListener(this)

                // Appends "|lat,lng" for each point and then drops the leading bar, so two points
                // give "1.5,2.5|3.5,4.5".
                val sb = StringBuilder()
                for (latLng in decodedPoly) {
                    sb.append("|")
                    sb.append(latLng.latitude)
                    sb.append(",")
                    sb.append(latLng.longitude)
                }

                workout.gpsString = sb.substring(1)
            }
        } else {
            ivStaticMap.setVisibleOrGone(false)
        }

        // The unit text is the display unit's full name, or else the feed's unit name with only
        // its first letter upper case, so "METERS" becomes "Meters".
        val distanceUnit = DistanceUnit.values().find { it.unitId == workout.distanceUnitId }
        tvDistanceUnit.text = SwimUtils.getDisplayUnit(workoutType, distanceUnit)?.fullName
            ?: workout.distanceUnitName.substring(0, 1).uppercase(Locale.getDefault()) +
            workout.distanceUnitName.substring(1).lowercase(Locale.getDefault())
        // Open water uses totalDistance with two decimals; other types use the preformatted
        // distance value.
        tvDistance.text =
            if (workout.subSportTypeId == WorkoutType.OpenWaterSwim.subSportTypeId) {
                SwimUtils.formatNumber(workout.totalDistance, true, 2)
            } else {
                workout.distance?.valueFormat
            }
        distanceLayout.setVisibleOrGone(workoutType.hasDistance && workout.totalDistance > 0.0)

        // Perceived effort shows the level text and number of the matching Difficulty, and the
        // block shows only for levels above 0.
        val difficulty = Difficulty.values().find { it.levelNumber == workout.perceivedLevel }
        tvModerate.text = mainActivity().getString(
            R.string.activity_feed_perceived,
            difficulty?.levelText,
            difficulty?.levelNumber
        )
        moderateLayout.setVisibleOrGone(workout.perceivedLevel > 0)

        tvDuration.text = workout.duration?.formatValue
        durationLayout.setVisibleOrGone(workout.durationValue != 0.0)

        tvPace.text = mainActivity().getString(
            R.string.activity_feed_pace,
            SwimUtils.formatTimeShort(workout.pace),
            SwimUtils.getDistanceUnitText(distanceUnit)
        )
        paceLayout.setVisibleOrGone(workoutType.hasPace)
        // The notes tab and the settings button exist only for the owner of the activity.
        tvNotes.setVisibleOrGone(workout.userId == currentUserId)
        if (workout.userId == currentUserId) {
            setupSettingsButton()
        }
        updateToolbarActions(workout)
        // Called with an empty list here, so the stacked liker avatars stay hidden until loadLikes
        // returns.
        updateLikeSection(ArrayList())

        vExclude.setVisibleOrGone(workout.isExcluded)

        container.setVisibleOrGone(true)

        // Share the row width between the visible summary blocks
        if (view != null) {
            val summaryViews = ArrayList<View>()
            if (moderateLayout.isShown) {
                summaryViews.add(moderateLayout)
            }
            if (paceLayout.isShown) {
                summaryViews.add(paceLayout)
            }
            if (durationLayout.isShown) {
                summaryViews.add(durationLayout)
            }
            if (distanceLayout.isShown) {
                summaryViews.add(distanceLayout)
            }
            // With exactly three blocks, each gets a third of the screen width minus size40, when
            // that is smaller than summaryWidth. Example: a 1080 px screen, size40 of 120 and
            // summaryWidth of 360 give (1080 - 120) / 3 = 320, so each block is 320 wide. With two
            // or four blocks, each is summaryWidth.
            val itemWidth =
                if (summaryViews.size == 3 && (DeviceInfo.getScreenWidth() - size40) / 3 < summaryWidth) {
                    (DeviceInfo.getScreenWidth() - size40) / 3
                } else {
                    summaryWidth
                }
            for (summaryView in summaryViews) {
                summaryView.layoutParams.width = itemWidth
            }
        }

        // Hidden here; setupFeedDetails shows it again only when there are completed challenges.
        challengeLayout.setVisibleOrGone(false)
        setupFeedDetails(workout)
    }

    /**
     * Non-owners get the heart button, filled and tinted when isLiked, plus the first-like prompt
     * while totalLike is 0 or less; the owner gets neither. The liked-users strip needs both a
     * non-empty list and totalLike above 0. It shows up to six avatars in list order and hides the
     * rest. Example: a totalLike of 3 reads "3 favorites", and a totalLike of 1 reads "1
     * favorite".
     */
    private fun updateLikeSection(likeList: List<Like>) {
        feed?.apply {
            val owner = userId == mainActivity().userProfile?.userId

            if (!owner) {
                ivLike.setVisibleOrGone(true)
                if (isLiked) {
                    ivLike.apply {
                        setImageResource(R.drawable.ic_heart_24)
                        colorFilter = PorterDuffColorFilter(clLiked, PorterDuff.Mode.SRC_ATOP)
                    }
                } else {
                    ivLike.apply {
                        setImageResource(R.drawable.ic_heart_outline_24)
                        colorFilter = PorterDuffColorFilter(clUnliked, PorterDuff.Mode.SRC_ATOP)
                    }
                }

                tvFirstLike.setVisibleOrGone(totalLike <= 0)
            } else {
                ivLike.setVisibleOrGone(false)
                tvFirstLike.setVisibleOrGone(false)
            }

            if (likeList.isNotEmpty()) {
                vLikedUsers.setVisibleOrGone(totalLike > 0)
                if (vLikedUsers.isVisible()) {
                    val likeStackImages = arrayOf(
                        ivLikedUser1,
                        ivLikedUser2,
                        ivLikedUser3,
                        ivLikedUser4,
                        ivLikedUser5,
                        ivLikedUser6
                    )

                    for (i in 0..5) {
                        if (i < likeList.size) {
                            likeStackImages[i].loadUrlOrResource(
                                likeList[i].linkAvatar,
                                R.drawable.photo_default,
                                R.dimen.view1,
                                R.color.activity_feed_like_comment_text_color
                            )
                            likeStackImages[i].setVisibleOrGone(true)
                        } else {
                            likeStackImages[i].setVisibleOrGone(false)
                        }
                    }

                    tvTotalLikedUser.text = "$totalLike ${if (totalLike == 1) "favorite" else "favorites"}"
                }
            } else {
                vLikedUsers.setVisibleOrGone(false)
            }
        }
    }

    /**
     * Fills the challenge tab from the linked workout's completed challenges. With none, the tab
     * stays hidden as bindFeed left it.
     */
    private fun setupFeedDetails(feed: Feed) {
        feed.linkedWorkout?.let { workoutItem ->
            workoutItem.completedChallengeHistory?.let { challenges ->
                if (challenges.isNotEmpty()) {
                    challengeLayout.setVisibleOrGone(true)
                    challengeAdapter.setChallenges(challenges)
                    tvTotalChallenges.text = String.format(
                        mainActivity().getString(R.string.total_comment_like_text),
                        challenges.size
                    )
                }
            }
        }
    }

    /**
     * With no linked workout, it opens SelectWorkoutScreen for this activity's workout id and
     * registers for its result. Otherwise it opens the linked workout's detail.
     */
    private fun openWorkoutSelector() {
        if (workout == null) {
            val bundle = Bundle()
            bundle.putLong("KEY_WORKOUT_ID", workoutId)

            val screen = SelectWorkoutScreen()
            screen.arguments = bundle
            screen.setNeedRefreshListener(this)
            mainActivity().replaceAtStack(screen, null)
        } else {
            feed?.linkedWorkout?.workout?.let { linkedWorkout ->
                fetchWorkoutDetail(linkedWorkout)
            }
        }
    }

    /**
     * Fetches the workout's composer detail. When meta.code is "0_1_s", the parsed workout goes to
     * openWorkoutDetail. Loading is hidden here on failure, an empty body or another code; this
     * method does not hide it on the success path.
     */
    private fun fetchWorkoutDetail(workout: Workout) {
        // USMS workouts are only available to USMS members
        if (workout.membershipType == MembershipType.USMS.typeId && mainActivity().userProfile?.isUserUsms == false) {
            DialogFactory.showUsmsWorkoutDialog(mainActivity(), mainActivity().lifecycle)
            return
        }

        val baseApplication = mainActivity().baseApplication
        if (baseApplication != null && baseApplication.canSendRequests()) {
            mainActivity().showLoading()

            baseApplication.swimApi.getWorkoutComposerDetail(workout.id)
                .enqueue(object : Callback<String> {
                    override fun onFailure(call: Call<String>, t: Throwable) {
                        mainActivity().hideLoading()
                    }

                    override fun onResponse(call: Call<String>, response: Response<String>) {
                        try {
                            if (response.body().isNullOrEmpty()) {
                                mainActivity().hideLoading()
                                return
                            }
                            val jsonObjectResponse = JSONObject(response.body()!!)
                            if (jsonObjectResponse.getJSONObject("meta").getString("code") != "0_1_s") {
                                mainActivity().hideLoading()
                                return
                            }
                            val workoutDetail = JsonUtils.fromJsonWithDates<Workout>(
                                Workout::class.java,
                                jsonObjectResponse.getString("data")
                            )
                            openWorkoutDetail(baseApplication, workoutDetail)
                        } catch (e: Exception) {
                            DebugLog.error("getWorkoutDetailCallback error: ${e.message}")
                        }
                    }
                })
        }
    }

    /**
     * Second step of opening a workout: its equipment is requested, and WorkoutEquipmentsCallback
     * receives both the reply and the workout.
     */
    private fun openWorkoutDetail(baseApplication: SwimApplication, workout: Workout) {
        baseApplication.swimApi.getSwimmingEquipment(workout.id)
            .enqueue(WorkoutEquipmentsCallback(workout, this))
    }

    /**
     * Opens SwimDetailScreen only for pool swims, and only when the arguments exist and lack
     * KEY_NOT_SHOW_DETAIL. showAvailableTab picks the first tab: onClick passes 0 from distance, 1
     * from duration or the excluded banner, and 2 from pace. Editing is allowed only for the
     * owner, and isFeedEdited makes the next view fetch the feed again.
     */
    private fun openSwimDetail(
        showAvailableTab: Int,
        isExcluded: Boolean = false
    ) {
        if (arguments != null && arguments?.containsKey("KEY_NOT_SHOW_DETAIL") != true) {
            if (feed?.subSportTypeId == WorkoutType.PoolSwim.subSportTypeId) {
                isFeedEdited = true
                val bundle = Bundle()
                if (isExcluded) {
                    bundle.putBoolean("KEY_EXCLUDED_FROM_LEADERBOARDS", true)
                }

                bundle.putBoolean("KEY_ACCEPT_EDIT", feed?.userId == currentUserId)
                bundle.putSerializable("KEY_TYPE_SHOW", showAvailableTab)
                bundle.putSerializable("KEY_WORKOUT_ID", workoutId)

                feed?.let { feed ->
                    bundle.putSerializable("KEY_WORKOUT_DETAIL", feed.swimDetail)
                    bundle.putSerializable("KEY_PLACE_ID", feed.placeId)
                    bundle.putSerializable("KEY_WORKOUT_DATE", feed.workoutDate)
                }

                val fragment: Fragment = SwimDetailScreen()
                fragment.arguments = bundle
                mainActivity().replaceAtStack(fragment, AnimationDirection.PREVIOUS)
            }
        }
    }

    /**
     * gpsString is null unless bindFeed decoded a route of two points or more; it is passed on as
     * it is.
     */
    private fun openDemoPoly(gpsString: String?) {
        val bundle = Bundle()
        bundle.putString("KEY_GPS_STRING", gpsString)

        val fragment: Fragment = DemoPolyFragment()
        fragment.arguments = bundle
        mainActivity().replaceAtStack(fragment, AnimationDirection.PREVIOUS)
    }

    /**
     * Prefills InputScreen with the comment text. A KEY_DATA_ID above 0 makes onRefresh update
     * rather than insert, and KEY_DATA_PREVIOUS_ID becomes the cursor used to reload that comment.
     */
    private fun openEditComment(comment: Comment) {
        feed?.let { feed ->
            val title = ActivityNameFormatter.formatActivityTitle(feed.name, feed.startTime, workoutType.activityType)
            val bundle = Bundle()
            bundle.putLong("KEY_DATA_ID", comment.id)
            bundle.putLong("KEY_DATA_PREVIOUS_ID", commentAdapter.getPreviousItemId(comment))
            bundle.putString("KEY_DATA_INPUT", comment.comment)
            bundle.putString("button_input", getString(R.string.txt_button_comment))
            bundle.putString("hint_input", getString(R.string.ms_hint_comment))
            bundle.putString("title_input", String.format(getString(R.string.ms_comment_on), title))

            val screen = InputScreen()
            screen.arguments = bundle
            screen.setNeedRefreshListener(this)
            mainActivity().replaceAtStack(screen, null)
        }
    }

    /**
     * Tab taps set indexShow and redraw. The summary blocks open the swim detail, and the
     * remaining views open a profile, the map, the pool page or the like toggle.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.avatar_layout, R.id.tv_username -> {
                // Opens the owner's profile only while the name view is shown.
                if (tvUsername.isShown) {
                    feed?.let { openProfile(it.userId) }
                }
            }
            R.id.challenge_layout -> {
                indexShow = 5
                refreshUi()
            }
            R.id.comment_layout -> {
                indexShow = 0
                refreshUi()
            }
            R.id.distance_layout -> {
                openSwimDetail(0)
            }
            R.id.duration_layout -> {
                openSwimDetail(1)
            }
            R.id.iv_like, R.id.tv_first_like -> {
                toggleLikeOfFeed()
            }
            R.id.iv_static_map ->
                openDemoPoly(feed?.gpsString)
            R.id.like_layout -> {
                indexShow = 4
                refreshUi()
            }
            R.id.ln_stats_title -> showStatsTypeDialog()
            R.id.pace_layout -> {
                openSwimDetail(2)
            }
            R.id.tv_activity_location -> {
                // Only a pool swim with a pool and a non-empty location opens the pool profile,
                // with placeId passed as a string.
                if (workoutType == WorkoutType.PoolSwim && workoutType.hasPool && tvLocation.text.isNotEmpty()) {
                    feed?.let {
                        mainActivity().replaceAtStack(
                            PoolProfileScreen.newInstance(it.placeId.toString(), false),
                            AnimationDirection.PREVIOUS
                        )
                    }
                }
            }
            R.id.tv_add_data -> {
                onAddDataClicked()
            }
            R.id.tv_notes -> {
                indexShow = 2
                refreshUi()
            }
            R.id.tv_stats -> {
                indexShow = 3
                refreshUi()
            }
            R.id.tv_workouts -> {
                indexShow = 1
                refreshUi()
            }
            R.id.v_exclude -> {
                openSwimDetail(1, true)
            }
        }
    }

    /**
     * Sends 1 to like or 0 to unlike, with the current time in milliseconds. Only an HTTP success
     * updates isLiked locally. loadLikes then reloads the list, which redraws the heart through
     * updateLikeSection.
     */
    private fun toggleLikeOfFeed() {
        val baseApplication = mainActivity().baseApplication
        if (baseApplication.canSendRequests()) {
            feed?.let { feed ->
                val isLike = if (!feed.isLiked) 1 else 0
                mainActivity().showLoading()
                baseApplication.swimApi.updateSwimLike(feed.feedLogId, isLike, System.currentTimeMillis())
                    .enqueue(object : Callback<String> {
                        override fun onFailure(call: Call<String>, t: Throwable) {
                            mainActivity().hideLoading()
                        }

                        override fun onResponse(call: Call<String>, response: Response<String>) {
                            mainActivity().hideLoading()
                            if (response.isSuccessful) {
                                feed.isLiked = isLike != 0
                                loadLikes(feedLogId)
                            }
                        }
                    })
            }
        }
    }

    /**
     * Shimmer over the header while the feed loads; loadActivityFeedDetail and onDestroyView hide
     * it.
     */
    private fun showLoadingShimmer() {
        mainActivityOrNull()?.showShimmer(
            listOf(R.layout.shimmer_activity_feed_overview),
            listOf(
                R.id.tv_username,
                R.id.tv_activity_location,
                R.id.tv_workout_title,
                R.id.tv_distance_unit,
                R.id.tv_duration_label,
                R.id.tv_pace_label,
                R.id.tv_moderate_label
            ),
            listOf(
                R.id.img_avatar,
                R.id.img_type_icon,
                R.id.ic_distance,
                R.id.ic_duration,
                R.id.ic_pace,
                R.id.ic_moderate
            ),
            false,
            false
        )
    }

    /**
     * Both values are 0 when their key is missing; a feedLogId of 0 is filled in later from the
     * feed.
     */
    private fun readArguments() {
        arguments?.let {
            feedLogId = it.getInt("KEY_FEED_LOG_ID")
            workoutId = it.getLong("KEY_WORKOUT_ID")
        }
    }

    /**
     * Picks the opening tab: stats by default, comments or likes when opened from such a
     * notification, otherwise the tab saved by onDestroyView. Each key is removed after use so it
     * applies only once. The method also restores the stroke type and its title, wires comment
     * paging, and sets the three counters to 0 until data arrives.
     */
    private fun setupChallengeTabsState() {
        indexShow = 3

        arguments?.let { param ->
            if (param.containsKey("KEY_NOTIFICATION_TYPE")) {
                when (param.getString("KEY_NOTIFICATION_TYPE")) {
                    "COMMENT_WORKOUT" -> indexShow = 0
                    "LIKE_WORKOUT" -> indexShow = 4
                }

                param.remove("KEY_NOTIFICATION_TYPE")
            } else if (param.containsKey("KEY_SWIM_OVERVIEW_INDEX_SHOW")) {
                indexShow = param.getInt("KEY_SWIM_OVERVIEW_INDEX_SHOW")

                param.remove("KEY_SWIM_OVERVIEW_INDEX_SHOW")
            }

            if (param.containsKey("KEY_SWIM_OVERVIEW_STATS_TYPE")) {
                statsType = param.getInt("KEY_SWIM_OVERVIEW_STATS_TYPE")
                tvStatsTitle.text = statsTypes[statsType]

                param.remove("KEY_SWIM_OVERVIEW_STATS_TYPE")
            }
        }

        // Load the next page of comments when scrolled to the bottom
        feedNestedScrollView.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, _ ->
                if (scrollY == (v.getChildAt(0).measuredHeight - v.measuredHeight)) {
                    // The end of the page is reached when scrollY equals the content height minus
                    // the viewport height, for example 2400 - 1600 = 800. Paging then needs the
                    // adapter to report more comments and to hold more than one. The last item's
                    // id is used as the cursor, or 0 when it is null.
                    if (commentAdapter.isHasMore) {
                        if (commentAdapter.itemCount > 1) {
                            loadComments(feedLogId, commentAdapter.lastItemId ?: 0L, false)
                        }
                    }
                }
            }
        )
        tvTotalLike.text =
            String.format(mainActivity().getString(R.string.total_comment_like_text), 0)
        tvTotalChallenges.text =
            String.format(mainActivity().getString(R.string.total_comment_like_text), 0)
        tvTotalComment.text =
            String.format(mainActivity().getString(R.string.total_comment_like_text), 0)
    }

    /**
     * Likes cached in the arguments are used once and then removed; this path also sets the
     * comment page from KEY_SWIM_OVERVIEW_COMMENTS_INDEX_PAGE, defaulting to 1. Otherwise it
     * requests the likers. On "13_1_s", the list, the strip and the counter use the returned data;
     * any other code empties the list but still passes the data to updateLikeSection. refreshUi
     * runs and loading is hidden after every response.
     */
    @Suppress("UNCHECKED_CAST")
    fun loadLikes(logId: Int) {
        if (arguments != null && arguments?.containsKey("KEY_SWIM_OVERVIEW_LIKES") == true) {
            arguments?.let {
                val likePage = it.getSerializable("KEY_SWIM_OVERVIEW_LIKES") as ObjectResponse<*>
                likeAdapter.updateLikes(likePage.data as List<Like>)
                updateLikeSection(likePage.data as List<Like>)

                commentAdapter.page = it.getInt("KEY_SWIM_OVERVIEW_COMMENTS_INDEX_PAGE", 1)

                it.remove("KEY_SWIM_OVERVIEW_LIKES")
            }
            return
        }

        val baseApplication = mainActivity().baseApplication
        if (baseApplication != null && baseApplication.canSendRequests()) {
            baseApplication.swimApi.getLikedManualActivityUsers(logId)
                .enqueue(
                    object : Callback<BaseResponse<List<Like>>> {
                        override fun onFailure(
                            call: Call<BaseResponse<List<Like>>>,
                            t: Throwable
                        ) {
                            DebugLog.error("getUserLikesListCallback onFailure: ${t.message}")
                            mainActivity().hideLoading()
                        }

                        override fun onResponse(
                            call: Call<BaseResponse<List<Like>>>,
                            response: Response<BaseResponse<List<Like>>>
                        ) {
                            DebugLog.debug("getUserLikesListCallback body: ${response.body()}")

                            try {
                                response.body()?.apply {
                                    if (meta?.code == "13_1_s") {
                                        likeAdapter.updateLikes(data ?: emptyList())
                                        updateLikeSection(data ?: emptyList())

                                        tvTotalLike.text = String.format(
                                            mainActivity().getString(R.string.total_comment_like_text),
                                            likeAdapter.itemCount
                                        )
                                    } else {
                                        likeAdapter.updateLikes(emptyList())
                                        updateLikeSection(data ?: emptyList())

                                        tvTotalLike.text = String.format(
                                            mainActivity().getString(R.string.total_comment_like_text),
                                            likeAdapter.itemCount
                                        )
                                    }
                                }
                            } catch (e: JSONException) {
                                DebugLog.error("getUserLikesListCallback error: ${e.message}")
                            } finally {
                                refreshUi()
                                mainActivity().hideLoading()
                            }
                        }
                    }
                )
        }
    }

    /**
     * Acts on what the opened screen left in the arguments. KEY_EDIT_ACTIVITY drops other screens'
     * cached data and reloads. KEY_DATA_INPUT, when not on the workouts tab, is a comment on tab 0
     * and a note on any other tab; a comment is updated when KEY_DATA_ID is above 0 and inserted
     * otherwise. KEY_LINKED_PLAN is stored on the linked workout before a reload.
     */
    override fun onRefresh() {
        arguments?.let {
            if (it.containsKey("KEY_EDIT_ACTIVITY")) {
                // Drop cached data of the screens that show this activity
                FragmentBundleCleaner.removeBundleKeyForFragment(
                    mainActivity(),
                    "FeedFragment",
                    "KEY_USER_SUMMARY_DATA"
                )
                FragmentBundleCleaner.removeBundleKeyForFragment(
                    mainActivity(),
                    "FeedFragment",
                    "USER_WORKOUT FEED_DATA"
                )
                FragmentBundleCleaner.removeBundleKeyForFragment(
                    mainActivity(),
                    "SwimmerProfileFragment",
                    "swimmer-profile-data"
                )
                FragmentBundleCleaner.removeBundleKeyForFragment(
                    mainActivity(),
                    "SwimmerProfileFragment",
                    "activity-data"
                )
                FragmentBundleCleaner.removeBundleKeyForFragment(
                    mainActivity(),
                    "ClubSwimsFragment",
                    "KEY_CLUB_SWIMS_DATA"
                )

                loadInitActivityFeed()
            } else if (it.getString("KEY_DATA_INPUT") != null && indexShow != 1) {
                // An empty input returns before the key removal at the end, so those keys stay in
                // the arguments.
                if (it.getString("KEY_DATA_INPUT").isNullOrEmpty()) {
                    return
                }
                if (indexShow == 0) {
                    if (it.getLong("KEY_DATA_ID", 0L) > 0L) {
                        updateComment(
                            it.getLong("KEY_DATA_ID"),
                            it.getLong("KEY_DATA_PREVIOUS_ID"),
                            it.getString("KEY_DATA_INPUT", "")
                        )
                    } else {
                        insertComment(
                            workoutId,
                            feedLogId.toLong(),
                            it.getString("KEY_DATA_INPUT", "")
                        )
                    }

                    // After a comment is sent, the feed list's cached workout data is dropped as
                    // well.
                    FragmentBundleCleaner.removeBundleKeyForFragment(
                        mainActivity(),
                        "FeedFragment",
                        "USER_WORKOUT FEED_DATA"
                    )
                } else {
                    saveNote(
                        workoutId,
                        it.getString("KEY_DATA_INPUT", "")
                    )
                }
            } else if (arguments != null && it.containsKey("KEY_LINKED_PLAN")) {
                feed?.linkedWorkout?.workout?.let { linkedWorkout ->
                    linkedWorkout.linkedPlanId = it.getLong("KEY_LINKED_PLAN", 0L)
                }

                loadInitActivityFeed()
            }

            // Removed after any branch, so the same result is not applied twice.
            it.remove("KEY_EDIT_ACTIVITY")
            it.remove("KEY_LINKED_PLAN")
            it.remove("KEY_DATA_INPUT")
            it.remove("KEY_DATA_ID")
        }
    }

    /**
     * A swim flagged with KEY_DELETE_SWIM pops this screen as soon as it starts.
     */
    override fun onStart() {
        super.onStart()

        if (arguments?.getBoolean("KEY_DELETE_SWIM", false) == true) {
            mainActivity().popFragment(AnimationDirection.NEXT)
        }
    }

    /**
     * Order matters. The toolbar comes first so hasContent and bindFeed can use it, the arguments
     * are read before the tab state, and the lists exist before loadInitActivityFeed fills them.
     * With KEY_DELETE_SWIM only the toolbar is set up, since onStart pops the screen.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHandleBackPressed(true)
        val toolbar = CustomToolbar(view)
        toolbar.setTitle(R.string.tootbar_title_activity_feed_overview)
        toolbar.setLeftButton(R.drawable.ic_toolbar_back) { hasContent() }
        customToolbar = toolbar

        if (arguments?.getBoolean("KEY_DELETE_SWIM", false) == true) {
            return
        }

        showLoadingShimmer()
        readArguments()
        setupChallengeTabsState()
        setupCommentRecycler()
        setupLikeRecycler()
        setupChallengeRecycler()
        setupWorkoutRecycler()
        setupClickListeners()
        loadInitActivityFeed()
    }

    /**
     * Saves state into the arguments before the view goes away, for loadComments, loadLikes and
     * setupChallengeTabsState to restore. The feed is left out after an edit so it is fetched
     * again, and the comments are saved only if setup got as far as creating their adapter.
     */
    override fun onDestroyView() {
        arguments?.apply {
            putInt("KEY_SWIM_OVERVIEW_INDEX_SHOW", indexShow)
            putInt("KEY_SWIM_OVERVIEW_STATS_TYPE", statsType)

            if (!isFeedEdited) {
                feed?.let {
                    putSerializable("KEY_SWIM_OVERVIEW_FEED", it)
                }
            }

            if (::commentAdapter.isInitialized) {
                val comments = ObjectResponse<Any>()
                comments.data = commentAdapter.items
                putSerializable("KEY_SWIM_OVERVIEW_COMMENTS", comments)
                putInt("KEY_SWIM_OVERVIEW_COMMENTS_INDEX_PAGE", commentAdapter.page)
            }
        }

        mainActivityOrNull()?.hideShimmer()

        super.onDestroyView()
    }

    override fun getLayoutResId(): Int = layoutRes

    override fun getTrackingResId(): Int = screenNameRes

    // Rejects every item.
    class SelectionFilter internal constructor() : ItemFilter {

        override fun shouldSelect(position: Int, holder: RecyclerView.ViewHolder): Boolean {
            return false
        }

    }
}
