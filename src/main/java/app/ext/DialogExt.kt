/*
 * Shows a dialog only while its lifecycle is CREATED, STARTED or RESUMED; otherwise the call does
 * nothing.
 */
package app.ext

import android.app.Dialog

import androidx.lifecycle.Lifecycle

fun Dialog.showIfCreated(lifecycle: Lifecycle) {
  if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
    show()
  }
}
