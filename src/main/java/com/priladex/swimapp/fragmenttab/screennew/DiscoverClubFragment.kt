/*
 * Switches the clubs tab between the sliding list panel and the searchLocationFragment container,
 * where initMapFragment attaches PoolClubSearchFragment. navigateToSearchClubLocation hides the
 * panel and shows the search; onAnchored switches back, and onLocationSelected does the same and
 * also refreshes the results. Search text reaches the tab through DiscoverFragment's SearchableTab
 * calls, and searchKeyword holds the text that submitSearch searches for.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentContainerView
import app.util.setVisibleOrGone
import butterknife.Bind
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.DebugLog
import com.priladex.swimapp.fragmenttab.base.SearchClubMapFragment

/**
 * The clubs tab of DiscoverFragment: the club map and list, with the club location search
 * (PoolClubSearchFragment) shown in place of the list while a location is being picked. State is
 * kept in the parent DiscoverFragment's arguments.
 */
class DiscoverClubFragment : SearchClubMapFragment(), DiscoverFragment.SearchableTab,
    BaseSearchPoolClubLocationFragment.OnLocationSelectedListener {

    override fun getLayoutResId(): Int = R.layout.fragment_discover_search_pool_club

    @Bind(R.id.searchLocationFragment)
    lateinit var searchLocationFragment: FragmentContainerView

    /**
     * One search fragment per tab instance, with this tab as its listener, so a picked location
     * comes back to onLocationSelected.
     */
    private val searchFragment = PoolClubSearchFragment().apply {
        setListener(this@DiscoverClubFragment)
    }
    private var searchKeyword = ""

    private val discoverParent: DiscoverFragment?
        get() = parentFragment as? DiscoverFragment

    /**
     * State lives in the parent's arguments, so with no parent the saved state is null.
     */
    override val savedState: Bundle?
        get() = parentFragment?.arguments

    override val prefsName: String
        get() = "PERF_DISCOVER_CLUB_LOCATION"

    override fun initMapFragment() {
        childFragmentManager.beginTransaction()
            .add(R.id.searchLocationFragment, searchFragment).commit()
    }

    /** Shows the location search with the club filters applied, in place of the list. */
    override fun navigateToSearchClubLocation(isClubSearchFilter: Boolean, isUSMSFilter: Boolean) {
        // Clearing the parent's search text starts the location search from an empty keyword;
        // setKeyword leaves searchKeyword as it was, because the text is empty.
        setKeyword("")
        searchFragment.applyFilters(isClubSearchFilter, isUSMSFilter)
        searchLocationFragment.setVisibleOrGone(true)
        slidingUpPanelLayout.setVisibleOrGone(false)
    }

    override fun onLocationSelected() {
        onAnchored()
        onRefresh()
    }

    override fun onAnchored() {
        searchLocationFragment.setVisibleOrGone(false)
        slidingUpPanelLayout.setVisibleOrGone(true)
    }

    override fun setKeyword(keyword: String) {
        discoverParent?.setSearchTextForTab(keyword, 2)
        // Only a non-empty keyword is remembered, so clearing the bar keeps the last search for
        // submitSearch; onSearchTextChanged, by contrast, records every value.
        if (keyword.isNotEmpty()) {
            searchKeyword = keyword
        }
    }

    override fun onSearchTextChanged(search: String) {
        searchKeyword = search
        searchFragment.filterByKeyword(search)
    }

    override fun submitSearch() {
        searchWithKeyword(searchKeyword)
    }

    override fun reloadSearch() {
        searchCurrentLocation()
    }

    override fun onFilterClick() {
        openSearchFilter()
    }

    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        setupMap()
    }

    override fun onMapsSdkInitialized(renderer: MapsInitializer.Renderer) {
        DebugLog.debug("DiscoverClubFragment map renderer: $renderer")
    }
}
