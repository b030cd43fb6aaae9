/*
 * Drives a form for creating a group distance challenge for pool or open-water swimming and posts
 * it to the swim API. Picking a sport type rebuilds the unit options and the course picker. These
 * in turn set the pool distance list, the wheel pickers and goalDistance, and each change ends in
 * updateSaveButton. Badge and banner images pass through a camera or gallery intent, a crop
 * activity and an upload, linked by the request codes handled in onActivityResult. A JSON snapshot
 * of the form is compared with a fresh build on back to decide whether to ask before discarding.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.lifecycle.Lifecycle
import app.dialog.DialogHelper
import app.core.shared.common.ext.loadCircleImage
import app.core.shared.common.ext.loadImage
import app.core.shared.common.listener.OnSingleClickListener
import app.model.AnimationDirection
import app.model.ChallengeType
import app.model.DistanceUnit
import app.model.WorkoutType
import butterknife.Bind
import butterknife.BindColor
import butterknife.BindDimen
import butterknife.BindString
import butterknife.OnClick
import butterknife.OnFocusChange
import butterknife.OnTextChanged
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment
import com.priladex.swimapp.fragmenttab.base.DebugLog
import com.priladex.swimapp.fragmenttab.customviews.BaseCustomMultipleWheelPicker
import com.priladex.swimapp.fragmenttab.customviews.CourseSelector
import com.priladex.swimapp.fragmenttab.customviews.CustomToolbar
import com.priladex.swimapp.fragmenttab.customviews.DecimalWheelPicker
import com.priladex.swimapp.fragmenttab.utils.DateUtils
import com.priladex.swimapp.fragmenttab.utils.SwimUtils
import com.priladex.swimapp.shared.utils.AppStorage
import com.priladex.swimapp.shared.utils.JsonUtils
import com.priladex.swimapp.shared.utils.PermissionUtils
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageActivity
import com.theartofdev.edmodo.cropper.CropImageOptions
import com.theartofdev.edmodo.cropper.CropImageView
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Declared open so a subclass can reuse the form. The protected setters and getters and the open
 * hooks getInitialJsonDistance, setUnitAndPool and submitChallenge are the points where it can set
 * dates, course, id and photo names, or replace behaviour.
 */
open class AddDistanceChallengeFragment: BaseTabFragment() {

    // UI controls
    protected lateinit var toolbar: CustomToolbar

    @Bind(R.id.v_unit)
    lateinit var vUnit: View

    @Bind(R.id.v_course)
    lateinit var vCourse: View

    @Bind(R.id.btn_save)
    lateinit var btnSave: View

    /**
     * Host view handed to CourseSelector in createCoursePicker.
     */
    @Bind(R.id.v_wheel_course)
    lateinit var courseWheelView: View

    /**
     * Host view for the open-water DecimalWheelPicker that onDistanceListLoaded stores in
     * distancePicker.
     */
    @Bind(R.id.v_open_water_wheel_distance)
    lateinit var owDistanceWheelView: View

    /**
     * Host view for poolDistancePicker, whose whole-number column starts at "0".
     */
    @Bind(R.id.v_wheel_distance)
    lateinit var distanceWheelView: View

    /**
     * Host view for ergPicker, built from the 1..99999 number list.
     */
    @Bind(R.id.v_erg_wheel_distance)
    lateinit var ergDistanceWheelView: View

    @Bind(R.id.v_start_date)
    lateinit var vStartDate: View

    @Bind(R.id.v_end_date)
    lateinit var vEndDate: View

    @Bind(R.id.tv_sub_sport_type)
    lateinit var tvSubSportType: TextView

    @Bind(R.id.tv_unit)
    lateinit var tvUnit: TextView

    @Bind(R.id.tv_distance)
    lateinit var tvDistance: TextView

    @Bind(R.id.tv_course)
    lateinit var tvCourse: TextView

    @Bind(R.id.tv_start_date)
    lateinit var tvStartDate: TextView

    @Bind(R.id.tv_end_date)
    lateinit var tvEndDate: TextView

    @Bind(R.id.tv_error)
    lateinit var tvError: TextView

    @Bind(R.id.edt_title)
    lateinit var edtTitle: EditText

    @Bind(R.id.edt_description)
    lateinit var edtDescription: EditText

    @Bind(R.id.img_clear)
    lateinit var imgClear: ImageView

    @Bind(R.id.lb_start_date)
    lateinit var lbStartDate: TextView

    @Bind(R.id.lb_end_date)
    lateinit var lbEndDate: TextView

    @Bind(R.id.lb_distance)
    lateinit var lbDistance: TextView

    @Bind(R.id.lb_description)
    lateinit var lbDescription: TextView

    @Bind(R.id.lb_course)
    lateinit var lbCourse: TextView

    @Bind(R.id.img_challenge_badge)
    lateinit var imgAvatar: CircleImageView

    @Bind(R.id.img_challenge_banner)
    lateinit var imgBanner: ImageView

    @Bind(R.id.v_wheel_date_time)
    lateinit var vWheelDateTime: View

    // Data var
    // Keep track challenge fragment, use it to reload info when we save or quit current page
    private var challengeId = 0L
    /**
     * Returned by getLayoutResId so the base fragment inflates this screen.
     */
    private var layoutId: Int = R.layout.screen_add_distance_challenge
    private val analyticsNameId = R.string.ga_add_distance_challenge

    @BindString(R.string.challenge_title)
    lateinit var strChallengeTitle: String

    @BindString(R.string.leaderboards_distance)
    lateinit var strDistance: String

    @BindString(R.string.message_imput_empty)
    lateinit var strInputEmpty: String

    @BindString(R.string.start_date)
    lateinit var strStartDate: String

    @BindString(R.string.end_date)
    lateinit var strEndDate: String

    @BindString(R.string.select)
    lateinit var strSelect: String

    @BindString(R.string.text_uploading)
    lateinit var strUploading: String

    @BindString(R.string.description)
    lateinit var strDescription: String

    @BindString(R.string.avatar)
    lateinit var strAvatar: String

    @BindString(R.string.banner)
    lateinit var strBanner: String

    @BindString(R.string.discard_create_challenge_ms)
    lateinit var strDiscardCreateChallengeMs: String

    @BindString(R.string.msg_error_edit_club)
    lateinit var errorChallengeMs: String

    @JvmField
    @BindColor(R.color.dark_grey_blue)
    var clNormal = 0

    @JvmField
    @BindColor(R.color.dark_grey_blue_50)
    var clNormal50 = 0

    @JvmField
    @BindColor(R.color.title_blue)
    var clTitleBlue = 0

    @JvmField
    @BindColor(R.color.red_redesign)
    var clError = 0

    @JvmField
    @BindColor(R.color.red_redesign_50)
    var clError50 = 0

    @JvmField
    @BindDimen(R.dimen.view40)
    var wheelPickerSelectedItemHeight = 0

    /**
     * Says which image the next crop and upload target. onImageClick sets both flags together, so
     * after a click exactly one is true. Before any click both are false.
     */
    private var badgeChosen = false
    private var bannerChosen = false
    /**
     * Kept so launchCamera and launchGallery can dismiss the bottom sheet once an intent starts.
     */
    private var avatarDialog: Dialog? = null
    /**
     * Source image for startCrop. launchCamera sets it before the camera runs, and a gallery
     * result overwrites it with the picked document.
     */
    private var imageUri: Uri? = null

    /**
     * Snapshot compared by hasContent. While it is null, the comparison with a fresh build always
     * differs, so back always shows the discard dialog.
     */
    private var initialJson: JSONObject? = null

    // Challenge Type
    private var sportTypes: MutableList<String> = mutableListOf()

    /**
     * Stays -1 until setSportTypes selects 0. Every method that indexes sportTypes with it
     * (buildChallengeJson, setDistance, onDistanceClick) needs that call to have run first.
     */
    private var sportTypeIndex = -1
    /**
     * Goal in the current unit. setDistance rounds it to a whole number for pool swims and keeps
     * decimals for open water.
     */
    private var goalDistance: Double = 0.0

    protected fun getInitialJson(): JSONObject? = initialJson

    protected fun getChallengeId(): Long = challengeId

    // From - To dates
    private var startDate: Long = 0
    private var endDate: Long = 0

    protected fun getStartDate(): Long = startDate

    protected fun getEndDateValue(): Long = endDate

    // Challenge Course
    private var coursePicker: CourseSelector? = null

    /**
     * Pool length in the unit held by unitIndex. It is set only through setUnitAndPool, which
     * createCoursePicker calls with 25 and the course picker callback calls afterwards.
     */
    private var poolLength: Int = 0

    /**
     * Holds a DistanceUnit unitId, not a list position. It is sent as "unitid" and used to look up
     * the unit abbreviation.
     */
    private var unitIndex = -1

    protected fun getUnitIndex() = unitIndex

    private var unitOptions: MutableList<String> = mutableListOf()
    /**
     * Position within unitOptions, with -1 meaning no unit is chosen. It is kept apart from
     * unitIndex because the list holds only kilometres and miles.
     */
    private var unitIndexValue = -1

    // Challenge Distance
    private var poolDistancePicker: DecimalWheelPicker? = null
    /**
     * The open-water wheel, built on the main thread in onDistanceListLoaded. It stays null until
     * the background lists finish, so callers use ?. on it.
     */
    private var distancePicker: DecimalWheelPicker? = null
    private var ergPicker: DecimalWheelPicker? = null

    // Variable used to manage events
    private val subscriptions = CompositeDisposable()

    /**
     * Returns 4000 for every unit, so the kilometre and mile option lists each hold 0..4000, which
     * is 4001 entries, and the open-water wheel's upper limit is 4000.
     */
    private fun getMaxDistance(unit: Int): Double {
        return 4000.0
    }

    //region ---------------------- AndroidFragment Overrides -----------------------------------
    override fun getLayoutResId(): Int = layoutId

    /**
     * Resource id that the base fragment reads for analytics tracking.
     */
    override fun getTrackingResId(): Int = analyticsNameId

    /**
     * Order matters here. The toolbar must exist before the sport types are set, and setSportTypes
     * must finish before the snapshot, because buildChallengeJson indexes sportTypes with
     * sportTypeIndex.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar = CustomToolbar(view)
        toolbar.setTitle(R.string.add_distance_challenge)
        toolbar.setLeftButton(R.drawable.ic_toolbar_back) { onBackClick(it) }

        setSportTypes()

        val arguments = arguments
        // The snapshot is taken only when arguments exist and lack "challenge-detail". Otherwise
        // initialJson stays as set through setInitialJson, or null.
        if (arguments != null && !arguments.containsKey("challenge-detail")) {
            setInitialJson(buildChallengeJson())
        }
    }

    /**
     * Returns true in every case. The screen is left either at once when the current JSON matches
     * the snapshot, or after the positive button of the discard dialog. Cancel leaves the form as
     * it is.
     */
    override fun hasContent(): Boolean {
        if (initialJson?.toString() != buildChallengeJson().toString()) {
            // The callback acts only while the activity is at least CREATED, so a click arriving
            // after destruction neither dismisses nor pops.
            DialogHelper.getInstance().showTwoButtonDialogColored(
                mainActivity(), mainActivity().lifecycle, null, strDiscardCreateChallengeMs, "OK", "Cancel", true
            ) { dialog, which ->
                if (mainActivity().lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                    dialog.dismiss()
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        navigateNext()
                    }
                }
            }
        } else {
            navigateNext()
        }

        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every non-OK result returns here, before any branch, including the call to super for
        // codes this fragment does not handle.
        if (resultCode != Activity.RESULT_OK)
            return

        when (requestCode) {
            // Code 1 is the camera request from launchCamera. The picture is written to imageUri
            // through EXTRA_OUTPUT, so the result intent is not read.
            1 -> {
                startCrop()
            }
            2 -> {
                // Code 2 is the gallery request from launchGallery. The chosen document's Uri
                // replaces imageUri before cropping.
                imageUri = data?.data
                startCrop()
            }
            // Code 203 is the request code startCrop passes to the crop activity. A null result
            // skips the upload.
            203 -> {
                val result = CropImage.getActivityResult(data)
                if (result != null) {
                    // Every upload uses the same name built from the user id, for example
                    // "Img_42.jpg" for user 42. The server's returned photoName is what gets
                    // stored.
                    val fileName = "Img_" + mainActivity().userProfile.getUserId() + ".jpg"
                    uploadImage(fileName, result.uri)
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }
    //endregion ------------------ End AndroidFragment Overrides -----------------------------------

    //region --------------------- View Events --------------------------------------
    private fun onBackClick(view: View) {
        mainActivity().onBackPressed()
    }

    /**
     * Both pickers work in midnight millis from DateUtils. The start date is limited to the next
     * 30 days, and the end date to 365 days after the start, or after today if no start is set.
     */
    @OnClick(R.id.v_start_date, R.id.v_end_date)
    fun onDateClick(view: View) {
        when (view.id) {
            R.id.v_end_date -> {
                // With no start date the end range begins at today's midnight. Otherwise it begins
                // at the chosen start, so the end can never precede it.
                var minDate = DateUtils.startOfDay(System.currentTimeMillis())
                if (startDate > 0) {
                    minDate = startDate
                }
                val selectedDate = if (endDate == 0L) minDate else endDate
                var maxDate = DateUtils.addToDate(minDate, 365, Calendar.DAY_OF_YEAR)
                // If the range collapses to a single instant, 1000 ms is added so the picker gets
                // a non-empty min..max range.
                if (maxDate > 0 && minDate > 0 && maxDate == minDate) {
                    maxDate += 1000
                }
                DialogHelper.getInstance().showDatePickerFromMillis(
                    mainActivity(), mainActivity().lifecycle, selectedDate, minDate, maxDate
                ) { _, year, month, dayOfMonth ->
                    endDate = DateUtils.toDateMillis(year, month, dayOfMonth)
                    updateEndDateText()
                }
            }
            R.id.v_start_date -> {
                val today = DateUtils.startOfDay(System.currentTimeMillis())
                // The start may be at most 30 days out, and lower still if an earlier end date is
                // set. For example, with today as day 0 and the end on day 10, the start range is
                // days 0..10.
                var maxDate = DateUtils.addToDate(today, 30, Calendar.DAY_OF_YEAR)
                if (endDate > 0 && endDate < maxDate) {
                    maxDate = endDate
                }
                // Same guard as for the end picker: an end date equal to today would otherwise
                // make min equal max.
                if (maxDate > 0 && today > 0 && maxDate == today) {
                    maxDate += 1000
                }

                val selectedDate = if (startDate == 0L) today else startDate

                DialogHelper.getInstance().showDatePickerFromMillis(
                    mainActivity(), mainActivity().lifecycle, selectedDate, today, maxDate
                ) { _, year, month, dayOfMonth ->
                    startDate = DateUtils.toDateMillis(year, month, dayOfMonth)
                    updateStartDateText()

                    // After moving the start, an end more than 365 days later is pulled back to
                    // start plus 365 days. An unset end (0) is left alone.
                    if (endDate > 0 && endDate > DateUtils.addToDate(startDate, 365, Calendar.DAY_OF_YEAR)) {
                        endDate = DateUtils.addToDate(startDate, 365, Calendar.DAY_OF_YEAR)
                        updateEndDateText()
                    }
                }
            }
        }
    }

    @OnClick(R.id.v_sub_sport_type)
    fun onSubSportTypeClick() {
        // Opens with the current index preselected. selectSportType ignores a pick equal to the
        // current one.
        DialogHelper.getInstance().showWheelPicker(
            mainActivity(), mainActivity().lifecycle, mainActivity().getString(R.string.activity_type), sportTypes, sportTypeIndex, wheelPickerSelectedItemHeight) { _, which ->
                selectSportType(which)
            }
    }

    @OnClick(R.id.tv_unit)
    fun onUnitClick() {
        // The current unit name, or an empty title when nothing is chosen, is shown as the picker
        // title. A pick equal to the current position is ignored.
        val currentUnit = when (unitIndexValue >= 0) {
            true -> unitOptions[unitIndexValue]
            false -> ""
        }

        DialogHelper.getInstance().showWheelPicker(
            mainActivity(), mainActivity().lifecycle, currentUnit, unitOptions, unitIndexValue, wheelPickerSelectedItemHeight) { _, which ->
                if (which != unitIndexValue) {
                    selectUnit(which)
                }
            }
    }

    @OnClick(R.id.v_distance)
    fun onDistanceClick() {
        // Open water uses the decimal wheel. Pool uses the grouped list from updatePoolDistances,
        // whose entries have grouping commas stripped before parsing, so "1,250" becomes 1250.0.
        val sportType = sportTypes[sportTypeIndex]
        val isOpenWaterSwim = sportType == WorkoutType.OpenWaterSwim.activityType

        if (isOpenWaterSwim) {
            distancePicker?.show(strDistance, true, true, false)
        } else {
            DialogHelper.getInstance().showWheelPicker(
                mainActivity(), mainActivity().lifecycle, strDistance, poolDistances, poolDistanceIndex, wheelPickerSelectedItemHeight) { _, which ->
                    poolDistanceIndex = which
                    val selectedDistance = poolDistances[which].replace(",", "")
                    setDistance(selectedDistance.toInt().toDouble())
                }
        }
    }

    @OnClick(R.id.v_course)
    fun onCourseClick() {
        // coursePicker exists only after a pool sport type has run createCoursePicker, so before
        // that the click does nothing.
        coursePicker?.showPicker(null, mainActivity())
    }

    // region ---------------------- event handlers -------------------------------------
    @OnFocusChange(R.id.edt_title)
    fun onTitleFocusChanged(view: View?, focus: Boolean) {
        // While focused, the hint is blanked and the clear icon shown. On blur the hint text comes
        // back and the icon hides.
        if (focus) {
            edtTitle.hint = ""
            SwimUtils.showKeyboard(edtTitle)
            imgClear.visibility = View.VISIBLE
        } else {
            edtTitle.setHint(R.string.add_challenge_title)
            imgClear.visibility = View.GONE
        }
    }

    @OnClick(R.id.img_clear)
    fun onTitleClearClick() {
        edtTitle.setText("")
        SwimUtils.showKeyboard(edtTitle)
    }

    @OnTextChanged(callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED, value = [R.id.edt_title])
    fun afterTitleChanged(editable: Editable) {
        if (editable.toString().isNotEmpty()) {
            // Replaces an error hint colour that setTitleError may have set, once the user types.
            edtTitle.setHintTextColor(clTitleBlue)
        }

        updateSaveButton()
    }

    @OnTextChanged(callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED, value = [R.id.edt_description])
    fun afterDescriptionChanged(editable: Editable) {
        if (editable.toString().isNotEmpty()) {
            // Resets the label and hint colours once a description is typed.
            lbDescription.setTextColor(clNormal)
            edtDescription.setHintTextColor(clNormal50)
        }

        updateSaveButton()
    }

    @OnClick(R.id.v_challenge_badge, R.id.v_challenge_banner)
    fun onImageClick(view: View) {
        when (view.id) {
            R.id.v_challenge_badge -> {
                // The flags decide the crop shape in startCrop and which image view and photo name
                // the upload result fills.
                badgeChosen = true
                bannerChosen = false
            }
            R.id.v_challenge_banner -> {
                badgeChosen = false
                bannerChosen = true
            }
        }

        showAvatarPicker()
    }

    //endregion ---------------------- End event handlers --------------------------------------

    //region --------------------- Private Methods ------------------------------------------
    private fun isFormValid(): Boolean = (
        isTitleSet() &&
            isDistanceSet() &&
            isStartDateSet() &&
            isEndDateSet())

    /**
     * Dims the button to half opacity while the form is invalid. The click handler stays active,
     * so onSaveClick shows the errors instead of submitting.
     */
    private fun updateSaveButton() {
        btnSave.alpha = if (isFormValid()) {
            1F
        } else {
            .5F
        }

        // The error text disappears on its own only once every field is valid again.
        if (tvError.visibility == View.VISIBLE && isFormValid()) {
            tvError.visibility = View.GONE
        }
    }

    /**
     * Each field's colour is set from its own check, so fields that are already valid are reset to
     * normal colours in the same pass.
     */
    private fun showValidationErrors() {
        setTitleError(!isTitleSet())
        setDistanceError(!isDistanceSet())
        setStartDateError(!isStartDateSet())
        setEndDateError(!isEndDateSet())

        tvError.visibility = View.VISIBLE
        tvError.text = errorChallengeMs
    }

    /**
     * Must run once per view, because entries are appended, not replaced. Selecting index 0 builds
     * the course picker and pool distances before the background distance lists are requested.
     */
    private fun setSportTypes() {
        sportTypes.add(WorkoutType.PoolSwim.activityType)
        sportTypes.add(WorkoutType.OpenWaterSwim.activityType)

        selectSportType(0)
        loadDistanceOptions()

        // OnSingleClickListener is used so that rapid repeated taps do not each call onSaveClick.
        btnSave.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                onSaveClick()
            }
        })
    }

    /**
     * Position of the chosen entry in poolDistances, with -1 when none matches. selectDistance and
     * the pool wheel dialog set it, and selectSportType resets it.
     */
    private var poolDistanceIndex = -1
    private val poolDistances = mutableListOf<String>()

    /**
     * Rebuilds the pool goal list as every multiple of poolLength from the unit's starting value
     * up to 400 lengths. For example, meters with a 25 m pool gives "25", "50", … up to the 10000
     * entry, which is 400 entries. The current choice is then reselected or cleared.
     */
    private fun updatePoolDistances() {
        poolDistances.clear()
        // Starts at 1 for meters and yards, and at 0 for any other unit, through
        // getInitialJsonDistance.
        var poolDistance = getInitialJsonDistance(unitIndex).roundToInt()
        val maxDistance = getMaxDistanceLimit() * poolLength
        // Values that are not multiples are stepped by 1 until the next multiple, after which the
        // step is a whole length. When poolLength is 0 or less, each integer up to the limit is
        // added.
        while (poolDistance <= maxDistance) {
            if (poolLength <= 0) {
                poolDistances.add(SwimUtils.formatWithUsGrouping(poolDistance))
            } else if (poolDistance % poolLength == 0) {
                poolDistances.add(SwimUtils.formatWithUsGrouping(poolDistance))
                poolDistance += poolLength
                continue
            }
            poolDistance++
        }

        // The distance text shows a value while no list entry is chosen, so the goal is cleared.
        // With a chosen entry, its value is reapplied, since the list may have changed with the
        // new length.
        if (tvDistance.text.toString() != strSelect && poolDistanceIndex == -1) {
            selectDistance(0.0)
        } else {
            if (poolDistanceIndex != -1) {
                // An index at or past the list size is moved to the last entry before its value
                // is read.
                if (poolDistanceIndex >= poolDistances.size) {
                    poolDistanceIndex = poolDistances.lastIndex
                }

                selectDistance(SwimUtils.parseLocalizedNumber(poolDistances[poolDistanceIndex]).toDouble())
            } else {
                selectDistance(goalDistance)
            }
        }

        updateSaveButton()
    }

    /**
     * Fills the erg wheel's whole-number column with 1..99999. The list is built off the main
     * thread in loadDistanceOptions.
     */
    private fun buildNumberList(): MutableList<String> {
        val numbers = mutableListOf<String>()
        for (number in 1..99999) {
            numbers.add(number.toString())
        }

        return numbers
    }

    private fun loadDistanceOptions() {
        // Both list builds run on the io scheduler, and onDistanceListLoaded runs on the main
        // thread. The disposable goes into subscriptions, so clearing that container stops
        // delivery.
        val disposable = Completable.fromAction { buildKilometerAndMileOptions(this) }
            .andThen(Single.defer { Single.just(buildNumberList()) })
            .doOnSubscribe { }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { distanceList -> onDistanceListLoaded(this, distanceList) }
        subscriptions.add(disposable)
    }

    /**
     * Writes the fraction column 0.0, 0.1 … 0.9 and the kilometre and mile whole-number columns.
     * The latter are sized from getMaxDistance, so 0..4000 each.
     */
    private fun buildKilometerAndMileOptions(fragment: AddDistanceChallengeFragment) {
        fragment.fractionOptions = mutableListOf()
        for (value in 0..9) {
            fragment.fractionOptions.add(value.div(10.0))
        }

        fragment.kilometerOptions = mutableListOf()
        val kilometers = fragment.getMaxDistance(DistanceUnit.Kilometers.unitId).toInt()
        if (kilometers >= 0) {
            for (value in 0..kilometers) {
                fragment.kilometerOptions.add(value.toString())
            }
        }

        fragment.mileOptions = mutableListOf()
        val miles = fragment.getMaxDistance(DistanceUnit.Miles.unitId).toInt()
        if (miles >= 0) {
            for (value in 0..miles) {
                fragment.mileOptions.add(value.toString())
            }
        }
    }

    private var fractionOptions = mutableListOf<Double>()
    private var kilometerOptions = mutableListOf<String>()
    private var mileOptions = mutableListOf<String>()

    /**
     * Creates the three decimal wheels, all reporting through distancePickListener. If an
     * open-water goal already exists when the lists arrive, the wheel is moved to it.
     */
    private fun onDistanceListLoaded(fragment: AddDistanceChallengeFragment, distanceList: List<String>) {
        fragment.ergPicker = DecimalWheelPicker(
            distanceList, fragment.fractionOptions, mainActivity(),
            fragment.ergDistanceWheelView, fragment.distancePickListener
        )
        val openWaterPicker = DecimalWheelPicker(
            fragment.kilometerOptions, fragment.fractionOptions, mainActivity(),
            fragment.owDistanceWheelView, fragment.distancePickListener
        )
        fragment.distancePicker = openWaterPicker
        // Caps the open-water wheel at getMaxDistance for the current unit, 4000.
        openWaterPicker.setUpperLimit(fragment.getMaxDistance(fragment.unitIndex))

        if (fragment.goalDistance > 0.0 &&
            fragment.sportTypes[fragment.sportTypeIndex] == WorkoutType.OpenWaterSwim.activityType) {
            fragment.distancePicker?.setValue(fragment.goalDistance, true)
        }

        // The pool wheel starts at zero
        val poolDistanceList = mutableListOf<String>()
        poolDistanceList.add("0")
        poolDistanceList.addAll(distanceList)
        fragment.poolDistancePicker = DecimalWheelPicker(
            poolDistanceList, fragment.fractionOptions, mainActivity(),
            fragment.distanceWheelView, fragment.distancePickListener
        )
    }

    /**
     * Open hook. The default gives the first candidate value for updatePoolDistances: 1.0 for
     * meters or yards, 0.0 otherwise.
     */
    protected open fun getInitialJsonDistance(unit: Int): Double {
        return getUnitFactor(unit)
    }

    /**
     * Only meters and yards map to 1.0. Every other unit id, kilometres and miles included, gives
     * 0.0.
     */
    private fun getUnitFactor(unit: Int): Double {
        if (unit == DistanceUnit.Meters.unitId || unit == DistanceUnit.Yards.unitId) {
            return 1.0
        }

        return 0.0
    }

    protected fun setChallengeId(challengeId: Long) {
        this.challengeId = challengeId
    }

    // region ---------------------- Distance Picker Factory ----------------------------
    private val distancePickListener = object :
        BaseCustomMultipleWheelPicker.ConfirmListener<String, Double, Any> {
        // Adds the whole-number column to the fraction column, so "12" with 0.5 gives 12.5. A null
        // column counts as 0.
        override fun onConfirm(leftData: String?, middleData: Double?, rightData: Any?) {
            setDistance((leftData?.toInt() ?: 0) + (middleData ?: 0.0))
        }
    }
    //endregion ---------------------- End Distance Picker Factory ---------------------------

    protected open fun submitChallenge() {
        // Runs only when the application connector exists and can send requests. Otherwise nothing
        // happens and no loading indicator appears.
        val activity = mainActivity()
        val connector = activity.getSwimApplication()
        // The body is the same JSON that hasContent compares, built at the moment of sending.
        if (connector != null && connector.canSendRequests()) {
            activity.showLoading(strUploading)
            try {
                val body = buildChallengeJson()
                val api = connector.swimApi
                val requestBody = JsonUtils.toRequestBody(body)
                api.addEditChallengeGroup(requestBody)
                    .enqueue(object : Callback<String> {
                        override fun onFailure(call: Call<String>, t: Throwable) {
                            DebugLog.error("addChallengeGroup onFailure: ${t.message}")

                            mainActivity().hideLoading()
                        }

                        override fun onResponse(
                            call: Call<String>,
                            response: Response<String>
                        ) {
                            // An empty body only hides the loading indicator, with no message and
                            // no navigation.
                            if (response.body().isNullOrEmpty()) {
                                mainActivity().hideLoading()
                                return
                            }
                            DebugLog.debug("addChallengeGroup body: ${response.body()}")
                            try {
                                val result = JSONObject(response.body())

                                val meta = result.getJSONObject("meta")
                                val code = meta.getString("code")
                                // Only this code string counts as success. Any other code falls
                                // through to the finally block, which just hides the loading
                                // indicator.
                                if (code == "0_1_s") {
                                    refreshPreviousScreen()

                                    // A positive challengeId pops this screen. Otherwise the new
                                    // id from "data" opens the challenge detail screen, and a
                                    // missing id leaves the user here.
                                    if (getChallengeId() > 0) {
                                        navigateNext()
                                    } else {
                                        val data = result.getJSONObject("data")
                                        if (data.has("challengeid")) {
                                            val cId = data.getLong("challengeid")
                                            mainActivity().pushFragment(
                                                ChallengeDetailFragment.newInstance(cId),
                                                2,
                                                AnimationDirection.PREVIOUS
                                            )
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                DebugLog.error("addChallengeGroup error: ${e.message}")
                            } finally {
                                mainActivity().hideLoading()
                            }
                        }
                    })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Builds the request body from the form's current state. It indexes sportTypes with
     * sportTypeIndex, so it must not run before setSportTypes.
     */
    protected fun buildChallengeJson(): JSONObject {
        val json = JSONObject()

        // Only the two swim types exist, so anything other than open water is sent with the pool
        // sub-sport id.
        val sportType = sportTypes[sportTypeIndex]
        val isOpenWaterSwim = sportType == WorkoutType.OpenWaterSwim.activityType
        val activityTypeId = if (isOpenWaterSwim) {
            WorkoutType.OpenWaterSwim.subSportTypeId
        } else {
            WorkoutType.PoolSwim.subSportTypeId
        }

        val displayDateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())

        json.put("challengeid", challengeId)
        json.put("challengename", edtTitle.text.toString())
        json.put("challengedescription", edtDescription.text.toString())
        json.put("conditions", "")
        json.put("challengetypeid", ChallengeType.DISTANCE.challengeTypeId)
        json.put("poolLength", poolLength)
        // The DistanceUnit id, not the position in the unit list.
        json.put("unitid", unitIndex)
        json.put("ismultipleactivities", true)
        json.put("goaldistancebyunit", goalDistance)
        json.put("logo", logoPhotoName)
        json.put("banner", bannerPhotoName)

        // Dates are sent as MM/dd/yyyy strings from the stored millis. The publish date uses the
        // current clock at build time.
        json.put("fromdateMMddyyyy", displayDateFormat.format(startDate))
        json.put("todateMMddyyyy", displayDateFormat.format(endDate))
        json.put("publishdateMMddyyyy", displayDateFormat.format(System.currentTimeMillis()))
        json.put("shortdescription", "")
        json.put("goaltitle", "")
        json.put("goaldescription", "")
        json.put("listsportsubtypeid", activityTypeId.toString())
        json.put("challengestatus", "Group")

        return json
    }

    /**
     * Server photo names from the last successful upload, sent as "logo" and "banner". They stay
     * empty until an upload succeeds or a subclass sets them.
     */
    private var logoPhotoName = ""
    private var bannerPhotoName = ""

    /**
     * A null Uri returns at once. Upload then requires the connector to be able to send, and shows
     * the loading indicator until either callback runs.
     */
    private fun uploadImage(sourceFileName: String, sourceUri: Uri?) {
        if (sourceUri == null) return

        val activity = mainActivity()
        val connector = activity.getSwimApplication()
        if (connector != null && connector.canSendRequests()) {
            activity.showLoading(strUploading)
            // Reads the cropped file through the Uri's path, so it relies on the crop result being
            // a file Uri.
            val file = File(sourceUri.path)
            val body = RequestBody.create("image/*".toMediaTypeOrNull(), file)
            val imageFile = MultipartBody.Part.createFormData("qqfile", sourceFileName, body)
            // null when neither image was chosen, otherwise true for the badge
            val isBadge = if (!badgeChosen && !bannerChosen) null else !badgeChosen
            connector.swimApi.addEditChallengeImage(challengeId, isBadge, imageFile)
                .enqueue(object : Callback<String> {
                    override fun onFailure(call: Call<String>, t: Throwable) {
                        DebugLog.error("addChallengeImageCallback onFailure: ${t.message}")
                        mainActivity().hideLoading()
                    }

                    override fun onResponse(call: Call<String>, response: Response<String>) {
                        if (response.body().isNullOrEmpty()) {
                            mainActivity().hideLoading()
                            return
                        }
                        DebugLog.debug("addChallengeImageCallback body: ${response.body()}")
                        try {
                            val result = JSONObject(response.body())

                            // meta and data are each read as strings and parsed again as objects.
                            val meta = JSONObject(result.getString("meta"))
                            val data = JSONObject(result.getString("data"))
                            val code = meta.getString("code")
                            if (code == "0_1_s") {
                                val mPhotoName = data.getString("photoName")
                                // The returned url has one host prefix swapped for another before
                                // loading.
                                val imageUrl =
                                    data.getString("url").replace(
                                        "https://images.service.example",
                                        "https://www.service.example"
                                    )

                                // Both flags are checked on their own. With onImageClick setting
                                // exactly one, only the badge or only the banner is updated.
                                if (badgeChosen) {
                                    setLogoPhotoName(mPhotoName)
                                    loadAvatar(imageUrl)
                                }

                                if (bannerChosen) {
                                    setBannerPhotoName(mPhotoName)
                                    loadBanner(imageUrl)
                                }

                                // Other screens' cached data is reset even though the challenge
                                // itself was not saved here.
                                refreshPreviousScreen()
                            } else {
                                // Any non-success code shows the server's message, and a parse
                                // error is only logged.
                                mainActivity().showMessage(meta.getString("message"))
                            }
                        } catch (e: JSONException) {
                            DebugLog.error("addChallengeImageCallback error: ${e.message}")
                        } finally {
                            mainActivity().hideLoading()
                        }
                    }
                })
        }
    }

    // Set validate draw
    private fun isTitleSet(): Boolean {
        // Only emptiness is checked, so a title made of spaces passes.
        return edtTitle.text.toString().isNotEmpty()
    }

    private fun setTitleError(mError: Boolean) {
        if (mError) {
            edtTitle.setHintTextColor(clError50)
        } else {
            edtTitle.setHintTextColor(clNormal50)
        }
    }

    private fun isDistanceSet(): Boolean {
        // Both conditions are required: the text must not read "select", and the goal must be
        // positive.
        return strSelect != tvDistance.text.toString() && goalDistance > 0
    }

    private fun setDistanceError(mError: Boolean) {
        if (mError) {
            lbDistance.setTextColor(clError)
            tvDistance.setTextColor(clError50)
        } else {
            lbDistance.setTextColor(clNormal)
            tvDistance.setTextColor(clNormal)
        }
    }

    private fun isStartDateSet(): Boolean {
        // Judged from the displayed text, not from startDate, so setStartDate alone does not count
        // until updateStartDateText runs.
        return strSelect != tvStartDate.text.toString()
    }

    private fun setStartDateError(mError: Boolean) {
        if (mError) {
            lbStartDate.setTextColor(clError)
            tvStartDate.setTextColor(clError50)
        } else {
            lbStartDate.setTextColor(clNormal)
            tvStartDate.setTextColor(clNormal)
        }
    }

    private fun isEndDateSet(): Boolean {
        // Like the start date, this depends on updateEndDateText having written the label.
        return strSelect != tvEndDate.text.toString()
    }

    private fun setEndDateError(mError: Boolean) {
        if (mError) {
            lbEndDate.setTextColor(clError)
            tvEndDate.setTextColor(clError50)
        } else {
            lbEndDate.setTextColor(clNormal)
            tvEndDate.setTextColor(clNormal)
        }
    }

    /**
     * Does nothing when the index is unchanged. Otherwise it switches the course row, clears the
     * goal, rebuilds unit options and applies a default unit, in that order.
     */
    protected fun selectSportType(index: Int) {
        if (index != sportTypeIndex) {
            sportTypeIndex = index
            tvSubSportType.text = sportTypes[sportTypeIndex]

            val isOpenWaterSwim = sportTypes[sportTypeIndex] == WorkoutType.OpenWaterSwim.activityType
            if (isOpenWaterSwim) {
                // Open water hides the course row, which also stops setUnitAndPool from rebuilding
                // the pool list.
                vCourse.visibility = View.GONE
            } else {
                vCourse.visibility = View.VISIBLE
                createCoursePicker()
            }

            // The goal is cleared after createCoursePicker has run, so any value it reselected is
            // dropped here.
            goalDistance = 0.0

            val unitOptionList = ArrayList<String>()
            // Only open water gets unit options, kilometres then miles. Pool leaves the list
            // empty, which makes selectUnit hide the unit row.
            if (sportTypes[getSportTypeIndex()] == WorkoutType.OpenWaterSwim.activityType) {
                unitOptionList.add(DistanceUnit.Kilometers.fullName)
                unitOptionList.add(DistanceUnit.Miles.fullName)
            }

            unitOptions = unitOptionList

            val sportType = sportTypes[sportTypeIndex]

            var defaultIndex = -1
            if (sportType == WorkoutType.OpenWaterSwim.activityType) {
                val settingsUnit = mainActivity().userProfile?.links?.unit?.id
                // A meters profile setting maps to kilometres at position 0. Any other or missing
                // setting maps to miles at position 1.
                defaultIndex = if (settingsUnit == DistanceUnit.Meters.unitId) 0 else 1
            }

            // Cleared so the next pool list build does not reuse a position from the old list.
            poolDistanceIndex = -1
            selectUnit(defaultIndex)
        }
    }

    /**
     * Starts every pool course at 25 in the profile's unit, or meters when the profile has none.
     * setUnitAndPool runs before the CourseSelector is built, so it receives those values.
     */
    private fun createCoursePicker() {
        val settingsUnit = mainActivity().userProfile?.links?.unit?.id
        setUnitAndPool(25, settingsUnit ?: DistanceUnit.Meters.unitId)

        coursePicker = CourseSelector(
            mainActivityOrNull(), courseWheelView, poolLength, unitIndex, false, pickerCallback
        )
    }

    protected fun getSportTypeIndex(): Int = sportTypeIndex

    /**
     * Passed to CourseSelector, which calls it with a new length and unit id when the user picks a
     * course.
     */
    private val pickerCallback: (Int, Int) -> Unit = { poolLength, unitIndex ->
        setUnitAndPool(poolLength, unitIndex)
    }

    protected fun getPickerCallback(): (Int, Int) -> Unit = pickerCallback

    protected fun setCoursePicker(picker: CourseSelector) {
        coursePicker = picker
    }

    protected fun getPoolLength(): Int = poolLength

    protected fun setEndDate(endDate: Long) {
        this.endDate = endDate
    }

    protected fun setStartDate(startDate: Long) {
        this.startDate = startDate
    }

    protected fun setInitialJson(json: JSONObject?) {
        initialJson = json
    }

    protected fun setLogoPhotoName(photoName: String) {
        logoPhotoName = photoName
    }

    protected fun setBannerPhotoName(photoName: String){
        bannerPhotoName = photoName
    }

    /**
     * Open hook that stores the course, writes it as length plus short unit name (for example "25"
     * and the meters abbreviation), and rebuilds pool distances while the course row is visible.
     */
    protected open fun setUnitAndPool(poolLength: Int, unitIndex: Int) {
        this.poolLength = poolLength
        this.unitIndex = unitIndex

        // An unknown unit id falls back to yards for the abbreviation only. unitIndex keeps the
        // unknown id.
        val unit = DistanceUnit.findById(unitIndex, true) ?: DistanceUnit.Yards
        val unitAbbrev = unit.shortName
        val courseText = StringBuilder()
        courseText.append(this.poolLength)
        courseText.append(unitAbbrev)
        tvCourse.text = courseText.toString()
        tvCourse.setTextColor(clNormal)
        val courseSelectorIsVisible = vCourse.visibility == View.VISIBLE
        if (courseSelectorIsVisible) {
            updatePoolDistances()
        }
        updateSaveButton()
    }

    /**
     * Applies a position in unitOptions. With an empty list the unit row is hidden and neither
     * unitIndex nor the goal changes.
     */
    protected fun selectUnit(index: Int) {
        unitIndexValue = index
        if (unitOptions.isEmpty()) {
            vUnit.visibility = View.GONE
        } else {
            vUnit.visibility = View.VISIBLE

            if (unitIndexValue >= 0) {
                tvUnit.text = unitOptions[unitIndexValue]

                val unit = unitOptions[unitIndexValue]
                // Names are matched against the full unit names, so unitIndex changes only for the
                // kilometre and mile entries.
                if (unit == DistanceUnit.Miles.fullName) {
                    unitIndex = DistanceUnit.Miles.unitId
                } else if (unit == DistanceUnit.Kilometers.fullName) {
                    unitIndex = DistanceUnit.Kilometers.unitId
                }

                tvUnit.setTextColor(clNormal)

                val isOpenWaterSwim =
                    sportTypes[sportTypeIndex] == WorkoutType.OpenWaterSwim.activityType

                if (isOpenWaterSwim) {
                    val maxDistance = getMaxDistance(unitIndex)
                    // Open-water goals are rounded to one decimal and then dropped if above 4000.
                    // For example, 12.34 becomes 12.3, and 4500 becomes 0.
                    goalDistance = normalizeDistance(goalDistance)

                    if (goalDistance > maxDistance) {
                        goalDistance = 0.0
                    }
                }

                setDistance(goalDistance)
            } else {
                tvUnit.text = strSelect
                tvUnit.setTextColor(clNormal50)

                // A -1 position shows "select" and clears the goal.
                setDistance(0.0)
            }
        }
        updateSaveButton()
    }

    /**
     * Keeps the picker state in step with the value before showing it. For pool this finds the
     * list position, and for open water it moves the decimal wheel.
     */
    protected fun selectDistance(distance: Double) {
        val sportType = sportTypes[sportTypeIndex]

        if (sportType == WorkoutType.PoolSwim.activityType) {
            // The lookup uses the same grouped format as the list entries. A value not in the
            // list, such as 0 when the list starts at 25, gives -1.
            poolDistanceIndex = poolDistances.indexOf(SwimUtils.formatWithUsGrouping(distance.roundToInt()))
        } else if (sportType == WorkoutType.OpenWaterSwim.activityType) {
            distancePicker?.setValue(distance, true)
        }

        setDistance(distance)
    }
    //endregion ------------------ End Private Methods ---------------------------------------------


    protected fun setDistance(distance: Double) {
        // Any failure in looking up the unit or the sport type clears the goal and shows no unit.
        val unitAbbrev = try {
            val unit = DistanceUnit.findById(unitIndex, true) ?: DistanceUnit.Yards
            val abbreviation = unit.shortName

            // Pool goals are rounded to whole numbers, so 24.6 becomes 25.0. Open water keeps the
            // fraction.
            goalDistance = if (sportTypes[sportTypeIndex] == WorkoutType.PoolSwim.activityType) {
                distance.roundToInt().toDouble()
            } else {
                distance
            }
            abbreviation
        } catch (e: Exception) {
            goalDistance = 0.0
            ""
        }

        // Zero or negative goals show "select" in the faded colour. The label stays normal either
        // way.
        if (goalDistance > 0) {
            val formattedDistance = SwimUtils.formatWithUsGrouping(goalDistance)
            tvDistance.text = mainActivity().getString(
                R.string.activity_feed_distance,
                formattedDistance,
                unitAbbrev
            )
            tvDistance.setTextColor(clNormal)
            lbDistance.setTextColor(clNormal)
        } else {
            tvDistance.setText(R.string.select)
            tvDistance.setTextColor(clNormal50)
            lbDistance.setTextColor(clNormal)
        }

        updateSaveButton()
    }

    /**
     * Rounds to at most one decimal by formatting and parsing back. For example, 7.25 gives 7.2
     * under DecimalFormat's default half-even rounding.
     */
    private fun normalizeDistance(distance: Double): Double {
        return SwimUtils.parseDoubleSafe(formatDistance(distance))
    }

    private fun formatDistance(distance: Double): String {
        // "#.#" drops a trailing zero, so 5.0 formats as "5".
        val formatter = DecimalFormat("#.#")
        return formatter.format(distance)
    }

    /**
     * A pool goal may be at most 400 lengths. With a 50 m pool the list ends at 20000.
     */
    private fun getMaxDistanceLimit(): Int {
        return 400
    }

    protected fun updateStartDateText() {
        // Writing the text is what makes isStartDateSet true, so this must follow any change to
        // startDate.
        val startDateStr = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(startDate)
        tvStartDate.text = startDateStr
        tvStartDate.setTextColor(clNormal)
        lbStartDate.setTextColor(clNormal)
        updateSaveButton()
    }

    protected fun updateEndDateText() {
        val endDateStr = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(endDate)
        tvEndDate.text = endDateStr
        tvEndDate.setTextColor(clNormal)
        lbEndDate.setTextColor(clNormal)
        updateSaveButton()
    }

    /**
     * Adjusts the stored bundles of screens below this one in the stack. It does nothing when the
     * activity is gone.
     */
    protected fun refreshPreviousScreen(hasNewChallenge: Boolean = false) {
        val screenStack = mainActivityOrNull() ?: return

        val challengeDetailFragTag = ChallengeDetailFragment::class.java.simpleName
        // The detail screen's bundle is emptied. Unless hasNewChallenge is true, it then gets this
        // challenge's id and a reload flag.
        screenStack.getFragmentBundle(challengeDetailFragTag)?.let { bundle ->
            bundle.clear()

            if (!hasNewChallenge) {
                // go to challenge detail if add/edit existing challenge
                bundle.putLong("challenge-id", getChallengeId())
                bundle.putBoolean("challenge-reload", true)
            }
        }

        // The group challenge list bundle is emptied entirely.
        val groupChallengeListFragTag = GroupChallengeListFragment::class.java.simpleName
        screenStack.getFragmentBundle(groupChallengeListFragTag)?.let {
            it.clear()
        }

        val challengeListFragTag = ChallengeListFragment::class.java.simpleName
        // Only the two cached list entries are removed from the challenge list bundle. Other keys
        // stay.
        screenStack.getFragmentBundle(challengeListFragTag)?.let {
            it.remove("challenge-list-data")
            it.remove("joined-challenge-list-data")
        }
    }

    /**
     * The sheet is shown only while the activity is at least STARTED. The listeners are still
     * attached, and the dialog is kept for later dismissal.
     */
    private fun showAvatarPicker() {

        val bottomSheetDialog = BottomSheetDialog(mainActivity())
        bottomSheetDialog.setContentView(R.layout.dialog_bottom_sheet_avatar)
        if (mainActivity().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            bottomSheetDialog.show()
        }

        val txtTakePhoto = bottomSheetDialog.findViewById<TextView>(R.id.txtTakePhoto)
        val txtChooseFromPhoto = bottomSheetDialog.findViewById<TextView>(R.id.txtChooseFromPhotos)
        val txtCancelEditAvatar = bottomSheetDialog.findViewById<TextView>(R.id.txtCancelEditAvatar_1)

        txtCancelEditAvatar?.setOnClickListener {
            bottomSheetDialog.dismiss()
        }
        txtTakePhoto?.setOnClickListener {
            takePhotoClick(this)
        }
        txtChooseFromPhoto?.setOnClickListener {
            chooseGalleryClick(this)
        }

        avatarDialog = bottomSheetDialog
    }

    /**
     * Continues only when requestCameraPermission returns true. Storage permission is requested
     * only on API 28 and below, because the || short-circuits on newer versions.
     */
    private fun takePhotoClick(fragment: AddDistanceChallengeFragment) {
        val activity = mainActivity()
        if (PermissionUtils.requestCameraPermission(activity)) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P || PermissionUtils.requestStoragePermission(activity)) {
                fragment.launchCamera()
            }
        }
    }

    /**
     * Applies the same camera-then-storage permission gate as the camera path before opening the
     * gallery.
     */
    private fun chooseGalleryClick(fragment: AddDistanceChallengeFragment) {
        val activity = mainActivity()
        if (PermissionUtils.requestCameraPermission(activity)) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P || PermissionUtils.requestStoragePermission(activity)) {
                fragment.launchGallery()
            }
        }
    }

    /**
     * Acts only while the activity is at least STARTED. It dismisses the sheet, creates a
     * timestamped temp file under the app root path, and returns if that path is null.
     */
    private fun launchCamera() {
        val activity = mainActivity()
        if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            avatarDialog?.dismiss()

            val publicDir = AppStorage.getRootPath(activity, null) ?: return
            val file = File(publicDir, "tmp_avatar_" + System.currentTimeMillis() + ".jpg")
            try {
                // Above API 23 a FileProvider content Uri is used, and below that a plain file
                // Uri.
                imageUri = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    FileProvider.getUriForFile(
                        activity,
                        "com.priladex.swimapp.provider",
                        file
                    )
                } else {
                    Uri.fromFile(file)
                }
            } catch (ex: Exception) {
                // If the provider call throws, a file Uri is used only when Build.MANUFACTURER
                // matches this name ignoring case. Otherwise imageUri keeps its earlier value.
                val isMatched = Build.MANUFACTURER.equals(
                    other = "Huawei",
                    ignoreCase = true
                )

                if (isMatched) {
                    imageUri = Uri.fromFile(file)
                }
            }

            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
            takePictureIntent.putExtra("return-data", true)

            // Started from the activity with code 1, which onActivityResult turns into startCrop
            // on the same imageUri.
            mainActivity().startActivityForResult(takePictureIntent, 1)
        }
    }

    /**
     * Acts only while the activity is at least STARTED. The result comes back with code 2.
     */
    private fun launchGallery() {
        val activity = mainActivity()
        if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            avatarDialog?.dismiss()

            val galleryIntent = Intent()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                galleryIntent.action = Intent.ACTION_OPEN_DOCUMENT
                val mimeTypes = arrayOf("image/jpeg", "image/png", "image/gif")
                galleryIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
            } else {
                galleryIntent.action = Intent.ACTION_GET_CONTENT
            }
            galleryIntent.addCategory(Intent.CATEGORY_OPENABLE)
            galleryIntent.type = "image/*"
            galleryIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
            activity.startActivityForResult(galleryIntent, 2)
        }
    }

    /**
     * Builds the crop activity's bundle by hand: the source Uri from imageUri and options chosen
     * by the banner flag. The result returns with code 203.
     */
    private fun startCrop() {
        val intent = Intent()
        intent.setClass(mainActivity(), CropImageActivity::class.java)

        val bundle = Bundle()
        bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", imageUri)

        val options = CropImageOptions()
        // The badge default is a fixed 1:1 crop requested at 200×200.
        options.outputRequestWidth = 200
        options.outputRequestHeight = 200
        options.aspectRatioX = 1
        options.aspectRatioY = 1
        // A banner is 13:3, requested at 780×180, which is the same ratio since 780/180 = 13/3.
        if (bannerChosen) {
            options.outputRequestWidth = 780
            options.outputRequestHeight = 180
            options.aspectRatioX = 13
            options.aspectRatioY = 3
        }
        // RESIZE_INSIDE lets the output shrink to fit within the requested size while keeping the
        // fixed ratio.
        options.outputRequestSizeOptions = CropImageView.RequestSizeOptions.RESIZE_INSIDE
        options.cropMenuCropButtonTitle = "Done"
        options.cropShape = CropImageView.CropShape.RECTANGLE
        options.fixAspectRatio = true

        bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options)

        intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle)
        mainActivity().startActivityForResult(intent, 203)
    }

    /**
     * The button is always clickable. An invalid form shows per-field errors instead of
     * submitting.
     */
    private fun onSaveClick() {
        if (isFormValid()) {
            tvError.visibility = View.GONE
            submitChallenge()
        } else {
            showValidationErrors()
        }
    }

    /**
     * Pops this screen with the forward animation. It does nothing when the activity is gone.
     */
    fun navigateNext() {
        mainActivityOrNull()?.popFragment(AnimationDirection.NEXT)
    }

    /**
     * Shows the uploaded badge with a fallback drawable and rechecks the save button.
     */
    protected fun loadAvatar(avatarUrl: String) {
        imgAvatar.loadCircleImage(avatarUrl, R.drawable.no_club)
        updateSaveButton()
    }

    protected fun loadBanner(bannerUrl: String) {
        imgBanner.loadImage(bannerUrl, R.drawable.bg_club_profile_usms)
        updateSaveButton()
    }

}
