package com.priladex.swimapp.fragmenttab.screennew

import butterknife.ButterKnife
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.`BaseSearchPoolFragment$$ViewBinder`

/** Binds the pools tab's location search container over the pool map search views. */
class `DiscoverPoolFragment$$ViewBinder`<T : DiscoverPoolFragment> : `BaseSearchPoolFragment$$ViewBinder`<T>() {

    override fun bind(finder: ButterKnife.Finder, target: T, source: Any) {
        super.bind(finder, target, source)
        target.searchLocationFragment = finder.castView(finder.findRequiredView(source, R.id.searchLocationFragment, "field 'searchLocationFragment'"), R.id.searchLocationFragment, "field 'searchLocationFragment'")
    }
}
