/*
 * Searches pools and clubs by location inside a nested fragment. It uses its own layout, gives
 * both the suggestion and recent adapters the small address icon, and reads its search arguments
 * from its grandparent fragment.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.os.Bundle
import android.view.View
import app.util.setVisibleOrGone
import com.priladex.swimapp.R

class PoolClubSearchFragment : FilteredClubSearchFragment() {


    companion object {


    }

    override fun getLayoutResId(): Int = R.layout.fragment_discover_pool_club_search_location

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        suggestionPoolClubLocationAdapter.setMapIconRes(R.drawable.ic_address_small)
        recentPoolClubLocationAdapter.setMapIconRes(R.drawable.ic_address_small)
    }

    fun applyFilters(recentEnabled: Boolean, suggestionsEnabled: Boolean) {
        // Only stores the two flags; the short-keyword branch of filterByKeyword reads
        // recentEnabled later.
        this.recentEnabled = recentEnabled
        this.suggestionsEnabled = suggestionsEnabled
    }

    fun filterByKeyword(keyword: String) {
        // Searching starts only once more than two characters are typed
        if (keyword.length > 2) {
            searchByKeyword(keyword)
            suggestionsLayout.visibility = View.VISIBLE
            recentLayout.visibility = View.GONE
        } else {
            // A short keyword clears the suggestions and shows exactly one of the two layouts. For
            // example, "ab" with recentEnabled false empties the suggestions and shows the recent
            // list.
            suggestionPoolClubLocationAdapter.setLocations(mutableListOf())
            suggestionsLayout.setVisibleOrGone(recentEnabled)
            recentLayout.setVisibleOrGone(!recentEnabled)
        }
    }

    override val searchArguments: Bundle? get() {
        // The result is null when either the parent or the grandparent is missing.
        return parentFragment?.parentFragment?.arguments
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
