/*
 * Drives a RecyclerView of club membership requests. Row 0 is a header, or a single "no requests"
 * row when nothing is pending, and each later row shows the pending member at index position - 1.
 * A switch on each member row adds or removes that member in approvedMembers, and the switch
 * handlers and updateCounts report the approved count through onAcceptMemberSizeChange. Callers
 * fill the lists with setPendingMembers, setApprovedMembers or addMembers.
 * clearApprovedFromPending drops the selected members from the pending list and empties the
 * selection.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.model.ClubMember
import app.ext.loadUrlWithCallback
import app.ext.setUserName
import app.util.setVisibleOrGone
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.customviews.CustomColorSwitchCompat

class ClubMemberAdapter(
    private val context: Context,
    val pendingMembers: MutableList<ClubMember> = ArrayList(),//需要审核的成员列表
    val approvedMembers: MutableList<ClubMember> = ArrayList(),//已选择批准的成员列表
    private val onItemClick: (clubMember: ClubMember) -> Unit,
    private val onAcceptMemberSizeChange: (memberSize: Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    //返回列表项的个数
    override fun getItemCount(): Int = pendingMembers.size + 1

    //返回指定位置的列表项的视图类型
    //这个方法在RecyclerView需要知道在指定的position上需要什么样的View时被调用。
    // 默认情况下，getItemViewType()不考虑position，但子类可以重写这个方法来根据position返回不同的item viewType。
    override fun getItemViewType(position: Int): Int {
        // With 0 pending members itemCount is 1, so the lone row gets the no-requests type. With 3
        // pending, position 0 is the header and positions 1 to 3 are members. These numbers match
        // the cases in onCreateViewHolder.
        return when {
            itemCount == 1 -> 0//no
            position == 0 -> 1//role
            else -> 2//member
        }
    }

    //添加要审核的成员
    fun addMembers(memberList: List<ClubMember>) {
        // Read before adding, so it is the first position of the new rows. For example, 2 pending
        // members give itemCount 3, so 4 new members are inserted at positions 3 to 6.
        val fromIndex = itemCount
        pendingMembers.addAll(memberList)
        notifyItemRangeInserted(fromIndex, memberList.size)
        // Row 0 was the "no requests" row and becomes the role header.
        if (fromIndex == 1) notifyItemChanged(0)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Header and member holders are rebound, while the no-requests holder has nothing to bind.
        // Members are offset by one because row 0 is the header.
        when (holder) {
            is RoleViewHolder -> holder.bindRole()//角色
            is MemberViewHolder -> holder.bind(pendingMembers[position - 1])//成员
        }
    }

    //用于创建ViewHolder实例的,返回的中如果有多个布局,就要根据viewType返回不同的布局
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(context).inflate(
                    R.layout.item_club_no_request, parent, false
                )
                NoRequestViewHolder(view)
            }
            1 -> {
                val view = LayoutInflater.from(context).inflate(
                    R.layout.item_club_role, parent, false
                )
                RoleViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(context).inflate(
                    R.layout.item_pending_club_member, parent, false
                )
                MemberViewHolder(view)
            }
        }
    }

    //从待审核列表中移除已批准的成员
    fun clearApprovedFromPending() {
        // remove matches by ClubMember equality and removes the first match. Approved members not
        // in the pending list are passed over.
        approvedMembers.forEach { pendingMembers.remove(it) }
        // The selection is emptied after the loop, so updateCounts reports 0 and every switch
        // rebinds unchecked.
        approvedMembers.clear()
        updateCounts()
    }

    //设置已批准的成员列表
    fun setApprovedMembers(approvedList: List<ClubMember>) {
        // Only replaces the selection. No rows are refreshed and the count callback is not called,
        // so the switches show the new state on their next bind.
        approvedMembers.clear()
        approvedMembers.addAll(approvedList)
    }

    //设置需要审核的成员列表
    fun setPendingMembers(pendingList: List<ClubMember>) {
        pendingMembers.clear()
        pendingMembers.addAll(pendingList)
        // The full refresh also brings back the no-requests row when the new list is empty.
        updateCounts()
    }

    //更新数字
    fun updateCounts() {
        // A full refresh is used because both the row count and row 0's view type can change.
        notifyDataSetChanged()
        onAcceptMemberSizeChange(approvedMembers.size)
    }

    companion object {

    }

    //成员
    inner class MemberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Views are looked up once per holder, on first use, and reused when the holder is
         * recycled.
         */
        private val avatarImage by lazy { itemView.findViewById<ImageView>(R.id.avatarImage) }
        private val tvShortName by lazy { itemView.findViewById<TextView>(R.id.tvShortName) }
        private val tvUsername by lazy { itemView.findViewById<TextView>(R.id.tvUsername) }
        private val tvAddress by lazy { itemView.findViewById<TextView>(R.id.tvAddress) }
        private val acceptSwitch by lazy { itemView.findViewById<CustomColorSwitchCompat>(R.id.acceptSwitchCompat) }

        private fun showAvatarOrInitials(member: ClubMember) {
            // Each bind starts by showing the image, so a recycled row that showed initials for a
            // previous member is reset.
            tvShortName.setVisibleOrGone(false)
            avatarImage.setVisibleOrGone(true)
            // The query string is cut from the URL, so "a.jpg?t=5" becomes "a.jpg", and a null URL
            // stays null.
            avatarImage.loadUrlWithCallback(
                member.avatarUrl?.split("?")?.first()
            ) {
                // If the loader runs this callback, the initials text is shown in place of the
                // image.
                tvShortName.setUserName(member.userId.toInt(), member.firstName, member.lastName)
                tvShortName.setVisibleOrGone(true)
                avatarImage.setVisibleOrGone(false)
            }
        }

        private fun updateApproval(member: ClubMember, checked: Boolean) {
            // approvedMembers belongs to the adapter, so this selection outlives the row and is
            // what clearApprovedFromPending acts on.
            if (checked) approvedMembers.add(member) else approvedMembers.remove(member)
            onAcceptMemberSizeChange(approvedMembers.size)
        }

        //数据绑定到ViewHolder中
        fun bind(member: ClubMember) {
            showAvatarOrInitials(member)
            tvUsername.text = member.fullName
            tvAddress.text = member.cityState
            // The switch state comes from approvedMembers, not the view, so it survives recycling.
            // The previous member's listener goes first, so setting the state does not change them.
            acceptSwitch.setOnCheckedChangeListener(null)
            acceptSwitch.isChecked = approvedMembers.contains(member)
            acceptSwitch.setOnCheckedChangeListener { _, isChecked ->
                updateApproval(member, isChecked)
            }
            //点击列表项回调
            itemView.setOnClickListener {
                onItemClick(member)
            }
        }
    }

    //角色标题
    inner class RoleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val roleView by lazy { itemView.findViewById<TextView>(R.id.tvRole) }

        fun bindRole() {
            // The header text is fixed and does not depend on the members.
            roleView.text = context.getString(R.string.swimmers_requesting_access)
        }
    }

    //没有待审核的请求
    inner class NoRequestViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
