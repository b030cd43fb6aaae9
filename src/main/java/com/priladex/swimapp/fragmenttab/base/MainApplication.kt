/*
 * Application class that supplies SwimApplication with its base URL, its handler for unauthorized
 * responses and its gate on network requests. onCreate runs the environment checks, clears the
 * stored discover locations and initializes AppSetup. Last, it registers with
 * ProcessLifecycleOwner, so ON_STOP and ON_START reach the background and foreground handlers. The
 * foreground handler works out again whether requests may be sent, and logs a session when the
 * time since the stored background timestamp is long enough.
 */
package com.priladex.swimapp.fragmenttab.base

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.firebase.crashlytics.internal.common.CommonUtils
import com.priladex.swimapp.fragmenttab.utils.PrefsUtils
import com.priladex.swimapp.shared.net.requests.LogSessionsRequest
import com.priladex.swimapp.shared.utils.NetworkUtils
import com.priladex.swimapp.shared.utils.PreferencesUtils
import app.ext.getDefaultCount
import app.api.SwimApplication
import app.api2.ApiClient
import app.api.dto.BaseResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import startup.core.setup.AppSetup

class MainApplication: SwimApplication(), LifecycleObserver {
    /**
     * Starts at 0, so the first ON_START sees a very large gap and logs a session if a user with
     * an email is loaded.
     */
    private var lastBackgroundTime = 0L
    var overviewIndex = 0
    var savedState: Bundle? = null
        set(value) {
            field = value
            // The setter logs the value from getDefaultCount and swallows any exception, so
            // storing the bundle never fails.
            try {
                DebugLog.info("savedInstanceState size in bytes: " + value?.getDefaultCount())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    /**
     * Stays false until the first ON_START; while it is false, the feed like and comment actions
     * send nothing.
     */
    private var requestsAllowed = false

    /**
     * The system property swim.api.url overrides the default base URL.
     */
    private val baseUrl = System.getProperty("swim.api.url") ?: "https://www.backend.example"
    private val appVersion = "5.4.2"

    override fun getBaseUrl(): String = baseUrl
    /**
     * A new ActivityRefresher is created on every call.
     */
    override fun getAnalyticsTracker(): ApiClient.UnauthorizedListener = ActivityRefresher()
    override fun getLanguage(): String = appVersion
    override fun canSendRequests(): Boolean = requestsAllowed

    fun setCanSendRequests(allowed: Boolean) {
        requestsAllowed = allowed
    }

    override fun onCreate() {
        // Runs the environment checks and reports only when none of them match
        try {
            // Any exception from the checks is printed and swallowed, so startup continues into
            // super.onCreate.
            if(!PrefsUtils.isSignatureValid(this)) {
                if(!PrefsUtils.isRooted() && !PrefsUtils.isHooked() && !CommonUtils.isEmulator()
                    && !PrefsUtils.isDebuggerAttached() && !PrefsUtils.isInstallerValid()
                    && !PrefsUtils.isPackageValid(this)
                    ) {
                    PrefsUtils.reportTampering(this)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onCreate()
        // The process-wide owner never sends ON_DESTROY, so locations left by an earlier
        // process are cleared when a new one starts.
        onDestroyApp()
        AppSetup.initialize(this)

        // Registering last means the lifecycle handlers start only after setup is done.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroyApp() {
        PreferencesUtils.clearPreferences(
            "PERF_DISCOVER_CLUB_LOCATION",
            this
        )
        PreferencesUtils.clearPreferences(
            "PERF_DISCOVER_POOL_LOCATION",
            this
        )
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onEnterBackground() {
        DebugLog.debug("========== onEnterBackground ==========")
        lastBackgroundTime = System.currentTimeMillis()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onEnterForeground() {
        DebugLog.debug("========== onEnterForeground ==========")
        // Requests are allowed when a network is available or the user is logged in.
        setCanSendRequests(NetworkUtils.isNetworkAvailable(applicationContext)
                || MainActivity.instance().isLoggedIn())

        // A new session is logged after at least ten minutes in the background
        val backgroundMillis = System.currentTimeMillis() - lastBackgroundTime
        // A gap of exactly 600,000 ms logs a session; 599,999 ms does not.
        if(backgroundMillis >= 10 * 60 * 1000L) {
            logSessions()
        }
    }

    private fun logSessions() {
        val user = MainActivity.instance().userProfile
        val email = user?.email

        // A session is logged only when there is both a profile and an email; missing names are
        // sent as empty strings.
        if(user != null && email != null) {
            val firstName = user.firstName ?: ""
            val lastName = user.lastName ?: ""

            val logRequest = LogSessionsRequest(
                firstName,
                lastName,
                appVersion,
                email
            )
            // The result is only written to the debug log, and nothing is retried after a failure.
            swimApi.logSessions(logRequest).enqueue(object: Callback<BaseResponse<String>> {
                override fun onFailure(call: Call<BaseResponse<String>>, t: Throwable) {
                    DebugLog.error("logSessionsCallback onFailure: " + t.message)
                }

                override fun onResponse(call: Call<BaseResponse<String>>, response: Response<BaseResponse<String>>) {
                    val body = response.body()
                    DebugLog.info("logSessionsCallback body: " + body?.data)
                }
            })
        }
    }

    class ActivityRefresher: ApiClient.UnauthorizedListener {
        override fun onUnauthorized() {
            val activity = MainActivity.currentInstance()
            // Handles the expired session only when an activity exists and is at least CREATED;
            // otherwise the call does nothing.
            if(activity != null && activity.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                activity.onSessionExpired()
            }
        }
    }

    companion object
}
