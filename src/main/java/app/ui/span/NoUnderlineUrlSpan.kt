/*
 * Applies URLSpan's link styling first, then clears the underline, so links draw without
 * underlining.
 */
package app.ui.span

import android.text.TextPaint
import android.text.style.URLSpan

class NoUnderlineUrlSpan(url: String) : URLSpan(url) {

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }

}
