package com.priladex.swimapp.fragmenttab.screennew

import android.view.View
import butterknife.ButterKnife
import butterknife.internal.DebouncingOnClickListener
import com.priladex.swimapp.R

/**
 * ButterKnife view binder for [ChallengeLDBFilterFragment]; ButterKnife finds it by class name. A
 * missing id fails with the field's name, a view of another type at castView.
 */
class `ChallengeLDBFilterFragment$$ViewBinder`<T : ChallengeLDBFilterFragment> : ButterKnife.ViewBinder<T> {
    override fun bind(finder: ButterKnife.Finder, target: T, source: Any) {
        fun <V> view(id: Int, field: String): V = finder.castView(finder.findRequiredView(source, id, "field '$field'"), id, "field '$field'")
        target.genderLayout = view(R.id.genderLayout, "genderLayout")
        target.tvGenderValue = view(R.id.tvGenderValue, "tvGenderValue")
        target.swimmerTypeLayout = view(R.id.swimmerTypeLayout, "swimmerTypeLayout")
        target.tvSwimmerTypeValue = view(R.id.tvSwimmerTypeValue, "tvSwimmerTypeValue")
        target.vActivityType = view(R.id.activityType, "vActivityType")
        target.ageLayout = view(R.id.ageLayout, "ageLayout")
        target.tvAgeValue = view(R.id.tvAgeValue, "tvAgeValue")
        target.btnDevice = view(R.id.btnDevice, "btnDevice")
        target.btnManual = view(R.id.btnManual, "btnManual")
        target.btnPool = view(R.id.btnPool, "btnPool")
        target.btnOpenWater = view(R.id.btnOpenWater, "btnOpenWater")
        target.btnCrossTraining = view(R.id.btnCrossTraining, "btnCrossTraining")
        target.btnShowResults = view(R.id.btnShowResults, "btnShowResults")

        val click = object : DebouncingOnClickListener() {
            override fun doClick(clickedView: View) {
                target.onClick(clickedView)
            }
        }
        for (id in intArrayOf(R.id.btnDevice, R.id.btnManual, R.id.btnPool, R.id.btnOpenWater, R.id.btnCrossTraining,
                R.id.btnShowResults, R.id.tvAgeValue, R.id.tvGenderValue, R.id.tvSwimmerTypeValue)) {
            finder.findRequiredView<View>(source, id, "method 'onClick'").setOnClickListener(click)
        }

        val res = finder.getContext(source).resources
        target.strCoed = res.getString(R.string.coed)
        target.strAllClasses = res.getString(R.string.All_Classes)
        target.strMale = res.getString(R.string.male)
        target.strFemale = res.getString(R.string.female)
        target.cDarkGreyBlue = res.getColor(R.color.dark_grey_blue)
        target.cCloudyBlue = res.getColor(R.color.cloudy_blue)
    }

    // The bound views are lateinit; they are cleared through their public backing fields.
    override fun unbind(target: T) {
        for (field in listOf("genderLayout", "tvGenderValue", "swimmerTypeLayout", "tvSwimmerTypeValue", "vActivityType",
                "ageLayout", "tvAgeValue", "btnDevice", "btnManual", "btnPool", "btnOpenWater", "btnCrossTraining", "btnShowResults")) {
            ChallengeLDBFilterFragment::class.java.getField(field).set(target, null)
        }
    }
}
