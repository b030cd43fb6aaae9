/*
 * Logs a workout against one challenge on top of the shared activity-logging screen. newInstance
 * packs the challenge settings into the arguments, and initData copies them into fields. The
 * overridden hooks then use those fields to narrow the sport and sub-sport choices, set the lowest
 * distance the wheels offer, set a minimum duration for time challenges and add the stroke and
 * challenge ids to the saved JSON. onWorkoutTypeChanged picks the unit and course, and it
 * pre-selects the race distance only on its first run, which the configured flag tracks. After a
 * save, the cached argument bundles of other challenge screens are cleared or marked for reload.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.os.Bundle
import android.view.View
import app.model.ChallengeType
import app.model.DistanceUnit
import app.model.SportType as SportTypeEnum
import app.model.SwimStroke
import app.model.WorkoutType
import app.util.setVisibleOrGone
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.BaseLogActivityFragment
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment
import com.priladex.swimapp.fragmenttab.base.DebugLog
import com.priladex.swimapp.fragmenttab.customviews.CourseSelector
import com.priladex.swimapp.fragmenttab.customviews.CourseWheel
import com.priladex.swimapp.fragmenttab.utils.SwimUtils
import app.swim.workout.Pool
import app.model.sport.SportType
import app.model.sport.SubSport
import org.json.JSONException
import org.json.JSONObject
import kotlin.math.ceil
import kotlin.math.roundToInt
import kotlin.math.roundToLong

class ChallengeLogFragment : BaseLogActivityFragment() {
    companion object Factory {
        fun newInstance(
            challengeTypeId: Int,
            challengeId: Long,
            strokeTypeId: Int,
            sportTypeIdList: String?,
            subSportTypeIdList: String?,
            distanceUnitId: Int,
            distanceByUnit: Double,
            poolLength: Double,
            goalChallenge: Double,
            singleChallenge: Boolean
        ): ChallengeLogFragment {
            // These keys must match the ones readArguments reads.
            val args = Bundle()
            args.putInt("challenge-type-id", challengeTypeId)
            args.putLong("challenge-id", challengeId)
            args.putInt("challenge-stroke-type-id", strokeTypeId)
            args.putString("challenge-sport-type-id-list", sportTypeIdList)
            args.putString("challenge-sub-sport-type-id-list", subSportTypeIdList)
            args.putInt("challenge-distance-unit-id", distanceUnitId)
            args.putDouble("challenge-distance-by-unit", distanceByUnit)
            args.putDouble("challenge-pool-length", poolLength)
            args.putDouble("goal-challenge", goalChallenge)
            args.putBoolean("is-single-challenge", singleChallenge)
            val fragment = ChallengeLogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * -1 is the unset value. initData keeps it only when the key is missing, so the type checks
     * below then match no challenge type.
     */
    private var challengeTypeId: Int = -1
    private var challengeId: Long = -1
    /**
     * updateSummary hides the stroke row at -1, and getSaveFeedJSONObject then leaves out
     * stroketypeid.
     */
    private var strokeTypeId: Int = -1
    private var sportTypeIdList: String? = null
    private var subSportTypeIdList: String? = null
    private var distanceUnitId: Int = -1
    /**
     * Challenge distance in distanceUnitId units; getMinimumDistance converts it to meters and
     * then to the unit the wheel shows.
     */
    private var distanceByUnit: Double = 0.0
    /**
     * A positive value sets the initial course and allows shouldShowPoolLength; zero or less falls
     * back to a 25 course.
     */
    private var challengePoolLength: Double = 0.0
    /**
     * For multi-participant time challenges this is rounded to whole seconds and used as the
     * minimum duration, e.g. 1800.4 gives 1800.
     */
    private var goalChallenge: Double = 0.0
    private var singleChallenge: Boolean = false
    private var titleResId = R.string.ga_screen_add_challenge_manual
    /**
     * Stays false until onWorkoutTypeChanged finishes once, so the race distance is pre-selected
     * only the first time and a later sub-sport change keeps the user's distance.
     */
    private var configured = false

    /**
     * Called only for race challenges, from onSportTypesLoaded. It selects the challenge distance,
     * forces the "Race" activity type and then decides whether the stroke row is shown.
     */
    private fun updateSummary() {
        selectDistance(distanceByUnit)
        // indexOf gives -1 when no activity type is named "Race".
        activityTypeIndex = activityTypeNames.indexOf("Race")

        onActivityTypeSelected()
        onAdditionalDetailsClick()

        // An unknown stroke id falls back to Free.
        val stroke = SwimStroke.findById(strokeTypeId, SwimStroke.Free)
        tvStrokeType.text = stroke.displayName

        // Only the last entry of the comma list is compared. If pool swim is listed first and
        // another sub-sport last, the row stays hidden. A null list gives an empty list and also
        // hides it.
        val showStrokes = if (isRaceChallenge()) {
            val list = subSportTypeIdList?.split(",") ?: emptyList()
            list.isNotEmpty() && list.last() == WorkoutType.PoolSwim.subSportTypeId.toString() && strokeTypeId != -1
        } else {
            false
        }
        vStrokeType.setVisibleOrGone(showStrokes)
    }

    override fun getTrackingResId(): Int = titleResId

    override fun getRestTime(): Double = 0.0

    override fun shouldCalculateDuration(): Boolean = true

    /**
     * The arrows only appear when there is more than one option to switch to; shouldShowPoolLength
     * reads the sub-sport arrow.
     */
    override fun updateSubSportViews() {
        icArrowSportType.setVisibleOrGone(sportTypes.size > 1)
        icArrowSubSportType.setVisibleOrGone(subSportTypes.size > 1)
    }

    /**
     * Unlocks the distance and closes both pickers. The default picker is reopened only when the
     * flag is true.
     */
    private fun resetPickers(metricOrImperial: Boolean) {
        setDistanceLocked(false)
        hideDistancePicker()
        hidePacePicker()
        if (metricOrImperial) {
            showDefaultPicker()
        }
    }

    private fun isDistanceChallenge(): Boolean {
        return challengeTypeId == ChallengeType.DISTANCE.challengeTypeId
    }

    /**
     * IM distances must split evenly into four legs: 200 passes, while 150 fails because 150 % 4
     * is 2.
     */
    private fun isStrokeValid(): Boolean {
        return strokeTypeId != SwimStroke.IM.id || distance % 4 == 0.0
    }

    /**
     * Stays false while the sub-sport arrow is on screen. It is true only for pool swim when the
     * challenge gives a positive pool length.
     */
    private fun shouldShowPoolLength(): Boolean {
        if (icArrowSubSportType.isShown) return false
        val subSport = subSportType
        if (subSport != null && subSport.id == WorkoutType.PoolSwim.subSportTypeId && challengePoolLength > 0) return true
        return false
    }

    /**
     * Rebuilds the distance wheel so it starts at the challenge minimum rounded up to a tenth.
     * lapCount is reset to -1 because the lap count no longer matches.
     */
    override fun updateDistanceWheelForUnit(position: Int, metricOrImperial: Boolean) {
        lapCount = -1.0
        setDistanceLocked(true)

        // With a minimum of 2.5, firstDecimal is 25 % 10 = 5, so the fraction column offers 0.5 to
        // 0.9 and the integer column starts at 2.
        var lowerBound = roundUpToTenth(getMinimumDistance(position))
        var firstDecimal = ((lowerBound * 10) % 10)
        // Raises the current distance to the minimum, but only when a distance is already chosen
        // and lies below it.
        if (lowerBound > 0 && distance != 0.0 && distance < lowerBound) {
            selectDistance(lowerBound)
        }

        fractionValues.clear()
        while (firstDecimal <= 9) {
            fractionValues.add(firstDecimal / 10)
            firstDecimal += 1
        }

        val intValues = ArrayList<String>()
        // The integer column runs from the minimum's whole part up to 99999.
        for (value in lowerBound.toInt()..99999) {
            intValues.add(value.toString())
        }

        distanceWheel.setLeftData(intValues)
        distanceWheel.setCenterData(fractionValues)
        distanceWheel.setUpperLimit(lowerBound)
        resetPickers(metricOrImperial)
    }

    /**
     * Same construction as updateDistanceWheelForUnit but for the open-water wheel. The minimum is
     * in kilometers and the top is getMaximumDistance(unitId). It does not move the current
     * distance up to the minimum.
     */
    override fun updateKilometerWheel(metricOrImperial: Boolean) {
        lapCount = -1.0
        setDistanceLocked(true)

        var lowerBound = roundUpToTenth(getMinimumDistance(DistanceUnit.Kilometers.unitId))
        var firstDecimal = ((lowerBound * 10) % 10)

        fractionValues.clear()
        while (firstDecimal <= 9) {
            fractionValues.add(firstDecimal / 10)
            firstDecimal += 1
        }

        kilometerValues.clear()
        for (value in lowerBound.toInt()..getMaximumDistance(unitId).toInt()) {
            kilometerValues.add(value.toString())
        }

        openWaterDistanceWheel.setLeftData(kilometerValues)
        openWaterDistanceWheel.setCenterData(fractionValues)
        openWaterDistanceWheel.setUpperLimit(lowerBound)
        resetPickers(metricOrImperial)
    }

    /**
     * Miles variant of updateKilometerWheel, with the same fraction and integer construction.
     */
    override fun updateMileWheel(metricOrImperial: Boolean) {
        lapCount = -1.0
        setDistanceLocked(true)

        var lowerBound = roundUpToTenth(getMinimumDistance(DistanceUnit.Miles.unitId))
        var firstDecimal = ((lowerBound * 10) % 10)

        fractionValues.clear()
        while (firstDecimal <= 9) {
            fractionValues.add(firstDecimal / 10)
            firstDecimal += 1
        }

        mileValues.clear()
        for (value in lowerBound.toInt()..getMaximumDistance(unitId).toInt()) {
            mileValues.add(value.toString())
        }

        openWaterDistanceWheel.setLeftData(mileValues)
        openWaterDistanceWheel.setCenterData(fractionValues)
        openWaterDistanceWheel.setUpperLimit(lowerBound)
        resetPickers(metricOrImperial)
    }

    override fun isValidToProceed(): Boolean {
        // Adds the IM divisible-by-four rule to the base checks.
        return super.isValidToProceed() && isStrokeValid()
    }

    override fun getInitialProgress(): Double {
        return 0.0
    }

    /**
     * Rounds up to one decimal, e.g. 1.25 → 12.5 → ceil 13 → 1.3. A value already on a tenth stays
     * unchanged.
     */
    private fun roundUpToTenth(value: Double): Double {
        val round = SwimUtils.parseDoubleSafe(value.toString()) * 10

        return ceil(round) / 10
    }

    override fun courseTextColor(): Int {
        // The course uses clNormal50 for IM strokes or when the pool length comes from the
        // challenge; otherwise the base color applies.
        return when {
            strokeTypeId == SwimStroke.IM.id -> clNormal50
            shouldShowPoolLength() -> clNormal50
            else -> super.courseTextColor()
        }
    }

    override fun distanceLabelColor(): Int {
        return when {
            isRaceChallenge() && strokeTypeId == SwimStroke.IM.id -> clNormal50
            else -> super.distanceLabelColor()
        }
    }

    override val isSingleSelectionMode: Boolean get() = true

    private fun isTimeChallenge(): Boolean {
        return challengeTypeId == ChallengeType.TIME.challengeTypeId
    }

    /**
     * Only multi-participant time challenges override the base minimum.
     */
    override fun minimumDurationSeconds(): Long {
        return when {
            isTimeChallenge() && !singleChallenge -> goalChallenge.roundToLong()
            else -> super.minimumDurationSeconds()
        }
    }

    private fun isRaceChallenge(): Boolean {
        return challengeTypeId == ChallengeType.RACE.challengeTypeId
    }

    /**
     * For multi-participant distance challenges, the challenge distance goes to meters and then to
     * the unit code passed as position, so the wheels cannot go below the goal. Every other case
     * uses the base minimum.
     */
    override fun getMinimumDistance(position: Int): Double {
        var distanceMeter: Double =
            if (distanceUnitId == DistanceUnit.Meters.unitId)
                distanceByUnit
            else
                SwimUtils.convertUnitCodeToMeters(distanceByUnit, distanceUnitId)

        return when {
            isDistanceChallenge() && !singleChallenge -> SwimUtils.convertMetersToUnitCode(distanceMeter, position)
            else -> super.getMinimumDistance(position)
        }
    }

    /**
     * Leaves the defaults when there are no arguments. Only the type id falls back to -1 when its
     * key is missing; the others fall back to Bundle's 0, 0.0, false or null.
     */
    override fun initData() {
        val args = arguments
        if (args != null) {
            challengeTypeId = args.getInt("challenge-type-id", -1)
            challengeId = args.getLong("challenge-id")
            strokeTypeId = args.getInt("challenge-stroke-type-id")
            sportTypeIdList = args.getString("challenge-sport-type-id-list")
            subSportTypeIdList = args.getString("challenge-sub-sport-type-id-list")
            distanceUnitId = args.getInt("challenge-distance-unit-id")
            distanceByUnit = args.getDouble("challenge-distance-by-unit")
            challengePoolLength = args.getDouble("challenge-pool-length")
            goalChallenge = args.getDouble("goal-challenge")
            singleChallenge = args.getBoolean("is-single-challenge")
        }
    }

    /**
     * For pool swim with a chosen distance, the lap count is distance over pool length, e.g. 100 /
     * 25 = 4. Otherwise it is -1. It is set before the base call runs.
     */
    override fun onCourseSelected(position: Int, metricOrImperial: Int) {
        val pacePickerPosition =
            if (distanceIndex == -1)
                -1.0
            else
                when (subSportType?.id) {
                    WorkoutType.PoolSwim.subSportTypeId -> distance / poolLength
                    else -> -1.0
                }

        lapCount = pacePickerPosition
        super.onCourseSelected(position, metricOrImperial)
    }

    override fun updateTabVisibility2() {
        super.updateTabVisibility2()

        // Shows the distance hint only when the distance view is hidden, the field exists and is
        // unlocked, and the goal and pool views are either gone or counted as visible.
        if (distanceView().visibility == View.GONE
            && hasDistanceField()
            && !isDistanceLocked()
            && (goalView().visibility == View.GONE || isGoalVisible())
            && (poolView().visibility == View.GONE || isPoolVisible())
        ) {
            distanceView().text = distanceHint()
            distanceHintShown()
        }

        // Same rule for the pace hint, except the pace view must also count as visible.
        if (paceView().visibility == View.GONE
            && hasPaceField()
            && !isPaceLocked()
            && (goalView().visibility == View.GONE || isGoalVisible())
            && isPaceVisible()
        ) {
            paceView().text = paceHint()
            paceHintShown()
        }

        afterTabVisibilityUpdate()
    }

    override fun loadHomePool(pool: Pool) {
        super.loadHomePool(pool)
        // Also makes the home pool the selected pool.
        updateSelectedPool(pool)
    }

    public override fun onActivitySaved(savedInstanceState: Bundle) {
        // The parent is matched by simple class name. Removing its cached detail and leaderboard
        // entries makes it fetch them again.
        if (parentFragment?.javaClass?.simpleName == ChallengeDetailFragment::class.java.simpleName) {
            val bundle = parentFragment?.arguments
            bundle?.remove("KEY_CHALLENGE_DETAIL")
            bundle?.remove("KEY_CHALLENGE_LEADER_BOARD_INFO")
            bundle?.remove("KEY_CHALLENGE_LEADER_BOARD_LIST")
        }

        val holder = BaseTabFragment.holder

        // Keeps only the owned challenge's id (0 if absent) and adds a reload flag.
        holder.fetchActivity().findBundle(OwnedChallengeDetailFragment::class.java.simpleName)?.let { bundle ->
            val id = bundle.getLong("challenge-id", 0)
            bundle.clear()
            bundle.putLong("challenge-id", id)
            bundle.putBoolean("challenge-reload", true)
        }

        holder.fetchActivity().findBundle(GroupChallengeListFragment::class.java.simpleName)?.let { bundle ->
            bundle.clear()
        }

        openOverviewFragment(savedInstanceState)
    }

    /**
     * Resolves the unit in order: challenge unit, then the profile's unit, then Yards when the id
     * matches no DistanceUnit.
     */
    override fun onWorkoutTypeChanged(subSportTypeEnum: WorkoutType) {
        var unitId = distanceUnitId

        // Without a challenge unit, fall back to the user's unit
        if (unitId <= 0) {
            unitId = BaseTabFragment.holder.fetchActivity().userProfile?.links?.unit?.id ?: -1
        }

        var unit = DistanceUnit.findById(unitId, true)

        if (unit == null) unit = DistanceUnit.Yards

        if (!configured && isRaceChallenge()) {
            selectDistance(SwimUtils.convertDistance(subSportTypeEnum, distanceByUnit, unit))
        }

        // Decimal sub-sports get the long-distance form of the unit and Erg gets the short form,
        // each as the only choice. All other sub-sports get no unit list and unitIndex -1.
        val allowDecimals = subSportTypeEnum.supportDecimalUnit
        if (allowDecimals) {
            unit = toLongDistanceUnit(unit)
            units = listOf(unit)
            unitNames = listOf(unit.fullName)
            unitIndex = 0
        } else if (subSportTypeEnum == WorkoutType.Erg) {
            unit = toShortDistanceUnit(unit)
            units = listOf(unit)
            unitNames = listOf(unit.fullName)
            unitIndex = 0
        } else {
            units = emptyList()
            unitNames = emptyList()
            unitIndex = -1
        }

        tvUnit.isEnabled = true

        // The course starts at the rounded challenge pool length, e.g. 33.33 gives 33, or 25 when
        // none is given. Sub-sports without a course use 0.
        val initialDistance = if (subSportTypeEnum.hasCourse) {
            if (challengePoolLength <= 0) 25 else challengePoolLength.roundToInt()
        } else {
            0
        }

        // Sets the course before the wheel is built, so the wheel label reads the updated
        // poolLength.
        onCourseSelected(initialDistance, unit.unitId)
        showDistanceWheel(unit)

        lbCourse.setTextColor(courseTextColor())
        tvCourse.setTextColor(courseTextColor())

        // Set last, so the race distance pre-selection above runs only once.
        configured = true
    }

    /**
     * Replaces the course wheel and selector. The wheel gets distanceUnitId and the selector gets
     * unitId, and the selector reports changes through onCourseChanged.
     */
    fun showDistanceWheel(unitEnum: DistanceUnit) {
        val wheel = CourseWheel(courseWheelView, distanceUnitId)
        wheel.setLabel("$poolLength ${unitEnum.fullName}")
        courseWheel = wheel

        val activity = BaseTabFragment.holder.createdActivity
        val courseSelector = CourseSelector(activity, courseWheelView, poolLength, unitId) { i, j ->
            onCourseChanged(i, j)
        }
        this.courseSelector = courseSelector
    }


    override fun getSaveFeedJSONObject(): JSONObject {
        val json = super.getSaveFeedJSONObject()

        try {
            // org.json's put with a null value removes the key, so a -1 stroke or challenge id is
            // left out of the feed.
            json.put(
                "stroketypeid",
                if (strokeTypeId != -1) strokeTypeId else null
            )
            json.put(
                "challengeid",
                if (challengeId != -1L) challengeId else null
            )
        } catch (e: JSONException) {
            // A JSONException is only logged; the JSON is still returned with whatever was added.
            DebugLog.error(json.javaClass.simpleName + " - getSaveFeedJSONObject error: " + e.message)
        }

        return json
    }


    override fun handleBackPressed() {
        // Asks before discarding only when there are unsaved changes; otherwise it closes at once.
        if (hasChanges()) {
            showConfirmDialog("Are you sure you want to discard this activity?")
        } else {
            closeScreen()
        }
    }

    override fun initViews() {
        toolBar.setTitle(R.string.log_activity)
    }

    override fun onSportTypesLoaded() {
        // The colors are set before updateSummary, because distanceLabelColor depends on the race
        // type and the stroke.
        lbDistance.setTextColor(distanceLabelColor())
        tvDistance.setTextColor(distanceLabelColor())

        if (isRaceChallenge()) {
            updateSummary()
        }

        selectFirstSportType()
    }

    /**
     * Removes pool swimming when no sub-sport types are given and cross training
     * when no sport types are given.
     */
    override fun loadSportTypes() {
        val noSubSportTypes = subSportTypeIdList.isNullOrEmpty()

        if (noSubSportTypes) {
            // find returns the first match only, so one entry is removed.
            sportTypes.find { it.id == WorkoutType.PoolSwim.sportTypeId }
                ?.let { sportTypes -= it }
        }

        val noSportTypes = sportTypeIdList.isNullOrEmpty()

        if (noSportTypes) {
            sportTypes.find { it.id == SportTypeEnum.CrossTraining.getSportTypeId() }
                ?.let { sportTypes -= it }
        }

        super.loadSportTypes()
    }

    /**
     * Only provides the challenge's sub-sport types, except for cross training.
     */
    override fun fillSubSportTypes(sportType: SportType, subSportTypes: List<SubSport>): Int {
        return if(sportType.id == SportTypeEnum.CrossTraining.getSportTypeId()) {
            super.fillSubSportTypes(sportType, subSportTypes)
        } else {
            super.fillSubSportTypes(
                sportType,
                subSportTypes
                    .filter { subSportTypeIdList?.split(",")?.contains(it.id.toString()) == true }
                    .toMutableList()
            )
        }
    }

    /**
     * No sub-sport type can be selected.
     */
    override fun isSportTypeSupported(subSportType: SubSport): Boolean {
        return false
    }

    private val viewCache = mutableMapOf<Int, View>()

    override fun clearViews() {
        viewCache.clear()
    }

    /**
     * Clears the cache after the base has torn down the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        clearViews()
    }
}
