/*
 * Drives a workout search filter screen. On view creation it takes a WorkoutSearchFilter from the
 * child fragment's arguments bundle, or creates one and stores it there. It then pushes the
 * filter's stroke, difficulty, course, author and range values into Butter Knife–bound views,
 * keeping a snapshot of each value in a field. The protected save methods are not invoked from
 * within this class; when called, they read the views, compare each result with its snapshot,
 * write differences into the filter and set KEY_FILTER_EDITED in the same bundle. Stroke buttons
 * hold their selection state only in their text color, which onStrokeClick flips and
 * saveStrokeTypes reads.
 */
package com.priladex.swimapp.fragmenttab.base.filter

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import butterknife.Bind
import butterknife.BindColor
import butterknife.BindString
import butterknife.OnClick
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment
import com.priladex.swimapp.fragmenttab.base.MainActivity
import com.priladex.swimapp.fragmenttab.utils.SwimUtils
import app.data.workout.WorkoutSearchFilter
import app.model.DistanceUnit2
import app.model.SwimStroke

/**
 * The constructor argument true is passed straight to BaseTabFragment; its meaning lives there.
 */
abstract class BaseFilterFragment : BaseTabFragment(true) {
    /**
     * Assigned once in onViewCreated, so any restore or save method called earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var filter: WorkoutSearchFilter
        private set
    /**
     * The same bundle the filter is read from and stored in, and where every save method sets
     * KEY_FILTER_EDITED when it sees a change.
     */
    protected lateinit var bundle: Bundle
        private set
    /**
     * Author flags as read from the filter in restoreToggles; saveToggles compares the switches
     * against these to decide whether anything changed.
     */
    protected var authorSwim = false
    protected var authorMe = false

    @JvmField
    protected var durationMax = 0
    protected var authorOtherSelected = false
    protected var partner = false

    /**
     * Fixed to the shared filter layout and returned by getLayoutResId; only this class sees it.
     */
    private var layoutId = R.layout.screen_filter_workouts
    /**
     * Copies the three comma-joined stroke code strings from the filter as a snapshot, then styles
     * each stroke button by indexing btnStrokes with the enum ordinal.
     */
    private fun restoreStrokeTypes() {
        strokeTypes = filter.strokeTypes
        strokeTypesIncluded = filter.strokeTypesIncluded
        strokeTypesExcluded = filter.strokeTypesExcluded
        val strokes = SwimStroke.values()
        var i = 0
        val max = strokes.size - 1
        while (i < max) {
            styleStrokeButton(strokes[i].id.toString(), btnStrokes[strokes[i].ordinal])
            i++
        }
    }

    protected var amount = 0
    protected var unit = 0
    private var strokeTypesIncluded: String = ""
    private var strokeTypesExcluded: String = ""
    private var strokeTypes: String = ""
    /**
     * A button counts as selected when the snapshot string contains the stroke id as text, so with
     * strokeTypes "1,3" the buttons for ids 1 and 3 get the selected background and color.
     */
    private fun styleStrokeButton(strokeCode: String, btn: TextView?) {
        if (btn != null) {
            if (strokeTypes.contains(strokeCode)) {
                btn.setBackgroundResource(R.drawable.bg_button_stroke_selected)
                btn.setTextColor(clSelected)
            } else {
                btn.setBackgroundResource(R.drawable.bg_button_stroke_unselected)
                btn.setTextColor(clUnselected)
            }
        }
    }

    @OnClick(
        R.id.btn_result, R.id.ln_course, R.id.ln_beginner, R.id.ln_intermediate, R.id.ln_advance,
        R.id.ln_expert, R.id.ln_author_swim, R.id.ln_author_me, R.id.ln_author_other
    )
    /**
     * No-op hook; the annotation routes the result button and the course, difficulty and author
     * rows here, so subclasses must override it to react.
     */
    protected open fun onClick(view: View) {}

    @OnClick(
        R.id.btn_fly, R.id.btn_back, R.id.btn_breast, R.id.btn_free, R.id.btn_mixed, R.id.btn_choice,
        R.id.btn_im, R.id.btn_drill, R.id.btn_kick, R.id.btn_pull, R.id.btn_rest
    )
    /**
     * Selection state is the text color itself: a button showing clSelected is switched to
     * unselected and any other color to selected, and saveStrokeTypes later reads the color back.
     */
    fun onStrokeClick(view: View) {
        if (view is TextView) {
            if (view.currentTextColor == clSelected) {
                view.setBackgroundResource(R.drawable.bg_button_stroke_unselected)
                view.setTextColor(clUnselected)
            } else {
                view.setBackgroundResource(R.drawable.bg_button_stroke_selected)
                view.setTextColor(clSelected)
            }
        }
    }

    override fun getLayoutResId(): Int = layoutId

    /**
     * Builds a comma list of checked levels, e.g. beginner and advanced checked gives ",1,3",
     * trimmed to "1,3"; with nothing checked the result stays empty.
     */
    protected fun saveDifficulty() {
        var dif = ""
        if (swBeginner.isChecked) {
            dif += ",1"
        }
        if (swIntermediate.isChecked) {
            dif += ",2"
        }
        if (swAdvance.isChecked) {
            dif += ",3"
        }
        if (swExpert.isChecked) {
            dif += ",4"
        }
        // Drops the leading comma added by the first appended level.
        if (!TextUtils.isEmpty(dif)) {
            dif = dif.substring(1)
        }
        // Compared with the snapshot taken in restoreDifficulty, so unchanged switches leave the
        // filter and the edited flag alone.
        if (dif != difficulty) {
            filter.difficulty = dif
            bundle.putBoolean("KEY_FILTER_EDITED", true)
        }
    }

    /**
     * Snapshot of the filter's difficulty string, filled by restoreDifficulty and compared in
     * saveDifficulty.
     */
    protected var difficulty = ""
    /**
     * Each switch is on when its digit appears anywhere in the stored string, so "2,4" turns on
     * intermediate and expert.
     */
    private fun restoreDifficulty() {
        difficulty = filter.difficulty
        swBeginner.isChecked = difficulty.contains("1")
        swIntermediate.isChecked = difficulty.contains("2")
        swAdvance.isChecked = difficulty.contains("3")
        swExpert.isChecked = difficulty.contains("4")
    }

    /**
     * Shows the course as "amount label", e.g. 25 and the meter unit give "25 " plus strMeters;
     * saveDistance later parses that exact text back.
     */
    @SuppressLint("SetTextI18n")
    protected open fun restoreDistance() {
        amount = filter.courseLength
        unit = filter.unitId
        // When either the course length or unit is zero or negative, the label comes from the user
        // profile's unit instead, so range labels still show a unit.
        unitLabel = if (amount > 0 && unit > 0) {
            if (unit == DistanceUnit2.Meter.value) strMeters else strYards
        } else {
            // no course set: fall back to the app's default unit
            if (MainActivity.getInstance().userProfile.links.unit.id == DistanceUnit2.Meter.value) strMeters else strYards
        }

        // The text falls back to strAny, which saveDistance treats as no course.
        if (amount > 0 && unit > 0) {
            tvCourse.text = "$amount $unitLabel"
        } else {
            tvCourse.text = strAny
        }
    }

    @JvmField
    protected var durationMin = 0
    @JvmField
    protected var distanceMin = 0
    @JvmField
    protected var distanceMax = 0
    @JvmField
    protected var unitLabel: String = ""

    /**
     * Loads distance and duration bounds into the snapshots and seekbars; apply() is needed for
     * the new start values to take effect on the seekbar.
     */
    protected open fun restoreRanges() {
        distanceMin = filter.fromDistance
        distanceMax = filter.toDistance
        sbDistanceRange.setMinStartValue(distanceMin)
        sbDistanceRange.setMaxStartValue(distanceMax)
        sbDistanceRange.apply()
        durationMin = filter.fromDuration
        durationMax = filter.toDuration
        sbDurationRange.setMinStartValue(durationMin)
        sbDurationRange.setMaxStartValue(durationMax)
        sbDurationRange.apply()
    }

    /**
     * Copies the four author flags into snapshots and mirrors them onto the switches.
     */
    protected open fun restoreToggles() {
        authorSwim = filter.isAuthorSystem
        swAuthorSwim.isChecked = authorSwim
        authorMe = filter.isAuthorMe
        swAuthorMe.isChecked = authorMe
        authorOtherSelected = filter.isAuthorOtherSwimmers
        swAuthorOther.isChecked = authorOtherSelected
        partner = filter.isAuthorFollowing
        swPartner.isChecked = partner
    }

    @BindString(R.string.any)
    lateinit var strAny: String
    @BindString(R.string.meters)
    lateinit var strMeters: String
    @BindString(R.string.yards)
    lateinit var strYards: String
    @BindString(R.string.mins_short)
    lateinit var strMins: String
    /**
     * Also serves as the marker for a selected stroke button, since onStrokeClick and
     * saveStrokeTypes compare text colors against it.
     */
    @JvmField
    @BindColor(R.color.white)
    var clSelected: Int = 0

    @JvmField
    @BindColor(R.color.dark_grey_blue)
    var clUnselected: Int = 0

    /**
     * Each switch is checked on its own, so only the flags that differ from their snapshots are
     * written to the filter.
     */
    protected open fun saveToggles() {
        val authorSwim1 = swAuthorSwim.isChecked
        if (authorSwim1 != authorSwim) {
            filter.isAuthorSystem = authorSwim1
            bundle.putBoolean("KEY_FILTER_EDITED", true)
        }
        val authorMe1 = swAuthorMe.isChecked
        if (authorMe1 != authorMe) {
            filter.isAuthorMe = authorMe1
            bundle.putBoolean("KEY_FILTER_EDITED", true)
        }
        val authorOther1 = swAuthorOther.isChecked
        if (authorOther1 != authorOtherSelected) {
            filter.isAuthorOtherSwimmers = authorOther1
            bundle.putBoolean("KEY_FILTER_EDITED", true)
        }
        val partner1 = swPartner.isChecked
        if (partner1 != partner) {
            filter.isAuthorFollowing = partner1
            bundle.putBoolean("KEY_FILTER_EDITED", true)
        }
    }

    /**
     * Parses tvCourse back into numbers: "25 meters" yields distance 25 and unit 1, any other
     * second word yields unit 2, and the any text yields 0 and 0.
     */
    protected fun saveDistance() {
        val text = tvCourse.text.toString()

        var odistance:Int = 0
        var ounit:Int =0

        // Parse failures are swallowed, leaving the value at 0, so unreadable text is saved as if
        // no course were set.
        if (strAny != text) {
            val fields = text.split(" ").toTypedArray()
            try {
                 odistance = fields[0].toInt()
            } catch (e: Exception) {
            }
            try {
                ounit = if (strMeters.equals(fields[1], ignoreCase = true)) {
                    1
                } else {
                    2
                }
            } catch (e: Exception) {
            }
        }
        // Distance and unit are compared separately with the snapshots from restoreDistance, so
        // either one can change alone.
        if (odistance != amount) {
            filter.courseLength = odistance
            bundle.putBoolean("KEY_FILTER_EDITED", true)
        }
        if (ounit != unit) {
            filter.unitId = ounit
            bundle.putBoolean("KEY_FILTER_EDITED", true)
        }
    }

    /**
     * Seekbar values are converted to Int before comparing with the snapshots, so only
     * whole-number changes mark the filter as edited.
     */
    protected fun saveRanges() {
        // distance
        val minD = sbDistanceRange.selectedMinValue.toInt()
        if (minD != distanceMin) {
            filter.fromDistance = minD
            bundle.putBoolean("KEY_FILTER_EDITED", true)
        }
        val maxD = sbDistanceRange.selectedMaxValue.toInt()
        if (maxD != distanceMax) {
            filter.toDistance = maxD
            bundle.putBoolean("KEY_FILTER_EDITED", true)
        }
        // duration
        val minT = sbDurationRange.selectedMinValue.toInt()
        if (minT != durationMin) {
            filter.fromDuration = minT
            bundle.putBoolean("KEY_FILTER_EDITED", true)
        }
        val maxT = sbDurationRange.selectedMaxValue.toInt()
        if (maxT != durationMax) {
            filter.toDuration = maxT
            bundle.putBoolean("KEY_FILTER_EDITED", true)
        }
    }

    /**
     * Selected strokes are appended to strokeTypes and the others to strokeTypesExcluded;
     * strokeTypesIncluded is never appended here. Each type arrives with a leading comma.
     */
    private fun addStrokeType(
        selected: Boolean,
        type: String,
        flt: WorkoutSearchFilter
    ): WorkoutSearchFilter {
        if (selected) {
            flt.strokeTypes = flt.strokeTypes + type
        } else {
            flt.strokeTypesExcluded = flt.strokeTypesExcluded + type
        }
        return flt
    }

    /**
     * Accumulates into a scratch filter so the live filter is only touched when the result
     * differs. Buttons are read by enum ordinal, matching restoreStrokeTypes.
     */
    protected fun saveStrokeTypes() {
        val flt = WorkoutSearchFilter()
        flt.strokeTypes = ""
        flt.strokeTypesIncluded = ""
        flt.strokeTypesExcluded = ""
        val strokes = SwimStroke.values()
        var i = 0
        val max = strokes.size - 1
        while (i < max) {
            addStrokeType(
                btnStrokes[strokes[i].ordinal].currentTextColor == clSelected,
                "," + strokes[i].id, flt
            )
            ++i
        }
        // Each list starts with a comma from addStrokeType, e.g. ",1,3" becomes "1,3".
        if (!TextUtils.isEmpty(flt.strokeTypes)) {
            flt.strokeTypes = flt.strokeTypes.substring(1)
        }
        if (!TextUtils.isEmpty(flt.strokeTypesIncluded)) {
            flt.strokeTypesIncluded = flt.strokeTypesIncluded.substring(1)
        }
        if (!TextUtils.isEmpty(flt.strokeTypesExcluded)) {
            flt.strokeTypesExcluded = flt.strokeTypesExcluded.substring(1)
        }
        // If any one of the three lists changed, all three are written together, so they stay
        // consistent with each other.
        if (flt.strokeTypes != strokeTypes || flt.strokeTypesIncluded != strokeTypesIncluded || flt.strokeTypesExcluded != strokeTypesExcluded) {
            filter.strokeTypes = flt.strokeTypes
            filter.strokeTypesIncluded = flt.strokeTypesIncluded
            filter.strokeTypesExcluded = flt.strokeTypesExcluded
            bundle.putBoolean("KEY_FILTER_EDITED", true)
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The filter must be set before the restore calls below, since each of them reads it. A
        // missing arguments bundle is replaced by a fresh one.
        bundle = childFragment?.arguments ?: Bundle()
        if (bundle.containsKey("KEY_FILTER_LIST")) {  // reuse the filter passed in the arguments
            filter = bundle.getSerializable("KEY_FILTER_LIST") as WorkoutSearchFilter
        } else {
            filter = WorkoutSearchFilter()
            bundle.putSerializable("KEY_FILTER_LIST", filter)
        }
        // The restores fill the snapshot fields that the save methods later compare against.
        restoreStrokeTypes()
        restoreDifficulty()
        restoreDistance()
        restoreToggles()
        restoreRanges()
        setupSeekbarListeners()
    }
    /**
     * Range listeners clamp values and format the labels. Distance is capped at 5000, so a range
     * of 500 to 6000 shows "500-5,000+" followed by unitLabel.
     */
    @SuppressLint("SetTextI18n")
    private fun setupSeekbarListeners() {
        sbDistanceRange.setOnRangeSeekbarChangeListener { minValue, maxValue ->
            var min = minValue.toInt()
            var max = maxValue.toInt()

            // Clamp
            if (min > 5000) min = 5000
            if (max > 5000) max = 5000

            // Format
            val minFormatted = SwimUtils.formatWithGrouping(min)
            // Reaching the cap shows a plus sign to mean "or more" rather than the exact seekbar
            // value.
            val maxFormatted = if (max == 5000) "5,000+" else SwimUtils.formatWithGrouping(max)

            // Update UI
            tvDistanceRange.text = "$minFormatted-$maxFormatted $unitLabel"
        }

        sbDurationRange.setOnRangeSeekbarChangeListener { minValue, maxValue ->
            var min = minValue.toInt()
            var max = maxValue.toInt()

            // Clamp
            if (min > 120) min = 120
            if (max > 120) max = 120

            // Duration is capped at 120, so a range of 60 to 150 shows "60-120+" followed by
            // strMins.
            val maxText = if (max == 120) "$max+" else "$max"
            val formatted = "$min-$maxText $strMins"

            tvDurationRange.text = formatted
        }
    }

    @Bind(R.id.tv_course)
    lateinit var tvCourse: TextView
    @Bind(R.id.tv_duration_range)
    lateinit var tvDurationRange: TextView
    @Bind(R.id.tv_distance_range)
    lateinit var tvDistanceRange: TextView
    @Bind(R.id.sb_distance_range)
    lateinit var sbDistanceRange: CrystalRangeSeekbar
    @Bind(R.id.sb_duration_range)
    lateinit var sbDurationRange: CrystalRangeSeekbar
    @Bind(R.id.sw_author_swim)
    lateinit var swAuthorSwim: SwitchCompat
    @Bind(R.id.sw_author_me)
    lateinit var swAuthorMe: SwitchCompat
    @Bind(R.id.sw_author_other)
    lateinit var swAuthorOther: SwitchCompat
    @Bind(R.id.sw_partner)
    lateinit var swPartner: SwitchCompat
    /**
     * Both restore and save index this array by SwimStroke ordinal, so the id order here must
     * follow the enum's declaration order.
     */
    @Bind(
        R.id.btn_fly,
        R.id.btn_back,
        R.id.btn_breast,
        R.id.btn_free,
        R.id.btn_mixed,
        R.id.btn_choice,
        R.id.btn_im,
        R.id.btn_drill,
        R.id.btn_kick,
        R.id.btn_pull,
        R.id.btn_rest
    )
    lateinit var btnStrokes: Array<TextView>
    @Bind(R.id.sw_beginner)
    lateinit var swBeginner: SwitchCompat
    @Bind(R.id.sw_intermediate)
    lateinit var swIntermediate: SwitchCompat
    @Bind(R.id.sw_advance)
    lateinit var swAdvance: SwitchCompat
    @Bind(R.id.sw_expert)
    lateinit var swExpert: SwitchCompat
}
