/*
 * Sizes container to half of parentHeight minus half an offset; e.g. 800 and 100 give 350.
 */
package app.callback

import android.widget.LinearLayout

interface SizedLayout {

    val container: LinearLayout

    val parentHeight: Int

    fun onReady() {
    }

    fun adjustHeight(offset: Int) {
        val params = container.layoutParams
        params.height = parentHeight / 2 - offset / 2
        container.layoutParams = params
    }
}
