/*
 * Shows a list of group challenges in a RecyclerView, one row per entry of the public challenges
 * list. Callers fill the list with appendChallenges for added pages or replaceChallenges for a
 * fresh list, and each one sends the matching change notice. onCreateViewHolder inflates a row and
 * wraps it in a ChallengeHolder. onBindViewHolder then hands that holder the challenge at the
 * row's position, and bindChallenge fills in the title, ordinal rank, day countdown, workout icon,
 * join button and progress. Row taps and join taps go back to the caller through the two
 * constructor lambdas.
 */
package com.priladex.swimapp.fragmenttab.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.Bind
import butterknife.BindString
import butterknife.ButterKnife
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment
import com.priladex.swimapp.fragmenttab.utils.DateUtils
import app.listener.DebouncedClickListener
import app.model.WorkoutType
import app.model2.GroupChallenge
import app.util.setVisibleOrGone

class GroupChallengesAdapter(
        private val onItemClick: (GroupChallenge) -> Unit,
        private val onJoinClick: (GroupChallenge) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Changes made to this list outside appendChallenges and replaceChallenges are not announced
     * to the RecyclerView.
     */
    val challenges = mutableListOf<GroupChallenge>()

    override fun getItemCount(): Int {
        return challenges.size
    }

    fun appendChallenges(challenges: List<GroupChallenge>) {
        // The size is read before adding, so the notice starts at the first new row. For example,
        // 10 existing rows plus 5 new ones notifies positions 10 to 14.
        val insertStart = this.challenges.size

        this.challenges += challenges

        // This is the size of the parameter list, which shadows the field, so the count covers
        // only the inserted items.
        notifyItemRangeInserted(insertStart, challenges.size)
    }

    fun replaceChallenges(challenges: List<GroupChallenge>) {
        if (this.challenges.isNotEmpty()) {
            this.challenges.clear()
        }

        this.challenges.addAll(challenges)

        // The old and new lists are not compared, so every row is rebound.
        notifyDataSetChanged()
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates ChallengeHolder instances.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ChallengeHolder).bindChallenge(challenges[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_group_challenge,
                parent, false)
        return ChallengeHolder(view)
    }

    inner class ChallengeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        @Bind(R.id.progressBarChallenge)
        lateinit var progressBarChallenge: ProgressBar

        @Bind(R.id.tv_challenge_title)
        lateinit var tvChallengeTitle: TextView

        @Bind(R.id.tv_position)
        lateinit var tvPosition: TextView

        @Bind(R.id.tv_users_joined)
        lateinit var tvUsersJoined: TextView

        @Bind(R.id.tv_days_left)
        lateinit var tvDaysLeft: TextView

        @Bind(R.id.img_type_icon)
        lateinit var imgTypeIcon: ImageView

        @Bind(R.id.v_challenge_progress) lateinit var vChallengeProgress: View

        @Bind(R.id.tvProgressing) lateinit var tvProgressing: TextView

        @Bind(R.id.tvGoal) lateinit var tvGoal: TextView

        @Bind(R.id.v_days_left) lateinit var vDaysLeft: View

        @Bind(R.id.btn_join) lateinit var btnJoin: View

        @BindString(R.string.last_day)
        @JvmField
        var strLastDay: String = ""

        @BindString(R.string.challenge_starts_tomorrow)
        @JvmField
        var challengeStartsTomorrowStr: String = ""

        @BindString(R.string.end)
        @JvmField
        var srtEnd: String = ""

        init {
            ButterKnife.bind(this, itemView)
        }

        /**
         * A positive day count picks the plural form and also formats it, so 3 shows the "3 days"
         * form. A count of 0 or less shows strLastDay.
         */
        private fun formatDaysLeft(from: Long, to: Long): String =
                with(DateUtils.daysBetween(from, to)) {
                    if (this > 0) {
                        itemView.resources.getQuantityString(R.plurals.day_left, this, this)
                    } else {
                        strLastDay
                    }
                }

        /**
         * This follows the same rule as formatDaysLeft: a positive count uses the plural message,
         * and 0 or less shows challengeStartsTomorrowStr.
         */
        private fun formatDaysUntilStart(from: Long, to : Long): String =
                with(DateUtils.daysBetween(from, to)) {
                    if (this > 0) {
                        itemView.resources.getQuantityString(
                                R.plurals.remain_day_to_start_challenge_message, this, this
                        )
                    } else {
                        challengeStartsTomorrowStr
                    }
                }

        fun bindChallenge(challenge: GroupChallenge) {
            tvChallengeTitle.text = challenge.challengeName
            tvUsersJoined.text = challenge.numOfSwimmers.toString()

            val rankString = challenge.rank.toString()
            val rank = challenge.rank

            // Ranks 11 to 13 of each hundred are checked first, so 12 becomes "12th" and 112
            // becomes "112th", while 22 becomes "22nd" and 101 becomes "101st". A rank of 0 or
            // below shows "--".
            val position = if (rank > 0) {
                val suffix = when {
                    rank % 100 in 11..13 -> "th"
                    rankString.endsWith("1") -> "st"
                    rankString.endsWith("2") -> "nd"
                    rankString.endsWith("3") -> "rd"
                    else -> "th"
                }

                String.format("%s%s", rank.toString(), suffix)
            } else {
                "--"
            }

            tvPosition.text = position

            vDaysLeft.visibility = View.VISIBLE

            val fromMillis = challenge.fromDateMillis
            val toMillis = challenge.toDateMillis

            // The time is read once, so every branch below compares against the same instant.
            val currentMillis = System.currentTimeMillis()

            // Not started yet: days until start; running: days left; otherwise the challenge has ended
            if (currentMillis < fromMillis && currentMillis < toMillis) {
                tvDaysLeft.text = formatDaysUntilStart(currentMillis, fromMillis)
            } else if (currentMillis >= fromMillis + 1 && currentMillis < toMillis) {
                tvDaysLeft.text = formatDaysLeft(currentMillis, toMillis)
            } else {
                tvDaysLeft.text = itemView.resources.getText(R.string.end)
            }

            // A null list or a missing id makes the condition null or false, so `== true` selects
            // PoolSwim.
            val workoutTypeFromState = if (challenge.subSportTypeIdList?.contains(
                            WorkoutType.OpenWaterSwim.subSportTypeId.toString()) == true) {
                WorkoutType.OpenWaterSwim
            } else {
                WorkoutType.PoolSwim
            }

            // The !! throws if appContext() returns null. If the icon is still loading or fails to
            // load, the pool swim icon is shown instead.
            Glide.with(BaseTabFragment.appContext()!!)
                    .load(workoutTypeFromState.iconRes)
                    .placeholder(R.drawable.ic_workout_pool_swim)
                    .error(R.drawable.ic_workout_pool_swim)
                    .apply(RequestOptions.centerInsideTransform())
                    .into(imgTypeIcon)

            // Holders are recycled, so both listeners are set again on every bind to capture the
            // current challenge.
            itemView.setOnClickListener {
                onItemClick(challenge)
            }

            btnJoin.setVisibleOrGone(challenge.isActive)

            // Join taps arrive through onDebouncedClick rather than onClick.
            btnJoin.setOnClickListener(object: DebouncedClickListener() {
                override fun onDebouncedClick(v: View?) {
                    onJoinClick(challenge)
                }
            })

            vChallengeProgress.setVisibleOrGone(challenge.isMember)
            var showGoal = false
            // A null goal counts as 0, so the goal text only appears for a positive goal.
            if (challenge.goalChallenge?: 0.0 > 0) {
                showGoal = true
            }
            tvProgressing.setVisibleOrGone(true)
            tvGoal.setVisibleOrGone(true)
            progressBarChallenge.setVisibleOrGone(true)

            tvGoal.setVisibleOrGone(showGoal)

            // A null format or value shows "0".
            tvProgressing.text = challenge.valueCompletedFormat?.value?: "0"

            // A value of "5" with unit "km" gives "/ 5 km".
            tvGoal.text = String.format("/ %s %s", challenge.goalChallengeFormat?.value?: "0", challenge.goalChallengeFormat?.unit)
            // A null percentage leaves the bar at 0.
            progressBarChallenge.progress = challenge.percentCompleted?.toInt()?: 0
        }
    }
}
