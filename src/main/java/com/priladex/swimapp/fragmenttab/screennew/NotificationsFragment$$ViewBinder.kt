/*
 * Looks up the swipe refresh layout, list and no-data label in the bound source and stores each on
 * the target fragment, cast to that field's type; unbind clears nothing.
 */
package com.priladex.swimapp.fragmenttab.screennew

import butterknife.ButterKnife
import com.priladex.swimapp.R

/** ButterKnife view binder for [NotificationsFragment]; ButterKnife finds it by class name. */
class `NotificationsFragment$$ViewBinder`<T : NotificationsFragment> : ButterKnife.ViewBinder<T> {
    override fun bind(finder: ButterKnife.Finder, target: T, source: Any) {
        // The field name goes into the lookup's description, so a missing view fails with that
        // field named in the error.
        fun <V> view(id: Int, field: String): V = finder.castView(finder.findRequiredView(source, id, "field '$field'"), id, "field '$field'")
        target.swipeRefreshLayout = view(R.id.swipe_refresh_layout, "swipeRefreshLayout")
        target.recyclerView = view(R.id.recycler_view, "recyclerView")
        target.tvNodata = view(R.id.tv_no_data, "tvNodata")
    }

    override fun unbind(target: T) {}
}
