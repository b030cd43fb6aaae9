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

    override fun getLogoRes(): Int = iconResId

    override fun getDescriptionRes(): Int = messageResId

    override fun getConnectedTextRes(): Int = disconnectLabelResId

    override fun getDisconnectedTextRes(): Int = connectLabelResId

    /**
     * A missing profile counts as not connected.
     */
    override fun isConnected(): Boolean = holder.activity.userProfile?.isUserSuunto == true

    @OnClick(R.id.btn_connect)
    fun onClick(view: View) {
        // The user id text goes through d.e.b.a.a.a.a and is then URL-encoded, since it becomes a
        // query parameter.
        val uid = d.e.b.a.a.a.a(holder.activity.userProfile?.userId.toString().toByteArray())
        val url =
            "https://www.portal.example/suunto/oauth2/authorize?userid=" + URLEncoder.encode(
                uid,
                "utf-8"
            ) + (if (!isConnected()) "&redirecttoapp=true" else "&disconnecttoapp=true")
        DebugLog.info("interation: url= $url")
        // Launching throws when no app can open the URL, and a toast replaces the crash.
        try {
            CustomTabsIntent.Builder().build().launchUrl(context, Uri.parse(url))
        } catch (e: Exception) {
            Toast.makeText(holder.activity, R.string.ms_no_browser, Toast.LENGTH_LONG).show()
        }
    }

    override fun onResume() {
        super.onResume()
        // The profile is reloaded on each resume, so the state reflects any change made in the
        // browser.
        loadProfile()
    }
}
