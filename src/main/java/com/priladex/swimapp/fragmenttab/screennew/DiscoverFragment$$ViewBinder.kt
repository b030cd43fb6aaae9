/*
 * Assigns DiscoverFragment's tab layout, pager, search field and clear icon from the layout. It
 * then routes clicks on the search icon, the search field and the filter icon to the fragment's
 * single onClick. findRequiredView requires each of these ids to exist, and one listener instance
 * serves all three views.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.view.View
import butterknife.ButterKnife
import butterknife.internal.DebouncingOnClickListener
import com.priladex.swimapp.R

/** Binds DiscoverFragment's tabs, pager, search bar and its search/filter clicks. */
class `DiscoverFragment$$ViewBinder`<T : DiscoverFragment> : ButterKnife.ViewBinder<T> {

    override fun bind(finder: ButterKnife.Finder, target: T, source: Any) {
        target.tabLayout = finder.castView(finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'"), R.id.tabLayout, "field 'tabLayout'")
        target.viewPager = finder.castView(finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'"), R.id.viewPager, "field 'viewPager'")
        target.edtSearchBar = finder.castView(finder.findRequiredView(source, R.id.edt_search_text, "field 'edtSearchBar'"), R.id.edt_search_text, "field 'edtSearchBar'")
        target.imgClear = finder.castView(finder.findRequiredView(source, R.id.img_clear, "field 'imgClear'"), R.id.img_clear, "field 'imgClear'")
        // Every click passes through ButterKnife's debouncing listener before reaching the
        // fragment's onClick.
        val click = object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                target.onClick(v)
            }
        }
        for (id in intArrayOf(R.id.img_search, R.id.edt_search_text, R.id.img_filter)) {
            finder.findRequiredView<View>(source, id, "method 'onClick'").setOnClickListener(click)
        }
    }

    /**
     * unbind clears nothing, so the target's fields keep their views after unbinding.
     */
    override fun unbind(target: T) {
    }
}
