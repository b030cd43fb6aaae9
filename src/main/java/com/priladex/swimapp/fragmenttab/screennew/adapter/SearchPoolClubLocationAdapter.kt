/*
 * Shows pool, club or location entries in a RecyclerView, each held as a string map, and passes
 * the tapped map to onItemClick. Callers fill the list with setLocations, or add one entry at a
 * time with addLocation, which also drops the oldest entry once the list passes 20. Each list
 * change notifies the adapter. At bind time the holder splits a partner suffix out of the stored
 * name and writes the cleaned name and partner back into the same map. It then picks the icon from
 * the pool id and the address text from a JSON location string.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.DebugLog
import com.priladex.swimapp.fragmenttab.base.MainActivity
import com.priladex.swimapp.fragmenttab.utils.SwimUtils
import app.util.setVisibleOrGone
import org.json.JSONObject

class SearchPoolClubLocationAdapter(
    val locationList: MutableList<HashMap<String, String>> = ArrayList(),
    private val onItemClick: (HashMap<String, String>) -> Unit
) :
    RecyclerView.Adapter<SearchPoolClubLocationAdapter.PoolClubLocationHolder>() {

    /**
     * Icon for entries whose id is missing or 0. setMapIconRes swaps it and rebinds every row.
     */
    private var mapIconRes = R.drawable.ico_map


    override fun getItemCount(): Int {
        return locationList.size
    }

    // Moves an already listed name to the end and keeps at most 20 entries
    fun addLocation(location: HashMap<String, String>){
        val name = location.get("name")
        // Only the first case-insensitive name match is removed. An entry with no name is never
        // treated as a duplicate.
        for (i in 0 until locationList.size) {
            if (name != null && name.equals(locationList[i].get("name"), ignoreCase = true)) {
                locationList.removeAt(i)
                notifyItemRemoved(i)
                break
            }
        }
        locationList.add(location)
        notifyItemInserted(locationList.size -1)
        // Only one entry is dropped per call. For example, with 20 entries and a new name the size
        // becomes 21 and index 0, the oldest entry, is removed.
        if (locationList.size > 20) {
            locationList.removeAt(0)
            notifyItemRemoved(0)
        }
    }

    fun setLocations(locations: List<HashMap<String, String>>){
        locationList.clear()
        locationList.addAll(locations)
        notifyDataSetChanged()
    }

    fun setMapIconRes(mapIconRes: Int){
        this.mapIconRes = mapIconRes
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holderPoolClub: PoolClubLocationHolder, position: Int) {
        holderPoolClub.bind(locationList[position])

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PoolClubLocationHolder {
        return PoolClubLocationHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_search_pool_club_location, parent, false))
    }

    /**
     * Each position is its own view type, so RecyclerView reuses a holder only for the same
     * position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class PoolClubLocationHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val nameView: TextView by lazy { itemView.findViewById(R.id.tvName) }
        private val addressView: TextView by lazy { itemView.findViewById(R.id.tvAddress) }
        private val iconView: ImageView by lazy { itemView.findViewById(R.id.imgItemIcon) }
        private val imgUSMS: ImageView by lazy { itemView.findViewById(R.id.imgUSMS) }

        init {
            ButterKnife.bind(this, itemView)
        }

        fun bind(location: HashMap<String, String>){
            try {
                // A missing id counts as 0, which means an entry without a pool. A non-numeric id
                // throws, and the catch below skips the rest of the bind.
                val poolId: Int = if (location.containsKey("id")) location.get("id")?.toInt() ?: 0 else 0
                var name: String? = location.get("name")
                // A row bound before keeps its partner under "partner", since its name has lost the
                // marker.
                var partnerName: String = location.get("partner") ?: ""
                // A partner name may follow the "_PARTNER_" marker in the name
                if (!TextUtils.isEmpty(name)) {
                    if (name!!.contains("_PARTNER_")) {
                        // For example, "Lake Club_PARTNER_USMS" splits into "Lake Club" and
                        // "USMS". An empty part after the marker keeps the earlier partner value.
                        val arrName: List<String> = name.split("_PARTNER_")
                        if (!TextUtils.isEmpty(arrName.get(1))) {
                            partnerName = arrName.get(1)
                        }
                        name = arrName.get(0)
                    }
                }
                (location as MutableMap<String, String?>).put("name", name)
                location.put("partner", partnerName)
                iconView.setImageResource(if (poolId == 0) mapIconRes else R.drawable.ico_swim)
                imgUSMS.setVisibleOrGone("USMS".equals(partnerName, ignoreCase = true))
                nameView.text = name
                // The address is set only for pool entries that have a location. Otherwise the
                // text view keeps whatever it already showed.
                if (poolId != 0 && location.containsKey("location")) {
                    var locationFull: String = ""
                    val jLocation = JSONObject(location.get("location"))
                    // A literal "null" string counts as absent and falls back to joining address,
                    // city, state and country. getString throws if any of those keys is missing.
                    if (jLocation!!.has("locationFull") && jLocation!!.getString("locationFull") != "null") {
                        locationFull = jLocation!!.getString("locationFull")
                    } else {
                        locationFull = SwimUtils.joinAddress(
                            jLocation!!.getString("address"),
                            jLocation!!.getString("city"),
                            jLocation!!.getString("state"),
                            jLocation!!.getString("country")
                        )
                    }
                    addressView.text = locationFull
                }

                // With no address, the name gets vertical padding from padd8. Otherwise its
                // padding is cleared.
                if (addressView.text.toString().isEmpty()) {
                    addressView.visibility = View.GONE
                    val padding: Int = MainActivity.getInstance().resources.getDimension(R.dimen.padd8).toInt()
                    nameView.setPadding(0, padding, 0, padding)
                } else {
                    addressView.visibility = View.VISIBLE
                    nameView.setPadding(0, 0, 0, 0)
                }

                itemView.setOnClickListener {
                    onItemClick(location)
                }

            } catch (e: Exception) {
                // Any parse or lookup failure is only logged, which can leave the row partly
                // bound.
                DebugLog.error("SearchPoolClubLocationAdapter - PoolClubLocationHolder bind error: ${e.message}")
            }
        }
    }
}
