/*
 * Shared view logic for a screen. It hides the title and the navigation bar when the arguments
 * bundle contains KEY_POOL_SELECTED. It wires the toolbar's search icon and close text button to
 * the implementer's onSearchClick and onCloseClick. It also sizes the content layout from
 * baseHeight, padding and an offset.
 */
package app.callback

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.customviews.CustomToolbar
import com.priladex.swimapp.fragmenttab.customviews.NavigationBar

interface PoolFragmentView {

    val titleView: TextView?

    val titleColor: Int

    val baseHeight: Int

    val padding: Int

    val arguments2: Bundle?

    val content: LinearLayout

    fun onSearchClick()

    fun onCloseClick()

    fun bindTitle() {
        titleView?.visibility = if (arguments2?.containsKey("KEY_POOL_SELECTED") == true) {
            View.GONE
        } else {
            View.VISIBLE
        }
        titleView?.setTextColor(titleColor)
    }

    fun setupToolbar(root: View) {
        val ctb = CustomToolbar(root)
        ctb.setIconButton(R.drawable.ic_toolbar_search) { onSearchClick() }
        ctb.setTextButton(R.string.uni_close) { onCloseClick() }
        val nb = NavigationBar(root)

        if (arguments2?.containsKey("KEY_POOL_SELECTED") == true) {
            nb.hideBar()
        }
    }

    fun adjustContentHeight(contentOffset: Int) {
        val params = content.layoutParams
        // Example: baseHeight 1000, padding 20 and offset 100 give 500 + 40 - 50 = 490; the
        // integer divisions drop halves for odd values.
        params.height = baseHeight / 2 + padding * 2 - contentOffset / 2
        content.layoutParams = params
    }
}
