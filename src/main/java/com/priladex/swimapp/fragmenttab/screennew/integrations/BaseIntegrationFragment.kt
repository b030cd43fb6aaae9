/*
 * Base screen for linking an outside service. Subclasses supply the logo, the description, the
 * button texts and whether the service is linked; the base lays these out, fetches the user
 * profile and handles back. loadProfile requests the profile, stores it through the activity and
 * redraws the connect button from isConnected. Back first closes an open web view panel and resets
 * it to defaultUrl. Only when the panel is hidden does back clear cookies and close the fragment.
 */
package com.priladex.swimapp.fragmenttab.screennew.integrations

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.data.model.UserProfile
import app.model.AnimationDirection
import app.util.isVisible
import app.util.setVisibleOrGone
import butterknife.Bind
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment
import com.priladex.swimapp.fragmenttab.base.DebugLog
import com.priladex.swimapp.fragmenttab.customviews.CustomToolbar
import com.priladex.swimapp.fragmenttab.utils.SwimUtils
import com.priladex.swimapp.shared.utils.JsonUtils
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class BaseIntegrationFragment : BaseTabFragment() {
    @Bind(R.id.img_logo)
    lateinit var imgLogo: ImageView
    @Bind(R.id.tv_description)
    lateinit var tvDescription: TextView
    @Bind(R.id.web_view) protected lateinit var webView: WebView
    @Bind(R.id.web_view_layout)
    protected lateinit var webViewLayout: LinearLayout
    @Bind(R.id.btn_connect) lateinit var btnConnect: Button

    protected lateinit var toolbar: CustomToolbar

    /**
     * These resource ids come from each subclass. The logo and description are set once, in
     * onViewCreated.
     */
    protected abstract val logoRes: Int
    protected abstract val descriptionRes: Int
    protected abstract val connectedTextRes: Int
    protected abstract val disconnectedTextRes: Int
    /**
     * This is read on every updateConnectButton call, so the button text follows its current
     * value.
     */
    protected abstract val isConnected: Boolean

    /**
     * This page is loaded into the web view when back hides the panel, replacing whatever page was
     * showing.
     */
    protected open val defaultUrl = "about:blank"

    private val layoutId = R.layout.base_integration_fragment

    override fun getLayoutResId(): Int = layoutId

    private fun onBackClicked(v: View) {
        fetchActivity().onBackPressed()
    }

    /**
     * Clears cookies through SwimUtils, then has the activity close this fragment with the NEXT
     * animation.
     */
    private fun navigateNext() {
        SwimUtils.clearCookies()
        fetchActivity().closeFragment(AnimationDirection.NEXT)
    }

    fun updateConnectButton() {
        btnConnect.setText(if (isConnected) connectedTextRes else disconnectedTextRes)
    }

    /** The server unlinked the service: the loading shown for the request goes and the button is redrawn. */
    fun onDisconnected() {
        fetchActivity().hideLoading()
        updateConnectButton()
    }

    /**
     * Fetches the profile with getUserInfo, unwraps its data field into a UserProfile, stores it
     * on the activity and redraws the connect button. When onLoaded is given, the loader is left
     * shown after a response and onLoaded runs in its place, so onLoaded must hide the loader
     * itself. It runs even when the body is null or fails to parse.
     */
    protected fun loadProfile(onLoaded: (() -> Unit)? = null) {
        val swimApp = fetchActivity().swimApplication
        // While requests may not be sent, or without the app object, nothing is requested: no loader is shown
        // and onLoaded is never called.
        if (swimApp != null && swimApp.canSendRequests()) {
            fetchActivity().showLoading()
            val getProfileCallback = object : Callback<String> {
                override fun onResponse(call: Call<String>, response: Response<String>) {
                    response.body()?.let { body ->
                        DebugLog.debug("getProfileCallback body: $body")
                        try {
                            // The body must be an object whose data field holds the profile as a
                            // string. A missing field or bad JSON throws and is only logged, which
                            // keeps the old profile and button text.
                            val json = JSONObject(body).getString("data")
                            val userProfile = JsonUtils.fromJsonWithDates<UserProfile>(
                                UserProfile::class.java,
                                json
                            )

                            fetchActivity().setUserProfile(userProfile)

                            updateConnectButton()
                        } catch (e: Exception) {
                            DebugLog.error("getProfileCallback error: ${e.message}")
                        }
                    }
                    if (onLoaded == null) fetchActivity().hideLoading() else onLoaded.invoke()
                }

                // On a network failure onLoaded is never called; only the loader is hidden.
                override fun onFailure(call: Call<String>, t: Throwable) {
                    DebugLog.error("getProfileCallback onFailure: ${t.message}")
                    fetchActivity().hideLoading()
                }
            }
            swimApp.swimApi.getUserInfo().enqueue(getProfileCallback)
        }
    }

    /**
     * Always returns true, so back is consumed here in both branches.
     */
    override fun onBackPressed(): Boolean {
        if (webViewLayout.isVisible()) {
            webViewLayout.setVisibleOrGone(false)
            // Clearing the history and loading defaultUrl leaves the hidden panel holding no page
            // from the last flow.
            webView.let {
                it.clearHistory()
                it.loadUrl(defaultUrl)
            }
        } else {
            navigateNext()
        }
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setStatusBarTransparent(true)
        toolbar = CustomToolbar(view).apply {
            setTitle(R.string.toolbar_title_settings_integrations)
            setBackButton(R.drawable.ic_toolbar_back) { onBackClicked(it) }
        }

        imgLogo.setImageResource(logoRes)
        tvDescription.setText(descriptionRes)
        // The button starts with the disconnected text whatever isConnected says. The real state
        // shows only once updateConnectButton runs, as it does after loadProfile.
        btnConnect.setText(disconnectedTextRes)
    }

    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Empties viewCache. Because it runs after super.onDestroyView, no cached view outlives the
     * destroyed view.
     */
    override fun clearViews() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
}
