/*
 * Finds two required views by id and casts each to its field's type, failing with the field's name
 * if an id is missing. It then reads a pixel height and two labels from the resources of the
 * finder's context. unbind clears nothing.
 */
package com.priladex.swimapp.fragmenttab.screennew

import butterknife.ButterKnife
import com.priladex.swimapp.R

/** Binds the approved members list, its empty text, the picker row height and the remove dialog's labels. */
class `ApprovedClubMembersFragment$$ViewBinder`<T : ApprovedClubMembersFragment> : ButterKnife.ViewBinder<T> {

    override fun bind(finder: ButterKnife.Finder, target: T, source: Any) {
        target.approvedMembersRecyclerView = finder.castView(finder.findRequiredView(source, R.id.approvedMembersRecyclerView, "field 'approvedMembersRecyclerView'"), R.id.approvedMembersRecyclerView, "field 'approvedMembersRecyclerView'")
        target.tvNoResult = finder.castView(finder.findRequiredView(source, R.id.tvNoResult, "field 'tvNoResult'"), R.id.tvNoResult, "field 'tvNoResult'")
        // These values are read once per bind and stay fixed until the next bind.
        val res = finder.getContext(source).resources
        target.wheelPickerSelectedItemHeight = res.getDimensionPixelSize(R.dimen.view40)
        target.removeText = res.getString(R.string.remove)
        target.cancelText = res.getString(R.string.text_cancel)
    }

    override fun unbind(target: T) {
    }
}
