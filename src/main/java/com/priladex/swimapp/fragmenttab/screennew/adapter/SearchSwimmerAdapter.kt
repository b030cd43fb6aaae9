/*
 * Feeds MemberProfile rows into a list view through ArrayAdapter and reuses inflated rows via a
 * SwimmerHolder stored in the view tag. swimmerList is the list handed to the ArrayAdapter base,
 * so addSwimmers, clearSwimmers and replaceSwimmer change what the adapter serves. showFullName
 * switches each row between the locationFormat and linkAvatar fields and the address and avatarUrl
 * fields. Tapping a row reports the profile through onItemClick. The follow button flips
 * isAccepted locally and then calls onFollowClick.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.MainActivity
import app.data.model.MemberProfile
import app.ext.getColorCompat
import app.ext.loadUrlWithCallback
import app.ext.setUserName
import app.util.setVisibleOrGone

class SearchSwimmerAdapter(
    context: Context,
    private val layoutResId: Int,
    val swimmerList: MutableList<MemberProfile> = ArrayList(),
    private val onItemClick: (MemberProfile) -> Unit,
    private val onFollowClick: ((MemberProfile) -> Unit)?
) :
    ArrayAdapter<MemberProfile>(context, layoutResId, swimmerList) {

    val swimmerCount: Int
        get() = swimmerList.size

    fun addSwimmers(swimmerList: List<MemberProfile>){
        this.swimmerList.addAll(swimmerList)
        notifyDataSetChanged()
    }

    fun clearSwimmers(){
        swimmerList.clear()
        notifyDataSetChanged()
    }

    /**
     * Read only at bind time, so a change shows after the next notifyDataSetChanged.
     */
    var showFullName = false

    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        val holder: SwimmerHolder
        val view: View

        // A null convertView means a fresh row is inflated and its views are looked up once.
        // Otherwise the holder kept in the tag is reused.
        if(convertView == null){
            view = LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)

            holder = SwimmerHolder()
            holder.avatarView = view.findViewById(R.id.imgAvatar)
            holder.shortNameView = view.findViewById(R.id.tvShortName)
            holder.fullNameView = view.findViewById(R.id.tvFullName)
            holder.addressView = view.findViewById(R.id.tvAddress)
            holder.followButton = view.findViewById(R.id.btn_follow)

            // Associate the holder with the view for later reuse
            view.tag = holder
        }else{
            view = convertView
            // Relies on every recycled row having been built here, so its tag is a SwimmerHolder.
            holder = convertView.tag as SwimmerHolder
        }

        val swimmer = swimmerList[position]
        holder.fullNameView?.text = swimmer.fullName
        holder.addressView?.text = if (showFullName) swimmer.locationFormat else swimmer.address

        // Each bind resets to avatar shown and initials hidden, because a recycled row may still
        // show the fallback from an earlier swimmer.
        holder.shortNameView?.let { it.setVisibleOrGone(false)}
        holder.avatarView?.let { it.setVisibleOrGone(true)}
        holder.avatarView?.let {
            // Falls back to the name initials when the avatar cannot be shown
            it.loadUrlWithCallback(if(showFullName) swimmer.linkAvatar else  swimmer.avatarUrl){
                holder.shortNameView?.let { it1 -> it1.setUserName(swimmer.userId, swimmer.firstName, swimmer.lastName)}
                holder.shortNameView?.let { it1 -> it1.setVisibleOrGone(true)}
                holder.avatarView?.let { it.setVisibleOrGone(false)}
            }
        }

        // The button is hidden on the current user's own row and for swimmers who do not allow
        // followers.
        if(swimmer.userId != MainActivity.getInstance().userProfile.getUserId() && swimmer.isAllowFollower){
            holder.followButton?.let { it.setVisibleOrGone(true)}
            updateFollowButton(holder.followButton, swimmer.isAccepted)
        }else{
            holder.followButton?.let { it.setVisibleOrGone(false)}
        }

        view.setOnClickListener { onItemClick(swimmer) }
        // The listener is set again on every bind so it captures this row's swimmer. Without
        // onFollowClick a tap does nothing.
        holder.followButton?.setOnClickListener {
            onFollowClick?.let { onFollow ->
                swimmer.isAccepted = !swimmer.isAccepted
                // The state flips and the button is redrawn before the callback runs, so the
                // change shows at once.
                updateFollowButton(holder.followButton, swimmer.isAccepted)
                onFollow(swimmer)
            }
        }
        return view

    }

    /**
     * true shows the unfollow text on the edit background in dark grey-blue. false shows follow on
     * the confirm background in white.
     */
    private fun updateFollowButton(button: Button?, isFollowed: Boolean){
        button?.let {
            if(isFollowed){
                it.setText(R.string.unfollow)
                it.setTextColor(context.getColorCompat(R.color.dark_grey_blue))
                it.setBackgroundResource(R.drawable.bg_button_edit)
            } else {
                it.setText(R.string.follow)
                it.setTextColor(context.getColorCompat(R.color.white))
                it.setBackgroundResource(R.drawable.bg_button_confirm)
            }
        }
    }

    /**
     * Copies only isAccepted onto the first profile with the same userId and then refreshes. No
     * match changes nothing.
     */
    fun updateSwimmer(swimmer: MemberProfile){
        for (i in 0 until swimmerList.count()){
            if(swimmerList[i].userId == swimmer.userId){
                swimmerList[i].isAccepted = swimmer.isAccepted
                notifyDataSetChanged()
                break
            }
        }
    }

    /**
     * Replaces the whole profile for the first matching userId but does not notify, so the row
     * shows the new data only after a later refresh.
     */
    fun replaceSwimmer(swimmer: MemberProfile) {
        for (i in 0 until swimmerList.count()) {
            if (swimmerList[i].userId == swimmer.userId) {
                swimmerList[i] = swimmer
                return
            }
        }
    }

    class SwimmerHolder{
        var avatarView: ImageView? = null
        var shortNameView: TextView? = null
        var fullNameView: TextView? = null
        var addressView: TextView? = null
        var followButton: Button? = null
    }
}
