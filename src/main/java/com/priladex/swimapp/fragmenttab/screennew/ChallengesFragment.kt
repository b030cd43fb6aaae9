package com.priladex.swimapp.fragmenttab.screennew

import app.model.SportType

/**
 * The challenges page of the discover tabs (BaseDiscoverFragment): the challenges list without a
 * back action of its own, since the tab host carries the toolbar.
 */
class ChallengesFragment : ChallengeListFragment() {

    override val showsToolbar: Boolean = false

    companion object {
        /** Every sport a challenge can be filtered by; a fresh list the caller may change. */
        @JvmStatic
        fun getAllSports(): MutableList<SportType> = ChallengeListFragment.getAllSports()
    }
}
