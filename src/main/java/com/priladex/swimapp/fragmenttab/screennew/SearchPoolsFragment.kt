/*
 * Runs the pool search screen: a map with a sliding panel whose list shows either pools found by
 * the map search or the places the user recently swam at, chosen by toggleIndex (0 for recent, 1
 * for pools). initMapFragment sizes the panel, picks the starting tab and filter presets from the
 * fragment arguments, then calls applyToggle, which swaps the list adapter and the panel height.
 * The recent list is fetched once through loadRecentPools and parsePools and is then served from
 * recentPools. The swimmer and club buttons save the map state and push sibling screens, passing
 * them the same arguments bundle.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.Bind

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.adapter.SearchPoolClubAdapter
import com.priladex.swimapp.fragmenttab.base.BaseSearchPoolFragment
import com.priladex.swimapp.fragmenttab.base.DebugLog
import com.priladex.swimapp.fragmenttab.utils.DeviceInfo
import com.priladex.swimapp.fragmenttab.utils.SwimUtils

import app.callback.PoolFragmentView
import app.data.model.PoolPlace
import app.util.setVisibleOrGone

import java.util.Locale

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Fills the base class's abstract properties with this screen's values; savedState and arguments2
 * both resolve to the fragment arguments, so every key read below comes from one bundle.
 */
class SearchPoolsFragment : BaseSearchPoolFragment(),PoolFragmentView {
    override val baseHeight: Int
        get() = panelHeight

    override val padding: Int
        get() = view3Dimen

    override val arguments2: Bundle?
        get() = savedState

    override val titleView: TextView
        get() = tvSwimmer

    override val titleColor: Int
        get() = onBoardingDescriptionColor

    /**
     * Opens the place search only while the activity is active and the Play services check passes.
     */
    override fun onSearchClick() {
        val holder = holder
        if (holder.fetchActivity().isActive && SwimUtils.checkPlayServices(holder.fetchActivity(), holder.fetchActivity().lifecycle)) {
            navigateToSearchPoolLocationFragment()
        }
    }
    override fun navigateToSearchPoolLocationFragment(length: String, inOutDoor: String, priPubFilter: String) {
        val fragment = SearchPoolLocationFragment.newInstance(length, inOutDoor, priPubFilter)
        // The place search opens over this screen, which stays (with the screen it answers to)
        // and takes its refresh.
        fragment.childFragment = this
        holder.fetchActivity().openFragment(fragment, null)
    }

    /**
     * Only the pools list tracks the map markers, so the adapter is not refreshed while the recent
     * list is showing.
     */
    override fun refreshPoolMarkers() {
        if (toggleIndex == 1) {
            poolAdapter?.notifyDataSetChanged()
        }
    }

    override val content: LinearLayout
        get() = lnSearchPools

    override fun onCloseClick() = holder.fetchActivity().onBackPressed()

    override fun onViewClick(view: View) {
        when (view.id) {
            R.id.tv_recent -> {
                val bundle = savedState
                // Recent pools exist only for screens opened with a selected pool, the same rule
                // that makes this tab visible.
                if (bundle != null && bundle.containsKey("KEY_POOL_SELECTED")) {
                    // Stores the pools tab's panel state before switching, because the recent tab
                    // forces the panel expanded; applyToggle(1) later reads this key back and
                    // restores the pools tab's position.
                    bundle.putInt(KEY_CURRENT_TOGGLE, panelToggle)
                    toggleIndex = 0
                    applyToggle(0)
                }
            }
            R.id.tv_filter -> {
                val holder = holder
                if (!holder.fetchActivity().isActive || !SwimUtils.checkPlayServices(holder.fetchActivity(), holder.fetchActivity().lifecycle)) {
                    return
                }
                restoreFilterState()
            }
            R.id.tv_swimmers -> {
                // The search state is not saved on the way out; only the map state is, and the
                // next screen gets the same argument bundle.
                skipSearchSave = true
                saveMapState()
                val fragment = SearchSwimmerFragment()
                fragment.arguments = arguments2
                holder.fetchActivity().pushFragment(fragment)
            }
            R.id.tv_pools -> {
                val bundle = savedState
                if (bundle != null && bundle.containsKey("KEY_POOL_SELECTED")) {
                    // The camera-fit flag is raised only when coming from the recent tab, and it
                    // is cleared again once the toggle is applied.
                    if (toggleIndex == 0) {
                        setSkipCameraFit(true)
                    }
                    toggleIndex = 1
                    applyToggle(1)
                    setSkipCameraFit(false)
                }
            }
            R.id.tv_clubs -> {
                skipSearchSave = true
                saveMapState()
                val savedState = savedState
                val fragment = SearchClubsFragment()
                fragment.arguments = savedState
                holder.fetchActivity().pushFragment(fragment)
            }
            else -> super.onViewClick(view)
        }
    }

    override fun setKeyword(text: String) {
        edtSearchText.setText(text)
    }

    @Bind(R.id.tv_recent)
    lateinit var tvRecent: TextView

    @Bind(R.id.tv_swimmers)
    lateinit var tvSwimmer: TextView

    @Bind(R.id.tv_pools)
    lateinit var tvPool: TextView

    @Bind(R.id.tv_clubs)
    lateinit var tvClub: TextView

    @Bind(R.id.tv_filter)
    lateinit var tvFilter: TextView

    @Bind(R.id.edt_search_text)
    lateinit var edtSearchText: EditText


    /**
     * showingFallback is set when the screen opens on the recent tab without a filter, allowing
     * one automatic switch to pools if the recent list comes back empty.
     */
    private var showingFallback = false
    private var recentPools = ArrayList<PoolPlace>()
    /**
     * hasCachedResults becomes true only after a non-empty server response, so an empty or failed
     * fetch is repeated on the next visit to the recent tab.
     */
    private var hasCachedResults = false
    private var layoutId = R.layout.search_pool_club_fragment
    /**
     * toggleIndex is 0 for the recent list and 1 for the pools list.
     */
    private var toggleIndex = 1
    override fun initViews() {
        lvSearchPools.isNestedScrollingEnabled = false
    }

    override fun onAnchored() {
        adjustContentHeight(DeviceInfo.getNotchHeight(holder.fetchActivity().window))
    }

    override fun onMapReady(googleMap: GoogleMap) {
        // The map must be stored before setupMap; applyToggle skips the location-button margin
        // while map is still null.
        map = googleMap
        setupMap()
    }

    override fun getLayoutResId(): Int = layoutId

    override fun initMapFragment() {
        bindTitle()
        val root = slidingUpPanelLayout.getRootView()
        root?.let {
            // Panel height is the root height minus three view60 units, with one more unit taken
            // off when no pool is selected. For example, a root of 1920 and a unit of 180 give
            // 1380, or 1200 without a selected pool. The parallax offset is then 600 minus
            // anchorOffset.
            panelHeight = root.getHeight() - view60Dimen * 3
            val bundle = savedState
            if (bundle != null && !bundle.containsKey("KEY_POOL_SELECTED")) panelHeight -= view60Dimen
            slidingUpPanelLayout.setParallaxOffset(panelHeight / 2 - anchorOffset)
        }
        edtSearchText.setHint(R.string.search_for_nearby_pools)
        tvPool.setTextColor(onBoardingActionColor)
        clubsTabView.setTextColor(onBoardingDescriptionColor)
        poolsTabView.setText(R.string.title_pools)
        toggleIndex = 1
        val args = savedState
        // The screen starts on the recent tab only when a pool is selected and no search filter
        // was passed in.
        if (args != null && !args.containsKey("KEY_POOL_SEARCH_FILTER") && args.containsKey("KEY_POOL_SELECTED")) {
            showingFallback = true
            poolsTabView.setText(R.string.map)
            toggleIndex = 0
            setFilterOptions(ArrayList(listOf(true, true, true, true, true, true, true, true)))
            // Preselect the course filters from the selected pool's course
            if (args.containsKey("KEY_POOL_SELECTED_COURSE")) {
                // Spaces are removed and the text is lowercased, so a course of "50 M" becomes
                // "50m". The checks run in order, so text containing both "50m" and "25m" takes
                // the first branch. Each branch sets exactly one of positions 0, 1, 2 or 7, and
                // positions 3 to 6 stay true in every case.
                val filterText = args.getString("KEY_POOL_SELECTED_COURSE", "").replace(" ", "").lowercase(Locale.getDefault())
                if (filterText.length > 0) {
                    setFilterOptions(
                            if (filterText.contains("50m")) {
                                ArrayList(
                                        listOf(true, false, false, true, true, true, true, false))
                            } else if (filterText.contains("25m")) {
                                ArrayList(
                                        listOf(false, true, false, true, true, true, true, false))
                            } else if (filterText.contains("25y")) {
                                ArrayList(
                                        listOf(false, false, true, true, true, true, true, false))
                            } else {
                                ArrayList(
                                        listOf(false, false, false, true, true, true, true, true))
                            })
                }
            }
        }
        // The clubs tab shows only without a selected pool and the recent tab only with one. The
        // recent tab is hidden again when the tracking id equals that one string resource id.
        clubsTabView.setVisibleOrGone(savedState != null && !savedState!!.containsKey("KEY_POOL_SELECTED"))
        tvRecent.setVisibleOrGone(savedState != null && savedState!!.containsKey("KEY_POOL_SELECTED"))
        if (savedState != null && savedState!!.getInt("KEY_TRACKING_ID", 0) == R.string.ga_screen_onboarding_profile_change_pool) tvRecent.setVisibleOrGone(false)
        // The toggle is applied before the base initialisation runs, so the adapter and panel
        // height are already set when it starts.
        applyToggle(toggleIndex)
        super.initMapFragment()
    }
    /**
     * Does nothing when there are no arguments. For both tabs it first reloads panelToggle from
     * the bundle, defaulting to the anchored state.
     */
    private fun applyToggle(idx: Int) {
        val bundle = savedState
        if (bundle != null) {
            panelToggle = bundle.getInt(KEY_CURRENT_TOGGLE, SLIDING_PANEL_TOGGLE_ANCHOR)
            tvNoRecent.visibility = View.GONE
            if (idx == 0) {
                poolsTabView.setTextColor(onBoardingDescriptionColor)
                tvRecent.setTextColor(onBoardingActionColor)
                tvFilter.setVisibleOrGone(false)
                // After the first successful fetch, the recent tab rebinds the cached list instead
                // of calling the server again.
                if (hasCachedResults) {
                    bindRecentAdapter()
                    poolAdapter?.notifyDataSetChanged()
                    if (recentPools.size == 0) tvNoRecent.visibility = View.VISIBLE
                }
                else {
                    loadRecentPools()
                }
                // The recent tab uses the computed panel height plus half the bottom navigation.
                // The pools tab below collapses to the navigation height alone.
                slidingUpPanelLayout.setPanelHeight(panelHeight + bottomNavigationHeight / 2)
            } else {
                if (bundle.containsKey("KEY_POOL_SELECTED") && map != null) {
                    // The location button is lifted only when the panel is expanded. For example,
                    // a panelHeight of 1200 and an anchorOffset of 100 give a margin of 500 when
                    // expanded and 0 otherwise.
                    val factor = if (panelToggle == SLIDING_PANEL_TOGGLE_EXPANDED) 1.0f else 0.0f
                    setMyLocationButtonMargin(((panelHeight / 2 - anchorOffset) * factor).toInt())
                }
                bindPoolsAdapter()
                poolsTabView.setTextColor(onBoardingActionColor)
                tvRecent.setTextColor(onBoardingDescriptionColor)
                tvFilter.setVisibleOrGone(true)
                poolAdapter?.notifyDataSetChanged()
                slidingUpPanelLayout.setPanelHeight(bottomNavigationHeight)
            }
            // The recent tab always opens fully expanded, whatever state was restored from the
            // bundle.
            if (idx == 0) panelToggle = SLIDING_PANEL_TOGGLE_EXPANDED
            setPanelStateFor(panelToggle)
        }
    }
    private fun loadRecentPools() {
        val holder = holder
        var activity = holder.fetchActivity()
        // Without a network connection or an application object, nothing is requested, and the tab
        // keeps whatever list it showed.
        if (!activity.isNetworkAvailable()) { return }
        var swimApp = activity.swimApplication ?: return
        var user = activity.userProfile
        // Only the place type, a limit of 50 and the user id are sent; every other search
        // parameter is null.
        swimApp.swimApi.searchFacilityPools(
                null, null, null, null, null, null, null, null,
                null, null, null, null, "recentplaceswumat", 50, null, null,
                null, null, user?.userId).enqueue(object : Callback<String?> {
            override fun onFailure(call: Call<String?>, th: Throwable) {
                DebugLog.error("searchPoolCallback onFailure: " + th.message)
            }
            override fun onResponse(call: Call<String?>, response: Response<String?>) {
                DebugLog.info("searchPoolCallback body: " + response.body())
                // An empty or null body leaves hasCachedResults false and the list untouched.
                if (response.body() == null || response.body()!!.isEmpty()) {
                    return
                }
                hasCachedResults = true
                recentPools = parsePools(response.body())
                // The result is shown only if the user is still on the recent tab when it arrives.
                // Otherwise it is just cached for the next switch.
                if (toggleIndex == 0) {
                    bindRecentAdapter()
                    poolAdapter?.notifyDataSetChanged()
                    if (recentPools.size == 0) {
                        tvNoRecent.visibility = View.VISIBLE
                        // An empty recent list moves a fallback-opened screen to the pools tab
                        // once; clearing the flag first stops it from happening again.
                        if (showingFallback) {
                            showingFallback = false
                            toggleIndex = 1
                            applyToggle(toggleIndex)
                        }
                    }
                }
            }
        })
    }

    private fun bindPoolsAdapter() {
        // Both bind methods build a new adapter over a different list rather than swapping data in
        // place, so poolAdapter always points at the list that is visible.
        poolAdapter = SearchPoolClubAdapter(poolClubs, itemBinder, fontOverride) //load pool list
        lvSearchPools.setAdapter(poolAdapter)
        if (Build.VERSION.SDK_INT >= 21) {
            lvSearchPools.setNestedScrollingEnabled(false)
        }
    }

    private fun bindRecentAdapter() {
        poolAdapter = SearchPoolClubAdapter(recentPools, itemBinder, fontOverride)
        lvSearchPools.setAdapter(poolAdapter)
        if (Build.VERSION.SDK_INT >= 21) {
            lvSearchPools.setNestedScrollingEnabled(false)
        }
    }

    private fun parsePools(result: String?): ArrayList<PoolPlace> {
        val parsed = ArrayList<PoolPlace>()
        // A null body shows a server-error toast and returns an empty list.
        if (result == null) {
            val holder = holder
            holder.fetchActivity().showToast(holder.fetchActivity().resources.getString(R.string.text_server_error))
        } else {
            try {
                val jsonObject = JSONObject(result)
                var latlngs = JSONArray()
                var isPool = false
                // The response holds either plain coordinates or full pool entries
                try {
                    // If "data" has no "latlngs" array, the "pools" array is read instead with
                    // full entries. If that also fails, the outer catch handles it.
                    var data=jsonObject.getJSONObject("data");
                    latlngs = data.getJSONArray("latlngs")
                } catch (e: Exception) {
                    var data=jsonObject.getJSONObject("data");
                    latlngs =  data.getJSONArray("pools")
                    isPool = true
                }
                for (i in 0 until latlngs.length()) {
                    val parsedPool = PoolPlace()
                    // Coordinate-only entries fill just id, lat and lng. Full entries also need
                    // every location, distance and like field, or the parse stops.
                    if (!isPool) {
                        parsedPool.id = latlngs.getJSONObject(i).getInt("id")
                        parsedPool.lat = latlngs.getJSONObject(i).getDouble("lat")
                        parsedPool.lng = latlngs.getJSONObject(i).getDouble("lng")
                    } else {
                        parsedPool.id               = latlngs.getJSONObject(i).getInt("id")
                        parsedPool.name             = latlngs.getJSONObject(i).getString("name")
                        parsedPool.setImageUrl(latlngs.getJSONObject(i).getString("imageUrl"))
                        parsedPool.address          = latlngs.getJSONObject(i).getJSONObject("location").getString("address")
                        parsedPool.city             = latlngs.getJSONObject(i).getJSONObject("location").getString("city")
                        parsedPool.state            = latlngs.getJSONObject(i).getJSONObject("location").getString("state")
                        parsedPool.country          = latlngs.getJSONObject(i).getJSONObject("location").getString("country")
                        parsedPool.lat              = latlngs.getJSONObject(i).getJSONObject("location").getDouble("latitude")
                        parsedPool.lng              = latlngs.getJSONObject(i).getJSONObject("location").getDouble("longitude")
                        parsedPool.setDistance(latlngs.getJSONObject(i).getDouble("distance"))
                        parsedPool.totalLikePlace   = latlngs.getJSONObject(i).getInt("totalLikePlace")
                        parsedPool.isLikePlace      = latlngs.getJSONObject(i).getBoolean("isLikePlace")
                    }
                    parsed.add(parsedPool)
                }
            } catch (e: Exception) {
                // A JSON error hides the progress indicator and returns the entries parsed before
                // the failing one, so the result can be a partial list.
                holder.fetchActivity().hideProgress()
            }
        }
        return parsed
    }

    /**
     * After the base binding, the title, both tabs, the recent and filter buttons and the search
     * box all send their clicks to redoClickListener.
     */
    override fun bindRedoClick() {
        super.bindRedoClick()
        titleView.setOnClickListener(redoClickListener)
        clubsTabView.setOnClickListener(redoClickListener)
        poolsTabView.setOnClickListener(redoClickListener)
        tvRecent.setOnClickListener(redoClickListener)
        tvFilter.setOnClickListener(redoClickListener)
        edtSearchText.setOnClickListener(redoClickListener)
    }

    companion object {}

    /**
     * Only logs which map renderer the Maps SDK reports.
     */
    override fun onMapsSdkInitialized(renderer: MapsInitializer.Renderer) {
        when (renderer) {
            MapsInitializer.Renderer.LATEST -> DebugLog.info("MapsDemo: The latest version of the renderer is used.")
            MapsInitializer.Renderer.LEGACY -> DebugLog.info("MapsDemo: The legacy version of the renderer is used.")
        }
    }
    /**
     * Name of the preferences store the base class uses for this screen.
     */
    override val prefsName: String
        get() = "PERF_SEARCH_POOL_LOCATION"

    override val savedState: Bundle?
        get() = arguments

    /**
     * The toolbar is set up after the base class has handled the created view.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) { super.onViewCreated(view, bundle); setupToolbar(view) }
    val clubsTabView: TextView get()= tvClub
    val poolsTabView: TextView get()= tvPool

}
