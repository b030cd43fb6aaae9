/*
 * Feeds a RecyclerView from one mixed list, where String entries become header rows and
 * MemberProfile entries become swimmer rows. Two public flags steer which views are used.
 * isNoMoreEnabled swaps the header layout for a no-more row, and isCompact picks the invite
 * binding over the requested binding. The host replaces the whole list through setSwimmers and
 * refreshes a single swimmer through notifySwimmerChanged. Row taps and button taps are passed
 * back through the two constructor callbacks.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.model.MemberProfile
import app.ext.loadUrlWithCallback
import app.ext.setUserName
import app.util.setVisibleOrGone
import com.priladex.swimapp.R
import java.io.Serializable

/**
 * The swimmers list is owned and mutated by the adapter, so a list passed in here changes whenever
 * setSwimmers runs.
 */
class SwimmerListAdapter(
  private val context: Context,
  private val swimmers: MutableList<Serializable> = mutableListOf(),
  private val onItemClick: (MemberProfile) -> Unit,
  private val onAddClick: (MemberProfile) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  companion object {
    const val VIEW_TYPE_ROLE = 0
    const val VIEW_TYPE_SWIMMER = 1
  }

  override fun getItemCount(): Int {
    return swimmers.size
  }

  override fun getItemViewType(position: Int): Int {
    // Any entry that is not a String is reported as a swimmer row, so onCreateViewHolder and
    // onBindViewHolder must agree on that split.
    return if (swimmers[position] is String) VIEW_TYPE_ROLE else VIEW_TYPE_SWIMMER
  }

  fun notifySwimmerChanged(swimmer: MemberProfile) {
    // indexOf matches by MemberProfile's equals, so the caller must pass an entry equal to the one
    // stored in the list.
    val index = swimmers.indexOf(swimmer)
    notifyItemChanged(index)
  }
  fun setSwimmers(swimmers: List<Serializable>) {
    // The list is cleared and refilled in place rather than replaced, and notifyDataSetChanged
    // then rebinds every row.
    this.swimmers.clear()
    this.swimmers.addAll(swimmers)
    notifyDataSetChanged()
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    when {
      swimmers[position] is MemberProfile -> {
        // isCompact is read at bind time, so changing it only affects rows bound afterwards.
        if(isCompact) {
          (holder as SwimmerViewHolder).bindInvite(swimmers[position] as MemberProfile)
        } else {
          (holder as SwimmerViewHolder).bindRequested(swimmers[position] as MemberProfile)
        }
      }

      swimmers[position] is String -> {
        // This cast only matches if isNoMoreEnabled has the same value it had when
        // onCreateViewHolder built this holder, so the flag must be set before rows are created.
        if(!isNoMoreEnabled) {
          (holder as RoleViewHolder).bindRole(swimmers[position] as String)
        } else {
          (holder as NoMoreViewHolder).bindNoMore(swimmers[position] as String)
        }

      }

      else -> {

      }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return when (viewType) {
      VIEW_TYPE_SWIMMER -> {
        SwimmerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_invite_swimmer, parent, false))
      }

      else -> {
        // Both header layouts share VIEW_TYPE_ROLE, so this flag alone decides which holder class
        // a String row gets.
        if(!isNoMoreEnabled) {
          RoleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_club_role, parent, false))
        } else {
          NoMoreViewHolder(LayoutInflater.from(context).inflate(R.layout.item_no_more, parent, false))
        }
      }
    }
  }

  inner class NoMoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val noMoreItemText by lazy {
      itemView.findViewById<TextView>(R.id.tv_no_more_item)
    }

    fun bindNoMore(noMore: String) {
      noMoreItemText.visibility  = View.VISIBLE
      noMoreItemText.text = noMore
    }
  }

  inner class RoleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val txtRole by lazy {
      itemView.findViewById<TextView>(R.id.tvRole)
    }

    fun bindRole(role: String) {
      txtRole.text = role
    }
  }

  inner class SwimmerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val avatarImage by lazy {
      itemView.findViewById<ImageView>(R.id.avatarImage)
    }

    private val txtShortName by lazy {
      itemView.findViewById<TextView>(R.id.tvShortName)
    }

    private val txtUsername by lazy {
      itemView.findViewById<TextView>(R.id.tvUsername)
    }

    private val txtAddress by lazy {
      itemView.findViewById<TextView>(R.id.tvAddress)
    }

    private val btnAdd by lazy {
      itemView.findViewById<Button>(R.id.btnAdd)
    }

    fun bindRequested(entry: MemberProfile) {
      bindAvatar(entry)
      txtUsername.text = entry.fullName
      txtAddress.text = entry.address

      // Each branch sets the text, background, colour and listener, so a recycled holder keeps
      // nothing from its previous entry. An invited swimmer gets a requested button with no click
      // action.
      if (entry.invited == true) {
        btnAdd.text = txtAddress.context.getString(R.string.requested)
        btnAdd.setBackgroundResource(R.drawable.bg_button_cancel)
        btnAdd.setTextColor(txtAddress.context.getColor(R.color.c_334e6f))
        btnAdd.setOnClickListener(null)
      } else {
        btnAdd.text = txtAddress.context.getString(R.string.add)
        btnAdd.setBackgroundResource(R.drawable.bg_button_confirm)
        btnAdd.setTextColor(txtAddress.context.getColor(R.color.white))
        btnAdd.setOnClickListener { onAddClick.invoke(entry) }
      }
      itemView.setOnClickListener { onItemClick.invoke(entry) }
    }

    private fun bindAvatar(entry: MemberProfile) {
      txtShortName.setVisibleOrGone(false)
      avatarImage.setVisibleOrGone(true)
      // Strip the query part from the avatar URL
      val formatUrl = entry.avatarUrl?.split("?")
      // The image is shown first. When the loader invokes this callback, the row switches to the
      // initials view built from the user id and names and hides the image.
      avatarImage.loadUrlWithCallback(formatUrl?.first()) {
        txtShortName.setUserName(entry.userId, entry.firstName, entry.lastName)
        txtShortName.setVisibleOrGone(true)
        avatarImage.setVisibleOrGone(false)
      }
    }
    fun bindInvite(entry: MemberProfile){
      txtShortName.setVisibleOrGone(false)
      avatarImage.setVisibleOrGone(true)
      val formatUrl = entry.linkAvatar?.split("?")
      avatarImage.loadUrlWithCallback(formatUrl?.first()){
        txtShortName.setUserName(entry.userId, entry.firstName, entry.lastName)
        txtShortName.setVisibleOrGone(true)
        avatarImage.setVisibleOrGone(false)
      }

      txtUsername.text = entry.fullName
      txtAddress.text = entry.locationFormat

      // Invited swimmers get a faded button at 0.2 alpha. Unlike bindRequested, the background,
      // colour and listener below are the same for both states.
      when (entry.invited){
        true -> {
          btnAdd.alpha = 0.2F
          btnAdd.text = txtAddress.context.getString(R.string.invited)
        }
        else -> {
          btnAdd.alpha = 1F
          btnAdd.text = txtAddress.context.getString(R.string.invite)
        }
      }
      btnAdd.setBackgroundResource(R.drawable.bg_button_confirm)
      btnAdd.setTextColor(txtAddress.context.getColor(R.color.white))
      btnAdd.setOnClickListener {
        // invited is checked when the button is tapped, not when it is bound, so an invited
        // swimmer's button does nothing.
        if(entry.invited == true) return@setOnClickListener
        onAddClick.invoke(entry)
      }
      itemView.setOnClickListener { onItemClick.invoke(entry) }
    }
  }

  /**
   * Changing this flag triggers no refresh, and existing holders keep the header layout they were
   * created with.
   */
  var isNoMoreEnabled: Boolean = false

  var isCompact: Boolean = false
}
