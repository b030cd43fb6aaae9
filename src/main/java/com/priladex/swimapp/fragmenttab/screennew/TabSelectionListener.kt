package com.priladex.swimapp.fragmenttab.screennew

import com.google.android.material.tabs.TabLayout

/**
 * All three callbacks are empty, so registering this listener changes nothing.
 */
class TabSelectionListener : TabLayout.d_2 {
    override fun a(tab: TabLayout.Tab) {

    }

    override fun c(tab: TabLayout.Tab) {

    }

    override fun b(tab: TabLayout.Tab) {

    }
}
