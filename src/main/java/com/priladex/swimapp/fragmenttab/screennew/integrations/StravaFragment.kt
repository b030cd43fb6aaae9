/*
 * Runs the Strava integration screen, reading connection state from the current user profile and
 * sending both connect and disconnect through an authorize URL opened in a Custom Tab. The profile
 * is reloaded on every resume, so a state change made in the browser shows once the user returns.
 */
package com.priladex.swimapp.fragmenttab.screennew.integrations

import android.net.Uri
import android.view.View
import android.widget.Toast

import butterknife.OnClick

import androidx.browser.customtabs.CustomTabsIntent

import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.ActivityHolder
import com.priladex.swimapp.fragmenttab.base.DebugLog

import java.net.URLEncoder

class StravaFragment : BaseIntegrationFragment() {

    override fun getTrackingResId(): Int = titleRes
    override val descriptionRes: Int get() = messageRes
    override val logoRes: Int get() = iconRes
    override val connectedTextRes: Int get() = disconnectTextRes
    override val disconnectedTextRes: Int get() = connectTextRes
    /**
     * Computed on each read; no profile means not connected.
     */
    override val isConnected: Boolean get() = ActivityHolder.current().userProfile?.isUserStrava ?: false

    private val titleRes = R.string.ga_screen_settings_integrations_strava
    private val iconRes = R.drawable.ic_strava_text
    private val messageRes = R.string.msg_strava
    private val connectTextRes = R.string.connect_to_strava
    private val disconnectTextRes = R.string.disconnect_from_strava

    @OnClick(R.id.btn_connect)
    fun onClick(view: View) {
        // Uses the same Base64-then-URL-encoded user id as the Garmin flow; the appended flag is
        // redirecttoapp when not connected and disconnecttoapp when connected.
        val stravaAuthorizeUri = "https://www.aquafit.example/strava/oauth2/authorize?userid=" + URLEncoder.encode(
            java.util.Base64.getEncoder().encodeToString(ActivityHolder.current().userProfile?.userId.toString().toByteArray()), "utf-8") + (if (!isConnected) {
            "&redirecttoapp=true"
        } else {
            "&disconnecttoapp=true"
        })

        DebugLog.info("interation: url= $stravaAuthorizeUri")

        try {
            // A launch failure of any exception type shows the no-browser toast instead of
            // crashing.
            CustomTabsIntent.Builder().build().launchUrl(requireContext(), Uri.parse(stravaAuthorizeUri))
        } catch (e: Exception) {
            // No browser available to open the link
            Toast.makeText(ActivityHolder.current(), R.string.ms_no_browser, Toast.LENGTH_LONG).show()
        }
    }

    override fun onResume() {
        super.onResume()
        // Resume includes returning from the Custom Tab, so the button label picks up the
        // refreshed profile.
        loadProfile()
    }
}
