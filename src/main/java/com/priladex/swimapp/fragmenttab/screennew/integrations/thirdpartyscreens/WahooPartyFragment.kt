/*
 * Runs Wahoo authorization in the base third-party web screen, supplying the title, provider name,
 * URL-blocking rule and page-load hook. A keyboard listener is registered in onViewCreated and
 * released in onDestroyView, so it lives only as long as the view. Back presses walk the WebView's
 * history before leaving the screen.
 */
package com.priladex.swimapp.fragmenttab.screennew.integrations.thirdpartyscreens

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import butterknife.Bind
import butterknife.BindDimen
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar

class WahooPartyFragment : BaseThirdPartyIntegrationFragment() {

    @BindDimen(R.dimen.v_temp_height)
    @JvmField
    var viewTempHeight: Int = 0

    @Bind(R.id.view_temp)
    lateinit var viewTemp: View

    // While the keyboard is open, show a spacer below the page and scroll it up so inputs stay visible
    private var keyboardListener: Unregistrar? = null

    private fun registerKeyboardListener(): Unregistrar = KeyboardVisibilityEvent.registerEventListener(BaseTabFragment.fetchActivity()) { isOpen ->
        if (isOpen) {
            viewTemp.visibility = View.VISIBLE
            // Scrolls by exactly the spacer's height, after a 300 ms delay.
            webView.postDelayed({ webView.scrollBy(0, viewTempHeight) }, 300)
        } else {
            viewTemp.visibility = View.GONE
        }
    }
    override val titleRes: Int = R.string.wahoo
    override val providerName: String = "wahoo"

    override fun shouldBlockUrl(webView: WebView, url: String): Boolean {
        // Blocks a URL only when it is on the app host and contains one of three markers; for
        // example, ".../wahoo/donotagree" is blocked, but the same path on another host is not.
        return url.startsWith("https://www.app-host.example") && (url.contains("/wahoo/donotagree") || url.contains("access_denied") || url.contains("authorize"))
    }

    override fun onPageLoaded(webView: WebView, url: String) {
        // After a successful login, clearing the history makes canGoBack false, so Back leaves the
        // screen instead of returning to the login pages.
        if (url.contains("/wahoo/oauth2/authorize") && url.contains("loginSucceeded")) {
            webView.clearHistory()
        }
    }

    override fun onBackPressed(): Boolean {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            navigateNext()
        }
        // Always consumes the back press.
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        keyboardListener = registerKeyboardListener()
    }

    override fun onDestroyView() {
        // Set to null after unregistering, so a later destroy can't unregister the listener twice.
        keyboardListener?.unregister()
        keyboardListener = null
        super.onDestroyView()
    }
}
