/*
 * Shows a RecyclerView list of clubs or pool places, optionally split under section header
 * strings, and tracks one selected club by id. addRows flattens incoming items into rows, a mixed
 * list of header Strings and items that drives the item count, view types and binding, while
 * poolClubList is kept in step as the plain item list. In grouped mode, clicks toggle
 * selectedClubId and repaint the old and new rows through payload rebinds that only change the
 * background, then pass the item to onItemClick.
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

/**
 * When grouped is true every item is cast to Club, so callers must pass only clubs in that mode.
 */
class PoolClubAdapter2<T : ClusterItem>(
    val poolClubList: MutableList<T>,
    private val grouped: Boolean,
    private val onItemClick: (ClusterItem) -> Unit,
    private val overrideViewFonts: (View) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Header Strings and items in display order; adapter positions index into this list, not into
     * poolClubList.
     */
    private var rows: MutableList<Any> = mutableListOf()

    /**
     * Id of the highlighted club, or -1 when nothing is selected.
     */
    var selectedClubId = -1

    init {
        addRows(poolClubList)
    }


    /**
     * In grouped mode a header goes before the first item, and "Clubs to Join" is added once when
     * a non-zero roleId is followed by a zero one; roleIds [2, 0, 0] give [belong header, club,
     * join header, club, club]. Because it reads rows.last(), a later call continues the existing
     * grouping rather than starting over.
     */
    private fun addRows(poolClubs: List<T>) {
        if (grouped) {
            for (poolClub in poolClubs) {
                if (rows.isEmpty()) {
                    if ((poolClub as Club).roleId != 0) {
                        rows.add("Clubs You Already Belong To")
                    } else {
                        rows.add("Clubs to Join")
                    }
                } else if ((rows.last() as Club).roleId != 0) {
                    if ((poolClub as Club).roleId == 0) {
                        rows.add("Clubs to Join")
                    }
                }
                rows.add(poolClub)
            }
        } else {
            rows.addAll(poolClubs)
        }
    }

    override fun getItemCount() = rows.size


    /**
     * 0 marks a header row and 1 an item row; onCreateViewHolder relies on the same codes.
     */
    override fun getItemViewType(position: Int) = if (rows[position] is String) 0 else 1

    fun addItems(items: List<T>) {
        val oldSize = rows.size
        addRows(items)
        this.poolClubList.addAll(items)
        // The inserted count can be one more than items.size when a join header was added.
        notifyItemRangeInserted(oldSize, rows.size - oldSize)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PoolClubAdapter2<T>.HeaderViewHolder)
            holder.bindHeader(rows[position] as String)
        else
            (holder as PoolClubAdapter2<T>.PoolClubViewHolder).bind(rows[position] as BaseLocation)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_club_header, parent, false)
            HeaderViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_search_pool, parent, false)
            PoolClubViewHolder(view)
        }
    }

    /**
     * Rows are rebuilt from empty, so grouping starts fresh, and the selection is set before the
     * full refresh so the new binds use it.
     */
    fun replaceItems(items: List<T>, selectedClubId: Int) {
        this.selectedClubId = selectedClubId
        rows = mutableListOf()
        addRows(items)
        this.poolClubList.clear()
        this.poolClubList.addAll(items)
        notifyDataSetChanged()
    }


    /**
     * A non-empty payload only repaints the background for the current selectedClubId; handleClick
     * sends payloads only for item rows, so the cast to BaseLocation holds for them.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            val baseLocation = rows[position] as BaseLocation
            (holder as PoolClubAdapter2<T>.PoolClubViewHolder).bindBackground(baseLocation.id)
        }
    }

    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val textView by lazy {
            itemView.findViewById<TextView>(R.id.tvHeader)
        }

        fun bindHeader(headerText: String) {
            textView.text = headerText
        }


    }

    inner class PoolClubViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val topShadowView by lazy {
            itemView.findViewById<View>(R.id.view_top_shadow)
        }

        private val nameView by lazy {
            itemView.findViewById<TextView>(R.id.txtPoolName)
        }

        private val addressView by lazy {
            itemView.findViewById<TextView>(R.id.txtPoolAddress)
        }

        private val imgUsmsIcon by lazy {
            itemView.findViewById<ImageView>(R.id.ic_usms)
        }

        private val imgClubAvatar by lazy {
            itemView.findViewById<ImageView>(R.id.img_club_avatar)
        }

        fun bindBackground(id: Int) {
            val resId =
                if (id == selectedClubId) R.color.cloudy_blue_alpha_98 else R.color.white
            itemView.setBackgroundColor(itemView.context.getColorCompat(resId))
        }

        /**
         * Clubs prefer locationFull and fall back to joining the address parts; other types always
         * join the parts. PoolPlace rows show the result even when it is empty, while other rows
         * hide the view and add vertical padding in that case.
         */
        private fun updateAddress(poolClub: BaseLocation) {
            // This placeholder row leaves whatever address text the view already had.
            if (poolClub.name == "Add Facility Later" && poolClub is PoolPlace)
                return
            val address = (poolClub as? Club)?.let { club ->
                if (!club.locationFull.isNullOrEmpty())
                    club.locationFull
                else
                    SwimUtils.joinAddress(
                        club.address,
                        club.city,
                        club.state,
                        club.country
                    )
            } ?: SwimUtils.joinAddress(
                poolClub.address,
                poolClub.city,
                poolClub.state,
                poolClub.country
            )

            if (poolClub is PoolPlace) {
                addressView.text = address
            } else {
                if (address.isEmpty()) {
                    addressView.visibility = View.GONE
                    val paddBottom = MainActivity.getInstance().resources.getDimension(R.dimen.padd8).toInt()
                    addressView.setPadding(0, paddBottom, 0, paddBottom)
                } else {
                    addressView.visibility = View.VISIBLE
                    addressView.text = address
                    addressView.setPadding(0, 0, 0, 0)
                }
            }
        }

        /**
         * The old row is only scheduled for repaint here; its payload bind runs later and reads
         * the updated selectedClubId, so it turns white. Clicking the selected club again clears
         * the selection to -1.
         */
        private fun handleClick(poolClub: BaseLocation, v: View) {
            //reset current selected
            if (grouped) {
                val index = rows.indexOfFirst { it is Club && it.id == selectedClubId }
                if (index > -1 && index < rows.size)
                    notifyItemChanged(index, rows[index])

                if (selectedClubId == poolClub.id) {
                    selectedClubId = -1
                } else {
                    selectedClubId = poolClub.id
                }
                notifyItemChanged(adapterPosition, poolClub)
            }
            // The callback runs on every click, grouped or not.
            onItemClick(poolClub)
        }

        fun bind(poolClub: BaseLocation) {
            imgClubAvatar.setVisibleOrGone(grouped)
            // The top shadow shows only on the first row of an ungrouped list.
            topShadowView.setVisibleOrGone(!grouped && adapterPosition == 0)
            // Partner is upper-cased with Locale.ROOT, so any letter case of usms matches.
            val isUSMS = poolClub is Club && poolClub.partner.isNotEmpty() && poolClub.partner.uppercase(Locale.ROOT) == "USMS"
            imgUsmsIcon.setVisibleOrGone(isUSMS)
            nameView.text = poolClub.name

            // Gravity is only set for pool places; club rows leave it as it was.
            if (poolClub is PoolPlace)
                nameView.gravity =
                    if (poolClub.name.equals("Add Facility Later", true)) Gravity.CENTER else Gravity.START

            if (grouped && poolClub is Club)
                imgClubAvatar.loadUrlWithPlaceholder(poolClub.imageUrl, R.drawable.no_club)

            updateAddress(poolClub)

            overrideViewFonts(itemView)

            bindBackground(poolClub.id)
            // The listener is replaced on each bind so it captures the current item.
            itemView.setOnClickListener { handleClick(poolClub, it) }
        }
    }

    companion object
}
