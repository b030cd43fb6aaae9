/*
 * Hosts a two-page discover screen (workouts at position 0, challenges at any other position) in a
 * ViewPager2 with a hidden TabLayout and one shared search bar. Subclasses supply the navigation
 * menu item and the toolbar title. onViewCreated builds the toolbar and bottom navigation, then
 * wires the pager, the search listeners and the hint, in that order. The open page comes from the
 * fragment arguments if they hold one, else from the application's overviewIndex, and
 * onDestroyView writes it back to the arguments. Search text, filter clicks and tab enter/leave
 * events go to whichever page implements Searchable or TabCallbacks.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import butterknife.Bind
import butterknife.OnClick
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment
import com.priladex.swimapp.fragmenttab.base.MainApplication
import com.priladex.swimapp.fragmenttab.customviews.CustomToolbar
import com.priladex.swimapp.fragmenttab.customviews.NavigationBar
import com.priladex.swimapp.fragmenttab.screennew.adapter.FragmentListAdapter
import com.priladex.swimapp.fragmenttab.utils.SwimUtils
import com.priladex.swimapp.fragmenttab.utils.WorkoutFilterUtils
import com.priladex.swimapp.fragmenttab.utils.analytics.AnalyticsHelper
import app.util.setVisibleOrGone

abstract class BaseDiscoverFragment : BaseTabFragment() {
    init {
        // An empty Bundle is set here so onDestroyView can store the selected tab with putInt and
        // setupViewPager can read it back.
        arguments = Bundle()
    }

    private var shownCount = 0
    protected lateinit var customToolbar: CustomToolbar

    @Bind(R.id.tabLayout)
    lateinit var tabLayout: TabLayout

    @Bind(R.id.viewPager)
    lateinit var viewPager: ViewPager2

    @Bind(R.id.edt_search_text)
    lateinit var edtSearchBar: EditText

    @Bind(R.id.img_clear)
    lateinit var imgClear: ImageView

    private lateinit var tabLayoutAdapter: FragmentListAdapter

    private val layoutId = R.layout.fragment_discover_base

    abstract fun getNavigationMenuId(): Int

    abstract fun getToolbarTitleId(): Int

    /**
     * Reading this before onViewCreated throws, because customToolbar is lateinit.
     */
    val toolbar: CustomToolbar
        get() = customToolbar

    override fun getLayoutResId(): Int = layoutId

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setStatusBarTransparent(true)
        customToolbar = CustomToolbar(view).apply { setTitle(getToolbarTitleId()) }
        // The menu item is highlighted only when createdActivity is non-null.
        NavigationBar(view).apply { createdActivity?.let { selectTab(getNavigationMenuId(), it) } }

        // setupViewPager must run first, because the listeners and updateSearchHint use
        // tabLayoutAdapter and the tabs it creates.
        setupViewPager()
        setupListeners()
        updateSearchHint()
    }

    private fun setupViewPager() {
        tabLayoutAdapter = FragmentListAdapter(childFragmentManager, lifecycle).apply {
            // Index 0 must stay the workouts page to match workoutTabPosition, which picks the tab
            // label, the search hint and the analytics title.
            setFragments(arrayListOf(WorkoutsTabScreen(), ChallengesFragment()))
        }

        var lastIndex = (mainActivity().application as MainApplication).overviewIndex
        // Saved arguments win over the app-wide index: arguments holding 1 open challenges even
        // when overviewIndex is 0.
        arguments?.let {
            if (it.containsKey(selectedTabKey))
                lastIndex = it.getInt(selectedTabKey, 0)
        }

        viewPager.apply {
            adapter = tabLayoutAdapter
            setCurrentItem(lastIndex, false)
            // Swiping is off, so pages change only through tab selection, which the mediator keeps
            // in step with the pager.
            isUserInputEnabled = false
            // With only two pages, a limit of 5 keeps both pages alive while the user switches
            // between them.
            offscreenPageLimit = 5
        }

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val currentFragment = tabLayoutAdapter.fragments[viewPager.currentItem]
                if (currentFragment is TabCallbacks) {
                    // Setting the text also fires the TextWatcher below, which passes the text
                    // back to the page through applySearchText before onTabEnter runs.
                    edtSearchBar.setText(currentFragment.searchText)
                    currentFragment.onTabEnter()
                }
                (mainActivity().application as MainApplication).overviewIndex = tab.position
                trackScreenView()
                updateSearchHint()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val currentFragment = tabLayoutAdapter.fragments[viewPager.currentItem]
                if (currentFragment is TabCallbacks) {
                    currentFragment.onTabLeave()
                    mainActivity().hideBottomBar()
                }
                // Empties the bar and calls clearSearch on the current page if it is Searchable.
                resetSearch()
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        // Position 0 gets the workouts label and the touch hook; every other position is labelled
        // challenges.
        TabLayoutMediator(tabLayout, viewPager) { tab: TabLayout.Tab, position: Int ->
            if (position == workoutTabPosition) {
                setupWorkoutTab(tab)
            } else {
                tab.setText(R.string.challenges)
            }
        }.attach()
        // The tab strip stays hidden, but its selection still drives the listener above.
        tabLayout.setVisibleOrGone(false)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupWorkoutTab(tab: TabLayout.Tab) {
        tab.setText(R.string.title_workout)
        // When the finger lifts and the profile has no active workout filter, the onboarding
        // screen is pushed and the touch is consumed, so the tab is not selected. Otherwise
        // returning false lets the tab handle the touch.
        tab.view.setOnTouchListener { _: View, event: MotionEvent ->
            if (event.action == MotionEvent.ACTION_UP) {
                if (!WorkoutFilterUtils.hasActiveFilter(mainActivity().userProfile)) {
                    mainActivity().pushFragment(WorkoutOnboardingScreen(), null)
                    return@setOnTouchListener true
                }
            }
            false
        }
    }

    @OnClick(R.id.edt_search_text, R.id.img_search, R.id.img_filter)
    fun onClick(view: View) {
        // A click on edt_search_text matches no branch and does nothing here. Focus is handled in
        // setupListeners.
        when (view.id) {
            R.id.img_filter -> {
                val currentTabFragment = tabLayoutAdapter.fragments[viewPager.currentItem]
                if (currentTabFragment is Searchable) currentTabFragment.onFilterClick()
            }
            R.id.img_search ->
                performSearch()
        }
    }

    private fun resetSearch() {
        setSearchText("", viewPager.currentItem)
        val currentFragment = tabLayoutAdapter.fragments[viewPager.currentItem]
        if (currentFragment is Searchable) currentFragment.clearSearch()
    }

    private fun updateSearchHint() {
        // Position 0 gives the workout hint. Any other position, including -1 when no tab is
        // selected, gives the challenge hint.
        val hint = when (tabLayout.selectedTabPosition) {
            workoutTabPosition -> R.string.search_workout_hint
            else -> R.string.search_challenge_hint
        }
        edtSearchBar.setHint(hint)
    }

    private fun trackScreenView() {
        if ("https://www.pool-app.example".equals("https://www.pool-app.example", ignoreCase = true)) {
            val title = when (tabLayout.selectedTabPosition) {
                workoutTabPosition -> R.string.ga_discover_workouts
                else -> R.string.ga_discover_challenges
            }
            // The id is sent only when it is positive. A null profile, or an id of zero or below,
            // sends an empty string.
            val userId: String = if ((mainActivity().userProfile?.userId ?: 0) > 0) {
                mainActivity().userProfile?.userId.toString()
            } else ""
            AnalyticsHelper.trackScreenOpened(mainActivity().applicationContext, mainActivity().getString(title), userId)
        }
    }

    private fun performSearch() {
        val currentFragment = tabLayoutAdapter.fragments[viewPager.currentItem]
        if (currentFragment is Searchable) currentFragment.submitSearch()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupListeners() {
        edtSearchBar.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val currentFragment = tabLayoutAdapter.fragments[viewPager.currentItem]
                if (currentFragment is Searchable) {
                    // The workouts page receives every change. Other pages get text only from
                    // three characters on: "ab" sends an empty string and "abc" sends "abc".
                    val text = if (currentFragment is WorkoutsTabScreen || s.length > 2) s.toString() else ""
                    currentFragment.applySearchText(text)
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
        // The clear icon shows only while the bar has focus, and gaining focus also submits the
        // search to the current page.
        edtSearchBar.setOnFocusChangeListener { _: View?, hasFocus: Boolean ->
            imgClear.setVisibleOrGone(hasFocus)
            if (hasFocus) performSearch()
        }
        // Returning false lets the default editor-action handling still run after the keyboard is
        // hidden.
        edtSearchBar.setOnEditorActionListener { _: TextView?, actionId: Int, _: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH)
                SwimUtils.hideKeyboard()
            false
        }
        imgClear.setOnClickListener {
            // Clearing fires the watcher with empty text, then resetSearch also calls clearSearch
            // on the page.
            edtSearchBar.setText("")
            resetSearch()
        }
    }

    override fun onDestroyView() {
        // This is read back by setupViewPager when the view is recreated, so the same page
        // reopens.
        arguments?.putInt(selectedTabKey, tabLayout.selectedTabPosition)
        super.onDestroyView()
    }

    fun setBottomBarVisible(makeVisible: Boolean) {
        // The bar is hidden only when makeVisible is false and shownCount is zero or below.
        if (makeVisible || shownCount > 0) mainActivity().showBottomBar()
        else mainActivity().hideBottomBar()
    }

    /**
     * A page reports whether it is still loading; the activity's progress view follows it.
     */
    fun setLoading(loading: Boolean) {
        if (loading) mainActivity().showProgress() else mainActivity().hideProgress()
    }

    fun setSearchText(search: String, position: Int) {
        // Text from a page that is not current is ignored, so a background page cannot overwrite
        // the shared bar.
        if (position == viewPager.currentItem) edtSearchBar.setText(search)
    }

    /**
     * For pages that keep their own search text. Leaving such a page also hides the bottom bar.
     */
    interface TabCallbacks {
        val searchText: String

        fun onTabEnter()

        fun onTabLeave()
    }

    /**
     * For pages that take the shared bar's text, search submits, clears and filter clicks.
     */
    interface Searchable {
        fun submitSearch()

        fun clearSearch()

        fun applySearchText(search: String)

        fun onFilterClick()
    }

    companion object {
        /**
         * The arguments key under which the selected tab index is stored and restored.
         */
        val selectedTabKey: String = "selected-tab-index"

        val workoutTabPosition: Int = 0
    }
}
