/*
 * Implements TabLayout's selection callbacks with empty bodies, so selecting, reselecting or
 * leaving a tab triggers nothing.
 */
package com.priladex.swimapp.fragmenttab.screennew

import com.google.android.material.tabs.TabLayout

class TabSelectionListener : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {

    }

    override fun onTabReselected(tab: TabLayout.Tab) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab) {

    }
}
