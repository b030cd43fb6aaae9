/*
 * Binds the views of the leaderboard summary row to its holder. Each view is required by id, cast
 * to its field type and stored. positionLayout and filterLayout get debounced clicks that forward
 * to the holder's onClick. Two colors and six strings are then read from the resources of source's
 * context. unbind later sets the twenty view fields back to null through reflection, while the
 * colors and strings keep their values, so bind must run before the holder reads any of these
 * fields.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.ButterKnife
import butterknife.internal.DebouncingOnClickListener

import com.google.android.material.tabs.TabLayout
import com.priladex.swimapp.R

/**
 * ButterKnife view binder for [ChallengeDetailAdapter.ChallengeLeaderBoardSummaryInfoHolder].
 * ButterKnife finds it by class name, so the name must stay as it is.
 */
class `ChallengeDetailAdapter$ChallengeLeaderBoardSummaryInfoHolder$$ViewBinder`<T : ChallengeDetailAdapter.ChallengeLeaderBoardSummaryInfoHolder> : ButterKnife.ViewBinder<T> {
    /**
     * Each castView result here is also cast with Kotlin's as to the concrete type, which throws
     * ClassCastException if the view is of another type. A missing id fails earlier, in
     * findRequiredView, with the quoted description in its message.
     */
    override fun bind(finder: ButterKnife.Finder, target: T, source: Any) {
        target.tabLayout = finder.castView(finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'"), R.id.tab_layout, "field 'tabLayout'") as TabLayout
        // positionLayout is found once and used as both a field and a click target, which is why
        // its description names both.
        val view = finder.findRequiredView<View>(source, R.id.positionLayout, "field 'positionLayout' and method 'onClick'")
        target.positionLayout = finder.castView(view, R.id.positionLayout, "field 'positionLayout'") as LinearLayout
        view.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(clickedView: View) {
                target.onClick(clickedView)
            }
        })
        target.lastLayout = finder.castView(finder.findRequiredView(source, R.id.lastLayout, "field 'lastLayout'"), R.id.lastLayout, "field 'lastLayout'") as LinearLayout
        // The two height borders and swimmersLayout are stored as plain results of
        // findRequiredView, with no castView check.
        target.positionHeightBorder = finder.findRequiredView(source, R.id.positionHeightBorder, "field 'positionHeightBorder'")
        target.lastHeightBorder = finder.findRequiredView(source, R.id.lastHeightBorder, "field 'lastHeightBorder'")
        target.swimmersLayout = finder.findRequiredView(source, R.id.swimmersLayout, "field 'swimmersLayout'")
        target.tvSwimmersValue = finder.castView(finder.findRequiredView(source, R.id.tvSwimmersValue, "field 'tvSwimmersValue'"), R.id.tvSwimmersValue, "field 'tvSwimmersValue'") as TextView
        target.tvSwimmers = finder.castView(finder.findRequiredView(source, R.id.tvSwimmers, "field 'tvSwimmers'"), R.id.tvSwimmers, "field 'tvSwimmers'") as TextView
        target.tvSecondsValue = finder.castView(finder.findRequiredView(source, R.id.tvSecondsValue, "field 'tvSecondsValue'"), R.id.tvSecondsValue, "field 'tvSecondsValue'") as TextView
        target.tvSecondsText = finder.castView(finder.findRequiredView(source, R.id.tvSecondsText, "field 'tvSecondsText'"), R.id.tvSecondsText, "field 'tvSecondsText'") as TextView
        target.tvPosition = finder.castView(finder.findRequiredView(source, R.id.tvPosition, "field 'tvPosition'"), R.id.tvPosition, "field 'tvPosition'") as TextView
        target.tvLastValue = finder.castView(finder.findRequiredView(source, R.id.tvLastValue, "field 'tvLastValue'"), R.id.tvLastValue, "field 'tvLastValue'") as TextView
        target.tvLastText = finder.castView(finder.findRequiredView(source, R.id.tvLastText, "field 'tvLastText'"), R.id.tvLastText, "field 'tvLastText'") as TextView
        target.tvFilter = finder.castView(finder.findRequiredView(source, R.id.tvFilter, "field 'tvFilter'"), R.id.tvFilter, "field 'tvFilter'") as TextView
        target.tvFilterCount = finder.castView(finder.findRequiredView(source, R.id.tvFilterCount, "field 'tvFilterCount'"), R.id.tvFilterCount, "field 'tvFilterCount'") as TextView
        target.imgFilterArrow = finder.castView(finder.findRequiredView(source, R.id.imgFilterArrow, "field 'imgFilterArrow'"), R.id.imgFilterArrow, "field 'imgFilterArrow'") as ImageView
        // Field name and id differ: firstLeaderBoardLayout holds the view whose id is
        // leaderBoardLayout.
        target.firstLeaderBoardLayout = finder.findRequiredView(source, R.id.leaderBoardLayout, "field 'firstLeaderBoardLayout'")
        target.tvFirstPositionName = finder.castView(finder.findRequiredView(source, R.id.tvFirstPositionName, "field 'tvFirstPositionName'"), R.id.tvFirstPositionName, "field 'tvFirstPositionName'") as TextView
        target.topLeaderBoardListLayout = finder.findRequiredView(source, R.id.topLeaderBoardListLayout, "field 'topLeaderBoardListLayout'")
        target.tvPositionValue = finder.castView(finder.findRequiredView(source, R.id.tvPositionValue, "field 'tvPositionValue'"), R.id.tvPositionValue, "field 'tvPositionValue'") as TextView
        // filterLayout gets only a click listener and no field, so unbind has nothing to clear for
        // it. Its clicks reach the same onClick as positionLayout, with the clicked view passed
        // through.
        finder.findRequiredView<View>(source, R.id.filterLayout, "method 'onClick'").setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(clickedView: View) {
                target.onClick(clickedView)
            }
        })
        val context = finder.getContext(source)
        val res = context.resources
        // getColor returns resolved ARGB ints that are read once per bind. actionColor and
        // descriptionColor keep these values until the next bind, even if the theme or
        // configuration changes.
        target.actionColor = res.getColor(R.color.onboarding_action)
        target.descriptionColor = res.getColor(R.color.onboarding_description)
        target.avgTimeStr = res.getString(R.string.avg_time)
        target.yourTimeStr = res.getString(R.string.your_time)
        target.totalDistanceStr = res.getString(R.string.total_distance)
        target.totalActivitiesStr = res.getString(R.string.total_activities)
        target.yourPositionStr = res.getString(R.string.your_position)
        target.totalStr = res.getString(R.string.total)
    }

    /**
     * getField looks up public fields by exact name and throws NoSuchFieldException if one is
     * missing, so these names must match the holder's fields. The colors and strings set from
     * resources in bind are not touched.
     */
    override fun unbind(target: T) {
        target.javaClass.getField("tabLayout").set(target, null)
        target.javaClass.getField("positionLayout").set(target, null)
        target.javaClass.getField("lastLayout").set(target, null)
        target.javaClass.getField("positionHeightBorder").set(target, null)
        target.javaClass.getField("lastHeightBorder").set(target, null)
        target.javaClass.getField("swimmersLayout").set(target, null)
        target.javaClass.getField("tvSwimmersValue").set(target, null)
        target.javaClass.getField("tvSwimmers").set(target, null)
        target.javaClass.getField("tvSecondsValue").set(target, null)
        target.javaClass.getField("tvSecondsText").set(target, null)
        target.javaClass.getField("tvPosition").set(target, null)
        target.javaClass.getField("tvLastValue").set(target, null)
        target.javaClass.getField("tvLastText").set(target, null)
        target.javaClass.getField("tvFilter").set(target, null)
        target.javaClass.getField("tvFilterCount").set(target, null)
        target.javaClass.getField("imgFilterArrow").set(target, null)
        target.javaClass.getField("firstLeaderBoardLayout").set(target, null)
        target.javaClass.getField("tvFirstPositionName").set(target, null)
        target.javaClass.getField("topLeaderBoardListLayout").set(target, null)
        target.javaClass.getField("tvPositionValue").set(target, null)
    }
}
