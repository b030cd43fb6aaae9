/*
 * Drives a combined map-and-list search screen for pools and clubs. A Google map in a child
 * SupportMapFragment, a sliding panel holding a RecyclerView and an info window drawn over the map
 * all show the same cluster items. The setup runs in order: onViewCreated calls setupBottomSheet,
 * which adds the map fragment and requests it asynchronously, and setupMap then configures the
 * map, list, marker controller and restored state. Device location arrives through locationTracker
 * and locationCallback. When no location is available, the code falls back to the server's default
 * location and then to the user's profile location. A counter kept by beginSearch and
 * onSearchFinished drives the toolbar spinner. Camera, panel and results persist in the subclass's
 * savedState bundle and in preferences, and restoring is only allowed within a 3-minute window.
 */
package com.priladex.swimapp.fragmenttab.base

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.location.Location
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.Bind
import butterknife.BindColor
import butterknife.BindDimen

import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.OnMapsSdkInitializedCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.SphericalUtil
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.adapter.SearchPoolClubAdapter
import com.priladex.swimapp.fragmenttab.screennew.AtThisLocationScreen
import com.priladex.swimapp.fragmenttab.screennew.adapter.InfoWindowsAdapter
import com.priladex.swimapp.fragmenttab.screennew.adapter.MarkerInfoWindowAdapter
import com.priladex.swimapp.fragmenttab.utils.CursorUtils
import com.priladex.swimapp.fragmenttab.utils.LocationTracker
import com.priladex.swimapp.fragmenttab.utils.LocationUtils
import com.priladex.swimapp.fragmenttab.utils.SwimUtils
import com.priladex.swimapp.shared.utils.JsonUtils
import com.priladex.swimapp.shared.utils.PreferencesUtils

import app.cluster.ClusterItem
import app.cluster.map.MapMarkerController
import app.callback.ItemListener
import app.callback.PoolActions
import app.callback.RefreshListener
import app.listener.LocationCallback2
import app.data.model.BaseLocation
import app.data.model.IpLocation
import app.data.model.PoolPlace
import app.data.model.ProfileResponse
import app.club.data.Pool
import app.model.response.ValueHolder

import java.math.RoundingMode
import java.text.DecimalFormat

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * T is the cluster item type that appears both as map markers and as list rows. Subclasses provide
 * the actual search, the keyword field, extra views and the bundle that outlives the view.
 */
abstract class BaseSearchPoolClubFragment<T : ClusterItem> : BaseTabFragment(true), PoolActions,
    OnMapReadyCallback, OnMapsSdkInitializedCallback,
    ItemListener<T>, RefreshListener {

    /**
     * Keys for the savedState bundle. LOCATION_LATITUDE_LONGITUDE is the separator that joins
     * latitude and longitude in stored preference strings; for example, 12.5 and 100.3 are stored
     * as "12.5_100.3". The three toggle values stand for the expanded, anchored and collapsed
     * panel states and are the values panelToggle holds.
     */
    companion object {
        const val KEY_SEARCH_DATA = "KEY_SEARCH_DATA"
        const val KEY_AT_THIS_LOCATION_POOL = "KEY_AT_THIS_LOCATION_POOL"
        const val KEY_SEARCH_DATA_POS = "KEY_SEARCH_DATA_POS"
        const val KEY_CURRENT_TOGGLE = "currentToggle"
        const val KEY_LATITUDE = "lat"
        const val KEY_LONGITUDE = "lng"
        const val KEY_ZOOM_LEVEL = "zoomLV"
        const val LOCATION_LATITUDE_LONGITUDE = "_"
        const val SLIDING_PANEL_TOGGLE_EXPANDED = 0
        const val SLIDING_PANEL_TOGGLE_ANCHOR = 1
        const val SLIDING_PANEL_TOGGLE_COLLAPSED = 2
    }

    //region Variables
    protected abstract val itemBinder: (item: ClusterItem) -> Unit
    /**
     * Passed to the list adapter so each row view gets the activity's font override.
     */
    protected val fontOverride: (itemView: View) -> Unit = {
        holder.fetchActivity().overrideFonts(it)
    }
    /**
     * Shared click handler. The redo-search label starts a search at the current camera target,
     * and every other view is handed to the subclass's onViewClick, so subclasses can attach this
     * listener to their own buttons.
     */
    protected val redoClickListener = View.OnClickListener { view ->
        if (view.id == R.id.tv_redo_search) {
            searchCurrentLocation()
        } else {
            onViewClick(view)
        }
    }
    /**
     * Receives the results of locationTracker. Every path clears awaitingLocation, which stops the
     * last check in shouldSkipSearch from blocking searches.
     */
    protected val locationCallback = object : LocationCallback2 {
        override fun onNoLocation() {
            awaitingLocation = false
            // Only a forced request in location mode falls back to the server default location,
            // and that fallback keeps the loading count open. Any other request simply ends one
            // loading count.
            if (locationMode && forceLocation) {
                holder.fetchActivity().showMessage("You denied location access.")
                fetchDefaultLocation()
            } else {
                onSearchFinished()
            }
        }

        // Request code 1 is matched in onActivityResult, which starts location updates when the
        // user accepts and calls onNoLocation otherwise.
        override fun onResolutionRequired(exception: ResolvableApiException) {
            try {
                val activity = holder.createdActivity
                if (activity != null)
                    exception.startResolutionForResult(activity, 1)
            } catch (e: Exception) {
                DebugLog.error("onStartResolutionForResult error: PendingIntent unable to execute request.")
                onNoLocation()
            }

        }

        override fun onLocationChanged(location: Location?) {
            awaitingLocation = false
            // The camera jumps to the fix only when there is no saved bundle or the default camera
            // is in use, so a restored camera is not overridden by a late location.
            if (locationMode && forceLocation && (savedState == null || useDefaultCamera)) {
                if (location != null) {
                    moveToLocation(location.latitude, location.longitude)
                } else {
                    fetchDefaultLocation()
                }
            } else {
                onSearchFinished()
            }
        }

    }
    /**
     * Built during construction with the activity taken from holder, so holder must already return
     * an activity when the fragment is instantiated.
     */
    private val locationTracker = LocationTracker(holder.fetchActivity(), locationCallback)
    /**
     * Set by hasContent so that the next onDestroyView skips writing the camera into savedState.
     * onDestroyView then resets it, so it applies only once.
     */
    protected var skipStateSave = false
    /**
     * setupBottomSheet sets this to true, and searchCurrentLocation sets it back to false after
     * restoring saved results. While it is true, onClear leaves the panel alone and searches after
     * every place-name lookup.
     */
    protected var locationMode = false
    protected var skipSearchSave = false
    /**
     * onClear resets this at its end. When it is true, onClear adopts the camera target as the new
     * search centre and hides the redo label.
     */
    protected var userMoved = false
    /**
     * Set when the panel reaches ANCHORED. The next onClear consumes it instead of changing the
     * panel state, so the anchoring that just happened is kept.
     */
    protected var anchorPending = false
    protected var useDefaultCamera = true
    protected var awaitingLocation = false
    /**
     * Set together with singlePoolClub when exactly one result is restored. onShow and onHide then
     * try to select that item's marker or expand its cluster, and they clear singlePoolClub once
     * it is found.
     */
    protected var singlePoolPending = false
    protected var restoring = false
    protected var locationRequested = false
    protected var forceLocation = false
    protected var forceSearch = false
    protected var lastNortheast: LatLng? = null
    protected var lastSouthwest: LatLng? = null
    protected var singlePoolClub: BaseLocation? = null
    /**
     * The centre that searchCurrentLocation searches at. onClear and showPoolClub update it from
     * the camera or from the chosen item.
     */
    protected var cameraTarget: LatLng = LatLng(0.0, 0.0)

    /**
     * Kept in step with the panel by the slide listener in setupBottomSheet and saved under
     * KEY_CURRENT_TOGGLE.
     */
    protected var panelToggle: Int = SLIDING_PANEL_TOGGLE_ANCHOR
    /**
     * The items shown in the current info window. positionInfoWindow anchors the window to the
     * first one, so it is only read while the window is visible.
     */
    private var searchResults: ArrayList<T> = ArrayList<T>()
    protected var infoWindowLayout: LinearLayout? = null
    //endregion


    //region Global UI
    private var layoutRes = R.layout.search_pool_club_fragment
    // Views
    @Bind(R.id.sliding_layout)
    lateinit var slidingUpPanelLayout: SlidingUpPanelLayout
    @Bind(R.id.tv_redo_search)
    lateinit var tvRedoSearch: TextView
    @Bind(R.id.lvSearchPools)
    lateinit var lvSearchPools: RecyclerView
    @Bind(R.id.lnSearchPools)
    lateinit var lnSearchPools: LinearLayout
    @Bind(R.id.ln_info_window_parent)
    lateinit var lnInfoWindowParent: LinearLayout
    @Bind(R.id.ln_map)
    lateinit var mapLayout: FrameLayout
    @BindColor(R.color.onboarding_action)
    @JvmField
    protected var onBoardingActionColor: Int = 0
    @BindColor(R.color.onboarding_description)
    @JvmField
    protected var onBoardingDescriptionColor: Int = 0
    @BindDimen(R.dimen.view60)
    @JvmField
    protected var view60Dimen: Int = 0
    @BindDimen(R.dimen.view3)
    @JvmField
    protected var view3Dimen: Int = 0

    /**
     * The last requested search centre. isSameCameraPosition compares it with the camera, and
     * onDestroyView writes it to preferences.
     */
    protected var lat = 0.0
    protected var lng = 0.0
    /**
     * The zoom at the moment the info window appeared. onClear hides the window as soon as the
     * camera zoom differs from it.
     */
    private var lastZoom = 0f
    //endregion

    //region Map Global
    protected var anchorOffset: Int = 0
    protected var map: GoogleMap? = null
    protected var mapFragment: SupportMapFragment? = null
        private set

    /**
     * Owns the markers and clusters. It is rebuilt by setupMapPresenter or rebindPresenter
     * whenever the map or its listener wiring must change.
     */
    protected var mapPresenter: MapMarkerController<T>? = null
    /**
     * Used as the list height when the panel is expanded and, halved, as the basis of the
     * my-location button offset.
     */
    protected var panelHeight: Int = 0
    //endregion

    //region Data
    protected var poolAdapter: SearchPoolClubAdapter<T>? = null
    /**
     * The number of searches still running. Only this class changes it, through beginSearch and
     * onSearchFinished, and updateToolbar shows the spinner while it is above zero.
     */
    protected var loadingCount: Int = 0
        private set
    /**
     * A subclass-owned bundle that outlives the view. When it is null, saveMapState and
     * onDestroyView store nothing and searchCurrentLocation always runs a fresh search.
     */
    protected abstract val savedState: Bundle?
    protected val poolClubs = ArrayList<T>()
    //endregion

    //region Life cycle and internal methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Asks for the latest map renderer. The SDK reports back through onMapsSdkInitialized
        // because this fragment is passed as the callback.
        MapsInitializer.initialize(holder.fetchActivity().applicationContext, MapsInitializer.Renderer.LATEST, this)
    }

    /**
     * Runs only when an app controller exists and may send requests. Loading is counted here. On
     * success the camera moves and loading ends. Any other outcome, such as a failure, empty body,
     * other meta code or JSON error, falls through to loadUserProfileLocation, which ends loading.
     */
    protected fun fetchDefaultLocation() {
        val app = holder.fetchActivity().appController
        if (app != null && app.canSendRequests()) {
            beginSearch()
            app.swimApi.getDefaultLocation()
                .enqueue(object : Callback<String> {
                    override fun onFailure(call: Call<String>, t: Throwable) {
                        DebugLog.error("getDefaultLocationCallback onFailure: ${t.message}")
                        loadUserProfileLocation()
                    }

                    override fun onResponse(call: Call<String>, response: Response<String>) {
                        DebugLog.debug("getDefaultLocationCallback body: ${response.body()}")
                        if (!response.body().isNullOrEmpty()) {
                            try {
                                val responseObject = JSONObject(response.body())
                                val meta = responseObject.getJSONObject("meta")
                                val metaCode = meta.getString("code")
                                // Only this meta code is treated as success. For that code, the
                                // data field is parsed as an IpLocation; any other code falls
                                // through to the profile lookup below.
                                if (metaCode == "36_1_s") {
                                    val dataString = responseObject.getString("data")
                                    if (!dataString.isNullOrEmpty()) {
                                        val loc = JsonUtils.fromJsonWithDates<IpLocation>(
                                            IpLocation::class.java,
                                            dataString
                                        ) as IpLocation
                                        // moveCamera centres the map at once. moveToLocation then
                                        // records lat and lng and animates through the marker
                                        // controller to zoom 8, so the search centre matches the
                                        // camera.
                                        map?.moveCamera(CameraUpdateFactory.newLatLng(LatLng(loc.ipLatitude, loc.ipLongitude)))
                                        moveToLocation(loc.ipLatitude, loc.ipLongitude)
                                        onSearchFinished()
                                        return
                                    }
                                }
                            } catch (e: JSONException) {
                                DebugLog.error("getDefaultLocationCallback error: ${e.message}")
                            }

                        }
                        loadUserProfileLocation()
                    }

                })
        }
    }

    /**
     * The second fallback. It does not call beginSearch because the count opened by
     * fetchDefaultLocation is still pending, and both callbacks close that count with
     * onSearchFinished before handling the outcome.
     */
    private fun loadUserProfileLocation() {
        val app = holder.fetchActivity().appController
        if (app != null && app.canSendRequests()) {
            app.swimApi.getUserInfo().enqueue(object : Callback<String> {
                override fun onFailure(call: Call<String>, t: Throwable) {
                    DebugLog.error("getUserInfoCallback onFailure: ${t.message}")
                    onSearchFinished()
                    holder.fetchActivity().showMessage("Can't detect current location. Please try again!")
                }

                override fun onResponse(call: Call<String>, response: Response<String>) {
                    DebugLog.debug("getUserInfoCallback body: ${response.body()}")
                    onSearchFinished()
                    if (!response.body().isNullOrEmpty()) {
                        try {
                            val profileResponse =
                                JsonUtils.fromJsonWithDates<ProfileResponse>(
                                    ProfileResponse::class.java,
                                    response.body()
                                ) as ProfileResponse
                            val code = profileResponse.meta.code
                            // Only this code, together with an already loaded user profile, copies
                            // the server's coordinates, time zone and connection status into the
                            // profile and moves the camera. Every other result shows the error
                            // message.
                            if (code == "21_7_s" && holder.fetchActivity().userProfile != null) {
                                val data = profileResponse.data
                                holder.fetchActivity().userProfile.setLatitude(data.latitude)
                                holder.fetchActivity().userProfile.setLongitude(data.longitude)
                                holder.fetchActivity().userProfile.setTimeZone(data.timeZone)
                                holder.fetchActivity().userProfile.setConnectionStatus(data.connectionStatus)
                                moveToLocation(data.latitude.toDouble(), data.longitude.toDouble())
                                return
                            }
                        } catch (e: JSONException) {
                            DebugLog.error("getUserInfoCallback error: ${e.message}")
                        }
                    }
                    holder.fetchActivity().showMessage("Can't detect current location. Please try again!")
                }

            })
        }
    }

    /**
     * Reflects loadingCount on the activity's loading indicator and does nothing once the fragment
     * has no created activity.
     */
    protected open fun updateToolbar() {
        val activity = holder.createdActivity
        if (activity != null) {
            if (loadingCount > 0) {
                activity.showLoading()
            } else {
                activity.hideLoading()
            }
        }
    }


    /**
     * Writes the same keys that onDestroyView writes. The camera keys are only written when the
     * map exists, while the panel toggle is stored whenever a bundle exists.
     */
    protected fun saveMapState() {
        val state = savedState
        if (state != null) {
            state.putInt(KEY_CURRENT_TOGGLE, panelToggle)
            map?.let {
                state.putDouble(KEY_LATITUDE, it.cameraPosition.target.latitude)
                state.putDouble(KEY_LONGITUDE, it.cameraPosition.target.longitude)
                state.putFloat(KEY_ZOOM_LEVEL, it.cameraPosition.zoom)
            }
        }
    }

    protected fun setMyLocationButtonMargin(paddingTop: Int) {
        if (mapFragment?.view != null) {
            // The button is looked up through the map views with ids 1 and 2
            val locationView = (mapFragment?.requireView()?.findViewById<View>(Integer.parseInt("1"))?.parent as View?)?.findViewById<View>(
                Integer.parseInt("2")
            ) ?: return
            val width = locationView.layoutParams.width
            val height = locationView.layoutParams.height
            val params = RelativeLayout.LayoutParams(width, height)
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0)

            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0)

            // Pins the button to the top-right corner with 30 px margins, pushed down by
            // paddingTop. For example, a paddingTop of 370 gives a top margin of 400 and a right
            // margin of 30.
            params.setMargins(0, paddingTop + 30, 30, 0)
            locationView.layoutParams = params
        }
    }

    protected abstract val prefsName: String
    /**
     * Forces the list container to panelHeight so the expanded panel shows the full list.
     */
    private fun applyListHeight() {
        val layoutParams = lnSearchPools.layoutParams
        layoutParams.height = panelHeight
        lnSearchPools.layoutParams = layoutParams
    }

    /**
     * Marks the next onClear as forced so it looks up the place name and searches. Returning false
     * lets the map run its default my-location behaviour as well.
     */
    private val myLocationListener: GoogleMap.OnMyLocationButtonClickListener =
        GoogleMap.OnMyLocationButtonClickListener {
            forceLocation = true
            val location = locationTracker.lastLocation
            if(location!=null){
                moveToLocation(location.latitude, location.longitude)
            }else{
                holder.fetchActivity().showMessage("Can't detect current location. Please try again!")

            }
            return@OnMyLocationButtonClickListener false
        }

    /**
     * The adapter shares the poolClubs list, so any change to that list must be followed by
     * notifyDataSetChanged, as searchCurrentLocation does.
     */
    private fun setupRecycler() {
        poolAdapter = SearchPoolClubAdapter(poolClubs, itemBinder, fontOverride)
        val layoutManager =
            LinearLayoutManager(holder.fetchActivity(), RecyclerView.VERTICAL, false)
        lvSearchPools.adapter = poolAdapter
        lvSearchPools.layoutManager = layoutManager
        lvSearchPools.setHasFixedSize(true)
        lvSearchPools.setItemViewCacheSize(20)
    }

    /**
     * Copies the like state of the pool in detail onto the matching PoolPlace by place id and
     * adjusts its counter once. For example, an item with isLikePlace false and a total of 4,
     * matched by a liked detail, becomes true with a total of 5. Items already in the same state
     * keep their count.
     */
    private fun applyPlaceLike(items: Collection<T>, detail: ValueHolder<*>) {
        val place = detail.value as Pool
        for (item in items) {
            if (item !is PoolPlace) {
                continue
            }
            val placeId = place.placeId
            if (placeId == null || item.id != placeId) {
                continue
            }
            if (item.isLikePlace != place.isLikePlace) {
                if (place.isLikePlace) {
                    item.totalLikePlace = item.totalLikePlace + 1
                } else {
                    item.totalLikePlace = item.totalLikePlace - 1
                }
            }
            item.isLikePlace = place.isLikePlace
            break
        }
    }

    /**
     * A null list hides the info window. Otherwise, a fresh window is inflated for the clicked
     * marker's items, which replaces any previous one, and it is positioned on its first layout.
     */
    override fun onItemsSet(items: ArrayList<T>?) {
        if (items == null) {
            lnInfoWindowParent.visibility = View.GONE
        } else {
            lnInfoWindowParent.removeAllViews()
            val inflater = LayoutInflater.from(holder.fetchActivity())
            @SuppressLint("InflateParams") val infoWindow =
                inflater.inflate(R.layout.view_info_windows, null)
            val rcInfoWindow = infoWindow.findViewById<RecyclerView>(R.id.rc_info_windows)
            val view = infoWindow.findViewById<View>(R.id.view_more_result)
            val txtResult = infoWindow.findViewById<TextView>(R.id.tv_more_result)
            val layoutManager = LinearLayoutManager(holder.fetchActivity())
            infoWindowLayout = infoWindow.findViewById(R.id.ln_info_window)
            rcInfoWindow.layoutManager = layoutManager
            rcInfoWindow.setHasFixedSize(true)
            rcInfoWindow.isNestedScrollingEnabled = false

            searchResults = items
            val windowsAdapter = InfoWindowsAdapter<T>()
            rcInfoWindow.adapter = windowsAdapter
            windowsAdapter.setItems(searchResults)
            windowsAdapter.setOnItemClickListener(::onPoolItemClicked)
            // For example, with 5 results and a maxItemCount of 3, the footer appears with a
            // plural text for 2, and tapping it opens the full list screen.
            if (searchResults.size > windowsAdapter.maxItemCount) {
                view.visibility = View.VISIBLE
                txtResult.visibility = View.VISIBLE
                val moreNumberResult = searchResults.size - windowsAdapter.maxItemCount
                txtResult.text = holder.fetchActivity().resources.getQuantityString(
                    R.plurals.search_pool_club_more_result,
                    moreNumberResult,
                    moreNumberResult
                )

                txtResult.setOnClickListener(::openAtThisLocation)
            } else {
                view.visibility = View.GONE
                txtResult.visibility = View.GONE
            }
            val layout = infoWindowLayout
            // The layout listener positions the window on its first layout, which happens after
            // the parent is made visible below.
            if (layout != null) {
                layout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        onInfoWindowLayout(layout, this)
                    }
                })
            }
            lnInfoWindowParent.addView(infoWindow)
            lnInfoWindowParent.visibility = View.VISIBLE
            map?.let {
                lastZoom = it.cameraPosition.zoom
            }
        }
    }

    /**
     * The listener is removed after its first call, so the window is placed once from layout.
     * Later placement comes from cameraMoveListener and onClear.
     */
    private fun onInfoWindowLayout(infoWindow: LinearLayout, listener: ViewTreeObserver.OnGlobalLayoutListener) {
        positionInfoWindow(infoWindow)
        infoWindow.viewTreeObserver.removeOnGlobalLayoutListener(listener)
    }

    private val cameraMoveListener: GoogleMap.OnCameraMoveListener =
        GoogleMap.OnCameraMoveListener { repositionInfoWindow() }

    /**
     * Width and height are zero until the window has been laid out. Skipping that case keeps the
     * margins from being computed from an empty size.
     */
    private fun repositionInfoWindow() {
        infoWindowLayout?.let {
            if (it.width > 0 && it.height > 0)
                positionInfoWindow(it)
        }
    }

    /**
     * Centres the window horizontally just above the first result's screen point. For a point at
     * (300, 500) and a 200×120 window, the left margin is 200 and the top margin is 380.
     */
    private fun positionInfoWindow(infoWindow: View) {
        val map = map
        if (map != null && lnInfoWindowParent.isShown) {
            val point = map.projection.toScreenLocation(
                LatLng(
                    searchResults[0].position.latitude,
                    searchResults[0].position.longitude
                )
            )
            val lp = LinearLayout.LayoutParams(infoWindow.width, infoWindow.height)
            lp.setMargins(
                point.x - infoWindow.width / 2, point.y - infoWindow.height,
                0, 0
            )
            infoWindow.layoutParams = lp
        }
    }

    private fun onPoolItemClicked(item: Any) {
        onPoolItemClick(item)
    }

    /**
     * Wraps the current results in a serializable holder and pushes the list screen with this
     * fragment as its child fragment.
     */
    private fun openAtThisLocation(view: View) {
        val poolsHolder = ValueHolder<ArrayList<T>?>()
        poolsHolder.value = searchResults
        val args = Bundle()
        args.putSerializable(KEY_AT_THIS_LOCATION_POOL, poolsHolder)
        val fr = AtThisLocationScreen()
        fr.arguments = args
        fr.childFragment = this
        holder.fetchActivity().pushFragment(fr, null)
    }

    protected abstract fun initMapFragment()
    /**
     * Runs after the map refresh that reaches this listener. It decides whether the redo label
     * shows, possibly reverse-geocodes the camera target and searches, updates the panel, and
     * finally clears the one-shot flags userMoved, restoring, forceLocation and forceSearch.
     */
    override fun onClear() {
        if (shouldSkipSearch()) return
        if (!userMoved && !restoring) {
            // The label shows when the camera has left the search centre, compared at three
            // decimals, or when a forced location is pending.
            tvRedoSearch.visibility = if (isSameCameraPosition() && !forceLocation) View.GONE
            else View.VISIBLE
        } else {
            map?.let {
                lat = it.cameraPosition.target.latitude
                lng = it.cameraPosition.target.longitude
                cameraTarget = LatLng(lat, lng)
                tvRedoSearch.visibility = View.GONE
            }
        }
        map?.let {
            val activity = holder.fetchActivity()
            if (activity.isConnected()) {
                val coord = it.cameraPosition.target
                // Builds a box about 100 km from the camera target in each of the four compass
                // directions, because SphericalUtil offsets are in metres and headings in degrees.
                val north = SphericalUtil.computeOffset(coord, 100000.0, 0.0)
                val east = SphericalUtil.computeOffset(coord, 100000.0, 90.0)
                val south = SphericalUtil.computeOffset(coord, 100000.0, 180.0)
                val west = SphericalUtil.computeOffset(coord, 100000.0, 270.0)
                val bounds = LatLngBounds.Builder().include(north).include(east)
                    .include(south).include(west).build()

                val northeast = bounds.northeast
                val southwest = bounds.southwest
                if (lastNortheast !== northeast || lastSouthwest !== southwest) {
                    lastNortheast = northeast
                    lastSouthwest = southwest

                    cameraTarget = it.cameraPosition.target
                    // A lookup happens only when the user did not pan, and then only if the camera
                    // moved or a location or default-camera search is due. The search itself runs
                    // after the name lookup calls back, and only in location mode or with the
                    // default camera.
                    if (!userMoved && (!isSameCameraPosition() || locationMode || useDefaultCamera || forceLocation || forceSearch)) {
                        LocationUtils.lookupLocationName(
                            activity,
                            cameraTarget.latitude,
                            cameraTarget.longitude
                        ) { location ->
                            setKeyword(location)
                            if (locationMode || useDefaultCamera)
                                searchCurrentLocation()
                        }
                    }
                }
            }
        }
        // Once a normal search has settled, a pending anchor is consumed. Otherwise, the panel
        // collapses when the redo label is showing or the user moved, and anchors in every other
        // case.
        if (!locationMode && !restoring && !useDefaultCamera) {
            if (anchorPending) {
                anchorPending = false
            } else {
                if (tvRedoSearch.visibility == View.VISIBLE || userMoved) {
                    slidingUpPanelLayout.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
                } else {
                    slidingUpPanelLayout.panelState = SlidingUpPanelLayout.PanelState.ANCHORED
                }
            }
        }
        // Zooming changes the marker's screen position and size, so the window is hidden instead
        // of being moved.
        if (lnInfoWindowParent.isShown && map?.cameraPosition?.zoom != lastZoom) {
            lnInfoWindowParent.visibility = View.GONE
        }
        infoWindowLayout?.let {
            positionInfoWindow(it)
        }
        userMoved = false
        restoring = false
        forceLocation = false
        forceSearch = false
    }

    /**
     * Blocks onClear in three cases: the camera and centre are both still at 0,0 while a location
     * or default search is expected; a centre is known in location mode but the map camera is
     * still at 0,0; or a location fix is still awaited while the default camera is in use or the
     * user moved.
     */
    private fun shouldSkipSearch(): Boolean {
        if ((locationMode || useDefaultCamera) && lat == 0.0 && lng == 0.0 &&
            map?.cameraPosition?.target?.latitude == 0.0 && map?.cameraPosition?.target?.longitude == 0.0
        ) return true
        if (locationMode && lat != 0.0 && lng != 0.0 && map?.cameraPosition?.target?.latitude == 0.0 && map?.cameraPosition?.target?.longitude == 0.0)
            return true
        return (useDefaultCamera || userMoved) && awaitingLocation
    }

    /**
     * Decrements without a lower bound. It is also reached from onStop and locationCallback, which
     * have no matching beginSearch, so the count can go below zero.
     */
    protected fun onSearchFinished() {
        loadingCount--
        if (shouldRestore()) {
            updateToolbar()
        }
    }

    /**
     * Clamping first means one beginSearch always turns the spinner on even after extra
     * onSearchFinished calls. For example, a count of -2 becomes 1 instead of -1.
     */
    protected fun beginSearch() {
        if (loadingCount < 0) {
            loadingCount = 0
        }
        loadingCount++
        if (shouldRestore()) {
            updateToolbar()
        }
    }

    protected abstract fun initViews()

    protected open fun bindRedoClick() {
        tvRedoSearch.setOnClickListener(redoClickListener)
    }



    /**
     * Applies a saved toggle value and runs the same side effects as the slide listener for
     * expanded and anchored. The anchor point is reset to the middle of the screen first.
     */
    protected fun setPanelStateFor(panelToggle: Int) {
        slidingUpPanelLayout.anchorPoint = 0.5f
        when (panelToggle) {
            SLIDING_PANEL_TOGGLE_EXPANDED -> {
                slidingUpPanelLayout.panelState = SlidingUpPanelLayout.PanelState.EXPANDED
                applyListHeight()
            }

            SLIDING_PANEL_TOGGLE_ANCHOR -> {
                slidingUpPanelLayout.panelState = SlidingUpPanelLayout.PanelState.ANCHORED
                onAnchored()
            }

            SLIDING_PANEL_TOGGLE_COLLAPSED -> {
                slidingUpPanelLayout.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
            }
        }
    }

    /**
     * Handles back navigation itself. It goes back and sets skipStateSave so the camera is not
     * saved on the way out, and returning true reports that the back event was consumed.
     */
    override fun hasContent(): Boolean {
        val toolbarCtrl = holder.fetchActivity()
        toolbarCtrl.goBack()
        skipStateSave = true
        return true
    }
    protected abstract fun setKeyword(keyword: String)


    /**
     * Rounds up to three decimals before comparing. For example, a lat of 10.12341 and a camera
     * latitude of 10.1239 both format to "10.124" and count as the same.
     */
    protected fun isSameCameraPosition(): Boolean {
        val df = DecimalFormat("#.###")
        df.roundingMode = RoundingMode.CEILING
        val targetPos: CameraPosition? = map?.cameraPosition
        val target: LatLng? = targetPos?.target
        return df.format(lat) == df.format(target?.latitude) &&
                df.format(lng) == df.format(target?.longitude)
    }

    /**
     * Rebuilds the controller for the current map while keeping the previous controller's item
     * listener. It does nothing until a controller exists.
     */
    protected fun rebindPresenter() {
        val currentPresenter = mapPresenter ?: return
        val itemListener = currentPresenter.itemListener

        mapPresenter = MapMarkerController(map, locationTracker)
        mapPresenter?.let {
            it.setItemListener(itemListener)
            it.clusterListener = this
            it.init()
        }
    }


    /**
     * Puts the screen into location mode with a location fix pending and the panel anchored at
     * half height. It then adds a fresh map fragment whose onMapReady comes back to this class,
     * and finally lets the subclass set up its own map parts.
     */
    private fun setupBottomSheet() {
        lnInfoWindowParent.visibility = View.GONE
        locationMode = true
        anchorPending = false
        awaitingLocation = true

        slidingUpPanelLayout.panelState = SlidingUpPanelLayout.PanelState.ANCHORED
        slidingUpPanelLayout.anchorPoint = 0.5f

        val topImageArrow = BitmapFactory.decodeResource(
            holder.fetchActivity().resources,
            R.drawable.ico_cluster_blue_new
        )
        // Three quarters of the cluster icon height. For a 40 px icon this gives 40 - 10 = 30.
        anchorOffset = topImageArrow.height - topImageArrow.height / 4
        slidingUpPanelLayout.addPanelSlideListener(object : SlidingUpPanelLayout.PanelSlideListener {
            override fun onPanelSlide(panel: View, slideOffset: Float) {
                // Once the panel is past halfway, the list is grown to panelHeight if it is
                // shorter, so no gap appears while dragging.
                if (slideOffset > 0.5f) {
                    val height = lnSearchPools.height
                    if (height < panelHeight) {
                        val layoutParams = lnSearchPools.layoutParams
                        layoutParams.height = panelHeight
                        lnSearchPools.layoutParams = layoutParams
                    }
                }
            }

            override fun onPanelStateChanged(
                panel: View,
                previousState: SlidingUpPanelLayout.PanelState,
                newState: SlidingUpPanelLayout.PanelState
            ) {
                when (newState) {
                    SlidingUpPanelLayout.PanelState.EXPANDED -> {
                        panelToggle = SLIDING_PANEL_TOGGLE_EXPANDED
                        applyListHeight()
                    }
                    SlidingUpPanelLayout.PanelState.ANCHORED -> {
                        anchorPending = true
                        panelToggle = SLIDING_PANEL_TOGGLE_ANCHOR
                        onAnchored()
                        onPanelAnchoredUpdate()
                    }
                    else -> {
                        panelToggle = SLIDING_PANEL_TOGGLE_COLLAPSED
                    }
                }

                // The my-location button is pushed down only when the panel is expanded. For
                // example, a panelHeight of 800 and an anchorOffset of 30 give an offset of 370;
                // every other state uses 0.
                val yVal: Int = panelHeight / 2 - anchorOffset
                var offset = 0
                if (panelToggle == SLIDING_PANEL_TOGGLE_EXPANDED) {
                    offset = (yVal * 1.0).toInt()
                }
                if (mapFragment != null) {
                    setMyLocationButtonMargin(offset)
                }
            }

        })
        // The map fragment follows the view lifecycle. It is also driven manually from onResume,
        // onPause, onLowMemory and onDestroyView.
        val gmo = GoogleMapOptions().useViewLifecycleInFragment(true)
        val mapFragment = SupportMapFragment.newInstance(gmo)
        this.mapFragment = mapFragment
        if (mapFragment != null) {
            childFragmentManager.beginTransaction()
                .add(R.id.map, mapFragment, "map").commit()
            mapFragment.getMapAsync(this)
        }
        initMapFragment()
    }

    protected abstract fun onAnchored()

    /**
     * Runs only when Play Services are available. The order matters: the map listeners, the list
     * adapter, the subclass views and the marker controller all exist before restoreSearchState
     * may move the camera or run a keyword search.
     */
    fun setupMap() {
        if (SwimUtils.checkPlayServices(holder.fetchActivity(), holder.fetchActivity().lifecycle)) {
            map?.let {
                it.uiSettings.isMapToolbarEnabled = false
                it.uiSettings.isZoomControlsEnabled = false
                it.setOnCameraMoveListener(cameraMoveListener)
                it.setOnMyLocationButtonClickListener(myLocationListener)
                it.setInfoWindowAdapter(MarkerInfoWindowAdapter(holder.fetchActivity()))
                CursorUtils.configureMap(it)
            }
            setupRecycler()
            initViews()
            setupMapPresenter()
            restoreSearchState()
        } else {
            // Without Play Services, no map setup runs and the activity records that the map is
            // unavailable.
            holder.fetchActivity().mapAvailable = false
        }
    }

    private fun setMarkerOnIdle(mapPresenter: MapMarkerController<T>, marker: Marker) {
        mapPresenter.selectedMarker = marker
    }
    /**
     * Used only while a single restored pool is pending. It finds the marker whose item has the
     * same id, selects it, and selects it again after the next camera stop, because camera moves
     * can replace the selection.
     */
    override fun onShow() {
        if (!singlePoolPending) {
            return
        }
        val spcDetail: BaseLocation? = singlePoolClub
        if (spcDetail != null) {
            val mapPresenter = mapPresenter ?: return
            if (mapPresenter.markerItems.size == 0) {
                return
            }

            val markers: Set<Marker> = mapPresenter.markerItems.keys
            for (marker in markers) {
                val item = mapPresenter.markerItems[marker] as BaseLocation
                if (spcDetail.id == item.id) {
                    singlePoolClub = null
                    mapPresenter.selectedMarker = marker
                    val map = map ?: return
                    map.setOnCameraIdleListener {
                        setMarkerOnIdle(mapPresenter, marker)

                    }
                    return
                }
            }
        }
    }

    /**
     * The counterpart of onShow for a pool hidden inside a cluster. It looks through clusters with
     * more than one item and expands the one that holds the pending pool, clearing singlePoolClub
     * so the scan stops.
     */
    override fun onHide() {
        if (!singlePoolPending) {
            return
        }
        val spcDetail: BaseLocation? = singlePoolClub
        if (spcDetail != null) {
            val mapPresenter = mapPresenter ?: return
            if (mapPresenter.markerClusters.size == 0) {
                return
            }

            val markers: Set<Marker> = mapPresenter.markerClusters.keys
            for (marker in markers) {
                if (singlePoolClub == null) return
                val item =
                    mapPresenter.markerClusters[marker]
                if (item != null && item.items != null && item.items.size > 1) {
                    val spcCount: Int = item.items.size
                    for (j in 0 until spcCount) {
                        if (singlePoolClub == null) continue
                        val poolItem =
                            item.items[j] as BaseLocation
                        if (spcDetail.id == poolItem.id) {
                            singlePoolClub = null
                            mapPresenter.showClusterItems(marker)
                            return
                        }
                    }
                }
            }
        }
    }

    /**
     * Updates restart only when they were active and permission is held. Without permission, the
     * request is made at most once until onStop resets locationRequested.
     */
    override fun onResume() {
        super.onResume()
        mapFragment?.onResume()
        if (locationTracker.isLocationUpdatesActive &&
            locationTracker.hasLocationPermission()
        )
            locationTracker.startLocationUpdates()
        else if (!locationTracker.hasLocationPermission() && !locationRequested) {
            locationRequested = true
            locationTracker.requestLocationPermission(holder.fetchActivity())
        }
    }

    override fun onPause() {
        locationTracker.stopLocationUpdates()
        mapFragment?.onPause()
        super.onPause()
    }

    /**
     * Resets the permission-request guard so the next start may ask again, and ends one loading
     * count so the spinner does not stay on after leaving.
     */
    override fun onStop() {
        locationRequested = false
        onSearchFinished()
        super.onStop()
    }

    /**
     * Records the new search centre before animating, so the onClear that follows sees the camera
     * as matching lat and lng. The zoom is fixed at 8.
     */
    protected fun moveToLocation(latitude: Double, longitude: Double) {
        lat = latitude
        lng = longitude
        mapPresenter?.animateTo(
            LatLng(lat, lng),
            8.0f
        )
    }

    /**
     * Handles the location-settings dialog started with request code 1 in locationCallback. On
     * success, the loading count is raised only while a forced location search in location mode is
     * still waiting for a fix.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                locationTracker.startLocationUpdates()
                if (awaitingLocation && locationMode && forceLocation && (savedState == null || useDefaultCamera)) {
                    beginSearch()
                }
            } else {
                locationCallback.onNoLocation()
            }
            locationTracker.requestPending = false
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupBottomSheet()
        bindRedoClick()
    }

    override fun getLayoutResId(): Int = layoutRes



    override fun onDestroyView() {
        // Before destroying the view we need to save map's latest state
        if (!skipStateSave) {
            if (map != null) {
                savedState?.putInt(KEY_CURRENT_TOGGLE, panelToggle)
                savedState?.putDouble(KEY_LATITUDE, map!!.cameraPosition.target.latitude)
                savedState?.putDouble(KEY_LONGITUDE, map!!.cameraPosition.target.longitude)
                savedState?.putFloat(KEY_ZOOM_LEVEL, map!!.cameraPosition.zoom)

            }
        }
        skipStateSave = false
        // Saves the result list and its scroll position so that searchCurrentLocation can bring
        // them back instead of searching again.
        if (!skipSearchSave && shouldRestore()) {
            val searchHolder = ValueHolder<ArrayList<T>?>()
            searchHolder.value = poolClubs
            savedState?.putSerializable(KEY_SEARCH_DATA, searchHolder)
            lvSearchPools.layoutManager?.let {
                val poolListState = it.onSaveInstanceState()
                savedState?.putParcelable(KEY_SEARCH_DATA_POS, poolListState)
            }
        }
        if (!restoring) {
            // Stores the search centre as "lat_lng" along with the current time.
            // restoreSearchState reads that time to decide whether saved state is still fresh.
            PreferencesUtils.putString(prefsName, "KEY_LOCATION", "$lat$LOCATION_LATITUDE_LONGITUDE$lng", requireActivity().application)
            PreferencesUtils.putString("FREPS_GET_TIME_LOCATION", "KEY_GET_TIME_LOCATION", System.currentTimeMillis().toString(), requireActivity().application)

        }
        locationTracker.attachToActivity()
        mapFragment?.onDestroy()
        super.onDestroyView()
    }

    //endregion

    protected abstract fun searchAt(latitude: Double, longitude: Double, animate: Boolean)

    //region Searching
    protected abstract fun searchWithKeyword(keyword: String, forceSearch: Boolean = false)

    protected open fun shouldRestore() = true

    /**
     * Turns on location updates, then picks one source for the start view: stale saved state
     * (older than 3 minutes) is cleared for a fresh location search; otherwise the saved position,
     * the saved keyword, or failing both a forced location search with the default camera is used.
     */
    protected open fun restoreSearchState() {
        restoring = true
        if (!locationTracker.isLocationUpdatesActive) {
            locationTracker.isLocationUpdatesActive = true
            locationTracker.startLocationUpdates()
        }
        if (savedState != null) {
            val app = holder.fetchActivity().application
            val getTimeLocation :String = PreferencesUtils.getString2("FREPS_GET_TIME_LOCATION", "KEY_GET_TIME_LOCATION", "", app)
            if (getTimeLocation.isNotEmpty()) {
                val getTimeLocationLong = getTimeLocation.toLong()
                val millis = System.currentTimeMillis()
                // 180000 ms is 3 minutes. For example, a time saved at 1000000 read at 1200000 is
                // 200000 ms old, so the cache and the bundle keys are dropped.
                if (millis - getTimeLocationLong > 180000L) {
                    useDefaultCamera = true
                    restoring = true
                    forceLocation = true

                    //Clear Cache
                    PreferencesUtils.clearPreferences(prefsName, app)
                    savedState?.remove(KEY_SEARCH_DATA)
                    savedState?.remove(KEY_SEARCH_DATA_POS)
                    savedState?.remove(KEY_CURRENT_TOGGLE)
                    savedState?.remove(KEY_LATITUDE)
                    savedState?.remove(KEY_LONGITUDE)
                    savedState?.remove(KEY_ZOOM_LEVEL)
                    return
                } else {
                    useDefaultCamera = false
                }
            }
            val keyWord =PreferencesUtils.getString2(prefsName, "SEARCH_POOL_CLUB_KEY_WORD", "", app)
            PreferencesUtils.getString2(prefsName, "SEARCH_POOL_CLUB_ID", "", app)
            val lastLatLng = PreferencesUtils.getString2(prefsName, "SEARCH_POOL_CLUB_LAT_LNG", "", app)
            // Splits the stored string on the separator. For example, "12.5_100.3" gives a lat of
            // 12.5 and a lng of 100.3, and the saved zoom defaults to 8 when missing.
            if(lastLatLng.isNotEmpty()){
                val loadLatLng = lastLatLng.split(LOCATION_LATITUDE_LONGITUDE)
                lat = loadLatLng[0].toDouble()

                val loadLatLng2 = lastLatLng.split(LOCATION_LATITUDE_LONGITUDE)
                lng = loadLatLng2[1].toDouble()

                map?.let { myMap->
                    val loadZoom = PreferencesUtils.getString2(prefsName, "SEARCH_MAP_ZOOM_LEVEL", "8", app).toFloat()
                    myMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(lat, lng), loadZoom))
                }
            }else if(keyWord.isNotEmpty()){
                setKeyword(keyWord)
                searchWithKeyword(keyWord)
            }else{
                restoring = true
                forceLocation = true
                if(savedState != null)
                    useDefaultCamera = true
            }
        } else {
            restoring = true
            forceLocation = true
            if(savedState != null)
                useDefaultCamera = true
        }
    }

    /**
     * Starts the corner values at 0,0 and gives the new controller this fragment as both item and
     * cluster listener.
     */
    protected open fun setupMapPresenter() {
        lastNortheast = LatLng(0.0, 0.0)
        lastSouthwest = LatLng(0.0, 0.0)
        mapPresenter = MapMarkerController(map, locationTracker)
        mapPresenter?.let {
            it.setItemListener(this)
            it.clusterListener = this
            it.init()
        }
    }

    /**
     * Shows one item on the map by itself. The controller's skipNextUpdate guards against re-entry
     * and stays set unless no marker is selected, in which case the cluster manager is reduced to
     * just this item.
     */
    protected fun showPoolClub(item: T, zoomToItem: Boolean) {
        val presenter = mapPresenter ?: return
        if (presenter.skipNextUpdate) return
        if (item is BaseLocation) {
            cameraTarget = LatLng(item.lat, item.lng)
            // The redo label appears only when both coordinates differ from the search centre.
            tvRedoSearch.visibility =
                if (lat != item.lat && lng != item.lng) View.VISIBLE else View.GONE
        }
        if (zoomToItem) {
            map?.let { map ->
                map.animateCamera(CameraUpdateFactory.zoomTo(map.cameraPosition.zoom))
            }

        }
        slidingUpPanelLayout.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
        presenter.skipNextUpdate = true

        presenter.clusterManager.recluster()
        if (presenter.selectedMarker == null) {
            presenter.clusterManager.clearItems()
            presenter.clusterManager.addItem(item)
            presenter.skipNextUpdate = false
        }
    }

    /**
     * Decides between restoring and searching. Without restoring or without a bundle, it searches
     * at the camera target. When the bundle lacks the data key, or has data but no position key,
     * it also searches. Only when both keys are present does it reload the saved list and hide the
     * info window, without a network search.
     */
    protected fun searchCurrentLocation() {
        lat = cameraTarget.latitude
        lng = cameraTarget.longitude
        if (shouldRestore() && savedState != null) {
            val searchState = savedState
            if (searchState == null || searchState.containsKey(KEY_SEARCH_DATA)) {
                val posState = savedState
                if (posState == null || posState.containsKey(KEY_SEARCH_DATA_POS)) {
                    val state = savedState
                    if (state != null && state.containsKey(KEY_SEARCH_DATA)
                        && state.containsKey(KEY_SEARCH_DATA_POS) && shouldRestore()
                    ) {
                        @Suppress("UNCHECKED_CAST")
                        val data = (state.getSerializable(KEY_SEARCH_DATA) as ValueHolder<*>).value as Collection<T>
                        if (state.containsKey("KEY_POOL_DETAIL")) {
                            val detail = state.getSerializable("KEY_POOL_DETAIL") as ValueHolder<*>
                            if (detail.value != null) {
                                applyPlaceLike(data, detail)
                            }
                        }
                        poolClubs.clear()
                        poolClubs.addAll(data)
                        // A single restored result is remembered so that onShow or onHide can
                        // select its marker.
                        if (poolClubs.size == 1) {
                            singlePoolPending = true
                            singlePoolClub = poolClubs[0] as BaseLocation
                        }
                        poolAdapter?.notifyDataSetChanged()
                        mapPresenter?.items = poolClubs
                        mapPresenter?.refresh()
                        // Posted so the scroll position is restored after the adapter change has
                        // been laid out, and the key is removed only once it has been used.
                        lvSearchPools.post {
                            lvSearchPools.layoutManager?.onRestoreInstanceState(state.getParcelable(KEY_SEARCH_DATA_POS))
                            state.remove(KEY_SEARCH_DATA_POS)
                        }
                        // Removing the data key means the next redo or camera refresh runs a real
                        // search instead of restoring again.
                        state.remove(KEY_SEARCH_DATA)
                        tvRedoSearch.visibility = View.VISIBLE
                        locationMode = false
                    }
                } else {
                    searchAt(cameraTarget.latitude, cameraTarget.longitude, true)
                    tvRedoSearch.visibility = View.GONE
                }
            } else {
                searchAt(cameraTarget.latitude, cameraTarget.longitude, true)
                tvRedoSearch.visibility = View.GONE
            }
        } else {
            searchAt(cameraTarget.latitude, cameraTarget.longitude, true)
            tvRedoSearch.visibility = View.GONE
        }
        lnInfoWindowParent.visibility = View.GONE
    }

    /**
     * A custom short toast centred vertically, using the app font and a white bordered background.
     */
    protected fun showNoResultToast() {
        val context: Context = holder.fetchActivity().applicationContext
        val tv = TextView(context)
        tv.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        tv.setTextColor(ContextCompat.getColor(holder.fetchActivity(), R.color.onboarding_action))
        tv.setText(R.string.no_result_message)
        tv.typeface = holder.fetchActivity().appTypeface
        tv.textSize = 18f
        tv.gravity = Gravity.CENTER_HORIZONTAL
        tv.setPadding(40, 40, 40, 40)
        tv.setBackgroundResource(R.drawable.border_bgwhite)
        val toast = Toast(holder.fetchActivity())
        toast.duration = Toast.LENGTH_SHORT
        toast.view = tv
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0)
        toast.show()
    }

    override fun onLowMemory() {
        mapFragment?.onLowMemory()
        super.onLowMemory()
    }

    /**
     * An empty result means the dialog was dismissed, and nothing happens. A grant restarts
     * updates only if they had been switched on, and a denial takes the no-location path.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        if (requestCode == LocationTracker.REQ_PERMISSION) {
            if (grantResults.isEmpty()) {
                DebugLog.info("User interaction was cancelled.")
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (locationTracker.isLocationUpdatesActive) {
                    DebugLog.info("Permission granted, updates requested, starting location updates")
                    locationTracker.startLocationUpdates()
                }
            } else {
                locationCallback.onNoLocation()
            }
        }
    }
    //endregion

    protected abstract fun onViewClick(view: View)

    /**
     * Called each time the panel reaches the anchored state, after onAnchored.
     */
    protected abstract fun onPanelAnchoredUpdate()
    /**
     * Receives the item tapped in the info window list.
     */
    protected abstract fun onPoolItemClick(item: Any)
}
