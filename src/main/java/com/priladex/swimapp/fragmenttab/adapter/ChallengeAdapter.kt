/*
 * Shows a list of challenges in a RecyclerView, one card per Challenge. The adapter owns a mutable
 * list: addChallenges appends and reports only the inserted range, replaceChallenges swaps the
 * whole list, and updateChallenge swaps in the entry with a matching challengeId. Each holder
 * fills a banner, a badge, a date range, a title, a swimmer count and a description. It shows or
 * hides the join button and the partner image from the challenge's flags. Taps on the card and
 * debounced taps on join pass the bound Challenge to the constructor callbacks.
 */
package com.priladex.swimapp.fragmenttab.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ext.loadUrlOrResource
import app.ext.loadUrlThumbnail
import app.listener.DebouncedClickListener
import app.model2.Challenge
import app.util.setVisibleOrGone
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.utils.DateUtils
import java.text.SimpleDateFormat
import java.util.Locale

class ChallengeAdapter(
    private val onItemClick: (Challenge) -> Unit,
    private val onJoinClick: (Challenge) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list for every position; getChallenges hands out this same list, so callers see
     * later changes.
     */
    private val challenges = ArrayList<Challenge>()

    override fun getItemCount(): Int = challenges.size

    fun addChallenges(challenges: List<Challenge>) {
        val headerCount = 0
        val size = this.challenges.size
        this.challenges.addAll(challenges)
        // Insertion starts at the old size, so 10 existing items plus 5 new ones reports positions
        // 10 to 14; headerCount shifts that start and is zero here.
        notifyItemRangeInserted(size + headerCount, challenges.size)
    }

    fun getChallenges(): List<Challenge> = challenges

    /**
     * Linear search by challengeId that stops at the first match; the new object is also passed as
     * the change payload.
     */
    fun updateChallenge(challenge: Challenge) {
        val ds = this.challenges
        var index = -1
        for (i in ds.indices) {
            val challenge1 = ds[i]
            if (challenge1.challengeId == challenge.challengeId) {
                index = i
                break
            }
        }
        if (index > -1) {
            ds[index] = challenge
        }
        notifyItemChanged(index, challenge)
    }

    /**
     * Clears and refills in place, then refreshes everything because old and new positions are not
     * compared.
     */
    fun replaceChallenges(challenges: List<Challenge>) {
        if (!this.challenges.isEmpty()) {
            this.challenges.clear()
        }
        this.challenges.addAll(challenges)
        notifyDataSetChanged()
    }

    /**
     * The cast holds because onCreateViewHolder ignores viewType and always builds a
     * ChallengeViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ChallengeViewHolder).bind(challenges[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate =
            LayoutInflater.from(parent.context).inflate(R.layout.item_challenge, parent, false)
        return ChallengeViewHolder(inflate)
    }

    /**
     * Inner so bind can reach the adapter's click callbacks.
     */
    inner class ChallengeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private fun formatDate(millis: Long): String {
            // The year is shown only for dates outside the current year; Locale.US keeps English
            // month abbreviations whatever the device locale.
            val pattern = if (DateUtils.isSameYearAsNow(millis)) "MMM dd" else "MMM dd, yy"
            return SimpleDateFormat(pattern, Locale.US).format(millis)
        }

        /**
         * Each view is looked up on first use and then reused for every later bind of this holder.
         */
        private val bannerImage: ImageView by lazy {
            itemView.findViewById(R.id.imgChallengeBanner)
        }
        private val badgeImage: ImageView by lazy {
            itemView.findViewById(R.id.imgChallengeBadge)
        }
        private val startDateText: TextView by lazy {
            itemView.findViewById(R.id.tvStartDate)
        }
        private val endDateText: TextView by lazy {
            itemView.findViewById(R.id.tvEndDate)
        }
        private val titleText: TextView by lazy {
            itemView.findViewById(R.id.tvChallengeTitle)
        }
        private val usersJoinedText: TextView by lazy {
            itemView.findViewById(R.id.tvUsersJoined)
        }
        private val descriptionText: TextView by lazy {
            itemView.findViewById(R.id.tvChallengeDescription)
        }
        private val joinButton: Button by lazy {
            itemView.findViewById(R.id.btnJoin)
        }
        private val usmsImage: ImageView by lazy {
            itemView.findViewById(R.id.imgUsms)
        }

        fun bind(challenge: Challenge) {
            bannerImage.loadUrlThumbnail(challenge.banner, R.drawable.bg_club_notify)
            badgeImage.loadUrlOrResource(
                challenge.logo,
                R.drawable.no_club,
                R.dimen.view1,
                R.color.challenge_badge_border_color
            )
            // The trailing " -" makes the start and end fields read as a range.
            startDateText.text = String.format("%s -", formatDate(challenge.fromDateMillis))
            endDateText.text = formatDate(challenge.toDateMillis)
            titleText.text = challenge.challengeName
            // numOfSwimmers picks the plural form and also fills the number in the text.
            usersJoinedText.text = itemView.context.resources.getQuantityString(
                R.plurals.swimmers_joined,
                challenge.numOfSwimmers,
                challenge.numOfSwimmers
            )
            descriptionText.text = challenge.description

            // Visibility is set on every bind because a recycled holder keeps the previous item's
            // state.
            joinButton.setVisibleOrGone(challenge.isOpen)
            usmsImage.setVisibleOrGone(challenge.hasPartner)

            // Both listeners are reassigned on each bind so they capture the current challenge,
            // not one from an earlier position.
            itemView.setOnClickListener { onItemViewClick(challenge) }
            joinButton.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    onJoinClick(challenge)
                }
            })
        }

        private fun onItemViewClick(challenge: Challenge) {
            onItemClick(challenge)
        }
    }
}
