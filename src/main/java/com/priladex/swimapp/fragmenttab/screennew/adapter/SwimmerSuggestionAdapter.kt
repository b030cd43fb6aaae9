/*
 * Shows suggested swimmers as rows with an avatar, full name and follow button, and passes row and
 * follow taps to the caller's lambdas. SwimmerViewHolder.bind draws each row from one
 * MemberProfile. A follow tap flips isAccepted on the profile object in the list, redraws the
 * button and then calls onFollowClick, so the list and the caller share that changed object. The
 * caller can use updateSwimmer to redraw a row after changing a profile.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.model.MemberProfile
import app.ext.loadSignedUrl
import app.util.setVisibleOrGone
import com.priladex.swimapp.R

class SwimmerSuggestionAdapter(
    private val data: List<MemberProfile>,
    private val onItemClick: ((MemberProfile) -> Unit)?,
    private val onFollowClick: ((MemberProfile) -> Unit)?
) : RecyclerView.Adapter<SwimmerSuggestionAdapter.SwimmerViewHolder>() {

    override fun getItemCount(): Int = data.size

    /**
     * Finds the row through indexOf, which compares with equals, so only the first matching entry
     * is redrawn and a profile not in the list is ignored.
     */
    fun updateSwimmer(swimmer: MemberProfile) {
        data.indexOf(swimmer).let {
            if (it >= 0) notifyItemChanged(it)
        }
    }

    override fun onBindViewHolder(holder: SwimmerViewHolder, position: Int) {
        holder.bind(data[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SwimmerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.swimmer_suggestion_item,
            parent,
            false
        )
        return SwimmerViewHolder(view)
    }

    inner class SwimmerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each view is looked up on first use and then kept for this holder's life, so a recycled
         * row does not repeat the lookup.
         */
        private val avatarLayout by lazy { itemView.findViewById<FrameLayout>(R.id.avatar_layout) }
        private val avatarImage by lazy { itemView.findViewById<ImageView>(R.id.img_avatar) }
        private val shortNameView by lazy { itemView.findViewById<TextView>(R.id.tv_short_name) }
        private val usernameView by lazy { itemView.findViewById<TextView>(R.id.tv_username) }
        private val followButton by lazy { itemView.findViewById<TextView>(R.id.btn_follow) }

        private fun bindAvatar(swimmer: MemberProfile) {
            // The initials view is always hidden and the image always shown, whether or not a URL
            // exists.
            shortNameView.setVisibleOrGone(false)
            avatarImage.setVisibleOrGone(true)
            // A URL with no '?' is used whole as its own token. A null avatarUrl shows the
            // default photo.
            swimmer.avatarUrl?.also { url ->
                // The token is the URL without its query part
                avatarImage.loadSignedUrl(
                    path = url,
                    dimenResId = R.dimen.view80,
                    signatureKey = url.split("?").first(),
                    placeholderResId = R.drawable.photo_default
                )
            } ?: avatarImage.loadSignedUrl(null, R.dimen.view80, "", R.drawable.photo_default)
        }

        private fun updateFollowButton(swimmer: MemberProfile) {
            // When isAccepted is true the swimmer is already followed, so the button offers to
            // unfollow.
            if (swimmer.isAccepted) {
                followButton.setText(R.string.unfollow)
                followButton.setBackgroundResource(R.drawable.bg_button_unfollow)
            } else {
                followButton.setText(R.string.follow)
                followButton.setBackgroundResource(R.drawable.bg_button_confirm)
            }
        }

        private fun bindName(swimmer: MemberProfile) {
            usernameView.text = swimmer.fullName
        }

        fun bind(swimmer: MemberProfile) {
            bindAvatar(swimmer)
            bindName(swimmer)
            updateFollowButton(swimmer)
            // A listener is set only for a non-null callback, so with null callbacks the taps do
            // nothing.
            onItemClick?.let {
                itemView.setOnClickListener { v -> it.invoke(swimmer) }
            }
            onFollowClick?.let {
                followButton.setOnClickListener { v ->
                    swimmer.isAccepted = !swimmer.isAccepted
                    updateFollowButton(swimmer)
                    it.invoke(swimmer)
                }
            }
        }
    }
}
