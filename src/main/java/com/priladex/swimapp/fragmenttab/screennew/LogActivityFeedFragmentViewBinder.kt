/*
 * Adds this fragment's own click binding after the base form's bindings: the stroke-type label
 * calls onStrokeTypeClick through a debouncing click listener.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.view.View
import butterknife.ButterKnife
import butterknife.internal.DebouncingOnClickListener
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.`BaseLogActivityFragment$$ViewBinder`

open class `LogActivityFeedFragment$$ViewBinder`<T : LogActivityFeedFragment> : `BaseLogActivityFragment$$ViewBinder`<T>() {

    override fun bind(finder: ButterKnife.Finder, target: T, source: Any) {
        super.bind(finder, target, source)
        // findRequiredView fails when the layout lacks tv_stroke_type.
        finder.findRequiredView<View>(source, R.id.tv_stroke_type, "method 'onStrokeTypeClick'").setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(view: View) {
                target.onStrokeTypeClick()
            }
        })
    }

    /**
     * Nothing of its own to release; only the base unbind runs.
     */
    override fun unbind(finder: T) {
        super.unbind(finder)
    }
}
