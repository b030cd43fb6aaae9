/*
 * Binds the search screen's five required views, then connects the search field and the clear icon
 * to the fragment. Focus changes go to onSearchChanged, each finished text edit goes to
 * afterDescriptionChanged, and taps on the clear icon go to onTitleClearClick.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.text.Editable
import android.text.TextWatcher
import butterknife.ButterKnife
import butterknife.internal.DebouncingOnClickListener
import android.view.View
import com.priladex.swimapp.R

/** ButterKnife view binder for [InviteSwimmersGroupChallenge]; ButterKnife finds it by class name. */
class `InviteSwimmersGroupChallenge$$ViewBinder`<T : InviteSwimmersGroupChallenge> : ButterKnife.ViewBinder<T> {
    override fun bind(finder: ButterKnife.Finder, target: T, source: Any) {
        fun <V> view(id: Int, field: String): V = finder.castView(finder.findRequiredView(source, id, "field '$field'"), id, "field '$field'")
        target.edtSearchBar = view(R.id.edt_search_text, "edtSearchBar")
        target.imgClear = view(R.id.img_clear, "imgClear")
        target.imgFilter = view(R.id.img_filter, "imgFilter")
        target.rvSwimmerList = view(R.id.rv_swimmer_list, "rvSwimmerList")
        target.tvNoSwimmer = view(R.id.tv_no_swimmer, "tvNoSwimmer")
        target.edtSearchBar.setOnFocusChangeListener { v, hasFocus -> target.onSearchChanged(v, hasFocus) }
        target.edtSearchBar.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // Only afterTextChanged is forwarded; it runs after every change, including text set
            // from code.
            override fun afterTextChanged(s: Editable) = target.afterDescriptionChanged(s)
        })
        // DebouncingOnClickListener ignores further clicks until a reset posted to the main thread
        // has run, so a rapid double tap reaches onTitleClearClick once.
        target.imgClear.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(clickedView: View) = target.onTitleClearClick()
        })
    }

    override fun unbind(target: T) {}
}
