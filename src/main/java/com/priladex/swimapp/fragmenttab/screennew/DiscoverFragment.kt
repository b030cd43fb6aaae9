/*
 * Hosts the swimmers, pools and clubs tabs in a ViewPager2 under one search bar. Typing, submit,
 * clear and filter clicks go to whichever tab fragment is current, if it is a SearchableTab. A
 * TabSearchState tab keeps its own query, which is put back into the bar when the tab is selected.
 * onViewCreated builds and stores the toolbar before setting up the pager and listeners, because
 * tab changes update the toolbar. The selected tab index is kept in this fragment's arguments
 * across view recreation, and activity and location-permission results are relayed to the pool and
 * club tabs.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.util.setVisibleOrGone
import butterknife.Bind
import butterknife.OnClick
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment
import com.priladex.swimapp.fragmenttab.base.MainApplication
import com.priladex.swimapp.fragmenttab.customviews.CustomToolbar
import com.priladex.swimapp.fragmenttab.screennew.adapter.FragmentListAdapter
import com.priladex.swimapp.fragmenttab.utils.SwimUtils
import com.priladex.swimapp.fragmenttab.utils.analytics.AnalyticsHelper

@Suppress("DEPRECATION")
class DiscoverFragment: BaseTabFragment() {

    /**
     * An empty Bundle is set at construction so onDestroyView and the clubs tab have arguments to
     * write into; with null arguments those safe calls would do nothing.
     */
    init {
        arguments = Bundle()
    }

    @Bind(R.id.tabLayout)
    lateinit var tabLayout: TabLayout

    @Bind(R.id.viewPager)
    lateinit var viewPager: ViewPager2

    @Bind(R.id.edt_search_text)
    lateinit var edtSearchBar: EditText

    @Bind(R.id.img_clear)
    lateinit var imgClear: ImageView

    /**
     * Stays null until onViewCreated, so updateCreateClub uses safe calls.
     */
    private var toolbar: CustomToolbar? = null

    private lateinit var tabLayoutAdapter: FragmentListAdapter

    private val layoutResId = R.layout.fragment_discover

    private fun setupPager() {
        // The child fragment manager and this fragment's lifecycle tie the tab fragments to this
        // screen.
        tabLayoutAdapter = FragmentListAdapter(childFragmentManager,lifecycle)
        // List order fixes the tab positions 0, 1 and 2 that the mediator labels, the hint,
        // toolbar and analytics choices, and the index casts in onActivityResult and
        // onRequestPermissionsResult all rely on.
        val fragments = arrayListOf<Fragment>(
            DiscoverSwimmersFragment(),
            DiscoverPoolFragment(),
            // The clubs tab's filter reads and writes its flags in the tab's arguments: this screen's.
            DiscoverClubFragment().also { it.arguments = arguments },
        )
        tabLayoutAdapter.setFragments(fragments)

        // On first creation the key is absent, so 0 (swimmers) is used; leaving the view on Clubs
        // stores 2, and the next view opens on Clubs.
        val startTabIndex = arguments?.takeIf { it.containsKey(selectedTabIndexKey) }?.getInt(selectedTabIndexKey, 0) ?: 0

        viewPager.adapter = tabLayoutAdapter
        viewPager.setCurrentItem(startTabIndex, false)
        viewPager.setUserInputEnabled(false)//disable view pager swipe
        // A limit of 5 is more than the three pages, so every tab fragment stays created while
        // this screen is shown.
        viewPager.offscreenPageLimit = 5
        tabLayout.addOnTabSelectedListener(object:TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val fragment = tabLayoutAdapter.fragments[viewPager.currentItem]
                if(fragment is TabSearchState) {
                    // Setting the bar's text fires the TextWatcher, so a restored query over two
                    // characters is also passed to onSearchTextChanged.
                    edtSearchBar.setText(fragment.searchText)
                    fragment.onTabSelected()
                }
                ((BaseTabFragment.fetchActivity().application) as MainApplication).overviewIndex = tab.position

                trackTabView();
                updateSearchHint()
                updateCreateClub()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val fragment = tabLayoutAdapter.fragments[viewPager.currentItem]
                if(fragment is TabSearchState) {
                    fragment.onTabDeselected()
                    // Leaving a TabSearchState tab also hides the activity's navigation.
                    BaseTabFragment.fetchActivity().onHide()
                }

                // Clears the search bar and makes the current tab reload its results.
                refreshCurrentTab()
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

        TabLayoutMediator(tabLayout, viewPager
        ) { tab, position ->
            when(position) {
                0 -> tab.setText(R.string.text_swimmers)
                1 -> tab.setText(R.string.pools)
                2 -> tab.setText(R.string.clubs)
            }
        }.attach()

    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupListeners() {
        edtSearchBar.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                //nothing
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val fragment = tabLayoutAdapter.fragments[viewPager.currentItem]
                if(fragment is SearchableTab) {
                    // Queries of two characters or fewer are sent as an empty string: "ab" gives
                    // "", "abc" is passed as it is.
                    val search = if(s.length > 2) s.toString() else ""
                    fragment.onSearchTextChanged(search)
                }
            }

            override fun afterTextChanged(s: Editable) {
                //nothing
            }
        })

        // Focus shows the clear icon, and gaining focus also submits the current search.
        edtSearchBar.setOnFocusChangeListener { view, focused ->
            imgClear.setVisibleOrGone(focused)
            if(focused) {
                submitCurrentSearch()
            }
        }

        edtSearchBar.setOnEditorActionListener { view, actionId, _ ->
            if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                SwimUtils.hideKeyboard()
            }
            // Returning false leaves the search action to the default editor handling once the
            // keyboard is hidden.
            return@setOnEditorActionListener false
        }

        imgClear.setOnClickListener {
            edtSearchBar.setText("")
            refreshCurrentTab()
        }
    }

    private fun refreshCurrentTab(){
        // The current position always matches here, so the bar is emptied and the watcher sends ""
        // to the tab before reloadSearch runs.
        setSearchTextForTab(searchText = "", position = viewPager.currentItem)
        val fragment = tabLayoutAdapter.fragments[viewPager.currentItem]
        if(fragment is SearchableTab) {
            fragment.reloadSearch()
        }
    }

    @OnClick(R.id.img_search, R.id.edt_search_text, R.id.img_filter)
    fun onClick(view: View) {
        when(view.id) {
            // The search icon submits without changing the text.
            R.id.img_search -> submitCurrentSearch()
            R.id.img_filter -> {
                val fragment = tabLayoutAdapter.fragments[viewPager.currentItem]
                if(fragment is SearchableTab) {
                    fragment.onFilterClick()
                }
            }
        }
    }

    private fun submitCurrentSearch() {
        val fragment = tabLayoutAdapter.fragments[viewPager.currentItem]
        if(fragment is SearchableTab) {
            fragment.submitSearch()
        }
    }

    /**
     * Current contents of the shared search bar.
     */
    val searchText
        get() = edtSearchBar.text.toString()

    /**
     * Only the visible tab can change the bar's text, so a background tab cannot overwrite the
     * query on screen.
     */
    fun setSearchTextForTab(searchText: String, position: Int) {
        if(position == viewPager.currentItem) {
            edtSearchBar.setText(searchText)
        }
    }

    private fun updateSearchHint() {
        val hint = when(tabLayout.selectedTabPosition) {
            0 -> R.string.search_swimmer_hint
            1 -> R.string.discover_pools_hint
            2 -> R.string.discover_clubs_hint
            else -> R.string.discover_clubs_hint
        }
        edtSearchBar.setHint(hint)
    }

    /** The Clubs tab offers "Create a club" on the toolbar; the other tabs show none. */
    private fun updateCreateClub() {
        // Position 2 is the clubs tab, whose toolbar action opens CreateEditClubFragment.
        if (tabLayout.selectedTabPosition == 2) {
            toolbar?.setRightText(R.string.create_club) { BaseTabFragment.fetchActivity().pushFragment(CreateEditClubFragment()) }
        } else {
            toolbar?.hideRight()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 1 goes to both the club and pool tabs; the safe casts skip a tab whose
        // position holds another type.
        if(requestCode == 1){
            (tabLayoutAdapter.fragments[2] as? DiscoverClubFragment)?.onActivityResult(requestCode,resultCode,data)
            (tabLayoutAdapter.fragments[1] as? DiscoverPoolFragment)?.onActivityResult(requestCode,resultCode,data)
        }else{
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroyView() {
        // Saved before the view is destroyed, so setupPager can reopen the same tab when the view
        // is created again.
        arguments?.putInt(selectedTabIndexKey, tabLayout.selectedTabPosition)
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Results that include either location permission go to both the club and pool tabs,
        // whatever the request code.
        if (permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION) || permissions.contains(
                Manifest.permission.ACCESS_COARSE_LOCATION)) {
            (tabLayoutAdapter.fragments[2] as? DiscoverClubFragment)?.onRequestPermissionsResult(requestCode,permissions,grantResults)
            (tabLayoutAdapter.fragments[1] as? DiscoverPoolFragment)?.onRequestPermissionsResult(requestCode,permissions,grantResults)
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun getLayoutResId(): Int {
        return layoutResId
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setStatusBarTransparent(true)
        val toolbar = CustomToolbar(view)
        toolbar.setTitle(R.string.toolbar_title_discover)
        toolbar.setNavigationButton(R.drawable.ic_toolbar_back) {
            BaseTabFragment.fetchActivity().onBackPressed()
        }

        // Stored before updateCreateClub, which needs the toolbar to set or hide its right action.
        this.toolbar = toolbar
        setupPager()
        setupListeners()
        updateSearchHint()
        updateCreateClub()
    }

    /**
     * Navigation shows if the caller reports a visible card or pendingCount is above zero, and is
     * hidden otherwise.
     */
    fun updateNavigation(fragmentHasVisibleCard: Boolean) {
        if(fragmentHasVisibleCard || pendingCount > 0) {
            BaseTabFragment.fetchActivity().showNavigation()
        } else {
            BaseTabFragment.fetchActivity().onHide()
        }
    }

    private var pendingCount = 0

    private fun trackTabView()
    {
        // analytics are only sent against the production host
        if(!"https://www.swimapp.example".equals("https://www.swimapp.example", true))
            return;

        // Maps the selected tab to its screen title for analytics; an unknown position falls back
        // to the swimmers title.
        val gaResourceId = when(tabLayout.selectedTabPosition) {
            0 -> R.string.ga_discover_swimmers
            1 -> R.string.ga_discover_pools
            2 -> R.string.ga_discover_clubs
            else -> R.string.ga_discover_swimmers
        }

        val trackingTitle = BaseTabFragment.fetchActivity().getString(gaResourceId )
        // A missing profile counts as user 0.
        val userId = BaseTabFragment.fetchActivity().userProfile?.userId ?: 0
        // Only positive ids are sent; otherwise the tracked user id is an empty string.
        val trackingUserId = if(userId > 0) BaseTabFragment.fetchActivity().userProfile?.userId.toString() else ""
        AnalyticsHelper.trackScreenOpened(BaseTabFragment.fetchActivity().applicationContext, trackingTitle, trackingUserId);
    }

    /**
     * Implemented by tab fragments to receive search text, submit, reload and filter actions from
     * this screen.
     */
    interface SearchableTab {
        fun onSearchTextChanged(search: String)
        fun submitSearch()
        fun reloadSearch()
        fun onFilterClick()
    }

    /**
     * Implemented by tab fragments that hold their own query and want selection callbacks.
     */
    interface TabSearchState {
        fun onTabSelected()
        fun onTabDeselected()
        val searchText: String
    }

    companion object {
        /**
         * Arguments key for the selected tab index.
         */
        private const val selectedTabIndexKey = "selected-tab-index"
    }
}
