/*
 * Assigns each required view to its field and groups the six joined-avatar images into one array.
 * Taps on the join-group and leave texts go to onClick, and four strings are copied from
 * resources. unbind then sets every bound view field back to null by reflection, so after it any
 * read of those properties fails until the next bind.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.view.View
import butterknife.ButterKnife
import butterknife.internal.DebouncingOnClickListener
import com.priladex.swimapp.R

/**
 * ButterKnife view binder for [ChallengeDetailConditionFragment]; ButterKnife finds it by class
 * name. A missing id fails with the field's name, a view of another type at castView.
 */
class `ChallengeDetailConditionFragment$$ViewBinder`<T : ChallengeDetailConditionFragment> : ButterKnife.ViewBinder<T> {
    override fun bind(finder: ButterKnife.Finder, target: T, source: Any) {
        // V is inferred from the field on the left of each assignment, and the name only feeds
        // error messages.
        fun <V> view(id: Int, field: String): V = finder.castView(finder.findRequiredView(source, id, "field '$field'"), id, "field '$field'")
        target.tvUsersJoined = view(R.id.tvUsersJoined, "tvUsersJoined")
        target.btnJoinChallenge = view(R.id.btnJoinChallenge, "btnJoinChallenge")
        target.imgChallengeBanner = view(R.id.imgChallengeBanner, "imgChallengeBanner")
        target.imgChallengeBadge = view(R.id.imgChallengeBadge, "imgChallengeBadge")
        target.tvChallengeTitle = view(R.id.tvChallengeTitle, "tvChallengeTitle")
        target.joinedUserAvatarLayout = view(R.id.joinedUserAvatarLayout, "joinedUserAvatarLayout")
        target.tvChallengeDate = view(R.id.tvChallengeDate, "tvChallengeDate")
        target.tvUntilStartDate = view(R.id.tvUntilStartDate, "tvUntilStartDate")
        target.eventDescriptionLayout = view(R.id.eventDescriptionLayout, "eventDescriptionLayout")
        target.eventDivider = view(R.id.eventDivider, "eventDivider")
        target.titleDivider = view(R.id.titleDivider, "titleDivider")
        target.tvEventDescription = view(R.id.tvEventDescription, "tvEventDescription")
        target.conditionsDivider = view(R.id.conditionsDivider, "conditionsDivider")
        target.challengeConditionsLayout = view(R.id.challengeConditionsLayout, "challengeConditionsLayout")
        target.tvChallengeConditions = view(R.id.tvChallengeConditions, "tvChallengeConditions")
        target.aboutLayout = view(R.id.aboutLayout, "aboutLayout")
        target.tvAbout = view(R.id.tvAbout, "tvAbout")
        target.imgUsms = view(R.id.imgUsms, "imgUsms")
        target.tvLeaveChallenge = view(R.id.tvLeaveChallenge, "tvLeaveChallenge")
        target.tvJoinGroupChallenge = view(R.id.tvJoinGroupChallenge, "tvJoinGroupChallenge")
        // The array follows imgJoinedAvatar1 to imgJoinedAvatar6, so index 0 is the first avatar;
        // each lookup reports the array's name if its id is missing.
        target.joinedAvatarImageViews = ButterKnife.Finder.arrayOf(
            view(R.id.imgJoinedAvatar1, "joinedAvatarImageViews"), view(R.id.imgJoinedAvatar2, "joinedAvatarImageViews"),
            view(R.id.imgJoinedAvatar3, "joinedAvatarImageViews"), view(R.id.imgJoinedAvatar4, "joinedAvatarImageViews"),
            view(R.id.imgJoinedAvatar5, "joinedAvatarImageViews"), view(R.id.imgJoinedAvatar6, "joinedAvatarImageViews"))
        // One listener for both: onClick tells them apart by id.
        val click = object : DebouncingOnClickListener() {
            override fun doClick(clickedView: View) {
                target.onClick(clickedView)
            }
        }
        // These read the fields set above, so they must stay after those assignments.
        target.tvJoinGroupChallenge.setOnClickListener(click)
        target.tvLeaveChallenge.setOnClickListener(click)

        // Strings are copied once per bind, and unbind does not clear them.
        val res = finder.getContext(source).resources
        target.challengeStartsTomorrowStr = res.getString(R.string.challenge_starts_tomorrow)
        target.strChallengeJoinPrivateProfileMs = res.getString(R.string.challenge_join_private_profile_ms)
        target.joinChallengeStr = res.getString(R.string.join_challenge)
        target.leaveChallengeStr = res.getString(R.string.leave_challenge)
    }

    // The bound views are lateinit; they are cleared through their public backing fields.
    override fun unbind(target: T) {
        // Each name must match a public field of ChallengeDetailConditionFragment exactly. A
        // misspelt or renamed one makes getField throw NoSuchFieldException and stops the loop
        // partway, leaving the later fields set.
        for (field in listOf("tvUsersJoined", "btnJoinChallenge", "imgChallengeBanner", "imgChallengeBadge", "tvChallengeTitle",
                "joinedUserAvatarLayout", "tvChallengeDate", "tvUntilStartDate", "eventDescriptionLayout", "eventDivider",
                "titleDivider", "tvEventDescription", "conditionsDivider", "challengeConditionsLayout", "tvChallengeConditions",
                "aboutLayout", "tvAbout", "imgUsms", "tvLeaveChallenge", "tvJoinGroupChallenge", "joinedAvatarImageViews")) {
            // getField also finds public fields that a superclass declares, and the lookup runs on
            // ChallengeDetailConditionFragment itself, so it works for any subclass T. Once null
            // is written, reading the lateinit property throws
            // UninitializedPropertyAccessException.
            ChallengeDetailConditionFragment::class.java.getField(field).set(target, null)
        }
    }
}
