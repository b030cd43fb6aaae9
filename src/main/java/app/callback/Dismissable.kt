/*
 * Declares one callback, onDismiss, for implementers to handle dismissal.
 */
package app.callback

interface Dismissable {

    fun onDismiss()
}
