package com.priladex.swimapp.fragmenttab.screennew

import android.view.View
import butterknife.ButterKnife
import butterknife.internal.DebouncingOnClickListener
import com.priladex.swimapp.R

/**
 * ButterKnife view binder for [ChallengeFilterFragment]; ButterKnife finds it by class name. A
 * missing id fails with the field's name, a view of another type at castView.
 */
class `ChallengeFilterFragment$$ViewBinder`<T : ChallengeFilterFragment> : ButterKnife.ViewBinder<T> {
    override fun bind(finder: ButterKnife.Finder, target: T, source: Any) {
        fun <V> view(id: Int, field: String): V = finder.castView(finder.findRequiredView(source, id, "field '$field'"), id, "field '$field'")
        target.courseWheelView = view(R.id.courseWheelView, "courseWheelView")
        target.workoutOptionDivider = view(R.id.workoutOptionDivider, "workoutOptionDivider")
        target.workoutOptionLayout = view(R.id.workoutOptionLayout, "workoutOptionLayout")
        target.usmsChallengesOnlySwitch = view(R.id.usmsChallengesOnlySwitch, "usmsChallengesOnlySwitch")
        target.distanceSwitch = view(R.id.distanceSwitch, "distanceSwitch")
        target.timeSwitch = view(R.id.timeSwitch, "timeSwitch")
        target.raceSwitch = view(R.id.raceSwitch, "raceSwitch")
        target.activitySwitch = view(R.id.activitySwitch, "activitySwitch")
        target.tvWorkoutOptionValue = view(R.id.tvWorkoutOptionValue, "tvWorkoutOptionValue")
        target.btnPool = view(R.id.btnPool, "btnPool")
        target.btnOpenWater = view(R.id.btnOpenWater, "btnOpenWater")
        target.btnCrossTraining = view(R.id.btnCrossTraining, "btnCrossTraining")
        target.btnDevice = view(R.id.btnDevice, "btnDevice")
        target.btnManual = view(R.id.btnManual, "btnManual")

        val click = object : DebouncingOnClickListener() {
            override fun doClick(clickedView: View) {
                target.onClick(clickedView)
            }
        }
        for (id in intArrayOf(R.id.workoutOptionLayout, R.id.btnPool, R.id.btnOpenWater, R.id.btnCrossTraining,
                R.id.btnDevice, R.id.btnManual, R.id.btnShowChallenges)) {
            finder.findRequiredView<View>(source, id, "method 'onClick'").setOnClickListener(click)
        }
        for (id in intArrayOf(R.id.distanceSwitch, R.id.timeSwitch, R.id.raceSwitch, R.id.activitySwitch)) {
            finder.findRequiredView<View>(source, id, "method 'onTouchListener'")
                .setOnTouchListener { v, event -> target.onTouchListener(v, event) }
        }

        val res = finder.getContext(source).resources
        target.cCloudyBlue = res.getColor(R.color.cloudy_blue)
        target.cDarkGreyBlue = res.getColor(R.color.dark_grey_blue)
        target.wheelPickerSelectedItemHeight = res.getDimensionPixelSize(R.dimen.view40)
        target.challengeDateStr = res.getString(R.string.challenge_date)
        target.todayStr = res.getString(R.string.today_text)
        target.anyStr = res.getString(R.string.any)
    }

    // The bound views are lateinit; they are cleared through their public backing fields.
    override fun unbind(target: T) {
        for (field in listOf("courseWheelView", "workoutOptionDivider", "workoutOptionLayout", "usmsChallengesOnlySwitch",
                "distanceSwitch", "timeSwitch", "raceSwitch", "activitySwitch", "tvWorkoutOptionValue", "btnPool",
                "btnOpenWater", "btnCrossTraining", "btnDevice", "btnManual")) {
            ChallengeFilterFragment::class.java.getField(field).set(target, null)
        }
    }
}
