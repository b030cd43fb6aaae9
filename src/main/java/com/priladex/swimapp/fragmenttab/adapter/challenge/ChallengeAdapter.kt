/*
 * Base adapter for challenges, each drawn from item_joined_challenge as a badge and a shortened
 * text. Rows are keyed by challengeId. addChallenge and removeChallenge find rows by id and send
 * single-row notices, while setChallenges replaces everything and redraws. Each bound row forwards
 * its challenge to the constructor's click callback.
 */
package com.priladex.swimapp.fragmenttab.adapter.challenge

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ext.loadUrlOrResource
import app.model2.Challenge
import com.priladex.swimapp.R

abstract class ChallengeAdapter(private val onItemClick: (Challenge) -> Unit)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val challenges = ArrayList<Challenge>()

    override fun getItemCount(): Int = challenges.size

    /**
     * Returns the position of the first challenge with this id, or -1 when none matches.
     */
    fun indexOfChallengeId(challengeId: Long): Int {
        challenges.firstOrNull { challengeId == it.challengeId }?.let {
            return challenges.indexOf(it)
        }
        return -1
    }

    fun getChallenges(): List<Challenge> = challenges

    /**
     * Appends only when no challenge with the same id is present, so a duplicate is ignored. With
     * three items, a new one goes to index 3 and only that row is announced.
     */
    fun addChallenge(challenge: Challenge) {
        var insertIndex = -1
        for (index in 0 until challenges.size) {
            if (challenges[index].challengeId == challenge.challengeId) {
                insertIndex = index
                break
            }
        }
        if (insertIndex < 0) {
            challenges.add(challenge)
            notifyItemInserted(challenges.size - 1)
        }
    }

    /**
     * Removes the first challenge whose id matches and announces that position. An unknown id
     * changes nothing.
     */
    fun removeChallenge(challenge: Challenge) {
        var removeIndex = -1
        for (index in 0 until challenges.size) {
            if (challenges[index].challengeId == challenge.challengeId) {
                removeIndex = index
                break
            }
        }
        if (removeIndex > -1) {
            challenges.removeAt(removeIndex)
            notifyItemRemoved(removeIndex)
        }
    }

    fun setChallenges(challengeList: List<Challenge>) {
        if (challenges.isNotEmpty()) {
            challenges.clear()
        }
        challenges.addAll(challengeList)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ChallengeViewHolder).bind(challenges[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_joined_challenge, parent, false)
        return ChallengeViewHolder(view)
    }

    inner class ChallengeViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        private val challengeBadge: ImageView by lazy {
            itemView.findViewById(R.id.challengeBadge) as ImageView
        }

        private val shortDescription: TextView by lazy {
            itemView.findViewById(R.id.challengeShortDescription) as TextView
        }

        fun bind(challenge: Challenge) {
            challengeBadge.loadUrlOrResource(
                challenge.logo,
                R.drawable.no_club,
                R.dimen.view1,
                R.color.challenge_badge_border_color
            )

            // Group challenges show their name and others show the short description. Text longer
            // than 25 characters is cut to its first 25 plus "...", so a 30-character text becomes
            // 28 characters. A null text leaves the field empty.
            val description = if (challenge.isGroup) challenge.challengeName
            else challenge.shortDescription

            shortDescription.text = description?.let {
                val length = description.length
                if (length > 25) {
                    val shortenDescription = description.substring(0, 25) + "..."
                    shortenDescription
                } else description
            }

            // The listener is set again on every bind so that a recycled row reports the challenge
            // it currently shows.
            itemView.setOnClickListener {
                onItemClick(challenge)
            }
        }
    }

    companion object

}
