/*
 * Narrows a pool and club list by a typed query on top of the shared PoolClubAdapter rows.
 * performFiltering builds the matching list from a one-time snapshot of the items. publishResults
 * writes that result back into pools, which is the same list object passed to the superclass as
 * data, and then redraws. Clearing the query restores the full snapshot.
 */
package com.priladex.swimapp.fragmenttab.adapter

import android.view.View
import android.widget.Filter
import android.widget.Filterable
import app.cluster.ClusterItem
import app.data.model.BaseLocation
import java.util.Locale

class SearchPoolClubAdapter<T : ClusterItem>(data: ArrayList<T>, onItemClick: (ClusterItem) -> Unit, overrideViewFonts: (View) -> Unit) :
    PoolClubAdapter<T>(data, false, onItemClick, overrideViewFonts), Filterable {

    val pools: ArrayList<T> = data

    /**
     * Copy taken on the first filter call. It must be a separate list because publishResults
     * clears pools, which would otherwise wipe the source for later searches.
     */
    private var unfilteredPools: List<T>? = null

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charS: CharSequence): FilterResults {
                val results = FilterResults()
                val FilteredPools = ArrayList<T>()

                if (unfilteredPools == null) {
                    unfilteredPools = java.util.ArrayList(pools)
                }

                unfilteredPools?.let {
                    if (charS.isEmpty()) {
                        results.count = it.size
                        results.values = it
                    } else {
                        val locale = Locale.getDefault()
                        val filterPattern = charS.toString().lowercase(locale)

                        // Names match case-insensitively by substring in the default locale, so
                        // the query "lap" keeps "City Lap Pool". Every item must be a BaseLocation
                        // or the cast throws.
                        for (index in 0 until it.size) {
                            val pool = it[index]
                            val name = (pool as BaseLocation).name
                            // The "Add Facility Later" entry is only kept when other pools matched before it
                            if (name.equals("Add Facility Later", ignoreCase = true)) {
                                if (FilteredPools.size > 0) {
                                    FilteredPools.add(pool)
                                }
                            } else if (name.lowercase(locale).contains(filterPattern)) {
                                FilteredPools.add(pool)
                            }
                        }
                        results.count = FilteredPools.size
                        results.values = FilteredPools
                    }
                }
                return results
            }

            /**
             * Android calls this on the UI thread with the worker result. The list is replaced in
             * place so the superclass sees the new rows.
             */
            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                if (filterResults.values != null) {
                    pools.clear()
                    pools.addAll(filterResults.values as Collection<T>)
                    notifyDataSetChanged()
                }
            }
        }
    }

    companion object
}
