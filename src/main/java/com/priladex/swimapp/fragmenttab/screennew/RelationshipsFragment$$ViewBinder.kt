/*
 * Looks up the tab layout and the view pager in the bound source and assigns them to the target,
 * cast to their field types. A missing view fails with that field named, and unbinding leaves both
 * references set.
 */
package com.priladex.swimapp.fragmenttab.screennew

import butterknife.ButterKnife
import com.priladex.swimapp.R

/** ButterKnife view binder for [RelationshipsFragment] and [SwimmerListFragment]; ButterKnife finds it by class name. */
class `RelationshipsFragment$$ViewBinder`<T : RelationshipsFragment> : ButterKnife.ViewBinder<T> {
    override fun bind(finder: ButterKnife.Finder, target: T, source: Any) {
        fun <V> view(id: Int, field: String): V = finder.castView(finder.findRequiredView(source, id, "field '$field'"), id, "field '$field'")
        target.tabLayout = view(R.id.tabLayout, "tabLayout")
        target.viewPager = view(R.id.viewPager, "viewPager")
    }

    override fun unbind(target: T) {}
}
