/*
 * Shows a paged list of notifications from the swim API and turns taps on them into navigation to
 * other screens. onViewCreated sets up the toolbar, shimmer placeholders, swipe refresh and list,
 * then either restores a list that onDestroyView saved into the arguments or requests page 1.
 * Every reply, failed or not, goes through showNotifications, which replaces or appends adapter
 * items and updates the empty-state text. It also takes the last item's id and group data as the
 * cursor for the next request. hasMoreData stops the endless scroll listener once a short or empty
 * page has arrived.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import butterknife.Bind

import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment
import com.priladex.swimapp.fragmenttab.customviews.CustomToolbar
import com.priladex.swimapp.fragmenttab.screennew.adapter.NotificationAdapter

import app.model.AnimationDirection
import app.model.NotificationType
import app.listener.EndlessScrollListener
import com.priladex.swimapp.fragmenttab.models.response.ObjectResponse
import app.model.notification.NotificationData
import app.api.dto.BaseResponse
import app.util.setVisibleOrGone

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NotificationsFragment : BaseTabFragment() {
    companion object

    @Bind(R.id.swipe_refresh_layout)
    lateinit var swipeRefreshLayout: SwipeRefreshLayout

    @Bind(R.id.recycler_view)
    lateinit var recyclerView: RecyclerView

    @Bind(R.id.tv_no_data)
    lateinit var tvNodata: TextView

    override fun getLayoutResId(): Int = R.layout.fragment_notifications

    override fun getTrackingResId(): Int = R.string.ga_notifications

    /**
     * Shared by the recycler view, the scroll listener and the saved scroll state, so all three
     * act on the same object.
     */
    private val layoutManager = LinearLayoutManager(holder.fetchActivity(), LinearLayoutManager.VERTICAL, false)

    /**
     * onLoadMore passes its page position to loadNotifications. Nothing is sent once a page has
     * been shorter than 20 items.
     */
    private val scrollListener = object : EndlessScrollListener(3, 1, layoutManager) {
        override fun onLoadMore(currentPosition: Int) {
            if (!hasMoreData) return

            loadNotifications(currentPosition)
        }
    }
    private lateinit var notificationsAdapter: NotificationAdapter
    /**
     * Opens the tapped user's profile. Nothing happens when no created activity is available.
     */
    private val onUserClick: (Long) -> Unit = {
        holder.createdActivity?.openFragment(createSwimmerProfile(it), AnimationDirection.PREVIOUS)
    }

    /**
     * Conditions are checked in order and the first match picks the screen. Event types not listed
     * give null, so nothing opens.
     */
    private val onNotificationClick: (NotificationData) -> Unit = {
        holder.createdActivity?.let { screen ->
            var destinationFragment: BaseTabFragment? = when {
                it.notificationEventType == NotificationType.UPLOADED_SWIM.id || it.notificationEventType == NotificationType.LIKE_WORKOUT.id || it.notificationEventType == NotificationType.COMMENT_WORKOUT.id -> {
                    createActivityFeedFragment(it)
                }
                it.notificationEventType == NotificationType.USER_FOLLOWING.id -> {
                    createSwimmerProfile(it.userLinkId)
                }
                it.notificationEventType == NotificationType.LEADERBOAR.id -> {
                    createLeaderboardScreen(it)

                }

                it.notificationEventType == NotificationType.COMPLETED_CHALLENGE.id -> {
                    when {
                        // A missing links, challenge or isGroup counts as not a group, so the
                        // plain challenge detail opens.
                        it.links?.challenge?.isGroup == true -> {
                            createChallengeScreen(it)

                        }
                        else -> {
                            createChallengeDetailFragment(it)

                        }
                    }
                }

                it.notificationEventType == NotificationType.FOLLOWING_JOIN_CHALLENGE.id || it.notificationEventType == NotificationType.RECURRING_CHALLENGE.id -> {
                    createChallengeDetailFragment(it)
                }

                it.notificationEventType == NotificationType.INVITE_JOIN_CHALLENGE.id
                        || it.notificationEventType == NotificationType.START_GROUP_CHALLENGE.id || it.notificationEventType == NotificationType.END_GROUP_CHALLENGE.id -> {
                    createChallengeScreen(it)
                }

                it.notificationEventType == NotificationType.DELETED_CHALLENGE.id -> {
                    // Opens the challenge type screen without passing anything from the
                    // notification.
                    ChallengeTypeFragment()

                }

                it.notificationEventType == NotificationType.JOIN_CLUB.id || it.notificationEventType == NotificationType.INVITE_SWIMMER_JOIN_CLUB.id || it.notificationEventType == NotificationType.REMOVE_MEMBER_CLUB.id -> {
                    createClubProfileScreen(it)

                }

                it.notificationEventType == NotificationType.MEMBER_REQUEST_CLUB.id || it.notificationEventType == NotificationType.ADD_ADMIN_CLUB.id || it.notificationEventType == NotificationType.REMOVE_ADMIN_CLUB.id || it.notificationEventType == NotificationType.ADD_OWNER_CLUB.id -> {
                    createClubMembersScreen(it)
                }

                else -> {
                    null
                }
            }
            destinationFragment?.let { screen.openFragment(it, AnimationDirection.PREVIOUS) }
        }
    }
    /**
     * lastNotificationId and nextPageCursor come from the last item of the latest page and are
     * sent with the next request. Both are null before the first page and after a swipe refresh.
     */
    private var lastNotificationId: Long? = null
    private var nextPageCursor: String? = null
    private var hasMoreData = true

    /**
     * Reuses a list that onDestroyView stored in the arguments, so coming back to this screen
     * needs no network request.
     */
    private fun restoreSavedList() {
        arguments?.let {
            if (it.containsKey("KEY_LIST_DATA")) {
                val data = it.getSerializable("KEY_LIST_DATA") as ObjectResponse<List<NotificationData>>
                showNotifications(data.data.orEmpty())

                if (!data.data.isNullOrEmpty()) {
                    // The page number is the item count divided by 20 with integer division. For
                    // example, 45 restored items give page 2.
                    scrollListener.setCurrentPage(data.data!!.size / 20)
                }

                // The layout manager already holds the restored items at this point, so the saved
                // scroll position can be applied.
                layoutManager.onRestoreInstanceState(it.getParcelable("KEY_LIST_STATE"))

                // The saved data is used once. A later view creation without a fresh save falls
                // through to a network load.
                it.remove("KEY_LIST_DATA")
                it.remove("KEY_LIST_STATE")

                return
            }
        }

        loadNotifications()
    }

    /**
     * No request is sent, and no progress is shown, unless a created activity, its application and
     * canSendRequests() all allow it. The page size of 20 matches the checks in showNotifications
     * and restoreSavedList.
     */
    private fun loadNotifications(currentPosition: Int = 1) {
        holder.createdActivity?.let { screen ->
            screen.swimApplication?.also { app ->
                if (app.canSendRequests()) {
                    screen.showProgress()

                    app.swimApi.loadNotifications(
                        currentPosition,
                        20,
                        lastNotificationId,
                        nextPageCursor
                    )
                        .enqueue(object : Callback<BaseResponse<List<NotificationData>>> {
                            override fun onFailure(
                                call: Call<BaseResponse<List<NotificationData>>>,
                                t: Throwable
                            ) {
                                // A failure is treated as an empty page. On page 1 this clears the
                                // list and shows the no-data text. On later pages nothing is
                                // appended. Either way, hasMoreData becomes false.
                                showNotifications(mutableListOf(), currentPosition)

                                // The activity is looked up again because the callback may run
                                // after the screen has gone.
                                holder.createdActivity?.let { screen ->
                                    screen.hideProgress()
                                    screen.refreshNavigation()
                                }
                            }

                            override fun onResponse(
                                call: Call<BaseResponse<List<NotificationData>>>,
                                response: Response<BaseResponse<List<NotificationData>>>
                            ) {
                                // A reply without a body is treated as an empty page, just like a
                                // failure.
                                showNotifications(
                                    response.body()?.data ?: mutableListOf(),
                                    currentPosition
                                )

                                holder.createdActivity?.let { screen ->
                                    screen.hideProgress()
                                    screen.refreshNavigation()
                                }
                            }
                        })
                }
            }
        }
    }

    private fun createChallengeDetailFragment(it: NotificationData): ChallengeDetailFragment {
        return ChallengeDetailFragment.newInstance(it.challengeId)
    }

    private fun createChallengeScreen(notification: NotificationData): OwnedChallengeDetailFragment {
        return OwnedChallengeDetailFragment.newInstance(notification.challengeId)
    }

    private fun createLeaderboardScreen(notification: NotificationData): LeaderboardScreen {
        val screen = LeaderboardScreen()
        val bundle = Bundle().apply {
            // The leaderboard opens already filtered by the type, place and course ids carried by
            // the notification.
            putInt("KEY_LEADERBOARDTYPE_ID", notification.leaderboardTypeId)
            putInt("KEY_POOLID", notification.placeId)
            putInt("KEY_COURSETYPE", notification.courseTypeId)

        }

        screen.arguments = bundle

        return screen
    }

    private fun createClubMembersScreen(it: NotificationData): ClubMembersScreen {
        val screen = ClubMembersScreen()

        val bundle = Bundle().apply {
            putInt("KEY_CLUBID", it.teamId)

            // Only a member request selects tab 1. The other club event types leave the tab key
            // unset.
            if (it.notificationEventType == NotificationType.MEMBER_REQUEST_CLUB.id) {
                putInt("KEY_LAST_TAB", 1)
            }
        }

        screen.arguments = bundle

        return screen
    }

    private fun createClubProfileScreen(it: NotificationData): ClubProfileScreen {
        return ClubProfileScreen.newInstanceForClub(it.teamId, false)
    }

    /**
     * The Long id is narrowed with toInt, so values outside the Int range wrap around.
     */
    private fun createSwimmerProfile(userLinkId: Long) = SwimmerProfileFragment.newInstance(userLinkId.toInt())

    private fun createActivityFeedFragment(model: NotificationData): ActivityFeedOverviewFragment {
        val screen = ActivityFeedOverviewFragment()

        with(Bundle()) {
            putLong("KEY_WORKOUT_ID", model.workoutId)
            // objectId is also narrowed to Int.
            putInt("KEY_FEED_LOG_ID", model.objectId.toInt())

            // A like puts 4 and a comment puts 0 under this key. An uploaded swim leaves the key
            // unset.
            if (model.notificationEventType == NotificationType.LIKE_WORKOUT.id) {
                putInt("KEY_SWIM_OVERVIEW_INDEX_SHOW", 4)
            } else if (model.notificationEventType == NotificationType.COMMENT_WORKOUT.id) {
                putInt("KEY_SWIM_OVERVIEW_INDEX_SHOW", 0)
            }

            screen.arguments = this
        }

        return screen
    }

    private fun setupViews(view: View) {
        val toolbar = CustomToolbar(view)

        with(toolbar) {
            setTitle("Notifications")

            setLeftIcon(R.drawable.ic_toolbar_back) {
                holder.createdActivity?.onBackPressed()
            }
        }

        // Ten copies of the same placeholder layout fill the list area while the first page loads.
        holder.createdActivity?.showShimmer(
            mutableListOf(
                R.layout.shimmer_notification,
                R.layout.shimmer_notification,
                R.layout.shimmer_notification,
                R.layout.shimmer_notification,
                R.layout.shimmer_notification,
                R.layout.shimmer_notification,
                R.layout.shimmer_notification,
                R.layout.shimmer_notification,
                R.layout.shimmer_notification,
                R.layout.shimmer_notification
            ),
            mutableListOf(R.id.tv_contents),
            mutableListOf(R.id.iv_avatar),
            false,
            false
        )

        with(swipeRefreshLayout) {
            setColorSchemeColors(
                ContextCompat.getColor(
                    holder.fetchActivity(),
                    R.color.cerulean
                )
            )

            // Clearing the cursor makes the reload start from the newest notifications. The
            // refresh spinner is hidden at once, and the activity's progress indicator covers the
            // wait instead.
            setOnRefreshListener {
                lastNotificationId = null
                nextPageCursor = null

                loadNotifications()

                isRefreshing = false
            }
        }

        // The adapter must exist before restoreSavedList or any reply calls showNotifications,
        // since it is lateinit.
        notificationsAdapter = NotificationAdapter(onUserClick, onNotificationClick)

        with(recyclerView) {
            adapter = notificationsAdapter
            layoutManager = this@NotificationsFragment.layoutManager
            addOnScrollListener(scrollListener)
            setHasFixedSize(true)
        }
    }

    /**
     * Page 1 replaces the list and resets the scroll listener. Later pages append their items and
     * always hide the no-data text.
     */
    private fun showNotifications(items: List<NotificationData>, currentPosition: Int = 1) {
        if (currentPosition == 1) {
            notificationsAdapter.setNotifications(items)

            tvNodata.setVisibleOrGone(items.isEmpty())

            scrollListener.reset()
        } else {
            notificationsAdapter.addNotifications(items)

            tvNodata.setVisibleOrGone(false)
        }

        // An empty page ends paging. Otherwise a full page of 20 keeps paging open and, for
        // example, a page of 7 closes it.
        if (items.isEmpty()) {
            hasMoreData = false
        } else {
            // A page shorter than the requested 20 items is the last one
            hasMoreData = items.size >= 20

            // The cursor moves only when the page had items, so an empty page keeps the previous
            // cursor.
            items.lastOrNull()?.let {
                lastNotificationId = it.applePushTokenLogId
                nextPageCursor = it.groupData
            }
        }
    }

    /**
     * Stores the adapter's current items and the scroll state in the arguments for
     * restoreSavedList. If the arguments are null, nothing is saved and the next view loads from
     * the network.
     */
    override fun onDestroyView() {
        arguments?.let {
            it.putSerializable("KEY_LIST_DATA", ObjectResponse<List<NotificationData>>().apply {
                data = notificationsAdapter.getNotifications()
            })
            it.putParcelable("KEY_LIST_STATE", layoutManager.onSaveInstanceState())
        }

        holder.createdActivity?.refreshNavigation()

        super.onDestroyView()
    }

    /**
     * setupViews has to run first because restoring or loading writes into the adapter and views
     * it creates.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews(view)

        restoreSavedList()
    }
}
