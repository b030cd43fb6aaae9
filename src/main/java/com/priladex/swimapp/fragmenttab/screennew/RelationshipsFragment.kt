/*
 * Shows a user's followers (tab 0) and followings (tab 1) as pages of a ViewPager2 linked to a
 * TabLayout. The factory methods put the user id, name and optional start tab into the arguments,
 * and onViewCreated reads them back. onDestroyView writes the selected tab into those same
 * arguments, so a rebuilt view reopens on it. The update, refresh and show methods push a change
 * from one tab into the opposite tab's list, which is cast to BaseFollowListFragment.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import butterknife.Bind
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment
import com.priladex.swimapp.fragmenttab.customviews.CustomToolbar
import com.priladex.swimapp.fragmenttab.screennew.adapter.FragmentListAdapter
import app.data.model.MemberProfile

open class RelationshipsFragment : BaseTabFragment() {

    @Bind(R.id.tabLayout)
    lateinit var tabLayout: TabLayout

    @Bind(R.id.viewPager)
    lateinit var viewPager: ViewPager2

    var userId = 0L
    protected lateinit var tabLayoutAdapter: FragmentListAdapter
    protected lateinit var toolbar: CustomToolbar
    private var layoutResId = R.layout.fragment_relationships

    /**
     * Toolbar back handler; nothing happens when holder has no activity.
     */
    private fun onBackClicked(view: View) {
        holder.fetchActivity()?.onBackPressed()
    }

    /**
     * Position 0 gets the followers label and every other position the followings label.
     */
    private fun bindTabTitle(tab: TabLayout.Tab, position: Int) {
        if (position == 0) {
            tab.setText(R.string.followers)
        } else {
            tab.setText(R.string.followings)
        }
    }

    override fun getLayoutResId(): Int {
        return layoutResId
    }

    /**
     * TabLayout returns -1 when no tab is selected; a stored -1 is later clamped to page 0 by
     * setCurrentItem.
     */
    fun getCurrentTabIndex(): Int = tabLayout.selectedTabPosition

    override fun onDestroyView() {
        // The arguments bundle outlives the view, so the next onViewCreated starts on this tab;
        // skipped when arguments is null.
        arguments?.putInt(KEY_SELECTED_TAB_INDEX, getCurrentTabIndex())
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setStatusBarTransparent(true)
        /* Lets bind toolbar callbacks */
        toolbar = CustomToolbar(view).apply {
            setTitle(arguments?.getString(KEY_USER_NAME))
            setNavigation(R.drawable.ic_toolbar_back, ::onBackClicked)
        }
        /* Read user id from arguments, can be null */
        userId = arguments?.getLong(KEY_USER_ID) ?: 0

        // newInstance never sets this key, so getInt's default of 0 opens the followers tab.
        val selectedTabIndex = arguments?.getInt(KEY_SELECTED_TAB_INDEX) ?: 0

        // This page order fixes the tab indices used by the other methods: FollowersFragment at 0,
        // FollowingListFragment at 1.
        tabLayoutAdapter = FragmentListAdapter(childFragmentManager, lifecycle).apply {
            /* Init fragments */
            val fragments: MutableList<Fragment> = arrayListOf()
            fragments.add(FollowersFragment())
            fragments.add(FollowingListFragment())
            setFragments(fragments)
        }

        viewPager.apply {
            // The adapter is set first because setCurrentItem clamps to its item count, e.g. a
            // stored 3 becomes 1.
            adapter = tabLayoutAdapter
            /* Lets set default selected tab index */
            setCurrentItem(selectedTabIndex, false)
            // With swiping off, pages change only through the tabs or setCurrentItem.
            setUserInputEnabled(false)
            // A limit of 5 covers both pages, so neither falls outside the offscreen range.
            setOffscreenPageLimit(5)
        }

        tabLayout.apply {
            addOnTabSelectedListener(TabSelectionListener())
        }
        // Attached after the start page is set, so the mediator selects the matching tab and
        // titles each tab through bindTabTitle.
        TabLayoutMediator(
            tabLayout,
            viewPager
        ) { tab, position -> bindTabTitle(tab, position) }.attach()
    }


    /**
     * Selected 0 targets page 1, any other value targets page 0. The profile key is removed only
     * when the activity and its page arguments are both non-null.
     */
    fun updateSwimmerInList(swimmer: MemberProfile, selectedTabIndex: Int) {
        /* Update the swimmer in the list of the other tab */
        val followListIndex = if (selectedTabIndex == 0) 1 else 0

        (tabLayoutAdapter.fragments.get(followListIndex) as BaseFollowListFragment).updateSwimmer(swimmer)

        /* Clear the profile data from the arguments of the page at index 1 */
        holder.fetchActivity()?.let { activity ->
            activity.getPageArguments(1)?.let { arguments ->
                /* Remove profile data key from the arguments */
                if (arguments.containsKey("swimmer-profile-data"))
                    arguments.remove("swimmer-profile-data")

            }

        }

    }

    /**
     * Same flip as updateSwimmerInList.
     */
    fun refreshFollowList(selectedTabIndex: Int) {
        /* Refresh the list of the other tab */
        (tabLayoutAdapter.fragments.get(
            if (selectedTabIndex == 0) 1 else 0
        ) as BaseFollowListFragment).refreshList()
    }

    fun showSwimmerInList(swimmer: MemberProfile, selectedTabIndex: Int) {
        /* Show the swimmer in the list of the other tab */
        (tabLayoutAdapter.fragments.get(if (selectedTabIndex == 0) 1 else 0) as BaseFollowListFragment).showSwimmer(
            swimmer
        )
    }

    companion object {
        val KEY_USER_ID = "user-id"
        val KEY_USER_NAME = "user-name"
        val KEY_SELECTED_TAB_INDEX = "selected-tab-index"

        /**
         * Leaves the tab index unset, so the screen opens on followers.
         */
        fun newInstance(userId: Long, userName: String): RelationshipsFragment {
            val fragment = RelationshipsFragment()
            val args = Bundle()
            args.putLong(KEY_USER_ID, userId)
            args.putString(KEY_USER_NAME, userName)
            fragment.setArguments(args)
            return fragment
        }

        /**
         * Out-of-range tab values are clamped by the pager when the view is built.
         */
        fun newInstanceWithTab(
            userId: Long,
            userName: String,
            selectedTabIndex: Int
        ): RelationshipsFragment {
            val args = Bundle()
            args.putLong(KEY_USER_ID, userId)
            args.putString(KEY_USER_NAME, userName)
            /* Set selected tab index value*/
            args.putInt(KEY_SELECTED_TAB_INDEX, selectedTabIndex)
            val fragment = RelationshipsFragment()
            fragment.setArguments(args)
            return fragment
        }
    }

}
