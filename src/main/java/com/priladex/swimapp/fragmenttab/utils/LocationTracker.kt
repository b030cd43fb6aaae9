/*
 * Wraps Google Play services location APIs to get a single balanced-accuracy fix and report the
 * outcome to a LocationCallback2 listener. startLocationUpdates first checks the device location
 * settings, then asks the fused client for the current location; each step reports success, no
 * location, or a settings resolution back through the listener. Two flags cover the two async
 * steps so overlapping calls are dropped, and a cancellation token lets stopLocationUpdates abort
 * the fetch. When the context is a MainActivity, the tracker registers itself at construction and
 * can attach itself later on request. Permission checks and the permission prompt are separate
 * calls the caller makes before starting.
 */
package com.priladex.swimapp.fragmenttab.utils

import com.priladex.swimapp.shared.utils.DebugLog

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import app.listener.LocationCallback2

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.tasks.CancellationTokenSource
import com.priladex.swimapp.fragmenttab.base.MainActivity

import java.text.DateFormat
import java.util.Date

class LocationTracker(private val context: Context, private val fusedLocationCallbackListener: LocationCallback2) {
    companion object {
        /**
         * Request code handed to requestPermissions; the activity's permission-result callback
         * receives the same value to match the reply.
         */
        const val REQ_PERMISSION = 34

    }

    /**
     * These three are assigned in init, and must be, because startLocationUpdates reads the
     * settings request immediately.
     */
    private lateinit var locationCallback: LocationCallback
    private lateinit var locationRequest: LocationRequest
    private lateinit var locationSettingsRequest: LocationSettingsRequest
    private val fusedLocationClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
    private val settingsClient = LocationServices.getSettingsClient(context)

    var lastLocation: Location? = null
        private set

    /**
     * stopLocationUpdates does nothing unless this is true; the success path of the
     * current-location fetch sets it to false.
     */
    var isLocationUpdatesActive = false

    private var lastUpdateTime: String = ""

    /**
     * Set the first time a resolvable settings error is passed to the listener; nothing in this
     * class resets it, so every later RESOLUTION_REQUIRED becomes onNoLocation.
     */
    private var resolutionPrompted: Boolean = false
    /**
     * True only while the settings check is in flight; currentLocationPending then covers the
     * location fetch.
     */
    var requestPending = false
    private var currentLocationPending = false
    /**
     * Replaced before each fetch, because a token source stays cancelled once cancelled and would
     * abort any new request that reused it.
     */
    private var cancellationTokenSource: CancellationTokenSource = CancellationTokenSource()


    /**
     * Order matters: the settings request is built from locationRequest, so creating it first
     * avoids reading an uninitialized lateinit.
     */
    init {
        (context as? MainActivity)?.registerLocationTracker(this)
        createLocationCallback()
        createLocationRequest()
        buildLocationSettingsRequest()
    }

    @SuppressLint("ObsoleteSdkInt")
    private fun isMarshmallowOrLater(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M


    /**
     * Missing-permission lint is suppressed, so callers are expected to have checked
     * hasLocationPermission first. A call while either step is still running returns at once
     * without any callback.
     */
    @SuppressLint("MissingPermission")
    fun startLocationUpdates() {
        DebugLog.log("locationCallback", "startLocationUpdates")
        if (requestPending || currentLocationPending) {
            return
        }
        requestPending = true
        settingsClient.checkLocationSettings(locationSettingsRequest).addOnSuccessListener { response ->
            currentLocationPending = true
            cancellationTokenSource = CancellationTokenSource()
            fusedLocationClient.getCurrentLocation(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY, cancellationTokenSource.token)
                .addOnSuccessListener { location ->
                    if (location != null) {
                        lastLocation = location
                        DebugLog.log("locationCallback", "${location.longitude} | ${location.latitude}")
                        isLocationUpdatesActive = false
                        lastUpdateTime = DateFormat.getTimeInstance().format(Date())
                        fusedLocationCallbackListener.onLocationChanged(location)
                    } else {
                        fusedLocationCallbackListener.onNoLocation()
                    }
                    currentLocationPending = false
                }.addOnFailureListener {
                    DebugLog.log("locationCallback", "addOnFailureListener")
                    currentLocationPending = false
                    fusedLocationCallbackListener.onNoLocation()
                }
            // Cleared as soon as the fetch is started, not when it finishes; the guard above still
            // blocks re-entry through currentLocationPending.
            requestPending = false
        }.addOnFailureListener { e ->
            requestPending = false
            if (e is ApiException) {
                val statusCode: Int = e.statusCode
                when (statusCode) {
                    CommonStatusCodes.RESOLUTION_REQUIRED -> {
                        // First resolvable failure: hand the exception to the listener so the UI
                        // can prompt the user. Any later one reports no location instead of
                        // prompting again.
                        if (resolutionPrompted) {
                            fusedLocationCallbackListener.onNoLocation()
                        } else if (e is ResolvableApiException) {
                            resolutionPrompted = true
                            fusedLocationCallbackListener.onResolutionRequired(e)
                        }
                    }
                    LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
                        // Nothing we can do at this point
                        fusedLocationCallbackListener.onNoLocation()
                        requestPending = false
                    }
                    CommonStatusCodes.CANCELED -> {
                        fusedLocationCallbackListener.onNoLocation()
                        requestPending = false
                    }
                }
            }
        }.addOnCanceledListener {
            fusedLocationCallbackListener.onNoLocation()
            requestPending = false
        }
    }

    /**
     * Grants pass if either permission is held; for example fine denied and coarse granted gives
     * !(true && false), which is true. Below Android M, permissions are granted at install, so it
     * returns true.
     */
    fun hasLocationPermission(): Boolean {
        if (!isMarshmallowOrLater()) {
            return true
        }
        val fineLocationState = ContextCompat.checkSelfPermission(context, ACCESS_FINE_LOCATION)
        val coarseLocationState = ContextCompat.checkSelfPermission(context, ACCESS_COARSE_LOCATION)
        return !(fineLocationState != PackageManager.PERMISSION_GRANTED && coarseLocationState != PackageManager.PERMISSION_GRANTED)
    }

    /**
     * Asks for both permissions at once; the outcome arrives asynchronously at the activity under
     * REQ_PERMISSION.
     */
    fun requestLocationPermission(activity: Activity) {
        ActivityCompat.requestPermissions(
            activity, arrayOf(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION), REQ_PERMISSION
        )
    }

    fun attachToActivity() {
        (context as? MainActivity)?.attachLocationTracker(this)
    }


    /**
     * Cancelling the token makes the pending getCurrentLocation task finish without a location,
     * and clearing the flag lets a new start proceed right away.
     */
    fun stopLocationUpdates() {
        DebugLog.log("locationCallback", "stopLocationUpdates")
        if (!isLocationUpdatesActive) {
            return
        }
        cancellationTokenSource.cancel()
        currentLocationPending = false
    }

    /**
     * A result with no last location is forwarded as onLocationChanged(null), not onNoLocation; a
     * valid result updates lastLocation and the update timestamp first.
     */
    private fun createLocationCallback() {
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult?) {
                if (locationResult?.lastLocation == null) {
                    DebugLog.log("locationCallback", "locationResult is null")
                    fusedLocationCallbackListener.onLocationChanged(null)
                } else {
                    if (locationResult.lastLocation != null) {
                        lastLocation = locationResult.lastLocation
                        DebugLog.log("locationCallback", "${lastLocation?.longitude} | ${lastLocation?.latitude}")
                        lastUpdateTime = DateFormat.getTimeInstance().format(Date())
                        fusedLocationCallbackListener.onLocationChanged(locationResult.lastLocation)
                    }
                }
            }
        }
    }

    private fun createLocationRequest() {
        locationRequest = LocationRequest.create().apply {
            // Values are milliseconds: a preferred 10 s interval, but updates may arrive as often
            // as every 5 s.
            interval = 10000
            fastestInterval = 5000
            priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
        }
    }

    /**
     * Wraps the request so checkLocationSettings can verify that the device settings can satisfy
     * it.
     */
    private fun buildLocationSettingsRequest() {
        val builder = LocationSettingsRequest.Builder()
        builder.addLocationRequest(locationRequest)
        locationSettingsRequest = builder.build()
    }
}
