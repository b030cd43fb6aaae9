/*
 * Adds toolbar actions to the challenge detail screen for group challenges that have not yet
 * ended. The challenge's creator gets a settings button that opens the edit screen, and members
 * get a button that opens the invite screen. The edit screen receives this fragment as its
 * tabController. A refresh reloads state only when the arguments carry the challenge-reload flag,
 * which is then removed. newInstance passes the challenge id through the arguments bundle.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.os.Bundle
import android.view.View
import app.callback.RefreshListener
import app.model.AnimationDirection
import app.model2.Challenge
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment

class OwnedChallengeDetailFragment : ChallengeDetailFragment(), RefreshListener {

    private fun openEditChallenge(challenge: Challenge, fragment: OwnedChallengeDetailFragment, v: View) {
        BaseTabFragment.fetchActivity().hideKeyboard()
        val activity = BaseTabFragment.fetchActivity()
        val editFragment = EditDistanceChallengeFragment.newInstance(challenge)
        editFragment.tabController = fragment
        activity.pushFragment(editFragment, AnimationDirection.POPUP_OPEN)
    }

    private fun openInviteSwimmers(challenge: Challenge, view: View) {
        BaseTabFragment.fetchActivity().hideKeyboard()
        BaseTabFragment.fetchActivity().pushFragment(InviteSwimmersGroupChallenge.newInstance(challenge), AnimationDirection.PREVIOUS)
    }

    override fun onRefresh() {
        super.onRefresh()
        val args = arguments
        if (args != null && args.getBoolean("challenge-reload")) {
            restoreState()
            // Removing the flag means one setting of it triggers only one reload.
            args.remove("challenge-reload")
        }
    }

    override fun onGroupChallengeBound(challenge: Challenge) {
        super.onGroupChallengeBound(challenge)
        if (challenge.isGroup) {
            // Both buttons are hidden first and are shown again only when the checks below pass,
            // so a non-member who did not create the challenge sees neither.
            toolbar.hideRightButton()
            toolbar.hideSecondRightIcon()
            val currentTime = System.currentTimeMillis()
            // The buttons appear only before the challenge end time; with toDateMillis in the
            // past, both stay hidden even for the creator.
            if (currentTime < challenge.toDateMillis) {
                if (challenge.isCreatedBy(BaseTabFragment.fetchActivity().userProfile.userId.toLong())) {
                    toolbar.setRightButton(R.drawable.ic_nav_settings_passive) {v -> openEditChallenge(challenge, this, v)}
                }
                if (challenge.isMember) {
                    toolbar.setSecondRightButton(R.drawable.ic_invite_swimmer) {v -> openInviteSwimmers(challenge, v)}
                }
            }
        }
    }

    @JvmField
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun clearViews() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    companion object {
        fun newInstance(challengeId: Long): OwnedChallengeDetailFragment {
            val bundle = Bundle()
            bundle.putLong("challenge-id", challengeId)
            val fragment = OwnedChallengeDetailFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

}
