/*
 * Adds the sport divider to the base filter bindings: bind runs the base first and then requires
 * the divider view, while unbind clears it after the base unbinds.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.view.View
import butterknife.ButterKnife
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.filter.`BaseFeedFilterFragment$$ViewBinder`

class `SwimmerProfileFeedFilterFragment$$ViewBinder`<T : SwimmerProfileFeedFilterFragment> : `BaseFeedFilterFragment$$ViewBinder`<T>() {

    override fun bind(finder: ButterKnife.Finder, fragment: T, `object`: Any) {
        super.bind(finder, fragment, `object`)
        // findRequiredView fails if the layout has no view with this id.
        fragment.vSportDivider = finder.findRequiredView(`object`, R.id.v_sport_divider, "field 'vSportDivider'")

    }

    override fun unbind(target: T) {
        super.unbind(target)
        target.vSportDivider = null as View?
    }
}
