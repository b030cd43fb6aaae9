package com.priladex.swimapp.fragmenttab.screennew

import android.os.Bundle
import app.model.SportType

/**
 * The challenges page of the discover tabs (BaseDiscoverFragment): the challenges list without a
 * back action of its own, since the tab host carries the toolbar, its search bar and filter icon.
 */
class ChallengesFragment : ChallengeListFragment(), BaseDiscoverFragment.Searchable {

    override val showsToolbar: Boolean = false

    /**
     * The pager builds a new page whenever the tab host is shown again, so the page keeps its
     * arguments (the filter) inside the host's, which MainActivity's stack keeps. Its lists load
     * afresh each time, since joins and leaves on other screens change them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        parentFragment?.arguments?.let { host ->
            val state = host.getBundle(PAGE_STATE) ?: Bundle().also { host.putBundle(PAGE_STATE, it) }
            state.remove("challenge-list-data")
            state.remove("joined-challenge-list-data")
            arguments = state
        }
        super.onCreate(savedInstanceState)
    }

    override fun submitSearch() = loadChallenges(1)

    override fun clearSearch() = applySearchText("")

    /** A changed text searches again from the first page. */
    override fun applySearchText(search: String) {
        if (search == keyword) return
        keyword = search
        if (view != null) loadChallenges(1)
    }

    override fun onFilterClick() = openFilter()

    companion object {
        private const val PAGE_STATE = "challenges-page-arguments"

        /** Every sport a challenge can be filtered by; a fresh list the caller may change. */
        @JvmStatic
        fun getAllSports(): MutableList<SportType> = ChallengeListFragment.getAllSports()
    }
}
