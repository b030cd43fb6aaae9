package com.priladex.swimapp.fragmenttab.screennew

import butterknife.ButterKnife
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.`BaseSearchPoolClubFragment$$ViewBinder`

/** Binds the clubs tab's location search container over the shared map search views. */
class `DiscoverClubFragment$$ViewBinder`<T : DiscoverClubFragment> : `BaseSearchPoolClubFragment$$ViewBinder`<T>() {

    override fun bind(finder: ButterKnife.Finder, target: T, source: Any) {
        super.bind(finder, target, source)
        target.searchLocationFragment = finder.castView(finder.findRequiredView(source, R.id.searchLocationFragment, "field 'searchLocationFragment'"), R.id.searchLocationFragment, "field 'searchLocationFragment'")
    }
}
