/*
 * Drives the log-activity form, both for a new workout and for editing or deleting an existing one
 * passed in through the arguments. initData stores the passed workout in workoutDetail and
 * originalDetail. Once sport types load, bindFeed copies it into the form and clears
 * workoutDetail, so a non-null workoutDetail means "not yet bound". originalDetail stays as the
 * baseline for change checks, edit rules and restored values. A workoutId above 0 selects the edit
 * path for saving, stroke and course visibility, pool options and navigation after save. Deleting
 * calls swimApi, and on a success code rewrites bundles on the activity's stacks before popping
 * screens.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import app.dialog.DialogHelper
import app.feed.model.Feed
import com.priladex.swimapp.fragmenttab.models.activityFeedStats.Feed as DetailFeed
import app.swim.workout.Pool
import app.model.sport.SubSport
import app.model.AnimationDirection
import app.model.DistanceUnit
import app.model.PrivacyLevel
import app.model.SwimStroke
import app.model.WorkoutType
import app.util.setVisibleOrGone
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.BaseLogActivityFragment
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment
import com.priladex.swimapp.fragmenttab.base.DebugLog
import com.priladex.swimapp.fragmenttab.customviews.CourseSelector
import com.priladex.swimapp.fragmenttab.customviews.CourseWheel
import com.priladex.swimapp.fragmenttab.utils.ActivityNameFormatter
import com.priladex.swimapp.fragmenttab.utils.SwimUtils
import com.priladex.swimapp.shared.utils.TimeFormatUtils
import butterknife.OnClick
import kotlin.math.max
import kotlin.math.roundToInt
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LogActivityFeedFragment : BaseLogActivityFragment() {

    /**
     * Analytics screen resource returned by getTrackingResId.
     */
    private val manualSwimTrackingResId = R.string.ga_screen_add_manual_swim

    /**
     * Server id of the workout being edited, or 0 for a new log; any value above 0 switches
     * saving, stroke and course visibility, pool clicks and post-save navigation to the edit path.
     */
    private var workoutId = 0L
    /**
     * Workout still waiting to be shown in the form; set by initData and cleared at the end of
     * bindFeed, so null means either a new log or an edit that is already bound.
     */
    private var workoutDetail: Feed? = null
    /**
     * Same object as workoutDetail when initData ends, but kept after binding as the baseline for
     * hasChanges, isTitleChanged, prepareSave and the distance caps; saveEditedFeed writes the
     * form's time and distance into it.
     */
    private var originalDetail: Feed? = null
    /**
     * Taken from the feed's drillPaceByUnit in bindFeed and compared with getMinimumDistance in
     * isDirty.
     */
    protected var originalValue = 0.0
        private set

    /**
     * Order of the stroke picker's entries; strokeIndex indexes this array, and
     * SwimStroke.fromName maps the chosen name back to an id.
     */
    private val strokeNames = arrayOf(
        SwimStroke.Fly.getName(),
        SwimStroke.Back.getName(),
        SwimStroke.Breast.getName(),
        SwimStroke.Free.getName(),
        SwimStroke.Drill.getName(),
        SwimStroke.Unknown.getName()
    )

    /**
     * Current picker position, changed only in onStrokeTypeClick; read for the stroke label and
     * for the stroketypeid of new workouts.
     */
    private var strokeIndex = SwimStroke.Free.ordinal

    override fun setupViews(view: View) {
        super.setupViews(view)
        // Runs only while workoutDetail is still set, so an edit starts in the layout of its own
        // sub-sport.
        workoutDetail?.let { showUIForSubSportType(it.subSportTypeId) }
    }

    override fun initData() {
        // Without the key nothing is set, leaving workoutId 0 and both details null, which is the
        // new-log state; a DetailFeed is converted with fromDetail, and any other value is cast to
        // Feed, so a value of another type throws ClassCastException.
        arguments?.takeIf { it.containsKey("KEY_WORKOUT_DETAIL") }?.let { args ->
            workoutDetail = when (val detail = args.getSerializable("KEY_WORKOUT_DETAIL")) {
                is DetailFeed -> fromDetail(detail)
                else -> detail as Feed?
            }
            workoutDetail?.let {
                // Open-water workouts stored in meters or yards are rewritten in place to
                // kilometers or miles respectively; any other unit is left unchanged.
                if (it.subSportTypeId == WorkoutType.OpenWaterSwim.subSportTypeId) {
                    val isMilesOrКилометрах =
                        it.distanceFormatUnit?.unitId == DistanceUnit.Meters.unitId
                    val isIntl = it.distanceFormatUnit?.unitId == DistanceUnit.Yards.unitId
                    if (isMilesOrКилометрах || isIntl) {
                        if (isMilesOrКилометрах) {
                            // The source unit is passed explicitly, so the conversion does not
                            // depend on the unitsId written on the next line.
                            it.distanceByUnit = SwimUtils.convertToStandardUnit(
                                it.distanceByUnit, DistanceUnit.Meters
                            )
                            it.unitsId = DistanceUnit.Kilometers.unitId
                        } else {
                            it.distanceByUnit = SwimUtils.convertToStandardUnit(
                                it.distanceByUnit, DistanceUnit.Yards
                            )
                            it.unitsId = DistanceUnit.Miles.unitId
                        }
                    }
                }
            }
            // A missing workout id falls back to 0, which keeps the fragment on the new-log path.
            workoutId = workoutDetail?.workoutId ?: 0L
            // The reference is shared, not copied, so later writes through originalDetail change
            // the same object.
            originalDetail = workoutDetail
        }
    }

    /** The activity's detail screen hands its own Feed type; the form reads the feed list's. */
    private fun fromDetail(d: DetailFeed) = Feed(isManualUpload = d.manualUpload).apply {
        workoutId = d.workoutId
        subSportTypeId = d.subSportTypeId
        // Requires the sub-sport to map to a WorkoutType; when fromSubSportTypeId returns null,
        // the !! throws NullPointerException.
        sportTypeId = WorkoutType.fromSubSportTypeId(d.subSportTypeId, true)!!.sportTypeId
        workoutTitle = d.name
        workoutDate = d.workoutDate
        // uploadDate is also taken from workoutDate; it feeds the title formatting in bindFeed and
        // isTitleChanged.
        uploadDate = d.workoutDate
        totalTime = d.durationValue
        distanceByUnit = d.totalDistance
        unitsId = d.distanceUnitId
        paceByUnit = d.pace
        perceivedEffort = d.perceivedLevel
        note = d.note
        placeId = d.placeId
        // placeId is also used as swimmingPoolId, which bindFeed copies into the selected Pool.
        swimmingPoolId = d.placeId.toInt()
        placeName = d.locationName ?: ""
    }

    override fun onSportTypesLoaded() {
        // Binding waits for sport types because bindFeed looks up the feed's sport and activity
        // types by id; a new log instead selects the first sport type.
        workoutDetail?.let {
            bindFeed(it)
            updateSaveButton()
        } ?: selectFirstSportType()
    }

    override fun updateSubSportViews() {
        // Arrows are hidden only while workoutDetail is set, isManualUpload is false and the
        // sub-sport is open water; a null workoutDetail (new log, or after bindFeed) or a null
        // isManualUpload keeps them visible.
        if (workoutDetail?.isManualUpload != false || subSportType?.id != WorkoutType.OpenWaterSwim.subSportTypeId) {
            icArrowSportType.visibility = View.VISIBLE
            icArrowSubSportType.visibility = View.VISIBLE
        } else {
            icArrowSportType.visibility = View.INVISIBLE
            icArrowSubSportType.visibility = View.INVISIBLE
        }
    }

    override fun saveEditedFeed(): Boolean {
        // Applies only to an existing workout that was a pool swim and is still one: the form's
        // duration and distance go into originalDetail and sync is marked pending before returning
        // true; every other case returns false with no side effects.
        if (workoutId > 0 &&
            subSportType?.subsportTypeId == WorkoutType.PoolSwim.subSportTypeId
            && originalDetail != null && originalDetail!!.subSportTypeId == WorkoutType.PoolSwim.subSportTypeId
        ) {
            markSyncPending(true)
            originalDetail!!.also {
                it.totalTime = durationSeconds
                it.distanceByUnit = distance
            }
            return true
        }
        return false
    }

    /**
     * Rest is not edited in this form; the stored workout's value is sent back, or 0.0 for new
     * logs.
     */
    override fun getRestTime() = originalDetail?.rest ?: 0.0

    override fun getSaveFeedJSONObject(): JSONObject {
        val json = super.getSaveFeedJSONObject()
        try {
            json.put("workoutId", workoutId)
            json.put("id", workoutId)
            // Both id keys carry workoutId (0 for a new log); new workouts send the picked stroke
            // id, while edits send the stored rest.
            if (workoutId <= 0) {
                json.put("stroketypeid", SwimStroke.fromName(strokeNames[strokeIndex]).id)
            } else {
                json.put("rest", getRestTime())
            }
        } catch (e: JSONException) {
            // A failed put is only logged, and the partly filled object is still returned.
            DebugLog.error("${json.javaClass.simpleName} - getSaveFeedJSONObject error: ${e.message}")
        }
        return json
    }

    override fun onSaveFinished() {
        super.onSaveFinished()
        refreshAfterSave()
    }

    /**
     * Duration is calculated only when no workout is waiting to be bound: new logs, and edits once
     * bindFeed has cleared workoutDetail.
     */
    override fun shouldCalculateDuration() = workoutDetail == null

    override fun showUIForSubSportType(subSportTypeId: Int?) {
        super.showUIForSubSportType(subSportTypeId)
        val swimId = WorkoutType.PoolSwim.subSportTypeId
        // The stroke picker and course row show only for new pool swims (workoutId 0 or below).
        if (subSportTypeId != null && subSportTypeId == swimId && workoutId <= 0L) {
            lbStrokeType.setTextColor(clNormal)
            tvStrokeType.setTextColor(clNormal)
            tvStrokeType.text = strokeNames[strokeIndex]
            vCourse.setVisibleOrGone(true)
        } else {
            vCourse.setVisibleOrGone(false)
        }
        // An existing pool swim that stays a pool swim hides lap count, stroke type and swolf;
        // prepareSave restores that workout's recorded values.
        if (subSportTypeId != null && subSportTypeId == swimId &&
            originalDetail != null && originalDetail!!.subSportTypeId == swimId && workoutId > 0L
        ) {
            lapCountGroup().setVisibleOrGone(false)
            vStrokeType.setVisibleOrGone(false)
            swolfGroup().setVisibleOrGone(false)
        }
    }

    override fun onWorkoutTypeChanged(subSportTypeEnum: WorkoutType) {
        val swimType = WorkoutType.PoolSwim
        // The unit is resolved in this order: a remembered previousUnitId for pool swims, then the
        // workout's unitsId, then the profile's unit id, then 0; findById falls back to Yards when
        // nothing matches.
        val unitId = if (subSportTypeEnum == swimType && previousUnitId > 0) previousUnitId
                     else workoutDetail?.unitsId
                         ?: BaseTabFragment.mainActivity().userProfile?.links?.unit?.id ?: 0
        var unitEnum = DistanceUnit.findById(unitId, true) ?: DistanceUnit.Yards
        // Sub-sports with decimal units get the imperial lists and the long unit; Erg gets the
        // metric lists and the short unit; all others get no unit choice and unitIndex -1.
        when {
            subSportTypeEnum.supportDecimalUnit -> {
                units = DistanceUnit.getDefaultImperialUnits()
                unitNames = DistanceUnit.getDefaultImperialNames()
                unitEnum = toLongDistanceUnit(unitEnum)
            }
            subSportTypeEnum == WorkoutType.Erg -> {
                units = DistanceUnit.getDefaultMetricUnits()
                unitNames = DistanceUnit.getDefaultMetricNames()
                unitEnum = toShortDistanceUnit(unitEnum)
            }
            else -> {
                units = emptyList()
                unitNames = emptyList()
                unitIndex = -1
            }
        }
        tvUnit.isEnabled = true
        // For pool swims, previousPoolLength is used when above 0; otherwise course sports take
        // the workout's rounded pool length or 25, and all others take 0. For example, a new
        // course log with nothing remembered gets 25, and a stored 33.33 becomes 33.
        val poolLen = if (subSportTypeEnum == swimType && previousPoolLength > 0) previousPoolLength
                      else if (subSportTypeEnum.hasCourse) workoutDetail?.poolLengthByUnit?.roundToInt() ?: 25
                      else 0
        // showCourseWheel reads poolLength and unitId, so it runs after onCourseSelected and
        // onUnitChanged.
        onCourseSelected(poolLen, unitEnum.unitId)
        onUnitChanged()
        showCourseWheel(unitEnum)
    }

    fun showCourseWheel(unitEnum: DistanceUnit) {
        // A new wheel and selector replace the previous ones on each call; the label reads as the
        // pool length, a space, then the unit's fullName.
        val wheel = CourseWheel(courseWheelView, false)
        wheel.setUnitLabel("${poolLength} ${unitEnum.fullName}")
        courseWheel = wheel
        // onCourseChanged is captured once here, so the selector keeps calling the listener that
        // was current when the wheel was built.
        val listener = onCourseChanged
        courseSelector = CourseSelector(BaseTabFragment.createdActivity, courseWheelView, poolLength, unitId, false) {
            length, unitId -> listener(length, unitId)
        }
    }

    @OnClick(R.id.tv_stroke_type)
    fun onStrokeTypeClick() {
        val activity = BaseTabFragment.mainActivity()
        val dlg = DialogHelper.getInstance()
        val lifecycle = activity.lifecycle
        val currentLabel = lbStrokeType.text.toString()
        // The picker opens at strokeIndex; the label is rewritten only when a different entry is
        // chosen.
        dlg.showArrayWheelPickerDefaultHeight(activity, lifecycle, currentLabel, strokeNames, strokeIndex) { _, which ->
            if (which != strokeIndex) {
                strokeIndex = which
                tvStrokeType.text = strokeNames[strokeIndex]
            }
        }
    }

    override fun onPoolClick() {
        // When editing a workout that already has a named pool, a bottom sheet offers view, change
        // or remove; otherwise the base pool picker opens.
        if (selectedPool?.poolName?.isNotEmpty() == true && workoutId > 0L) {
            showPoolOptions()
        } else {
            super.onPoolClick()
        }
    }

    override fun loadHomePool(pool: Pool) {
        super.loadHomePool(pool)
        // Only a new log adopts the home pool; an edited workout keeps the pool bound from its
        // feed.
        if (originalDetail == null) {
            updateSelectedPool(pool)
        }
    }

    private fun bindFeed(feed: Feed) {
        // The title falls back to the PoolSwim activity type when the sub-sport has no
        // WorkoutType.
        edtTitle.setText(
            ActivityNameFormatter.formatActivityTitle(
                feed.workoutTitle,
                feed.uploadDate,
                (WorkoutType.fromSubSportTypeId(feed.subSportTypeId, true) ?: WorkoutType.PoolSwim)!!.activityType
            )
        )
        // The first sport type whose id matches is selected and onSportTypeSelected runs; if none
        // matches, the current selection stays.
        for (index in 0 until sportTypes.size) {
            val sportType = sportTypes[index]
            if (feed.sportTypeId == sportType.id) {
                sportTypeIndex = index
                onSportTypeSelected()
                break
            }
        }
        calendar.timeInMillis = feed.workoutDateInMillis
        updateDateText()
        // The wheels are synced after the calendar changes, so the picker shows the workout's
        // date.
        dateTimeWheelPicker.syncWheels()
        // The Pool is built from the feed's fields rather than loaded, so only poolId, poolName
        // and placeId are set.
        val pool = Pool()
        pool.poolId = feed.swimmingPoolId
        pool.poolName = feed.displayPlace
        pool.placeId = feed.placeId
        updateSelectedPool(pool)
        durationSeconds = feed.totalTime
        if (durationSeconds > 0.0) {
            // For example, 3725.47 s splits into 1 hour (/3600), 2 minutes (/60 % 60), 5 seconds
            // (% 60), and a fraction of 0.47 that rounds to 47 hundredths, giving tenths 4 and
            // hundredths 7.
            val hours = (durationSeconds / 3600).toInt()
            val minutes = (durationSeconds / 60 % 60).toInt()
            val seconds = (durationSeconds % 60).toInt()
            val millis = durationSeconds - durationSeconds.toLong()
            val tenths = (millis * 100).roundToInt() / 10
            val hundredths = (millis * 100).roundToInt() % 10
            durationWheel.setTime(hours, minutes, seconds, tenths, hundredths)
            val display = TimeFormatUtils.joinTimeWithMillis(
                hours.toString(), minutes.toString(), seconds.toString(), "$tenths$hundredths"
            )
            tvDuration.setTextColor(clNormal)
            tvDuration.text = display
        } else {
            // A duration of zero or less shows the select placeholder in the dimmed color.
            tvDuration.setTextColor(clNormal50)
            tvDuration.setText(R.string.text_select)
        }
        showPace(feed.paceByUnit)
        rawPace = feed.paceByUnit
        originalValue = feed.drillPaceByUnit
        showPace(pace)
        selectDistance(feed.distanceByUnit)
        for (index in 0 until activityTypes.size) {
            val activityType = activityTypes[index]
            if (feed.activityTypeID == activityType.id) {
                activityTypeIndex = index
                onActivityTypeSelected()
                break
            }
        }
        // The switch is on only when workoutVisibility equals the PRIVATE id as a string.
        swPrivate.isChecked = PrivacyLevel.PRIVATE.id.toString() == feed.workoutVisibility
        perceivedEffort = feed.perceivedEffort
        sbPerceivedEffort.setPendingProgress(perceivedEffort)
        edtNote.setText(feed.note)
        toolBar.setRightAction(R.drawable.ic_delete_white_24dp) { showDeleteDialog() }
        // Clearing this marks the feed as bound: from here on isSportTypeSupported returns false,
        // shouldCalculateDuration returns true and updateSubSportViews keeps the arrows visible,
        // while originalDetail remains for comparisons.
        workoutDetail = null
    }

    override fun onActivitySaved(bundle: Bundle) {
        // Edited workouts drop cached challenge detail and leaderboard data so challenge screens
        // reload, then navigation is reset.
        if (workoutId > 0L) {
            childFragment?.arguments?.putBoolean("KEY_EDIT_ACTIVITY", true)
            val activity = BaseTabFragment.createdActivity
            activity?.findArguments(
                ChallengeDetailFragment::class.java.simpleName
            )?.let {
                it.remove("KEY_CHALLENGE_DETAIL")
                it.remove("KEY_CHALLENGE_LEADER_BOARD_INFO")
                it.remove("KEY_CHALLENGE_LEADER_BOARD_LIST")
            }
            val mainActivity = BaseTabFragment.mainActivity()
            val ownedArgs = mainActivity
                .findArguments(OwnedChallengeDetailFragment::class.java.simpleName)
            // The owned challenge's bundle is emptied except for its id (0 when absent), and a
            // reload flag is added.
            val challengeId = ownedArgs?.getLong("challenge-id", 0L) ?: 0L
            ownedArgs?.clear()
            ownedArgs?.putLong("challenge-id", challengeId)
            ownedArgs?.putBoolean("challenge-reload", true)
            mainActivity.findArguments(
                GroupChallengeListFragment::class.java.simpleName
            )?.clear()
            mainActivity.resetNavigation()
        } else {
            val mainActivity = BaseTabFragment.mainActivity()
            val stack = mainActivity.classStack
            // If the log was opened from the onboarding empty screen, the backstack becomes two
            // FeedFragment entries; the class and argument stacks are pushed together so their
            // indexes stay aligned.
            if (stack.isNotEmpty() &&
                stack.last().simpleName == OnboardingEmptyScreen::class.java.simpleName
            ) {
                mainActivity.clearBackstack()
                mainActivity.classStack.push(FeedFragment::class.java)
                mainActivity.argumentsStack().push(Bundle())
                mainActivity.classStack.push(FeedFragment::class.java)
                mainActivity.argumentsStack().push(Bundle())
            }
            openOverviewFragment(bundle)
        }
        // Runs on both paths and opens the "/goal" deep link.
        onDeleteSucceeded()
    }

    override fun prepareSave(): Boolean {
        // For an existing workout saved as a pool swim that already was one, the form's duration,
        // distance and pace are reset to the stored values before super.prepareSave, and the
        // stroke count is set from the rounded pace.
        if (workoutId > 0L &&
            subSportType?.subsportTypeId == WorkoutType.PoolSwim.subSportTypeId && originalDetail != null) {
            if (originalDetail!!.subSportTypeId == WorkoutType.PoolSwim.subSportTypeId) {
                durationSeconds = originalDetail!!.totalTime
                selectDistance(originalDetail!!.distanceByUnit)
                showPace(originalDetail!!.paceByUnit)
                setStrokeCount(pace.roundToInt())
            }
        }
        return super.prepareSave()
    }

    override fun handleBackPressed() {
        // Edits compare against originalDetail and new logs use the base hasChanges; an unchanged
        // form closes without asking.
        if (originalDetail != null && hasChanges(originalDetail!!)) {
            showConfirmDialog("Are you sure you want to discard your changes?")
        } else if (originalDetail == null && hasChanges()) {
            showConfirmDialog("Are you sure you want to discard this activity?")
        } else {
            closeScreen()
        }
    }

    fun isDirty(): Boolean {
        val hasChanges = hasChanges()
        // An unchanged form still counts as dirty when a sub-sport is selected and originalValue
        // reaches that sub-sport's minimum distance.
        return if (!hasChanges) {
            val subSport = subSportType
            if (subSport == null || originalValue < getMinimumDistance(subSport.id)) false else true
        } else true
    }

    override fun initViews() {
        toolBar.setTitleRes(
            if (workoutDetail == null) R.string.log_activity else R.string.edit_activity
        )
    }

    override fun getMaxPoolDistance(): Int {
        // Non-manual workouts (isManualUpload false) get a pool cap of 99999; manual uploads and
        // new logs use the base limit.
        return if (originalDetail != null && originalDetail!!.isManualUpload == false) 99999
        else super.getMaxPoolDistance()
    }

    override fun getMaximumDistance(unitId: Int): Double {
        // The overall distance follows the same rule: non-manual workouts allow 140.9 in miles and
        // 226.9 in kilometers, and everything else uses the base limit.
        return if (originalDetail != null && originalDetail!!.isManualUpload == false) {
            when {
                unitId == DistanceUnit.Miles.unitId -> 140.9
                unitId == DistanceUnit.Kilometers.unitId -> 226.9
                else -> super.getMaximumDistance(unitId)
            }
        } else {
            super.getMaximumDistance(unitId)
        }
    }

    override fun isSportTypeSupported(subSport: SubSport) =
        workoutDetail != null && workoutDetail!!.subSportTypeId == subSport.id

    override fun getTrackingResId() = manualSwimTrackingResId

    private fun deleteFeed() {
        val swimApp = BaseTabFragment.mainActivity().swimApplication() ?: return
        // Deletion is only sent while requests may be sent, and otherwise nothing happens. It also stops early
        // when there is no swimApplication.
        if (swimApp.canSendRequests()) {
            // startRequest is paired with endRequest in both callbacks; on failure nothing else
            // happens and no message is shown.
            startRequest()
            swimApp.swimApi.deleteManualActivity(workoutId).enqueue(object : Callback<String> {
                override fun onFailure(call: Call<String>, t: Throwable) {
                    endRequest()
                }

                override fun onResponse(call: Call<String>, response: Response<String>) {
                    DebugLog.info("deleteFeedCallback body: ${response.body()}")
                    try {
                        val bodyStr = response.body()
                        // An empty body returns early; finally still ends the request, but
                        // onDeleteSucceeded is skipped.
                        if (bodyStr.isNullOrEmpty()) return
                        val json = JSONObject(bodyStr)
                        // Only the meta code "0_1_s" counts as success; any other code shows the
                        // meta message and returns, which also skips onDeleteSucceeded.
                        if (json.getJSONObject("meta").getString("code") == "0_1_s") {
                            val mainActivity = BaseTabFragment.mainActivity()
                            // The profile's workout count drops by one but never below 0.
                            mainActivity.userProfile
                                ?.also { it.totalWorkout = max(it.totalWorkout - 1, 0) }
                            // Number of screens to pop so that the deleted workout is no longer shown
                            var workoutScreenIndex = 2
                            val stack = mainActivity.classStack
                            // If the screen three entries from the top is a SwimDetailScreen, one
                            // more screen has to be popped.
                            if (stack.size >= 3) {
                                val prev = stack[stack.size - 3]
                                if (prev.name.contains("SwimDetailScreen")) {
                                    workoutScreenIndex = 3
                                }
                            }
                            val argsStack = mainActivity.argumentsStack()
                            // The bundle just below the screens to pop gets the deleted id. For
                            // example, with 6 bundles and workoutScreenIndex 2 this is index 3; if
                            // its total-row is 1, that screen is popped too and the count becomes
                            // 3.
                            if (argsStack.size >= workoutScreenIndex + 1) {
                                val bundle = argsStack[argsStack.size - workoutScreenIndex - 1]
                                bundle.putInt("KEY_DELETE_SWIM_PROFILE", workoutId.toInt())
                                if (bundle.containsKey("total-row")) {
                                    val totalRow = bundle.getInt("total-row")
                                    if (totalRow > 1) bundle.putInt("total-row", totalRow - 1)
                                    else workoutScreenIndex++
                                }
                            }
                            // Only the first ActivityFeedOverviewFragment or
                            // SwimmerProfileFragment on the class stack is flagged, using the same
                            // index in the argument stack.
                            if (mainActivity.argumentsStack().size >= 2) {
                                val fragStack = mainActivity.classStack
                                for (idx in fragStack.indices) {
                                    val fragment = fragStack[idx]
                                    if (fragment.name.contains("ActivityFeedOverviewFragment") ||
                                        fragment.name.contains("SwimmerProfileFragment")
                                    ) {
                                        mainActivity.argumentsStack()[idx].putBoolean("KEY_DELETE_SWIM", true)
                                        break
                                    }
                                }
                            }
                            // Same challenge cleanup as in onActivitySaved, so challenge screens
                            // reload without the deleted workout.
                            val challengeActivity = BaseTabFragment.createdActivity
                            challengeActivity?.findArguments(
                                ChallengeDetailFragment::class.java.simpleName
                            )?.let {
                                it.remove("KEY_CHALLENGE_DETAIL")
                                it.remove("KEY_CHALLENGE_LEADER_BOARD_INFO")
                                it.remove("KEY_CHALLENGE_LEADER_BOARD_LIST")
                            }
                            val ownedArgs = mainActivity.findArguments(
                                OwnedChallengeDetailFragment::class.java.simpleName
                            )
                            val chgId = ownedArgs?.getLong("challenge-id", 0L) ?: 0L
                            ownedArgs?.clear()
                            ownedArgs?.putLong("challenge-id", chgId)
                            ownedArgs?.putBoolean("challenge-reload", true)
                            mainActivity.findArguments(
                                GroupChallengeListFragment::class.java.simpleName
                            )?.clear()
                            // Fragments are cleared before workoutScreenIndex screens are popped.
                            mainActivity.clearFragments()
                            mainActivity.popScreens(AnimationDirection.NEXT, workoutScreenIndex)
                        } else {
                            BaseTabFragment.mainActivity().showToast(
                                json.getJSONObject("meta").getString("message")
                            )
                            return
                        }
                    } catch (e: JSONException) {
                        // A malformed body is only logged; once finally has ended the request,
                        // onDeleteSucceeded still runs.
                        DebugLog.error("deleteFeedCallback error: ${e.message}")
                    } finally {
                        endRequest()
                    }
                    onDeleteSucceeded()
                }
            })
        }
    }

    /**
     * Compares each form field with the feed and returns true at the first difference; duration is
     * checked last.
     */
    private fun hasChanges(feed: Feed): Boolean {
        if (isTitleChanged() || calendar.timeInMillis != feed.workoutDateInMillis) return true
        if (sportType?.let { it.id != feed.sportTypeId } == true) return true
        if (subSportType?.let { it.subsportTypeId != feed.subSportTypeId } == true) return true
        if (workoutVisibility != feed.workoutVisibility.toInt()) return true
        if (distance != feed.distanceByUnit) return true
        if (unitId != feed.unitsId) return true
        val pool = selectedPool
        // A pool whose name differs from the feed's place counts as a change unless it matches the
        // home pool's name; with no home pool, any difference counts.
        if (pool != null && pool.poolName != feed.displayPlace) {
            val previous = homePool ?: return true
            if (pool.poolName != previous.poolName) return true
        }
        // Pool length counts only for pool swims and is compared with the truncated stored length,
        // so a stored 25.9 equals 25.
        if (poolLength != feed.poolLengthByUnit.toInt() && feed.subSportTypeId == WorkoutType.PoolSwim.subSportTypeId) return true
        if (activityType?.let { it.id != feed.activityTypeID } == true) return true
        if (perceivedEffort != feed.perceivedEffort) return true
        // A null note is not treated as a change.
        if (note?.let { it != feed.note } == true) return true
        return durationSeconds != feed.totalTime
    }

    private fun isTitleChanged(): Boolean {
        // New logs have no stored title, so their title never counts as changed; edits compare
        // against the same formatting bindFeed used.
        if (originalDetail == null) return false
        val formatted = ActivityNameFormatter.formatActivityTitle(
            originalDetail!!.workoutTitle,
            originalDetail!!.uploadDate,
            WorkoutType.fromSubSportTypeId(originalDetail!!.subSportTypeId, true)?.activityType
                ?: WorkoutType.PoolSwim.activityType
        )
        return title != formatted
    }

    private fun onDeleteSucceeded() {
        // Opens the "/goal" deep link with no extra arguments; called after saving and after a
        // delete response.
        BaseTabFragment.createdActivity?.openDeepLink(arrayListOf<Any>(), "/goal", "")
    }

    private fun showDeleteDialog() {
        val activity = BaseTabFragment.mainActivity()
        DialogHelper.getInstance().showTwoButtonDialogColored(
            activity, activity.lifecycle, null,
            strConfirmDelete, strDelete, strCancel, true,
            DialogInterface.OnClickListener { dialog, which ->
                if (BaseTabFragment.mainActivity().lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                    dialog.dismiss()
                    if (which == DialogInterface.BUTTON_POSITIVE) deleteFeed()
                }
            }
        )
    }

    private fun showPoolOptions() {
        val activity = BaseTabFragment.mainActivity()
        val bottomSheet = BottomSheetDialog(activity)
        bottomSheet.setContentView(R.layout.dialog_bottom_sheet_pool_selection)
        // The sheet is shown only if the activity is at least CREATED, but the listeners are
        // attached either way and each one rechecks the state before acting.
        if (BaseTabFragment.mainActivity().lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED))
            bottomSheet.show()

        // Each option is wired only if the layout contains its view.
        val view = bottomSheet.findViewById<TextView?>(R.id.tv_view)
        val change = bottomSheet.findViewById<TextView?>(R.id.tv_change)
        val remove = bottomSheet.findViewById<TextView?>(R.id.tv_remove)
        val cancel = bottomSheet.findViewById<TextView?>(R.id.tv_cancel)

        if (view != null) {
            view.setTypeface(null, Typeface.BOLD)
            view.setOnClickListener {
                if (BaseTabFragment.mainActivity().lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                    val bundle = Bundle()
                    val pool = selectedPool
                    // Opens PoolProfileScreen with the selected pool's id as a string and the
                    // view-pool tracking id.
                    bundle.putString("KEY_POOLID", pool?.poolId.toString())
                    bundle.putInt("KEY_TRACKING_ID", R.string.ga_screen_swim_settings_view_pool)
                    val poolProfile = PoolProfileScreen(true)
                    poolProfile.arguments = bundle
                    BaseTabFragment.mainActivity().addFragment(
                        poolProfile, AnimationDirection.PREVIOUS
                    )
                    bottomSheet.dismiss()
                }
            }
        }

        if (change != null) {
            change.setOnClickListener {
                if (BaseTabFragment.mainActivity().lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                    openSearchFacility()
                    bottomSheet.dismiss()
                }
            }
        }

        if (remove != null) {
            remove.setOnClickListener {
                if (BaseTabFragment.mainActivity().lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                    // Removing resets the label to the dimmed select text and clears selectedPool.
                    tvPool.setText(R.string.select)
                    tvPool.setTextColor(clNormal50)
                    selectedPool = null
                    bottomSheet.dismiss()
                }
            }
        }

        if (cancel != null) {
            cancel.setOnClickListener {
                if (BaseTabFragment.mainActivity().lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                    bottomSheet.dismiss()
                }
            }
        }
    }
}
