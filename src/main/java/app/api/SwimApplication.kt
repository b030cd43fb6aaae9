/*
 * Abstract application base that creates the shared SwimApi and CustomApi clients in onCreate,
 * using the base URL and language its subclass supplies, and hands the subclass's analytics
 * tracker to ApiClient as the unauthorized listener.
 */
package app.api

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex
import app.api2.ApiClient
import app.api2.CustomApi
import app.api2.SwimApi

abstract class SwimApplication : Application() {
    lateinit var swimApi: SwimApi
    lateinit var settings: CustomApi

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    /**
     * Rebuilds swimApi with an extra apiUrl; code holding the earlier instance keeps using that
     * one.
     */
    fun reinitSwimApi(apiUrl: String?) {
        swimApi = ApiClient.getSwimApi(getBaseUrl(), apiUrl = apiUrl, language = getLanguage())
    }

    override fun onCreate() {
        super.onCreate()
        swimApi = ApiClient.getSwimApi(getBaseUrl(), language = getLanguage())
        settings = ApiClient.getCustomApi()
        ApiClient.listener = getAnalyticsTracker()
    }

    abstract fun getBaseUrl(): String
    abstract fun getAnalyticsTracker(): ApiClient.UnauthorizedListener
    abstract fun getLanguage(): String
    abstract fun canSendRequests(): Boolean
}
