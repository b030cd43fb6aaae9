/*
 * Renders a challenge detail screen as one RecyclerView with three row kinds: a challenge header,
 * a leaderboard summary row, and one row per leaderboard entry. Setting the challenge, the summary
 * info or the entry list calls rebuildItems, which lays out items in a fixed order and refreshes
 * every row. appendLeaderBoard adds entries to the end without a rebuild. The holders share
 * adapter state: the header writes selectedPosition, selectedStrokeId and otherDetailExpanded, the
 * summary row writes challengeTypeId and topListHeight and reads filter, and entry rows read items
 * to work out their rank index. User actions go out through the constructor callbacks.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.Bind
import butterknife.BindColor
import butterknife.BindString
import butterknife.ButterKnife
import butterknife.OnClick

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.tabs.TabLayout
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.adapter.RewardsAdapter
import com.priladex.swimapp.fragmenttab.adapter.StrokeTypeAdapter
import com.priladex.swimapp.fragmenttab.adapter.SourceTypeAdapter
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment
import com.priladex.swimapp.fragmenttab.base.MainActivity
import com.priladex.swimapp.fragmenttab.customviews.ExpandableLayout
import com.priladex.swimapp.fragmenttab.screennew.SwimmerListFragment
import com.priladex.swimapp.fragmenttab.utils.DateUtils
import com.priladex.swimapp.fragmenttab.utils.LeaderBoardBinder
import com.priladex.swimapp.fragmenttab.utils.SwimUtils

import app.model.AnimationDirection
import app.model.ChallengeType
import app.model.DistanceUnit2
import app.model.SourceType
import app.model.SportType
import app.model.SwimStroke
import app.model.WorkoutType
import app.ext.loadUrlOrResource
import app.ext.loadUrlThumbnail
import app.ext.setTextOrDash
import app.data.model.ChallengeLeaderboardFilter
import app.data.model.LeaderboardInfo
import app.util.setVisibleOrGone
import app.util.setVisibleOrInvisible
import app.model2.Challenge
import app.model2.Leaderboard

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Every navigation or invite action is handed to one of these callbacks. The only screen this
 * class opens itself is the swimmer list, which it opens through MainActivity.
 */
class ChallengeDetailAdapter(
    private val userId: Int,
    private val navigateToChallengeCondition: (Challenge) -> Unit,
    private val inviteSwimmers: (Challenge) -> Unit,
    private val navigateToFilter: (ChallengeLeaderboardFilter?) -> Unit,
    private val navigateToSwimmerProfile: (Leaderboard) -> Unit,
    private val navigateToChallengeFeedList: (Leaderboard) -> Unit,
    private val navigateToChallengeAllFeedList: (Int) -> Unit,
    private val onPositionLayoutClick: (List<Leaderboard?>) -> Unit,
    val onTabChanged: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Remembers whether the header's "other details" section is open, so a rebind or a recycled
     * header shows the same state. Only the otherLayout click changes it.
     */
    var otherDetailExpanded = false
    /**
     * Holds values of three kinds: Challenge (view type 0), LeaderboardInfo (type 1) and
     * Leaderboard (type 2). getItemViewType picks the type by an instance check on the item at
     * that position.
     */
    private val items = mutableListOf<Any>()
    /**
     * Starts at 0 and takes the summary info's value whenever the summary row binds. Each entry
     * row passes it to LeaderBoardBinder.
     */
    var challengeTypeId = 0
    /**
     * Read by the summary row for its tab choice, filter count and page check, and handed to
     * navigateToFilter. Assigning it does not refresh any rows.
     */
    var filter: ChallengeLeaderboardFilter? = null
    /**
     * Set on each header bind: the parsed id when exactly one activity type is selected, and -1 in
     * every other case.
     */
    var selectedPosition = -1
    var selectedStrokeId = SwimStroke.Unknown.id
    /**
     * Refreshed by a global layout listener every time the summary row's top list is laid out.
     */
    var topListHeight = 0
    private var challenge: Challenge? = null
    /**
     * Assigning this, even null, rebuilds all rows. A null value makes rebuildItems insert an
     * empty LeaderboardInfo(0L) placeholder.
     */
    var leaderBoardInfo: LeaderboardInfo? = null
        set(value) {
            field = value
            rebuildItems()
        }
    /**
     * Kept in step with the entry part of items only by updateLeaderBoard and appendLeaderBoard.
     * Any other change to this list leaves the rows as they are. The summary row also reads it for
     * the position click and for the first-place fallback.
     */
    val leaderBoard = mutableListOf<Leaderboard>()

    fun updateChallenge(challenge: Challenge) {
        this.challenge = challenge
        rebuildItems()
    }

    fun updateLeaderBoard(leaderBoardList: List<Leaderboard>) {
        leaderBoard.clear()
        leaderBoard.addAll(leaderBoardList)
        rebuildItems()
    }

    /**
     * Rebuilds items from scratch. For example, a challenge with three entries gives [Challenge,
     * info, e1, e2, e3], five rows. Without a challenge it gives [info, e1, e2, e3]; the summary
     * row is still created, but onBindViewHolder skips its bind.
     */
    private fun rebuildItems() {
        items.clear()
        challenge?.let {
            items.add(it)
        }
        // A placeholder is added when no info is set, so a summary row is always present and entry
        // rows always sit after it.
        if (leaderBoardInfo == null)
            items.add(LeaderboardInfo(0L))
        else
            items.add(leaderBoardInfo!!)
        items.addAll(leaderBoard)
        // Every row is redrawn after any of the three setters, because the row indexes may all
        // have shifted.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return if(items[position] is Challenge){
            0
        } else {
            if (items[position] is LeaderboardInfo) 1 else 2
        }
    }

    /**
     * The summary bind needs the challenge too. With no challenge set, the summary row keeps
     * whatever its views last showed.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 0) {
            (holder as ChallengeDetailHolder).bind(items[position] as Challenge)
        } else if (getItemViewType(position) == 1){
            challenge?.let {
                (holder as ChallengeLeaderBoardSummaryInfoHolder).bind(it, items[position] as LeaderboardInfo)
            }

        }else {
            (holder as LeaderBoardHolder).bind(items[position] as Leaderboard)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_challenge_detail, parent, false)
                ChallengeDetailHolder(view)
            }
            1->{
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_challenge_leader_board_summary_info, parent, false)
                ChallengeLeaderBoardSummaryInfoHolder(view)
            }else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_challenge_leader_board, parent, false)
                LeaderBoardHolder(view)
            }
        }
    }

    /**
     * Adds entries to both lists and announces only the new range. For example, with five items,
     * appending two inserts at index 5 with a count of 2, and rows already on screen are not
     * rebound.
     */
    fun appendLeaderBoard(leaderBoardList: List<Leaderboard>){
        leaderBoard.addAll(leaderBoardList)
        val size = items.size
        items.addAll(leaderBoardList)
        notifyItemRangeInserted(size, leaderBoardList.size)
    }

    /**
     * Binds the challenge header. The sub-list adapters and listeners are set up once per holder,
     * and bind refreshes every view on each call.
     */
    inner class ChallengeDetailHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @Bind(R.id.imgChallengeBanner) lateinit var imgChallengeBanner: ImageView
        @Bind(R.id.tvChallengeTitle) lateinit var tvChallengeTitle: TextView
        @Bind(R.id.imgChallengeBadge) lateinit var imgChallengeBadge: ImageView
        @Bind(R.id.tvChallengeDescription) lateinit var tvChallengeDescription: TextView
        @Bind(R.id.tvChallengeDate) lateinit var tvChallengeDate: TextView
        @Bind(R.id.tvProgressing) lateinit var tvProgressing: TextView
        @Bind(R.id.tvGoal) lateinit var tvGoal: TextView
        @Bind(R.id.tvAttempts) lateinit var tvAttempts: TextView
        @Bind(R.id.progressBarChallenge) lateinit var progressBarChallenge: ProgressBar
        @Bind(R.id.tvUsersJoined) lateinit var tvUsersJoined: TextView
        @Bind(R.id.tvLeaveChallenge) lateinit var tvLeaveChallenge: TextView
        @Bind(R.id.tvCompleted) lateinit var tvCompleted: TextView
        @Bind(R.id.tvDayLeft) lateinit var tvDayLeft: TextView
        @Bind(R.id.otherDetailExpandableLayout) lateinit var otherDetailExpandableLayout: ExpandableLayout
        @Bind(R.id.imgOtherDetailExpandArrow) lateinit var imgOtherDetailExpandArrow: ImageView
        @Bind(R.id.tvActivityTypesDescription) lateinit var tvActivityTypesDescription: TextView
        @Bind(R.id.tvUntilStartDate) lateinit var tvUntilStartDate: TextView
        @Bind(R.id.tvStrokeTypeDescription) lateinit var tvStrokeTypeDescription: TextView
        @Bind(R.id.tvJoinGroupChallenge) lateinit var tvJoinGroupChallenge: TextView
        @Bind(R.id.challengeProgressLayout) lateinit var challengeProgressLayout: LinearLayout
        @Bind(R.id.activityTypesLayout) lateinit var activityTypesLayout: RelativeLayout
        @Bind(R.id.imgJoinedAvatar1, R.id.imgJoinedAvatar2,
            R.id.imgJoinedAvatar3, R.id.imgJoinedAvatar4,
            R.id.imgJoinedAvatar5, R.id.imgJoinedAvatar6) lateinit var joinedAvatarImageViews: Array<ImageView>
        @Bind(R.id.joinedUserAvatarLayout) lateinit var joinedUserAvatarLayout: View
        @Bind(R.id.progressLayout) lateinit var progressLayout: LinearLayout
        @Bind(R.id.tvFirstProgressValue) lateinit var tvFirstProgressValue: TextView
        @Bind(R.id.tvFirstProgressText) lateinit var tvFirstProgressText: TextView
        @Bind(R.id.tvSecondsProgressValue) lateinit var tvSecondsProgressValue: TextView
        @Bind(R.id.tvSecondsProgressText) lateinit var tvSecondsProgressText: TextView
        @Bind(R.id.thirdProgressLayout) lateinit var thirdProgressLayout: LinearLayout
        @Bind(R.id.tvThirdProgressValue) lateinit var tvThirdProgressValue: TextView
        @Bind(R.id.tvThirdProgressText) lateinit var tvThirdProgressText: TextView
        @Bind(R.id.thirdProgressHeightBorderView) lateinit var thirdProgressHeightBorderView: View
        @Bind(R.id.lastProgressLayout) lateinit var lastProgressLayout: LinearLayout
        @Bind(R.id.tvLastProgressValue) lateinit var tvLastProgressValue: TextView
        @Bind(R.id.tvLastProgressText) lateinit var tvLastProgressText: TextView
        @Bind(R.id.lastProgressHeightBorderView) lateinit var lastProgressHeightBorderView: View
        @Bind(R.id.imgSwimTypes) lateinit var imgSwimTypes: ImageView
        @Bind(R.id.vGoal) lateinit var vGoal: View
        @Bind(R.id.tvGoalTitle) lateinit var tvGoalTitle: TextView
        @Bind(R.id.rewardsLayout) lateinit var rewardsLayout: View
        @Bind(R.id.tvGoalDescription) lateinit var tvGoalDescription: TextView
        @Bind(R.id.tvViewChallengeConditions) lateinit var tvViewChallengeConditions: TextView
        @Bind(R.id.rewardsRecyclerview) lateinit var rewardsRecyclerview: RecyclerView
        @Bind(R.id.unitsLayout) lateinit var unitsLayout: RelativeLayout
        @Bind(R.id.tvUnitsDescription) lateinit var tvUnitsDescription: TextView
        @Bind(R.id.sourceTypeRecyclerView) lateinit var sourceTypeRecyclerView: RecyclerView
        @Bind(R.id.strokeTypeRecyclerView) lateinit var strokeTypeRecyclerView: RecyclerView
        @Bind(R.id.imgUsms) lateinit var imgUsms: ImageView
        @Bind(R.id.v_goal_group_challenge) lateinit var vGoalGroupChallenge: View
        @BindString(R.string.activity_supported_message) @JvmField var activitySupportedStr: String = ""
        @BindString(R.string.challenge_starts_tomorrow) @JvmField var challengeStartsTomorrowStr: String = ""
        @BindString(R.string.last_day) @JvmField var lastDayStr: String = ""
        @BindString(R.string.join_challenge) @JvmField var joinChallengeStr: String = ""
        @BindString(R.string.leave_challenge) @JvmField var leaveChallengeStr: String = ""
        private val selectedActivityTypes = mutableListOf<String>()
        private lateinit var sourceTypeAdapter: SourceTypeAdapter
        private lateinit var strokeTypeAdapter: StrokeTypeAdapter
        private lateinit var challengeRewardsAdapter: RewardsAdapter

        /**
         * Views must be bound before the setup calls, because those calls use the bound
         * RecyclerViews and layouts.
         */
        init {
            ButterKnife.bind(this, itemView)
            setupSourceTypeList()
            setupStrokeTypeList()
            setupExpansionListener()
        }

        /**
         * Formats as abbreviated month, two-digit day and four-digit year in US English, whatever
         * the device locale.
         */
        private fun formatDate(timestamp: Long): String {
            val sdf = SimpleDateFormat("MMM dd, yyyy", Locale.US)
            return sdf.format(timestamp)
        }

        private fun setupExpansionListener() {
            // Rotates the arrow in step with the expansion: fraction 0 gives 0° and fraction 1
            // gives 180°, so the arrow flips while the section opens.
            otherDetailExpandableLayout.setOnExpansionUpdateListener { expansionFraction ->
                imgOtherDetailExpandArrow.rotation = expansionFraction * 180
            }
        }

        /**
         * Makes a new RewardsAdapter on every bind. It must run before setRewards in bind, because
         * setRewards uses this lateinit field. For group challenges the rewards header is GONE
         * while the list is only INVISIBLE.
         */
        private fun bindRewards(challenge: Challenge) {
            challengeRewardsAdapter = RewardsAdapter()
            rewardsRecyclerview.isNestedScrollingEnabled = false
            rewardsRecyclerview.adapter = challengeRewardsAdapter
            if(challenge.isGroup){
                rewardsLayout.visibility = View.GONE
                rewardsRecyclerview.visibility = View.INVISIBLE
            }else {
                rewardsLayout.visibility = View.VISIBLE
                rewardsRecyclerview.visibility = View.VISIBLE
            }
        }

        private fun setupSourceTypeList() {
            sourceTypeAdapter = SourceTypeAdapter()
            sourceTypeRecyclerView.isNestedScrollingEnabled = false
            sourceTypeRecyclerView.adapter = sourceTypeAdapter
        }

        private fun setupStrokeTypeList() {
            strokeTypeAdapter = StrokeTypeAdapter()
            val layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
            strokeTypeRecyclerView.adapter = strokeTypeAdapter
            strokeTypeRecyclerView.layoutManager = layoutManager
        }

        /**
         * The order matters: bindActivityTypes fills selectedActivityTypes, and the
         * selectedPosition step below reads it.
         */
        fun bind(challenge: Challenge) {
            bindRewards(challenge)
            tvChallengeTitle.text = challenge.challengeName
            imgChallengeBanner.loadUrlThumbnail(challenge.banner, R.drawable.bg_club_profile_usms)
            imgChallengeBadge.loadUrlOrResource(
                challenge.logo,
                R.drawable.no_club,
                R.dimen.view1, R.color.challenge_badge_border_color
            )
            tvChallengeDescription.text = challenge.description
            imgUsms.setVisibleOrGone(challenge.hasPartner)
            tvGoalTitle.text = challenge.goalTitle
            tvGoalDescription.text = challenge.goalDescription

            //For edge case: Group challenge won't display goal description
            if(challenge.isGroup){
                tvGoalDescription.visibility = View.GONE
                vGoal.visibility = View.GONE
            }else{
                tvGoalDescription.visibility = View.VISIBLE
                vGoal.visibility = View.VISIBLE
            }

            // A null reward list becomes empty, so a recycled header drops the previous
            // challenge's rewards.
            val rewards = challenge.rewardListNew ?: emptyList()
            challengeRewardsAdapter.setRewards(rewards)

            sourceTypeAdapter.setSourceTypes(parseSourceTypes(challenge.sourceType))
            tvUnitsDescription.text = challenge.unitsDescription ?: ""

            // Units are not shown for group challenges.
            unitsLayout.setVisibleOrGone(challenge.unitsDescription?.isNotEmpty() == true && !challenge.isGroup)

            // A null stroke list becomes "", which splits into one blank token that is skipped.
            // The result is an empty list, and both stroke views are hidden below.
            val strokeList = parseStrokeTypes(challenge.strokeTypeList ?: "")
            strokeTypeAdapter.setStrokeTypes(strokeList)
            tvStrokeTypeDescription.text = describeStrokes(strokeList)
            strokeTypeRecyclerView.setVisibleOrGone(strokeList.isNotEmpty())
            tvStrokeTypeDescription.setVisibleOrGone(strokeList.isNotEmpty())

            // Restores the stored open or closed state without the click toggle, so a rebind does
            // not reset the section.
            if (otherDetailExpanded) {
                otherDetailExpandableLayout.expand(false)
            } else {
                otherDetailExpandableLayout.collapse(false)
            }

            bindJoinLeave(challenge)
            bindInviteButton(challenge)
            bindDates(challenge)
            bindActivityTypes(challenge)
            bindChallengeProgress(challenge)
            bindJoinedUsers(challenge)

            challengeProgressLayout.setVisibleOrGone(challenge.isMember)
            tvChallengeDescription.setVisibleOrGone(!challenge.isMember && !challenge.isGroup)
            // Example: conditions "5" give ["5"], so selectedPosition is 5. Two or more types, or
            // none, give -1.
            selectedPosition = if (selectedActivityTypes.isNotEmpty() && selectedActivityTypes.size <= 1)
                selectedActivityTypes.first().toInt()
            else -1
            // Reads back the list just given to strokeTypeAdapter and takes its first stroke, or
            // Unknown when the list is empty.
            selectedStrokeId = strokeTypeAdapter.getStrokeTypes().firstOrNull()?.id ?: SwimStroke.Unknown.id
            tvViewChallengeConditions.setOnClickListener { navigateToChallengeCondition.invoke(challenge) }
            // Both the invite button and the group join/leave button call inviteSwimmers with this
            // challenge.
            tvLeaveChallenge.setOnClickListener { inviteSwimmers.invoke(challenge) }
            tvJoinGroupChallenge.setOnClickListener { inviteSwimmers.invoke(challenge) }
            // The group goal view is shown only for a group challenge whose isCompleted is exactly
            // true. Null counts as not completed.
            if(challenge.isGroup && challenge.isCompleted == true){
                vGoalGroupChallenge.visibility = View.VISIBLE
            }else{
                vGoalGroupChallenge.visibility = View.GONE
            }
        }

        /**
         * Builds the supported-activity text from the comma-separated condition ids. One Flume id
         * is dropped. When subSportTypeIdList is non-empty, its string form is added as one extra
         * entry and marks cross training. The entry count then picks the sentence. With no
         * entries, the text keeps its old value but its layout is hidden at the end.
         */
        private fun bindActivityTypes(challenge: Challenge) {
            val conditionList = challenge.conditions?.split(",") ?: emptyList()
            selectedActivityTypes.clear()
            selectedActivityTypes.addAll(conditionList)
            if (selectedActivityTypes.contains(SportType.Flume.id.toString())) {
                selectedActivityTypes.remove(SportType.Flume.id.toString())
            }
            var hasCrossTraining = false
            if (challenge.subSportTypeIdList?.isNotEmpty() == true) {
                selectedActivityTypes.add(challenge.subSportTypeIdList.toString())
                hasCrossTraining = true
            }
            when (selectedActivityTypes.size) {
                0 -> {
                    // do nothing
                }
                1 -> {
                    // With cross training, the single entry is the added sub-sport entry, so the
                    // CrossTraining name is used and nothing is parsed. Otherwise the entry is
                    // parsed as a SportType id.
                    val type = if(hasCrossTraining) SportType.CrossTraining.displayName else SportType.values().first { it.id == selectedActivityTypes[0].toInt() }.displayName
                    tvActivityTypesDescription.text = String.format("Only %s $activitySupportedStr", type)

                    // Group challenges show a pool or open water icon
                    if(challenge.isGroup){

                        // Pool swim is chosen only when the PoolSwim sub-sport id appears as its
                        // own entry. Anything else shows the open-water icon.
                        val workoutType = when {
                            selectedActivityTypes.contains(WorkoutType.PoolSwim.subSportTypeId.toString()) -> WorkoutType.PoolSwim
                            else -> WorkoutType.OpenWaterSwim
                        }


                        // Loads through the application context from BaseTabFragment.holder. The
                        // pool icon is shown while loading and when the load fails.
                        Glide.with(BaseTabFragment.holder.getAppContext()!!)
                            .load(workoutType.iconRes)
                            .placeholder(R.drawable.ic_workout_pool_swim)
                            .error(R.drawable.ic_workout_pool_swim)
                            .apply(RequestOptions.centerInsideTransform())
                            .into(imgSwimTypes)

                    }

                }
                2 -> {
                    val firstType = SportType.values().first { it.id == selectedActivityTypes.first().toInt() }.displayName
                    // With cross training, the added sub-sport entry is the last one, so the
                    // second name is CrossTraining and the first is parsed from the first
                    // condition id.
                    val secondType = if (hasCrossTraining) SportType.CrossTraining.displayName else SportType.values().first { it.id == selectedActivityTypes.last().toInt() }.displayName
                    tvActivityTypesDescription.text = String.format("%s and %s $activitySupportedStr", firstType, secondType)
                }
                // Any three entries give the same fixed pool, open water and cross training
                // sentence; which ids they are is not checked.
                3 -> {
                    tvActivityTypesDescription.text = String.format(
                        "${SportType.PoolSwim.displayName}, ${SportType.OpenWaterSwim.displayName} and ${SportType.CrossTraining.displayName} $activitySupportedStr"
                    )
                }
                else -> {
                    tvActivityTypesDescription.text = "All activities are supported."
                }
            }
            activityTypesLayout.setVisibleOrGone(selectedActivityTypes.isNotEmpty())
        }

        /**
         * Sets the date range and picks one of three states by the current time. Before the start,
         * the days-until-start text is shown and days-left is hidden. While running, from start +
         * 1 ms up to the end, days-left gets text and keeps the visibility set first, which
         * applies only to members who have not completed. Otherwise, which covers after the end
         * and exactly the start millisecond, the until-start view is shown empty and days-left is
         * hidden.
         */
        private fun bindDates(challenge: Challenge) {
            val fromMillis = challenge.fromDateMillis
            val toMillis = challenge.toDateMillis
            tvChallengeDate.text = String.format("%s - %s", formatDate(fromMillis), formatDate(toMillis))
            val now = System.currentTimeMillis()
            tvDayLeft.setVisibleOrGone(challenge.isCompleted != true && challenge.isMember)

            when {
                now < fromMillis && now < toMillis -> {
                    tvUntilStartDate.text = formatDaysUntilStart(System.currentTimeMillis(), fromMillis)
                    tvUntilStartDate.setVisibleOrGone(true)
                    tvDayLeft.setVisibleOrGone(false)
                }
                fromMillis + 1 <= now && now < toMillis -> {
                    tvUntilStartDate.text = ""
                    tvUntilStartDate.setVisibleOrGone(false)
                    tvDayLeft.text = formatDaysLeft(now, toMillis)
                }
                else -> {
                    tvUntilStartDate.text = ""
                    tvUntilStartDate.setVisibleOrGone(true)
                    tvDayLeft.text = itemView.resources.getQuantityString(R.plurals.day_left, 0, 0)
                    tvDayLeft.setVisibleOrGone(false)
                }
            }
        }

        /**
         * Race challenges show attempts and best metrics. Every other type shows value, goal and a
         * progress bar.
         */
        private fun bindChallengeProgress(challenge: Challenge) {
            if (challenge.challengeTypeId == ChallengeType.RACE.challengeTypeId) {
                bindRaceProgress(challenge)
            } else {
                bindProgress(challenge)
            }
            tvCompleted.setVisibleOrGone(challenge.isCompleted ?: false)
        }

        /**
         * The goal text is hidden when the goal is null or 0. Progress truncates the percentage,
         * so 67.9 becomes 67. Missing values show "0".
         */
        private fun bindProgress(challenge: Challenge) {
            tvProgressing.setVisibleOrGone(true)
            tvGoal.setVisibleOrGone(true)
            progressBarChallenge.setVisibleOrGone(true)
            progressLayout.setVisibleOrGone(false)
            tvAttempts.setVisibleOrGone(false)

            val goal = challenge.goalChallenge ?: 0.0
            tvGoal.setVisibleOrGone(goal > 0)
            tvProgressing.text = challenge.valueCompletedFormat?.formatValue ?: "0"
            tvGoal.text = String.format(
                "/ %s %s",
                challenge.goalChallengeFormat?.formatValue ?: "0",
                challenge.goalChallengeFormat?.formatUnit
            )
            progressBarChallenge.progress = challenge.percentCompleted?.toInt() ?: 0
        }

        /**
         * The button labelled "invite swimmers" exists only for non-group challenges. It is shown
         * just to members before the end time.
         */
        private fun bindInviteButton(challenge: Challenge) {
            if(challenge.isGroup){
                tvLeaveChallenge.visibility = View.GONE
            }else{
                tvLeaveChallenge.visibility = View.VISIBLE

                //Bind Invite Swim Button
                if (challenge.isMember && System.currentTimeMillis() < challenge.toDateMillis) {
                    tvLeaveChallenge.setText(R.string.invite_swimmers)
                    tvLeaveChallenge.setVisibleOrGone(true)
                }else{
                    tvLeaveChallenge.setVisibleOrGone(false)
                }
            }
        }

        /**
         * The group join/leave button is shown only when the signed-in user, taken from
         * MainActivity's profile, did not create the challenge, the challenge is not completed and
         * its end time is still ahead. Members see the leave label and everyone else sees join.
         */
        private fun bindJoinLeave(challenge: Challenge) {
            if (challenge.isGroup) {

                if ((!challenge.isCreatedBy(MainActivity.getInstance().userProfile.userId.toLong()))
                    && challenge.isCompleted != true
                    && System.currentTimeMillis() < challenge.toDateMillis) {

                    tvJoinGroupChallenge.visibility = View.VISIBLE

                    if (challenge.isMember)
                        tvJoinGroupChallenge.text = leaveChallengeStr
                    else
                        tvJoinGroupChallenge.text = joinChallengeStr
                }else{
                    tvJoinGroupChallenge.visibility = View.GONE

                }

            } else {
                tvJoinGroupChallenge.visibility = View.GONE
            }
        }

        /**
         * Fills at most six avatar slots from the linked users, hiding the rest. With four users,
         * slots 0 to 3 are shown and slots 4 and 5 are hidden. With ten users, six are shown. The
         * "joined" count comes from numOfSwimmers, not from the list size.
         */
        private fun bindJoinedUsers(challenge: Challenge) {
            val links = challenge.links.userInfoList ?: mutableListOf()

            repeat(6) {
                if (it < links.size) {
                    with(links[it]) {
                        joinedAvatarImageViews[it].loadUrlOrResource(
                            linkAvatar, R.drawable.photo_default,
                            R.dimen.view1, R.color.challenge_joined_user_border_color
                        )
                        joinedAvatarImageViews[it].setVisibleOrGone(true)
                    }
                } else {
                    joinedAvatarImageViews[it].setVisibleOrGone(false)
                }
            }
            tvUsersJoined.text = String.format("%d joined", challenge.numOfSwimmers)
            joinedUserAvatarLayout.setOnClickListener {
                // Only group challenges with at least one swimmer open the swimmer list. Other
                // taps do nothing.
                if(challenge.numOfSwimmers > 0 && challenge.isGroup){
                    MainActivity.getInstance().showFragment(SwimmerListFragment.Factory.newInstance(challenge.challengeId), AnimationDirection.PREVIOUS)
                }

            }
        }

        /**
         * Swaps the progress bar for an attempt count and a grid of best metrics. When totalRow or
         * a unit is null, that view keeps its earlier text.
         */
        private fun bindRaceProgress(challenge: Challenge) {
            tvProgressing.setVisibleOrGone(false)
            tvGoal.setVisibleOrGone(false)
            progressBarChallenge.setVisibleOrGone(false)
            tvAttempts.setVisibleOrGone(true)
            progressLayout.setVisibleOrGone(true)

            // tvAttempts
            challenge.totalRow?.let {
                // The plural form follows the attempt count, for example 1 attempt versus 3
                // attempts.
                tvAttempts.text = itemView.resources.getQuantityString(R.plurals.attempt, it.toInt(), it.toInt())
            }

            tvFirstProgressValue.setTextOrDash(challenge.bestTime?.formatValue)
            challenge.bestTime?.formatUnit?.let { tvFirstProgressText.text = it }

            tvSecondsProgressValue.setTextOrDash(challenge.bestPace?.formatValue)
            challenge.bestPace?.formatUnit?.let { tvSecondsProgressText.text = it }

            // This is a substring check of the OpenWaterSwim id against the raw conditions string.
            // When it matches, the SWOLF and strokes-per-length cells and their borders are hidden
            // and left unbound.
            val isOpenWater = challenge.conditions?.contains(SportType.OpenWaterSwim.id.toString()) == true

            thirdProgressLayout.setVisibleOrGone(!isOpenWater)
            lastProgressLayout.setVisibleOrGone(!isOpenWater)
            thirdProgressHeightBorderView.setVisibleOrGone(!isOpenWater)
            lastProgressHeightBorderView.setVisibleOrGone(!isOpenWater)
            if (!isOpenWater) {
                // thirdProgressLayout
                tvThirdProgressValue.setTextOrDash(challenge.bestSwolf?.formatValue)
                challenge.bestSwolf?.formatUnit?.let { tvThirdProgressText.text = it }

                tvLastProgressValue.setTextOrDash(challenge.bestSPL?.formatValue)
                challenge.bestSPL?.formatUnit?.let { tvLastProgressText.text = it }
            }
        }

        /**
         * Compares names without case. A value that matches neither DEVICE nor MANUAL, including
         * null, gives every SourceType.
         */
        private fun parseSourceTypes(types: String?): List<SourceType>{
            return if(types?.lowercase(Locale.US) == SourceType.DEVICE.sourceTypeName.lowercase(Locale.US)){
                listOf(SourceType.DEVICE)
            }else if(types?.lowercase(Locale.US) == SourceType.MANUAL.sourceTypeName.lowercase(Locale.US)){
                listOf(SourceType.MANUAL)
            } else {
                mutableListOf<SourceType>().apply { addAll(SourceType.values()) }
            }
        }

        /**
         * Tokens that are not plain integers are skipped. For example, "1,x,3" gives two strokes,
         * and " 2" with a space is skipped too. Each number that parses adds the stroke that
         * findById returns for it.
         */
        private fun parseStrokeTypes(strokeTypes: String): List<SwimStroke> {
            val stringList = strokeTypes.split(",")
            val strokeList = mutableListOf<SwimStroke>()
            stringList.forEach {
                val converted = it.toIntOrNull() ?: return@forEach
                val stroke = SwimStroke.findById(converted)
                strokeList.add(stroke)
            }

            return strokeList
        }

        /**
         * The full-count check comes first, so a list as long as SwimStroke.getCount() gets the
         * "all strokes" sentence even though it is also longer than one. An empty list gives "".
         */
        private fun describeStrokes(strokes: List<SwimStroke>): String {
            return when {
                strokes.size == SwimStroke.getCount() -> "All strokes are valid for this challenge."
                strokes.size > 1 -> "Only these strokes are eligible for this challenge."
                strokes.size == 1 -> "Only " + strokes.first().strokeName + " is eligible for this challenge."
                else -> ""
            }
        }

        /**
         * Uses the plural days-left text when at least one whole day remains, as
         * DateUtils.daysBetween counts it. Zero or fewer shows the last-day string.
         */
        private fun formatDaysLeft(now: Long, safeToMillis: Long): String {
            val day = DateUtils.daysBetween(now, safeToMillis)
            return if (day > 0) {
                itemView.resources.getQuantityString(R.plurals.day_left, day, day)
            } else lastDayStr
        }

        /**
         * Zero or fewer days until the start shows the "starts tomorrow" string instead of a
         * count.
         */
        private fun formatDaysUntilStart(now: Long, safeFromMillis: Long): String {
            val day = DateUtils.daysBetween(now, safeFromMillis)
            return if (day > 0) {
                itemView.resources.getQuantityString(
                    R.plurals.remain_day_to_start_challenge_message,
                    day,
                    day
                )
            } else challengeStartsTomorrowStr
        }

        @OnClick(R.id.otherLayout, R.id.tvAttempts)
        fun onClick(view: View) {
            when (view.id) {
                // Toggles the section with its animation and stores the new state in the adapter,
                // so later binds restore it.
                R.id.otherLayout -> {
                    otherDetailExpanded = if (otherDetailExpandableLayout.isExpanded) {
                        otherDetailExpandableLayout.collapse()
                        false
                    } else {
                        otherDetailExpandableLayout.expand()
                        true
                    }
                }
                R.id.tvAttempts -> {
                    // Passes the adapter's userId, not a challenge id.
                    navigateToChallengeAllFeedList.invoke(userId)
                }
            }
        }
    }

    private companion object {}

    /**
     * Binds one leaderboard entry, working out its rank index by subtracting the header rows in
     * front of it.
     */
    inner class LeaderBoardHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(leaderBoard: Leaderboard) {
            val adapterPosition = adapterPosition

            // Skip the header rows before the leaderboard entries
            var position =  0
            // Example: items [Challenge, info, e0, e1] and adapterPosition 2 give 1 here, then 0
            // after the info check below. Without a challenge, items [info, e0, e1] and
            // adapterPosition 1 stay 1, because items[1] is then an entry.
            position = if (items[0] is Challenge) {
                adapterPosition - 1
            }else{
                adapterPosition
            }

            if (items[1] is LeaderboardInfo) {
                position -= 1
            }

            // The current-user flag is true when the entry's userId equals the adapter's userId.
            LeaderBoardBinder.bindFullLeaderBoard(
                itemView, position, leaderBoard,
                userId == leaderBoard.userId, challengeTypeId,
                navigateToSwimmerProfile, navigateToChallengeFeedList
            )

        }
    }

    /**
     * Binds the summary block: swimmer count, the user's position, metrics that depend on the
     * challenge type, the first-place name, the filter indicator and the feed tabs.
     */
    inner class ChallengeLeaderBoardSummaryInfoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @Bind(R.id.topLeaderBoardListLayout) lateinit var topLeaderBoardListLayout: View
        @Bind(R.id.leaderBoardLayout) lateinit var firstLeaderBoardLayout: View
        @Bind(R.id.swimmersLayout) lateinit var swimmersLayout: View
        @Bind(R.id.tvSwimmersValue) lateinit var tvSwimmersValue: TextView
        @Bind(R.id.tvPositionValue) lateinit var tvPositionValue: TextView
        @Bind(R.id.tvFirstPositionName) lateinit var tvFirstPositionName: TextView
        @Bind(R.id.tvSwimmers) lateinit var tvSwimmers: TextView
        @Bind(R.id.tvPosition) lateinit var tvPosition: TextView
        @Bind(R.id.tvFilter) lateinit var tvFilter: TextView
        @Bind(R.id.tvFilterCount) lateinit var tvFilterCount: TextView
        @Bind(R.id.lastLayout) lateinit var lastLayout: LinearLayout
        @Bind(R.id.tvLastValue) lateinit var tvLastValue: TextView
        @Bind(R.id.tvSecondsValue) lateinit var tvSecondsValue: TextView
        @Bind(R.id.tvSecondsText) lateinit var tvSecondsText: TextView
        @Bind(R.id.tvLastText) lateinit var tvLastText: TextView
        @Bind(R.id.positionLayout) lateinit var positionLayout: LinearLayout
        @Bind(R.id.lastHeightBorder) lateinit var lastHeightBorder: View
        @Bind(R.id.positionHeightBorder) lateinit var positionHeightBorder: View
        @Bind(R.id.tab_layout) lateinit var tabLayout: TabLayout
        @Bind(R.id.imgFilterArrow) lateinit var imgFilterArrow: ImageView

        @BindColor(R.color.onboarding_description) @JvmField
        var descriptionColor: Int = 0

        @BindColor(R.color.onboarding_action) @JvmField
        var actionColor: Int = 0

        @BindString(R.string.avg_time) @JvmField var avgTimeStr: String = ""
        @BindString(R.string.your_time) @JvmField var yourTimeStr: String = ""
        @BindString(R.string.total_distance) @JvmField var totalDistanceStr: String = ""
        @BindString(R.string.total_activities) @JvmField var totalActivitiesStr: String = ""
        @BindString(R.string.your_position) @JvmField var yourPositionStr: String = ""
        @BindString(R.string.total) @JvmField var totalStr: String = ""

        init {
            ButterKnife.bind(this, itemView)
            // The FOLLOW tab is selected before the listener is added, so this first selection
            // does not start a reload. It happens only when the holder is created, not on each
            // bind.
            filter?.feedType?.let {
                if(it == "FOLLOW"){
                    tabLayout.selectTab(tabLayout.getTabAt(1))
                }
            }
            // Sets the tab's feed type and starts the filter again at page 1, then calls onTabChanged.
            tabLayout.addOnTabSelectedListener(ChallengeLeaderBoardTabListener(this@ChallengeDetailAdapter))
            topLeaderBoardListLayout.viewTreeObserver.addOnGlobalLayoutListener {
                topListHeight = topLeaderBoardListLayout.height
            }
        }

        /**
         * The unit label comes first from activityUnit's label. Next, an empty unitActivity gives
         * the "total" string. Otherwise an "s" is added, so "lap" becomes "laps".
         */
        private fun bindActivityLeaderBoard(challenge: Challenge, leaderboardInfo: LeaderboardInfo?) {
            tvSecondsValue.setTextOrDash(leaderboardInfo?.sumDataFormat?.formatValue)
            tvSecondsText.text = totalActivitiesStr
            if (challenge.isMember) {
                tvLastValue.setTextOrDash(leaderboardInfo?.userBestMetricFormat)
                tvLastText.text = if (leaderboardInfo?.activityUnit != null) {
                    leaderboardInfo.activityUnit?.label
                } else if (leaderboardInfo?.unitActivity.isNullOrEmpty()) {
                    totalStr
                } else {
                    leaderboardInfo?.unitActivity + "s"
                }
            }
        }

        /**
         * The unit label uses unitDistances first. Failing that, it uses the DistanceUnit2 name
         * for the challenge's unitId plus "s". Failing both, it is empty.
         */
        private fun bindDistanceLeaderBoard(challenge: Challenge, leaderboardInfo: LeaderboardInfo?) {
            tvSecondsValue.setTextOrDash(leaderboardInfo?.sumDataFormat?.formatValue)
            tvSecondsText.text = totalDistanceStr
            if (challenge.isMember) {
                tvLastValue.setTextOrDash(leaderboardInfo?.formatBestMetric)

                tvLastText.text = leaderboardInfo?.unitDistances
                    ?: DistanceUnit2.findByValue(challenge.unitId)?.let { it.name + "s" } ?: ""
            }
        }

        private fun bindRaceLeaderBoard(challenge: Challenge, leaderboardInfo: LeaderboardInfo?) {
            tvSecondsValue.setTextOrDash(leaderboardInfo?.avgDataFormat?.formatValue)
            tvSecondsText.text = avgTimeStr
            if (challenge.isMember) {
                tvLastValue.setTextOrDash(leaderboardInfo?.userBestMetricFormat)
                tvLastText.text = yourTimeStr
            }
        }

        /**
         * The hour label's plural is chosen from the summed value parsed as an integer, so "1" and
         * "5" can pick different forms.
         */
        private fun bindTimeLeaderBoard(challenge: Challenge, leaderboardInfo: LeaderboardInfo?) {
            tvSecondsValue.setTextOrDash(leaderboardInfo?.sumDataFormat?.formatValue)
            tvSecondsText.text = itemView.resources.getQuantityText(R.plurals.hour, SwimUtils.parseIntSafe(leaderboardInfo?.sumDataFormat?.formatValue))
            if (challenge.isMember) {
                tvLastValue.setTextOrDash(leaderboardInfo?.userBestMetricFormat)
                tvLastText.text = "TIME"
            }
        }

        /**
         * Counts as first only when rankFormat is exactly "1st". Either way the first-place layout
         * is hidden: GONE when first, INVISIBLE otherwise so it keeps its space. The name turns
         * the main-user color when that entry is the signed-in user. A null entry uses the action
         * color.
         */
        private fun bindFirstPosition(firstLeaderBoard: Leaderboard?) {
            val isFirst = firstLeaderBoard?.rankFormat == "1st"
            if (isFirst) {
                firstLeaderBoardLayout.setVisibleOrGone(false)
                tvFirstPositionName.text = String.format("%s\n%s", firstLeaderBoard?.firstName, firstLeaderBoard?.lastName)
            } else {
                firstLeaderBoardLayout.setVisibleOrInvisible(false)
                tvFirstPositionName.text = ""
            }
            tvFirstPositionName.setTextColor(
                ContextCompat.getColor(
                    itemView.context, if (firstLeaderBoard?.userId == userId) R.color.main_user_ldb else R.color.onboarding_action
                )
            )
        }

        /**
         * When the filter is null, nothing here changes. With two active filters the count reads
         * "(2)", and the text and arrow take the action color.
         */
        private fun bindFilter() {
            filter?.let {
                if(it.countActiveFilters()>0){
                    tvFilterCount.text = "(" + it.countActiveFilters() + ")"
                    tvFilterCount.visibility = View.VISIBLE
                    tvFilter.setTextColor(actionColor)
                    imgFilterArrow.setColorFilter(actionColor)
                }
                else {
                    tvFilterCount.visibility = View.GONE
                    tvFilter.setTextColor(descriptionColor)
                    imgFilterArrow.setColorFilter(descriptionColor)
                }
            }
        }

        @OnClick(R.id.filterLayout, R.id.positionLayout)
        fun onClick(view: View) {
            when (view.id) {
                R.id.filterLayout -> {
                    navigateToFilter.invoke(filter)
                }
                R.id.positionLayout -> {
                    // Taps on the position are ignored while no position is shown, that is, when
                    // the text is empty or "--".
                    if (tvPositionValue.text.isNullOrEmpty() || tvPositionValue.text == "--") return
                    // Hands over the adapter's whole loaded entry list, not just the user's row.
                    onPositionLayoutClick.invoke(leaderBoard)
                }
            }
        }

        /**
         * Also stores this info's challenge type id in the adapter, for entry rows that bind
         * later. The member-only cells are shown only when the user has joined.
         */
        fun bind(challenge: Challenge, leaderBoardInfo: LeaderboardInfo) {
            challengeTypeId = leaderBoardInfo.challengeTypeId
            positionLayout.setVisibleOrGone(challenge.isMember)
            positionHeightBorder.setVisibleOrGone(challenge.isMember)
            lastLayout.setVisibleOrGone(challenge.isMember)
            lastHeightBorder.setVisibleOrGone(challenge.isMember)

            tvSwimmersValue.text = leaderBoardInfo.totalSwimmers.toString()
            tvSwimmers.text = itemView.resources.getQuantityText(R.plurals.swimmer, leaderBoardInfo.totalSwimmers)

            swimmersLayout.setOnClickListener {
                if(challenge.isGroup && challenge.numOfSwimmers>0){
                    MainActivity.getInstance().showFragment(SwimmerListFragment.Factory.newInstance(challenge.challengeId), AnimationDirection.PREVIOUS)
                }
            }

            if (challenge.isMember) {
                tvPositionValue.setTextOrDash(leaderBoardInfo.userPositionFormat)
                tvPosition.text = yourPositionStr
            }
            // Time, race and activity types each have their own binder. Every other type id,
            // including unknown ones, is bound as distance.
            when (challenge.challengeTypeId) {
                ChallengeType.TIME.challengeTypeId -> {
                    bindTimeLeaderBoard(challenge, leaderBoardInfo)
                }
                ChallengeType.RACE.challengeTypeId -> {
                    bindRaceLeaderBoard(challenge, leaderBoardInfo)
                }
                ChallengeType.ACTIVITY.challengeTypeId -> {
                    bindActivityLeaderBoard(challenge, leaderBoardInfo)
                }
                else -> {
                    bindDistanceLeaderBoard(challenge, leaderBoardInfo)
                }
            }
            // On the first page the first-place name comes from the info's rankList. On later
            // pages, or with no filter, it comes from the first loaded entry. When that list is
            // empty, the first-place views keep their earlier content.
            if(filter?.page == 1){
                bindFirstPosition(leaderBoardInfo.rankList?.firstOrNull())
            }else if(!leaderBoard.isEmpty()){
                bindFirstPosition(leaderBoard.first())
            }

            bindFilter()
        }
    }
}
