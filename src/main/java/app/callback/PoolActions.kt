/*
 * Two no-argument callbacks, onShow and onHide, that implementers must provide.
 */
package app.callback

interface PoolActions {

    fun onShow()

    fun onHide()
}
