/*
 * Builds the challenges screen as a discover fragment whose arguments select tab index 1. It
 * titles its toolbar with the challenges string, and when the toolbar search icon is tapped it
 * replaces the screen with a new DiscoverFragment.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.os.Bundle
import android.view.View
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment

class ChallengesFragment2 : BaseDiscoverFragment() {

    companion object {
        fun newInstance(): BaseDiscoverFragment {
            val fragment = ChallengesFragment2()
            val args = Bundle()
            // The companion factory is the only place in this file that sets the selected tab, so
            // a ChallengesFragment2 built any other way carries no selectedTabKey argument.
            args.putInt(BaseDiscoverFragment.selectedTabKey, 1)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getToolbarTitleId(): Int {
        return R.string.challenges
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        customToolbar.setSearchIcon(R.drawable.ic_toolbar_search) { onToolbarSearchClick(it) }
    }

    override fun getNavigationMenuId(): Int {
        return 3
    }

    private fun onToolbarSearchClick(view: View) {
        // When createdActivity is null, the tap does nothing. Otherwise each tap builds a fresh
        // DiscoverFragment and passes null as the second argument.
        val activity = BaseTabFragment.createdActivity
        activity?.replaceFragment(DiscoverFragment(), null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
