/*
 * Drives a slide-up panel with up to three wheel pickers, each showing a list of type A, B or C.
 * After the views are bound, a subclass calls setupWheels to style and fill each wheel. show then
 * slides the panel in and sets which wheels are visible. onClick handles the panel's taps: OK
 * stores the wheels' current items as the selection and passes them to ConfirmListener, while
 * cancel and the mask slide the panel out. The stored selection is what cancel puts the wheels
 * back to, so it always holds the last confirmed or set values.
 */
package com.priladex.swimapp.fragmenttab.customviews

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.util.setVisibleOrGone
import butterknife.Bind
import butterknife.BindColor
import butterknife.BindDimen
import butterknife.OnClick
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.MainActivity
import com.aigestudio.wheelpicker.IWheelPicker

/**
 * The left list is required, while the centre and right lists may be null, which hides their
 * wheels. The view parameter is the whole overlay, which hideWithAnimation hides once the
 * slide-out ends.
 */
abstract class BaseCustomMultipleWheelPicker<A, B, C>(
    leftDataList: List<A>,
    dataListCenter: List<B>? = null,
    dataListRight: List<C>? = null,
    private val context: Context,
    private val view: View,
    private val confirmListener: ConfirmListener<A, B, C>
) {

    @Bind(R.id.content_layout)
    var contentLayout: LinearLayout? = null

    @Bind(R.id.left_wheel_picker)
    var leftWheelPicker: CustomWheelPicker? = null

    @Bind(R.id.center_wheel_picker)
    var centerWheelPicker: CustomWheelPicker? = null

    @Bind(R.id.right_wheel_picker)
    var rightWheelPicker: CustomWheelPicker? = null

    @Bind(R.id.tv_title)
    var tvTitle: TextView? = null

    /**
     * OK reads items from these lists by wheel position, so they must stay in step with the wheel
     * data. setLeftData and setCenterData replace both together, and the right list never changes.
     */
    private var leftData = leftDataList
    private var centerData = dataListCenter
    private val rightData = dataListRight

    /**
     * Holds the last selection passed to setSelections. Cancel uses it to roll the wheels back, so
     * what the user scrolled past is thrown away.
     */
    protected var selectedLeft: A? = null
        private set
    protected var selectedCenter: B? = null
        private set
    private var selectedRight: C? = null

    @BindColor(R.color.dark_grey_blue)
    @JvmField
    var selectedColor: Int = 0

    @BindDimen(R.dimen.text24)
    @JvmField
    var textSize: Int = 0

    @BindColor(R.color.wheel_text)
    @JvmField
    var wheelTextColor: Int = 0

    /**
     * The typeface comes from the context when it is a MainActivity, otherwise from
     * MainActivity.getInstance().
     */
    private fun styleWheel(wheel: IWheelPicker) {
        wheel.visibleItemCount = 5
        wheel.typeface = if (context is MainActivity) context.typeface else MainActivity.getInstance().typeface
        wheel.itemTextSize = textSize
        wheel.itemTextColor = wheelTextColor
        wheel.selectedItemTextColor = selectedColor
        wheel.isCurved = true
    }

    @OnClick(R.id.v_mask, R.id.content_layout, R.id.btn_cancel, R.id.btn_ok)
    fun onClick(v: View) {
        when (v.id) {
            R.id.v_mask -> {
                hideWithAnimation()
            }
            // The wheels are reset to the stored selection 1000 ms after the hide starts, so an
            // unconfirmed scroll does not show up the next time the panel opens.
            R.id.btn_cancel -> {
                hideWithAnimation()
                v.postDelayed({
                    setSelections(selectedLeft, selectedCenter, selectedRight)
                }, 1000)
            }
            R.id.btn_ok -> {
                // The left item is indexed directly and throws if the position is outside
                // leftData. The centre and right items use getOrNull, so they are null when their
                // list is null or the position is out of range.
                setSelections(
                    leftData[leftWheelPicker!!.currentItemPosition],
                    centerData?.getOrNull(centerWheelPicker!!.currentItemPosition),
                    rightData?.getOrNull(rightWheelPicker!!.currentItemPosition)
                )
                confirmListener.onConfirm(
                    leftData[leftWheelPicker!!.currentItemPosition],
                    centerData?.getOrNull(centerWheelPicker!!.currentItemPosition),
                    rightData?.getOrNull(rightWheelPicker!!.currentItemPosition)
                )
                hideWithAnimation()
            }
            // This branch is empty on purpose. Having a click listener makes the panel consume
            // taps, so a tap inside it does not reach the mask behind it and close the panel.
            R.id.content_layout -> {
            }
            else -> {
                hideWithAnimation()
            }
        }
    }

    fun hideWithAnimation() {
        // The panel slides down by its own height. Only when the animation ends are the panel and
        // the overlay set to GONE.
        contentLayout!!.animate()
            .translationY(contentLayout!!.height.toFloat())
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    contentLayout!!.visibility = View.GONE
                    view.visibility = View.GONE
                }
            })
    }

    /**
     * A null or empty list hides its wheel, and none of the three wheels gets styled or filled in
     * that case. Every wheel field must already be bound, because each branch dereferences it with
     * !!.
     */
    protected fun setupWheels() {
        if (leftData.isNullOrEmpty()) {
            leftWheelPicker!!.setVisibleOrGone(false)
        } else {
            styleWheel(leftWheelPicker!!)
            leftWheelPicker!!.setDataWithLastTextIsMaxWidth(leftData)
            leftWheelPicker!!.setItemAlign(0)
        }
        if (centerData.isNullOrEmpty()) {
            centerWheelPicker!!.setVisibleOrGone(false)
        } else {
            styleWheel(centerWheelPicker!!)
            centerWheelPicker!!.setDataWithLastTextIsMaxWidth(centerData)
            centerWheelPicker!!.setItemAlign(0)
        }
        if (rightData.isNullOrEmpty()) {
            rightWheelPicker!!.setVisibleOrGone(false)
        } else {
            styleWheel(rightWheelPicker!!)
            rightWheelPicker!!.setDataWithLastTextIsMaxWidth(rightData)
            rightWheelPicker!!.setItemAlign(0)
        }
    }

    /**
     * Each wheel is moved to the index of the matching value in its own data. indexOf gives -1 for
     * a value that is missing or null. All three wheels must be bound, including the hidden ones.
     */
    fun setSelections(left: A?, center: B?, right: C?) {
        selectedLeft = left
        selectedCenter = center
        selectedRight = right
        leftWheelPicker!!.setSelectedItemPosition(leftWheelPicker!!.data.indexOf(selectedLeft))
        centerWheelPicker!!.setSelectedItemPosition(centerWheelPicker!!.data.indexOf(selectedCenter))
        rightWheelPicker!!.setSelectedItemPosition(rightWheelPicker!!.data.indexOf(selectedRight))
    }

    /**
     * Only the stored value changes here, and the left wheel does not move until setSelections
     * runs.
     */
    protected fun setLeftSelection(left: A?) {
        selectedLeft = left
    }

    open fun show(title: String?, showLeft: Boolean, showCenter: Boolean, showRight: Boolean) {
        tvTitle!!.text = title

        view.visibility = View.VISIBLE
        contentLayout!!.visibility = View.VISIBLE
        // Clearing the listener matters: a hide listener still attached would fire at the end of
        // this slide-in and set the panel back to GONE.
        contentLayout!!.animate()
            .translationY(0f)
            .setListener(null)

        // A wheel is shown only when its flag is set and it has data, so asking for an empty wheel
        // still hides it.
        leftWheelPicker!!.setVisibleOrGone(showLeft && !leftData.isNullOrEmpty())
        centerWheelPicker!!.setVisibleOrGone(showCenter && !centerData.isNullOrEmpty())
        rightWheelPicker!!.setVisibleOrGone(showRight && !rightData.isNullOrEmpty())
    }

    /**
     * This uses setData rather than setDataWithLastTextIsMaxWidth, and it does not restyle the
     * wheel.
     */
    fun setLeftData(leftDataList: List<A>) {
        leftData = leftDataList
        leftWheelPicker!!.setData(leftDataList)
    }

    fun setCenterData(centerDataList: List<B>) {
        centerData = centerDataList
        centerWheelPicker!!.setData(centerDataList)
    }

    /**
     * The centre and right values are null when their wheel has no list or no item at the current
     * position.
     */
    interface ConfirmListener<A, B, C> {
        fun onConfirm(left: A?, center: B?, right: C?)
    }
}
