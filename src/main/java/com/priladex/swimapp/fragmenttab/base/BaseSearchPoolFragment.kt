/*
 * Runs pool searches on a map screen and keeps a filter dialog whose eight check buttons feed
 * three filter strings: pool length, private/public and indoor/outdoor. A search starts from a
 * keyword or stored pool id (searchWithKeyword, onRefresh) or from a point (searchAt), and all of
 * these go through searchPools. searchPools sends searchFacilityPools with the current filter
 * strings, parses the JSON reply into PoolPlace items and hands them to showPoolResults, which
 * fills the presenter and poolClubs and may fit the camera. showFilterDialog, called from
 * initMapFragment, creates the dialog views that bindRedoClick, onViewClick and restoreFilterState
 * then use through null-safe calls. A picked pool is either written into childFragment's arguments
 * followed by hasContent, or opened in a new PoolProfileScreen.
 */
package com.priladex.swimapp.fragmenttab.base

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import butterknife.Bind
import butterknife.BindDimen
import butterknife.BindString
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.customviews.CustomToolbar
import com.priladex.swimapp.fragmenttab.customviews.ExpandableLayout
import com.priladex.swimapp.fragmenttab.customviews.LifecycleDialog
import com.priladex.swimapp.fragmenttab.screen.registration.OnboardingProfileScreen
import com.priladex.swimapp.fragmenttab.screennew.LeaderboardFilterScreen
import com.priladex.swimapp.fragmenttab.screennew.LogScreen
import com.priladex.swimapp.fragmenttab.screennew.PoolProfileScreen
import com.priladex.swimapp.fragmenttab.screennew.SettingsAccountScreen
import com.priladex.swimapp.shared.utils.JsonUtils
import com.priladex.swimapp.shared.utils.PreferencesUtils
import app.cluster.ClusterItem
import app.cluster.map.MapMarkerController
import app.constants.ApiResultCode
import app.data.model.PoolPlace
import app.swim.workout.Pool
import app.swim.workout.PoolInfo
import app.model.AnimationDirection
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class BaseSearchPoolFragment : BaseSearchPoolClubFragment<PoolPlace>(),
    ExpandableLayout.OnExpansionUpdateListener {

    /**
     * Filter values are joined with the separator ',' and have no outer quotes. These defaults
     * match the strings restoreFilterState sets on its first run.
     */
    private var lengthFilter = "50 METERS','25 METERS','25 YARDS"
    private var priPubFilter = "PUBLIC','PRIVATE"
    private var inOutDoorFilter = "I','O','B"
    /**
     * Slot order is 0 = 50 m, 1 = 25 m, 2 = 25 yd, 3 = private, 4 = public, 5 = indoor, 6 =
     * outdoor, 7 = other. The list stays null until restoreFilterState or setFilterOptions sets
     * it.
     */
    private var filterOptions: ArrayList<Boolean>? = null

    override fun initMapFragment() {
        // Filters dialog
        showFilterDialog()
    }

    /**
     * Rebuilds the three filter strings from the stored option list. Nothing happens while the
     * list is null.
     */
    open fun applyFilterOptions() {
        filterOptions?.let {
            buildFilterStrings(it)
        }
    }

    @Bind(R.id.tv_no_recent)
    lateinit var tvNoRecent: TextView

    @JvmField
    @BindDimen(R.dimen.view60)
    protected var bottomNavigationHeight: Int = 0

    @JvmField
    @BindDimen(R.dimen.view3)
    protected var navigationMargin: Int = 0

    @BindString(R.string.text_loading)
    protected lateinit var strLoading: String

    /**
     * Used as the padding argument when the camera is fitted to result bounds.
     */
    @JvmField
    @BindDimen(R.dimen.view30)
    protected var boundMapPadding: Int = 0

    /**
     * The filter dialog labels and check buttons below are filled by showFilterDialog. Before it
     * runs they are null, and every use of them skips through ?. calls.
     */
    private var labelPrivate: TextView? = null
    private var labelPublic: TextView? = null
    private var labelIndoor: TextView? = null
    private var labelOutdoor: TextView? = null
    private var label50Meter: TextView? = null
    private var label25Meter: TextView? = null
    private var label25Yards: TextView? = null
    private var labelOther: TextView? = null
    private var labelShowResults: TextView? = null

    private var buttonPrivate: CompoundButton? = null
    private var buttonPublic: CompoundButton? = null
    private var buttonIndoor: CompoundButton? = null
    private var buttonOutdoor: CompoundButton? = null
    private var button50Meter: CompoundButton? = null
    private var button25Meter: CompoundButton? = null
    private var button25Yards: CompoundButton? = null
    private var buttonOther: CompoundButton? = null

    private var filterDialog: LifecycleDialog? = null

    /**
     * In this class it is only released and cleared, in itemClickListener.
     */
    private var poolAdapter2: MapMarkerController<PoolPlace>? = null

    /**
     * When true, both showPoolResults and onPanelAnchoredUpdate leave the camera where it is.
     */
    private var skipCameraFit = false
    /**
     * showPoolResults fits the camera only while one of these two flags is true, and it resets
     * both to false once it has run.
     */
    private var setLocationPool = false
    private var SearchedByCurrentLocation = false

    // Keeps selected pool
    private var selectedPool: PoolPlace? = null

    /**=================================================================================================================
     *   HELPER FUNCTIONS
     * ================================================================================================================*/

    private fun showFilterDialog() {
        // Ties the dialog to the activity's lifecycle, so it is created once and then shown and
        // dismissed again rather than rebuilt.
        val dialog = LifecycleDialog(BaseTabFragment.holder.fetchActivity(), R.style.CustomDialog,
            BaseTabFragment.holder.fetchActivity().lifecycle)
        // Translucent status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val window: Window? = dialog.window
            if (window != null) {
                window.addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.statusBarColor = Color.TRANSPARENT
                }
            }
        }

        dialog.setTitle("")
        dialog.setContentView(R.layout.view_search_pool_filter)
        dialog.setCancelable(true)

        // The toolbar's close action only dismisses the dialog. The filter state is saved only
        // through the show-results label in onViewClick.
        val toolbar = CustomToolbar(dialog.findViewById(R.id.v_toolbar))
        toolbar.setTitle(R.string.leaderboards_filter)
        toolbar.setNavigation(R.string.uni_close) { dialog.dismiss() }

        // If the layout lacks one of these ids, the field stays null and the matching option falls
        // back to true in onViewClick.
        button50Meter = dialog.findViewById(R.id.btn_50meter)
        button25Meter = dialog.findViewById(R.id.btn_25meter)
        button25Yards = dialog.findViewById(R.id.btn_25yards)
        buttonOther = dialog.findViewById(R.id.btn_other)
        buttonPrivate = dialog.findViewById(R.id.btn_private)
        buttonPublic = dialog.findViewById(R.id.btn_public)
        buttonIndoor = dialog.findViewById(R.id.btn_indoor)
        buttonOutdoor = dialog.findViewById(R.id.btn_outdoor)
        label50Meter = dialog.findViewById(R.id.tv_50meter)
        label25Meter = dialog.findViewById(R.id.tv_25meter)
        label25Yards = dialog.findViewById(R.id.tv_25yards)
        labelOther = dialog.findViewById(R.id.tv_other)
        labelPrivate = dialog.findViewById(R.id.tv_private)
        labelPublic = dialog.findViewById(R.id.tv_public)
        labelIndoor = dialog.findViewById(R.id.tv_indoor)
        labelOutdoor = dialog.findViewById(R.id.tv_outdoor)
        labelShowResults =
            dialog.findViewById(R.id.tv_show_results)
        // Kept so that restoreFilterState can show the dialog, onViewClick can dismiss it, and
        // bindRedoClick can attach the dismiss listener.
        filterDialog = dialog
    }


    /**
     * The default ignores its three arguments and searches around the current location. Subclasses
     * may override it to use the new filters.
     */
    protected open fun onSearchFiltersChanged(
        length: String,
        inOutDoor: String,
        priPubFilter: String
    ) {
        searchCurrentLocation()
    }

    /**
     * A pool id stored under SEARCH_POOL_CLUB_ID means the keyword is a pool name, so the search
     * goes by id. Both branches pass false for isSaveCache, so this path writes no preferences.
     */
    override fun searchWithKeyword(keyword: String, isSaveCache: Boolean) {
        // if keyword is poolName, it will have poolId
        val poolId =
            PreferencesUtils.getString2(prefsName,
                "SEARCH_POOL_CLUB_ID",
                "",
                BaseTabFragment.holder.fetchActivity().application)

        // Search pool by id
        if (poolId.isNotEmpty()) {
            // Set before the request is sent. The callback resets it when the reply is a full pool
            // list, then sets it again if there is exactly one result.
            singlePoolPending = true

            searchPoolsById(poolId,
                keyword,
                false)
        }
        // Search pool by keyword
        else {
            searchPoolsByKeyword(
                keyword,
                false
            )
        }
    }

    /**
     * this function will be called and get selected pool id from input keyword and search
     */
    private fun searchPoolsById(poolId: String, keyword: String, isSaveCache: Boolean) {
        // The callback fits the map to full pool results only when userMoved or restoring is true.
        userMoved = true

        if (isSaveCache) saveSearchPreferences(keyword, poolId)

        // The (0,0) location stands for "no point". With a non-empty keyword, the visible-bounds
        // corners also stay zero.
        searchPools(poolId, keyword, LatLng(0.0, 0.0))
    }

    /**
     * this function is showing results pool club from the keyword
     */
    open fun showPoolResults(arrPool: ArrayList<PoolPlace>) {
        // The presenter is filled before poolClubs and the markers, so both views show the same
        // list.
        mapPresenter?.setItems(arrPool)
        mapPresenter?.refresh()

        // Show a notice when no pool is found
        if (arrPool.size == 0 && shouldRestore()) showNoResultToast()
        // Replaces the whole list rather than appending, then asks the subclass to redraw the
        // markers from it.
        poolClubs.clear()
        poolClubs.addAll(arrPool)
        refreshPoolMarkers()

        if (setLocationPool || SearchedByCurrentLocation) {
            // Fit the camera to the results if panel is anchored
            if (slidingUpPanelLayout!!.panelState == SlidingUpPanelLayout.PanelState.ANCHORED) {
                // Set whenever the panel is anchored, even if the fit below is then skipped.
                anchorPending = true
                val adapter = poolAdapter
                if (adapter != null && adapter.pools.size > 0 && !isSkipCameraFit()) {
                    val map = map
                    if (map != null) {
                        val builder = LatLngBounds.Builder()
                        for (pool in adapter.pools) {
                            builder.include(LatLng(pool.lat, pool.lng))
                        }
                        // The fit runs only in portrait. In landscape the camera stays as it is.
                        if (BaseTabFragment.holder.createdActivity
                                ?.getResources()?.getConfiguration()?.orientation ==
                            Configuration.ORIENTATION_PORTRAIT) {
                            val bounds = builder.build()

                            // Both width and height are half the panel height. For example,
                            // panelHeight 800 gives a 400 × 400 area inside which all pools, plus
                            // boundMapPadding, must fit.
                            val cu = CameraUpdateFactory.newLatLngBounds(
                                bounds,
                                panelHeight / 2,
                                panelHeight / 2,
                                boundMapPadding
                            )
                            if (panelHeight > 0) {
                                try {
                                    // Uses a 400 ms animation. An exception from the map is
                                    // printed and otherwise ignored.
                                    map.animateCamera(cu, 400, null)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                }
            }
            // Reset even when no fit happened, so the next results fit only if a flag is set
            // again.
            setLocationPool = false
            SearchedByCurrentLocation = false
        }
    }

    open fun setSelectedPool(pool: PoolPlace?) {
        selectedPool = pool
    }

    open fun getSelectedPool() = selectedPool

    /**
     * Does the same bounds fit as showPoolResults, but without checking the two flags or the panel
     * state. Any exception, including one from building empty bounds, is printed.
     */
    override fun onPanelAnchoredUpdate() {
        val adapter = poolAdapter
        if (adapter != null && adapter.pools.size > 0 && !isSkipCameraFit()) {
            val map = map
            if (map != null) {
                try {
                    val builder = LatLngBounds.Builder()
                    for (pool in adapter.pools) {
                        builder.include(LatLng(pool.lat, pool.lng))
                    }
                    if (BaseTabFragment.holder.createdActivity
                            ?.getResources()?.getConfiguration()?.orientation ==
                        Configuration.ORIENTATION_PORTRAIT) {
                        // animate camera on map
                        val bounds = builder.build()

                        val cu = CameraUpdateFactory.newLatLngBounds(
                            bounds,
                            panelHeight / 2,
                            panelHeight / 2,
                            boundMapPadding
                        )
                        if (panelHeight > 0) {
                            map.animateCamera(cu, 400, null)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    protected fun isSkipCameraFit(): Boolean {
        return skipCameraFit
    }

    protected fun setSkipCameraFit(skipCameraFit: Boolean) {
        this.skipCameraFit = skipCameraFit
    }

    /**
     * An empty pool id makes the server treat the request as a name search.
     */
    private fun searchPoolsByKeyword(keyword: String, isSaveCache: Boolean) {
        userMoved = true

        if (isSaveCache) saveSearchPreferences(keyword, null)

        searchPools("", keyword, LatLng(0.0, 0.0))
    }

    /**
     * Clears every entry in prefsName, then writes back the fetch-time value that was read
     * beforehand, so a shared clear cannot lose it. It then stores the keyword, the pool id if
     * given and, when a map exists, the current zoom as text.
     */
    private fun saveSearchPreferences(keyword: String, poolId: String?) {
        val app = BaseTabFragment.holder.fetchActivity().application
        val time = PreferencesUtils.getString2("FREPS_GET_TIME_LOCATION",
            "KEY_GET_TIME_LOCATION",
            "",
            app)

        PreferencesUtils.clearPreferences(prefsName, app)

        PreferencesUtils.putString(prefsName,
            "SEARCH_POOL_CLUB_KEY_WORD",
            keyword,
            app)
        if (poolId != null)
            PreferencesUtils.putString(prefsName,
                "SEARCH_POOL_CLUB_ID",
                poolId,
                app)

        // To keep last fetched time
        PreferencesUtils.putString("FREPS_GET_TIME_LOCATION",
            "KEY_GET_TIME_LOCATION",
            time,
            app)

        map?.let { googleMap ->
            PreferencesUtils.putString(prefsName,
                "SEARCH_MAP_ZOOM_LEVEL",
                googleMap.cameraPosition.zoom.toString(),
                app)
        }
    }

    private fun searchPools(poolId: String, keyword: String, location: LatLng) {
        // Without a created activity the search is dropped silently, before any progress starts.
        val activity = BaseTabFragment.holder.createdActivity ?: return
        val app = activity.swimApplication
        // Without an application or with canSendRequests false, nothing is sent and no progress is
        // started or finished.
        if (app == null || !app.canSendRequests()) {
            return
        }
        // beginSearch runs only when a progress dialog exists and is not already showing.
        // onSearchFinished still runs in every callback path.
        val progress = activity.progressDialog
        if (progress != null && !progress.isShowing) {
            beginSearch()
        }
        rebindPresenter()
        var latNe = 0.0
        var lngNe = 0.0
        var latSw = 0.0
        var lngSw = 0.0
        // Only an area search (empty keyword) sends the last visible corners. A missing corner
        // value leaves that coordinate at 0.0.
        if (keyword.isEmpty()) {
            if (lastNortheast?.latitude != null) {
                latNe = lastNortheast?.latitude!!
            }
            if (lastNortheast?.longitude != null) {
                lngNe = lastNortheast?.longitude!!
            }
            if (lastSouthwest?.latitude != null) {
                latSw = lastSouthwest?.latitude!!
            }
            if (lastSouthwest?.longitude != null) {
                lngSw = lastSouthwest?.longitude!!
            }
        }
        // Fixed request parameters: no SQL clause, nearest first, at most 50 results, and the
        // display and distance modes 2 and 1.
        val sqlQuery = ""
        val orderBy = "distance ASC"
        val limit = 50
        val display = 2
        val distance = 1
        // The filter fields are read when the call is built. A filter change during the request
        // affects only the next search.
        app.swimApi.searchFacilityPools(
            sqlQuery,
            inOutDoorFilter,
            keyword,
            0,
            location.latitude,
            location.longitude,
            lengthFilter,
            "",
            latNe,
            lngNe,
            latSw,
            lngSw,
            orderBy,
            limit,
            priPubFilter,
            display,
            poolId,
            distance,
            null
        ).enqueue(object : Callback<String?> {
            // A network failure only logs and ends the search. The map keeps its previous results.
            override fun onFailure(call: Call<String?>?, t: Throwable) {
                DebugLog.error("searchPoolCallback onFailure: " + t.message)
                onSearchFinished()
            }

            override fun onResponse(call: Call<String?>?, response: Response<String?>) {
                // An empty or missing body returns before the try, so showPoolResults doesn't
                // run for this response. The search is still ended.
                if (response.body() == null || response.body()!!.isEmpty()) {
                    onSearchFinished()
                    return
                }
                DebugLog.info("searchPoolCallback body: " + response.body())
                // Collects parsed pools. Because of the finally below, whatever was parsed before
                // an error is still shown.
                val arrivalArray: MutableList<PoolPlace> = java.util.ArrayList(0)
                try {
                    val joResults = JSONObject(response.body()!!)
                    val jaResults: JSONArray
                    var isLatLngResult = true
                    // The reply has one of two shapes. data.latlngs holds only id, lat and lng,
                    // and data.pools holds full pool objects. If neither exists, the exception
                    // reaches the outer catch and an empty list is shown.
                    jaResults = try {
                        joResults.getJSONObject("data").getJSONArray("latlngs")
                    } catch (ex: Exception) {
                        isLatLngResult = false
                        joResults.getJSONObject("data").getJSONArray("pools")
                    }

                    val iniPinFrom = 0

                    // Fit the map to the pool search results
                    if (!isLatLngResult && (userMoved || restoring)) {
                        singlePoolPending = false
                        if (jaResults.length() > 1) {
                            val arrBounds = joResults.getJSONObject("data").getJSONObject("bound")

                            latNe = arrBounds.getJSONObject("northEast").getString("lat").toDouble()
                            lngNe = arrBounds.getJSONObject("northEast").getString("lng").toDouble()
                            val northEast = LatLng(latNe, lngNe)
                            latSw = arrBounds.getJSONObject("southWest").getString("lat").toDouble()
                            lngSw = arrBounds.getJSONObject("southWest").getString("lng").toDouble()
                            val southWest = LatLng(latSw, lngSw)
                            val latLngBounds = LatLngBounds(southWest,
                                northEast)
                            mapPresenter?.zoomToBounds(latLngBounds)
                        } else if (jaResults.length() == 1) {
                            lat =
                                jaResults.getJSONObject(0).getJSONObject("location")
                                    .getDouble("latitude")
                            lng =
                                jaResults.getJSONObject(0).getJSONObject("location")
                                    .getDouble("longitude")

                            // animate camera on map
                            map?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(lat,
                                lng),
                                15f))
                            singlePoolPending = true
                            // Kept with its full details so the single result can be shown without
                            // another request.
                            singlePoolClub =
                                parsePoolFor(jaResults.getJSONObject(0))
                        }
                    }

                    // Put result pool on map
                    val lengthItems: Int = jaResults.length()
                    var i = iniPinFrom
                    while (i < lengthItems) {
                        var pool = PoolPlace()

                        // Pools from latlngs carry only an id and a position. Every other
                        // PoolPlace field keeps its default.
                        if (isLatLngResult) {
                            pool.id = jaResults.getJSONObject(i).getInt("id")
                            pool.lat = jaResults.getJSONObject(i).getDouble("lat")
                            pool.lng = jaResults.getJSONObject(i).getDouble("lng")
                        } else {
                            pool = parsePoolFor(jaResults.getJSONObject(i))
                        }

                        arrivalArray.add(pool)

                        ++i
                    }
                } catch (e: Exception) {
                    DebugLog.error("searchPoolCallback error: " + e.message)
                } finally {
                    // The cast holds because the list was created as java.util.ArrayList.
                    showPoolResults(arrivalArray as ArrayList<PoolPlace>)
                    onSearchFinished()
                }
            }
        })
    }

    /**
     * Update the filter strings based on the selected filter options
     */
    private fun buildFilterStrings(filterOptions: ArrayList<Boolean>) {
        // Slot 7 (other) goes into the length string, and B is added only when both indoor and
        // outdoor are on. For example, options [true,false,true,false,true,true,true,false] give
        // "50 METERS','25 YARDS", "PUBLIC" and "I','O','B". All false gives three empty strings.
        // The list must hold at least eight items, or an index error is thrown.
        var lengthFilter = ""
        var priPubFilter = ""
        var inOutDoorFilter = ""

        // Build pool length filter string
        if (filterOptions[0]) lengthFilter += "50 METERS"
        if (filterOptions[1]) lengthFilter += (if (lengthFilter.isEmpty()) "" else "','") + "25 METERS"
        if (filterOptions[2]) lengthFilter += (if (lengthFilter.isEmpty()) "" else "','") + "25 YARDS"
        if (filterOptions[7]) lengthFilter += (if (lengthFilter.isEmpty()) "" else "','") + "OTHER"

        // Build pri or pub filter string
        if (filterOptions[3]) priPubFilter += "PRIVATE"
        if (filterOptions[4]) priPubFilter += (if (priPubFilter.isEmpty()) "" else "','") + "PUBLIC"

        // Build in/outdoor filter string
        if (filterOptions[5]) inOutDoorFilter += "I"
        if (filterOptions[6]) inOutDoorFilter += (if (inOutDoorFilter.isEmpty()) "" else "','") + "O"
        if (filterOptions[5] && filterOptions[6]) inOutDoorFilter += "','" + "B"

        // Update private fields
        this.lengthFilter = lengthFilter
        this.priPubFilter = priPubFilter
        this.inOutDoorFilter = inOutDoorFilter
    }

    /**
     * Fields are read in order. A missing or mistyped key stops the parse there and returns the
     * pool with the later fields left at their defaults, after logging the error.
     */
    private fun parsePoolFor(obj: JSONObject): PoolPlace {
        val poolInfo = PoolPlace()
        try {
            poolInfo.id = obj.getInt("id")
            poolInfo.name = obj.getString("name")
            poolInfo.setImageUrl(obj.getString("imageUrl"))
            poolInfo.locationFull =
                obj.getJSONObject("location")
                    .getString("locationFull")
            poolInfo.address =
                obj.getJSONObject("location")
                    .getString("address")
            poolInfo.city =
                obj.getJSONObject("location")
                    .getString("city")
            poolInfo.state =
                obj.getJSONObject("location")
                    .getString("state")
            poolInfo.country =
                obj.getJSONObject("location")
                    .getString("country")
            poolInfo.lat =
                obj.getJSONObject("location")
                    .getDouble("latitude")
            poolInfo.lng =
                obj.getJSONObject("location")
                    .getDouble("longitude")
            poolInfo.setDistance(obj.getDouble("distance"))
            poolInfo.totalLikePlace = obj.getInt("totalLikePlace")
            poolInfo.setLikePlace(obj.getBoolean("isLikePlace"))
        } catch (e: JSONException) {
            DebugLog.error("initPoolOnMapWithJsonObject error: " + e.message)
        }

        return poolInfo
    }

    /**
     * Works like saveSearchPreferences but stores the point as "lat_lng" text. For example, 1.5
     * and 2.25 give "1.5_2.25".
     */
    protected open fun saveLatLngPreferences(lat: Double, lng: Double) {
        val app = BaseTabFragment.holder.fetchActivity().application
        val time = PreferencesUtils.getString2(
            "FREPS_GET_TIME_LOCATION",
            "KEY_GET_TIME_LOCATION",
            "",
            app
        )

        PreferencesUtils.clearPreferences(
            prefsName,
            app
        )

        PreferencesUtils.putString(
            prefsName,
            "SEARCH_POOL_CLUB_LAT_LNG",
            lat.toString() + "_" + lng.toString(),
            app
        )
        // To keep last fetched time
        PreferencesUtils.putString(
            "FREPS_GET_TIME_LOCATION",
            "KEY_GET_TIME_LOCATION",
            time,
            app
        )

        map?.let { googleMap ->
            PreferencesUtils.putString(
                prefsName,
                "SEARCH_MAP_ZOOM_LEVEL",
                googleMap.cameraPosition.zoom.toString(),
                app
            )
        }
    }

    /**
     * Sets cameraTarget to the point, then runs an area search. The empty keyword makes
     * searchPools also send the last visible bounds.
     */
    override fun searchAt(lat: Double, lng: Double, isSaveCache: Boolean) {
        val location = LatLng(lat, lng)
        cameraTarget = location

        if (isSaveCache) saveLatLngPreferences(lat, lng)

        searchPools("", "", location)
    }

    /**=================================================================================================================
     *   UI FUNCTIONS
     * ================================================================================================================*/
    override fun bindRedoClick() {
        // One listener serves the redo text and every filter button and label. onViewClick then
        // tells them apart by view id.
        super.bindRedoClick()

        tvRedoSearch.setOnClickListener(redoClickListener)

        // When the filter dialog closes during a restore, onResume runs again. This does nothing
        // if the dialog has not been created yet.
        filterDialog?.setOnDismissListener {
            if (this@BaseSearchPoolFragment.restoring) {
                onResume()
            }
        }

        button50Meter?.setOnClickListener(redoClickListener)
        button25Meter?.setOnClickListener(redoClickListener)
        button25Yards?.setOnClickListener(redoClickListener)
        buttonOther?.setOnClickListener(redoClickListener)
        buttonIndoor?.setOnClickListener(redoClickListener)
        buttonOutdoor?.setOnClickListener(redoClickListener)
        buttonPrivate?.setOnClickListener(redoClickListener)
        buttonPublic?.setOnClickListener(redoClickListener)

        label50Meter?.setOnClickListener(redoClickListener)
        label25Meter?.setOnClickListener(redoClickListener)
        label25Yards?.setOnClickListener(redoClickListener)
        labelOther?.setOnClickListener(redoClickListener)
        labelIndoor?.setOnClickListener(redoClickListener)
        labelOutdoor?.setOnClickListener(redoClickListener)
        labelPrivate?.setOnClickListener(redoClickListener)
        labelPublic?.setOnClickListener(redoClickListener)

        labelShowResults?.setOnClickListener(redoClickListener)
    }

    /**
     * Tapping a label flips its matching check button. The show-results label commits the filter,
     * and the search field opens the location search with the current filter strings.
     */
    override fun onViewClick(view: View) {
        when (view.id) {
            R.id.edt_search_text -> {
                navigateToSearchPoolLocationFragment(lengthFilter, inOutDoorFilter, priPubFilter)
            }
            R.id.tv_50meter -> {
                button50Meter?.let {
                    it.isChecked = !it.isChecked
                }

            }
            R.id.tv_25meter -> {
                button25Meter?.let {
                    it.isChecked = !it.isChecked
                }

            }
            R.id.tv_25yards -> {
                button25Yards?.let {
                    it.isChecked = !it.isChecked
                }
            }
            R.id.tv_other -> {
                buttonOther?.let {
                    it.isChecked = !it.isChecked
                }
            }
            R.id.tv_indoor -> {
                buttonIndoor?.let {
                    it.isChecked = !it.isChecked
                }
            }
            R.id.tv_outdoor -> {
                buttonOutdoor?.let {
                    it.isChecked = !it.isChecked
                }
            }
            R.id.tv_private -> {
                buttonPrivate?.let {
                    it.isChecked = !it.isChecked
                }
            }
            R.id.tv_public -> {
                buttonPublic?.let {
                    it.isChecked = !it.isChecked
                }
            }
            R.id.tv_show_results -> {
                // When the user is not logged in, the tap is ignored and the dialog stays open
                // with its unsaved checks.
                if (!BaseTabFragment.holder.fetchActivity().isLoggedIn) return

                filterOptions?.let {
                    // The slot order must match restoreFilterState and buildFilterStrings. A
                    // missing button counts as checked.
                    it[0] = button50Meter?.isChecked ?: true
                    it[1] = button25Meter?.isChecked ?: true
                    it[2] = button25Yards?.isChecked ?: true
                    it[3] = buttonPrivate?.isChecked ?: true
                    it[4] = buttonPublic?.isChecked ?: true
                    it[5] = buttonIndoor?.isChecked ?: true
                    it[6] = buttonOutdoor?.isChecked ?: true
                    it[7] = buttonOther?.isChecked ?: true

                    buildFilterStrings(it)
                }

                // The option list is stored as JSON under KEY_POOL_SEARCH_FILTER.
                savedState?.let {
                    it.putString("KEY_POOL_SEARCH_FILTER", JsonUtils.toJsonString(filterOptions))
                }

                // Either path starts a new search with the rebuilt filter strings. The dialog is
                // dismissed afterwards.
                if (shouldRestore()) {
                    onSearchFiltersChanged(lengthFilter, inOutDoorFilter, priPubFilter)
                } else {
                    // Start a new pool search
                    searchCurrentLocation()
                }

                filterDialog?.dismiss()
            }

        }
    }

    override fun onRefresh() {
        savedState?.let {
            // A pending location update is handled once. The flag is removed even when
            // shouldRestore is false and no search runs.
            if (it.getBoolean("update-search-pool-club-location", false)) {
                if (shouldRestore()) {
                    val poolId = savedState?.getString("location-id")
                    val poolName = savedState?.getString("location-name")
                    setKeyword(poolName ?: "")
                    // Search pool by id
                    if (poolId != null && poolId.toInt() != 0) {
                        searchPoolsById(poolId, poolName ?: "", true)
                    }
                    // Search pool by keyword
                    else {
                        searchPoolsByKeyword(poolName ?: "", true)
                    }
                }

                it.remove("update-search-pool-club-location")
            }
            // Return the selected pool to the caller screen
            else if (it.containsKey("KEY_POOL_SELECTED")) {
                // Returns results to the caller only when the child fragment already holds a
                // picked pool in its arguments.
                val fragment: Fragment = childFragment ?: return
                if (fragment.arguments?.containsKey("KEY_POOL_JSON") != true
                    && fragment.arguments?.containsKey("KEY_POOL_OBJ") != true) return

                hasContent()
            }
        }
    }

    /**
     * load pool detail from server
     */
    private fun fetchPoolDetail(poolId: Int) {
        // Asks for a single pool's details. Only a meta code equal to
        // GET_POOL_PROFILE_BY_ID_SUCCESFULLY is accepted, and any other code shows the server
        // message instead.
        val app = MainActivity.getInstance().swimApplication
        if (app == null || !app.canSendRequests()) {
            return
        }

        beginSearch()
        app.swimApi.getPoolDetail(null, poolId.toLong()).enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                DebugLog.error("getPoolDetailCallback onFailure: " + t.message)
                onSearchFinished()
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                if (response.body() == null || response.body()!!.isEmpty()) {
                    onSearchFinished()
                    return
                }
                DebugLog.info("getPoolDetailCallback body: " + response.body())
                try {
                    val reader = JSONObject(response.body()!!)
                    val descriptor = reader.getJSONObject("meta")
                    val code = descriptor.getString("code")
                    if (!ApiResultCode.GET_POOL_PROFILE_BY_ID_SUCCESFULLY.code.equals(code)) {
                        MainActivity.getInstance().showError(reader.getJSONObject("meta")
                            .getString("message"))
                        // Returning inside the try still runs the finally, so the search is ended.
                        return
                    }
                    val dataPool = reader.getString("data")
                    if (!dataPool.isNullOrEmpty()) {
                        val info =
                            JsonUtils.fromJsonWithDates<PoolInfo>(PoolInfo::class.java, dataPool) as PoolInfo
                        val pool = Pool().apply {
                            this.poolId = info.poolId
                            poolName = info.name
                            poolImage = info.image
                            // The !! throws when placeId is null. The catch logs it and no pool is
                            // passed back.
                            placeId = info.placeId!!.toLong()
                        }

                        // The converted Pool goes into the child's arguments, and then hasContent
                        // returns to that screen.
                        childFragment?.arguments?.apply { putSerializable("KEY_POOL_OBJ", pool) }

                        hasContent()
                    }
                } catch (e: Exception) {
                    DebugLog.error("getPoolDetailCallback error: " + e.message)
                } finally {
                    onSearchFinished()
                }
            }
        })
    }

    override fun onPoolItemClick(any: Any) {
        if (any is PoolPlace) {
            openPoolProfile(any)
        }
    }

    override fun onItemAdded(itemSelected: PoolPlace) {
        openPoolProfile(itemSelected)
    }

    override fun onItemUpdated(obj: PoolPlace?) {
        obj?.let { showPoolClub(it, true) }
    }

    /**
     * If savedState holds KEY_POOL_SELECTED, the screen is picking a pool for childFragment.
     * Settings, leaderboard filter and onboarding screens get it as JSON. The log screens get a
     * Pool fetched through fetchPoolDetail, and any other screen gets the PoolPlace itself.
     * Otherwise a PoolProfileScreen opens with the id as text.
     */
    private fun openPoolProfile(pool: PoolPlace) {

        // Save selected pool and return back to parent screen
        if (savedState?.containsKey("KEY_POOL_SELECTED") == true) {
            val fragment: Fragment = childFragment ?: return

            if ((fragment is SettingsAccountScreen ||
                        fragment is LeaderboardFilterScreen ||
                        fragment is OnboardingProfileScreen) && fragment.arguments != null) {
                fragment.arguments?.putString("KEY_POOL_JSON", JsonUtils.toJsonString(pool))
                hasContent()
                return
            }

            if (fragment is LogScreen || fragment is BaseLogActivityFragment) {
                fetchPoolDetail(pool.id)
            } else {
                fragment.arguments?.putSerializable("KEY_POOL_OBJ", pool)
                hasContent()
            }
        } else {
            val args = Bundle()
            args.putString("KEY_POOLID", java.lang.String.valueOf(pool.id))
            val poolProfileScreen = PoolProfileScreen()
            poolProfileScreen.arguments = args
            BaseTabFragment.holder.fetchActivity()
                .navigateTo(poolProfileScreen, AnimationDirection.PREVIOUS)
        }
    }

    override fun shouldRemove(itemSelected: PoolPlace): Boolean {
        // Removes only the currently selected pool. An invisible marker at that pool's position
        // becomes the presenter's selected marker, and the selection is cleared.
        mapPresenter?.let { presenter ->
            map?.let { map ->
                getSelectedPool()?.run {
                    if (id == itemSelected.id) {
                        presenter.selectedMarker = map.addMarker(
                            MarkerOptions().position(position).visible(false)
                        )
                        setSelectedPool(null)
                        return true
                    }
                }
            }
        }
        // False when there is no presenter, no map or no selection, or when the ids differ.
        return false
    }

    override fun onExpansionUpdate(expansionFraction: Float) {
        DebugLog.info("Expand, onExpansionUpdate :" + expansionFraction)
    }


    abstract fun refreshPoolMarkers()

    abstract fun navigateToSearchPoolLocationFragment(
        length: String = "",
        outDoor: String = "",
        priPub: String = "")

    /**
     * Shows the filter dialog and syncs it with filterOptions. On the first call it checks every
     * button, fills eight true slots and resets the strings. On later calls it copies the list
     * into the buttons, which needs at least eight items.
     */
    @SuppressLint("NewApi")
    protected fun restoreFilterState() {
        filterDialog?.show()

        if (filterOptions == null) {
            // First time initialization
            filterOptions = ArrayList()

            button50Meter?.isChecked = true
            filterOptions?.add(button50Meter?.isChecked ?: true)
            button25Meter?.isChecked = true
            filterOptions?.add(button25Meter?.isChecked ?: true)
            button25Yards?.isChecked = true
            filterOptions?.add(button25Yards?.isChecked ?: true)
            buttonPrivate?.isChecked = true
            filterOptions?.add(buttonPrivate?.isChecked ?: true)
            buttonPublic?.isChecked = true
            filterOptions?.add(buttonPublic?.isChecked ?: true)
            buttonIndoor?.isChecked = true
            filterOptions?.add(buttonIndoor?.isChecked ?: true)
            buttonOutdoor?.isChecked = true
            filterOptions?.add(buttonOutdoor?.isChecked ?: true)
            buttonOther?.isChecked = true
            filterOptions?.add(buttonOther?.isChecked ?: true)

            lengthFilter = "50 METERS','25 METERS','25 YARDS"
            inOutDoorFilter = "I','O','B"
            priPubFilter = "PUBLIC','PRIVATE"
        } else {
            // Restore previous filter state
            filterOptions?.let {
                var index = 0
                button50Meter?.isChecked = it[index++]
                button25Meter?.isChecked = it[index++]
                button25Yards?.isChecked = it[index++]
                buttonPrivate?.isChecked = it[index++]
                buttonPublic?.isChecked = it[index++]
                buttonIndoor?.isChecked = it[index++]
                buttonOutdoor?.isChecked = it[index++]
                buttonOther?.isChecked = it[index]
            }
        }
    }

    /**
     * The strings are not rebuilt here. applyFilterOptions or a show-results tap must follow for
     * the new options to reach searches.
     */
    protected fun setFilterOptions(options: ArrayList<Boolean>?) {
        filterOptions = options
    }

    /**
     * Cluster items are bound to itemClickListener, so tapping a pool on the map opens it like a
     * list tap.
     */
    override val itemBinder: (ClusterItem) -> Unit
        get() = itemClickListener

    /**
     * The marker controller is released before any navigation. Items that are not pools are
     * ignored.
     */
    private val itemClickListener: ((ClusterItem) -> Unit) = { item: ClusterItem ->
        // Release current map marker adapter
        poolAdapter2?.release()
        poolAdapter2 = null
        if (item is PoolPlace) {
            openPoolProfile(item)
        }
    }

    companion object
}
