/*
 * Shows a recorded GPS track on a Google map with start and finish markers, and lets the user
 * switch between standard, satellite and hybrid map types. onViewCreated parses the track from the
 * "KEY_GPS_STRING" argument into points and then requests the map, so onMapReady always sees the
 * filled point list. The map reference stays null until onMapReady, and tab clicks before then
 * only recolor the labels.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.TextView
import butterknife.Bind
import butterknife.BindColor
import butterknife.BindDimen
import butterknife.OnClick
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.OnMapsSdkInitializedCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.android.PolyUtil
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment
import com.priladex.swimapp.fragmenttab.base.DebugLog
import com.priladex.swimapp.fragmenttab.customviews.CustomToolbar

class DemoPolyFragment : BaseTabFragment(), OnMapReadyCallback, OnMapsSdkInitializedCallback {

    private var layoutId = R.layout.fragment_demo_poly

    override fun getLayoutResId(): Int = layoutId

    private var googleMap: GoogleMap? = null
    /**
     * Starts on the standard tab, so tapping it first does nothing until another tab has been
     * chosen.
     */
    private var selectedTabId = R.id.tv_standard
    private val points: MutableList<LatLng> = mutableListOf()

    @JvmField
    @BindColor(R.color.cloudy_blue)
    var inactiveColor = 0

    @JvmField
    @BindColor(R.color.dark_grey_blue)
    var activeColor = 0

    @JvmField
    @BindColor(R.color.red_redesign)
    var polyColor = 0

    @JvmField
    @BindDimen(R.dimen.view64)
    var boundPadding = 0

    @Bind(R.id.tv_standard)
    lateinit var tvStandard: TextView

    @Bind(R.id.tv_satellite)
    lateinit var tvSatellite: TextView

    @Bind(R.id.tv_hybrid)
    lateinit var tvHybrid: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Requests the latest renderer; the SDK reports the renderer it actually uses through
        // onMapsSdkInitialized.
        MapsInitializer.initialize(BaseTabFragment.mainActivity().applicationContext, MapsInitializer.Renderer.LATEST, this)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap

        if (points.isNotEmpty()) {
            val polyline = googleMap.addPolyline(PolylineOptions()
                    .clickable(true)
                    .addAll(PolyUtil.simplify(points, 2.0)))
            polyline.run {
                width = 12f
                color = polyColor
                jointType = JointType.ROUND
            }

            // The start marker uses the first raw point and the finish marker the last, so a
            // single-point track puts both markers on the same spot.
            googleMap.addMarker(MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_start)).position(points.first()))
            googleMap.addMarker(MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_finish)).position(points.last()))

            val boundsBuilder = LatLngBounds.Builder()
            points.forEach { boundsBuilder.include(it) }
            // The camera is fitted to the track only in portrait; in any other orientation, or
            // when no activity is available, the map keeps its default view.
            if (BaseTabFragment.currentActivity()?.resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), boundPadding))
            }
        }
    }

    override fun onMapsSdkInitialized(renderer: MapsInitializer.Renderer) {
        when (renderer) {
            MapsInitializer.Renderer.LATEST -> DebugLog.debug("MapsDemo: The latest version of the renderer is used.")
            MapsInitializer.Renderer.LEGACY -> DebugLog.debug("MapsDemo: The legacy version of the renderer is used.")
        }
    }

    @OnClick(R.id.tv_standard, R.id.tv_satellite, R.id.tv_hybrid)
    fun onTabClick(view: View) {
        // Tapping the tab that is already selected returns early, so the map type is not set
        // again.
        if (selectedTabId == view.id) {
            return
        }
        selectedTabId = view.id

        when (selectedTabId) {
            R.id.tv_hybrid -> {
                googleMap?.mapType = GoogleMap.MAP_TYPE_HYBRID
                tvHybrid.setTextColor(activeColor)
                tvStandard.setTextColor(inactiveColor)
                tvSatellite.setTextColor(inactiveColor)
            }
            R.id.tv_satellite -> {
                googleMap?.mapType = GoogleMap.MAP_TYPE_SATELLITE
                tvSatellite.setTextColor(activeColor)
                tvStandard.setTextColor(inactiveColor)
                tvHybrid.setTextColor(inactiveColor)
            }
            else -> {
                googleMap?.mapType = GoogleMap.MAP_TYPE_NORMAL
                tvStandard.setTextColor(activeColor)
                tvSatellite.setTextColor(inactiveColor)
                tvHybrid.setTextColor(inactiveColor)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup toolbar
        CustomToolbar(view).run {
            setTitle(R.string.open_water_map)
            setNavigationButton(R.drawable.ic_toolbar_back) { BaseTabFragment.mainActivity().onBackPressed() }
        }

        val wktString = arguments?.getString("KEY_GPS_STRING")
        points.clear()
        // Pairs are separated by "|" and each pair is "lat,lng"; for example "52.1,4.3|52.2,4.4"
        // gives two points, and a piece with no comma is skipped.
        wktString?.split("|")?.forEach {
            val latLng = it.split(",")
            // Only the first two comma-separated values are used, so extra fields such as altitude
            // are ignored.
            if (latLng.size > 1) {
                points.add(LatLng(latLng[0].toDouble(), latLng[1].toDouble()))
            }
        }

        val mapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)
    }
}
