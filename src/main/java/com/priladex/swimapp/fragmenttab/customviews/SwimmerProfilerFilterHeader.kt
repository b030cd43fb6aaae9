/*
 * Wraps an existing RelativeLayout: the constructor adds a vertically centred TextView to it and
 * makes the whole layout a click target that calls onFilterOpen. activityType and setFilterColor()
 * only change that label's text and colour.
 */
package com.priladex.swimapp.fragmenttab.customviews

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

/**
 * The filter bar of a swimmer profile: shows the selected activity type inside [layout] and opens
 * the filter when the bar is tapped.
 */
class SwimmerProfilerFilterHeader(
    context: Context?,
    private val layout: RelativeLayout,
    private val onFilterOpen: () -> Unit
) {
    /**
     * Falls back to the layout's own context when none is given.
     */
    private val label: TextView = TextView(context ?: layout.context).apply {
        gravity = Gravity.CENTER_VERTICAL
    }

    var activityType: String = ""
        set(value) {
            field = value
            label.text = value
        }

    init {
        layout.addView(
            label,
            RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .apply { addRule(RelativeLayout.CENTER_VERTICAL) }
        )
        // The click target is the whole layout, so a tap beside the label also opens the filter.
        layout.setOnClickListener { onFilterOpen() }
    }

    fun setFilterColor(color: Int) {
        label.setTextColor(color)
    }
}
