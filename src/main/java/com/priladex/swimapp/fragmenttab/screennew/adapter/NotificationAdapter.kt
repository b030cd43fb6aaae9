/*
 * Shows notifications in a RecyclerView as two row kinds: date headers for items whose event type
 * equals the group-date id, and notification rows for every other item. The adapter owns a mutable
 * list that callers replace or append to. getItemViewType picks the kind per position,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder passes the item to the
 * holder. Notification rows load an avatar that can be swapped for initials, and build spanned
 * text with a type icon and a clickable user name. Taps go to the profile callback or the
 * notification callback.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ext.loadSignedUrlWithCallback
import app.ext.setUserName
import app.model.NotificationType
import app.model.notification.NotificationData
import app.util.setVisibleOrGone
import com.priladex.swimapp.R

class NotificationAdapter(
    private val onProfileClickListener: (Long) -> Unit,
    private val onNotificationClickListener: (NotificationData) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val notifications = mutableListOf<NotificationData>()

    override fun getItemCount(): Int {
        return notifications.size
    }

    override fun getItemViewType(position: Int): Int {
        val item = notifications[position]
        // Type 0 is a date header and 1 a notification row; onCreateViewHolder relies on these
        // same two values.
        return if (item.notificationEventType == NotificationType.GROUP_DATE.id) 0 else 1
    }

    /**
     * Appends after the current items. For example, with 10 items present and 5 added, first is
     * 10, so positions 10 to 14 are reported as inserted.
     */
    fun addNotifications(data: List<NotificationData>) {
        val first = notifications.size
        notifications.addAll(data)
        notifyItemRangeInserted(first, data.size)
    }

    /**
     * Returns the backing list itself, so changes made through it are not reported to the
     * RecyclerView.
     */
    fun getNotifications() = notifications

    /**
     * Replaces all items and forces a full rebind, because the old and new positions are not
     * related.
     */
    fun setNotifications(data: List<NotificationData>) {
        notifications.clear()
        notifications.addAll(data)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder's class, set by the view type, decides which bind runs.
        if (holder is DateViewHolder) {
            holder.bind(notifications[position])
        } else if (holder is NotificationViewHolder) {
            holder.bind(notifications[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_notification_date, parent, false)
            return DateViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_notification,parent, false)
            NotificationViewHolder(view)
        }
    }

    inner class NotificationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val layoutAvatar by lazy { itemView.findViewById<FrameLayout>(R.id.v_avatar) }

        private val ivAvatar by lazy { itemView.findViewById<ImageView>(R.id.iv_avatar) }

        private val tvShortName by lazy { itemView.findViewById<TextView>(R.id.tv_short_name) }

        private val tvContents by lazy { itemView.findViewById<TextView>(R.id.tv_contents) }

        /**
         * Set by the name span's click so that the view click listener ignores the next click
         * once.
         */
        private var skipNextClick = false

        /**
         * Resolved once when the holder is created and reused for every item bound to it.
         */
        private val highlightColor = itemView.context.getColor(R.color.ocean_blue)

        init {
            // Without a LinkMovementMethod the TextView does not pass touches to ClickableSpan,
            // and the name would not respond to taps.
            tvContents.movementMethod = LinkMovementMethod()
        }

        fun bind(notificationData: NotificationData) {
            bindAvatar(notificationData)
            bindContents(notificationData)
        }

        private fun bindAvatar(notificationData: NotificationData) {
            // Holders are reused, so each bind first restores the image view; otherwise a recycled
            // row could keep initials from an earlier item.
            tvShortName.setVisibleOrGone(false)
            ivAvatar.setVisibleOrGone(true)
            val link = notificationData.linkAvatar
            // fileName is the link up to the first "?". For example, "a/b.jpg?sig=1" gives
            // "a/b.jpg", and a link without "?" is used whole.
            val s = link.split("?")
            val fileName = s.first()
            // The lambda fills initials from userId and the names, then shows them in place of the
            // image.
            ivAvatar.loadSignedUrlWithCallback(link,R.dimen.activity_feed_image_size, fileName,{
                tvShortName.setUserName(
                    notificationData.userId.toInt(),
                    notificationData.firstName,
                    notificationData.lastName
                )
                tvShortName.setVisibleOrGone(true)
                ivAvatar.setVisibleOrGone(false)
            })
            layoutAvatar.setOnClickListener {
                onProfileClickListener(notificationData.userLinkId)
            }
        }

        private fun bindContents(notificationData: NotificationData) {
            // The two spaces keep the icon apart from the text, and the "i" at index 0 only
            // reserves the character that the ImageSpan replaces.
            val content = "i  ${notificationData.contents}"
            val contents = SpannableString(content)

            // Notification type icon in place of the leading "i"
            contents.setSpan(ImageSpan(itemView.context, getIconRes(notificationData.notificationEventType, notificationData.links?.challenge?.isGroup == true), ImageSpan.ALIGN_CENTER), 0, 1, 0)

            // For username
            val startPos = content.indexOf(notificationData.fullName)
            // indexOf finds only the first occurrence, so just that one becomes clickable. Because
            // of the 3-character prefix, contents "Ann liked" gives startPos 3 and endPos 6.
            if (startPos > -1) {
                val endPos = startPos + notificationData.fullName.length
                contents.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // The flag is set before the callback so that the click the TextView
                        // receives afterwards is swallowed.
                        skipNextClick = true
                        onProfileClickListener(notificationData.userLinkId)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        // Draws the name in the highlight colour and removes the default link
                        // underline.
                        ds.color = highlightColor
                        ds.isUnderlineText = false
                    }
                }, startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            }

            tvContents.text = contents
            // A click on the username span also reaches the view, so that one is skipped
            tvContents.setOnClickListener {
                if (skipNextClick) {
                    skipNextClick = false
                } else {
                    onNotificationClickListener(notificationData)
                }
            }
        }

        /**
         * Maps an event type to an icon drawable. Completed challenges use the group icon only
         * when links.challenge.isGroup is true. Following-join and recurring challenges share the
         * challenge icon, and any unmatched type falls back to the logo.
         */
        private fun getIconRes(type: Int, isGroup: Boolean): Int {
            return if (type == NotificationType.UPLOADED_SWIM.id) {
                R.drawable.ic_swim_noti

            } else if (type == NotificationType.LIKE_WORKOUT.id) {
                R.drawable.ic_heart_noti

            } else if (type == NotificationType.COMMENT_WORKOUT.id) {
                R.drawable.ic_comment_noti

            } else if (type == NotificationType.USER_FOLLOWING.id) {
                R.drawable.ic_follow_noti

            } else if (type == NotificationType.LEADERBOAR.id) {
                R.drawable.ic_leaderboard_noti

            } else if (type == NotificationType.COMPLETED_CHALLENGE.id) {
                if (isGroup) R.drawable.ic_group_challenge_complete else R.drawable.ic_challenge_noti

            } else if (type == NotificationType.FOLLOWING_JOIN_CHALLENGE.id
                || type == NotificationType.RECURRING_CHALLENGE.id) {
                R.drawable.ic_challenge_noti

            } else if (type == NotificationType.INVITE_JOIN_CHALLENGE.id) {
                R.drawable.ic_group_challenge_invitation

            } else if (type == NotificationType.DELETED_CHALLENGE.id) {
                R.drawable.ic_group_challenge_delete

            } else if (type == NotificationType.START_GROUP_CHALLENGE.id) {
                R.drawable.ic_group_challenge_start

            } else if (type == NotificationType.END_GROUP_CHALLENGE.id) {
                R.drawable.ic_group_challenge_end

            } else {
                R.drawable.ic_logo_noti
            }
        }

    }

    inner class DateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val tvDate by lazy { itemView.findViewById<TextView>(R.id.tv_date) }

        fun bind(notificationData: NotificationData) {
            // The header shows the item's groupData text as it is.
            tvDate.text = notificationData.groupData
        }

    }
}
