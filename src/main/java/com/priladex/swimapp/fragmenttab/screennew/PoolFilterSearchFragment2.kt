/*
 * Searches pools and clubs by location inside a nested fragment, keeping filter values for the
 * base search. It uses its own layout, gives both adapters the small address icon, and reads its
 * search arguments from its grandparent fragment.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.os.Bundle
import android.view.View
import app.util.setVisibleOrGone
import com.priladex.swimapp.R

class PoolFilterSearchFragment2 : PoolFilterSearchFragment() {


    companion object {


    }

    override fun getLayoutResId(): Int = R.layout.fragment_discover_pool_club_search_location

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        suggestionPoolClubLocationAdapter.setMapIconRes(R.drawable.ic_address_small)
        recentPoolClubLocationAdapter.setMapIconRes(R.drawable.ic_address_small)
    }

    fun applyPoolFilters(poolLength: String, inOutDoor: String, priPubFilter: String) {
        // Stores the pool length in recentQuery, the indoor or outdoor choice in suggestionQuery,
        // and the private or public filter in lastSearchKey. No search is started here.
        recentQuery = poolLength
        suggestionQuery = inOutDoor
        lastSearchKey = priPubFilter
    }

    fun filterByKeyword(keyword: String) {
        // Searching starts only once more than two characters are typed
        if (keyword.length > 2) {
            searchByKeyword(keyword)
            suggestionsLayout.visibility = View.VISIBLE
            recentLayout.visibility = View.GONE
        } else {
            // Below three characters the suggestions are emptied, and recentEnabled alone decides
            // which of the two layouts stays visible.
            suggestionPoolClubLocationAdapter.setLocations(mutableListOf())
            suggestionsLayout.setVisibleOrGone(recentEnabled)
            recentLayout.setVisibleOrGone(!recentEnabled)
        }
    }

    override val searchArguments: Bundle? get() {
        // The result is null if either ancestor fragment is absent.
        return parentFragment?.parentFragment?.arguments
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
