/*
 * Binds a BaseCustomMultipleWheelPicker to its layout with ButterKnife: bind looks up each
 * required view by id, casts it and stores it in the target's fields. It routes the mask, content
 * and button clicks through debouncing listeners to the target's onClick, and loads a colour and a
 * text size from resources. unbind clears only the view fields. The listeners and the resource
 * values stay in place.
 */
package com.priladex.swimapp.fragmenttab.customviews

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.ButterKnife
import butterknife.internal.DebouncingOnClickListener
import com.priladex.swimapp.R

class `BaseCustomMultipleWheelPicker$$ViewBinder`<T : BaseCustomMultipleWheelPicker<*, *, *>> : ButterKnife.ViewBinder<T> {

    override fun bind(finder: ButterKnife.Finder, target: T, source: Any) {
        target.tvTitle = finder.castView<TextView>(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'")
        // This one lookup serves both the field and the click listener, so the content panel is
        // looked up once and both uses share the same view.
        val view = finder.findRequiredView<View>(source, R.id.content_layout, "field 'contentLayout' and method 'onClick'")
        target.contentLayout = finder.castView<LinearLayout>(view, R.id.content_layout, "field 'contentLayout'")
        // DebouncingOnClickListener drops a click that arrives while an earlier click is still
        // being handled, so a double tap on a button runs onClick only once.
        view.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                target.onClick(v)
            }
        })
        target.leftWheelPicker = finder.castView<CustomWheelPicker>(finder.findRequiredView(source, R.id.left_wheel_picker, "field 'leftWheelPicker'"), R.id.left_wheel_picker, "field 'leftWheelPicker'")
        target.centerWheelPicker = finder.castView<CustomWheelPicker>(finder.findRequiredView(source, R.id.center_wheel_picker, "field 'centerWheelPicker'"), R.id.center_wheel_picker, "field 'centerWheelPicker'")
        target.rightWheelPicker = finder.castView<CustomWheelPicker>(finder.findRequiredView(source, R.id.right_wheel_picker, "field 'rightWheelPicker'"), R.id.right_wheel_picker, "field 'rightWheelPicker'")
        // The mask, cancel and OK views get only a click listener. No field holds them, so unbind
        // has nothing to clear for them.
        finder.findRequiredView<View>(source, R.id.v_mask, "method 'onClick'").setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                target.onClick(v)
            }
        })
        finder.findRequiredView<View>(source, R.id.btn_cancel, "method 'onClick'").setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                target.onClick(v)
            }
        })
        finder.findRequiredView<View>(source, R.id.btn_ok, "method 'onClick'").setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                target.onClick(v)
            }
        })
        // The colours and the dimension are read from the source's resources at bind time. They
        // must be set before the target styles any wheel, because styleWheel copies them onto each
        // wheel.
        val context = finder.getContext(source)
        target.selectedColor = context.resources.getColor(R.color.dark_grey_blue)
        target.wheelTextColor = context.resources.getColor(R.color.wheel_text)
        target.textSize = context.resources.getDimensionPixelSize(R.dimen.text24)
    }

    /**
     * Nulling the fields means any later onClick, show or setSelections call on the target fails
     * on its !! dereferences.
     */
    override fun unbind(target: T) {
        target.tvTitle = null
        target.contentLayout = null
        target.leftWheelPicker = null
        target.centerWheelPicker = null
        target.rightWheelPicker = null
    }
}
