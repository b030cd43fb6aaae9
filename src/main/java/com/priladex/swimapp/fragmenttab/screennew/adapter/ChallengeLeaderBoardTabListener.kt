/*
 * On tab selection, resets the adapter's leaderboard filter to page 1, metric 0.0 and no ranking.
 * It sets feed type FOLLOW only for the tab at position 1, then calls onTabChanged.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter

import com.google.android.material.tabs.TabLayout

import app.data.model.ChallengeLeaderboardFilter

class ChallengeLeaderBoardTabListener(private val adapter: ChallengeDetailAdapter) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        val filter: ChallengeLeaderboardFilter? = adapter.filter
        if (filter != null) {
            filter.feedType = if (tab.position == 1)  "FOLLOW" else null
            filter.page = 1
            filter.metric = 0.0
            filter.ranking = null
        }
        // This runs even when filter is null.
        adapter.onTabChanged()
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}
    override fun onTabReselected(tab: TabLayout.Tab) {}
}
