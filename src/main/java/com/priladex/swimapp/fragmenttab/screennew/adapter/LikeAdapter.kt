/*
 * Lists the users who liked an item, each with an avatar or initials, a full name and an optional
 * follow toggle. updateLikes swaps in a copied list and redraws every row. Each bind resets the
 * avatar state, wires the profile callback when one is given, and shows the follow button only for
 * other users who allow followers. A follow tap flips isAccepted on the shared Like object before
 * invoking the callback, so the callback and any later rebind both see the new state.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ext.getColorCompat
import app.ext.loadSignedUrlWithCallback
import app.ext.setUserName
import app.model2.Like
import app.util.setVisibleOrGone
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.MainActivity

class LikeAdapter(
    private val context: Context,
    private val onProfileClick: ((Like) -> Unit)?,
    private val onFollowClick: ((Like) -> Unit)?
) : RecyclerView.Adapter<LikeAdapter.LikeViewHolder>() {

    /**
     * Only updateLikes replaces this list, always with a copy, so later edits to the caller's list
     * do not reach the adapter.
     */
    private var likes: List<Like> = ArrayList()

    override fun getItemCount(): Int {
        return likes.size
    }

    override fun onBindViewHolder(holder: LikeViewHolder, position: Int) {
        holder.bind(likes[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LikeViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.like_item, parent, false)
        return LikeViewHolder(view)
    }

    inner class LikeViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * The lazy lookups run findViewById at most once per holder, even when the holder is
         * reused for many rows.
         */
        private val avatarLayout: FrameLayout by lazy { itemView.findViewById(R.id.avatar_layout) }
        private val imgAvatar: ImageView by lazy { itemView.findViewById(R.id.img_avatar) }
        private val tvShortName: TextView by lazy { itemView.findViewById(R.id.tv_short_name) }
        private val fullName: TextView by lazy { itemView.findViewById(R.id.tv_full_name) }
        private val btnFollow: Button by lazy { itemView.findViewById(R.id.btn_follow) }

        fun bind(like: Like) {
            // Set avatar or short name given priority to avatar
            tvShortName.setVisibleOrGone(false)
            // Holders are recycled, so the avatar is made visible again here after a previous row
            // may have switched it to initials.
            imgAvatar.setVisibleOrGone(true)
            val urlString = like.linkAvatar
            // The part before the first "?" is passed as the object key. For example,
            // "a/b.jpg?sig=1" gives "a/b.jpg", and a URL without "?" is used whole.
            val objectKey = urlString.split("?")
            imgAvatar.loadSignedUrlWithCallback(urlString, R.dimen.activity_feed_image_size, objectKey.first()) {
                // When the loader invokes this callback, the row switches to initials built from
                // userId and the names, with null names treated as blank.
                tvShortName.setUserName(like.userId, like.firstName ?: "", like.lastName ?: "")
                    tvShortName.setVisibleOrGone(true)
                    imgAvatar.setVisibleOrGone(false)
            }

            // Set full name
            fullName.text = like.fullName

            // Set on profile click
            onProfileClick?.let { profileClick ->
                avatarLayout.setOnClickListener {
                    profileClick(like)
                }
                fullName.setOnClickListener {
                    profileClick(like)
                }
            }


            val userId = like.userId
            // Make sure do not show follow button for same user
            if (
                userId != MainActivity.getInstance().userProfile.userId &&
                like.allowFollower
            ) {
                btnFollow.setVisibleOrGone(true)
                updateFollowButton(btnFollow, like.isAccepted)
            } else {
                btnFollow.setVisibleOrGone(false)
            }

            // The listener is set even when the button is hidden, and a tap does nothing when
            // onFollowClick is null.
            btnFollow.setOnClickListener {
                onFollowClick?.let {
                    // The state flips before the callback runs. For example, false becomes true,
                    // the button switches to Unfollow, and the callback receives isAccepted =
                    // true.
                    like.isAccepted = !like.isAccepted
                    updateFollowButton(btnFollow, like.isAccepted)
                    it(like)
                }
            }
        }

        /**
         * True shows Unfollow in dark grey-blue on the edit background, and false shows Follow in
         * white on the confirm background. A null button is ignored.
         */
        private fun updateFollowButton(button: Button?, isFollow: Boolean) {
            button?.let {
                if (isFollow) {
                    it.setText(R.string.unfollow)
                    it.context.getColorCompat(R.color.dark_grey_blue).let { color ->
                        it.setTextColor(color)
                    }
                    it.setBackgroundResource(R.drawable.bg_button_edit)
                } else {
                    it.setText(R.string.follow)
                    it.context.getColorCompat(R.color.white).let { color ->
                        it.setTextColor(color)
                    }
                    it.setBackgroundResource(R.drawable.bg_button_confirm)
                }
            }
        }
    }

    fun updateLikes(likeList: List<Like>) {
        this.likes = likeList.toList()
        // The whole list is redrawn because no item-level diff is computed.
        notifyDataSetChanged()
    }
}
