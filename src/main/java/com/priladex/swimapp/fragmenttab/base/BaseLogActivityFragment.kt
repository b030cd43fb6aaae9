package com.priladex.swimapp.fragmenttab.base

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.Lifecycle

import butterknife.Bind
import butterknife.BindColor
import butterknife.BindDimen
import butterknife.BindString
import butterknife.OnCheckedChanged
import butterknife.OnClick
import butterknife.OnEditorAction
import butterknife.OnFocusChange
import butterknife.OnTextChanged

import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.customviews.BaseCustomMultipleWheelPicker
import com.priladex.swimapp.fragmenttab.customviews.ColorSeekBar
import com.priladex.swimapp.fragmenttab.customviews.CourseWheel
import com.priladex.swimapp.fragmenttab.customviews.CustomToolbar
import com.priladex.swimapp.fragmenttab.customviews.DurationFullWheel
import com.priladex.swimapp.fragmenttab.customviews.DurationRedesignWheel
import com.priladex.swimapp.fragmenttab.customviews.TwoTabsOfThreeColumnsWheel
import com.priladex.swimapp.fragmenttab.customviews.CourseSelector
import com.priladex.swimapp.fragmenttab.customviews.DateTimeWheelPicker
import com.priladex.swimapp.fragmenttab.customviews.DecimalWheelPicker
import com.priladex.swimapp.fragmenttab.screennew.ActivityFeedOverviewFragment
import com.priladex.swimapp.fragmenttab.screennew.SearchFacilityScreen
import com.priladex.swimapp.fragmenttab.utils.SwimUtils
import com.priladex.swimapp.shared.utils.JsonUtils
import com.priladex.swimapp.shared.utils.IsoDateUtils
import com.priladex.swimapp.shared.utils.TimeFormatUtils

import app.model.WorkoutType
import app.model.DistanceUnit
import app.model.PrivacyLevel
import app.model.AnimationDirection
import app.dialog.DialogHelper
import app.callback.RefreshListener
import app.data.model.UserProfile
import app.model.sport.SportType
import app.model.sport.SubSport
import app.model.sport.SportTypeItem
import app.swim.workout.Pool
import app.swim.workout.WorkoutData
import app.constants.ApiResultCode
import app.util.isVisible
import app.util.setVisibleOrGone
import app.swim.core.platform.events.EventUploadingType

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.Serializable
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlin.math.roundToInt
import kotlin.math.roundToLong

import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Every view and resource field is injected by ButterKnife, so none of them can be used before
 * binding. As a RefreshListener, the fragment picks up a pool handed back through its own
 * arguments when onRefresh is called.
 */
abstract class BaseLogActivityFragment : BaseTabFragment(true), RefreshListener {

    /**
     * Its alpha, set by updateSaveButton, is only a visual hint; onSaveClick runs the full checks
     * again before any upload.
     */
    @Bind(R.id.btn_save)
    lateinit var btnSave: View

    /**
     * Text colour of the additional-details toggle while the section is collapsed.
     */
    @BindColor(R.color.orangish)
    @JvmField
    var clAdditionalDetailsClose: Int = 0

    @BindColor(R.color.cloudy_blue)
    @JvmField
    var clAdditionalDetailsOpen: Int = 0

    /**
     * Used for an error row's label, and for its value once a value has been picked.
     */
    @BindColor(R.color.red_redesign)
    @JvmField
    var clError: Int = 0

    /**
     * Used instead of clError when the value text still shows the strSelect placeholder.
     */
    @BindColor(R.color.red_redesign_50)
    @JvmField
    var clError50: Int = 0

    /**
     * clNormal50 also acts as the disabled marker: onCourseClick and onDistanceClick read the
     * label's current colour and ignore taps while it equals clNormal50.
     */
    @BindColor(R.color.dark_grey_blue)
    @JvmField
    var clNormal: Int = 0

    @BindColor(R.color.dark_grey_blue_50)
    @JvmField
    var clNormal50: Int = 0

    /**
     * Host view for distanceWheel, the wheel used for sports that have neither a course row nor
     * the open-water or Erg sub-sport.
     */
    @Bind(R.id.v_wheel_distance)
    lateinit var distanceWheelView: View

    @Bind(R.id.edt_note)
    lateinit var edtNote: EditText

    @Bind(R.id.edt_title)
    lateinit var edtTitle: EditText

    /**
     * Host view for ergDistanceWheel, used when the sub-sport is Erg.
     */
    @Bind(R.id.v_erg_wheel_distance)
    lateinit var ergDistanceWheelView: View

    @Bind(R.id.ic_arrow_activity_type)
    lateinit var icArrowActivityType: ImageView

    @Bind(R.id.ic_arrow_sport_type)
    lateinit var icArrowSportType: ImageView

    @Bind(R.id.ic_arrow_sub_sport_type)
    lateinit var icArrowSubSportType: ImageView

    @Bind(R.id.img_clear)
    lateinit var imgClear: ImageView

    /**
     * Despite its name, validatePaceThreshold shows this text in the pace error row when the pace
     * is faster than the threshold.
     */
    @BindString(R.string.invalid_fastest_threshold_swim_message)
    lateinit var invalidDurationStr: String

    @Bind(R.id.lb_course)
    lateinit var lbCourse: TextView

    @Bind(R.id.lb_distance)
    lateinit var lbDistance: TextView

    @Bind(R.id.lb_duration)
    lateinit var lbDuration: TextView

    @Bind(R.id.lb_pace)
    lateinit var lbPace: TextView

    @Bind(R.id.lb_stroke_type)
    lateinit var lbStrokeType: TextView

    /**
     * Host view for openWaterDistanceWheel; hideDistancePicker hides it together with the
     * pool-style host.
     */
    @Bind(R.id.v_open_water_wheel_distance)
    lateinit var owDistanceWheelView: View

    lateinit var toolBar: CustomToolbar
    /**
     * Created in initDateTimeWheel. onBackPressed reads it first, so setupViews must run before
     * any back press.
     */
    lateinit var dateTimeWheelPicker: DateTimeWheelPicker

    @Bind(R.id.sb_perceived_effort)
    lateinit var sbPerceivedEffort: ColorSeekBar

    @BindString(R.string.activity)
    lateinit var strActivity: String

    @BindString(R.string.activity_type)
    lateinit var strActivityType: String

    @BindString(R.string.text_cancel)
    lateinit var strCancel: String

    @BindString(R.string.message_confirm_delete_activity)
    lateinit var strConfirmDelete: String

    @BindString(R.string.delete)
    lateinit var strDelete: String

    @BindString(R.string.leaderboards_distance)
    lateinit var strDistance: String

    @BindString(R.string.distance_less_than_minimum_required)
    lateinit var strDistanceLessThanMinimumRequired: String

    @BindString(R.string.message_distance_multiple_of_course)
    lateinit var strDistanceMultipleOfCourse: String

    @BindString(R.string.duration)
    lateinit var strDuration: String

    @BindString(R.string.duration_less_than_minimum_required)
    lateinit var strDurationLessThanMinimumRequired: String

    /**
     * Put in front of the field name to build the empty-field message, giving the pattern
     * "<strInputEmpty> <strDistance>".
     */
    @BindString(R.string.message_imput_empty)
    lateinit var strInputEmpty: String

    @BindString(R.string.text_ok)
    lateinit var strOk: String

    @BindString(R.string.pace)
    lateinit var strPace: String

    /**
     * Value views show this text while unset; isDistanceSelected, isDurationSelected,
     * isPaceSelected and the error colouring compare against it.
     */
    @BindString(R.string.select)
    lateinit var strSelect: String

    @BindString(R.string.sub_activity)
    lateinit var strSubActivity: String

    @BindString(R.string.unit)
    lateinit var strUnit: String

    /**
     * Shown in an alert when the privacy switch is touched while the profile check in
     * initPrivateSwitch holds.
     */
    @BindString(R.string.warning_private_profile_activity)
    lateinit var strWarningPrivateProfile: String

    @Bind(R.id.sw_private)
    lateinit var swPrivate: SwitchCompat

    /**
     * Created in initDurationWheel; calculateDuration pushes computed times into it with setTime.
     */
    lateinit var durationWheel: DurationFullWheel

    @Bind(R.id.tv_activity_type)
    lateinit var tvActivityType: TextView

    @Bind(R.id.tv_additional_details)
    lateinit var tvAdditionalDetails: TextView

    @Bind(R.id.tv_course)
    lateinit var tvCourse: TextView

    @Bind(R.id.tv_date)
    lateinit var tvDate: TextView

    @Bind(R.id.tv_distance)
    lateinit var tvDistance: TextView

    @Bind(R.id.tv_distance_error)
    lateinit var tvDistanceError: TextView

    @Bind(R.id.tv_duration)
    lateinit var tvDuration: TextView

    @Bind(R.id.tv_duration_error)
    lateinit var tvDurationError: TextView

    @Bind(R.id.tv_pace)
    lateinit var tvPace: TextView

    @Bind(R.id.tv_pace_error)
    lateinit var tvPaceError: TextView

    @Bind(R.id.tv_pool)
    lateinit var tvPool: TextView

    @Bind(R.id.tv_sport_type)
    lateinit var tvSportType: TextView

    @Bind(R.id.tv_stroke_type)
    lateinit var tvStrokeType: TextView

    @Bind(R.id.tv_sub_sport_type)
    lateinit var tvSubSportType: TextView

    @Bind(R.id.tv_unit)
    lateinit var tvUnit: TextView

    /**
     * After initDateTimeWheel this refers to the same Calendar object as initialCalendar.
     */
    lateinit var calendar: Calendar

    protected lateinit var openWaterDistanceWheel: DecimalWheelPicker

    @Bind(R.id.v_additional_details)
    lateinit var vAdditionalDetails: View

    @Bind(R.id.v_course)
    lateinit var vCourse: View

    @Bind(R.id.v_distance)
    lateinit var vDistance: View

    @Bind(R.id.v_duration)
    lateinit var vDuration: View

    @Bind(R.id.v_pace)
    lateinit var vPace: View

    @Bind(R.id.v_pool)
    lateinit var vPool: View

    @Bind(R.id.v_stroke_type)
    lateinit var vStrokeType: View

    @Bind(R.id.v_unit)
    lateinit var vUnit: View

    /**
     * Its left column is the shared distance list with "0" put in front, so it can rest at zero.
     */
    protected lateinit var distanceWheel: DecimalWheelPicker

    @BindDimen(R.dimen.view40)
    @JvmField
    var wheelPickerSelectedItemHeight: Int = 0

    /**
     * title and note stay null until their text watchers fire; after that they hold the text,
     * which may be empty.
     */
    protected var title: String? = null
        private set
    protected var note: String? = null
        private set
    protected var sportType: SportType? = null
        private set
    protected var subSportType: SubSport? = null
        private set
    protected var activityType: SportTypeItem? = null
        private set
    /**
     * hasChanges compares this with homePool by identity, not by value.
     */
    protected var selectedPool: Pool? = null
    protected var homePool: Pool? = null
        private set
    /**
     * Kept in the current unit. updateDistanceText rounds it to a whole number unless
     * isDecimalDistance is set.
     */
    protected var distance: Double = 0.0
    /**
     * Unrounded pace in seconds; isPaceWithinThreshold checks this, while pace holds the value
     * rounded to whole seconds.
     */
    protected var rawPace: Double = 0.0
    protected var poolLength: Int = 0
    /**
     * onSubSportTypeSelected copies poolLength and unitId here when the user leaves the pool-swim
     * sub-sport.
     */
    protected var previousPoolLength: Int = 0
    protected var unitId: Int = 0
        private set
    protected var previousUnitId: Int = 0
    /**
     * Holds PrivacyLevel.PRIVATE.value or PrivacyLevel.PUBLIC.value, set from the privacy switch.
     */
    protected var workoutVisibility: Int = 0
        private set
    protected var perceivedEffort: Int = 0
    /**
     * Can carry tenths and hundredths; onSportTypeSelected drops them when the user leaves pool
     * swimming.
     */
    protected var durationSeconds: Double = 0.0
    /**
     * Incremented by startRequest and by the subscription in loadDistanceValues, decremented by
     * endRequest.
     */
    private var pendingRequests: Int = 0
    /**
     * True while the distance lists are being built; it stops onUnitChanged from recalculating and
     * tells the feed callback to leave onInitDataLoaded to loadDistanceValues.
     */
    protected var isInitializing: Boolean = false
    protected var courseWheelView: View? = null
        private set
    protected var courseSelector: CourseSelector? = null
    protected var courseWheel: CourseWheel? = null
    private lateinit var dateFormat: SimpleDateFormat
    private lateinit var paceWheel: DurationRedesignWheel
    private lateinit var ergDistanceWheel: DecimalWheelPicker
    /**
     * The parsed feed-init response; it supplies the activity types, sport types and sub-sport
     * types.
     */
    private var initActivityFeedData: UserProfile? = null
    private var workoutData: WorkoutData? = null
    protected var pace: Double = 0.0
    private var additionalDetailsOpen: Boolean = false
    /**
     * A one-shot flag: validateFields shows empty-field errors only on the first validation after
     * a save tap, then clears it.
     */
    private var isSaveClicked: Boolean = false
    /**
     * True when the unit is kilometres or miles; distances then keep one decimal and the wheels
     * allow a fraction.
     */
    private var isDecimalDistance: Boolean = false
    /**
     * True until the feed-init response has been parsed; loadDistanceValues checks it before
     * calling onInitDataLoaded.
     */
    private var isFeedDataLoading: Boolean = false
    /**
     * The switch's starting state, which hasChanges compares against.
     */
    private var defaultPrivate: Boolean = false

    /**
     * Whole-number strings from 0 to getMaximumDistance for kilometres, built on the IO thread;
     * they form the open-water wheel's left column.
     */
    protected var kilometerValues: MutableList<String> = ArrayList()
        private set
    protected var mileValues: MutableList<String> = ArrayList()
        private set
    /**
     * The fractional column shared by all distance wheels: 0.0, 0.1, … 0.9.
     */
    protected var fractionValues: MutableList<Double> = ArrayList()
        private set

    /**
     * Holds the list-building subscription so onDestroyView can dispose it.
     */
    private val disposables = CompositeDisposable()

    protected var unitNames: List<String> = DistanceUnit.getAllNames()
    protected var sportTypes: List<SportType> = ArrayList()
    protected var subSportTypes: MutableList<SubSport> = ArrayList()
        private set
    protected var activityTypes: List<SportTypeItem> = ArrayList()
    protected var activityTypeNames: MutableList<String> = ArrayList()
        private set
    protected var units: List<DistanceUnit> = emptyList()
    /**
     * Here -1 means nothing has been picked. The index is passed to the wheel picker dialogs as
     * the starting item.
     */
    protected var unitIndex: Int = -1
    protected var sportTypeIndex: Int = -1
    protected var activityTypeIndex: Int = -1
    protected var distanceIndex: Int = -1
    /**
     * -1.0 means no lap count. setStrokeCount sets it, and buildPoolDistanceOptions then uses
     * poolLength × lapCount as the distance.
     */
    protected var lapCount: Double = -1.0
    /**
     * Worked out when the fragment is built, from the unit id in the user profile. It falls back
     * to Yards when findById returns null. hasChanges compares unitId with it.
     */
    private var defaultUnit: DistanceUnit = DistanceUnit.findById(
        holder.fetchActivity().userProfile?.links?.unit?.id ?: 0, true
    ) ?: DistanceUnit.Yards
    private var initialCalendar: Calendar = Calendar.getInstance()
    private var sportTypeNames: MutableList<String> = ArrayList()
    private var subSportTypeNames: MutableList<String> = ArrayList()
    private var subSportTypeIndex: Int = -1
    private var recentPools: MutableList<Pool> = ArrayList()
    /**
     * Pool distances formatted with US grouping, such as "1,000"; filled by
     * buildPoolDistanceOptions and looked up by selectDistance.
     */
    private val distanceOptions: MutableList<String> = ArrayList()
    private var layoutResId: Int = R.layout.screen_log_activity_feed

    /**
     * Only the stats that are still zero get filled in. For example, picking a course while pace
     * and duration are set but distance is 0 derives the distance, and a duration that is already
     * set is kept.
     */
    protected val onCourseChanged: (Int, Int) -> Unit = { length, unit ->
        onCourseSelected(length, unit)
        if (distance == 0.0) {
            calculateDistance()
        }
        if (!skipDurationCalculation() && durationSeconds == 0.0) {
            calculateDuration()
        }
        if (pace == 0.0) {
            calculatePace()
        }
        updateSaveButton()
    }

    /**
     * All three distance wheels share this listener. leftData is the whole part as a string and
     * middleData the fraction, so "12" and 0.5 give 12.5. updateDistanceText then rounds that to
     * 13.0 unless decimal distances are on.
     */
    private val distanceWheelListener =
        object : BaseCustomMultipleWheelPicker.ConfirmListener<String, Double, Any> {
            override fun onConfirm(leftData: String?, middleData: Double?, rightData: Any?) {
                val fraction = middleData ?: 0.0
                updateDistanceText(leftData!!.toInt() + fraction)
                // Duration is only recalculated when the subclass allows it and the pace row is
                // shown; pace is derived only if it is still empty.
                if (shouldCalculateDuration() && vPace.isVisible()) {
                    calculateDuration()
                    if (pace == 0.0) {
                        calculatePace()
                    }
                }
                validateFields()
                updateSaveButton()
            }
        }

    override fun getLayoutResId(): Int = layoutResId

    /**
     * initData runs before setupViews so subclass data is ready for initViews. The wheels are
     * built before loadInitialData, whose callbacks touch them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHandlesBackPress(true)
        initData()
        setupViews(view)
        loadInitialData()
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * Closes the topmost open picker, checking the date picker, course wheel, duration wheel and
     * pace wheel in that order; only when none is open does handleBackPressed run. Returning true
     * reports the back press as handled in every case.
     */
    override fun onBackPressed(): Boolean {
        if (dateTimeWheelPicker.isShowing()) {
            dateTimeWheelPicker.hide()
        } else if (courseWheel?.isShowing() == true) {
            courseWheel?.hide()
        } else if (durationWheel.isShowing()) {
            durationWheel.hide()
        } else if (paceWheel.isVisible()) {
            paceWheel.hide()
        } else {
            handleBackPressed()
        }
        return true
    }

    /**
     * Reads a pool passed back through this fragment's arguments and removes the key, so a later
     * refresh does not apply it a second time.
     */
    override fun onRefresh() {
        val args = arguments
        if (args != null) {
            if (args.containsKey("KEY_POOL_OBJ")) {
                val serializable = args.getSerializable("KEY_POOL_OBJ")
                if (serializable is Pool) {
                    updateSelectedPool(serializable)
                }
                args.remove("KEY_POOL_OBJ")
            } else if (args.containsKey("KEY_RECENTLY_ADDED")) {
                val serializable = args.getSerializable("KEY_RECENTLY_ADDED")
                if (serializable is Pool) {
                    updateSelectedPool(serializable)
                }
                val pool = selectedPool
                if (pool != null) {
                    recentPools.add(0, pool)
                }
                args.remove("KEY_RECENTLY_ADDED")
            }
        }
    }

    /**
     * Setting isSaveClicked before the checks means that, when they fail, validateFields shows the
     * empty-field errors. prepareSave lets a subclass cancel the upload after validation has
     * passed.
     */
    @OnClick(R.id.btn_save)
    fun onSaveClick() {
        isSaveClicked = true
        if (canSave() && prepareSave()) {
            uploadActivityFeed()
        } else {
            validateFields()
        }
    }

    @OnClick(2131298187)
    fun onActivityTypeClick() {
        // The callback ignores a pick of the index that is already selected.
        DialogHelper.getInstance().showWheelPicker(
            holder.fetchActivity(), holder.fetchActivity().lifecycle,
            strActivityType, activityTypeNames, activityTypeIndex, wheelPickerSelectedItemHeight
        ) { _, which ->
            if (which != activityTypeIndex) {
                activityTypeIndex = which
                onActivityTypeSelected()
            }
        }
    }

    @OnClick(R.id.tv_additional_details)
    fun onAdditionalDetailsClick() {
        // Flips the flag, then sets the toggle's colour, its text and the section's visibility to
        // match.
        additionalDetailsOpen = !additionalDetailsOpen
        if (additionalDetailsOpen) {
            tvAdditionalDetails.setTextColor(clAdditionalDetailsOpen)
            tvAdditionalDetails.setText(R.string.additional_details)
            vAdditionalDetails.visibility = View.VISIBLE
        } else {
            tvAdditionalDetails.setTextColor(clAdditionalDetailsClose)
            tvAdditionalDetails.setText(R.string.show_details)
            vAdditionalDetails.visibility = View.GONE
        }
    }

    @OnClick(R.id.tv_pool, R.id.tv_date)
    fun onClick(view: View) {
        when (view.id) {
            R.id.tv_date -> dateTimeWheelPicker.show()
            R.id.tv_pool -> onPoolClick()
        }
    }

    @OnClick(R.id.tv_course)
    fun onCourseClick() {
        // A course label in the disabled colour means the course can't be changed, so the tap is
        // ignored.
        if (lbCourse.currentTextColor != clNormal50) {
            courseSelector?.showPicker(null, holder.fetchActivity())
        }
    }

    @OnClick(R.id.tv_distance)
    fun onDistanceClick() {
        // A locked distance, shown by setDistanceLocked in the disabled colour, blocks the picker.
        if (lbDistance.currentTextColor == clNormal50) return
        // With a course row, distances are chosen from the list of pool-length multiples.
        // Otherwise the wheel for the open-water, Erg or default sub-sport opens.
        if (vCourse.visibility == View.VISIBLE) {
            DialogHelper.getInstance().showWheelPicker(
                holder.fetchActivity(), holder.fetchActivity().lifecycle,
                strDistance, distanceOptions, distanceIndex,
                wheelPickerSelectedItemHeight
            ) { _, which ->
                if (which != distanceIndex && distanceOptions.isNotEmpty()) {
                    distanceIndex = which
                    // Removes the grouping commas before parsing, so "1,500" becomes 1500 and then
                    // 1500.0.
                    updateDistanceText(distanceOptions[which].replace(",", "").toInt() * 1.0)
                    calculateDuration()
                    if (pace == 0.0) {
                        calculatePace()
                    }
                    validateFields()
                    updateSaveButton()
                }
            }
        } else if (subSportType?.id == WorkoutType.OpenWaterSwim.subSportTypeId) {
            openWaterDistanceWheel.show(strDistance, true, isDecimalDistance, false)
        } else if (subSportType?.id == WorkoutType.Erg.subSportTypeId) {
            ergDistanceWheel.show(strDistance, true, isDecimalDistance, false)
        } else {
            distanceWheel.show(strDistance, true, isDecimalDistance, false)
        }
    }

    @OnClick(R.id.tv_duration)
    fun onDurationClick() {
        if (!durationWheel.isShowing()) {
            durationWheel.show()
        }
    }

    @OnClick(R.id.tv_pace)
    fun onPaceClick() {
        if (!paceWheel.isVisible()) {
            paceWheel.show("Pace")
        }
    }

    @OnClick(2131298292)
    fun onSportTypeClick() {
        // The arrow is only shown when the sport can be changed; a hidden arrow makes the tap do
        // nothing.
        if (icArrowSportType.isShown) {
            DialogHelper.getInstance().showWheelPicker(
                holder.fetchActivity(), holder.fetchActivity().lifecycle,
                strActivity, sportTypeNames, sportTypeIndex, wheelPickerSelectedItemHeight
            ) { _, which ->
                if (which != sportTypeIndex && sportTypes.isNotEmpty()) {
                    sportTypeIndex = which
                    onSportTypeSelected()
                }
            }
        }
    }

    @OnClick(2131298301)
    fun onSubSportTypeClick() {
        if (icArrowSubSportType.isShown) {
            DialogHelper.getInstance().showWheelPicker(
                holder.fetchActivity(), holder.fetchActivity().lifecycle,
                strSubActivity, subSportTypeNames, subSportTypeIndex, wheelPickerSelectedItemHeight
            ) { _, which ->
                if (which != subSportTypeIndex) {
                    subSportTypeIndex = which
                    onSubSportTypeSelected()
                }
            }
        }
    }

    @OnClick(R.id.tv_unit)
    fun onUnitClick() {
        DialogHelper.getInstance().showWheelPicker(
            holder.fetchActivity(), holder.fetchActivity().lifecycle,
            strUnit, unitNames, unitIndex, wheelPickerSelectedItemHeight
        ) { _, which ->
            if (which != unitIndex) {
                unitIndex = which
                onUnitChanged()
            }
        }
    }

    /**
     * While the title has focus the hint is cleared and the clear button is shown; losing focus
     * restores both.
     */
    @OnFocusChange(R.id.edt_title)
    fun onTitleFocusChanged(view: View?, hasFocus: Boolean) {
        if (hasFocus) {
            edtTitle.hint = ""
            SwimUtils.showKeyboard(edtTitle)
            imgClear.visibility = View.VISIBLE
        } else {
            edtTitle.setHint(R.string.add_a_title)
            imgClear.visibility = View.GONE
        }
    }

    @OnClick(R.id.img_clear)
    fun onTitleClearClick() {
        edtTitle.setText("")
        SwimUtils.showKeyboard(edtTitle)
    }

    @OnTextChanged(value = [R.id.edt_title], callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    fun onTitleChanged(s: Editable) {
        title = s.toString()
    }

    @OnTextChanged(value = [R.id.edt_note], callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    fun onNoteChanged(s: Editable) {
        note = s.toString()
    }

    @OnEditorAction(R.id.edt_title)
    fun onTitleEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Returning false lets the default IME action handling carry on after the focus is
        // cleared.
        if (actionId == EditorInfo.IME_ACTION_DONE) edtTitle.clearFocus()
        return false
    }

    @OnCheckedChanged(R.id.sw_private)
    fun onPrivateChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        workoutVisibility = (if (isChecked) PrivacyLevel.PRIVATE else PrivacyLevel.PUBLIC).value
    }

    /**
     * Pace is required only while its row is visible, and never for Erg.
     */
    private fun isPaceValid(): Boolean {
        return isPaceSelected() || vPace.visibility == View.GONE ||
            subSportType?.id == WorkoutType.Erg.subSportTypeId
    }

    /**
     * The three calculate methods do nothing unless the distance, duration and pace rows are all
     * visible; calculateDuration can skip this check when forced.
     */
    private fun areStatsVisible(): Boolean {
        return vDistance.isVisible() && vDuration.isVisible() && vPace.isVisible()
    }

    /**
     * The same checks that set the save button's alpha, plus the course-multiple check and the
     * subclass veto.
     */
    private fun canSave(): Boolean = isFormValid() && isCourseValid() && isValidToProceed()

    /**
     * Keeps at most one decimal: 12.46 gives "12.5" and 12.0 gives "12".
     */
    private fun formatDistance(value: Double): String =
        DecimalFormat("#.#").format(value)

    /**
     * Both flags are raised before any loading starts. The two network requests are posted on
     * tvSportType with a 400 ms delay, while the distance lists start building at once.
     */
    private fun loadInitialData() {
        isInitializing = true
        isFeedDataLoading = true
        loadDistanceValues()
        tvSportType.postDelayed({
            getInitActivityFeedData()
            getInitPoolList()
        }, 400L)
    }

    /**
     * Meters and yards need at least 1; any other unit allows 0.
     */
    private fun defaultMinimumDistance(unitId: Int): Double {
        return if (unitId != DistanceUnit.Meters.unitId && unitId != DistanceUnit.Yards.unitId) 0.0 else 1.0
    }

    private fun initDateTimeWheel(view: View) {
        val listener = TwoTabsOfThreeColumnsWheel.OnValuesSelectedListener { _, _, _, _, _, _ ->
            updateDateText()
        }
        // From here on calendar and initialCalendar are one object, so a change made through
        // either is seen by both.
        calendar = initialCalendar
        dateTimeWheelPicker = DateTimeWheelPicker(view, listener, initialCalendar)
        // Formats the date as a month abbreviation, a two-digit day and the year, followed by the
        // time on a 12-hour clock with an AM/PM marker.
        dateFormat = SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.getDefault())
        updateDateText()
    }

    /**
     * Sets distance and the distance text together. A failure inside the try makes the distance 0,
     * which then shows the Select placeholder.
     */
    private fun updateDistanceText(value: Double) {
        var unitName: String?
        try {
            unitName = (DistanceUnit.findById(unitId, true) ?: DistanceUnit.Yards).shortName
            // When decimals are off the value is rounded, so 12.6 is stored as 13.0.
            distance = if (isDecimalDistance) value else value.roundToInt().toDouble()
        } catch (e: Exception) {
            distance = 0.0
            unitName = ""
        }
        if (distance > 0.0) {
            val formatted = SwimUtils.formatWithUsGrouping(distance)
            // If rounding changed the value (12.6 formats as "13"), the duration is recalculated
            // from the new distance when the subclass allows it.
            if (shouldCalculateDuration() && SwimUtils.parseLocalizedNumber(formatted).toDouble() != value) {
                calculateDuration()
            }
            tvDistance.text = holder.fetchActivity().getString(R.string.activity_feed_distance, formatted, unitName)
            tvDistance.setTextColor(clNormal)
        } else {
            tvDistance.setText(R.string.select)
            tvDistance.setTextColor(clNormal50)
        }
    }

    /**
     * Fills the kilometre, mile and fraction columns on an IO thread, builds the shared list, then
     * creates the three distance wheels on the main thread. Until the subscribe block has run,
     * those lateinit wheels are not set, so selectDistance and the distance tap must not reach
     * them earlier.
     */
    private fun loadDistanceValues() {
        val disposable = Completable.fromAction {
            isInitializing = true
            fractionValues = ArrayList()
            for (i in 0 until 10) {
                fractionValues.add(i / 10.0)
            }
            kilometerValues = ArrayList()
            // With the default getMaximumDistance of 250.0 for kilometres this gives the 251
            // entries "0" to "250".
            val maxKilometers = getMaximumDistance(DistanceUnit.Kilometers.unitId).toInt()
            for (i in 0..maxKilometers) {
                kilometerValues.add(i.toString())
            }
            mileValues = ArrayList()
            val maxMiles = getMaximumDistance(DistanceUnit.Miles.unitId).toInt()
            for (i in 0..maxMiles) {
                mileValues.add(i.toString())
            }
        }
            .andThen(Single.defer { Single.just(buildDistanceList()) })
            .doOnSubscribe { pendingRequests++ }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { distanceList ->
                ergDistanceWheel = DecimalWheelPicker(
                    distanceList, fractionValues, holder.fetchActivity(), ergDistanceWheelView, distanceWheelListener
                )
                openWaterDistanceWheel = DecimalWheelPicker(
                    kilometerValues, fractionValues, holder.fetchActivity(), owDistanceWheelView, distanceWheelListener
                )
                // The wheel is given getMaximumDistance for the current unitId.
                openWaterDistanceWheel.setLowerLimit(getMaximumDistance(unitId))
                // The pool wheel starts at zero
                val poolDistances = ArrayList<String>()
                poolDistances.add("0")
                poolDistances.addAll(distanceList)
                distanceWheel = DecimalWheelPicker(
                    poolDistances, fractionValues, holder.fetchActivity(), distanceWheelView, distanceWheelListener
                )
                // Balances the increment made by doOnSubscribe.
                endRequest()
                isInitializing = false
                // Whichever load finishes second calls onInitDataLoaded: this path checks
                // isFeedDataLoading, and the feed callback checks isInitializing.
                if (!isFeedDataLoading) {
                    onInitDataLoaded()
                }
            }
        disposables.add(disposable)
    }

    /**
     * Gives the 99,999 strings "1" to "99999", matching the 99999 cap used in calculateDistance
     * and onUnitChanged.
     */
    private fun buildDistanceList(): List<String> {
        val list = ArrayList<String>()
        for (i in 1 until 100000) {
            list.add(i.toString())
        }
        return list
    }

    private fun isPoolSwimSport(): Boolean {
        return sportType?.id == WorkoutType.PoolSwim.sportTypeId
    }

    /**
     * The callback does nothing until a sub-sport is chosen. For pool and open-water swims a new
     * duration recomputes pace and fills distance only if it is empty. For other sub-sports it
     * recomputes distance and fills pace only if it is empty.
     */
    private fun initDurationWheel(view: View) {
        val wheel = DurationFullWheel(view, minimumDurationSeconds()) { text, seconds ->
            if (subSportType != null) {
                durationSeconds = seconds
                if (seconds == 0.0) {
                    tvDuration.setText(R.string.text_select)
                } else {
                    tvDuration.text = text
                }
                if (subSportType?.id == WorkoutType.PoolSwim.subSportTypeId ||
                    subSportType?.id == WorkoutType.OpenWaterSwim.subSportTypeId
                ) {
                    calculatePace()
                    if (distance == 0.0) {
                        calculateDistance()
                    }
                } else {
                    calculateDistance()
                    if (pace == 0.0) {
                        calculatePace()
                    }
                }
                validateFields()
                updateSaveButton()
            }
        }
        // Puts the wheel at the current durationSeconds, which is 0 unless initData set it.
        wheel.setDuration(durationSeconds)
        durationWheel = wheel
    }

    /**
     * Every change of sub-sport clears the distance. An index outside subSportTypes shows the
     * Select placeholder instead of choosing anything.
     */
    private fun onSubSportTypeSelected() {
        distance = 0.0
        val index = subSportTypeIndex
        if (index > -1 && index < subSportTypes.size) {
            val current = subSportType
            // Leaving pool swim for a different sub-sport object keeps the pool length and unit in
            // the previous fields and drops the pool distance index.
            if (current != null && current.id == WorkoutType.PoolSwim.subSportTypeId &&
                current !== subSportTypes[subSportTypeIndex]
            ) {
                distanceIndex = -1
                previousPoolLength = poolLength
                previousUnitId = unitId
            }
            val selected = subSportTypes[subSportTypeIndex]
            tvSubSportType.text = selected.displayName
            subSportType = selected
            tvSubSportType.setTextColor(clNormal)
            showUIForSubSportType()
            clearErrors()
            updateSaveButton()
        } else {
            tvSubSportType.setText(R.string.select)
            tvSubSportType.setTextColor(clNormal50)
        }
        // Cleared so that switching sub-sport after a failed save does not bring back the
        // empty-field errors.
        isSaveClicked = false
    }

    /**
     * Three "0" strings mean the pace is unset. Otherwise the parts are turned into seconds: 0 h,
     * 1 min, 45 s gives (0×60+1)×60+45 = 105.0. rawPace is set to the same whole-second value.
     */
    private fun initPaceWheel(view: View) {
        paceWheel = DurationRedesignWheel(view, true, true, wheelPickerSelectedItemHeight) { hour, minute, second ->
            if (subSportType != null) {
                if (hour == "0" && minute == "0" && second == "0") {
                    tvPace.setText(R.string.text_select)
                    pace = 0.0
                } else {
                    tvPace.text = TimeFormatUtils.joinTime(hour, minute, second)
                    pace = ((hour.toInt() * 60 + minute.toInt()) * 60 + second.toInt()).toDouble()
                }
                rawPace = pace
                calculateDuration()
                if (distance == 0.0) {
                    calculateDistance()
                }
                validateFields()
                updateSaveButton()
            }
        }
    }

    /**
     * Only the picked value is stored; colour changes are ignored.
     */
    private fun initSeekBar() {
        sbPerceivedEffort.setOnSeekBarListener(object : ColorSeekBar.SeekBarListener {
            override fun onValueSelected(progress: Int) {
                perceivedEffort = progress
            }

            override fun onColorChanged(color: Int) = Unit
        })
    }

    /**
     * Lists every multiple of poolLength from the minimum up to getMaxPoolDistance, checking one
     * step at a time until the first multiple and then jumping by poolLength. With a minimum of 1
     * and a 25 length it yields "25", "50", … "10,000". A poolLength of 0 or less lists every
     * whole number.
     */
    private fun buildPoolDistanceOptions() {
        distanceOptions.clear()
        val lowestDistance = getMinimumDistance(unitId).roundToInt()
        val highestDistance = getMaxPoolDistance()
        var i = lowestDistance
        while (i <= getMaxPoolDistance()) {
            val length = poolLength
            if (length <= 0) {
                distanceOptions.add(SwimUtils.formatWithUsGrouping(i))
            } else if (i % length == 0) {
                distanceOptions.add(SwimUtils.formatWithUsGrouping(i))
                i += poolLength
                continue
            }
            i++
        }
        // A distance view that still shows the Select placeholder counts as unset.
        val isDistanceUnset = tvDistance.text.toString() == strSelect
        // A distance shown with no matching index means it is not on the new list, so
        // selectDistance(0.0) clears it.
        if (!isDistanceUnset && distanceIndex == -1) {
            selectDistance(0.0)
        } else if (lapCount != -1.0) {
            val lapDistance = poolLength * lapCount
            distance = lapDistance
            if (lapDistance >= lowestDistance && lapDistance <= highestDistance) {
                selectDistance(lapDistance)
            } else {
                if (lapDistance < lowestDistance) {
                    distanceIndex = 0
                } else if (lapDistance > highestDistance) {
                    distanceIndex = distanceOptions.lastIndex
                }
                selectDistance(SwimUtils.parseLocalizedNumber(distanceOptions[distanceIndex]).toDouble())
            }
        } else if (distanceIndex != -1) {
            // A shorter list, from a longer pool or a lower maximum, can leave the old index past
            // the end, so it is clamped to the last option.
            if (distanceIndex >= distanceOptions.size) {
                distanceIndex = distanceOptions.lastIndex
            }
            selectDistance(SwimUtils.parseLocalizedNumber(distanceOptions[distanceIndex]).toDouble())
        } else {
            selectDistance(distance)
        }
        // After the list has changed, duration is always recomputed, pace is derived only if it is
        // still empty, and the form is validated again.
        calculateDuration()
        if (pace == 0.0) {
            calculatePace()
        }
        validateFields()
        updateSaveButton()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initPrivateSwitch() {
        // When profileVisibility equals "0", the switch is dimmed and every touch is used up to
        // show the warning, so the switch can't be toggled by touch. The switch also starts
        // checked when newWorkoutMessage equals PRIVATE's value as a string.
        val isProfilePrivate = "0" == holder.fetchActivity().userProfile?.links?.setting?.profileVisibility
        defaultPrivate = isProfilePrivate ||
            PrivacyLevel.PRIVATE.value.toString() ==
            holder.fetchActivity().userProfile?.links?.setting?.newWorkoutMessage
        if (isProfilePrivate) {
            swPrivate.alpha = 0.5f
            swPrivate.setOnTouchListener { _, _ ->
                DialogHelper.getInstance().showAlert(
                    holder.fetchActivity(), holder.fetchActivity().lifecycle, null,
                    strWarningPrivateProfile, strOk, null
                )
                true
            }
        }
        swPrivate.isChecked = defaultPrivate
    }

    /**
     * Goes through text with one decimal, so 3.14159 becomes 3.1.
     */
    private fun roundToOneDecimal(value: Double): Double =
        SwimUtils.parseDoubleSafe(formatDistance(value))

    /**
     * Works only while connected; otherwise nothing is sent. On a matching meta code the data
     * field is parsed into UserProfile and isFeedDataLoading drops. The finally block runs
     * endRequest even after the early return.
     */
    private fun getInitActivityFeedData() {
        val apiManager = holder.fetchActivity().apiManager
        if (apiManager != null && apiManager.isConnected()) {
            startRequest()
            isFeedDataLoading = true
            apiManager.service.getActivityFeedsInit().enqueue(object : Callback<String> {
                override fun onFailure(call: Call<String>, t: Throwable) {
                    DebugLog.error("getInitActivityFeedData onFailure: " + t.message)
                    endRequest()
                }

                override fun onResponse(call: Call<String>, response: Response<String>) {
                    DebugLog.debug("getInitActivityFeedData body: " + response.body())
                    try {
                        if (!response.body().isNullOrEmpty()) {
                            val jsonObject = JSONObject(response.body())
                            if ("15_1_s" == jsonObject.getJSONObject("meta").getString("code")) {
                                val data = jsonObject.getString("data")
                                initActivityFeedData = JsonUtils.fromJsonWithDates(UserProfile::class.java, data)
                                isFeedDataLoading = false
                                // If the distance lists are still building, loadDistanceValues
                                // will call onInitDataLoaded when it finishes.
                                if (!isInitializing) {
                                    onInitDataLoaded()
                                }
                                return
                            }
                        }
                    } catch (e: JSONException) {
                        DebugLog.error("getInitActivityFeedData error: " + e.message)
                        return
                    } finally {
                        endRequest()
                    }
                }
            })
        }
    }

    /**
     * Builds the JSON before counting the request, then posts it. On success it bumps the cached
     * workout count for pool swims and puts the new id under two keys. The success path then runs,
     * in order, saveEditedFeed, closeScreen, onActivitySaved and onSaveFinished.
     */
    private fun uploadActivityFeed() {
        val apiManager = holder.fetchActivity().apiManager
        if (apiManager != null && apiManager.isConnected()) {
            val jsonObject = getSaveFeedJSONObject()
            startRequest()
            val service = apiManager.service
            val body: RequestBody = JsonUtils.toRequestBody(jsonObject)
            service.uploadActivityFeedsJson(body).enqueue(object : Callback<String> {
                override fun onFailure(call: Call<String>, t: Throwable) {
                    endRequest()
                }

                override fun onResponse(call: Call<String>, response: Response<String>) {
                    DebugLog.debug("uploadActivityFeedCallback body: " + response.body())
                    try {
                        if (!response.body().isNullOrEmpty()) {
                            val responseJson = JSONObject(response.body())
                            if (responseJson.getJSONObject("meta").getString("code") == "15_1_s") {
                                if (subSportType?.id == WorkoutType.PoolSwim.subSportTypeId) {
                                    val count = holder.fetchActivity().userProfile?.totalWorkout ?: 0
                                    holder.fetchActivity().userProfile?.totalWorkout = count + 1
                                }
                                val workoutId = responseJson.getJSONObject("data").getLong("id")
                                val bundle = Bundle()
                                bundle.putLong("KEY_WORKOUT_ID", workoutId)
                                bundle.putLong("KEY_ADD_SWIM_OVERVIEW", workoutId)
                                saveEditedFeed()
                                holder.fetchActivity().closeScreen()
                                onActivitySaved(bundle)
                                onSaveFinished()
                                return
                            }
                            // Any other meta code shows the server's message. An empty body shows
                            // nothing, and malformed JSON is only logged.
                            holder.fetchActivity().showMessage(responseJson.getJSONObject("meta").getString("message"))
                        }
                    } catch (e: JSONException) {
                        DebugLog.error("uploadActivityFeedCallback error: " + e.message)
                        return
                    } finally {
                        endRequest()
                    }
                }
            })
        }
    }

    /**
     * Stores the pool data, which openSearchFacility passes to the search screen, and hands the
     * first home pool to loadHomePool.
     */
    private fun getInitPoolList() {
        val apiManager = holder.fetchActivity().apiManager
        if (apiManager != null && apiManager.isConnected()) {
            startRequest()
            apiManager.service.getInitPoolAssociation().enqueue(object : Callback<String> {
                override fun onFailure(call: Call<String>, t: Throwable) {
                    DebugLog.error("getInitPoolListCallback onFailure: " + t.message)
                    endRequest()
                }

                override fun onResponse(call: Call<String>, response: Response<String>) {
                    DebugLog.debug("getInitPoolListCallback body: " + response.body())
                    try {
                        if (!response.body().isNullOrEmpty()) {
                            val jsonObject = JSONObject(response.body())
                            if (jsonObject.getJSONObject("meta").getString("code") ==
                                ApiResultCode.LOAD_WORKOUT_POOL_ASSOCIATION_SUCCESS.code
                            ) {
                                val data = jsonObject.getString("data")
                                if (!data.isNullOrEmpty()) {
                                    workoutData = JsonUtils.fromJsonWithDates(WorkoutData::class.java, data)
                                    // Returning here still runs the finally block, so endRequest
                                    // is called.
                                    val poolData = workoutData ?: return
                                    val homePools = poolData.homePools
                                    if (homePools.isNotEmpty()) {
                                        loadHomePool(homePools[0])
                                    }
                                    return
                                }
                            }
                        }
                    } catch (e: JSONException) {
                        DebugLog.error("getInitPoolListCallback error: " + e.message)
                        return
                    } finally {
                        endRequest()
                    }
                }
            })
        }
    }

    /**
     * The course-multiple rule applies only while the course row is visible.
     */
    private fun isCourseValid(): Boolean {
        return vCourse.visibility == View.GONE || isDistanceMultipleOfCourse()
    }

    /**
     * Appends to the name lists instead of replacing them, so each list should be filled once per
     * view. loadSportTypes then hands over to the subclass through onSportTypesLoaded.
     */
    private fun onInitDataLoaded() {
        val data = initActivityFeedData
        if (data != null) {
            activityTypes = data.links.activityTypes
            for (activityType in activityTypes) {
                activityTypeNames.add(activityType.name)
            }
            sportTypes = data.links.sportTypes
            loadSportTypes()
        }
    }

    /**
     * The checks are joined with &&, so the first false result stops the rest. updateSaveButton
     * and canSave both call this chain.
     */
    private fun isFormValid(): Boolean {
        return isDurationFieldValid() && isDurationValid() && isDistanceValid() && isDistanceAboveMinimum() &&
            isDistanceInRange() && isPaceValid() && isPaceWithinThreshold()
    }

    /**
     * Only for sub-sports other than pool swim, once both duration and pace are set. The result is
     * (duration − rest) / pace / unit factor; 1800 s, rest 0, pace 120 and factor 1 give 15.0. It
     * is then rounded to 0 or 1 decimal and capped.
     */
    private fun calculateDistance() {
        if (!areStatsVisible()) return
        if (subSportType?.id != WorkoutType.PoolSwim.subSportTypeId) {
            val duration = durationSeconds
            if (duration > 0.0 && pace > 0.0) {
                val calculated = (duration - getRestTime()) / pace / SwimUtils.getUnitFactor(unitId)
                var rounded = SwimUtils.roundToDigits(calculated, if (isDecimalDistance) 1 else 0)
                val decimal = isDecimalDistance
                val exceedsMax: Boolean
                if (rounded > (if (decimal) 99999.9 else 99999.0)) {
                    rounded = if (decimal) 99999.9 else 99999.0
                    exceedsMax = true
                } else {
                    exceedsMax = false
                }
                selectDistance(rounded)
                // If rounding or the cap changed the distance, the duration is worked out again so
                // the three stats stay consistent.
                if (exceedsMax || rounded != calculated) {
                    calculateDuration()
                }
            }
        }
    }

    protected open fun getMinimumDistance(unitId: Int): Double = defaultMinimumDistance(unitId)

    /**
     * Needs a distance and a duration above zero. The result is (duration − rest) / distance /
     * unit factor; 600 s, rest 0, distance 5 and factor 1 give 120.0. It is capped at 359999.0,
     * and a capped pace forces the duration to be recomputed.
     */
    protected fun calculatePace() {
        if (!areStatsVisible()) return
        if (distance > 0.0) {
            val duration = durationSeconds
            if (duration > 0.0) {
                var calculated = (duration - getRestTime()) / distance / SwimUtils.getUnitFactor(unitId)
                val exceedsMax = calculated > 359999.0
                if (exceedsMax) {
                    calculated = 359999.0
                }
                rawPace = calculated
                // rawPace keeps the full value, while showPace stores pace rounded to whole
                // seconds.
                showPace(roundToOneDecimal(calculated))
                if (exceedsMax) {
                    calculateDuration()
                }
            }
        }
    }

    protected open fun distanceLabelColor(): Int = clNormal

    /**
     * The lifecycle check keeps the button from acting once the host activity is below CREATED.
     * Only the positive button closes the screen.
     */
    protected fun showConfirmDialog(message: String) {
        DialogHelper.getInstance().showTwoButtonDialogColored(
            holder.fetchActivity(), holder.fetchActivity().lifecycle, null, message, "OK", "Cancel", true
        ) { dialog, which ->
            if (holder.fetchActivity().lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                dialog.dismiss()
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    closeScreen()
                }
            }
        }
    }

    /**
     * The value text gets the faded error colour while it still shows the placeholder.
     */
    protected fun showDistanceError() {
        tvDistanceError.visibility = View.VISIBLE
        lbDistance.setTextColor(clError)
        tvDistance.setTextColor(if (strSelect == tvDistance.text.toString()) clError50 else clError)
    }

    protected fun showDurationError() {
        tvDurationError.visibility = View.VISIBLE
        lbDuration.setTextColor(clError)
        tvDuration.setTextColor(if (strSelect == tvDuration.text.toString()) clError50 else clError)
    }

    protected fun showPaceError() {
        tvPaceError.visibility = View.VISIBLE
        lbPace.setTextColor(clError)
        tvPace.setTextColor(if (strSelect == tvPace.text.toString()) clError50 else clError)
    }

    protected fun closeScreen() {
        holder.fetchActivity().closeScreen()
    }

    /**
     * Pushes the current distance back through the matching picker, then runs the same follow-up
     * steps as buildPoolDistanceOptions.
     */
    protected fun refreshDistance() {
        selectDistance(distance)
        calculateDuration()
        if (pace == 0.0) {
            calculatePace()
        }
        validateFields()
        updateSaveButton()
    }

    /**
     * totaltimeactive is the duration minus getRestTime. The pool id goes in only while the pool
     * row is visible, and is 0 when no pool is chosen. poolLength goes in only while the course
     * row is visible, and perceivedeffort only when it is above 0. With org.json, putting a null
     * title or note removes that key. A JSONException is logged, and the object filled so far is
     * returned.
     */
    protected open fun getSaveFeedJSONObject(): JSONObject {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("eventuploading", EventUploadingType.MANUAL_ACTIVITY.value)
            jsonObject.put("workoutTitle", title)
            jsonObject.put("workoutDate", calendar.timeInMillis)
            jsonObject.put("workoutDateUserFormat", IsoDateUtils.formatTimestamp(calendar.timeInMillis))
            sportType?.let { jsonObject.put("sportTypeId", it.id) }
            subSportType?.let { jsonObject.put("subsportTypeId", it.id) }
            val userProfile = holder.fetchActivity().userProfile
            jsonObject.put("userId", userProfile?.userId)
            jsonObject.put("workoutVisibility", workoutVisibility)
            jsonObject.put("totaltimeactive", durationSeconds - getRestTime())
            jsonObject.put("totaltime", durationSeconds)
            jsonObject.put("duration", durationSeconds)
            jsonObject.put("distanceByUnit", distance)
            jsonObject.put("unitsId", unitId)
            jsonObject.put("pace", pace)
            if (vPool.visibility == View.VISIBLE) {
                jsonObject.put("swimmingPoolId", selectedPool?.poolId ?: 0)
            }
            if (vCourse.visibility == View.VISIBLE) {
                jsonObject.put("poolLength", poolLength)
            }
            activityType?.let { jsonObject.put("activitytypeID", it.id) }
            if (perceivedEffort > 0) {
                jsonObject.put("perceivedeffort", perceivedEffort)
            }
            jsonObject.put("note", note)
        } catch (e: JSONException) {
            DebugLog.error(jsonObject.javaClass.simpleName + " - getSaveFeedJSONObject error: " + e.message)
        }
        return jsonObject
    }

    /**
     * Both the text and the number must show a value; either one on its own is not enough.
     */
    protected fun isDistanceSelected(): Boolean {
        return strSelect != tvDistance.text.toString() && distance > 0.0
    }

    protected open fun courseTextColor(): Int = clNormal

    protected fun isDurationSelected(): Boolean {
        return strSelect != tvDuration.text.toString() && durationSeconds > 0.0
    }

    protected fun isPaceSelected(): Boolean {
        return strSelect != tvPace.text.toString() && pace > 0.0
    }

    protected fun openOverviewFragment(bundle: Bundle) {
        val fragment = ActivityFeedOverviewFragment()
        fragment.arguments = bundle
        holder.fetchActivity().showFragment(fragment, AnimationDirection.PREVIOUS)
    }

    /**
     * Runs clearErrors first, so only the current errors stay on screen. The empty-field errors
     * appear only on the first call after a save tap. Erg is exempt from the distance and pace
     * checks. With a course of 25, a distance of 1010 leaves 1010 % 25 = 10, which triggers the
     * multiple-of-course message.
     */
    protected open fun validateFields() {
        clearErrors()
        if (isSaveClicked) {
            isSaveClicked = false
            if (vDistance.visibility == View.VISIBLE) {
                if (subSportType?.id != WorkoutType.Erg.subSportTypeId) {
                    if (distance == 0.0) {
                        tvDistanceError.text = "$strInputEmpty $strDistance"
                        showDistanceError()
                    } else if (vCourse.visibility == View.VISIBLE && distance % poolLength > 0.0) {
                        tvDistanceError.text = strDistanceMultipleOfCourse
                        showDistanceError()
                    }
                }
            }
            if (durationSeconds == 0.0) {
                tvDurationError.text = "$strInputEmpty $strDuration"
                showDurationError()
            }
            if (vPace.visibility == View.VISIBLE && pace == 0.0) {
                if (subSportType?.id != WorkoutType.Erg.subSportTypeId) {
                    tvPaceError.text = "$strInputEmpty $strPace"
                    showPaceError()
                }
            }
        }
        // The over-maximum message is shown only when no other distance error is showing, and only
        // once pace (if shown) and duration are set.
        if (tvDistanceError.visibility == View.GONE && isDistanceValid() && !isDistanceInRange() &&
            (vPace.visibility == View.GONE || isPaceSelected()) && isDurationSelected()
        ) {
            tvDistanceError.text = holder.fetchActivity().resources.getString(
                R.string.max_distance_error, DistanceUnit.findById(unitId, true)?.fullName
            )
            showDistanceError()
        }
    }

    /**
     * Returns every row to its normal colour, keeping the disabled colour on the distance label
     * while the distance is locked.
     */
    protected fun clearErrors() {
        tvDistanceError.visibility = View.GONE
        tvDurationError.visibility = View.GONE
        tvPaceError.visibility = View.GONE
        lbDistance.setTextColor(if (distanceLockedNow) clNormal50 else distanceLabelColor())
        tvDistance.setTextColor(if (strSelect == tvDistance.text.toString()) clNormal50 else distanceLabelColor())
        lbDuration.setTextColor(clNormal)
        tvDuration.setTextColor(if (strSelect == tvDuration.text.toString()) clNormal50 else clNormal)
        lbPace.setTextColor(clNormal)
        tvPace.setTextColor(if (strSelect == tvPace.text.toString()) clNormal50 else clNormal)
    }

    /**
     * An index outside activityTypes shows an empty, faded row but does not reset activityType.
     */
    protected fun onActivityTypeSelected() {
        val index = activityTypeIndex
        if (index > -1 && index < activityTypes.size) {
            val item = activityTypes[activityTypeIndex]
            tvActivityType.text = item.name
            activityType = item
            tvActivityType.setTextColor(clNormal)
            icArrowActivityType.setColorFilter(clNormal, PorterDuff.Mode.MULTIPLY)
        } else {
            tvActivityType.text = ""
            tvActivityType.setTextColor(clNormal50)
            icArrowActivityType.setColorFilter(clNormal50, PorterDuff.Mode.MULTIPLY)
        }
    }

    /**
     * Shows the too-fast-pace message only when there is no duration error and pace, duration and
     * any visible distance are all set.
     */
    protected fun validatePaceThreshold() {
        if (tvDurationError.visibility == View.GONE && isPaceSelected() && !isPaceWithinThreshold() &&
            isDurationSelected() && (vDistance.visibility == View.GONE || isDistanceSelected())
        ) {
            tvPaceError.text = invalidDurationStr
            showPaceError()
        }
    }

    /**
     * The loading indicator is hidden once no counted work is left.
     */
    protected fun endRequest() {
        pendingRequests--
        if (pendingRequests <= 0) {
            holder.fetchActivity().hideLoading()
        }
    }

    protected fun startRequest() {
        pendingRequests++
        holder.fetchActivity().showProgress()
    }

    /**
     * The course text is the length followed by the unit's short name, with no space. With a
     * visible course row, distances become whole numbers and the list of multiples is rebuilt.
     */
    protected open fun onCourseSelected(length: Int, unit: Int) {
        poolLength = length
        unitId = unit
        val unitName = (DistanceUnit.findById(unit, true) ?: DistanceUnit.Yards).shortName
        tvCourse.text = "$poolLength$unitName"
        tvCourse.setTextColor(courseTextColor())
        if (vCourse.visibility == View.VISIBLE) {
            isDecimalDistance = false
            buildPoolDistanceOptions()
        }
    }

    /**
     * By default it uses the sub-sport's subsportTypeId. Row visibility comes from the WorkoutType
     * flags, and the duration row is always shown. Exceptions from onWorkoutTypeChanged are
     * swallowed so updateTabVisibility2 still runs.
     */
    protected open fun showUIForSubSportType(typeId: Int? = subSportType?.subsportTypeId) {
        if (typeId != null) {
            val workoutType = WorkoutType.fromSubSportTypeId(typeId, false)
            if (workoutType != null) {
                if (workoutType != WorkoutType.PoolSwim) {
                    distanceIndex = -1
                }
                vPool.setVisibleOrGone(workoutType.hasPool)
                vCourse.setVisibleOrGone(workoutType.hasCourse)
                vUnit.setVisibleOrGone(workoutType.hasUnit)
                vDistance.setVisibleOrGone(workoutType.hasDistance)
                vDuration.setVisibleOrGone(true)
                vPace.setVisibleOrGone(workoutType.hasPace)
                // A sub-sport without a course drops the pool length to 0, which
                // isDistanceMultipleOfCourse then treats as no course.
                poolLength = if (workoutType.hasCourse) poolLength else 0
                try {
                    onWorkoutTypeChanged(workoutType)
                } catch (e: Exception) {
                }
                updateTabVisibility2()
            }
        }
    }

    protected fun updateDateText() {
        tvDate.text = dateFormat.format(calendar.time)
        tvDate.setTextColor(clNormal)
    }

    /**
     * For pool swim the distance is matched by its formatted whole value, so 1000.0 looks up
     * "1,000". A value that is not on the list gives index -1. Other sub-sports set the value on
     * their own wheel, which must already exist.
     */
    protected fun selectDistance(value: Double) {
        if (subSportType?.subsportTypeId == WorkoutType.PoolSwim.subSportTypeId) {
            distanceIndex = distanceOptions.indexOf(SwimUtils.formatWithUsGrouping(value.roundToInt()))
        } else {
            val subSportTypeId = subSportType?.id
            if (subSportTypeId != WorkoutType.OpenWaterSwim.subSportTypeId) {
                if (subSportTypeId != WorkoutType.Erg.subSportTypeId) {
                    distanceWheel.setValue(value, isDecimalDistance)
                } else {
                    ergDistanceWheel.setValue(value, isDecimalDistance)
                }
            } else {
                openWaterDistanceWheel.setValue(value, isDecimalDistance)
            }
        }
        updateDistanceText(value)
    }

    /**
     * The wheel gets the exact value, while pace is rounded, so 95.6 is stored as 96.0. A result
     * of 0 shows the placeholder.
     */
    protected fun showPace(value: Double) {
        paceWheel.setDurationSeconds(value)
        pace = value.roundToInt().toDouble()
        if (pace > 0.0) {
            tvPace.text = TimeFormatUtils.formatDuration(value)
            tvPace.setTextColor(clNormal)
        } else {
            tvPace.setText(R.string.select)
            tvPace.setTextColor(clNormal50)
        }
        lbPace.setTextColor(clNormal)
    }

    /**
     * Replaces the open-water wheel's whole-number column with kilometres and resets its limit for
     * the current unit.
     */
    protected open fun updateKilometerWheel(z: Boolean) {
        openWaterDistanceWheel.setLeftData(kilometerValues)
        openWaterDistanceWheel.setLowerLimit(getMaximumDistance(unitId))
    }

    protected open fun updateMileWheel(z: Boolean) {
        openWaterDistanceWheel.setLeftData(mileValues)
        openWaterDistanceWheel.setLowerLimit(getMaximumDistance(unitId))
    }

    /**
     * A pool with an empty name counts as no selection on screen, but it is still stored in
     * selectedPool.
     */
    protected fun updateSelectedPool(aPool: Pool) {
        selectedPool = aPool
        aPool.let {
            if (it.poolName.isEmpty()) {
                tvPool.setText(R.string.select)
                tvPool.setTextColor(clNormal50)
            } else {
                tvPool.text = it.poolName
                tvPool.setTextColor(clNormal)
            }
        }
    }

    protected fun updateSaveButton() {
        btnSave.alpha = if (isFormValid()) 1.0f else 0.5f
    }

    protected open fun onPoolClick() {
        openSearchFacility()
    }

    /**
     * sportTypeIndex must be a valid index into sportTypes. The sub-sport lists are rebuilt from
     * the feed data, the default sub-sport is selected, and hundredths are kept only for pool
     * swimming.
     */
    protected fun onSportTypeSelected() {
        val previousSportType = sportType
        sportType = sportTypes[sportTypeIndex]
        val selected = sportType
        if (selected != null) {
            tvSportType.text = selected.name
            tvSportType.setTextColor(clNormal)
            subSportTypes.clear()
            subSportTypeNames.clear()
            subSportTypeIndex = -1
            val data = initActivityFeedData
            val defaultIndex = if (data == null) {
                0
            } else {
                fillSubSportTypes(selected, data.links.subSportTypes.filterNotNull())
            }
            if (subSportTypes.isNotEmpty()) {
                subSportTypeIndex = defaultIndex
            }
            onSubSportTypeSelected()
            updateSubSportViews()
            durationWheel.setShowHundredths(isPoolSwimSport())
            if (previousSportType != null) {
                val poolSwim = WorkoutType.PoolSwim
                // Switching from pool swimming to another sport rounds the duration to whole
                // seconds, so 95.47 becomes 95.0. The text and the wheel are then refreshed to
                // match.
                if (previousSportType.id == poolSwim.sportTypeId && selected.id != poolSwim.sportTypeId) {
                    // Hundredths are only kept for pool swims
                    durationSeconds = durationSeconds.roundToLong().toDouble()
                    if (durationSeconds == 0.0) {
                        tvDuration.setText(R.string.text_select)
                    } else {
                        tvDuration.text = TimeFormatUtils.formatDuration(durationSeconds)
                    }
                    durationWheel.setDuration(durationSeconds)
                }
            }
        }
    }

    /**
     * Does nothing unless unitIndex points into units. Kilometres and miles switch on decimal
     * distances.
     */
    protected fun onUnitChanged(z: Boolean = false) {
        if (unitIndex > -1 && units.isNotEmpty()) {
            val unit = units[unitIndex]
            val previousUnit = unitId
            unitId = unit.unitId
            tvUnit.text = unit.fullName
            tvUnit.setTextColor(clNormal)
            val kilometers = DistanceUnit.Kilometers
            isDecimalDistance = unit.unitId == kilometers.unitId || unit.unitId == DistanceUnit.Miles.unitId
            var maxValue = 99999.0
            // For open water the distance is converted when switching between kilometres and
            // miles. For example, a mile value goes through SwimUtils.milesToKilometers, is
            // rounded to one decimal and is clamped to that unit's maximum.
            if (subSportType?.id == WorkoutType.OpenWaterSwim.subSportTypeId) {
                maxValue = getMaximumDistance(unit.unitId)
                distance = roundToOneDecimal(distance)
                if (unit.unitId == kilometers.unitId) {
                    if (previousUnit == DistanceUnit.Miles.unitId) {
                        distance = roundToOneDecimal(SwimUtils.milesToKilometers(distance))
                        if (distance > maxValue) {
                            distance = maxValue
                        }
                    }
                    updateKilometerWheel(z)
                } else if (unit.unitId == DistanceUnit.Miles.unitId) {
                    if (previousUnit == kilometers.unitId) {
                        distance = roundToOneDecimal(SwimUtils.kilometersToMiles(distance))
                        if (distance > maxValue) {
                            distance = maxValue
                        }
                    }
                    updateMileWheel(z)
                }
                // A distance that is still above the maximum here, such as one carried over from a
                // whole-number unit, is dropped to 0.
                if (distance > maxValue) {
                    distance = 0.0
                }
            } else if (subSportType?.id != WorkoutType.Erg.subSportTypeId) {
                updateDistanceWheelForUnit(unit.unitId, z)
            }
            // For whole-number units the distance is clamped to maxValue. Otherwise a first
            // decimal digit of 5 or more moves the pool index up one: 12.5 gives 125 % 10 = 5,
            // while 12.3 leaves it unchanged.
            if (!isDecimalDistance) {
                val current = distance
                if (current > maxValue) {
                    distance = maxValue
                } else {
                    val ten = 10.0
                    if (current * ten % ten >= 5.0) {
                        distanceIndex++
                    }
                }
            }
            // During start-up the follow-up recalculation is skipped, so values set by initData
            // are not recomputed.
            if (!isInitializing) {
                refreshDistance()
            }
        }
    }

    protected open fun loadHomePool(pool: Pool) {
        homePool = pool
    }

    /**
     * Hands the search screen the pool data, the current pool, the last search kept in this
     * fragment's arguments and the recent pools. childFragment lets that screen reach this
     * fragment.
     */
    protected fun openSearchFacility() {
        val bundle = Bundle()
        bundle.putSerializable("KEY_MANUAL_SWIM", workoutData)
        bundle.putSerializable("KEY_POOL_OBJ", selectedPool)
        bundle.putSerializable("KEY_LAST_SEARCH_DATA", arguments?.getSerializable("KEY_LAST_SEARCH_DATA"))
        bundle.putSerializable("KEY_RECENTLY_ADDED", recentPools as Serializable)
        val screen = SearchFacilityScreen()
        screen.arguments = bundle
        screen.childFragment = this
        holder.fetchActivity().showFragment(screen, null)
    }

    /**
     * Yards and miles map to Miles with unitIndex 1; every other unit maps to Kilometers with
     * unitIndex 0. The index is set as a side effect.
     */
    protected fun toLongDistanceUnit(unitEnum: DistanceUnit): DistanceUnit {
        val result: DistanceUnit
        if (DistanceUnit.Yards != unitEnum && DistanceUnit.Miles != unitEnum) {
            result = DistanceUnit.Kilometers
            unitIndex = 0
        } else {
            result = DistanceUnit.Miles
            unitIndex = 1
        }
        return result
    }

    /**
     * Yards and miles map to Yards with unitIndex 1; every other unit maps to Meters with
     * unitIndex 0.
     */
    protected fun toShortDistanceUnit(unitEnum: DistanceUnit): DistanceUnit {
        var result = DistanceUnit.Yards
        if (result != unitEnum && DistanceUnit.Miles != unitEnum) {
            result = DistanceUnit.Meters
            unitIndex = 0
        } else {
            unitIndex = 1
        }
        return result
    }

    /**
     * The toolbar's close button passes on to the host activity's back handling. The subclass's
     * initViews runs before the wheels are created, and the first save-button update happens once
     * they exist.
     */
    protected open fun setupViews(view: View) {
        val toolbar = CustomToolbar(view)
        toolbar.setLeftButton(R.string.uni_close) { holder.fetchActivity().onBackPressed() }
        toolBar = toolbar
        initViews()
        initDateTimeWheel(view.findViewById<View>(R.id.v_wheel_date_time))
        courseWheelView = view.findViewById<View>(R.id.v_wheel_course)
        initDurationWheel(view.findViewById<View>(R.id.v_wheel_duration))
        initPaceWheel(view.findViewById<View>(R.id.v_wheel_pace))
        initPrivateSwitch()
        initSeekBar()
        updateSaveButton()
        icArrowActivityType.setColorFilter(clNormal50, PorterDuff.Mode.MULTIPLY)
    }

    /**
     * True only for a positive distance that is an exact multiple of a positive pool length: 1000
     * with 25 passes, while 1010 fails and so does any distance when poolLength is 0.
     */
    protected open fun isDistanceMultipleOfCourse(): Boolean {
        val value = distance
        if (value > 0.0) {
            val length = poolLength
            if (length > 0 && value % length == 0.0) {
                return true
            }
        }
        return false
    }

    /**
     * False only when every field still holds its starting value. Because note turns into "" after
     * any edit, typing and then clearing the note still counts as a change.
     */
    protected fun hasChanges(): Boolean {
        var changed = true
        if (title.isNullOrEmpty() && calendar.timeInMillis == initialCalendar.timeInMillis) {
            val current = subSportType
            if ((current == null || current.subsportTypeId == WorkoutType.PoolSwim.subSportTypeId) &&
                swPrivate.isChecked == defaultPrivate && !(distance > 0.0) && poolLength == 25 &&
                unitId == defaultUnit.unitId && selectedPool === homePool && activityType == null &&
                perceivedEffort <= 0 && !(durationSeconds > 0.0) && note == null
            ) {
                changed = false
            }
        }
        return changed
    }

    /**
     * A null sub-sport fails the check. For sub-sports other than pool and open water the
     * threshold is -1.0, so any rawPace of 0 or more passes.
     */
    protected open fun isPaceWithinThreshold(): Boolean {
        val current = subSportType
        return current != null && rawPace >= getFastestPaceThreshold(current.id)
    }

    /**
     * Only pool and open-water swims have a maximum: the pool list's top value for pool swim, and
     * getMaximumDistance for open water. Other sub-sports and a hidden row always pass.
     */
    protected fun isDistanceInRange(): Boolean {
        if (vDistance.visibility == View.GONE) return true
        if (subSportType?.id != WorkoutType.PoolSwim.subSportTypeId &&
            subSportType?.id != WorkoutType.OpenWaterSwim.subSportTypeId
        ) {
            return true
        }
        if (isDistanceSelected()) {
            val maxValue = if (subSportType?.id == WorkoutType.PoolSwim.subSportTypeId) {
                getMaxPoolDistance().toDouble()
            } else {
                getMaximumDistance(unitId)
            }
            if (distance <= maxValue) return true
        }
        return false
    }

    /**
     * Requires sportTypes to have at least one entry.
     */
    protected fun selectFirstSportType() {
        sportTypeIndex = 0
        onSportTypeSelected()
    }

    /**
     * Here && binds tighter than ||, so a hidden row passes, and otherwise a set distance must
     * reach the minimum.
     */
    protected fun isDistanceAboveMinimum(): Boolean {
        return vDistance.visibility == View.GONE || isDistanceSelected() && distance >= getMinimumDistance(unitId)
    }

    /**
     * An empty list stops here, so onSportTypesLoaded is not called.
     */
    protected open fun loadSportTypes() {
        if (sportTypes.isNotEmpty()) {
            for (sportType in sportTypes) {
                sportTypeNames.add(sportType.name)
            }
            onSportTypesLoaded()
        }
    }

    protected fun isDurationValid(): Boolean {
        return isDurationSelected() && durationSeconds >= minimumDurationSeconds()
    }

    /**
     * Copies the sub-sports of the given sport in order. The index of the last one
     * isSportTypeSupported accepts becomes the default, and 0 is used when none is accepted.
     */
    protected open fun fillSubSportTypes(sportType: SportType, subSportTypes: List<SubSport>): Int {
        var selectedIndex = 0
        for (subSportType in subSportTypes) {
            if (subSportType.sportTypeId == sportType.id) {
                this.subSportTypes.add(subSportType)
                subSportTypeNames.add(subSportType.displayName)
                if (isSportTypeSupported(subSportType)) {
                    selectedIndex = this.subSportTypes.size - 1
                }
            }
        }
        return selectedIndex
    }

    /**
     * The threshold is converted from meters when another unit is active; the -1.0 of other
     * sub-sports is returned unchanged.
     */
    protected fun getFastestPaceThreshold(subSportTypeId: Int): Double {
        // Fastest accepted pace, stored in meters
        var threshold = 41.82
        if (subSportTypeId != WorkoutType.PoolSwim.subSportTypeId &&
            subSportTypeId != WorkoutType.OpenWaterSwim.subSportTypeId
        ) {
            threshold = -1.0
        }
        return if (!(threshold < 0.0) && unitId != DistanceUnit.Meters.unitId) {
            SwimUtils.convertFromMeters(threshold, DistanceUnit.findById(unitId, true))
        } else {
            threshold
        }
    }

    /**
     * Kilometres get 250.0 and every other unit gets 156.0; subclasses may override this.
     */
    protected open fun getMaximumDistance(unitId: Int): Double {
        return if (unitId == DistanceUnit.Kilometers.unitId) 250.0 else 156.0
    }

    protected fun isDistanceValid(): Boolean {
        return isDistanceSelected() || vDistance.visibility == View.GONE ||
            subSportType?.id == WorkoutType.Erg.subSportTypeId
    }

    /**
     * Total seconds = distance × pace × unit factor + rest, capped at 359999.0. A total of 3725.37
     * splits into 1 h, 2 min, 5 s, 3 tenths and 7 hundredths. durationSeconds is rebuilt from
     * those parts.
     */
    protected fun calculateDuration(isForced: Boolean = false) {
        if (!isForced && !areStatsVisible()) return
        val currentDistance = distance
        if (currentDistance > 0.0) {
            val currentPace = pace
            if (currentPace > 0.0) {
                var totalSeconds = currentDistance * currentPace * SwimUtils.getUnitFactor(unitId) + getRestTime()
                val exceedsMax = totalSeconds > 359999.0
                if (exceedsMax) {
                    totalSeconds = 359999.0
                }
                val hours = (totalSeconds / 3600).toInt()
                val hourText = hours.toString()
                val minutes = (totalSeconds / 60 % 60).toInt()
                val minuteText = minutes.toString()
                val seconds = (totalSeconds % 60).toInt()
                val secondText = seconds.toString()
                val fraction = (totalSeconds - totalSeconds.toLong()) * 100
                val tenths = fraction.roundToInt() / 10
                val tenthText = tenths.toString()
                val hundredths = fraction.roundToInt() % 10
                val hundredthText = hundredths.toString()
                durationWheel.setTime(hours, minutes, seconds, tenths, hundredths)
                if (hourText == "0" && minuteText == "0" && secondText == "0" &&
                    tenthText == "0" && hundredthText == "0"
                ) {
                    tvDuration.setText(R.string.text_select)
                    durationSeconds = 0.0
                } else {
                    // Pool swims show the tenths and hundredths; other sports show whole seconds
                    // only.
                    val text = if (isPoolSwimSport()) {
                        TimeFormatUtils.joinTimeWithMillis(hourText, minuteText, secondText, tenthText + hundredthText)
                    } else {
                        TimeFormatUtils.joinTime(hourText, minuteText, secondText)
                    }
                    tvDuration.text = text
                    durationSeconds = (hours * 60 + minutes) * 60 + seconds + tenths * 0.1 + hundredths * 0.01
                }
                // A capped duration no longer matches distance × pace, so pace is worked out
                // again.
                if (exceedsMax) {
                    calculatePace()
                }
            }
        }
    }

    protected fun isDurationFieldValid(): Boolean = isDurationSelected()

    /**
     * Also handed to the duration wheel when it is created, so an override must not depend on
     * state set later.
     */
    protected open fun minimumDurationSeconds(): Long = 0L

    /**
     * fillSubSportTypes uses this to choose the sub-sport that is selected by default.
     */
    abstract fun isSportTypeSupported(subSport: SubSport): Boolean

    protected open fun skipDurationCalculation(): Boolean = false

    /**
     * Subtracted from the duration when distance and pace are derived, added back when the
     * duration is derived, and sent as the gap between totaltime and totaltimeactive.
     */
    abstract fun getRestTime(): Double

    abstract fun shouldCalculateDuration(): Boolean

    abstract fun initData()

    protected open fun updateDistanceWheelForUnit(unitId: Int, z: Boolean) {}

    abstract fun updateSubSportViews()

    abstract fun initViews()

    abstract fun onWorkoutTypeChanged(workoutType: WorkoutType)

    abstract fun onActivitySaved(bundle: Bundle)

    abstract fun handleBackPressed()

    abstract fun onSportTypesLoaded()

    /**
     * The upper end of the pool distance list and the pool-swim maximum in isDistanceInRange.
     */
    protected open fun getMaxPoolDistance(): Int = 10000

    /** Extra check a subclass adds before saving; see canSave. */
    protected open fun isValidToProceed(): Boolean = true

    /** Runs after validation and before the upload; false cancels the upload. */
    protected open fun prepareSave(): Boolean = true

    /** Runs after a successful upload, before the screen closes. */
    protected open fun saveEditedFeed(): Boolean = false

    /** Runs after a successful upload, once onActivitySaved has run. */
    protected open fun onSaveFinished() {}

    /** Runs after showUIForSubSportType has set the rows for the chosen sub-sport. */
    protected open fun updateTabVisibility2() {}

    /** Starting progress a subclass reports; no step of this screen reads it yet. */
    protected open fun getInitialProgress(): Double = 0.0

    /** Whether a subclass allows only one choice; no step of this screen reads it yet. */
    protected open val isSingleSelectionMode: Boolean get() = false

    companion object

    // ---- the field rows as the challenge and feed log screens reach them ----

    private var distanceLockedNow = false
    /**
     * Read only through isPaceLocked; no method here sets it.
     */
    private var paceLocked = false
    private var distanceHintWritten = false
    private var paceHintWritten = false
    /**
     * Set only through markSyncPending.
     */
    protected var syncPending = false

    /** A locked distance can't be picked: its label shows in the disabled colour. */
    fun setDistanceLocked(locked: Boolean) {
        distanceLockedNow = locked
        // clearErrors also reads distanceLockedNow, so the disabled colour stays when errors are
        // cleared.
        lbDistance.setTextColor(if (locked) clNormal50 else distanceLabelColor())
    }

    fun isDistanceLocked() = distanceLockedNow

    fun isPaceLocked() = paceLocked

    /**
     * Hides the hosts of the pool-style and open-water wheels; the Erg host is left as it is.
     */
    fun hideDistancePicker() {
        distanceWheelView.visibility = View.GONE
        owDistanceWheelView.visibility = View.GONE
    }

    fun hidePacePicker() {
        paceWheel.hide()
    }

    /** The distance picker of the current sport: open water picks kilometres, the rest lengths. */
    fun showDefaultPicker() {
        // Only the host of the pool-style wheel is made visible here, whatever the sport.
        distanceWheelView.visibility = View.VISIBLE
    }

    fun distanceView(): TextView = tvDistance

    fun paceView(): TextView = tvPace

    fun goalView(): View = vDistance

    fun poolView(): View = vPool

    fun hasDistanceField() = vDistance.visibility == View.VISIBLE

    fun hasPaceField() = vPace.visibility == View.VISIBLE

    fun isGoalVisible() = vDistance.visibility == View.VISIBLE

    fun isPoolVisible() = vPool.visibility == View.VISIBLE

    fun isPaceVisible() = vPace.visibility == View.VISIBLE

    fun distanceHint(): String = lbDistance.text.toString()

    fun paceHint(): String = lbPace.text.toString()

    fun distanceHintShown() {
        distanceHintWritten = true
    }

    fun paceHintShown() {
        paceHintWritten = true
    }

    /** Called after the rows of the current sport were shown or hidden. */
    protected open fun afterTabVisibilityUpdate() {}

    /** The edited swim still has to reach the server (set while a save of it is under way). */
    fun markSyncPending(pending: Boolean) {
        syncPending = pending
    }

    /** After a save: the screen under this one shows the saved values. */
    fun refreshAfterSave() {
        // Does nothing while tabController is null.
        tabController?.onRefresh()
    }

    fun lapCountGroup(): View = vDistance

    fun swolfGroup(): View = vPace

    /**
     * Takes effect at the next buildPoolDistanceOptions, which sets distance to poolLength ×
     * count.
     */
    fun setStrokeCount(count: Int) {
        lapCount = count.toDouble()
    }
}
