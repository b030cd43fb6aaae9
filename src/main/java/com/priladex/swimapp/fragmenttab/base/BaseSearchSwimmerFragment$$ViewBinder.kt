/*
 * Binds the swimmer search's loading layout, list and empty-result text, each as a required view.
 * unbind leaves the fields set.
 */
package com.priladex.swimapp.fragmenttab.base

import butterknife.ButterKnife
import com.priladex.swimapp.R

/** ButterKnife view binder for [BaseSearchSwimmerFragment] and its pages; ButterKnife finds it by class name. */
class `BaseSearchSwimmerFragment$$ViewBinder`<T : BaseSearchSwimmerFragment> : ButterKnife.ViewBinder<T> {
    override fun bind(finder: ButterKnife.Finder, target: T, source: Any) {
        fun <V> view(id: Int, field: String): V = finder.castView(finder.findRequiredView(source, id, "field '$field'"), id, "field '$field'")
        target.loadingChartLayout = view(R.id.ln_loading_chart, "loadingChartLayout")
        target.swimmerListView = view(R.id.lvSwimmersNearYou, "swimmerListView")
        target.tvNoResult = view(R.id.txtNoResult, "tvNoResult")
        val res = finder.getContext(source).resources
        // Passing null as the theme reads the colors straight from the color resources, without
        // theme attributes.
        target.onBoardingActionColor = res.getColor(R.color.onboarding_action, null)
        target.onBoardingDescriptionColor = res.getColor(R.color.onboarding_description, null)
    }

    override fun unbind(target: T) {}
}
