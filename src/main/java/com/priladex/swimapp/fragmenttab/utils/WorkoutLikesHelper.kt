/*
 * Keeps a workout's like state and its liked-users strip in step. toggleLike updates the Workout's
 * count, favourite flag and liked-user list for the current user, and it recolours the heart icon.
 * It then calls updateLikedUsers to redraw up to six avatars and the "Favorited by" text. Both
 * methods take the total from the caller rather than counting the list.
 */
package com.priladex.swimapp.fragmenttab.utils

import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.data.workout.Workout
import app.ext.loadUrlOrResource
import app.feed.model.Links
import app.feed.model.Links.UserInfo
import app.util.setVisibleOrGone
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.ActivityHolder

class WorkoutLikesHelper {
    companion object {

        /**
         * ivLikedUsers needs at least six elements, since indexes 0 to 5 are always accessed.
         * Avatars come from likedUsers, while the count text comes from totalLikes, independent of
         * the list size.
         */
        fun updateLikedUsers(
            totalLikes: Int,
            likedUsers: MutableList<UserInfo>,
            vLikedUsers: View,
            ivLikedUsers: Array<ImageView>,
            tvTotalLike: TextView,
            tvFirstLike: TextView
        ) {
            if (totalLikes > 0) {
                vLikedUsers.setVisibleOrGone(true)
                tvFirstLike.setVisibleOrGone(false)

                for (i in 0 until 6) {
                    if (i < likedUsers.size) {
                        val user = likedUsers[i]
                        ivLikedUsers[i].loadUrlOrResource(
                            user.linkAvatar,
                            R.drawable.photo_default,
                            R.dimen.view1,
                            R.color.activity_feed_like_comment_text_color
                        )
                        ivLikedUsers[i].setVisibleOrGone(true)
                    } else {
                        ivLikedUsers[i].setVisibleOrGone(false)
                    }
                }

                // One like reads "Favorited by 1 Swimmer", and any larger count reads "Swimmers".
                tvTotalLike.text =
                    "Favorited by $totalLikes ${if (totalLikes == 1) "Swimmer" else "Swimmers"}"
            } else {
                // #Reset like to empty state
                vLikedUsers.setVisibleOrGone(false)
                tvFirstLike.setVisibleOrGone(true)
            }
        }

        fun toggleLike(
            workout: Workout,
            liked: Boolean,
            likesCount: Int,
            likedTintColor: Int,
            unlikedTintColor: Int,
            ivLike: ImageView,
            vLikedUsers: View,
            ivLikedUsers: Array<ImageView>,
            tvTotalLike: TextView,
            tvFirstLike: TextView,
        ) {
            // Without a current activity or user profile, the call returns before changing the
            // workout or any view.
            val activity = ActivityHolder.activity ?: return
            val currentUser = activity.userProfile ?: return

            workout.totalLike = likesCount
            workout.isFavourite = liked

            // A liked workout shows a filled heart with likedTintColor. A workout not liked by
            // this user but with likesCount above zero shows a filled heart with unlikedTintColor,
            // and zero likes shows the outline.
            if (liked) {
                ivLike.setImageResource(R.drawable.ic_heart_24)
                ivLike.setColorFilter(likedTintColor, PorterDuff.Mode.SRC_ATOP)
            } else if (likesCount > 0) {
                ivLike.setImageResource(R.drawable.ic_heart_24)
                ivLike.setColorFilter(unlikedTintColor, PorterDuff.Mode.SRC_ATOP)
            } else {
                ivLike.setImageResource(R.drawable.ic_heart_outline_24)
                ivLike.setColorFilter(unlikedTintColor, PorterDuff.Mode.SRC_ATOP)
            }

            if (workout.links == null) {
                workout.links = Links()
            }

            // The list is copied and then stored back on links, so the add or remove below changes
            // the workout's own list.
            var likedUsers = workout.links?.likedUserInfoList?.toMutableList()
            if (likedUsers == null) {
                likedUsers = mutableListOf()
            }
            workout.links?.likedUserInfoList = likedUsers

            if (liked) {
                // The current user is added only when absent, so repeated likes never create
                // duplicates. Missing profile fields become 0 or empty strings, and avatarUrl is
                // passed for both of the last two fields.
                if (likedUsers.firstOrNull { it.userId == currentUser.userId } == null) {
                    likedUsers.add(
                        UserInfo(
                            currentUser.userId ?: 0,
                            "USER",
                            currentUser.firstName ?: "",
                            currentUser.lastName ?: "",
                            currentUser.fullName ?: "",
                            currentUser.photoName ?: "",
                            currentUser.avatarUrl ?: "",
                            currentUser.avatarUrl ?: ""
                        )
                    )
                }
            } else {
                // Unliking removes only the first entry with the current user's id, and nothing
                // changes if no entry matches.
                val index = likedUsers.indexOfFirst { it.userId == currentUser.userId }
                if (index >= 0) {
                    likedUsers.removeAt(index)
                }
            }

            updateLikedUsers(
                workout.totalLike,
                likedUsers,
                vLikedUsers,
                ivLikedUsers,
                tvTotalLike,
                tvFirstLike
            )
        }
    }
}
