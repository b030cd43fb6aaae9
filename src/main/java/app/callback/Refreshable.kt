/*
 * Declares onRefresh, the one method an implementer must provide here.
 */
package app.callback

interface Refreshable {

    fun onRefresh()
}
