/*
 * Implements the (Leaderboard) -> Unit callback as a singleton: each call pushes a
 * SwimmerProfileFragment for the entry's user id onto BaseTabFragment.current(), using the
 * PREVIOUS animation direction.
 */
package com.priladex.swimapp.fragmenttab.screennew

import app.model.AnimationDirection
import app.model2.Leaderboard
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment

// Opens the swimmer profile of a tapped leaderboard entry.
internal object SwimmerProfileOpener : (Leaderboard) -> Unit {
        override fun invoke(leaderBoard: Leaderboard) {
                BaseTabFragment.current()
                        .pushFragment(SwimmerProfileFragment.newInstance(leaderBoard.getUserId()), AnimationDirection.PREVIOUS)
        }
    }
