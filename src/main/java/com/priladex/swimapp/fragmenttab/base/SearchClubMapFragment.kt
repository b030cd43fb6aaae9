/*
 * Runs a map-based club search: keyword entry, stored club ids, map scrolls and restored locations
 * all end in searchClubs. searchClubs calls the swimApi searchClubs endpoint and hands the parsed
 * clubs to onSearchResults, which refreshes the map presenter, the list adapter and any club whose
 * marker is still pending. Picking a club (marker, list row or added item) either opens
 * ClubProfileScreen or, when savedState holds KEY_POOL_SELECTED, writes the club as JSON into a
 * LeaderboardFilterScreen child's arguments. The savedState bundle carries location and filter
 * results back from other screens, and onRefresh removes those one-shot flags after acting on
 * them. Keyword, club id, address id, lat/lng and zoom are kept in preferences under prefsName,
 * and restoreMapPosition reads them back when the panel anchors before the user has moved the map.
 */
package com.priladex.swimapp.fragmenttab.base

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.cluster.ClusterItem
import app.data.model.Club
import app.model.AnimationDirection
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.customviews.ExpandableLayout
import com.priladex.swimapp.fragmenttab.screennew.ClubProfileScreen
import com.priladex.swimapp.fragmenttab.screennew.LeaderboardFilterScreen
import com.priladex.swimapp.fragmenttab.screennew.SearchClubFilterScreen
import com.priladex.swimapp.fragmenttab.utils.SwimUtils
import com.priladex.swimapp.shared.utils.JsonUtils
import com.priladex.swimapp.shared.utils.PreferencesUtils
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Abstract base fragment for map-based club search screens.
 *
 * Handles:
 *  - Marker selection and camera positioning
 *  - Club search (by keyword, by ID, by lat/lng)
 *  - Search state persistence (saveSearchState / saveSearchLocation)
 *  - Search filter integration (USMS / club search filters)
 *  - Opening the club profile or returning the selected club to the leaderboard filter
 */
abstract class SearchClubMapFragment : BaseSearchPoolClubFragment<Club>(), ExpandableLayout.PanelSlideListener {

    /**
     * Club chosen before a marker for it was found. shouldRemove and onSearchResults compare its
     * id with incoming clubs to attach a marker or re-select it.
     */
    private var pendingClub: Club? = null
    /**
     * While true, onClubItemSelected locates and animates to the club's marker instead of opening
     * a profile or returning the club to the leaderboard filter.
     */
    private var markerPending = false
    /**
     * Cleared together with useDefaultExpandedPanel after the next result set; if the panel is
     * anchored at that moment, anchorPending is set.
     */
    private var locationSearchPending = false
    private var useDefaultExpandedPanel = false

    /**
     * Filter flags restored from savedState; searchClubs turns them into the optional club and
     * "USMS" query parameters, and they are forwarded to the location search.
     */
    private var clubSearchFilter = false
    private var usmsFilter = false

    private val screenNameResId = R.string.ga_screen_search_clubs
    override fun getTrackingResId(): Int = screenNameResId

    /**
     * Items that are not a Club are ignored; cameraTarget is set before selection so it already
     * points at the chosen club.
     */
    override val itemBinder: (ClusterItem) -> Unit = { item ->
      if (item is Club) {
        cameraTarget = LatLng(item.lat, item.lng)
        onClubItemSelected(item)
      }
    }

    // region abstract / open methods for subclass customization

    /** Navigate to location search feature. */
    abstract fun navigateToSearchClubLocation(isClubSearchFilter: Boolean = false, isUSMSFilter: Boolean = false)

    /** Opens the club search filter screen. */
    protected fun openSearchFilter() {
        val filterScreen = SearchClubFilterScreen()
        // The filter screen gets a reference back to this fragment.
        filterScreen.childFragment = this
        holder.fetchActivity().showFragment(filterScreen, null)
    }

    /** Navigates to the location search when the activity is able to show it. */
    protected fun openSearchClubLocation() {
        // When the activity is hidden or its lifecycle is inactive, the navigation is dropped
        // without a retry.
        if (holder.fetchActivity().isActivityVisible() &&
            SwimUtils.isLifecycleActive(holder.fetchActivity(), holder.fetchActivity().lifecycle)) {
            navigateToSearchClubLocation(clubSearchFilter, usmsFilter)
        }
    }

    /** Called after filter results are received and a new search should run. */
    protected open fun onFilterResult(isClubSearchFilter: Boolean, isUSMSFilter: Boolean) {
        // The flags are not used here because onRefresh has already stored them in
        // clubSearchFilter and usmsFilter.
        searchCurrentLocation()
    }

    // endregion

    override fun onRefresh() {
        val data = savedState
        if (data != null) {
            // A location update takes priority; the filter result and KEY_POOL_SELECTED checks run
            // only when no location update is flagged.
            if (data.getBoolean("update-search-pool-club-location", false)) {
                if (shouldRestore()) {
                    val locationId = data.getString("location-id")
                    val locationName = data.getString("location-name")
                    val locationAddressId = data.getInt("location-address-id")
                    setKeyword(locationName ?: "")
                    // An id of "0" means a free-text location, so a keyword search runs; e.g. "0"
                    // with name "Oak Park" calls searchClubsByKeyword, "15" calls
                    // searchClubsById("15"). A null id also takes the id path and is sent as "".
                    if (locationId != null && locationId.toInt() == 0) {
                        searchClubsByKeyword(locationName ?: "", true, locationAddressId)
                    } else {
                        searchClubsById(locationId, locationName ?: "", true, locationAddressId)
                    }
                }
                // The flag is removed whether or not shouldRestore allowed the search, so a later
                // refresh never repeats it.
                data.remove("update-search-pool-club-location")
            } else {
                if (data.getBoolean("KEY_CLUB_SEARCH_FILTER_RESULT", false)) {
                    clubSearchFilter = data.getBoolean("KEY_CLUB_SEARCH_FILTER", false)
                    usmsFilter = data.getBoolean("KEY_CLUB_SEARCH_FILTER_USMS", false)
                    // When restoring is not allowed, a plain current-location search runs, though
                    // the new flags are still kept.
                    if (shouldRestore()) {
                        onFilterResult(clubSearchFilter, usmsFilter)
                    } else {
                        searchCurrentLocation()
                    }
                    data.remove("KEY_CLUB_SEARCH_FILTER_RESULT")
                }
                // The leaderboard child is marked as having content only when its arguments
                // already carry a club JSON.
                if (data.containsKey("KEY_POOL_SELECTED")) {
                    val fragment: Fragment? = childFragment
                    if (fragment != null) {
                        val args = fragment.arguments
                        if (args != null && args.containsKey("KEY_CLUB_JSON")) {
                            hasContent()
                        }
                    }
                }
            }
        }
    }

    // region panel / map setup

    override fun initMapFragment() {
        val data = savedState
        // Falls back to the anchored panel when no saved toggle exists.
        var panelToggle = SLIDING_PANEL_TOGGLE_ANCHOR
        if (data != null) {
            panelToggle = data.getInt(KEY_CURRENT_TOGGLE, SLIDING_PANEL_TOGGLE_ANCHOR)
        }
        this.panelToggle = panelToggle
        setPanelStateFor(panelToggle)
    }

    protected override fun setupMapPresenter() {
        super.setupMapPresenter()
        val data = savedState
        if (data != null) {
            // Read after super.setupMapPresenter so the first search already sends the restored
            // filter flags.
            clubSearchFilter = data.getBoolean("KEY_CLUB_SEARCH_FILTER", false)
            usmsFilter = data.getBoolean("KEY_CLUB_SEARCH_FILTER_USMS", false)
        }
    }

    /**
     * Returns true only when the presenter and map exist and itemSelected has the pending club's
     * id. It then adds an invisible marker at that club's position as the selected marker and
     * clears pendingClub.
     */
    override fun shouldRemove(itemSelected: Club): Boolean {
        val p = mapPresenter
        if (p != null) {
            val map = map
            if (map != null) {
                pendingClub?.let { pending ->
                    if (pending.id == itemSelected.id) {
                        p.selectedMarker =
                          map.addMarker(
                            MarkerOptions()
                              .position(pending.position)
                              .visible(false)
                          )
                        pendingClub = null
                        return true
                    } else if (markerPending &&
                               pending.id == itemSelected.id) {
                        p.selectedMarker =
                          map.addMarker(
                            MarkerOptions()
                              .position(itemSelected.position)
                              .visible(false)
                          )
                        markerPending = false
                        return true
                    }
                }
            }
        }
        if (mapPresenter != null && map == null) {} else {}
        return false
    }

    /**
     * Without markerPending, a club is either sent back to the leaderboard filter or opened as a
     * profile. With markerPending, the map focuses on the club's marker.
     */
    private fun onClubItemSelected(club: Club?) {
        if (markerPending) {
            val p = mapPresenter
            if (p != null) {
                // Linear scan of the presenter's marker-to-item map; the first marker whose club
                // id matches becomes the selected marker.
                for (marker in p.getMarkerItems().keys) {
                    val pool = p.getMarkerItems().get(marker) as Club?
                    if (club != null && pool != null && club.id == pool.id) {
                        p.selectedMarker = marker
                        break
                    }
                }
                if (club != null) {
                    // If no marker matched, the club stays pending so a later result set or
                    // shouldRemove can attach one.
                    if (p.selectedMarker == null) {
                        pendingClub = club
                    }
                    // Zoom 17 brings the camera close to the single club.
                    p.animateTo(club.position, 17f)
                    showPoolClub(club, false)
                    p.skipCameraChange = true
                }
            }
            // While a club is pending, the list is narrowed to that one club.
            if (pendingClub != null) {
                poolClubs.clear()
                poolClubs.add(pendingClub!!)
            }
        } else {
            // KEY_POOL_SELECTED marks selection for the leaderboard filter: the club goes into the
            // child's arguments as JSON instead of opening a profile.
            if (savedState?.containsKey("KEY_POOL_SELECTED") == true) {
                val fragment: Fragment? = childFragment
                if (fragment != null && fragment is LeaderboardFilterScreen) {
                    val args = fragment.arguments
                    args?.putString("KEY_CLUB_JSON", JsonUtils.toJsonString(club))
                }
                hasContent()
            } else if (club != null) {
                val clubData = Bundle()
                // The profile screen receives the id as a string and the address id as an int.
                clubData.putString("KEY_CLUBID", club.id.toString())
                clubData.putInt("KEY_CLUB_ADDRESS", club.addressId)
                val clubProfileFragment = ClubProfileScreen()
                clubProfileFragment.arguments = clubData
                holder.fetchActivity().showFragment(clubProfileFragment, AnimationDirection.PREVIOUS)
            }
        }
    }

    // endregion

    // region search

    open fun onSearchResults(arrItemOnMap: ArrayList<Club>) {
        // Markers are replaced first, then the list; both always get the same result set.
        mapPresenter?.setItems(arrItemOnMap)
        mapPresenter?.refresh()
        // The empty-result toast appears only when shouldRestore allows it.
        if (arrItemOnMap.size == 0 && shouldRestore()) {
            showNoResultToast()
        }
        poolClubs.clear()
        poolClubs.addAll(arrItemOnMap)
        poolAdapter?.notifyDataSetChanged()
        // The pending club is re-selected from the fresh results, and pendingClub is then replaced
        // by the result-list instance with the same id.
        pendingClub?.let { pending ->
            for (club in arrItemOnMap) {
                if (club.id == pending.id) {
                    onClubItemSelected(club)
                    pendingClub = club
                    break
                }
            }
        }
        // Both one-shot flags are consumed by the first result set after they are set.
        if (locationSearchPending || useDefaultExpandedPanel) {
            if (slidingUpPanelLayout.panelState === SlidingUpPanelLayout.PanelState.ANCHORED) {
                anchorPending = true
            }
            locationSearchPending = false
            useDefaultExpandedPanel = false
        }
    }

    protected override fun onPoolItemClick(any: Any) {
        if (any is Club) {
            onClubItemSelected(any)
        }
    }

    override fun searchWithKeyword(keyword: String, isScrolled: Boolean) {
        // A stored club id takes precedence: if SEARCH_POOL_CLUB_ID is non-empty, the search runs
        // by id with the typed keyword as its name and marks a single pool as pending.
        val keywordHistory = PreferencesUtils.getString2(prefsName, "SEARCH_POOL_CLUB_ID", "", holder.fetchActivity().application)
        val addressId = SwimUtils.parseIntSafe(PreferencesUtils.getString2(prefsName, "ADDRESS_ID", "", holder.fetchActivity().application))
        if (keywordHistory.length > 0) {
            singlePoolPending = true
            searchClubsById(keywordHistory, keyword, false, addressId)
        } else {
            searchClubsByKeyword(keyword, false, addressId)
        }
    }

    override fun searchAt(centerLat: Double, centerLng: Double, isScrolled: Boolean) {
        cameraTarget = LatLng(centerLat, centerLng)
        // Only user scrolls persist the centre; saveSearchLocation clears the keyword and id
        // stored by earlier searches.
        if (isScrolled) {
            saveSearchLocation(centerLat, centerLng)
        }
        // Empty id and keyword make searchClubs bound the query by the last visible map region;
        // address 0 leaves the address parameter null.
        searchClubs("", "", cameraTarget, 0, 0)
    }

    private fun searchClubsByKeyword(keyword: String, isScrolled: Boolean, addressId: Int) {
        userMoved = true
        if (isScrolled) {
            saveSearchState(keyword, null, addressId)
        }
        // The centre is 0,0 because a keyword search sends no region bounds and relies on the
        // keyword instead.
        searchClubs("", keyword, LatLng(0.0, 0.0), 0, addressId)
    }

    private fun searchClubsById(id: String?, keyword: String, isScrolled: Boolean, addressId: Int) {
        userMoved = true
        if (isScrolled) {
            saveSearchState(keyword, id, addressId)
        }
        searchClubs(id, keyword, LatLng(0.0, 0.0), 0, addressId)
    }

    /**
     * Does nothing unless the activity exists and its API client can send requests. The request
     * always asks for page size 50, sorted by "distance ASC".
     */
    private fun searchClubs(id: String?, keyword: String, latLng: LatLng, page: Int, addressId: Int) {
        val activity = holder.createdActivity
        if (activity != null) {
            val app = activity.getApiClient()
            if (app != null && app.canSendRequests()) {
                val dialog = activity.getProgressDialog()
                if (dialog == null) {
                } else if (dialog.isShowing) {
                } else {
                  // beginSearch runs only when a progress dialog exists and is not already
                  // showing.
                  beginSearch()
                }
                rebindPresenter()
                // Bounds stay 0.0 when a keyword is given or no region has been recorded yet.
                var neLat = 0.0
                var neLng = 0.0
                var swLat = 0.0
                var swLng = 0.0
                // Without a keyword the search is bounded by the last visible map region
                if (keyword.isEmpty()) {
                    val northeast = lastNortheast
                    if (northeast != null) {
                        neLat = northeast.latitude
                        neLng = northeast.longitude
                    }
                    val southwest = lastSouthwest
                    if (southwest != null) {
                        swLat = southwest.latitude
                        swLng = southwest.longitude
                    }
                }
                // Unset options are sent as null: the club filter only as true, the USMS filter
                // only as "USMS", and the address id only when greater than 0.
                val call = app.swimApi.searchClubs(
                    keyword, latLng.latitude, latLng.longitude,
                    neLat, neLng, swLat, swLng,
                    "distance ASC", page, 50, 1,
                    id ?: "",
                    if (clubSearchFilter) true else null,
                    if (usmsFilter) "USMS" else null,
                    if (addressId > 0) addressId else null
                )
                call.enqueue(object : Callback<String> {
                    override fun onFailure(call: Call<String>, t: Throwable) {
                      // On failure onSearchResults is not called, so map markers and the list keep
                      // their previous items.
                      DebugLog.error("searchClubsCallback onFailure: " + t.message)
                      onSearchFinished()
                    }

                    override fun onResponse(call: Call<String>, response: Response<String>) {
                        DebugLog.info("searchClubsCallback body: " + response.body())
                        val arrItemOnMap = ArrayList<Club>()
                        try {
                            // A null or empty body skips parsing; the finally block still delivers
                            // the empty list, which clears the map and list.
                            if (response.body()?.length == null) {
                            } else if (response.body()?.length == 0) {
                            } else {
                                val jsonObject = JSONObject(response.body())
                                val metaObject = jsonObject.getJSONObject("meta")
                                val metaCode = metaObject.getString("code")
                                // Only meta code "43_1_s" is parsed; any other code ends in an
                                // empty result list.
                                if ("43_1_s" != metaCode) {
                                } else {
                                    val dataObject = jsonObject.get("data")
                                    if (dataObject != null) {
                                      val dataJson = jsonObject.getJSONObject("data")
                                      val arrClubsData = dataJson.getJSONArray("clubs")
                                      // After a user move or during restore, the first club
                                      // becomes singlePoolClub and the camera jumps to it at zoom
                                      // 15. singlePoolPending is reset first, so it ends true only
                                      // when at least one club came back.
                                      if (userMoved || restoring) {
                                        singlePoolPending = false
                                        if (arrClubsData.length() > 0) {
                                          val club = Club(arrClubsData.getJSONObject(0))
                                          lat = club.lat
                                          lng = club.lng
                                          singlePoolPending = true
                                          singlePoolClub = club
                                          val gMap = map
                                          gMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(lat, lng), 15f))
                                        }
                                      }
                                      // With the club filter on and two or more results, the
                                      // camera recentres on the first club and keeps the current
                                      // zoom.
                                      if (clubSearchFilter &&
                                          arrClubsData.length() > 1) {
                                        val poolClub = Club(arrClubsData.getJSONObject(0))
                                        lat = poolClub.lat
                                        lng = poolClub.lng
                                        val gMap = map
                                        gMap?.moveCamera(CameraUpdateFactory.newLatLng(LatLng(lat, lng)))
                                      }
                                      val length = arrClubsData.length()
                                      var i = 0
                                      // Clubs are added in response order; a malformed entry
                                      // throws and stops the loop, keeping the earlier clubs.
                                      while (i < length) {
                                        val jObj = arrClubsData.getJSONObject(i)
                                        val club = Club(jObj)
                                        arrItemOnMap.add(club)
                                        i++
                                      }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            DebugLog.error("searchClubsCallback error: " + e.message)
                        } finally {
                            // Runs after success and after parse errors alike, so each response
                            // yields exactly one onSearchResults and one onSearchFinished.
                            onSearchResults(arrItemOnMap)
                            onSearchFinished()
                        }
                    }
                })
            }
        }
    }

    private fun saveSearchState(keyword: String, clubId: String?, addressId: Int) {
        // Every key under prefsName is cleared first, so a saved lat/lng from saveSearchLocation
        // never survives a keyword or id search.
        val application = holder.fetchActivity().application
        // The time-location value in its own preferences is read before the clear and written back
        // unchanged afterwards.
        val locale = PreferencesUtils.getString2("FREPS_GET_TIME_LOCATION", "KEY_GET_TIME_LOCATION", "", application)
        PreferencesUtils.clearPreferences(prefsName, application)
        PreferencesUtils.putString(prefsName, "SEARCH_POOL_CLUB_KEY_WORD", keyword, application)
        // Without an id, SEARCH_POOL_CLUB_ID stays absent and the next searchWithKeyword falls
        // back to a keyword search.
        if (clubId != null) {
            PreferencesUtils.putString(prefsName, "SEARCH_POOL_CLUB_ID", clubId, application)
        }
        PreferencesUtils.putString(prefsName, "ADDRESS_ID", addressId.toString(), application)
        PreferencesUtils.putString("FREPS_GET_TIME_LOCATION", "KEY_GET_TIME_LOCATION", locale, application)
        val gMap = map
        // Zoom is stored as a string; restoreMapPosition converts it back with toFloat.
        if (gMap != null) PreferencesUtils.putString(prefsName, "SEARCH_MAP_ZOOM_LEVEL", gMap.cameraPosition.zoom.toString(), application)
    }

    protected open fun saveSearchLocation(lat: Double, lng: Double) {
        val application = holder.fetchActivity().application
        val locale = PreferencesUtils.getString2("FREPS_GET_TIME_LOCATION", "KEY_GET_TIME_LOCATION", "", application)
        // Clearing prefsName first leaves the lat/lng pair and zoom as the only stored search,
        // with no keyword, club id or address id. The pair is saved as "lat_lng", e.g.
        // "40.1_-74.2".
        PreferencesUtils.clearPreferences(prefsName, application)
        PreferencesUtils.putString(prefsName, "SEARCH_POOL_CLUB_LAT_LNG", lat.toString() + "_" + lng.toString(), application)
        PreferencesUtils.putString("FREPS_GET_TIME_LOCATION", "KEY_GET_TIME_LOCATION", locale, application)
        val gMap = map
        if (gMap != null) PreferencesUtils.putString(prefsName, "SEARCH_MAP_ZOOM_LEVEL", gMap.cameraPosition.zoom.toString(), application)
    }

    // endregion

    // region origin helpers

    private fun restoreMapPosition() {
        val dr = holder
        // Zoom defaults to 8 when no level has been saved.
        val f = PreferencesUtils.getString2(prefsName, "SEARCH_MAP_ZOOM_LEVEL", "8", dr.fetchActivity().application).toFloat()
        // With a single pool pending, a stored keyword restores the text and camera; without one,
        // the whole saved search state is restored instead.
        if (singlePoolPending) {
            val keyword = PreferencesUtils.getString2(prefsName, "SEARCH_POOL_CLUB_KEY_WORD", "", dr.fetchActivity().application)
            if (keyword.length > 0) {
                setKeyword(keyword)
                val gMap = map
                gMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(lat, lng), f))
            } else {
                restoreSearchState()
            }
        } else {
            // Sets forceSearch before animating to the stored lat/lng.
            forceSearch = true
            val gMap = map
            gMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(lat, lng), f))
        }
    }

    // endregion

    // region panel slide

    override fun onPanelSlide(slideOffset: Float) {}

    override fun onPanelAnchoredUpdate() {
        // Restores the saved position only while the camera differs from it and the user has not
        // moved the map.
        if (!isSameCameraPosition() && !userMoved) {
            restoreMapPosition()
        }
    }

    override fun onViewClick(view: View) {}

    // endregion

    // region club profile and dialog

    override fun onItemAdded(itemSelected: Club) {
        // Same branching as the non-pending path of onClubItemSelected: return the club to the
        // leaderboard filter, or open its profile.
        if (savedState?.containsKey("KEY_POOL_SELECTED") == true) {
            val fragment: Fragment? = childFragment
            if (fragment != null && fragment is LeaderboardFilterScreen) {
                val args = fragment.arguments
                args?.putString("KEY_CLUB_JSON", JsonUtils.toJsonString(itemSelected))
            }
            hasContent()
        } else {
            val args = Bundle()
            args.putString("KEY_CLUBID", itemSelected.id.toString())
            args.putInt("KEY_CLUB_ADDRESS", itemSelected.addressId)
            val poolDetailFragment = ClubProfileScreen()
            poolDetailFragment.arguments = args
            holder.fetchActivity().showFragment(poolDetailFragment, AnimationDirection.PREVIOUS)
        }
    }

    override fun onItemUpdated(itemSelected: Club) {
        // An updated item is shown with the flag set to true, while onClubItemSelected passes
        // false.
        showPoolClub(itemSelected, true)
    }

    // endregion

    // region lifecycle helpers

    override fun clearViews() {
        viewCache.clear()
    }

    override fun bindRedoClick() {
        super.bindRedoClick()
        // The redo-search label is bound after the base binding and shares the base
        // redoClickListener.
        tvRedoSearch.setOnClickListener(redoClickListener)
    }

    override fun initViews() {
        // setNestedScrollingEnabled exists on views only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            lvSearchPools.setNestedScrollingEnabled(false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Zoom is saved only outside a restore, then the cached views are dropped.
        if (!restoring) {
            val gMap = map
            gMap?.let { PreferencesUtils.putString(prefsName, "SEARCH_MAP_ZOOM_LEVEL", it.cameraPosition
              .zoom.toString(), holder.fetchActivity().application) }
        }
        clearViews()
    }

    // endregion

    val viewCache: MutableMap<Int, View> = mutableMapOf<Int, View>()

    companion object
}
