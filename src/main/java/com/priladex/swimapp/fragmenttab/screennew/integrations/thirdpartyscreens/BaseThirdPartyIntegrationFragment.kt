/*
 * Runs a provider's web authorization inside this screen. onCreateView builds the layout in code:
 * the subclass's title, a WebView that fills the remaining height and a hidden placeholder view.
 * onViewCreated then loads the authorize page for the signed-in user. The WebView's client sends
 * each navigation to shouldBlockUrl and each finished page to onPageLoaded. Subclasses override
 * these to spot the end of the flow and then call navigateNext.
 */
package com.priladex.swimapp.fragmenttab.screennew.integrations.thirdpartyscreens

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import app.model.AnimationDirection
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment
import com.priladex.swimapp.fragmenttab.utils.SwimUtils
import java.net.URLEncoder

/**
 * A provider's OAuth flow in a WebView: opens
 * `https://www.app-host.example/<providerName>/oauth2/authorize?userid=<encoded>`, lets the
 * subclass block URLs and react to loaded pages, and leaves the screen through [navigateNext].
 */
abstract class BaseThirdPartyIntegrationFragment : BaseTabFragment() {

    protected abstract val titleRes: Int
    protected abstract val providerName: String

    protected lateinit var webView: WebView

    /** True when [url] must not be loaded in the web view. */
    protected open fun shouldBlockUrl(webView: WebView, url: String): Boolean = false

    /**
     * Called once per finished page load, after the WebViewClient's own handling; by default it
     * does nothing.
     */
    protected open fun onPageLoaded(webView: WebView, url: String) {}

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        webView = WebView(context).apply {
            settings.javaScriptEnabled = true
            webViewClient = object : WebViewClient() {
                @Deprecated("Deprecated in Java")
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean =
                    shouldBlockUrl(view, url)

                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    onPageLoaded(view, url)
                }
            }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { setText(titleRes) })
            // Height 0 with weight 1 gives the web view all the vertical space left below the
            // title.
            addView(webView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(View(context).apply {
                // The placeholder carries R.id.view_temp and stays GONE, so it takes no space.
                id = R.id.view_temp
                visibility = View.GONE
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no activity, profile or user id the method returns early: nothing is loaded and the
        // web view stays blank.
        val userId = getCurrentActivity()?.userProfile?.userId?.toString() ?: return
        // The id's decimal text is Base64 encoded with the standard alphabet, whose '+', '/' and
        // '=' are not plain in a query string, so the result is URL encoded next. Example: id 42
        // becomes "42", then "NDI=", then "NDI%3D".
        val encoded = java.util.Base64.getEncoder().encodeToString(userId.toByteArray())
        webView.loadUrl(
            "https://www.app-host.example/$providerName/oauth2/authorize?userid=" + URLEncoder.encode(encoded, "utf-8")
        )
    }

    /** Leaves the flow: cookies are cleared so the next connection starts signed out. */
    protected fun navigateNext() {
        SwimUtils.clearCookies()
        // Pops this screen with the NEXT animation. With no activity nothing is popped, although
        // the cookies have already been cleared.
        getCurrentActivity()?.popFragment(AnimationDirection.NEXT)
    }
}
