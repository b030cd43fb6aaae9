/*
 * Initialises Firebase tracking, Google Analytics and the analytics container, in that order, with
 * the application context. EventTracker later logs through FirebaseTracker and AnalyticsHelper.
 */
package startup.core.setup

import android.app.Application
import com.priladex.swimapp.fragmenttab.utils.analytics.AnalyticsHelper
import com.priladex.swimapp.fragmenttab.utils.analytics.FirebaseTracker
import com.priladex.swimapp.fragmenttab.utils.analytics.GoogleAnalyticsTracker

/** Starts the app-wide services once, from MainApplication.onCreate. */
object AppSetup {
    @JvmStatic
    fun initialize(app: Application) {
        FirebaseTracker.getInstance().init(app)
        GoogleAnalyticsTracker.getInstance().init(app)
        AnalyticsHelper.initContainer(app)
    }
}
