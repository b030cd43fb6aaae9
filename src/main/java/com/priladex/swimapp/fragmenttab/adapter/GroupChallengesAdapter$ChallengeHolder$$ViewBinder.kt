/*
 * Fills a ChallengeHolder's view fields from its item layout and its three text fields from string
 * resources. ButterKnife calls bind with the holder and its root view. unbind does nothing, so the
 * fields keep their views.
 */
package com.priladex.swimapp.fragmenttab.adapter

import butterknife.ButterKnife
import com.priladex.swimapp.R

/** ButterKnife view binder for [GroupChallengesAdapter.ChallengeHolder]; ButterKnife finds it by class name. */
class `GroupChallengesAdapter$ChallengeHolder$$ViewBinder`<T : GroupChallengesAdapter.ChallengeHolder> : ButterKnife.ViewBinder<T> {
    override fun bind(finder: ButterKnife.Finder, target: T, source: Any) {
        // Looks each id up as required, so a layout without it throws an error naming the field.
        // The view is then cast to the type inferred from the field it is assigned to.
        fun <V> view(id: Int, field: String): V = finder.castView(finder.findRequiredView(source, id, "field '$field'"), id, "field '$field'")
        target.progressBarChallenge = view(R.id.progressBarChallenge, "progressBarChallenge")
        target.tvChallengeTitle = view(R.id.tv_challenge_title, "tvChallengeTitle")
        target.tvPosition = view(R.id.tv_position, "tvPosition")
        target.tvUsersJoined = view(R.id.tv_users_joined, "tvUsersJoined")
        target.tvDaysLeft = view(R.id.tv_days_left, "tvDaysLeft")
        target.imgTypeIcon = view(R.id.img_type_icon, "imgTypeIcon")
        target.vChallengeProgress = view(R.id.v_challenge_progress, "vChallengeProgress")
        target.tvProgressing = view(R.id.tvProgressing, "tvProgressing")
        target.tvGoal = view(R.id.tvGoal, "tvGoal")
        target.vDaysLeft = view(R.id.v_days_left, "vDaysLeft")
        target.btnJoin = view(R.id.btn_join, "btnJoin")
        // The strings are read on every bind, from the context of the bound view.
        val res = finder.getContext(source).resources
        target.strLastDay = res.getString(R.string.last_day)
        target.challengeStartsTomorrowStr = res.getString(R.string.challenge_starts_tomorrow)
        target.srtEnd = res.getString(R.string.end)
    }

    override fun unbind(target: T) {}
}
