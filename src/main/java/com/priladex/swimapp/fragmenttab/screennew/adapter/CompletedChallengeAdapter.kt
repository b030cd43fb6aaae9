/*
 * Lists completed challenges, showing each one's name and logo. It passes the challenge id to an
 * optional callback when a row is tapped.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ext.loadUrlOrResource
import app.model2.Challenge
import com.priladex.swimapp.R

class CompletedChallengeAdapter(
    private val onItemClick: ((challengeId: Long) -> Unit)?,
) : RecyclerView.Adapter<CompletedChallengeAdapter.ChallengeViewHolder>() {

    private var challenges: MutableList<Challenge> = mutableListOf()

    override fun getItemCount(): Int = challenges.size

    override fun onBindViewHolder(holder: ChallengeViewHolder, position: Int) {
        holder.bind(challenges[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChallengeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_completed_challenge, parent, false)
        return ChallengeViewHolder(view)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setChallenges(challenges: List<Challenge>) {
        // Copies the given list, so later changes by the caller don't affect the rows; all rows
        // are then redrawn.
        this.challenges = challenges.toMutableList()
        notifyDataSetChanged()
    }

    inner class ChallengeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val nameText: TextView by lazy { itemView.findViewById(R.id.tv_challenge_name) }
        private val logoImage: ImageView by lazy { itemView.findViewById(R.id.iv_challenge_logo) }

        fun bind(challenge: Challenge) {
            nameText.text = challenge.challengeName

            // Loads the logo from the challenge. The no_club drawable, a dimension and a border
            // colour resource are passed along for the loader to use.
            logoImage.loadUrlOrResource(
                challenge.logo,
                resId = R.drawable.no_club,
                dimenResId = R.dimen.view1,
                colorResId = R.color.challenge_badge_border_color
            )

            // The row listener is set only when a callback exists; with none, rows never get a
            // listener.
            onItemClick?.let { onClick ->
                itemView.setOnClickListener { onClick(challenge.challengeId) }
            }
        }

    }

}
