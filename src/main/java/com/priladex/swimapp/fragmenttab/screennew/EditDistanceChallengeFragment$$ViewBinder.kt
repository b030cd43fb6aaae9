/*
 * Reuses the add-challenge form's bindings through the parent binder, then sets
 * strDiscardEditChallengeMs from resources, using the context of the bound source.
 */
package com.priladex.swimapp.fragmenttab.screennew

import butterknife.ButterKnife
import com.priladex.swimapp.R

/** ButterKnife view binder for [EditDistanceChallengeFragment]: the form's bindings and its own string. */
class `EditDistanceChallengeFragment$$ViewBinder`<T : EditDistanceChallengeFragment> : `AddDistanceChallengeFragment$$ViewBinder`<T>() {
    override fun bind(finder: ButterKnife.Finder, target: T, source: Any) {
        super.bind(finder, target, source)
        target.strDiscardEditChallengeMs = finder.getContext(source).resources.getString(R.string.discard_edit_challenge_ms)
    }
}
