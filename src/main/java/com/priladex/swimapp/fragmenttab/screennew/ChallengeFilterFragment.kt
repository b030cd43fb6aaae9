/*
 * Lets the user narrow the challenge list by pool course, workout source, sport, challenge type
 * and a USMS-only switch. The filter state lives in this fragment's fields: restoreArguments reads
 * it from the childFragment's arguments bundle, the touch and click handlers edit it, and
 * applyFilters writes it back to the same bundle before popping the screen. onViewCreated must run
 * restoreArguments before setupWheels and refreshViews, because both read the restored length and
 * unit, and refreshViews also needs the courseWheel that setupWheels creates. SportType.Flume is
 * kept in step with pool and manual selections, so it rides along with PoolSwim whenever the
 * manual source is on.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import butterknife.Bind
import butterknife.BindColor
import butterknife.BindDimen
import butterknife.BindString
import butterknife.OnClick
import butterknife.OnTouch
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment
import com.priladex.swimapp.fragmenttab.customviews.CourseSelector
import com.priladex.swimapp.fragmenttab.customviews.CourseWheel
import com.priladex.swimapp.fragmenttab.customviews.CustomToolbar
import app.model.ChallengeType
import app.model.DistanceUnit
import app.model.SourceType
import app.model.SportType
import app.model.response.ValueHolder
import app.util.setVisibleOrGone

/**
 * Passes true to BaseTabFragment; the meaning of that flag is defined by the base class.
 */
class ChallengeFilterFragment : BaseTabFragment(true) {

    /* utility views */
    private lateinit var courseWheel: CourseWheel
    /**
     * Owns the course picker dialog and reports each chosen length and unit back through
     * onCourseChanged.
     */
    private lateinit var courseWheelHelper: CourseSelector

    @BindColor(R.color.cloudy_blue)
    @JvmField
    var cCloudyBlue: Int = 0

    @BindColor(R.color.dark_grey_blue)
    @JvmField
    var cDarkGreyBlue: Int = 0

    @BindDimen(R.dimen.view40)
    @JvmField
    var wheelPickerSelectedItemHeight = 0

    @BindString(R.string.challenge_date)
    @JvmField
    var challengeDateStr: String? = null

    @BindString(R.string.today_text)
    @JvmField
    var todayStr: String? = null

    /**
     * Label shown in the course row when no course length or unit is set.
     */
    @BindString(R.string.any)
    lateinit var anyStr: String

    /* values */

    private var dateIndex: Int = 0
    /**
     * A value of 0 means no course filter; updateCourseText treats 0 as "any" and resets the unit
     * to 0 along with it.
     */
    private var poolCourseLength: Int = 0
    /**
     * Defaults to the current user's unit id, or 0 when there is no user or unit; restoreArguments
     * uses the same expression as its fallback.
     */
    private var poolCourseUnitId: Int = BaseTabFragment.hostActivity()?.currentUser?.let { it.links?.unit?.id ?: 0 } ?: 0
    /**
     * Used when the bundle has no saved sources, so a first visit starts with every source
     * selected.
     */
    private val allWorkoutSources: List<String> = SourceType.values().map { it.sourceTypeName }
    /**
     * Same role for challenge types: with no saved array, every type id starts selected.
     */
    private val allTypeIds: List<String> = ChallengeType.values().map { it.challengeTypeId.toString() }

    /**
     * Replaced by a fresh ArrayList in restoreArguments, so later add and remove calls do not
     * change the list held in the incoming ValueHolder.
     */
    private var sportTypes: MutableList<SportType> = ChallengesFragment.getAllSports()
    private val workoutSources = mutableListOf<String>()
    private val typeIds = mutableListOf<String>()

    override fun getTrackingResId(): Int = R.string.ga_screen_feed_filter
    override fun getLayoutResId(): Int = R.layout.fragment_challenge_filter

    /* rest of fields */
    @Bind(R.id.courseWheelView) lateinit var courseWheelView: View
    @Bind(R.id.workoutOptionDivider) lateinit var workoutOptionDivider: View
    @Bind(R.id.workoutOptionLayout) lateinit var workoutOptionLayout: RelativeLayout

    @Bind(R.id.usmsChallengesOnlySwitch) lateinit var usmsChallengesOnlySwitch: SwitchCompat

    @Bind(R.id.distanceSwitch) lateinit var distanceSwitch: SwitchCompat
    @Bind(R.id.timeSwitch) lateinit var timeSwitch: SwitchCompat
    @Bind(R.id.raceSwitch) lateinit var raceSwitch: SwitchCompat
    @Bind(R.id.activitySwitch) lateinit var activitySwitch: SwitchCompat

    @Bind(R.id.tvWorkoutOptionValue) lateinit var tvWorkoutOptionValue: TextView

    @Bind(R.id.btnPool) lateinit var btnPool: Button
    @Bind(R.id.btnOpenWater) lateinit var btnOpenWater: Button
    @Bind(R.id.btnCrossTraining) lateinit var btnCrossTraining: Button

    @Bind(R.id.btnDevice) lateinit var btnDevice: Button
    @Bind(R.id.btnManual) lateinit var btnManual: Button

    override fun hasContent(): Boolean = false

    /**
     * Order matters: arguments must be restored before the wheels and views read poolCourseLength,
     * poolCourseUnitId and the selection lists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.setupToolbar()
        this.restoreArguments()
        this.setupWheels()
        this.refreshViews()
    }

    /**
     * Reads every filter from the childFragment's arguments and does nothing if there is no child
     * fragment or it has no arguments.
     */
    private fun restoreArguments() {
        this.childFragment?.arguments?.apply {
            // Cleared on open so the list screen only sees true when applyFilters runs; closing
            // with the toolbar button leaves it false.
            putBoolean("update-filter", false)
            // dateIndex is only carried through: this screen does not edit it, so applyFilters
            // writes back the value read here.
            dateIndex = getInt("challenges-date-index", 0)
            poolCourseLength = getInt("challenges-pool-course-length", 0)
            poolCourseUnitId = getInt(
                "challenges-pool-course-unit-id",
                BaseTabFragment.hostActivity().currentUser?.let { it.links?.unit?.id ?: 0 } ?: 0
            )
            // Clear before adding so a repeat restore replaces the lists instead of appending
            // duplicates.
            workoutSources.clear()
            workoutSources.addAll(getStringArray("challenges-workout-source") ?: allWorkoutSources.toTypedArray())
            typeIds.clear()
            typeIds.addAll(getStringArray("challenges-type-id") ?: allTypeIds.toTypedArray())
            usmsChallengesOnlySwitch.isChecked = getBoolean("usms-challenges-only", false)
            @Suppress("UNCHECKED_CAST")
            val sportTypeHolder = getSerializable("challenges-sport-type-id-list") as ValueHolder<List<SportType>>
            // If the holder's value is null, all sports are selected.
            sportTypes = ArrayList<SportType>().apply {
                addAll(sportTypeHolder.value ?: ChallengesFragment.getAllSports())
            }
        }
    }

    /**
     * Builds the course label and picker from the restored values and sets the button captions
     * from the enum names.
     */
    private fun setupWheels() {
        // Falls back to Yards when the unit id is 0 or matches no DistanceUnit.
        val poolUnit: DistanceUnit = DistanceUnit.values().find { it.unitId == this.poolCourseUnitId } ?: DistanceUnit.Yards

        this.courseWheel = CourseWheel(this.courseWheelView, false).apply {
            setLabel("$poolCourseLength ${poolUnit.fullName}")
        }

        // Passing this::onCourseChanged routes every picker result into updateCourseText.
        this.courseWheelHelper = CourseSelector(BaseTabFragment.appContext(), this.courseWheelView, poolCourseLength, poolUnit.unitId, true, this::onCourseChanged)

        this.btnManual.text = SourceType.MANUAL.sourceTypeName
        this.btnDevice.text = SourceType.DEVICE.sourceTypeName

        this.btnPool.text = SportType.PoolSwim.displayName()
        this.btnOpenWater.text = SportType.OpenWaterSwim.displayName()
        this.btnCrossTraining.text = SportType.CrossTraining.displayName()
    }

    /**
     * Accepts a course only when both length and unit id are positive. For example, (25, a valid
     * unit id) stores both and shows "25" followed by that unit's short name. (0, any unit) clears
     * both fields to 0 and shows anyStr instead.
     */
    private fun updateCourseText(length: Int, unitId: Int) {
        if (length > 0 && unitId > 0) {
            this.poolCourseLength = length
            this.poolCourseUnitId = unitId
            val code: String? = DistanceUnit.findById(this.poolCourseUnitId, true)?.shortName
            tvWorkoutOptionValue.text = String.format("%d%s", this.poolCourseLength, code)
        } else {
            this.poolCourseUnitId = BaseTabFragment.hostActivity().currentUser?.let { it.links?.unit?.id ?: 0 } ?: 0
            this.poolCourseUnitId = 0
            this.poolCourseLength = 0
            tvWorkoutOptionValue.text = String.format("%s", anyStr)
        }
    }

    /**
     * True when exactly one type id is selected. The switch handlers use it to keep at least one
     * type turned on.
     */
    private fun isSingleTypeSelected(): Boolean = typeIds.size == 1

    /**
     * Counts PoolSwim together with Flume as a single sport. [PoolSwim, Flume] returns true, while
     * [PoolSwim, OpenWaterSwim] returns false, so pool-plus-flume cannot be removed when it is the
     * only choice left.
     */
    private fun isSingleSportSelected(): Boolean = sportTypes.size == 1 ||
            (sportTypes.size == 2 && (sportTypes.contains(SportType.PoolSwim) && sportTypes.contains(SportType.Flume)))

    private fun isSingleSourceSelected(): Boolean = workoutSources.size == 1

    /**
     * The caller passes isInList from a contains check: true removes the id and false adds it.
     */
    private fun toggleTypeId(id: String, isInList: Boolean) {
        when (isInList) {
            true -> typeIds.remove(id)
            else -> typeIds.add(id)
        }
    }

    /**
     * Turning PoolSwim off also drops Flume. Turning PoolSwim on while the manual source is
     * selected adds Flume once. Either way, the course row is then shown or hidden to match.
     */
    private fun toggleSportType(sport: SportType, isInList: Boolean) {
        when (isInList) {
            true -> {
                if (sport == SportType.PoolSwim && sportTypes.contains(SportType.Flume)) {
                    sportTypes.remove(SportType.Flume)
                }
                sportTypes.remove(sport)
            }
            else -> {
                if (sport == SportType.PoolSwim && workoutSources.contains(SourceType.MANUAL.sourceTypeName)) {
                    if (!sportTypes.contains(SportType.Flume)) {
                        sportTypes.add(SportType.Flume)
                    }
                }
                sportTypes.add(sport)
            }
        }
        updateWorkoutOptionVisibility()
    }

    /**
     * Mirrors the Flume rule from the source side. Turning manual off drops Flume, and turning
     * manual on while PoolSwim is selected adds Flume. Example: sports [PoolSwim] with sources
     * [DEVICE], then tap Manual, gives sports [PoolSwim, Flume] and sources [DEVICE, MANUAL].
     */
    private fun toggleWorkoutSource(source: String, isInList: Boolean) {
        when (isInList) {
            true -> {
                if (source == SourceType.MANUAL.sourceTypeName && sportTypes.contains(SportType.Flume)) {
                    sportTypes.remove(SportType.Flume)
                }
                workoutSources.remove(source)
            }
            else -> {
                if (source == SourceType.MANUAL.sourceTypeName && sportTypes.contains(SportType.PoolSwim)) {
                    if (!sportTypes.contains(SportType.Flume)) {
                        sportTypes.add(SportType.Flume)
                    }
                }
                workoutSources.add(source)
            }
        }
    }

    /**
     * Switches a button between the active look (blue background, white text) and the inactive
     * look.
     */
    private fun styleFilterButton(button: Button, isActive: Boolean) {
        button.setBackgroundResource(if (isActive) R.drawable.bg_blue_button else R.drawable.bg_challenge_filter_deactive)
        button.setTextColor(ContextCompat.getColor(BaseTabFragment.hostActivity(), if (isActive) R.color.white else R.color.challenge_text_color))
    }

    /**
     * The course option row and its divider appear only while PoolSwim is among the selected
     * sports.
     */
    private fun updateWorkoutOptionVisibility() {
        val isPoolActive = sportTypes.contains(SportType.PoolSwim)
        workoutOptionDivider.setVisibleOrGone(isPoolActive)
        workoutOptionLayout.setVisibleOrGone(isPoolActive)
    }

    /**
     * Writes the edited state back under the same keys restoreArguments reads, sets
     * "update-filter" to true, and closes this screen.
     */
    private fun applyFilters() {
        childFragment?.arguments?.apply {
            putInt("challenges-date-index", dateIndex)
            putInt("challenges-pool-course-length", poolCourseLength)
            putInt("challenges-pool-course-unit-id", poolCourseUnitId)
            putStringArray("challenges-workout-source", workoutSources.toTypedArray())
            putStringArray("challenges-type-id", typeIds.toTypedArray())
            putBoolean("usms-challenges-only", usmsChallengesOnlySwitch.isChecked)
            putBoolean("update-filter", true)
            // sportTypes is wrapped in a ValueHolder because the bundle stores the list through
            // putSerializable.
            putSerializable("challenges-sport-type-id-list", ValueHolder<List<SportType>>().apply {
                value = sportTypes
            })
        }
        BaseTabFragment.hostActivity().popFragment()
    }

    private fun setupToolbar() {
        CustomToolbar(this.view).apply {
            setTitle(R.string.find_the_perfect_challenge)
            setLeftButton(R.string.uni_close) { this@ChallengeFilterFragment.onBackClicked(it) }
        }
    }

    /**
     * Brings every control in line with the restored state; the click and touch handlers restyle
     * only the control they change.
     */
    private fun refreshViews() {
        // load workout sources
        this@ChallengeFilterFragment.styleFilterButton(this.btnDevice, this.workoutSources.contains(SourceType.DEVICE.sourceTypeName))
        // Manual shows as active when Flume is selected even if the manual source is not, and Pool
        // below uses the same Flume rule.
        this@ChallengeFilterFragment.styleFilterButton(this.btnManual, this.workoutSources.contains(SourceType.MANUAL.sourceTypeName) || this.sportTypes.contains(SportType.Flume))

        // load workout options
        this@ChallengeFilterFragment.styleFilterButton(this.btnPool, this.sportTypes.contains(SportType.PoolSwim) || this.sportTypes.contains(SportType.Flume))
        this@ChallengeFilterFragment.styleFilterButton(this.btnOpenWater, this.sportTypes.contains(SportType.OpenWaterSwim))
        this@ChallengeFilterFragment.styleFilterButton(this.btnCrossTraining, this.sportTypes.contains(SportType.CrossTraining))

        // load distance course wheel
        val poolUnit: DistanceUnit = DistanceUnit.values().find { it.unitId == this.poolCourseUnitId } ?: DistanceUnit.Yards
        this.courseWheel.setLabel("$poolCourseLength ${poolUnit.fullName}")
        // Re-runs the positivity check on the restored course, so a stored length or unit of 0
        // shows anyStr and resets both to 0.
        updateCourseText(poolCourseLength, poolCourseUnitId)

        // load types
        this.distanceSwitch.isChecked = this.typeIds.contains(ChallengeType.DISTANCE.challengeTypeId.toString())
        this.timeSwitch.isChecked = this.typeIds.contains(ChallengeType.TIME.challengeTypeId.toString())
        this.raceSwitch.isChecked = this.typeIds.contains(ChallengeType.RACE.challengeTypeId.toString())
        this.activitySwitch.isChecked = this.typeIds.contains(ChallengeType.ACTIVITY.challengeTypeId.toString())

        // update workout option visibility
        this.updateWorkoutOptionVisibility()
    }

    /**
     * Handles the four type switches on ACTION_DOWN and returns true there, which consumes the
     * touch so the switch never toggles itself; its checked state is set only in this handler.
     * Other actions return false.
     */
    @OnTouch(R.id.distanceSwitch, R.id.timeSwitch, R.id.raceSwitch, R.id.activitySwitch)
    fun onTouchListener(view: View, motionEvent: MotionEvent): Boolean = when (motionEvent.action) {
        MotionEvent.ACTION_DOWN -> when (view.id) {
            /* == ACTIVITY == */
            R.id.activitySwitch -> {
                val type: String = ChallengeType.ACTIVITY.challengeTypeId.toString()
                val isInList: Boolean = this.typeIds.contains(type)
                // Refuses to turn off the only selected type: the event is consumed and nothing
                // changes.
                if (this.isSingleTypeSelected() && isInList) {
                    true
                } else {
                    this.toggleTypeId(type, isInList)
                    this.activitySwitch.isChecked = !isInList

                    true
                }
            }
            /* == RACE == */
            R.id.raceSwitch -> {
                val type: String = ChallengeType.RACE.challengeTypeId.toString()
                val isInList: Boolean = this.typeIds.contains(type)
                if (this.isSingleTypeSelected() && isInList) {
                    true
                } else {
                    this.toggleTypeId(type, isInList)
                    this.raceSwitch.isChecked = !isInList

                    true
                }
            }
            /* == TIME == */
            R.id.timeSwitch -> {
                val type: String = ChallengeType.TIME.challengeTypeId.toString()
                val isInList: Boolean = this.typeIds.contains(type)
                if (this.isSingleTypeSelected() && isInList) {
                    true
                } else {
                    this.toggleTypeId(type, isInList)
                    this.timeSwitch.isChecked = !isInList

                    true
                }
            }
            /* == DISTANCE == */
            else -> {
                val type: String = ChallengeType.DISTANCE.challengeTypeId.toString()
                val isInList: Boolean = this.typeIds.contains(type)
                if (this.isSingleTypeSelected() && isInList) {
                    true
                } else {
                    this.toggleTypeId(type, isInList)
                    this.distanceSwitch.isChecked = !isInList

                    true
                }
            }
        }
        else -> false
    }

    // section: sources and sports

    @OnClick(R.id.workoutOptionLayout, R.id.btnPool, R.id.btnOpenWater, R.id.btnCrossTraining, R.id.btnDevice, R.id.btnManual, R.id.btnShowChallenges)
    fun onClick(view: View?) = when (view?.id) {
        R.id.workoutOptionLayout -> {
            // Opens the course picker; the chosen value comes back through onCourseChanged.
            this.courseWheelHelper.showPicker(null, BaseTabFragment.hostActivity())
        }
        R.id.btnPool -> {
            val sport: SportType = SportType.PoolSwim
            val isInList = this@ChallengeFilterFragment.sportTypes.contains(sport)
            // With [PoolSwim, Flume] selected, tapping Pool does nothing, because
            // isSingleSportSelected counts that pair as one sport.
            if (this@ChallengeFilterFragment.isSingleSportSelected() && isInList) {
                Unit
            } else {
                this@ChallengeFilterFragment.toggleSportType(sport, isInList)
                this@ChallengeFilterFragment.styleFilterButton(this@ChallengeFilterFragment.btnPool, !isInList)
            }
        }
        R.id.btnOpenWater -> {
            val sport: SportType = SportType.OpenWaterSwim
            val isInList = this@ChallengeFilterFragment.sportTypes.contains(sport)
            if (this@ChallengeFilterFragment.isSingleSportSelected() && isInList) {
                Unit
            } else {
                this@ChallengeFilterFragment.toggleSportType(sport, isInList)
                this@ChallengeFilterFragment.styleFilterButton(this@ChallengeFilterFragment.btnOpenWater, !isInList)
            }
        }
        R.id.btnCrossTraining -> {
            val sport: SportType = SportType.CrossTraining
            val isInList = this@ChallengeFilterFragment.sportTypes.contains(sport)
            if (this@ChallengeFilterFragment.isSingleSportSelected() && isInList) {
                Unit
            } else {
                this@ChallengeFilterFragment.toggleSportType(sport, isInList)
                this@ChallengeFilterFragment.styleFilterButton(this@ChallengeFilterFragment.btnCrossTraining, !isInList)
            }
        }
        R.id.btnDevice -> {
            val source: String = SourceType.DEVICE.sourceTypeName
            val isInList = this@ChallengeFilterFragment.workoutSources.contains(source)
            if (this@ChallengeFilterFragment.isSingleSourceSelected() && isInList) {
                Unit
            } else {
                this@ChallengeFilterFragment.toggleWorkoutSource(source, isInList)
                this@ChallengeFilterFragment.styleFilterButton(this@ChallengeFilterFragment.btnDevice, !isInList)
            }
        }
        R.id.btnManual -> {
            val source: String = SourceType.MANUAL.sourceTypeName
            val isInList = this@ChallengeFilterFragment.workoutSources.contains(source)
            if (this@ChallengeFilterFragment.isSingleSourceSelected() && isInList) {
                Unit
            } else {
                this@ChallengeFilterFragment.toggleWorkoutSource(source, isInList)
                this@ChallengeFilterFragment.styleFilterButton(this@ChallengeFilterFragment.btnManual, !isInList)
            }
        }
        R.id.btnShowChallenges -> {
            // The only path that saves the edits; leaving by any other way discards them.
            this@ChallengeFilterFragment.applyFilters()
        }
        else -> {
            Unit
        }
    }

    /**
     * Callback given to CourseSelector. Values that are not positive clear the course filter.
     */
    private fun onCourseChanged(value: Int, valueUnit: Int) {
        this.updateCourseText(value, valueUnit)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onBackClicked(view: View) {
        BaseTabFragment.hostActivity().apply {
            onBackPressed()
        }
    }

    companion object
}
