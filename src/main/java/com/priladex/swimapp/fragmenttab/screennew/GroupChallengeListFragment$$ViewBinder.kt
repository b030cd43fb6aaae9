/*
 * Fills the fragment's fields in one pass: two required views are looked up by id and cast to
 * their field types, then two message strings and a colour are read from the source context's
 * resources.
 */
package com.priladex.swimapp.fragmenttab.screennew

import butterknife.ButterKnife
import com.priladex.swimapp.R

/** ButterKnife view binder for [GroupChallengeListFragment]; ButterKnife finds it by class name. */
class `GroupChallengeListFragment$$ViewBinder`<T : GroupChallengeListFragment> : ButterKnife.ViewBinder<T> {
    override fun bind(finder: ButterKnife.Finder, target: T, source: Any) {
        fun <V> view(id: Int, field: String): V = finder.castView(finder.findRequiredView(source, id, "field '$field'"), id, "field '$field'")
        target.rvChallengeList = view(R.id.rv_challenge_list, "rvChallengeList")
        target.tvNoChallenge = view(R.id.tv_no_challenge, "tvNoChallenge")
        val res = finder.getContext(source).resources
        target.srtNoChallengeMs1 = res.getString(R.string.no_challenge_ms1)
        target.srtNoChallengeMs2 = res.getString(R.string.no_challenge_ms2)
        // With a null theme, getColor returns the colour as declared, with no theme attributes
        // resolved.
        target.clBlue = res.getColor(R.color.title_blue, null)
    }

    override fun unbind(target: T) {}
}
