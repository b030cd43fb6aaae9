/*
 * Callable action that sets the fragment back to page 1 and loads that page again.
 */
package com.priladex.swimapp.fragmenttab.screennew

class ResetAndReloadAction(
    private val fragment: SwimmerProfileFragment
   ) : () -> Unit {

    override fun invoke() { resetAndReload() }

    fun resetAndReload() {
        fragment.pageIndex = 1
        fragment.loadActivityPage(fragment.pageIndex)
    }
}
