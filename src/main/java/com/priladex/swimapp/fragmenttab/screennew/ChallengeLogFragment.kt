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

/**
 * Fills its pickers from the challenge passed in through arguments. Race challenges prefill the
 * summary, and the first sub-sport selection sets up units and the starting distance.
 */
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
            // These keys must match the ones readArguments reads. onSubSportSelected removes
            // several of them once it has configured the screen.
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

    private var challengeTypeId: Int = -1
    private var challengeId: Long = -1
    private var strokeTypeId: Int = -1
    private var sportTypeIdList: String? = null
    private var subSportTypeIdList: String? = null
    private var distanceUnitId: Int = -1
    private var distanceByUnit: Double = 0.0
    private var poolLength: Double = 0.0
    private var goalChallenge: Double = 0.0
    private var singleChallenge: Boolean = false
    private var titleResId = R.string.ga_screen_add_challenge_manual
    private var configured = false

    private fun updateSummary() {
        setDistance(distanceByUnit)
        setDistanceIndex(unitLabels().indexOf("Race"))

        applyActivityType()
        onAdditionalDetailsClick()

        val stroke = SwimStroke.findById(strokeTypeId, SwimStroke.Free)
        strokeView().text = stroke.displayName

        // Strokes are shown only for race challenges where a stroke is set and the last id in the
        // comma list is the pool-swim sub-sport. A null or empty list hides them.
        val showStrokes = if (isRaceChallenge()) {
            val list = subSportTypeIdList?.split(",") ?: emptyList()
            list.isNotEmpty() && list.last() == WorkoutType.PoolSwim.subSportTypeId.toString() && strokeTypeId != -1
        } else {
            false
        }
        contentView().setVisibleOrGone(showStrokes)
    }

    override fun getTrackingResId(): Int = titleResId

    override fun updateTabVisibility() {
        sportTypeView().setVisibleOrGone(sportTypes.size > 1)
        subSportTypeView().setVisibleOrGone(subSportTypes.size > 1)
    }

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

    private fun isStrokeValid(): Boolean {
        // An IM stroke needs a distance that is a multiple of 4. For example, 100 passes and 50
        // fails. Any other stroke always passes.
        return strokeTypeId != SwimStroke.IM.id || distanceValue % 4 == 0.0
    }

    private fun shouldShowPoolLength(): Boolean {
        // When the sub-sport tab is visible, pool length is never shown.
        if (subSportTypeView().isShown) return false
        val subSport = selectedSubSport()
        if (subSport != null && subSport.id == WorkoutType.PoolSwim.subSportTypeId && poolLength > 0) return true
        return false
    }

    override fun setupMetricWheels(position: Int, metricOrImperial: Boolean) {
        clearProgress()
        setDistanceLocked(true)

        // The wheel may not start below the challenge distance, rounded up to a tenth. A nonzero
        // current distance that is lower is raised to that bound.
        var lowerBound = roundUpToTenth(getDistanceAt(position))
        // This is the tenths digit of the bound. For example, 1.5 gives 5, so the decimal column
        // offers 0.5 through 0.9 and the integer column runs from 1 to 99999.
        var firstDecimal = ((lowerBound * 10) % 10)
        if (lowerBound > 0 && distanceValue != 0.0 && distanceValue < lowerBound) {
            setDistance(lowerBound)
        }

        decimalValues.clear()
        while (firstDecimal <= 9) {
            decimalValues.add(firstDecimal / 10)
            firstDecimal += 1
        }

        val intValues = ArrayList<String>()
        for (value in lowerBound.toInt()..99999) {
            intValues.add(value.toString())
        }

        metricWheel().setItems(intValues)
        metricWheel().setDecimals(decimalValues)
        metricWheel().setCurrent(lowerBound)
        resetPickers(metricOrImperial)
    }

    override fun setupKilometerWheels(metricOrImperial: Boolean) {
        clearProgress()
        setDistanceLocked(true)

        var lowerBound = roundUpToTenth(getDistanceAt(DistanceUnit.Kilometers.id))
        var firstDecimal = ((lowerBound * 10) % 10)

        decimalValues.clear()
        while (firstDecimal <= 9) {
            decimalValues.add(firstDecimal / 10)
            firstDecimal += 1
        }

        kilometerValues.clear()
        // The integer rows run from the bound's whole part up to the cap from
        // getMaxDistance(maxValue).
        for (value in lowerBound.toInt()..getMaxDistance(maxValue)) {
            kilometerValues.add(value.toString())
        }

        kilometerWheel().setItems(kilometerValues)
        kilometerWheel().setDecimals(decimalValues)
        kilometerWheel().setCurrent(lowerBound)
        resetPickers(metricOrImperial)
    }

    override fun setupMileWheels(metricOrImperial: Boolean) {
        clearProgress()
        setDistanceLocked(true)

        var lowerBound = roundUpToTenth(getDistanceAt(DistanceUnit.Miles.id))
        var firstDecimal = ((lowerBound * 10) % 10)

        decimalValues.clear()
        while (firstDecimal <= 9) {
            decimalValues.add(firstDecimal / 10)
            firstDecimal += 1
        }

        mileValues.clear()
        for (value in lowerBound.toInt()..getMaxDistance(maxValue)) {
            mileValues.add(value.toString())
        }

        kilometerWheel().setItems(mileValues)
        kilometerWheel().setDecimals(decimalValues)
        kilometerWheel().setCurrent(lowerBound)
        resetPickers(metricOrImperial)
    }

    override fun isValidToProceed(): Boolean {
        return super.isValidToProceed() && isStrokeValid()
    }

    override fun getInitialProgress(): Double {
        return 0.0
    }

    private fun roundUpToTenth(value: Double): Double {
        // The value is rounded up, never to nearest. For example, 1.23 gives 12.3, then ceil gives
        // 13, so the result is 1.3.
        val round = SwimUtils.parseDoubleSafe(value.toString()) * 10

        return ceil(round) / 10
    }

    override fun getSummaryColor(): Int {
        return when {
            strokeTypeId == SwimStroke.IM.id -> R.color.clNormal50
            shouldShowPoolLength() -> R.color.clNormal50
            else -> super.getSummaryColor()
        }
    }

    override fun getHighlightColor(): Int {
        return when {
            isRaceChallenge() && strokeTypeId == SwimStroke.IM.id -> R.color.clNormal50
            else -> super.getHighlightColor()
        }
    }

    override val isSingleSelectionMode: Boolean get() = true

    private fun isTimeChallenge(): Boolean {
        return challengeTypeId == ChallengeType.TIME.challengeTypeId
    }

    override fun getGoalTime(): Long {
        return when {
            // For a time challenge that is not single, the goal comes from the challenge value,
            // rounded to the nearest whole number. For example, 12.5 becomes 13.
            isTimeChallenge() && !singleChallenge -> goalChallenge.roundToLong()
            else -> super.getGoalTime()
        }
    }

    private fun isRaceChallenge(): Boolean {
        return challengeTypeId == ChallengeType.RACE.challengeTypeId
    }

    override fun getDistanceAt(position: Int): Double {
        // The challenge distance is first normalised to meters, then converted to the unit at
        // position. This applies only to distance challenges that are not single.
        var distanceMeter: Double =
            if (distanceUnitId == DistanceUnit.Meters.id)
                distanceByUnit
            else
                SwimUtils.convertUnitCodeToMeters(distanceByUnit, distanceUnitId)

        return when {
            isDistanceChallenge() && !singleChallenge -> SwimUtils.convertMetersToUnitCode(distanceMeter, position)
            else -> super.getDistanceAt(position)
        }
    }

    override fun readArguments() {
        val args = arguments
        if (args != null) {
            // Only the type id falls back to -1 when its key is missing. The other values fall
            // back to 0, false or null, so a missing stroke reads as 0, not -1.
            challengeTypeId = args.getInt("challenge-type-id", -1)
            challengeId = args.getLong("challenge-id")
            strokeTypeId = args.getInt("challenge-stroke-type-id")
            sportTypeIdList = args.getString("challenge-sport-type-id-list")
            subSportTypeIdList = args.getString("challenge-sub-sport-type-id-list")
            distanceUnitId = args.getInt("challenge-distance-unit-id")
            distanceByUnit = args.getDouble("challenge-distance-by-unit")
            poolLength = args.getDouble("challenge-pool-length")
            goalChallenge = args.getDouble("goal-challenge")
            singleChallenge = args.getBoolean("is-single-challenge")
        }
    }

    override fun updateProgress(position: Int, metricOrImperial: Int) {
        // Pool swim uses a pace distance of distanceValue divided by unitValue. With no picker
        // index, or any other sub-sport, it is -1.0.
        val pacePickerPosition =
            if (pickerIndex == -1)
                -1.0
            else
                when (selectedSubSport()?.id) {
                    WorkoutType.PoolSwim.subSportTypeId -> distanceValue / unitValue
                    else -> -1.0
                }

        setPaceDistance(pacePickerPosition)
        super.updateProgress(position, metricOrImperial)
    }

    override fun updateTabVisibility2() {
        super.updateTabVisibility2()

        // A distance hint is written only while the distance field is hidden and unlocked, and
        // while goal and pool are either hidden or allowed.
        if (distanceView().visibility == View.GONE
            && hasDistanceField()
            && !isDistanceLocked()
            && (goalView().visibility == View.GONE || isGoalVisible())
            && (poolView().visibility == View.GONE || isPoolVisible())
        ) {
            distanceView().text = distanceHint()
            distanceHintShown()
        }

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

    override fun onPoolSelected(pool: Pool) {
        super.onPoolSelected(pool)
        setPoolData(pool)
    }

    public override fun onBeforeFinish(savedInstanceState: Bundle) {
        // The parent is matched by simple class name. Its cached detail and leaderboard data are
        // dropped so that they are read again.
        if (parentFragment?.javaClass?.simpleName == ChallengeDetailFragment::class.java.simpleName) {
            val bundle = parentFragment?.arguments
            bundle?.remove("KEY_CHALLENGE_DETAIL")
            bundle?.remove("KEY_CHALLENGE_LEADER_BOARD_INFO")
            bundle?.remove("KEY_CHALLENGE_LEADER_BOARD_LIST")
        }

        val holder = BaseTabFragment.holder

        // Everything except the challenge id is wiped, and a reload flag is set. Both bundles are
        // changed before the overview opens, so the overview reads them afterwards.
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

    override fun onSubSportSelected(subSportTypeEnum: WorkoutType) {
        var unitId = distanceUnitId

        // Without a challenge unit, fall back to the user's unit
        if (unitId <= 0) {
            unitId = BaseTabFragment.holder.fetchActivity().userProfile?.links?.unit?.id ?: -1
        }

        var unit = DistanceUnit.findById(unitId, true)

        if (unit == null) unit = DistanceUnit.Yards

        // The race distance is converted only on the first selection. After that, configured stays
        // true, so later sub-sport changes keep whatever distance the user picked.
        if (!configured && isRaceChallenge()) {
            setDistance(SwimUtils.convertDistance(subSportTypeEnum, distanceByUnit, unit))
        }

        val allowDecimals = subSportTypeEnum.supportDecimalUnit
        if (allowDecimals) {
            unit = getDecimalUnit(unit)
            setUnits(listOf(unit))
            setUnitNames(listOf(unit.fullName))
            setUnitIndex(0)
        } else if (subSportTypeEnum == WorkoutType.Erg) {
            unit = getErgUnit(unit)
            setUnits(listOf(unit))
            setUnitNames(listOf(unit.fullName))
            setUnitIndex(0)
        } else {
            setUnits(emptyList())
            setUnitNames(emptyList())
            setUnitIndex(-1)
        }

        setUnitVisible(true)

        // Course-based sub-sports start at the challenge pool length, rounded, or at 25 when no
        // length is given. Others start at 0.
        val initialDistance = if (subSportTypeEnum.hasCourse) {
            if (poolLength <= 0) 25 else poolLength.roundToInt()
        } else {
            0
        }

        updateProgress(initialDistance, unit.id)
        showDistanceWheel(unit)

        titleView().setTextColor(getSummaryColor())
        valueView().setTextColor(getSummaryColor())

        // This must be set before the keys below are removed. A later readArguments then reads -1
        // for the type and 0 for the removed numbers.
        configured = true

        val b = arguments
        b?.remove("challenge-type-id")
        b?.remove("challenge-stroke-type-id")
        b?.remove("challenge-sub-sport-type-id")
        b?.remove("challenge-distance-unit-id")
        b?.remove("challenge-distance-by-unit")
        b?.remove("challenge-pool-length")
    }

    fun showDistanceWheel(unitEnum: DistanceUnit) {
        val wheel = CourseWheel(anchorView(), distanceUnitId)
        wheel.setLabel("$unitValue ${unitEnum.fullName}")
        attachWheel(wheel)

        val activity = BaseTabFragment.holder.getCreatedActivity()
        val courseSelector = CourseSelector(activity, anchorView(), unitValue, maxValue) { i, j ->
            pickListener(i, j)
        }
        showCourseSelector(courseSelector)
    }


    override fun buildSaveFeedJson(): JSONObject {
        val json = super.buildSaveFeedJson()

        try {
            // A -1 sentinel is passed as null. org.json's put removes the key for a null value, so
            // an unset stroke or challenge is left out of the payload.
            json.put(
                "stroketypeid",
                if (strokeTypeId != -1) strokeTypeId else null
            )
            json.put(
                "challengeid",
                if (challengeId != -1L) challengeId else null
            )
        } catch (e: JSONException) {
            DebugLog.error(json.javaClass.simpleName + " - getSaveFeedJSONObject error: " + e.message)
        }

        return json
    }


    override fun onBackPressed2() {
        if (hasUnsavedChanges()) {
            showErrorDialog("Are you sure you want to discard this activity?")
        } else {
            finishLoading()
        }
    }

    override fun setTitle() {
        toolBar.setTitle(R.string.log_activity)
    }

    override fun onViewReady() {
        highlightTitleView().setTextColor(getHighlightColor())
        highlightValueView().setTextColor(getHighlightColor())

        if (isRaceChallenge()) {
            updateSummary()
        }

        onViewReadyBase()
    }

    /**
     * Removes pool swimming when no sub-sport types are given and cross training
     * when no sport types are given.
     */
    override fun filterSportTypes() {
        val saList = subSportTypeIdList.isNullOrEmpty()

        if (saList) {
            sportTypes.find { it.id == WorkoutType.PoolSwim.id }
                ?.let { sportTypes.remove(it) }
        }

        val stList = sportTypeIdList.isNullOrEmpty()

        if (stList) {
            sportTypes.find { it.id == SportTypeEnum.CrossTraining.getSportTypeId() }
                ?.let { sportTypes.remove(it) }
        }

        super.filterSportTypes()
    }

    /**
     * Only provides the challenge's sub-sport types, except for cross training.
     */
    override fun filterSubSportTypes(sportType: SportType, subSportTypes: MutableList<SubSport>): Int {
        return if(sportType.id == SportTypeEnum.CrossTraining.getSportTypeId()) {
            super.filterSubSportTypes(sportType, subSportTypes)
        } else {
            super.filterSubSportTypes(
                sportType,
                subSportTypes
                    .filter { subSportTypeIdList?.contains(it.sportTypeId.toString()) == true }
                    .toMutableList()
            )
        }
    }

    /**
     * No sub-sport type can be selected.
     */
    override fun isSubSportSelectable(subSportType: SubSport): Boolean {
        // The sub-sports are fixed by the challenge, so none can be picked here.
        return false
    }

    private val viewCache = mutableMapOf<Int, View>()

    override fun clearViews() {
        // This cache is emptied when the view is destroyed, so it holds no views past that point.
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        clearViews()
    }
}
