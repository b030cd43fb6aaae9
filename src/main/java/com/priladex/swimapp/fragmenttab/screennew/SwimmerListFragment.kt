/*
 * Shows a challenge's swimmers in two tabs, accepted and pending, inside a ViewPager2. newInstance
 * stores the challenge id. onViewCreated sets up the back toolbar and resolves the user id. It
 * then fills the pager with ChallengeFollowersFragment and PendingSwimmersFragment, both given
 * that id, and links the tab strip through TabLayoutMediator, which asks configureTab for each
 * title. Swiping is turned off, so pages change only through the tabs.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment
import com.priladex.swimapp.fragmenttab.customviews.CustomToolbar
import com.priladex.swimapp.fragmenttab.screennew.adapter.FragmentListAdapter

class SwimmerListFragment : RelationshipsFragment() {
    companion object Factory {
        fun newInstance(challengeId: Long): SwimmerListFragment {
            val swimmerList2Fragment = SwimmerListFragment()
            val args = Bundle()
            args.putLong("challenge-id", challengeId)
            swimmerList2Fragment.arguments = args
            return swimmerList2Fragment
        }
    }

    private fun onBackClicked(v: View) {
        val activity = BaseTabFragment.holder.createdActivity
        activity?.onBackPressed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setStatusBarTransparent(true)

        val toolbar = CustomToolbar(view)
        toolbar.setTitle(R.string.swimmer_list)
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back) { v ->
            onBackClicked(v)
        }
        this.toolbar = toolbar

        // Uses the user id from the arguments, otherwise the signed-in profile's id. The !! throws
        // if no profile is loaded.
        val mUserId = arguments?.getLong(
            RelationshipsFragment.KEY_USER_ID,
            BaseTabFragment.holder.fetchActivity().userProfile!!.userId.toLong()
        ) ?: BaseTabFragment.holder.fetchActivity().userProfile!!.userId.toLong()
        userId = mUserId

        // Starts on the tab from the arguments, or the first tab.
        val index = arguments?.getInt(RelationshipsFragment.KEY_SELECTED_TAB_INDEX) ?: 0

        // Initialize the adapter
        val pagerAdapter =
            FragmentListAdapter(childFragmentManager, lifecycle)

        // Add fragments
        val fragments = arrayListOf<Fragment>()
        // Both pages get the same challenge id, 0 when it is missing.
        fragments.add(ChallengeFollowersFragment(arguments?.getLong("challenge-id", 0) ?: 0))
        fragments.add(PendingSwimmersFragment(arguments?.getLong("challenge-id", 0) ?: 0))

        pagerAdapter.setFragments(fragments)

        tabLayoutAdapter = pagerAdapter

        // Bind the pagerAdapter with the ViewPager2
        with(viewPager) {
            adapter = tabLayoutAdapter

            // Jumps to the start tab without a scroll animation.
            setCurrentItem(index, false)
            isUserInputEnabled = false
            // Keeps up to five pages on each side alive, which covers both tabs.
            offscreenPageLimit = 5
        }

        tabLayout.addOnTabSelectedListener(EmptyTabSelectedListener())

        // Tab titles follow the page order above: position 0 is accepted and any other position is
        // pending.
        TabLayoutMediator(tabLayout, viewPager){ tab, position ->
            configureTab(tab, position)
        }.attach()
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        if (position == 0) {
            tab.setText(R.string.accepted)
        } else {
            tab.setText(R.string.pending)
        }
    }

    private val viewCache = mutableMapOf<Int, View>()

    override fun clearViews() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        clearViews()
    }

    /**
     * Does nothing on any tab event.
     */
    class EmptyTabSelectedListener: TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab) {

        }

        override fun onTabUnselected(tab: TabLayout.Tab) {

        }

        override fun onTabSelected(tab: TabLayout.Tab) {
        }
    }
}
