/*
 * Connects ChallengeDetailFragment to its inflated view for ButterKnife. bind finds each required
 * view by id, casts it to its field's type and assigns it, attaches a debounced click listener
 * that calls onGetRewardClick, then loads every @BindString field from the string resources;
 * unbind clears the four view fields again.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import butterknife.internal.DebouncingOnClickListener
import com.priladex.swimapp.R

/**
 * The type parameter lets the same binder serve subclasses of ChallengeDetailFragment.
 */
class `ChallengeDetailFragment$$ViewBinder`<T : ChallengeDetailFragment> : ButterKnife.ViewBinder<T> {
    override fun bind(finder: ButterKnife.Finder, target: T, source: Any) {
        // findRequiredView fails with the given field description when the id is missing, so each
        // of these ids must exist in the bound layout.
        target.detailRecyclerView = finder.castView<RecyclerView>(finder.findRequiredView<View>(source, R.id.detailRecyclerView, "field 'detailRecyclerView'"), R.id.detailRecyclerView, "field 'detailRecyclerView'")
        target.bottomActionLayout = finder.castView<RelativeLayout>(finder.findRequiredView<View>(source, R.id.bottomActionLayout, "field 'bottomActionLayout'"), R.id.bottomActionLayout, "field 'bottomActionLayout'")
        target.btnJoinChallenge = finder.castView<Button>(finder.findRequiredView<View>(source, R.id.btnJoinChallenge, "field 'btnJoinChallenge'"), R.id.btnJoinChallenge, "field 'btnJoinChallenge'")
        // One lookup serves both the field and the click listener, which is why its description
        // names the field and the method.
        val view = finder.findRequiredView<View>(source, R.id.btnGetRewards, "field 'btnGetRewards' and method 'onGetRewardClick'");
        target.btnGetRewards = finder.castView<Button>(view, R.id.btnGetRewards, "field 'btnGetRewards'")
        // The debouncing listener drops a click that arrives while an earlier one is still being
        // handled.
        view.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(clickedView: View) {
                target.onGetRewardClick(clickedView)
            }
        })

        // Strings are read through the source's context, so they follow its current configuration.
        val context = finder.getContext(source)
        val resources = context.getResources()
        target.rewardsMessageStr = resources.getString(R.string.rewards_message)
        target.activitySupportedStr = resources.getString(R.string.activity_supported_message)
        target.getRewardStr = resources.getString(R.string.get_reward)
        target.showBadgeStr = resources.getString(R.string.show_badge)
        target.challengeStartsTomorrowStr = resources.getString(R.string.challenge_starts_tomorrow)
        target.lastDayStr = resources.getString(R.string.last_day)
        target.addManualToolTipTitleStr = resources.getString(R.string.challenge_add_manual_tool_tip_title)
        target.addManualToolTipDescriptionStr = resources.getString(R.string.challenge_add_manual_tool_tip_description)
        target.addRaceManualToolTipDescriptionStr = resources.getString(R.string.challenge_race_add_manual_tool_tip_description)
        target.shareAchievementToolTipDescriptionStr = resources.getString(R.string.challenge_share_achievement_tool_tip_description)
        target.strChallengeJoinPrivateProfileMs = resources.getString(R.string.challenge_join_private_profile_ms)
    }

    // The bound views are lateinit, so they are cleared through their backing fields.
    override fun unbind(target: T) {
        ChallengeDetailFragment::class.java.getField("detailRecyclerView").set(target, null)
        ChallengeDetailFragment::class.java.getField("bottomActionLayout").set(target, null)
        ChallengeDetailFragment::class.java.getField("btnJoinChallenge").set(target, null)
        ChallengeDetailFragment::class.java.getField("btnGetRewards").set(target, null)
    }
}
