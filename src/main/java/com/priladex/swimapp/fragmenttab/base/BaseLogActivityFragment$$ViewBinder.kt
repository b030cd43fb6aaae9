/*
 * Connects a log-activity form's views to the fragment that owns them, and loads the colors, sizes
 * and strings that fragment uses. bind looks up each view by id inside source and stores it in the
 * fragment's field. It then attaches listeners that forward editor actions, focus, text edits,
 * clicks and switch toggles to the fragment's handlers. Once every view is wired, it reads
 * resources through the finder's context and copies them into fields, so the fragment can count on
 * all fields being set only after bind returns without throwing.
 */
package com.priladex.swimapp.fragmenttab.base

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import butterknife.ButterKnife
import butterknife.internal.DebouncingOnClickListener
import com.priladex.swimapp.R

/**
 * Binds the views, listeners and resources of [BaseLogActivityFragment]; ButterKnife finds this class by its name.
 */
open class `BaseLogActivityFragment$$ViewBinder`<T : BaseLogActivityFragment> : ButterKnife.ViewBinder<T> {
    /**
     * Each step fetches a view, throws if the view is absent or of the wrong type, stores it, and
     * then adds its listeners. A missing id therefore stops binding partway, leaving later view
     * fields and every resource field unset.
     */
    override fun bind(finder: ButterKnife.Finder, target: T, source: Any) {
        // One reused holder: each findRequiredView result replaces the previous one, and listeners
        // are added right after the lookup so they land on the view just found.
        var view: View
        // The description names every field and method tied to this id, and findRequiredView puts
        // it into the exception message when the id is absent from the layout.
        view = finder.findRequiredView(source, R.id.edt_title, "field 'edtTitle', method 'onTitleEditorAction', method 'onTitleFocusChanged', and method 'onTitleChanged'")
        // castView checks that the found view fits the field's type and uses the shorter
        // description in its error if it does not.
        target.edtTitle = finder.castView(view, R.id.edt_title, "field 'edtTitle'")
        (view as TextView).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // The handler's Boolean goes back to the TextView as "consumed"; returning false
                // lets the widget's default IME action run as well.
                return target.onTitleEditorAction(v, actionId, event)
            }
        })
        // The cast on the line above smart-casts view to TextView for these calls, which is what
        // lets addTextChangedListener below compile; reassigning view in between would break that.
        view.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                target.onTitleFocusChanged(v, hasFocus)
            }
        }
        view.addTextChangedListener(object : TextWatcher {
            // Only the final text matters, so the two earlier callbacks are left empty.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(editable: Editable) {
                // This fires after every edit, including text set from code, so onTitleChanged
                // also runs during programmatic updates of the title.
                target.onTitleChanged(editable)
            }
        })
        // The clear icon's handler takes no arguments, unlike the shared onClick used for the date
        // and pool rows.
        view = finder.findRequiredView(source, R.id.img_clear, "field 'imgClear' and method 'onTitleClearClick'")
        target.imgClear = finder.castView(view, R.id.img_clear, "field 'imgClear'")
        // DebouncingOnClickListener ignores further clicks until the reset it posts has run on the
        // main thread, so a quick double tap produces a single onTitleClearClick.
        view.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                target.onTitleClearClick()
            }
        })
        // The arrow icons and labels for the type rows are only stored here; the rows themselves
        // get their click listeners near the end of bind.
        view = finder.findRequiredView(source, R.id.ic_arrow_sport_type, "field 'icArrowSportType'")
        target.icArrowSportType = finder.castView(view, R.id.ic_arrow_sport_type, "field 'icArrowSportType'")
        view = finder.findRequiredView(source, R.id.tv_sport_type, "field 'tvSportType'")
        target.tvSportType = finder.castView(view, R.id.tv_sport_type, "field 'tvSportType'")
        view = finder.findRequiredView(source, R.id.ic_arrow_sub_sport_type, "field 'icArrowSubSportType'")
        target.icArrowSubSportType = finder.castView(view, R.id.ic_arrow_sub_sport_type, "field 'icArrowSubSportType'")
        view = finder.findRequiredView(source, R.id.tv_sub_sport_type, "field 'tvSubSportType'")
        target.tvSubSportType = finder.castView(view, R.id.tv_sub_sport_type, "field 'tvSubSportType'")
        // tvDate and tvPool both call the shared onClick(v), so that handler has to tell them
        // apart by the view it receives, for example by comparing v.id with R.id.tv_date or
        // R.id.tv_pool.
        view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'onClick'")
        target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'")
        view.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                target.onClick(v)
            }
        })
        // Container views such as vPool are stored as found, with no castView call, so their
        // fields receive the plain View.
        view = finder.findRequiredView(source, R.id.v_pool, "field 'vPool'")
        target.vPool = view
        view = finder.findRequiredView(source, R.id.tv_pool, "field 'tvPool' and method 'onClick'")
        target.tvPool = finder.castView(view, R.id.tv_pool, "field 'tvPool'")
        view.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                target.onClick(v)
            }
        })
        view = finder.findRequiredView(source, R.id.v_course, "field 'vCourse'")
        target.vCourse = view
        // Each measurement row below follows the same pattern: a container, a value view whose
        // click goes to a row-specific handler, and sometimes an error view and a label.
        view = finder.findRequiredView(source, R.id.tv_course, "field 'tvCourse' and method 'onCourseClick'")
        target.tvCourse = finder.castView(view, R.id.tv_course, "field 'tvCourse'")
        view.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                target.onCourseClick()
            }
        })
        view = finder.findRequiredView(source, R.id.lb_course, "field 'lbCourse'")
        target.lbCourse = finder.castView(view, R.id.lb_course, "field 'lbCourse'")
        view = finder.findRequiredView(source, R.id.v_unit, "field 'vUnit'")
        target.vUnit = view
        view = finder.findRequiredView(source, R.id.tv_unit, "field 'tvUnit' and method 'onUnitClick'")
        target.tvUnit = finder.castView(view, R.id.tv_unit, "field 'tvUnit'")
        view.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                target.onUnitClick()
            }
        })
        view = finder.findRequiredView(source, R.id.v_distance, "field 'vDistance'")
        target.vDistance = view
        view = finder.findRequiredView(source, R.id.tv_distance, "field 'tvDistance' and method 'onDistanceClick'")
        target.tvDistance = finder.castView(view, R.id.tv_distance, "field 'tvDistance'")
        view.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                target.onDistanceClick()
            }
        })
        // Error and label views are stored without listeners; only the value views react to taps.
        view = finder.findRequiredView(source, R.id.tv_distance_error, "field 'tvDistanceError'")
        target.tvDistanceError = finder.castView(view, R.id.tv_distance_error, "field 'tvDistanceError'")
        view = finder.findRequiredView(source, R.id.lb_distance, "field 'lbDistance'")
        target.lbDistance = finder.castView(view, R.id.lb_distance, "field 'lbDistance'")
        view = finder.findRequiredView(source, R.id.v_duration, "field 'vDuration'")
        target.vDuration = view
        view = finder.findRequiredView(source, R.id.tv_duration, "field 'tvDuration' and method 'onDurationClick'")
        target.tvDuration = finder.castView(view, R.id.tv_duration, "field 'tvDuration'")
        view.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                target.onDurationClick()
            }
        })
        view = finder.findRequiredView(source, R.id.tv_duration_error, "field 'tvDurationError'")
        target.tvDurationError = finder.castView(view, R.id.tv_duration_error, "field 'tvDurationError'")
        view = finder.findRequiredView(source, R.id.lb_duration, "field 'lbDuration'")
        target.lbDuration = finder.castView(view, R.id.lb_duration, "field 'lbDuration'")
        view = finder.findRequiredView(source, R.id.v_pace, "field 'vPace'")
        target.vPace = view
        view = finder.findRequiredView(source, R.id.tv_pace, "field 'tvPace' and method 'onPaceClick'")
        target.tvPace = finder.castView(view, R.id.tv_pace, "field 'tvPace'")
        view.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                target.onPaceClick()
            }
        })
        view = finder.findRequiredView(source, R.id.tv_pace_error, "field 'tvPaceError'")
        target.tvPaceError = finder.castView(view, R.id.tv_pace_error, "field 'tvPaceError'")
        view = finder.findRequiredView(source, R.id.lb_pace, "field 'lbPace'")
        target.lbPace = finder.castView(view, R.id.lb_pace, "field 'lbPace'")
        // Unlike the other measurement rows, the stroke type row gets no click handler here,
        // neither on its container nor on its value view.
        view = finder.findRequiredView(source, R.id.v_stroke_type, "field 'vStrokeType'")
        target.vStrokeType = view
        view = finder.findRequiredView(source, R.id.lb_stroke_type, "field 'lbStrokeType'")
        target.lbStrokeType = finder.castView(view, R.id.lb_stroke_type, "field 'lbStrokeType'")
        view = finder.findRequiredView(source, R.id.tv_stroke_type, "field 'tvStrokeType'")
        target.tvStrokeType = finder.castView(view, R.id.tv_stroke_type, "field 'tvStrokeType'")
        view = finder.findRequiredView(source, R.id.tv_additional_details, "field 'tvAdditionalDetails' and method 'onAdditionalDetailsClick'")
        target.tvAdditionalDetails = finder.castView(view, R.id.tv_additional_details, "field 'tvAdditionalDetails'")
        view.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                target.onAdditionalDetailsClick()
            }
        })
        view = finder.findRequiredView(source, R.id.v_additional_details, "field 'vAdditionalDetails'")
        target.vAdditionalDetails = view
        view = finder.findRequiredView(source, R.id.tv_activity_type, "field 'tvActivityType'")
        target.tvActivityType = finder.castView(view, R.id.tv_activity_type, "field 'tvActivityType'")
        view = finder.findRequiredView(source, R.id.ic_arrow_activity_type, "field 'icArrowActivityType'")
        target.icArrowActivityType = finder.castView(view, R.id.ic_arrow_activity_type, "field 'icArrowActivityType'")
        view = finder.findRequiredView(source, R.id.sw_private, "field 'swPrivate' and method 'onPrivateChanged'")
        target.swPrivate = finder.castView(view, R.id.sw_private, "field 'swPrivate'")
        (view as CompoundButton).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            // This is called on every change of checked state, including one made by setChecked
            // from code, so onPrivateChanged also runs for programmatic toggles.
            override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
                target.onPrivateChanged(button, isChecked)
            }
        })
        // This view is only stored; no change listener is attached to it in bind.
        view = finder.findRequiredView(source, R.id.sb_perceived_effort, "field 'sbPerceivedEffort'")
        target.sbPerceivedEffort = finder.castView(view, R.id.sb_perceived_effort, "field 'sbPerceivedEffort'")
        view = finder.findRequiredView(source, R.id.edt_note, "field 'edtNote' and method 'onNoteChanged'")
        target.edtNote = finder.castView(view, R.id.edt_note, "field 'edtNote'")
        (view as TextView).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // Like the title watcher, this reacts only after each edit has been applied to the
            // note.
            override fun afterTextChanged(editable: Editable) {
                target.onNoteChanged(editable)
            }
        })
        // The save button is kept without castView, as a plain View, and its taps are debounced
        // like the other clicks.
        view = finder.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onSaveClick'")
        target.btnSave = view
        view.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                target.onSaveClick()
            }
        })
        // The three distance wheel containers are stored only, with no listeners attached here.
        view = finder.findRequiredView(source, R.id.v_wheel_distance, "field 'distanceWheelView'")
        target.distanceWheelView = view
        view = finder.findRequiredView(source, R.id.v_open_water_wheel_distance, "field 'owDistanceWheelView'")
        target.owDistanceWheelView = view
        view = finder.findRequiredView(source, R.id.v_erg_wheel_distance, "field 'ergDistanceWheelView'")
        target.ergDistanceWheelView = view
        // These three row containers are looked up only to attach click handlers; no field keeps
        // them.
        view = finder.findRequiredView(source, R.id.v_sport_type, "method 'onSportTypeClick'")
        view.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                target.onSportTypeClick()
            }
        })
        view = finder.findRequiredView(source, R.id.v_sub_sport_type, "method 'onSubSportTypeClick'")
        view.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                target.onSubSportTypeClick()
            }
        })
        view = finder.findRequiredView(source, R.id.v_activity_type, "method 'onActivityTypeClick'")
        view.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                target.onActivityTypeClick()
            }
        })
        // Resources are read only after every view lookup has succeeded, and the context comes
        // from the finder so the same code serves whatever source it was given.
        val context = finder.getContext(source)
        val resources = context.resources
        // Each color is resolved once to an int at bind time and held as a plain value.
        target.clNormal = resources.getColor(R.color.dark_grey_blue)
        target.clNormal50 = resources.getColor(R.color.dark_grey_blue_50)
        target.clError = resources.getColor(R.color.red_redesign)
        target.clError50 = resources.getColor(R.color.red_redesign_50)
        target.clAdditionalDetailsOpen = resources.getColor(R.color.cloudy_blue)
        target.clAdditionalDetailsClose = resources.getColor(R.color.orangish)
        // getDimensionPixelSize converts the dimension to whole pixels for the current density; a
        // size of 40dp at density 2.0 would give 80.
        target.wheelPickerSelectedItemHeight = resources.getDimensionPixelSize(R.dimen.view40)
        // All strings are resolved in the current locale once per bind and kept as plain values on
        // the fragment.
        target.strActivity = resources.getString(R.string.activity)
        target.strSubActivity = resources.getString(R.string.sub_activity)
        target.strUnit = resources.getString(R.string.unit)
        target.strDistanceMultipleOfCourse = resources.getString(R.string.message_distance_multiple_of_course)
        target.strDistanceLessThanMinimumRequired = resources.getString(R.string.distance_less_than_minimum_required)
        target.strDurationLessThanMinimumRequired = resources.getString(R.string.duration_less_than_minimum_required)
        target.strDistance = resources.getString(R.string.leaderboards_distance)
        target.strDuration = resources.getString(R.string.duration)
        target.strPace = resources.getString(R.string.pace)
        target.strActivityType = resources.getString(R.string.activity_type)
        target.strInputEmpty = resources.getString(R.string.message_imput_empty)
        target.strWarningPrivateProfile = resources.getString(R.string.warning_private_profile_activity)
        target.strConfirmDelete = resources.getString(R.string.message_confirm_delete_activity)
        target.strCancel = resources.getString(R.string.text_cancel)
        target.strDelete = resources.getString(R.string.delete)
        target.strOk = resources.getString(R.string.text_ok)
        target.strSelect = resources.getString(R.string.select)
        target.invalidDurationStr = resources.getString(R.string.invalid_fastest_threshold_swim_message)
    }

    /**
     * The listeners attached in bind also stay on the views, still forwarding to target.
     */
    override fun unbind(target: T) {
        // The view fields are lateinit and non-null in BaseLogActivityFragment, so they cannot be
        // set back to null here; they keep the detached views until the next bind.
    }
}
