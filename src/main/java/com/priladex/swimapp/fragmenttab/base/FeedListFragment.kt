/*
 * Base class for feed list screens. It turns taps on feed items into navigation and server
 * updates. Click lambdas open the workout overview, a swimmer's profile, or an input screen for a
 * comment, and the input screen gets this fragment as its refresh listener. A like changes the
 * Feed object before its request is sent, and UpdateLikeCallback reverses the change if the server
 * rejects it. A comment is counted only after InsertCommentCallback sees the success code.
 * Subclasses redraw a changed item through refreshFeed.
 */
package com.priladex.swimapp.fragmenttab.base

import android.os.Bundle
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.screennew.ActivityFeedOverviewFragment
import com.priladex.swimapp.fragmenttab.screennew.FeedFragment
import com.priladex.swimapp.fragmenttab.screennew.InputScreen
import com.priladex.swimapp.fragmenttab.screennew.SwimmerProfileFragment
import com.priladex.swimapp.fragmenttab.utils.ActivityNameFormatter
import app.callback.RefreshListener
import app.feed.model.Feed
import app.feed.model.Links
import app.model.AnimationDirection
import app.model.WorkoutType
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class FeedListFragment: BaseTabFragment(), RefreshListener {

    /**
     * Holds the feed last picked for commenting, so it is still known when the input screen
     * reports back.
     */
    protected var selectedFeed: Feed? = null

    protected val onFeedOverview: (Feed, Int?) -> Unit = { feed, selectedLap ->
        val feedFragment = parentFragment as FeedFragment?
        feedFragment?.setFiltering(true)

        val args = Bundle()
        args.putLong("KEY_WORKOUT_ID", feed.workoutId)
        args.putInt("KEY_FEED_LOG_ID", feed.feedLogId)

        if (selectedLap != null) {
            // The lap index is added only when given; updateWorkoutLike passes null, so no lap is
            // preselected.
            args.putInt("KEY_SWIM_OVERVIEW_INDEX_SHOW", selectedLap)
        }

        val fragment = ActivityFeedOverviewFragment()
        fragment.arguments = args
        holder.fetchActivity().showFragment(fragment, AnimationDirection.PREVIOUS)
    }

    protected val onSwimmerClick: (Int) -> Unit = { userId ->
        holder.fetchActivity().showFragment(
            SwimmerProfileFragment.newInstance(userId),
            AnimationDirection.PREVIOUS
        )
    }

    protected val onCommentClick: (Feed) -> Unit = { feed ->
        selectedFeed = feed

        val args = Bundle()
        args.putString("button_input", getString(R.string.txt_button_comment))
        args.putString("hint_input", getString(R.string.ms_hint_comment))

        val titleFormat = getString(R.string.ms_comment_on)
        val updateSubSportId = feed.subSportTypeId
        val sportType = WorkoutType.values().firstOrNull {
            it.subSportTypeId == updateSubSportId
        }

        val sportName = sportType?.activityType ?: "Swim"
        val workoutTitle = ActivityNameFormatter.formatActivityTitle(
            feed.workoutTitle,
            feed.workoutDateInMillis,
            sportName
        )
        val workoutName = String.format(titleFormat, workoutTitle)
        args.putString("title_input", workoutName)
        val inputFrag = InputScreen()
        inputFrag.arguments = args
        inputFrag.setRefreshListener(this)
        holder.fetchActivity().showFragment(inputFrag, null)
    }

    // Applies a like or unlike to the feed locally, including the liked-users list
    private fun updateLikeState(feed: Feed, like: Boolean) {
        val totalLike = feed.totalLike
        // The count moves one step in the liked direction, so a later call with the opposite flag
        // undoes it: 4 with like becomes 5, then 4 again on revert.
        feed.totalLike = if(like) totalLike + 1 else totalLike - 1
        feed.userAlreadyLiked = like

        if(like) {
            // The Links object and its list are created on demand and attached to the feed, so the
            // added entry stays on the feed.
            val links = feed.links ?: Links().also {
                feed.links = it
            }
            val likedUserInfoList = links.likedUserInfoList ?: ArrayList<Links.UserInfo>().also {
                links.likedUserInfoList = it
            }

            val user = holder.fetchActivity().userProfile
            // The check stops the current user from being listed twice. With no profile, an entry
            // with id 0 and empty names is added.
            val isExist = likedUserInfoList.any { it.userId == user?.userId }
            if(!isExist) {
                likedUserInfoList.add(
                    Links.UserInfo(
                        user?.userId ?: 0,
                        "USER",
                        user?.firstName ?: "",
                        user?.lastName ?: "",
                        user?.getFullName() ?: "",
                        user?.photoName ?: "",
                        user?.avatarUrl ?: "",
                        user?.avatarUrl ?: ""
                    )
                )
            }
        } else {
            val likedUserInfoList = feed.links?.likedUserInfoList

            if(likedUserInfoList != null) {
                val userId = holder.fetchActivity().userProfile?.userId
                // Only the first entry that matches is removed, and a null user id matches
                // nothing.
                val pos = likedUserInfoList.indexOfFirst { userId != null && it.userId == userId }
                if(pos >= 0) {
                    likedUserInfoList.removeAt(pos)
                }
            }
        }
        // Runs after both an applied change and a reverted one, so the list always shows the
        // current local state.
        refreshFeed(feed)
    }

    protected val updateWorkoutLike: (Feed) -> Unit = { feed ->
        val activity = holder.fetchActivity()
        val feedUserId = feed.userId
        val isOwnFeed = activity.userProfile?.userId == feedUserId
        if (isOwnFeed) {
            onFeedOverview(feed, null)
        } else {
            val swimApp = activity.swimApplication
            if(swimApp.canSendRequests()) {
                // Toggles the current state; the server gets 1 or 0 plus the current time.
                val like = !feed.userAlreadyLiked
                updateLikeState(feed, like)
                val updateLikeRequest = swimApp.swimApi
                    .updateSwimLike(feed.feedLogId, if(like) 1 else 0, System.currentTimeMillis())

                // The local state has already changed, so the list reacts at once; the callback
                // reverts it only if the request fails.
                updateLikeRequest.enqueue(UpdateLikeCallback(this, feed, like))
            }
        }
    }

    protected fun postComment(feed: Feed, data: String) {
        val activity = holder.fetchActivity()
        val swimApp = activity.swimApplication
        if(swimApp != null && swimApp.canSendRequests()) {
            // The progress indicator shown here is hidden by InsertCommentCallback on every
            // outcome.
            activity.showProgress(activity.getString(R.string.text_loading))
            val insertCommentRequest = swimApp.swimApi
                .insertComment(
                    feed.feedLogId,
                    feed.workoutId,
                    data,
                    "en"
                )
            insertCommentRequest.enqueue(InsertCommentCallback(feed, this))
        }
    }

    /**
     * Called after every local change to a feed, so the subclass can redraw that item.
     */
    abstract fun refreshFeed(feed: Feed)

    // Reverts the local like state when the server rejects or fails the request
    class UpdateLikeCallback(
        private val fragment: FeedListFragment,
        private val feed: Feed,
        private val like: Boolean
    ): Callback<String> {
        override fun onResponse(call: Call<String>, response: Response<String>) {
            // Success means meta.code equals "47_1_s". A null or empty body keeps the local
            // change, and Retrofit gives a null body for HTTP errors, so these keep it too.
            DebugLog.info("updateWorkoutLikeCallback body: " + response.body())
            try {
                val body = response.body()
                if(!body.isNullOrEmpty()) {
                    val responseObject = JSONObject(body)
                    val success = "47_1_s" == responseObject.getJSONObject("meta")
                        .getString("code")

                    if(!success) {
                        holder.fetchActivity().showMessage(
                            responseObject
                                .getJSONObject("meta")
                                .getString("message")
                        )
                        // Calling again with the opposite flag restores the count, the liked flag
                        // and the list of users who liked it.
                        fragment.updateLikeState(feed, !like)
                    }
                }
            } catch (e: JSONException) {
                // A missing meta or code key, or a body that is not valid JSON, ends up here and
                // also undoes the like.
                DebugLog.error("updateWorkoutLikeCallback error: " + e.message)
                fragment.updateLikeState(feed, !like)
            }
        }

        override fun onFailure(call: Call<String>, t: Throwable) {
            DebugLog.error("updateWorkoutLikeCallback onFailure: " + t.message)
            fragment.updateLikeState(feed, !like)
        }
    }

    class InsertCommentCallback(
        private val feed: Feed,
        private val fragment: FeedListFragment
    ): Callback<String> {
        override fun onResponse(call: Call<String>, response: Response<String>) {
            // Only the code "46_1_s" counts a comment, so totalComment 2 becomes 3. Any other code
            // leaves the feed unchanged.
            DebugLog.info("insertCommentCallback body: " + response.body())
            try {
                val body = response.body()
                if(!body.isNullOrEmpty()) {
                    val responseObject = JSONObject(body)
                    val success = "46_1_s" == responseObject.getJSONObject("meta")
                        .getString("code")
                    if(success) {
                        val nbComment = feed.totalComment + 1
                        feed.apply {
                            totalComment = nbComment
                            userAlreadyCommented = true
                        }
                        fragment.refreshFeed(feed)
                    }
                }
            } catch (e: JSONException) {
                DebugLog.error("insertCommentCallback error: " + e.message)
            } finally {
                // In finally, the indicator is hidden whether the comment succeeded, was rejected,
                // had an empty body or failed to parse.
                holder.fetchActivity().hideProgress()
            }
        }

        override fun onFailure(call: Call<String>, t: Throwable) {
            // A network failure hides the indicator but leaves the comment count unchanged.
            DebugLog.error("insertCommentCallback onFailure: " + t.message)
            holder.fetchActivity().hideProgress()
        }
    }
}
