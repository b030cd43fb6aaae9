/*
 * Shows the pool tab of the discover screen, switching between a sliding results panel from the
 * base search fragment and a child filter-search fragment placed in searchLocationFragment.
 * navigateToSearchPoolLocationFragment shows the child container and hides the panel. onAnchored,
 * also reached through onLocationSelected, does the reverse. Text and filter changes go to the
 * child while its container is visible and to the base class otherwise. searchEnabled, set by tab
 * selection, decides whether typed text is handled at all.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.fragment.app.FragmentContainerView
import butterknife.Bind
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer.Renderer
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.ActivityHolder
import com.priladex.swimapp.fragmenttab.base.BaseSearchPoolFragment
import com.priladex.swimapp.fragmenttab.base.DebugLog
import com.priladex.swimapp.fragmenttab.utils.DeviceInfo
import app.callback.SizedLayout
import app.util.isVisible
import app.util.setVisibleOrGone

class DiscoverPoolFragment : BaseSearchPoolFragment(), SizedLayout, DiscoverFragment.SearchableTab,
    DiscoverFragment.TabSearchState, BaseSearchPoolClubLocationFragment.OnLocationSelectedListener {

    /**
     * Set only by onTabSelected and onTabDeselected; while false, onSearchTextChanged ignores
     * input and shouldRestore reports false.
     */
    private var searchEnabled = false
    /**
     * Created with the fragment and given this fragment as its listener, so the same instance is
     * added in initMapFragment and used for all later filtering.
     */
    private val searchFragment = PoolFilterSearchFragment2().apply {
        setListener(this@DiscoverPoolFragment)
    }
    override fun getLayoutResId(): Int = R.layout.fragment_discover_search_pool_club
    override fun getTrackingResId(): Int = R.string.ga_discover_pools

    @Bind(R.id.searchLocationFragment)
    lateinit var searchLocationFragment: FragmentContainerView
    /**
     * Keyword used by submitSearch and exposed as searchText; setKeyword never replaces it with
     * empty text.
     */
    private var searchKeyword = ""

    private val discoverParent: DiscoverFragment?
        get() = parentFragment as DiscoverFragment?

    override fun onLocationSelected() {
        // Switches back to the results panel before refreshing, so the refreshed results are the
        // visible view.
        onAnchored()
        onRefresh()
    }

    override fun initViews() {
        adjustHeight(DeviceInfo.getNotchHeight(ActivityHolder.fetchActivity().window))
    }

    override fun setKeyword(text: String) {
        // The old keyword is captured before the parent is updated, so empty text restores the
        // value held before the call even if the parent call changes searchKeyword; e.g. kept
        // "north" plus text "" leaves "north".
        val keptKeyword = searchKeyword
        discoverParent?.setSearchTextForTab(text, 1)
        searchKeyword = if (text.isNotEmpty()) text else keptKeyword
    }

    override fun updateToolbar() {
        discoverParent?.updateNavigation(hasResults())
    }

    override fun initMapFragment() {
        childFragmentManager.beginTransaction()
            .add(R.id.searchLocationFragment, searchFragment).commit()
        // One-shot listener: sizes are read after the first layout pass, when the root view has a
        // height, and the listener removes itself so later layouts do not recompute them.
        slidingUpPanelLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                slidingUpPanelLayout.rootView?.let {
                    // Panel height is the root height minus five view60Dimen units; e.g. root 2000
                    // px and view60Dimen 180 gives 1100, and a parallax offset of 550 minus
                    // anchorOffset.
                    panelHeight = it.height - view60Dimen * 5
                    slidingUpPanelLayout.setParallaxOffset(panelHeight / 2 - anchorOffset)
                    adjustHeight(anchorOffset)
                }
                slidingUpPanelLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
        super.initMapFragment()
    }

    override fun shouldRestore(): Boolean {
        return searchEnabled
    }

    override fun navigateToSearchPoolLocationFragment(length: String, inOutDoor: String, priPubFilter: String) {
        // Clears the parent's text for this tab while searchKeyword keeps its value, because
        // setKeyword ignores empty text.
        setKeyword("")

        searchFragment.applyPoolFilters(length, inOutDoor, priPubFilter)

        searchLocationFragment.setVisibleOrGone(true)
        slidingUpPanelLayout.setVisibleOrGone(false)
    }

    override fun refreshPoolMarkers() {
        poolAdapter?.notifyDataSetChanged()
    }

    override fun onViewClick(view: View) {
        when (view.id) {

        }
        super.onViewClick(view)
    }

    override fun onAnchored() {
        searchLocationFragment.setVisibleOrGone(false)
        slidingUpPanelLayout.setVisibleOrGone(true)
    }

    override fun onSearchFiltersChanged(length: String, inOutDoor: String, priPubFilter: String) {
        // Delegate to the location expandable fragment
        if (searchLocationFragment.visibility == View.VISIBLE) {
            searchFragment.applyPoolFilters(length, inOutDoor, priPubFilter)
            // Keep the current text keyword applied
            val keyword = discoverParent?.searchText ?: ""
            searchFragment.filterByKeyword(keyword)
        } else {
            super.onSearchFiltersChanged(length, inOutDoor, priPubFilter)
        }
    }

    override fun onSearchTextChanged(keyWord: String) {
        if (!searchEnabled) return

        val bundle = savedState
        // The keyword is stored only when the parent's arguments carry the update flag or the
        // results panel is showing; the child fragment receives the text in either case.
        if (bundle?.getBoolean("update-search-pool-club-location", false) == true || slidingUpPanelLayout.isVisible()) {
            searchKeyword = keyWord
        }

        searchFragment.filterByKeyword(keyWord)
    }

    override fun submitSearch() {
        searchWithKeyword(searchKeyword, true)
    }

    override val container: LinearLayout
        get() = lnSearchPools

    override fun onTabDeselected() {
        searchEnabled = false
    }

    override fun onTabSelected() {
        searchEnabled = true
    }

    override val searchText: String
        get() = searchKeyword

    override val parentHeight: Int
        get() = panelHeight

    override fun reloadSearch() {
        searchCurrentLocation()
    }

    override fun onFilterClick() {
        restoreFilterState()
    }

    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        setupMap()
    }

    override fun onMapsSdkInitialized(renderer: Renderer) {
        when (renderer) {
            // Only logs which renderer the Maps SDK chose; any other value is ignored.
            Renderer.LATEST -> DebugLog.debug("MapsDemo: The latest version of the renderer is used.")
            Renderer.LEGACY -> DebugLog.debug("MapsDemo: The legacy version of the renderer is used.")
            else -> {
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    fun hasResults(): Boolean {
        // A null adapter counts as zero items, so with no adapter this is false.
        return (poolAdapter?.itemCount ?: 0) > 0
    }

    override val savedState: Bundle?
        get() = parentFragment?.arguments

    override val prefsName: String
        get() = "PERF_DISCOVER_POOL_LOCATION"
}
