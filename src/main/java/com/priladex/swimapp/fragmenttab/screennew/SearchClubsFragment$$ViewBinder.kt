/*
 * Runs the shared map search binding first. It then looks up the swimmers, pools and clubs labels,
 * the filter label and the search text box, and assigns each to the target cast to its field's
 * type. If any of these ids is missing from the layout, binding fails with that field's name in
 * the message.
 */
package com.priladex.swimapp.fragmenttab.screennew

import butterknife.ButterKnife
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.`BaseSearchPoolClubFragment$$ViewBinder`

/** Binds SearchClubsFragment's tab labels, filter and search box over the shared map search views. */
class `SearchClubsFragment$$ViewBinder`<T : SearchClubsFragment> : `BaseSearchPoolClubFragment$$ViewBinder`<T>() {

    override fun bind(finder: ButterKnife.Finder, target: T, source: Any) {
        // The parent's fields are assigned before these, so they are already set if a lookup below
        // throws.
        super.bind(finder, target, source)
        target.tvSwimmer = finder.castView(finder.findRequiredView(source, R.id.tv_swimmers, "field 'tvSwimmer'"), R.id.tv_swimmers, "field 'tvSwimmer'")
        target.tvPool = finder.castView(finder.findRequiredView(source, R.id.tv_pools, "field 'tvPool'"), R.id.tv_pools, "field 'tvPool'")
        target.tvClub = finder.castView(finder.findRequiredView(source, R.id.tv_clubs, "field 'tvClub'"), R.id.tv_clubs, "field 'tvClub'")
        target.tvFilter = finder.castView(finder.findRequiredView(source, R.id.tv_filter, "field 'tvFilter'"), R.id.tv_filter, "field 'tvFilter'")
        target.edtSearchText = finder.castView(finder.findRequiredView(source, R.id.edt_search_text, "field 'edtSearchText'"), R.id.edt_search_text, "field 'edtSearchText'")
    }
}
