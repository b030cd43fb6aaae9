/*
 * Finds the tab bar, pager, search field and clear icon by id, casting each to its field's type.
 * Taps on the search field, search icon and filter icon all go to one handler, and a missing id
 * fails with the field or method name.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.view.View
import butterknife.ButterKnife
import butterknife.internal.DebouncingOnClickListener
import com.priladex.swimapp.R

/** Binds BaseDiscoverFragment's views and search/filter clicks (ButterKnife finds it for every subclass). */
class `BaseDiscoverFragment$$ViewBinder`<T : BaseDiscoverFragment> : ButterKnife.ViewBinder<T> {

    override fun bind(finder: ButterKnife.Finder, target: T, source: Any) {
        target.tabLayout = finder.castView(finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'"), R.id.tabLayout, "field 'tabLayout'")
        target.viewPager = finder.castView(finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'"), R.id.viewPager, "field 'viewPager'")
        target.edtSearchBar = finder.castView(finder.findRequiredView(source, R.id.edt_search_text, "field 'edtSearchBar'"), R.id.edt_search_text, "field 'edtSearchBar'")
        target.imgClear = finder.castView(finder.findRequiredView(source, R.id.img_clear, "field 'imgClear'"), R.id.img_clear, "field 'imgClear'")
        // One debouncing listener serves all three ids, so a quick tap on another of them right
        // after is dropped; onClick receives the tapped view.
        val click = object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                target.onClick(v)
            }
        }
        // The imgClear field is bound, but it gets no listener here.
        for (id in intArrayOf(R.id.edt_search_text, R.id.img_search, R.id.img_filter)) {
            finder.findRequiredView<View>(source, id, "method 'onClick'").setOnClickListener(click)
        }
    }

    /** The view fields are lateinit and not nullable, so they keep their last views. */
    override fun unbind(target: T) {
    }
}
