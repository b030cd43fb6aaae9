/*
 * Extends the shared filter screen with workout-only controls: an author-USMS switch, an auto-pace
 * switch, an editable title and a pool-length wheel. Each control's value is copied from filter
 * into a snapshot when the view is restored. On the result button, the save methods compare the
 * current values with those snapshots and, only on change, write to filter and set
 * KEY_FILTER_EDITED in bundle before MainActivity.applyFilters runs. The course wheel updates the
 * course and distance-range labels through onCourseWheelChanged. Each resume requests the user
 * profile, and the reply replaces the activity's profile that the USMS check and the unit labels
 * read.
 */
package com.priladex.swimapp.fragmenttab.base.filter

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat
import app.data.model.UserProfile
import app.model.DistanceUnit2
import butterknife.Bind
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.ActivityHolder
import com.priladex.swimapp.fragmenttab.base.DebugLog
import com.priladex.swimapp.fragmenttab.base.MainActivity
import com.priladex.swimapp.fragmenttab.customviews.CourseSelector
import com.priladex.swimapp.fragmenttab.customviews.CourseWheel
import com.priladex.swimapp.fragmenttab.customviews.CustomToolbar
import com.priladex.swimapp.fragmenttab.utils.DialogFactory
import com.priladex.swimapp.shared.utils.JsonUtils
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class BaseWorkoutFilterFragment : BaseFilterFragment() {

    /**
     * These hold the values read from filter at restore time; saveToggles and saveAutoPace compare
     * against them to detect edits.
     */
    protected var authorUsmsSaved: Boolean = false
    protected var autoPaceSaved: Boolean = false

    // Set while the switch is reset in code so the listener ignores it
    private var suppressSwitchEvents: Boolean = false

    /**
     * Holds the title as loaded by loadTitle; saveTitle needs loadTitle to have run first, or the
     * lateinit read throws.
     */
    private lateinit var rawTitle: String

    /**
     * Both are built in initCourseWheel during onViewCreated; hasContent and onClick use them, so
     * they must not run before that.
     */
    private lateinit var courseWheel: CourseWheel
    private lateinit var courseWheelHelper: CourseSelector

    /**
     * The profile request is sent only when the application is present and canSendRequests is set.
     */
    private fun fetchProfile() {
        val swimApplication = ActivityHolder.fetchActivity().swimApplication
        if (swimApplication != null && swimApplication.canSendRequests()) {
            // The reply goes to ProfileCallback, which replaces the activity's user profile.
            swimApplication.swimApi.getUserInfo().enqueue(ProfileCallback())
        }
    }

    /**
     * Turning the switch on when the profile is not USMS schedules a dialog and a reset of the
     * switch to off after 300 ms. Turning it off, a missing profile or a USMS user leaves the
     * switch as it is.
     */
    private fun onAuthorUsmsCheckedChanged(button: CompoundButton, z: Boolean) {
        if (suppressSwitchEvents) return
        if (z) {
            val y = ActivityHolder.fetchActivity().userProfile
            if (y != null && !y.isUserUsms()) {
                swAuthorUsms.postDelayed({ runUsmsDelayedAction() }, 300)
            }
        }
    }

    private fun runUsmsDelayedAction() {
        val activity = ActivityHolder.fetchActivity()
        DialogFactory.showUsmsWorkoutDialog(activity, activity.getLifecycle())
        // The flag is raised around the reset so the listener returns at once instead of handling
        // this change.
        suppressSwitchEvents = true
        swAuthorUsms.setChecked(false)
        suppressSwitchEvents = false
    }

    private fun restoreAutoPace() {
        // The snapshot lets saveAutoPace write only a changed value.
        autoPaceSaved = filter.isAutoAdjustPace()
        swAutoPace.setChecked(autoPaceSaved)
    }

    private fun initCourseWheel() {
        courseWheel = CourseWheel(viewWheel, true)
        courseWheelHelper = CourseSelector(
            ActivityHolder.createdActivity,
            viewWheel,
            amount,
            unit,
            true,
            { length, unitId -> onCourseWheelChanged(length, unitId) }
        )
    }

    /**
     * Example: (-1, -1) sets the course label to strAny and takes the unit from the profile; (25,
     * Meter.value) shows "25 " followed by strMeters; any other non-positive pair also shows
     * strAny with the profile's unit. unitLabel is shared state, so later range text uses the unit
     * chosen here, and the distance-range label is rebuilt in every case.
     */
    private fun onCourseWheelChanged(length: Int, unitId: Int) {
        if (length == -1 && unitId == -1) {
            unitLabel = if (MainActivity.getCurrentActivity().userProfile.links.unit.id == DistanceUnit2.Meter.value) {
                strMeters
            } else {
                strYards
            }
            tvDistanceRange.text = "${sbDistanceRange.getSelectedMinValue()}-${sbDistanceRange.getSelectedMaxValue()} $unitLabel"
            tvCourse.text = strAny
        } else {
            if (length > 0 && unitId > 0) {
                unitLabel = if (unitId == DistanceUnit2.Meter.value) {
                    strMeters
                } else {
                    strYards
                }
                tvCourse.text = "${length} $unitLabel"
            } else {
                unitLabel = if (MainActivity.getCurrentActivity().userProfile.links.unit.id == DistanceUnit2.Meter.value) {
                    strMeters
                } else {
                    strYards
                }
                tvCourse.text = strAny
            }
            tvDistanceRange.text = "${sbDistanceRange.getSelectedMinValue()}-${sbDistanceRange.getSelectedMaxValue()} $unitLabel"
        }
    }

    private fun loadTitle() {
        rawTitle = filter.getTitle()
        edtTitle.setText(rawTitle)
    }

    private fun onCloseClicked(view: View) {
        ActivityHolder.fetchActivity().onBackPressed()
    }

    private fun saveAutoPace() {
        val isChecked = swAutoPace.isChecked()
        if (isChecked != autoPaceSaved) {
            filter.setAutoAdjustPace(isChecked)
            bundle.putBoolean("KEY_FILTER_EDITED", true)
        }
    }

    private fun saveTitle() {
        // The title is trimmed before the comparison, so adding only surrounding spaces does not
        // count as an edit.
        val trim = edtTitle.getText().toString().trim()
        if (trim != rawTitle) {
            filter.setTitle(trim)
            bundle.putBoolean("KEY_FILTER_EDITED", true)
        }
    }

    override fun restoreToggles() {
        super.restoreToggles()
        authorUsmsSaved = filter.isAuthorUsms()
        swAuthorUsms.setChecked(authorUsmsSaved)
        // On the first call no listener is attached yet when the saved value is set, so restoring
        // it does not run the USMS check.
        swAuthorUsms.setOnCheckedChangeListener { button, z -> onAuthorUsmsCheckedChanged(button, z) }
    }

    override fun restoreRanges() {
        super.restoreRanges()
        // A maximum at the top of its scale gets a plus: distance 0-5000 reads "0-5000+" followed
        // by the unit, and duration 0-120 reads "0-120+"; other values print as they are.
        tvDistanceRange.text = "$distanceMin-${if (distanceMax == 5000) "5000+" else distanceMax} $unitLabel"
        tvDurationRange.text = "$durationMin-${if (durationMax == 120) "120+" else durationMax}"
    }

    override fun hasContent(): Boolean {
        // An open wheel is hidden and true is returned without asking the base class.
        if (courseWheel.isShowing()) {
            courseWheel.hide()
            return true
        } else {
            return super.hasContent()
        }
    }

    override fun saveToggles() {
        super.saveToggles()
        val isChecked = swAuthorUsms.isChecked()
        if (isChecked != authorUsmsSaved) {
            filter.setAuthorUsms(isChecked)
            bundle.putBoolean("KEY_FILTER_EDITED", true)
        }
    }

    override fun onClick(view: View) {
        super.onClick(view)

        when (view.getId()) {
            // Each save writes only changed values into filter, and applyFilters then runs with
            // them.
            R.id.btn_result -> {
                saveStrokeTypes()
                saveDifficulty()
                saveDistance()
                saveAutoPace()
                saveTitle()
                saveToggles()
                saveRanges()
                MainActivity.getCurrentActivity().applyFilters()
            }
            // Tapping a row toggles its switch.
            R.id.ln_advance -> swAdvance.setChecked(!swAdvance.isChecked())
            R.id.ln_beginner -> swBeginner.setChecked(!swBeginner.isChecked())
            R.id.ln_course -> {
                // The picker is not opened a second time while the wheel is already showing.
                if (!courseWheel.isShowing()) {
                    courseWheelHelper.showPicker(
                        getString(R.string.filter_by_pool_length),
                        ActivityHolder.fetchActivity()
                    )
                }
            }
            R.id.ln_expert -> {
                swExpert.setChecked(!swExpert.isChecked())
            }
            R.id.ln_intermediate -> {
                swIntermediate.setChecked(!swIntermediate.isChecked())
            }
            else -> {
                when (view.getId()) {
                    R.id.ln_author_me -> swAuthorMe.setChecked(!swAuthorMe.isChecked())
                    R.id.ln_author_other -> swAuthorOther.setChecked(!swAuthorOther.isChecked())
                    R.id.ln_author_swim -> swAuthorSwim.setChecked(!swAuthorSwim.isChecked())
                    // Toggling this row on goes through onAuthorUsmsCheckedChanged, the same as
                    // tapping the switch directly.
                    R.id.ln_author_usms -> swAuthorUsms.setChecked(!swAuthorUsms.isChecked())
                    R.id.ln_auto_pace -> swAutoPace.setChecked(!swAutoPace.isChecked())
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The profile is fetched again on every resume.
        fetchProfile()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        val ctb = CustomToolbar(view)
        ctb.setTitle(R.string.leaderboards_filter)
        ctb.setCloseButton(R.string.uni_close, { view -> onCloseClicked(view) })

        restoreAutoPace()
        loadTitle()
        initCourseWheel()

        // The wheel is preset only when the course label holds a concrete value rather than
        // strAny; initCourseWheel must run first.
        if (!strAny.equals(tvCourse.text.toString())) {
            courseWheel.setValue(tvCourse.text.toString())
        }
    }

    @Bind(R.id.edt_title)
    lateinit var edtTitle: EditText
    @Bind(R.id.sw_author_usms)
    lateinit var swAuthorUsms: SwitchCompat
    @Bind(R.id.sw_auto_pace)
    lateinit var swAutoPace: SwitchCompat
    @Bind(R.id.v_wheel)
    lateinit var viewWheel: View

    /**
     * Parses the body's data field as a UserProfile and sets it on the current activity. An empty
     * or null body is ignored, and a JSON error is only logged.
     */
    private class ProfileCallback : Callback<String> {
        override fun onResponse(call: Call<String>, response: Response<String>) {
            DebugLog.info("getProfileCallback body: " + response.body())
            val body = response.body()
            if (body?.isNotEmpty() != true) {
                return
            }
            try {
                val r = JsonUtils.fromJsonWithDates<UserProfile>(
                    UserProfile::class.java,
                    JSONObject(body).getString("data")
                ) as UserProfile
                ActivityHolder.fetchActivity().setUserProfile(r)
            } catch (e: JSONException) {
                DebugLog.error("getProfileCallback error: " + e.message)
            }
        }

        /**
         * A failed request only logs, leaving the current profile unchanged.
         */
        override fun onFailure(call: Call<String>, t: Throwable) {
            DebugLog.error("getProfileCallback onFailure: " + t.message)
        }
    }
}
