/*
 * Dims a button to show a state without changing whether it is enabled.
 */
package app.ext

import android.widget.Button

/**
 * Only the alpha changes, to 1 for true and 0.5 for false, so clicks still go through.
 */
inline fun Button.setEnabledAlpha(value: Boolean) {
  alpha = if (value) 1f else 0.5f
}
