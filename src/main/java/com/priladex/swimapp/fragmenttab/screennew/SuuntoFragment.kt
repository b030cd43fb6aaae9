/*
 * Fills the shared integration page with Suunto's logo, text and button labels, and lets the
 * button start Suunto's authorize flow in a Custom Tab. Connection state comes from the activity's
 * user profile flag. That flag picks both the button label and whether the URL asks to connect or
 * disconnect. loadProfile is called on every resume, including the return from the browser tab.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.net.Uri
import android.view.View
import android.widget.Toast

import androidx.browser.customtabs.CustomTabsIntent

import butterknife.OnClick

import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.DebugLog
import com.priladex.swimapp.fragmenttab.screennew.integrations.BaseIntegrationFragment

import java.net.URLEncoder

class SuuntoFragment : BaseIntegrationFragment() {

    private var titleResId: Int = R.string.ga_screen_settings_integrations_suunto
    private var iconResId: Int = R.drawable.ic_suunto
    private var messageResId: Int = R.string.msg_suunto
    private var connectLabelResId: Int = R.string.connect_to_suunto
    private var disconnectLabelResId: Int = R.string.disconnect_from_suunto

    override fun getTrackingResId(): Int = titleResId

    override val logoRes: Int get() = iconResId

    override val descriptionRes: Int get() = messageResId

    /**
     * When connected the button offers to disconnect, so the connected text is the disconnect
     * label and the other way round.
     */
    override val connectedTextRes: Int get() = disconnectLabelResId

    override val disconnectedTextRes: Int get() = connectLabelResId

    /**
     * A missing profile counts as not connected.
     */
    override val isConnected: Boolean get() = holder.activity.userProfile?.isUserSuunto == true

    @OnClick(R.id.btn_connect)
    fun onClick(view: View) {
        // The user id text is Base64-encoded (java.util.Base64) and then URL-encoded, since it
        // becomes a query parameter.
        val uid = java.util.Base64.getEncoder().encodeToString(holder.activity.userProfile?.userId.toString().toByteArray())
        // Example: userId 7 becomes "7", then Base64 "Nw==", sent as userid=Nw%3D%3D. The last
        // parameter is redirecttoapp when not connected and disconnecttoapp when connected.
        val url =
            "https://www.portal.example/suunto/oauth2/authorize?userid=" + URLEncoder.encode(
                uid,
                "utf-8"
            ) + (if (!isConnected) "&redirecttoapp=true" else "&disconnecttoapp=true")
        DebugLog.info("interation: url= $url")
        try {
            // If launching the tab throws, for example because no app can open it, a long toast is
            // shown instead of a crash.
            CustomTabsIntent.Builder().build().launchUrl(requireContext(), Uri.parse(url))
        } catch (e: Exception) {
            Toast.makeText(holder.activity, R.string.ms_no_browser, Toast.LENGTH_LONG).show()
        }
    }

    override fun onResume() {
        super.onResume()
        loadProfile()
    }
}
