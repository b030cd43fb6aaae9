/*
 * Builds the challenge detail screen for the given challenge id and swaps it into the host
 * activity with the PREVIOUS animation direction.
 */
package com.priladex.swimapp.fragmenttab.screennew

import com.priladex.swimapp.fragmenttab.base.BaseTabFragment

import app.model.AnimationDirection

object OpenChallengeDetailAction : Function1<Long, Unit> {

    override fun invoke(challengeId: Long) {
        val nextFragment = ChallengeDetailFragment.newInstance(challengeId)
        BaseTabFragment.fetchActivity()
            .replaceFragment(nextFragment, AnimationDirection.PREVIOUS)
    }
}
