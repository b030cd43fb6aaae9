/*
 * Shows club members in a RecyclerView, grouped under role header rows. One mixed list holds
 * header strings and ClubMember entries, and getItemViewType, onCreateViewHolder and
 * onBindViewHolder choose the row kind by whether an entry is a String. setMembers and addMembers
 * build this list through appendMembers, which adds a header at each role change and sets dividers
 * between same-role neighbours. Member rows show the more-options menu and the follow button
 * depending on the viewer's role, the member's role and the current user, and report taps back
 * through the constructor callbacks.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.model.ClubMember
import app.ext.getColorCompat
import app.ext.loadUrlWithCallback
import app.ext.setUserName
import app.model.MemberRole
import app.util.setVisibleOrGone
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.MainActivity

/**
 * viewRole is the role of the person viewing the list, and it decides which rows get the
 * more-options menu; onFollowClick may be null.
 */
class ClubMembersAdapter(
    private val context: Context,
    private val viewRole: MemberRole,
    private val onItemClick: (ClubMember) -> Unit,
    private val onMoreOptionsClick: (ClubMember) -> Unit,
    private val onFollowClick: ((ClubMember) -> Unit)?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each entry is either a header String or a ClubMember; no other type is handled when binding.
     */
    private val items: MutableList<Any> = mutableListOf()

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1
    }

    override fun getItemCount(): Int = items.size

    /**
     * Any String entry is a header, and everything else is treated as a member row.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return if (item is String) TYPE_HEADER
        else TYPE_ITEM
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder class matches the view type made in onCreateViewHolder, so the cast of the
        // entry follows the holder.
        if (holder is ClubRoleViewHolder) {
            val roleHeader = items[position] as String
            holder.bindRole(roleHeader)
        } else {
            val member = items[position] as ClubMember
            (holder as MemberViewHolder).bind(member)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_HEADER) {
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_club_role, parent, false)
            return ClubRoleViewHolder(itemView)
        } else {
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_approved_club_member, parent, false)
            return MemberViewHolder(itemView)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun addMembers(memberList: List<ClubMember>) {
        if (memberList.isNotEmpty()) {
            if (items.isEmpty()) {
                setMembers(memberList)
            } else {
                val itemCount = this.itemCount
                // The last entry is cast to ClubMember, because appendMembers always adds a member
                // after each header.
                appendMembers(memberList, (items.last() as ClubMember).roleId)
                notifyItemRangeInserted(itemCount, this.itemCount - itemCount)
            }
        }
    }

    /**
     * Returns the backing list itself, so later changes to the adapter show through it.
     */
    fun getItems(): List<Any> {
        return items
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(newItems: List<Any>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setMembers(memberList: List<ClubMember>) {
        items.clear()

        if (memberList.isNotEmpty()) {
            // Starting from role 0, a first member whose roleId is not 0 opens with a header. For
            // example, roles [1, 1, 2] give header, member, member, header, member, and the first
            // member's divider is turned on.
            appendMembers(memberList, 0)
        }

        notifyDataSetChanged()
    }

    // Members of the same role follow each other; a role header is inserted whenever the role changes.
    private fun appendMembers(memberList: List<ClubMember>, memberRoleId: Int) {
        var roleId = memberRoleId
        for (member in memberList) {
            if (member.roleId == roleId) {
                (items.last() as ClubMember).isShowDivider = true
                items.add(member)
            } else {
                addMemberWithRoleHeader(member)
                roleId = member.roleId
            }
        }
    }

    private fun addMemberWithRoleHeader(member: ClubMember) {
        // Only OWNER and ADMIN have their own header text, and every other role falls under "Club
        // Members".
        val header = when (member.roleId) {
            MemberRole.OWNER.value -> "Club Owner"
            MemberRole.ADMIN.value -> "Club Admins"
            else -> "Club Members"
        }
        items.add(header)
        items.add(member)
    }

    inner class MemberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val avatarImage: ImageView by lazy { itemView.findViewById(R.id.avatarImage) }
        private val shortNameText: TextView by lazy { itemView.findViewById(R.id.tvShortName) }
        private val usernameText: TextView by lazy { itemView.findViewById(R.id.tvUsername) }
        private val addressText: TextView by lazy { itemView.findViewById(R.id.tvAddress) }
        private val moreOptionsImage: ImageView by lazy { itemView.findViewById(R.id.moreOptionsImage) }
        private val followButton: Button by lazy { itemView.findViewById(R.id.btn_follow) }
        private val divider: View by lazy { itemView.findViewById(R.id.vDivider) }

        private fun bindAvatar(member: ClubMember) {
            shortNameText.setVisibleOrGone(false)
            avatarImage.setVisibleOrGone(true)

            // The query part of the URL is dropped before loading. When the loader calls the
            // callback, the name text replaces the image.
            avatarImage.loadUrlWithCallback(
                member.avatarUrl?.split("?")?.firstOrNull(),
                callback = {
                    shortNameText.setUserName(member.userId.toInt(), member.firstName, member.lastName)
                    shortNameText.setVisibleOrGone(true)

                    avatarImage.setVisibleOrGone(false)
                })
        }

        /**
         * Following shows the unfollow label on the edit background; not following shows the
         * follow label in white on the confirm background.
         */
        private fun updateFollowButton(followButton: Button?, isFollowing: Boolean) {
            if (followButton == null) return
            if (isFollowing) {
                followButton.setText(R.string.unfollow)
                followButton.setTextColor(context.getColorCompat(R.color.dark_grey_blue))
                followButton.setBackgroundResource(R.drawable.bg_button_edit)
            } else {
                followButton.setText(R.string.follow)
                followButton.setTextColor(context.getColorCompat(R.color.white))
                followButton.setBackgroundResource(R.drawable.bg_button_confirm)
            }
        }

        fun bind(member: ClubMember) {
            bindAvatar(member)
            usernameText.text = member.getFullName()
            addressText.text = member.getCityState()

            // Owner rows never get the menu, admin rows get it only for an owner viewer, and other
            // rows get it for an owner or admin viewer. For example, an ADMIN viewer sees the menu
            // on plain members but not on other admins.
            val showMoreOptions = when {
                member.roleId == MemberRole.OWNER.value -> false
                member.roleId == MemberRole.ADMIN.value -> viewRole == MemberRole.OWNER
                else -> viewRole == MemberRole.OWNER || viewRole == MemberRole.ADMIN
            }

            moreOptionsImage.setVisibleOrGone(showMoreOptions)
            // The listener is cleared when the menu is hidden, so a recycled row keeps no handler
            // from an earlier member.
            moreOptionsImage.setOnClickListener(
                if (!showMoreOptions) null
                else View.OnClickListener { onMoreOptionsClick(member) }
            )

            val currentUserId = MainActivity.getInstance().userProfile.getUserId()
            // The button is hidden on the viewer's own row and for members that don't allow
            // followers. With no known user id, no row counts as the viewer's own.
            if ((currentUserId == null || member.userId.toInt() != currentUserId) && member.isAllowFollower) {
                followButton.setVisibleOrGone(true)
                updateFollowButton(followButton, member.isAccepted)
            } else {
                followButton.setVisibleOrGone(false)
            }

            followButton.setOnClickListener {
                onFollowClick?.let {
                    // The follow state flips and the button is redrawn before the callback runs,
                    // so the callback receives the new state. When onFollowClick is null, taps do
                    // nothing.
                    member.isAccepted = !member.isAccepted
                    updateFollowButton(followButton, member.isAccepted)
                    it.invoke(member)
                }
            }

            itemView.setOnClickListener { onItemClick(member) }
            // The divider also shows on the row whose member equals the list's last entry.
            divider.setVisibleOrGone(member.isShowDivider || member == items.last())
        }

    }

    inner class ClubRoleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val roleText: TextView by lazy { itemView.findViewById(R.id.tvRole) }

        fun bindRole(roleHeader: String) {
            roleText.text = roleHeader
        }

    }

}
