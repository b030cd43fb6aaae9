/*
 * Debounces clicks: onClick records the time of each click it passes on, and subclasses put their
 * work in onSingleClick.
 */
package app.core.shared.common.listener

import android.os.SystemClock
import android.view.View

/** A click listener that passes on one click and ignores further clicks within [intervalMillis]. */
abstract class OnSingleClickListener(private val intervalMillis: Long = 1000L) : View.OnClickListener {

    private var lastClickTime = 0L

    final override fun onClick(view: View) {
        val now = SystemClock.elapsedRealtime()
        // A time of 0 means no click yet. With 1000 ms, clicks at 5000 and 5600 pass only the
        // first one, and a click at 6000 passes again.
        if (lastClickTime != 0L && now - lastClickTime < intervalMillis) return
        lastClickTime = now
        onSingleClick(view)
    }

    abstract fun onSingleClick(view: View)
}
