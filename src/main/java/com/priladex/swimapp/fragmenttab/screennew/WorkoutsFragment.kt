/*
 * Builds the workouts discover screen. newInstance packs the workout tab position, a display-list
 * flag, a favourite flag and an optional filter byte array into the arguments. SearchRequest
 * exposes the same factory under another name, and the toolbar's action icon replaces the screen
 * with a new DiscoverFragment.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.os.Bundle
import android.view.View
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment

class WorkoutsFragment : BaseDiscoverFragment() {

    companion object {
        fun newInstance(displayListView: Boolean, isFavorite: Boolean, filterWorkout: ByteArray?): BaseDiscoverFragment {
            val fragment = WorkoutsFragment()
            val args = Bundle()
            args.putInt(BaseDiscoverFragment.selectedTabKey, BaseDiscoverFragment.workoutTabPosition)
            args.putBoolean("KEY_DISPLAY_LIST", displayListView)
            args.putBoolean("KEY_FAVORITE", isFavorite)
            // The filter key is written only for a non-null array, so a reader finds no
            // KEY_FILTER_WORKOUT entry at all when no filter was passed.
            filterWorkout?.let { args.putByteArray("KEY_FILTER_WORKOUT", it) }
            fragment.arguments = args
            return fragment
        }
    }

    /** The name the workout onboarding uses to open the tab with its search filter. */
    object SearchRequest {
        @JvmStatic
        fun newInstance(displayListView: Boolean, isFavorite: Boolean, filterWorkout: ByteArray?): BaseDiscoverFragment =
            WorkoutsFragment.newInstance(displayListView, isFavorite, filterWorkout)
    }

    override fun getToolbarTitleId(): Int {
        return R.string.toolbar_title_workout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The search icon is attached with setActionIcon here, whereas the challenges screen uses
        // setSearchIcon.
        customToolbar.setActionIcon(R.drawable.ic_toolbar_search) { onToolbarSearchClick(it) }
    }

    override fun getNavigationMenuId(): Int {
        return 2
    }

    private fun onToolbarSearchClick(view: View) {
        // Nothing happens when createdActivity is null. Each tap otherwise builds a new
        // DiscoverFragment with a null second argument.
        val activity = BaseTabFragment.createdActivity
        activity?.replaceFragment(DiscoverFragment(), null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
