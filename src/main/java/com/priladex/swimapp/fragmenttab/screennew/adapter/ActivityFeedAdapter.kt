/*
 * Adapts a mixed list of feed entries to a RecyclerView. It renders workouts, blog posts,
 * challenge invitations, notices, swimmer suggestions, a goals summary, a rating prompt and a
 * loading row. The backing list holds Feed objects, a List of UserGoal for the goals row, and
 * Boolean markers that become either the rating card or a progress row. getItemViewType classifies
 * each entry, onCreateViewHolder inflates the matching layout, and onBindViewHolder hands the
 * entry to that holder's bind. Clicks are reported through the constructor callbacks; the holders
 * never change the list themselves. The suggestions holder shares the carousel RecyclerView and
 * its adapter with the outer class so their scroll state can be saved and restored.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindColor
import butterknife.BindString
import butterknife.ButterKnife
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment
import com.priladex.swimapp.fragmenttab.customviews.CustomCarouselLayoutManager
import com.priladex.swimapp.fragmenttab.customviews.ReadMoreTextView
import com.priladex.swimapp.fragmenttab.screennew.PoolProfileScreen
import com.priladex.swimapp.fragmenttab.utils.ActivityNameFormatter
import com.priladex.swimapp.fragmenttab.utils.SwimUtils
import com.priladex.swimapp.fragmenttab.utils.analytics.AnalyticsHelper
import com.priladex.swimapp.shared.utils.TimeFormatUtils
import com.priladex.swimapp.R
import com.timqi.sectorprogressview.ColorfulRingProgressView
import app.model.DistanceUnit
import app.model.Difficulty
import app.model.AnimationDirection
import app.model.WorkoutType
import app.data.model.ClickableSpanModel
import app.data.model.MemberProfile
import app.feed.model.Feed
import app.feed.model.Links
import app.model.enums.Frequency
import app.model2.UserGoal
import app.util.isVisible
import app.util.setVisibleOrGone
import app.ext.loadSignedUrlWithCallback
import app.ext.loadUrlOrResource
import app.ext.loadUrlThumbnail
import app.ext.setUserName
import java.util.ArrayList

/**
 * Every click and toggle goes to the caller through these lambdas; the nullable ones are optional,
 * and when one is null the matching view gets no listener at all. showRateCard decides whether a
 * Boolean marker at index 1 is shown as the rating card and whether Boolean entries are treated as
 * progress rows.
 */
class ActivityFeedAdapter(
    private var showRateCard: Boolean = false,
    private val onItemClick: (feed: Feed, clickType:Int?) -> Unit,
    private val onUserClick: ((userID: Int) -> Unit)?,
    private val onLikeClick: (feed: Feed) -> Unit,
    private val onCommentClick: (feed: Feed) -> Unit,
    private val onRatingClick: ((Int) -> Unit)? = null,
    private val onRateLaterClick: (() -> Unit)? = null,
    private val onRateDismissClick: (() -> Unit)? = null,
    private val onGoalClick: ((userGoal: UserGoal?) -> Unit)? = null,
    private val onChallengeToggle: ((challengeId: Long, isJoining: Boolean) -> Unit)? = null,
    private val onChallengeJoinClick: ((Feed) -> Unit)? = null,
    private val onSwimmerClick: ((MemberProfile) -> Unit)? = null,
    private val onSwimmerFollowClick: ((MemberProfile) -> Unit)? = null
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Heterogeneous backing list: Feed entries, one List<UserGoal> for the goals row, and Boolean
     * markers. getItemViewType relies on the runtime type of each element, so anything else added
     * here yields type -1 and the fallback shadow layout.
     */
    private val items: MutableList<Any> = ArrayList()

    /**
     * Passed to RateHolder.bind as its showRateCard argument, so true selects the "love" rating
     * strings and false the regular ones.
     */
    var loading = false

    /**
     * Points at the suggestions carousel while a SuggestionsHolder exists; saveLayoutState reads
     * its layout manager from here, and onViewRecycled clears it.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Created once by the first SuggestionsHolder.bind and reused afterwards, so later suggestion
     * lists are not applied until recycling sets this back to null.
     */
    private var carouselAdapter: SwimmerSuggestionAdapter? = null

    /**
     * Read once when the adapter is built. It stays null if no activity exists at that moment, and
     * BlogFeedHolder then skips loading the blog image.
     */
    private val density = BaseTabFragment.ActivityHolder2.getCreatedActivity()?.resources?.displayMetrics?.density

    /**
     * Forwards an updated swimmer to the carousel; nothing happens when no suggestions row has
     * been bound or after it was recycled.
     */
    fun updateSwimmer(swimmer: MemberProfile) {
        carouselAdapter?.updateSwimmer(swimmer)
    }

    /**
     * Hands the carousel layout manager's state to the activity so SuggestionsHolder.bind can
     * restore the scroll position the next time it binds; with no carousel, null is stored.
     */
    fun saveLayoutState() {
        BaseTabFragment.ActivityHolder2.fetchActivity()?.saveLayoutState(recyclerView?.layoutManager?.onSaveInstanceState())
    }

    fun setShowRateCard(show: Boolean) {
        this.showRateCard = show
    }

    /**
     * Replaces the whole list and redraws everything. When the rating card is wanted and the list
     * is long enough, a Boolean marker is inserted at index 1 so the card appears as the second
     * row.
     */
    fun setActivityFeeds(activityFeeds: List<Any>) {
        items.clear()
        items.addAll(activityFeeds)

        // With 12 feeds and showRateCard true, items[1] is a Feed, so true is inserted and the
        // list grows to 13 with the marker at index 1, where getItemViewType returns TYPE_RATE.
        // The `!is Boolean` check stops a second marker from being added when the incoming list
        // already has one there.
        if (items.size >= 10 && showRateCard && items[1] !is Boolean) {
            items.add(1, showRateCard)
        }

        notifyDataSetChanged()
    }

    /**
     * Finds the displayed entry that matches the given feed, copies its mutable fields into it in
     * place and redraws only that row. Challenge feeds are matched by challengeId and all others
     * by workoutId; the first match wins.
     */
    fun updateFeed(feed: Feed) {
        var foundIndex = -1
        for (i in items.indices) {
            val obj = items[i]
            if (obj is Feed) {
                if (feed.isChallenge) {
                    if (obj.challengeId == feed.challengeId) {
                        foundIndex = i
                        break
                    }
                } else {
                    if (obj.workoutId == feed.workoutId) {
                        foundIndex = i
                        break
                    }
                }
            }
        }

        // No matching row (for example the entry is not loaded yet) leaves the list untouched.
        if (foundIndex < 0) return

        // The stored object is mutated rather than replaced, so any other reference to the same
        // Feed sees the new values too.
        val d = items[foundIndex] as Feed
        d.workoutDate = feed.uploadDate
        d.workoutDateUserFormat = feed.workoutDateUserFormat
        d.workoutTitle = feed.workoutTitle
        d.unit = feed.unit
        d.duration = feed.duration
        d.distance = feed.distance
        d.totalTimeActive = feed.totalTimeActive
        d.totalLike = feed.totalLike
        d.totalComment = feed.totalComment
        d.userAlreadyLiked = feed.userAlreadyLiked
        d.userAlreadyCommented = feed.userAlreadyCommented
        // Liked users are copied only when the stored feed already has a links object; otherwise
        // this assignment is skipped.
        d.links?.likedUserInfoList = feed.links?.likedUserInfoList
        d.joinedChallenge = feed.joinedChallenge

        notifyItemChanged(foundIndex)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Classifies a position by its element type. Booleans become the rating card only at index 1
     * with at least 10 rows and showRateCard on, and become progress rows only while showRateCard
     * is off. Feeds are split by their flags in the order blog, challenge, notice, suggestions,
     * falling back to a plain activity. A List becomes the goals row, and anything else is -1.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 1 && itemCount>=10 && showRateCard && items[position] is Boolean) {
            return TYPE_RATE
        } else if (items[position] is Boolean && !showRateCard) {
            return TYPE_PROGRESS_BAR
        } else if (items[position] is Feed) {
            val feedResponse = items[position] as Feed
            // Blog entries use the literal type 1, which has no companion constant;
            // onCreateViewHolder and onBindViewHolder match the same literal.
            return  if (feedResponse.isBlog) {
                1
            } else if (feedResponse.isChallenge) {
                TYPE_CHALLENGE
            } else if (feedResponse.isNotice) {
                TYPE_NOTICE
            } else if (feedResponse.isSuggestions) {
                TYPE_SUGGESTIONS
            } else {
                TYPE_ACTIVITY_FEED
            }
        }
        else if (items[position] is List<*>) {
            return TYPE_GOALS
        }
        return -1
    }

    /**
     * Binds by recomputing the view type and checking the holder class before casting, so an entry
     * is bound only into the holder built for it. Notice, progress and shadow holders have no bind
     * and show their layout as inflated.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_ACTIVITY_FEED) {
            if (items[position] is Feed && holder is ActivityFeedHolder) {
                holder.bind(items[position] as Feed)
            }
        }
        else if (getItemViewType(position) == 1) {
            if (items[position] is Feed && holder is BlogFeedHolder) {
                holder.bind(items[position] as Feed)
            }
        } else if (getItemViewType(position) == TYPE_CHALLENGE) {
            if (items[position] is Feed && holder is ChallengeFeedHolder) {
                holder.bind(items[position] as Feed)
            }
        } else if (holder is RateHolder) {
            holder.bind(loading, onRatingClick, onRateLaterClick, onRateDismissClick)
        } else if (holder is GoalsHolder) {
            // The only List element expected in items is the goals list, so this unchecked cast
            // assumes the elements are UserGoal.
            holder.bind(items[position] as List<UserGoal>)
        } else if (holder is SuggestionsHolder) {
            holder.bind(items[position] as Feed)
        }
    }

    /**
     * Each view type maps to one layout and holder class. TYPE_PROGRESS_BAR, -1 and any other
     * value fall to the last branch, which inflates the shadow layout into a plain holder.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_ACTIVITY_FEED -> ActivityFeedHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.activity_feed_item, parent, false)
            )
            1 -> BlogFeedHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.blog_feed_item, parent, false)
            )
            TYPE_CHALLENGE -> ChallengeFeedHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.challenge_feed_item, parent, false)
            )

            TYPE_RATE -> RateHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_rate_feedback, parent, false))
            TYPE_GOALS -> GoalsHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_user_goals, parent, false))
            TYPE_NOTICE -> NoticeFeedHolder(LayoutInflater.from(parent.context).inflate(R.layout.notice_feed_item, parent, false))
            TYPE_SUGGESTIONS -> SuggestionsHolder(LayoutInflater.from(parent.context).inflate(R.layout.suggestions_feed_item, parent, false))
            else -> ActivityFeedAdapter.ActivityFeedViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_shadow, parent, false))
        }
    }

    /**
     * Dropping the carousel references when the suggestions row is recycled makes the next
     * SuggestionsHolder.bind create a fresh SwimmerSuggestionAdapter with the current suggestion
     * list.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is SuggestionsHolder) {
            recyclerView = null
            carouselAdapter = null
        }
        super.onViewRecycled(holder)
    }

    /**
     * Adds a page to the end and notifies only the inserted range. For 20 existing rows and 10 new
     * feeds, rows 20 to 29 are reported as inserted.
     */
    fun appendFeeds(activityFeeds: List<Feed>) {
        val startPosition = this.items.size
        items.addAll(activityFeeds)
        notifyItemRangeInserted(startPosition, this.items.size - startPosition)
    }

    /**
     * Same append, but the whole list is redrawn instead of a range being reported.
     */
    fun addFeeds(activityFeeds: List<Feed>) {
        items.addAll(activityFeeds)
        notifyDataSetChanged()
    }

    /**
     * Appends a `true` marker, which shows as a progress row while showRateCard is off; a single
     * inserted row is reported at the old end.
     */
    fun addProgressItem() {
        val startPosition = this.items.size
        items.add(true)
        notifyItemRangeInserted(startPosition, this.items.size - startPosition)
    }

    /**
     * Returns the live backing list, not a copy, so the caller sees later changes.
     */
    fun getItems(): List<Any> {
        return items
    }

    /**
     * Renders one workout entry: author avatar or initials, sport icon, date, location, distance,
     * duration and pace stats, chips, completed challenge badges, liked avatars, counters, and
     * like and comment actions. Every visibility is set on each bind, so a recycled row does not
     * keep state from its previous feed.
     */
    inner class ActivityFeedHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        private val flAvatarContainer: FrameLayout by lazy { itemView.findViewById(R.id.flAvatarContainer) }
        private val imgAvatar: ImageView by lazy { itemView.findViewById(R.id.imgAvatar) }
        private val imgWorkout: ImageView by lazy { itemView.findViewById(R.id.imgWorkout) }
        private val tvShortName: TextView by lazy { itemView.findViewById(R.id.tvShortName) }
        private val tvTitle: TextView by lazy { itemView.findViewById(R.id.tvTitle) }
        private val tvDate: TextView by lazy { itemView.findViewById(R.id.tvDate) }
        private val locationLayout: RelativeLayout by lazy { itemView.findViewById(R.id.locationLayout) }
        private val tvActivityLocation: TextView by lazy { itemView.findViewById(R.id.tvActivityLocation) }
        private val tvActivityInfo: TextView by lazy { itemView.findViewById(R.id.tvActivityInfo) }
        private val tvDistance: TextView by lazy { itemView.findViewById(R.id.tvDistance) }
        private val tvTarget: TextView by lazy { itemView.findViewById(R.id.tvTarget) }
        private val tvPace: TextView by lazy { itemView.findViewById(R.id.tvPace) }
        private val activityInfoLayout: LinearLayout by lazy { itemView.findViewById(R.id.activityInfoLayout) }
        private val lnDistance: LinearLayout by lazy { itemView.findViewById(R.id.lnDistance) }
        private val vDistance: View by lazy { itemView.findViewById(R.id.vDistance) }
        private val lnDuration: LinearLayout by lazy { itemView.findViewById(R.id.lnDuration) }
        private val vDuration: View by lazy { itemView.findViewById(R.id.vDuration) }
        private val lnPace: LinearLayout by lazy { itemView.findViewById(R.id.lnPace) }
        private val vChallengeCompleted1: View by lazy { itemView.findViewById(R.id.vChallengeCompleted1) }
        private val tvChallengeName1: TextView by lazy { itemView.findViewById(R.id.tvChallengeName1) }
        private val ivChallengeLogo1: ImageView by lazy { itemView.findViewById(R.id.ivChallengeLogo1) }
        private val vChallengeCompleted2: View by lazy { itemView.findViewById(R.id.vChallengeCompleted2) }
        private val tvChallengeName2: TextView by lazy { itemView.findViewById(R.id.tvChallengeName2) }
        private val ivChallengeLogo2: ImageView by lazy { itemView.findViewById(R.id.ivChallengeLogo2) }
        private val tvChallengeCompletedMore: TextView by lazy { itemView.findViewById(R.id.tvChallengeCompletedMore) }
        private val vChips: View by lazy { itemView.findViewById(R.id.vChips) }
        private val tvSportType: TextView by lazy { itemView.findViewById(R.id.tvSportType) }
        private val tvPerceived: TextView by lazy { itemView.findViewById(R.id.tvPerceived) }
        private val vLikedUsers: View by lazy { itemView.findViewById(R.id.vLikedUsers) }
        private val ivLikedUser1: ImageView by lazy { itemView.findViewById(R.id.ivLikedUser1) }
        private val ivLikedUser2: ImageView by lazy { itemView.findViewById(R.id.ivLikedUser2) }
        private val ivLikedUser3: ImageView by lazy { itemView.findViewById(R.id.ivLikedUser3) }
        private val ivLikedUser4: ImageView by lazy { itemView.findViewById(R.id.ivLikedUser4) }
        private val ivLikedUser5: ImageView by lazy { itemView.findViewById(R.id.ivLikedUser5) }
        private val ivLikedUser6: ImageView by lazy { itemView.findViewById(R.id.ivLikedUser6) }
        private val tvLikedCount: TextView by lazy { itemView.findViewById(R.id.tvLikedCount) }
        private val tvFirstLike: TextView by lazy { itemView.findViewById(R.id.tvFirstLike) }
        private val tvTotalComment: TextView by lazy { itemView.findViewById(R.id.tvTotalComment) }
        private val ivLike: ImageView by lazy { itemView.findViewById(R.id.ivLike) }
        private val tvLike: TextView by lazy { itemView.findViewById(R.id.tvLike) }
        /**
         * Colours are resolved once per holder and reused for the like icon tint and label in both
         * states.
         */
        private val likedColor = itemView.context.getColor(R.color.rosy_pink)
        private val unlikedColor = itemView.context.getColor(R.color.activity_feed_like_comment_text_color)
        private val vLike: View by lazy { itemView.findViewById(R.id.vLike) }
        private val dvLike: View by lazy { itemView.findViewById(R.id.dvLike) }
        private val vComment: View by lazy { itemView.findViewById(R.id.vComment) }

        /**
         * Built on the first bind that shows liked users so the six avatar views can be reached by
         * index.
         */
        private lateinit var ivLikedUsers: Array<ImageView>

        fun bind(feed: Feed) {
            bindShortName(feed)

            // Unknown sport type ids give null, which falls back to the pool swim icon here, to
            // "Swim" in the title and to hidden distance and pace stats.
            val activeWorkoutType = WorkoutType.values().firstOrNull { it.sportTypeId == feed.sportTypeId }
            Glide.with(itemView.context)
                .load(activeWorkoutType?.iconRes ?: R.drawable.ic_workout_pool_swim)
                .placeholder(R.drawable.ic_workout_pool_swim)
                .error(R.drawable.ic_workout_pool_swim)
                .apply(RequestOptions.circleCropTransform())
                .into(imgWorkout)

            val workoutDateToDisplay = feed.workoutDateInMillis
            tvTitle.text = feed.fullName
            // The pattern yields an uppercase AM or PM marker; the two replace calls turn it into
            // "am" or "pm".
            tvDate.text = TimeFormatUtils.formatDate(workoutDateToDisplay, "MMMM dd, yyyy @ hh:mmaa").replace("AM", "am").replace("PM", "pm")
            tvActivityLocation.text = feed.displayPlace

            // The location row shows for any sport type with a unit, or for open water swims only
            // when a place name exists; an unknown sport type counts as having no unit.
            locationLayout.setVisibleOrGone(
              (activeWorkoutType?.hasUnit ?: false)
              || (activeWorkoutType?.sportTypeId == WorkoutType.OpenWaterSwim.sportTypeId && feed.displayPlace.isEmpty().not())
            )
            // The heading is built from the workout title and date, with the sport's overview
            // title or "Swim" as a fallback.
            tvActivityInfo.text = ActivityNameFormatter.formatActivityTitle(feed.workoutTitle, workoutDateToDisplay, activeWorkoutType?.overviewTitle ?: "Swim")

            bindActivityInfo(feed, activeWorkoutType)

            tvSportType.text = feed.activityTypeName
            tvSportType.setVisibleOrGone(feed.activityTypeName.isNotEmpty())

            // Effort levels are matched by number; an unmatched value hides the chip, and the text
            // then gets null placeholders.
            val perceivedEffort = Difficulty.values().firstOrNull { it.levelNumber == feed.perceivedEffort }
            tvPerceived.text = BaseTabFragment.ActivityHolder2.fetchActivity()
                .getString(R.string.activity_feed_perceived, perceivedEffort?.levelText, perceivedEffort?.levelNumber)
            tvPerceived.setVisibleOrGone(perceivedEffort != null)

            // All badge views are hidden first so a feed with fewer completed challenges than the
            // previous one in this holder does not show stale badges.
            vChallengeCompleted1.setVisibleOrGone(false)
            vChallengeCompleted2.setVisibleOrGone(false)
            tvChallengeCompletedMore.setVisibleOrGone(false)
            feed.links?.completedChallengeList?.let { challenges ->
                if (challenges.size > 0) {
                    vChallengeCompleted1.setVisibleOrGone(true)
                    tvChallengeName1.text = challenges[0].challengeName
                    ivChallengeLogo1.loadUrlOrResource(challenges[0].logo, R.drawable.no_club, R.dimen.view1, R.color.challenge_badge_border_color)
                }

                if (challenges.size > 1) {
                    vChallengeCompleted2.setVisibleOrGone(true)
                    tvChallengeName2.text = challenges[1].challengeName
                    ivChallengeLogo2.loadUrlOrResource(challenges[1].logo, R.drawable.no_club, R.dimen.view1, R.color.challenge_badge_border_color)
                }

                // Beyond two badges, the rest are summarised: with 5 completed challenges
                // moreChallenge is 3 and the label reads "+ 3 challenges more"; with 3 it reads "+
                // 1 challenge more".
                if (challenges.size > 2) {
                    tvChallengeCompletedMore.setVisibleOrGone(true)
                    val moreChallenge = challenges.size - 2
                    tvChallengeCompletedMore.text = "+ $moreChallenge ${if (moreChallenge > 1) "challenges" else "challenge"} more"
                }
            }

            // Depends on the two chips having been set just above, so this line must stay after
            // them.
            vChips.setVisibleOrGone(tvSportType.isVisible() || tvPerceived.isVisible())

            // The liked-users strip appears only with at least one like; the avatars come from the
            // links list, and the count text comes from totalLike, so the two can differ.
            vLikedUsers.setVisibleOrGone(feed.totalLike > 0)
            if (vLikedUsers.isVisible()) {
                // Slots past the end of the liked users list are hidden, so 2 liked users show
                // avatars 1 and 2 and hide avatars 3 to 6; a null list hides all six.
                if (!::ivLikedUsers.isInitialized) ivLikedUsers =
                    arrayOf(ivLikedUser1, ivLikedUser2, ivLikedUser3, ivLikedUser4, ivLikedUser5, ivLikedUser6)

                val likedUsers: MutableList<Links.UserInfo> = feed.links?.likedUserInfoList ?: ArrayList()
                for (i in 0 until 6) {
                    if (i < likedUsers.size) {
                        ivLikedUsers[i].loadUrlOrResource(likedUsers[i].avatarUrl, R.drawable.photo_default, R.dimen.view1, R.color.activity_feed_like_comment_text_color)
                        ivLikedUsers[i].setVisibleOrGone(true)
                    } else {
                        ivLikedUsers[i].setVisibleOrGone(false)
                    }
                }

                tvLikedCount.text = "${feed.totalLike} ${if (feed.totalLike == 1) "favorite" else "favorites"}"
            }

            // The "be the first" prompt shows only when nobody has liked the workout and it
            // belongs to someone else.
            tvFirstLike.setVisibleOrGone(feed.totalLike <= 0 && !isCurrentUserFeed(feed))

            tvTotalComment.setVisibleOrGone(feed.totalComment > 0)
            if (tvTotalComment.isVisible()) {
                tvTotalComment.text = "${feed.totalComment} ${if (feed.totalComment == 1) "comment" else "comments"}"
            }

            // Users cannot like their own workouts, so the like button and its divider are hidden
            // for the signed-in user's feed.
            if (isCurrentUserFeed(feed)) {
                vLike.setVisibleOrGone(false)
                dvLike.setVisibleOrGone(false)
            } else {
                vLike.setVisibleOrGone(true)
                dvLike.setVisibleOrGone(true)

                if (feed.userAlreadyLiked) {
                    ivLike.setImageResource(R.drawable.ic_heart_24)
                    ivLike.colorFilter = PorterDuffColorFilter(likedColor, PorterDuff.Mode.SRC_ATOP)
                    tvLike.setTextColor(likedColor)
                } else {
                    ivLike.setImageResource(R.drawable.ic_heart_outline_24)
                    ivLike.colorFilter = PorterDuffColorFilter(unlikedColor, PorterDuff.Mode.SRC_ATOP)
                    tvLike.setTextColor(unlikedColor)
                }
            }

            // Avatar and name open the author's profile only when a user callback was supplied.
            onUserClick?.let { cb ->
                flAvatarContainer.setOnClickListener { cb(feed.userId) }
                tvTitle.setOnClickListener { cb(feed.userId) }
            }
            // openPool applies its own checks, so the listener is set unconditionally.
            tvActivityLocation.setOnClickListener { openPool(feed) }

            // Completed challenge badges open the challenge, the "more" label opens the feed detail
            onChallengeToggle?.let { toggle ->
                feed.links?.completedChallengeList?.let { challenges ->
                    if (challenges.size > 0) {
                        // Each badge logs an analytics event and then passes the challenge id and
                        // its isMember flag to the toggle callback.
                        vChallengeCompleted1.setOnClickListener {
                            AnalyticsHelper.trackEvent(
                                BaseTabFragment.ActivityHolder2.fetchActivity().getString(R.string.ga_feed_challenges),
                                BaseTabFragment.ActivityHolder2.fetchActivity().getString(R.string.ga_open_completed_challenge),
                                ""
                            )
                            toggle(challenges[0].challengeId, challenges[0].isMember)
                        }
                    }
                    if (challenges.size > 1) {
                        vChallengeCompleted2.setOnClickListener {
                            AnalyticsHelper.trackEvent(
                                BaseTabFragment.ActivityHolder2.fetchActivity().getString(R.string.ga_feed_challenges),
                                BaseTabFragment.ActivityHolder2.fetchActivity().getString(R.string.ga_open_completed_challenge),
                                ""
                            )
                            toggle(challenges[1].challengeId, challenges[1].isMember)
                        }
                    }
                    // The summary label opens the feed detail with click type 5.
                    if (challenges.size > 2) {
                        tvChallengeCompletedMore.setOnClickListener { onItemClick(feed, 5) }
                    }
                }
            }

            vLike.setOnClickListener { onLikeClick(feed) }
            vComment.setOnClickListener { onCommentClick(feed) }
            // Row taps report click type null, the liked-users strip 4 and the comment count 0, so
            // the caller can tell which part was tapped.
            itemView.setOnClickListener { onItemClick(feed, null) }

            vLikedUsers.setOnClickListener {  onItemClick(feed, 4) }
            tvTotalComment.setOnClickListener { onItemClick(feed, 0)}

            tvFirstLike.setOnClickListener { onLikeClick(feed) }
        }

        /**
         * True only when a signed-in profile exists and its user id equals the feed's author id;
         * with no profile it is false.
         */
        private fun isCurrentUserFeed(b: Feed) : Boolean {
            val selfProfile = BaseTabFragment.ActivityHolder2.fetchActivity().userProfile
            return selfProfile != null && b.userId == selfProfile.userId
        }

        /**
         * Opens the pool's profile screen. It runs only while the activity is at least CREATED,
         * the location label has text and the feed has a positive pool id; the id is passed as a
         * string argument.
         */
        private fun openPool(b: Feed) {
            val fragment = BaseTabFragment.ActivityHolder2
            if (fragment.fetchActivity().lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                if (tvActivityLocation.text.isNotEmpty() && b.swimmingPoolId > 0) {
                    val bundle = Bundle()
                    bundle.putString("KEY_POOLID", b.swimmingPoolId.toString())
                    bundle.putInt("KEY_TRACKING_ID", R.string.ga_screen_swim_settings_view_pool)
                    val profileFrag = PoolProfileScreen()
                    profileFrag.arguments = bundle
                    fragment.fetchActivity().showFragment(profileFrag, AnimationDirection.PREVIOUS)
                }
            }
        }

        /**
         * Defaults to the avatar image and switches to initials when the URL marks a missing
         * avatar. When avatarUrl is null neither branch runs, so the image view stays visible with
         * whatever it last held.
         */
        private fun bindShortName(b: Feed) {
            tvShortName.setVisibleOrGone(false)
            imgAvatar.setVisibleOrGone(true)

            b.avatarUrl?.let { avatarUrl ->
                if (avatarUrl.lowercase().contains("noavatar")) {
                    bindShortNameFor(b)
                } else {
                    // Only the part before the first "?" is passed to the loader as its third
                    // argument; the full URL is still what gets loaded.
                    val parts = avatarUrl.split("?")

                    with(imgAvatar) {
                        // The trailing lambda switches to initials whenever
                        // loadSignedUrlWithCallback invokes it.
                        loadSignedUrlWithCallback(avatarUrl, R.dimen.activity_feed_image_size, parts.first()) {
                            bindShortNameFor(b)
                        }
                    }
                }
            }
        }

        /**
         * Missing first or last names are passed as empty strings; the initials view replaces the
         * avatar image.
         */
        private fun bindShortNameFor(d: Feed) {
            tvShortName.setUserName(d.userId, d.firstName ?: "", d.lastName ?: "")

            tvShortName.setVisibleOrGone(true)
            imgAvatar.setVisibleOrGone(false)
        }

        /**
         * Shows up to three stat blocks and formats them. Distance needs a sport type with
         * distance and a positive distance, pace needs a sport type with pace and a positive pace,
         * and duration needs a positive elapsed time.
         */
        private fun bindActivityInfo(b: Feed, activeWorkoutType: WorkoutType?) {
            // Elvis binds tighter than &&, so an unknown sport type yields false here before the
            // distance is compared.
            val showDistance = activeWorkoutType?.hasDistance ?: false && b.distance > 0
            val showPace = activeWorkoutType?.hasPace ?: false && b.drillPaceByUnit > 0
            val showDuration = b.elapsedTime.toInt() > 0

            activityInfoLayout.setVisibleOrGone(showDistance || showPace || showDuration)
            lnDistance.setVisibleOrGone(showDistance)
            vDistance.setVisibleOrGone(showDistance)
            lnDuration.setVisibleOrGone(showDuration)
            // This separator sits between duration and pace, so it shows only when both blocks are
            // visible.
            vDuration.setVisibleOrGone(showDuration && showPace)
            lnPace.setVisibleOrGone(showPace)


            // The feed's unit id is matched to a DistanceUnit; no match gives null, which is
            // passed on to the conversion and unit helpers.
            val unitFromDb = DistanceUnit.values().firstOrNull { it.unitId == b.unitsId }
            val displayUnit = SwimUtils.getDisplayUnit(activeWorkoutType, unitFromDb)

            // Open water distances are formatted with 2 decimals and all others with 1.
            val accuracy = if (b.sportTypeId == WorkoutType.OpenWaterSwim.sportTypeId) 2 else 1
            val distance = SwimUtils.convertDistance(activeWorkoutType, b.distance, unitFromDb)
            val distanceInString = SwimUtils.formatNumber(distance, true, accuracy)

            tvDistance.text = BaseTabFragment.ActivityHolder2.fetchActivity().getString(R.string.activity_feed_distance, distanceInString, displayUnit?.shortName)
            tvTarget.text = b.target?.title
            tvPace.text = BaseTabFragment.ActivityHolder2.fetchActivity().getString(R.string.activity_feed_pace, SwimUtils.formatTimeRounded(b.drillPaceByUnit), SwimUtils.getDistanceUnitText(unitFromDb))
        }
    }

    /**
     * Renders a blog post with an image picked by screen density, an HTML title and an HTML body
     * that carries a link.
     */
    inner class BlogFeedHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivBlog: ImageView by lazy { itemView.findViewById(R.id.ivBlog) }
        private val tvBlogTitle: TextView by lazy { itemView.findViewById(R.id.tvBlogTitle) }
        private val tvBlogText: ReadMoreTextView by lazy { itemView.findViewById(R.id.tvBlogText) }

        fun bind(feed: Feed) {
            // Consuming long clicks stops the body text from reacting to them.
            tvBlogText.setOnLongClickListener { true}
            // Pick the blog image that matches the screen density
            density?.let { screenDensity ->
                val url = when {
                    screenDensity >= 4f -> feed.blogImage4XURL
                    screenDensity >= 3f -> feed.blogImage3XURL
                    screenDensity >= 2f -> feed.blogImage2XURL
                    else -> feed.blogImage1XURL
                }
                // A density of 2.75 picks the 2X URL and 4.0 or more picks the 4X URL; the
                // thumbnail loader gets a background drawable as its fallback.
                ivBlog.loadUrlThumbnail(url, R.drawable.bg_cloudy_blue)
            }

            // Empty or null HTML fields clear the views instead of passing null to Html.fromHtml,
            // so a recycled row keeps no old text.
            if (feed.blogTitle.isNullOrEmpty()) {
                tvBlogTitle.text = ""
            } else {
                tvBlogTitle.text = Html.fromHtml(feed.blogTitle)
            }

            // The link is cleared together with the body, so an empty post carries no link from a
            // previously bound blog.
            if (feed.blog.isNullOrEmpty()) {
                tvBlogText.setLink("")
                tvBlogText.text = ""
            } else {
                tvBlogText.setLink(feed.blogLink)
                tvBlogText.text = Html.fromHtml(feed.blog)
            }
        }
    }

    /**
     * Notice rows need no binding; the inflated layout is shown as it is.
     */
    inner class NoticeFeedHolder(itemView: View): RecyclerView.ViewHolder(itemView)

    /**
     * Hosts the horizontal swimmer suggestions carousel and registers its RecyclerView with the
     * outer adapter so the scroll state can be saved and restored.
     */
    inner class SuggestionsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val rvSuggestions: RecyclerView by lazy { itemView.findViewById(R.id.rvSuggestions) }

        /**
         * Registering at creation lets saveLayoutState work before the first bind.
         */
        init {
            recyclerView = rvSuggestions
        }

        /**
         * Sets the shared carousel adapter and a flat carousel layout manager, then restores any
         * saved scroll state once. Nothing is set up when the feed has no suggestion list.
         */
        fun bind(feed: Feed) {
            recyclerView = rvSuggestions
            feed.swimmerSuggestionList?.let { causes ->
                carouselAdapter = carouselAdapter ?: SwimmerSuggestionAdapter(causes, onSwimmerClick, onSwimmerFollowClick)

                // A new layout manager is created on every bind, which is why the saved state has
                // to be restored right after it.
                rvSuggestions.adapter = carouselAdapter
                rvSuggestions.layoutManager = CustomCarouselLayoutManager.Builder().setFlat(true).build()

                // Clearing the saved state after restoring it makes it apply to a single bind
                // only.
                BaseTabFragment.ActivityHolder2.fetchActivity().getSavedLayout()?.let { savedState ->
                    rvSuggestions.layoutManager?.onRestoreInstanceState(savedState)
                    BaseTabFragment.ActivityHolder2.fetchActivity().saveLayoutState(null)
                }
            }
        }
    }

    /**
     * Renders a challenge invitation: who joined, with clickable first names, plus the challenge
     * logo and name, a membership badge and a join button styled by the joined state.
     */
    inner class ChallengeFeedHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Colours are filled in by ButterKnife.bind in init; clUser is used when drawing name
         * spans.
         */
        @JvmField @BindColor(R.color.activity_feed_light_primary_color_50) var clCancel: Int = 0
        @JvmField @BindColor(R.color.white) var clConfirm: Int = 0
        @JvmField @BindColor(R.color.activity_feed_primary_color) var clUser: Int = 0

        private val tvChallengeText: TextView  by lazy { itemView.findViewById(R.id.tvChallengeText) }
        private val ivChallengeLogo: ImageView  by lazy { itemView.findViewById(R.id.ivChallengeLogo) }
        private val tvChallengeName: TextView  by lazy { itemView.findViewById(R.id.tvChallengeName) }
        private val ivUsms: View  by lazy { itemView.findViewById(R.id.ivUsms) }
        private val btnJoin: Button  by lazy { itemView.findViewById(R.id.btnJoin) }
        private val llJoinContainer: View by lazy { itemView.findViewById(R.id.llJoinContainer) }

        /**
         * Must run before bind so the BindColor fields hold real colours and not 0.
         */
        init {
            ButterKnife.bind(this, itemView)
        }

        /**
         * Builds a sentence from at most three first names, each a bold clickable span that opens
         * that user. Any remaining users are summarised as "others", and the rest of the card is
         * bound after the sentence.
         */
        fun bind(feed: Feed) {
            feed.links?.joinedChallengeUserInfoList?.let { joinedChallengeUserInfoList ->
                var usernames = ""
                // Each entry records the span together with its start and end offsets in usernames
                // so the span can be applied after the full text exists.
                var listOfClickedSpanne: MutableList<ClickableSpanModel> = ArrayList()

                // Five users A to E give "A, B, C and 2 others joined a challenge"; three give "A,
                // B and C joined a challenge"; four give "A, B, C and 1 other joined a challenge".
                for (joinedChallengeUserInfoModel in joinedChallengeUserInfoList) {
                    // " and " is used only when the current user is the last in the whole list, so
                    // with more than three users every separator is ", ".
                    if (usernames.isNotEmpty()) {
                        usernames += if (joinedChallengeUserInfoList.indexOf(joinedChallengeUserInfoModel) == joinedChallengeUserInfoList.size - 1) " and " else ", "
                    }
                    // Offsets are taken after the separator is appended so only the name itself
                    // becomes clickable.
                    val start = usernames.length
                    usernames += joinedChallengeUserInfoModel.firstName
                    val end = usernames.length
                    // Tapping a name invokes the user callback with that user's id; nothing
                    // happens when it is null.
                    listOfClickedSpanne.add(ClickableSpanModel(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            onUserClick?.invoke(joinedChallengeUserInfoModel.userId)
                        }

                        // Draws names bold in clUser with no underline, overriding the default
                        // link look.
                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.color = clUser
                            ds.typeface = Typeface.DEFAULT_BOLD
                            ds.isUnderlineText = false
                        }

                    }, start, end))

                    // Stops after the third name is added; the spans list size then equals the
                    // number of named users.
                    if (listOfClickedSpanne.size > 2) break
                }


                // The count of users not named, used to pick the plural form of the suffix.
                val otherUsersCount = joinedChallengeUserInfoList.size - listOfClickedSpanne.size
                usernames += when {
                    otherUsersCount == 1 -> " and 1 other joined a challenge"
                    otherUsersCount > 1 -> " and $otherUsersCount others joined a challenge"
                    else -> " joined a challenge"
                }

                // The spans are applied only now because a SpannableString cannot grow, and the
                // offsets recorded above stay valid for the finished text.
                val text2Span = SpannableString(usernames)
                for (cs in listOfClickedSpanne) {
                    text2Span.setSpan(cs.getClickableSpan(), cs.getStartIndex(), cs.getEndIndex(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

                tvChallengeText.text = text2Span
                // Without LinkMovementMethod the ClickableSpans would not receive taps.
                tvChallengeText.movementMethod = LinkMovementMethod()
            }

            // The loader gets a no_club drawable as its fallback, along with a border size and
            // colour.
            ivChallengeLogo.loadUrlOrResource(feed.challengeLogoUrl, R.drawable.no_club, R.dimen.view1, R.color.challenge_badge_border_color)
            tvChallengeName.text = feed.challengeName

            ivUsms.setVisibleOrGone(feed.isUsms)

            // Tapping the invitation logs an analytics event and calls the toggle callback with
            // isJoining false; a null challengeId sends nothing.
            if (onChallengeToggle != null) {
                llJoinContainer.setOnClickListener {
                    AnalyticsHelper.trackEvent(
                        BaseTabFragment.ActivityHolder2.fetchActivity().getString(R.string.ga_feed_challenges),
                        BaseTabFragment.ActivityHolder2.fetchActivity().getString(R.string.ga_open_following_challenge),
                        ""
                    )
                    feed.challengeId?.let { onChallengeToggle(it, false) }
                }
            }

            // The join button shows the cancel style when the user already joined and the confirm
            // style otherwise; its click goes to the join callback with the whole feed.
            if (feed.joinedChallenge) {
                btnJoin.setText(R.string.joined_challenge)
                btnJoin.setBackgroundResource(R.drawable.bg_button_cancel)
                btnJoin.setTextColor(clCancel)
            } else {
                btnJoin.setText(R.string.join)
                btnJoin.setBackgroundResource(R.drawable.bg_button_confirm)
                btnJoin.setTextColor(clConfirm)
            }

            onChallengeJoinClick?.let { cb ->
                btnJoin.setOnClickListener { cb(feed) }
            }
        }
    }

    /**
     * Renders the rating prompt with one of two text sets and wires its three actions to the
     * optional callbacks.
     */
    inner class RateHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * String fields are filled by ButterKnife.bind in init; the empty defaults hold only until
         * that call.
         */
        @JvmField @BindString(R.string.rating_title) var ratingTitle: String = ""
        @JvmField @BindString(R.string.rating_detail) var ratingDetail: String = ""
        @JvmField @BindString(R.string.rating_left) var ratingLeftText: String = ""
        @JvmField @BindString(R.string.rating_right) var ratingRightText: String = ""

        /**
         * These "love" strings are used when bind receives true.
         */
        @JvmField @BindString(R.string.rating_love_title) var ratingLoveTitle: String = ""
        @JvmField @BindString(R.string.rating_love_detail) var ratingLoveDetail: String = ""
        @JvmField @BindString(R.string.rating_love_left) var ratingLoveLeftText: String = ""
        @JvmField @BindString(R.string.rating_love_right) var ratingLoveRightText: String = ""

        private val tvRatingTitle: TextView by lazy { itemView.findViewById(R.id.tvRatingTitle) }
        private val tvRatingDetail: TextView by lazy { itemView.findViewById(R.id.tvRatingDetail) }
        private val tvRatingLeft: TextView by lazy { itemView.findViewById(R.id.tvRatingLeft) }
        private val tvRatingRight: TextView by lazy { itemView.findViewById(R.id.tvRatingRight) }
        private val tvRatingLater: TextView by lazy { itemView.findViewById(R.id.tvRatingLater) }

        /**
         * Must run before bind, or the title and button texts would be empty.
         */
        init {
            ButterKnife.bind(this, itemView)
        }

        /**
         * The first argument only selects the text set. The left action reports this holder's
         * adapter position, the right action calls the later callback and the third view calls the
         * dismiss callback.
         */
        fun bind(showRateCard: Boolean, onRatingClick: ((Int) -> Unit)?, onRateLaterClick: (() -> Unit)?, onRateDismissClick: (() -> Unit)?) {
            if (showRateCard) {
                tvRatingTitle.text = ratingLoveTitle
                tvRatingDetail.text = ratingLoveDetail
                tvRatingLeft.text = ratingLoveLeftText
                tvRatingRight.text = ratingLoveRightText
            } else {
                tvRatingTitle.text = ratingTitle
                tvRatingDetail.text = ratingDetail
                tvRatingLeft.text = ratingLeftText
                tvRatingRight.text = ratingRightText
            }

            onRatingClick?.let { cb -> tvRatingLeft.setOnClickListener { cb(adapterPosition) } }
            onRateLaterClick?.let { cb -> tvRatingRight.setOnClickListener { cb() } }
            onRateDismissClick?.let { cb -> tvRatingLater.setOnClickListener { cb() } }
        }
    }

    /**
     * Renders weekly, monthly and annual goal rings from a list of user goals, or an empty-state
     * view that invites the user to create one.
     */
    inner class GoalsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val vNoGoals: View by lazy { itemView.findViewById(R.id.vNoGoals) }
        private val vGoals: View by lazy { itemView.findViewById(R.id.vGoals) }

        init {
            ButterKnife.bind(this, itemView)
        }

        /**
         * Shows the goals view and hides the empty state.
         */
        private fun showGoals() {
            vNoGoals.setVisibleOrGone(false)
            vGoals.setVisibleOrGone(true)
        }

        /**
         * The empty state reports null to the goal callback, so the caller can tell it apart from
         * a tap on an existing goal.
         */
        private fun showNoGoals() {
            onGoalClick?.let { cb -> vNoGoals.setOnClickListener { cb(null) } }

            vNoGoals.setVisibleOrGone(true)
            vGoals.setVisibleOrGone(false)
        }

        /**
         * Each goal fills the ring and texts for its frequency. Goals whose sub type matches none
         * of the three frequencies are skipped, and with several goals of one frequency the last
         * one wins. If nothing matched, the empty state is shown.
         */
        fun bind(goals: List<UserGoal>) {
            var isUserHasAtLeastOneGoal = false

            for (i in goals.indices) {
                val userGoal = goals[i]

                // The goal's sub type id is compared with each Frequency value to pick one of
                // three fixed ring and text sets in the layout.
                if (userGoal.listSportSubTypeId == Frequency.WEEKLY.value) {
                    itemView.findViewById<ColorfulRingProgressView>(R.id.pv_weekly_goal).setPercent(userGoal.percentCompleted.toFloat())

                    itemView.findViewById<TextView>(R.id.tv_title_weekly).text = Frequency.WEEKLY.label
                    // The frequency label is removed from the formatted metric and the remainder
                    // trimmed, since the title view already shows the label.
                    itemView.findViewById<TextView>(R.id.tv_details_weekly).text = userGoal.metricFormatRound.replace(Frequency.WEEKLY.label,"").trim()

                    isUserHasAtLeastOneGoal = true

                    onGoalClick?.let { cb -> itemView.findViewById<TextView>(R.id.tv_details_weekly).setOnClickListener { cb(userGoal) }}
                } else if (userGoal.listSportSubTypeId == Frequency.MONTHLY.value) {
                    itemView.findViewById<ColorfulRingProgressView>(R.id.pv_monthly_goal).setPercent(userGoal.percentCompleted.toFloat())

                    itemView.findViewById<TextView>(R.id.tv_title_monthly).text = Frequency.MONTHLY.label
                    itemView.findViewById<TextView>(R.id.tv_details_monthly).text = userGoal.metricFormatRound.replace(Frequency.MONTHLY.label,"").trim()

                    isUserHasAtLeastOneGoal = true

                    onGoalClick?.let { cb -> itemView.findViewById<TextView>(R.id.tv_details_monthly).setOnClickListener { cb(userGoal) }}
                } else if (userGoal.listSportSubTypeId == Frequency.ANNUAL.value) {
                    itemView.findViewById<ColorfulRingProgressView>(R.id.pv_annual_goal).setPercent(userGoal.percentCompleted.toFloat())

                    itemView.findViewById<TextView>(R.id.tv_title_annual).text = Frequency.ANNUAL.label
                    itemView.findViewById<TextView>(R.id.tv_details_annual).text = userGoal.metricFormatRound.replace(Frequency.ANNUAL.label,"").trim()

                    isUserHasAtLeastOneGoal = true

                    onGoalClick?.let { cb -> itemView.findViewById<TextView>(R.id.tv_details_annual).setOnClickListener { cb(userGoal) }}
                }
            }

            // Both views are hidden before one of them is shown, so only the chosen state is
            // visible afterwards.
            vNoGoals.setVisibleOrGone(false)
            vGoals.setVisibleOrGone(false)

            if (isUserHasAtLeastOneGoal) showGoals() else showNoGoals()
        }
    }

    /**
     * Plain holder for the shadow layout used by unknown and progress view types.
     */
    class ActivityFeedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * View type ids used by getItemViewType and onCreateViewHolder; 1 is left for blog rows, which
     * use the literal.
     */
    companion object {
        private const val TYPE_ACTIVITY_FEED = 0
        private const val TYPE_CHALLENGE = 2
        private const val TYPE_RATE = 3
        private const val TYPE_GOALS = 4
        private const val TYPE_NOTICE = 5
        private const val TYPE_SUGGESTIONS = 6
        private const val TYPE_PROGRESS_BAR = 7
    }

}
