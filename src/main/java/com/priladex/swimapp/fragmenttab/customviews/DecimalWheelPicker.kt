/*
 * Lets the user pick a decimal number as a whole part on the left wheel and a tenths fraction on
 * the center wheel. Optional upper and lower limits narrow the center wheel. Whenever the left
 * selection changes, adjustCenterSelection swaps in a reduced fraction list or restores the full
 * one, then reselects the fraction that was showing. setValue splits a number into the two wheel
 * values, and show restores the stored selection before the base class displays the picker.
 */
package com.priladex.swimapp.fragmenttab.customviews

import android.content.Context
import android.view.View
import butterknife.ButterKnife
import com.priladex.swimapp.fragmenttab.utils.SwimUtils
import java.math.BigDecimal
import java.text.DecimalFormat
import kotlin.math.roundToInt

/**
 * Wheel picker for a whole part on the left wheel and a decimal fraction on the center wheel.
 */
class DecimalWheelPicker : BaseCustomMultipleWheelPicker<String, Double, Any> {
    /**
     * Fractions from the upper limit's tenths digit up to 0.9; for a limit of 5.3 this is 0.3
     * through 0.9.
     */
    private val upperFractions = ArrayList<Double>()
    /**
     * Fractions from 0.0 up to the lower limit's tenths digit; it holds only 0.0 until
     * setLowerLimit runs.
     */
    private val lowerFractions = ArrayList<Double>(listOf(0.0))
    /**
     * Copy of the full fraction list, used to restore the center wheel once a limited list is no
     * longer needed.
     */
    private val centerValues = ArrayList<Double>()
    private var upperLimit = 0.0
    private var lowerLimit = 0.0

    constructor(
        leftDataList: List<String>,
        centerDataList: List<Double>,
        context: Context,
        view: View,
        confirmListener: BaseCustomMultipleWheelPicker.ConfirmListener<String, Double, Any>
    ) : super(leftDataList, centerDataList, null, context, view, confirmListener) {
        ButterKnife.bind(this, view)
        setupWheels()
        centerValues.addAll(centerDataList)
        // Each left-wheel change re-filters the center wheel for the newly selected whole part.
        leftWheelPicker!!.setOnItemSelectedListener { wheel, data, position -> adjustCenterSelection(data as String) }
    }


    private fun formatValue(value: Double): String {
        val formatter = DecimalFormat("#.#")
        return formatter.format(value)
    }

    /**
     * Rounds to one decimal through the format pattern, e.g. 0.29999 becomes 0.3, so the result
     * can equal a tenths entry in the center list.
     */
    private fun normalizeValue(value: Double): Double {
        return SwimUtils.parseDoubleSafe(formatValue(value))
    }

    private fun restoreSelection(width: String?, weight: Double?) {
        if (width != null) {
            // The center list is adjusted first, so the weight lookup below searches the list that
            // belongs to this width.
            adjustCenterSelection(width)
            val position = leftWheelPicker!!.data.indexOf(width)
            leftWheelPicker!!.setSelectedItemPosition(position)
        }
        if (weight != null) {
            val position = centerWheelPicker!!.data.indexOf(weight)
            centerWheelPicker!!.setSelectedItemPosition(position)
        }
    }

    /**
     * Restricts the center wheel to the allowed fractions when the whole part
     * reaches one of the limits, and keeps the current fraction selected.
     */
    private fun adjustCenterSelection(widthValue: String) {
        if (upperLimit <= 0 && lowerLimit <= 0) {
            return
        }
        // Read before the list is replaced, so the same fraction can be reselected in the new
        // list.
        val value = centerWheelPicker!!.data[centerWheelPicker!!.currentItemPosition] as Double
        val width = SwimUtils.parseIntSafe(widthValue)
        if (upperLimit > 0 && width <= upperLimit || lowerLimit > 0 && width >= lowerLimit) {
            when {
                // When both limits apply, this branch wins because it is tested first; with
                // upperLimit 5.3, widths of 5 and below get 0.3 to 0.9.
                upperLimit > 0 && width <= upperLimit -> {
                    setCenterData(upperFractions)
                }
                // With lowerLimit 12.4, width 13 gets 0.0 to 0.4, while width 12 is below 12.4 and
                // falls through to the full list.
                lowerLimit > 0 && width >= lowerLimit -> {
                    setCenterData(lowerFractions)
                }
            }
            val position = centerWheelPicker!!.data.indexOf(value)
            centerWheelPicker!!.setSelectedItemPosition(position)
        } else {
            setCenterData(centerValues)
            val position = centerWheelPicker!!.data.indexOf(value)
            centerWheelPicker!!.setSelectedItemPosition(position)
        }
    }

    fun setUpperLimit(upperLimit: Double) {
        this.upperLimit = upperLimit
        // Tenths digit of the limit: 5.3 * 10 % 10 gives 3.
        var value = upperLimit * 10 % 10
        upperFractions.clear()
        while (value <= 9) {
            upperFractions.add(value / 10)
            value++
        }
    }

    fun setLowerLimit(lowerLimit: Double) {
        this.lowerLimit = lowerLimit
        val value = lowerLimit * 10 % 10
        lowerFractions.clear()
        var i = 0.0
        while (i <= value) {
            lowerFractions.add(i / 10)
            i++
        }
    }

    override fun show(titleText: String?, okEnabled: Boolean, cancelEnabled: Boolean, selectDefaultValues: Boolean) {
        // Restores the stored left and center values before the base class shows the picker.
        restoreSelection(selectedLeft, selectedCenter)
        super.show(titleText, okEnabled, cancelEnabled, selectDefaultValues)
    }

    fun setValue(value: Double, hasFraction: Boolean) {
        // Built from the string form, so 5.3 splits into exactly 5 and 0.3 rather than a binary
        // approximation.
        val bigDecimalValue = BigDecimal(value.toString())
        // Without a fraction the whole part is rounded instead, e.g. 5.7 gives 6.
        val leftValue = if (hasFraction) bigDecimalValue.toBigInteger().toString() else value.roundToInt().toString()
        val centerValue = normalizeValue(bigDecimalValue.subtract(BigDecimal(bigDecimalValue.toBigInteger())).toDouble())
        var leftWheelPosition = 0
        var centerWheelPosition = 0
        if (leftWheelPicker!!.data.contains(leftValue)) {
            leftWheelPosition = leftWheelPicker!!.data.indexOf(leftValue)

            if (upperLimit > 0 || lowerLimit > 0) {
                setLeftSelection(leftValue)
                // Filters the center wheel first, so the fraction lookup below searches the
                // restricted list.
                adjustCenterSelection(leftValue)
            }
            if (centerWheelPicker!!.data.contains(centerValue)) {
                centerWheelPosition = centerWheelPicker!!.data.indexOf(centerValue)
            }
        }

        // If the whole part or the fraction is not on its wheel, the first item of that wheel is
        // used.
        setSelections(
            leftWheelPicker!!.data[leftWheelPosition] as String,
            centerWheelPicker!!.data[centerWheelPosition] as Double?,
            null
        )
    }
}
