/*
 * Wires the challenge form's views, listeners and resource values into the fragment in one bind
 * call. First, each view is found by id in source, cast to the type of the field it is assigned
 * to, and stored. Then taps, the title's focus and edits to both text fields are routed to the
 * fragment's handlers. Last, strings, colours and a row height are read from resources into
 * fields. unbind does nothing, so the fields keep their views.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import butterknife.ButterKnife
import butterknife.internal.DebouncingOnClickListener
import com.priladex.swimapp.R

/**
 * ButterKnife view binder for [AddDistanceChallengeFragment] (and, through its subclass binder,
 * [EditDistanceChallengeFragment]); ButterKnife finds it by class name.
 */
open class `AddDistanceChallengeFragment$$ViewBinder`<T : AddDistanceChallengeFragment> : ButterKnife.ViewBinder<T> {
    override fun bind(finder: ButterKnife.Finder, target: T, source: Any) {
        // findRequiredView fails when the id is absent, naming the field given here, and castView
        // converts the view to V, which Kotlin infers from the field being assigned.
        fun <V> view(id: Int, field: String): V = finder.castView(finder.findRequiredView(source, id, "field '$field'"), id, "field '$field'")
        // All ids in one call share a single debouncing listener, so a rapid second tap is
        // dropped, and the handler receives whichever view was tapped.
        fun click(vararg ids: Int, action: (View) -> Unit) {
            val listener = object : DebouncingOnClickListener() {
                override fun doClick(clickedView: View) = action(clickedView)
            }
            // The description appears only in the error raised when an id is missing.
            for (id in ids) finder.findRequiredView<View>(source, id, "method 'onClick'").setOnClickListener(listener)
        }
        // Only afterTextChanged is forwarded; the other two TextWatcher methods stay empty.
        // addTextChangedListener adds a watcher, so it also fires when the text is set from code.
        fun afterText(id: Int, action: (Editable) -> Unit) =
            finder.findRequiredView<TextView>(source, id, "method 'afterTextChanged'").addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable) = action(s)
            })
        target.vUnit = view(R.id.v_unit, "vUnit")
        target.vCourse = view(R.id.v_course, "vCourse")
        target.btnSave = view(R.id.btn_save, "btnSave")
        target.courseWheelView = view(R.id.v_wheel_course, "courseWheelView")
        target.owDistanceWheelView = view(R.id.v_open_water_wheel_distance, "owDistanceWheelView")
        target.distanceWheelView = view(R.id.v_wheel_distance, "distanceWheelView")
        target.ergDistanceWheelView = view(R.id.v_erg_wheel_distance, "ergDistanceWheelView")
        target.vStartDate = view(R.id.v_start_date, "vStartDate")
        target.vEndDate = view(R.id.v_end_date, "vEndDate")
        target.tvSubSportType = view(R.id.tv_sub_sport_type, "tvSubSportType")
        target.tvUnit = view(R.id.tv_unit, "tvUnit")
        target.tvDistance = view(R.id.tv_distance, "tvDistance")
        target.tvCourse = view(R.id.tv_course, "tvCourse")
        target.tvStartDate = view(R.id.tv_start_date, "tvStartDate")
        target.tvEndDate = view(R.id.tv_end_date, "tvEndDate")
        target.tvError = view(R.id.tv_error, "tvError")
        target.edtTitle = view(R.id.edt_title, "edtTitle")
        target.edtDescription = view(R.id.edt_description, "edtDescription")
        target.imgClear = view(R.id.img_clear, "imgClear")
        target.lbStartDate = view(R.id.lb_start_date, "lbStartDate")
        target.lbEndDate = view(R.id.lb_end_date, "lbEndDate")
        target.lbDistance = view(R.id.lb_distance, "lbDistance")
        target.lbDescription = view(R.id.lb_description, "lbDescription")
        target.lbCourse = view(R.id.lb_course, "lbCourse")
        target.imgAvatar = view(R.id.img_challenge_badge, "imgAvatar")
        target.imgBanner = view(R.id.img_challenge_banner, "imgBanner")
        target.vWheelDateTime = view(R.id.v_wheel_date_time, "vWheelDateTime")

        // The start and end date rows share one handler, which gets the tapped view to tell them
        // apart; the badge and banner containers below work the same way.
        click(R.id.v_start_date, R.id.v_end_date) { target.onDateClick(it) }
        click(R.id.v_sub_sport_type) { target.onSubSportTypeClick() }
        click(R.id.tv_unit) { target.onUnitClick() }
        // v_distance, v_sub_sport_type and the badge and banner containers get only a listener,
        // not a field.
        click(R.id.v_distance) { target.onDistanceClick() }
        click(R.id.v_course) { target.onCourseClick() }
        click(R.id.img_clear) { target.onTitleClearClick() }
        click(R.id.v_challenge_badge, R.id.v_challenge_banner) { target.onImageClick(it) }
        // Reads the edtTitle field assigned above, so it must stay after that line; this listener
        // is not debounced, and it replaces any focus listener already on the view.
        target.edtTitle.setOnFocusChangeListener { v, focus -> target.onTitleFocusChanged(v, focus) }
        afterText(R.id.edt_title) { target.afterTitleChanged(it) }
        afterText(R.id.edt_description) { target.afterDescriptionChanged(it) }

        // Resource values are copied into fields once per bind.
        val res = finder.getContext(source).resources
        target.strChallengeTitle = res.getString(R.string.challenge_title)
        target.strDistance = res.getString(R.string.leaderboards_distance)
        target.strInputEmpty = res.getString(R.string.message_imput_empty)
        target.strStartDate = res.getString(R.string.start_date)
        target.strEndDate = res.getString(R.string.end_date)
        target.strSelect = res.getString(R.string.select)
        target.strUploading = res.getString(R.string.text_uploading)
        target.strDescription = res.getString(R.string.description)
        target.strAvatar = res.getString(R.string.avatar)
        target.strBanner = res.getString(R.string.banner)
        target.strDiscardCreateChallengeMs = res.getString(R.string.discard_create_challenge_ms)
        target.errorChallengeMs = res.getString(R.string.msg_error_edit_club)
        // Uses the getColor overload with a null theme, which exists from API 23.
        target.clNormal = res.getColor(R.color.dark_grey_blue, null)
        target.clNormal50 = res.getColor(R.color.dark_grey_blue_50, null)
        target.clTitleBlue = res.getColor(R.color.title_blue, null)
        target.clError = res.getColor(R.color.red_redesign, null)
        target.clError50 = res.getColor(R.color.red_redesign_50, null)
        // Converted to a whole number of pixels, used as the wheel picker's selected-row height.
        target.wheelPickerSelectedItemHeight = res.getDimensionPixelSize(R.dimen.view40)
    }

    /**
     * Nothing is cleared, so handlers and fields stay attached to the views.
     */
    override fun unbind(target: T) {}
}
