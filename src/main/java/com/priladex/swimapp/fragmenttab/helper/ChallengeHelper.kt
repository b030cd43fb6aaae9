package com.priladex.swimapp.fragmenttab.helper

import app.dialog.ChallengeDialogs
import com.priladex.swimapp.fragmenttab.base.MainActivity

/** Challenge actions reached from outside the challenge screens; each delegates to ChallengeDialogs. */
object ChallengeHelper {

    /** Loads the swimmer's completed, not yet rewarded challenges and offers their rewards. */
    @JvmStatic
    fun fetchCompletedChallenges(mainActivity: MainActivity, swimmerId: Int) =
        ChallengeDialogs.fetchCompletedChallenges(mainActivity, swimmerId)
}
