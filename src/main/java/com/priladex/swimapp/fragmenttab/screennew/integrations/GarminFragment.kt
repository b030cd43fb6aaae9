/*
 * Manages the Garmin integration screen, where one button either opens the Garmin connect flow in
 * an embedded WebView or sends a disconnect request to the app's API. Connection state lives in
 * the private connected flag. That flag is refreshed from the reloaded user profile and then
 * drives the connect button and the last-synced line. The WebView client watches page loads: when
 * the authenticated page finishes, it re-checks state and returns to the default page; otherwise
 * it closes the loading dialog opened at page start. Two Retrofit callbacks hold explicit
 * references to the activity and fragment and update the UI from the server's meta code.
 */
package com.priladex.swimapp.fragmenttab.screennew.integrations

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import butterknife.Bind
import butterknife.BindDimen
import butterknife.BindString
import butterknife.OnClick

import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.ActivityHolder
import com.priladex.swimapp.fragmenttab.base.DebugLog
import com.priladex.swimapp.fragmenttab.base.MainActivity
import com.priladex.swimapp.fragmenttab.utils.DateUtils

import app.api.dto.BaseResponse
import app.util.setVisibleOrGone

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import java.net.URLEncoder

class GarminFragment : BaseIntegrationFragment() {

    @Bind(R.id.tv_connect_message)
    lateinit var tvConnectMessage: TextView
    @Bind(R.id.view_temp)
    lateinit var viewTemp: View
    /**
     * Height in pixels of the keyboard spacer, also used as the scroll distance when the keyboard
     * opens.
     */
    @JvmField
    @BindDimen(R.dimen.v_temp_height)
    var viewTempHeight: Int = 0

    @JvmField
    @BindString(R.string.last_synced)
    var lastSyncText: String = ""
    @JvmField
    @BindString(R.string.text_never)
    var neverText: String = ""

    override fun getTrackingResId(): Int = titleRes
    override val descriptionRes: Int get() = messageRes
    override val logoRes: Int get() = iconRes
    /**
     * When connected, the button offers to disconnect, so the connected label is the disconnect
     * text and the reverse.
     */
    override val connectedTextRes: Int get() = disconnectTextRes
    override val disconnectedTextRes: Int get() = connectTextRes
    /**
     * Backed by the private flag, which only verifyConnectionState and DisconnectCallback change.
     */
    override val isConnected: Boolean get() = connected

    private val titleRes = R.string.ga_screen_settings_integrations_us_masters_swimming
    private val iconRes = R.drawable.ic_garmin
    private val messageRes = R.string.mgs_garmin
    private val connectTextRes = R.string.connect_to_garmin
    private val disconnectTextRes = R.string.disconnect_from_garmin

    private var connected = false
    /**
     * Set in onViewCreated before any click can reach connectGarmin.
     */
    lateinit var connectGarminUrl: String

    // Shows a spacer while the keyboard is open so the focused field can be scrolled into view
    private var registration: Unregistrar? = null

    private fun registerKeyboardListener(): Unregistrar =
        KeyboardVisibilityEvent.registerEventListener(ActivityHolder.current()) { isOpen ->
            if (isOpen) {
                viewTemp.visibility = View.VISIBLE
                // The scroll is posted 300 ms later, after the visibility change has had a chance
                // to take effect, and moves the page up by the spacer height.
                webView.postDelayed({ webView.scrollBy(0, viewTempHeight) }, 300)
            } else {
                viewTemp.visibility = View.GONE
            }
        }

    /**
     * Label and action both follow isConnected, so one button connects and disconnects.
     */
    @OnClick(R.id.btn_connect)
    fun onClick(view: View) {
        if (isConnected) {
            disconnectGarmin()
        } else {
            connectGarmin()
        }
    }

    override fun onDestroyView() {
        // The listener is registered when the view is created, so it must be removed before the
        // views it touches are destroyed.
        registration?.unregister()
        registration = null
        super.onDestroyView()
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with the removal in onDestroyView, so each created view holds one listener.
        registration = registerKeyboardListener()
        webView.webViewClient = ConnectWebViewClient()
        with(webView.settings) {
            javaScriptEnabled = true
            userAgentString = "Mozilla/5.0 (Linux; Android 4.1.1; Galaxy Nexus Build/JRO03C) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/65.0.3325.109 Mobile Safari/537.36"
            // On API 21 and above, HTTP resources inside an HTTPS page are blocked.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            }
            // saveFormData is deprecated from API 26, so it is set only on older versions.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                @Suppress("DEPRECATION")
                saveFormData = true
            }
        }
        val uid = ActivityHolder.current().userProfile?.userId.toString()
        // The user id is Base64-encoded and then URL-encoded, because Base64 output can contain
        // '+', '/' and '=', which are not literal in a query string; for example, "4" becomes
        // "NA==" and then "NA%3D%3D".
        val link = java.util.Base64.getEncoder().encodeToString(uid.toByteArray())
        connectGarminUrl = "https://www.aquafit.example/garmin/oauth2/connectgarmin?userid=" + URLEncoder.encode(link, "utf-8")
        // The profile reload decides the initial button state.
        verifyConnectionState()
    }

    private fun loadConnectPage() {
        // History is cleared so the pages of the finished flow no longer sit on the WebView's back
        // stack.
        webView.clearHistory()
        webView.loadUrl(defaultUrl)
    }

    private fun connectGarmin() {
        // Nothing happens when no activity is current; the dialog shown here is closed by the
        // WebView client once a page finishes.
        ActivityHolder.currentOrNull()?.apply {
            showLoadingDialog()
            webView.loadUrl(connectGarminUrl)
            // Shows the web layout right away instead of waiting for onPageStarted.
            setConnectedUi(true)
        }
    }

    private fun disconnectGarmin() {
        ActivityHolder.currentOrNull()?.let { activity ->
            activity.swimApplication?.apply {
                // When requests cannot be sent, the click does nothing and no dialog appears.
                if (canSendRequests()) {
                    activity.showLoadingDialog()
                    swimApi.disconnectGarmin().enqueue(DisconnectCallback(activity, this@GarminFragment))
                }
            }
        }
    }

    private fun fetchLastSynced() {
        ActivityHolder.currentOrNull()?.let { activity ->
            activity.swimApplication?.apply {
                if (canSendRequests()) {
                    // Relies on the profile having been loaded, which holds when this is called
                    // from verifyConnectionState.
                    swimApi.getLastSynced(activity.userProfile!!.userId).enqueue(LastSyncCallback(activity, this@GarminFragment))
                }
            }
        }
    }

    private fun verifyConnectionState() {
        ActivityHolder.currentOrNull()?.let { activity ->
            loadProfile {
                connected = activity.userProfile!!.isUserGarmin
                updateConnectButton()
                fetchLastSynced()
            }
        }
    }

    private fun setConnectedUi(connected: Boolean) {
        // true shows the web layout with the Garmin title; false hides it and restores the
        // integrations settings title.
        webViewLayout.setVisibleOrGone(connected)
        toolbar.setTitleResource(if (connected) R.string.toolbar_title_garmin_connect else R.string.toolbar_title_settings_integrations)
    }

    private fun showLastSync(lastSyncDate: String) {
        // The localized label becomes part of the format string and %s takes the date, giving
        // "<label>: <date>".
        tvConnectMessage.text = String.format("$lastSyncText: %s", lastSyncDate)
        tvConnectMessage.setVisibleOrGone(true)
    }

    inner class ConnectWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            DebugLog.info("onPageFinished: url = $url")
            // On the authenticated marker page, the dialog stays open; after 690 ms the state is
            // re-checked and the default page is loaded, whose finish or the last-sync callback
            // closes the dialog.
            if (url.contains("https://www.aquafit.example/garmin_connect/authenticated")) {
                view.postDelayed({
                    verifyConnectionState()
                    loadConnectPage()
                }, 690)
            } else {
                ActivityHolder.current().closeLoadingDialog()
                super.onPageFinished(view, url)
            }
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            // Any certificate error aborts the load rather than proceeding.
            handler.cancel()
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            // The default page, loaded after the flow, neither changes the layout nor opens the
            // dialog. Any other page shows the web layout, except the authenticated marker page,
            // which hides it.
            if (url != defaultUrl) {
                setConnectedUi(!url.contains("https://www.aquafit.example/garmin_connect/authenticated"))
                ActivityHolder.current().showLoadingDialog()
            }
            super.onPageStarted(view, url, favicon)
        }
    }

    /**
     * Every path that gets a body or a failure ends with the loading dialog closed, and the text
     * falls back to neverText on bad data.
     */
    class LastSyncCallback(
        private val activity: MainActivity,
        private val fragment: GarminFragment
    ) : Callback<String> {
        override fun onFailure(call: Call<String>, t: Throwable) {
            DebugLog.error("getLastSyncedCallback onFailure: ${t.message}")
            fragment.showLastSync(fragment.neverText)
            activity.closeLoadingDialog()
        }

        override fun onResponse(call: Call<String>, response: Response<String>) {
            // A null body leaves the text unchanged and only closes the dialog.
            response.body()?.let { body ->
                DebugLog.info("getLastSyncedCallback body: $body")
                try {
                    val json = JSONObject(body)
                    val code = json.getJSONObject("meta").getString("code")
                    // For example, code "0_1_s" with data 0 still shows neverText, because only
                    // positive timestamps are formatted.
                    val timestamp = json.getLong("data")
                    fragment.showLastSync(if (code == "0_1_s" && timestamp > 0) DateUtils.formatDate(timestamp) else fragment.neverText)
                } catch (e: JSONException) {
                    DebugLog.error("getLastSyncedCallback error: ${e.message}")
                    fragment.showLastSync(fragment.neverText)
                }
            }
            activity.closeLoadingDialog()
        }
    }

    class DisconnectCallback(
        private val activity: MainActivity,
        private val fragment: GarminFragment
    ) : Callback<BaseResponse<Long>> {
        override fun onFailure(call: Call<BaseResponse<Long>>, t: Throwable) {
            activity.closeLoadingDialog()
        }

        override fun onResponse(call: Call<BaseResponse<Long>>, response: Response<BaseResponse<Long>>) {
            response.body()?.meta?.code?.let { code ->
                if (code == "0_1_s") {
                    // A nested class may write the outer class's private members, so the flag is
                    // reset here; other codes and failures only close the dialog.
                    fragment.connected = false
                    fragment.updateConnectButton()
                }
            }
            activity.closeLoadingDialog()
        }
    }
}
