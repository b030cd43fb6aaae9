/*
 * Shows pools or clubs as rows in a RecyclerView, filling in each row's name, address, partner
 * icon and optional avatar. It also tracks one selected club, whose row gets a tinted background.
 * A full bind sets every view and the click listener, while a bind with payloads only repaints the
 * background. In avatar mode, a click repaints the old and new selected rows through payload
 * notifications and then passes the item to the callback. Items are cast to BaseLocation when
 * bound, so every T must also be one.
 */
package com.priladex.swimapp.fragmenttab.adapter

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cluster.ClusterItem
import app.data.model.BaseLocation
import app.data.model.Club
import app.data.model.PoolPlace
import app.ext.getColorCompat
import app.ext.loadUrlWithPlaceholder
import app.util.setVisibleOrGone
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.MainActivity
import com.priladex.swimapp.fragmenttab.utils.SwimUtils
import java.util.Locale

open class PoolClubAdapter<T: ClusterItem>(
        private val poolClubList: List<T>,
        private val showAvatar: Boolean,
        private val onItemClick: (item: ClusterItem) -> Unit,
        private val overrideViewFonts: (view: View) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object

    /**
     * Holds the selected item's id, not an adapter position. It is compared with poolClub.id, and
     * -1 means nothing is selected.
     */
    private var selectedPosition = -1

    override fun getItemCount(): Int = poolClubList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as PoolClubAdapter<T>.PoolClubViewHolder
        holder.bind((poolClubList[position]) as BaseLocation)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_search_pool, parent, false)
        return PoolClubViewHolder(view)
    }

    /**
     * Payloads only arrive from the click listener's notifyItemChanged calls, so a non-empty list
     * repaints the background and skips rebinding the text, image and listener.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            (holder as PoolClubAdapter<T>.PoolClubViewHolder).bind(poolClubList[position] as BaseLocation)
            return
        }
        (holder as PoolClubAdapter<T>.PoolClubViewHolder).updateBackground((poolClubList[position] as BaseLocation).id)
    }

    inner class PoolClubViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {
        private val topShadowView by lazy { itemView.findViewById<View>(R.id.view_top_shadow) }
        private val poolNameView by lazy { itemView.findViewById<TextView>(R.id.txtPoolName) }
        private val poolAddressView by lazy { itemView.findViewById<TextView>(R.id.txtPoolAddress) }
        private val usmsIconView by lazy { itemView.findViewById<ImageView>(R.id.ic_usms) }
        private val avatarView by lazy { itemView.findViewById<ImageView>(R.id.img_club_avatar) }


        private fun bindAddress(poolClub: BaseLocation) {
            // The "Add Facility Later" placeholder place shows an empty address.
            if (poolClub.name == "Add Facility Later" && poolClub is PoolPlace) {
                poolAddressView.text = ""
                return
            }

            // Uses locationFull when it has text; otherwise the address is joined from address,
            // city, state and country.
            val address = if (poolClub.locationFull.isNullOrEmpty())
                SwimUtils.joinAddress(poolClub.address, poolClub.city, poolClub.state, poolClub.country)
            else poolClub.locationFull

            when (poolClub) {
                is PoolPlace -> poolAddressView.text = address
                else -> {
                    // For non-PoolPlace items, an empty address hides the address view instead of
                    // showing a blank line.
                    if (address.isEmpty()) {
                        poolAddressView.visibility = View.GONE
                        val padding = MainActivity.getInstance().resources.getDimension(R.dimen.padd8).toInt()
                        poolAddressView.setPadding(0, padding, 0, padding)
                    } else {
                        poolAddressView.visibility = View.VISIBLE
                        poolAddressView.text = address
                        // Holders are recycled, so padding set for an earlier empty-address item
                        // must be cleared here.
                        poolAddressView.setPadding(0, 0, 0, 0)
                    }
                }
            }
        }

        fun updateBackground(id: Int) {
            itemView.setBackgroundColor(itemView.context.getColorCompat(
                    if (id == selectedPosition) R.color.cloudy_blue_alpha_98 else R.color.white))
        }

        fun bind(poolClub: BaseLocation) {
            avatarView.setVisibleOrGone(showAvatar)
            // Without avatars, only the first row shows the top shadow.
            topShadowView.setVisibleOrGone(!showAvatar && adapterPosition == 0)
            usmsIconView.setVisibleOrGone(poolClub is Club &&poolClub.partner.isNotEmpty() && poolClub.partner.uppercase(Locale.ROOT) == "USMS")
            poolNameView.text = poolClub.name
            if (poolClub is PoolPlace) {
                // Gravity is set on every PoolPlace bind, because a recycled view would otherwise
                // keep the centred placeholder alignment.
                poolNameView.gravity = if (poolClub.name.equals("Add Facility Later", true))
                    Gravity.CENTER else Gravity.START
            }
            if (showAvatar && poolClub is Club) {
                avatarView.loadUrlWithPlaceholder(poolClub.imageUrl, R.drawable.no_club)
            }

            bindAddress(poolClub)
            overrideViewFonts(itemView)
            // The background comes from the current selectedPosition, so a full rebind keeps the
            // highlight in step with the selection.
            updateBackground(poolClub.id)
            itemView.setOnClickListener {
                // Toggle the selected club and refresh the previously and newly selected rows
                if (showAvatar) {
                    // Looks for the previous selection by id among Club items. If none is found,
                    // indexOfFirst gives -1 and no row is refreshed. For example, if id 7 sits at
                    // index 3, row 3 is repainted, and a second click on id 7 resets
                    // selectedPosition to -1.
                    val oldSelect = poolClubList.indexOfFirst { it is Club && it.id == selectedPosition}
                    if (oldSelect > - 1 && oldSelect < poolClubList.size) {
                        notifyItemChanged(oldSelect, poolClubList[oldSelect])
                    }
                    selectedPosition = if (selectedPosition == poolClub.id) -1 else poolClub.id
                    notifyItemChanged(adapterPosition, poolClub)
                }
                // Runs on every click, including when showAvatar is false and the selection is
                // left unchanged.
                onItemClick(poolClub)
            }
        }
    }
}
