/*
 * Runs a feed filter screen on which the user picks sort order, course, date range, sport type and
 * sub-sport, then writes the choices into the arguments bundle of childFragment and pops back.
 * onViewCreated reads the previous filter from those arguments into the index and id fields, wires
 * every row to onClick, lets the subclass fill its views, then refreshes all labels. Each row
 * opens a wheel or date picker through DialogHelper, and its listener stores the picked position
 * or date and updates the label. Choosing a sport rebuilds the sub-sport list, which in turn shows
 * or hides the course row and rebuilds the sort options. Pressing show results saves the fields
 * with UPDATE_FILTER true and pops the fragment.
 */
package com.priladex.swimapp.fragmenttab.base.filter

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.dialog.DialogHelper
import app.data.model.DistanceRecord
import app.data.model.UserProfile
import app.feed.model.Member
import app.model.sport.SportType
import app.model.sport.SubSport
import app.model.WorkoutType
import app.util.setVisibleOrGone
import butterknife.Bind
import butterknife.BindColor
import butterknife.BindDimen
import butterknife.BindString
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment
import com.priladex.swimapp.fragmenttab.customviews.CustomToolbar
import com.priladex.swimapp.fragmenttab.utils.DateUtils
import com.priladex.swimapp.fragmenttab.utils.SwimUtils
import com.priladex.swimapp.shared.utils.IsoDateUtils
import java.util.Calendar
import java.util.Date

abstract class BaseFeedFilterFragment
    : BaseTabFragment(true), View.OnClickListener {

    companion object {

        /**
         * Returns the shared lower bound used for the start date, both as its default and as the
         * earliest date the start picker allows.
         */
        fun getDefaultFromDate(): Long = defaultFromDate

        /**
         * Computed once when the companion is initialized, so every instance shares the same
         * value.
         */
        private val defaultFromDate = IsoDateUtils.getReferenceEpochMillis()

    }

    // Positions into sportTypes and subSportTypes, not ids; applySportType sets subSportIndex to
    // -1 while it rebuilds the sub-sport list.
    protected var sportTypeIndex = 0
    protected var subSportIndex = 0
    // Position in dateOptions; the last position combined with hasSwimsDateFilter being false
    // means a custom range, see isCustomDateRange.
    private var dateRangeIndex = 0
    // Position in sortOptions; that array is rebuilt per sub-sport, so updateSortOrderOptions
    // resets or clamps this index.
    private var sortOrderIndex = 0
    // recordId of the chosen course; 0 is the prepended "Any" entry and is also forced when the
    // course row is hidden.
    private var courseTypeId = 0
    protected var sportTypeId = -1
    // Restored from arguments and matched against SubSport.subsportTypeId in applySportType; the
    // default -1 matches the "All" entry.
    protected var subSportTypeId = -1
    // 0 means no end date has been set; refreshViews shows it as today.
    private var endDate = 0L
    private var startDate = defaultFromDate
    // Set when the arguments carry both swims date keys; it blocks the date range, sport and
    // sub-sport pickers and the custom date range.
    private var hasSwimsDateFilter = false
    // Profile whose links.subSportTypes applySportType filters by sport id; while null, no
    // sub-sports are added.
    protected var feedData: UserProfile? = null

    // Bundle keys under which restoreFilterState reads and saveFilterAndClose writes the filter.
    protected var courseTypeKey = "course-type"
    protected var sortTypeKey = "sort-type"
    protected var fromDateKey = "from-date"
    protected var toDateKey = "to-date"
    protected var rangeTimeKey = "range-time"
    protected var sportTypeKey = "sport-type"
    protected var subSportTypeKey = "sub-sport-type"

    // The type lists and their name lists must stay position-aligned, because a picker returns a
    // position into the name list that the listeners then use on the type list.
    protected val sportTypes = mutableListOf<SportType>()
    protected val subSportTypes = mutableListOf<SubSport>()
    protected val sportTypeNames = mutableListOf<String>()
    protected val subSportTypeNames = mutableListOf<String>()

    // Starts as the resource array and is replaced by updateSortOrderOptions with only the options
    // the current sub-sport allows.
    private var sortOptions =
        mainActivity()
            .resources
            .getStringArray(R.array.filter_sort_array)

    // The last entry stands for the custom range; dateRangeListener handles positions 0 to 4
    // explicitly and every later one like position 0.
    private val dateOptions =
        mainActivity()
            .resources
            .getStringArray(R.array.filter_date_array)

    @Bind(R.id.ln_course)
    lateinit var lnCourse: LinearLayout

    @Bind(R.id.ln_sort_order)
    lateinit var lnSortOrder: LinearLayout

    @Bind(R.id.ln_sort_time)
    lateinit var lnSortTime: LinearLayout

    @Bind(R.id.ln_sport_type)
    lateinit var lnSportType: LinearLayout

    @Bind(R.id.ln_sub_sport_type)
    lateinit var lnSubSportType: LinearLayout

    @Bind(R.id.tv_course_value)
    lateinit var tvCourseValue: TextView

    @Bind(R.id.tv_end_date_value)
    lateinit var tvEndDate: TextView

    @Bind(R.id.tv_show_results)
    lateinit var tvShowResults: TextView

    @Bind(R.id.tv_sort_order)
    lateinit var tvSortOrder: TextView

    @Bind(R.id.tv_sort_time)
    lateinit var tvSortTime: TextView

    @Bind(R.id.tv_sport_type)
    lateinit var tvSportType: TextView

    @Bind(R.id.tv_start_date_value)
    lateinit var tvStartDate: TextView

    @Bind(R.id.tv_sub_sport_type)
    lateinit var tvSubSportType: TextView

    @JvmField
    @BindColor(R.color.cloudy_blue)
    var cCloudyBlue: Int = 0

    @JvmField
    @BindColor(R.color.dark_grey_blue)
    var cDarkGreyBlue: Int = 0

    // Row height handed to every wheel picker opened in onClick.
    @JvmField
    @BindDimen(R.dimen.view40)
    var wheelPickerSelectedItemHeight: Int = 0

    @BindString(R.string.any)
    lateinit var strAny: String

    @BindString(R.string.yards)
    lateinit var strYards: String

    @BindString(R.string.meters)
    lateinit var strMeters: String

    @BindString(R.string.today_text)
    lateinit var strToday: String

    @Bind(R.id.v_course_divider)
    lateinit var vCourseDivider: View

    @Bind(R.id.v_sub_sport_divider)
    lateinit var vSubSportDivider: View

    private var layoutResId = R.layout.feed_filter_fragment

    private fun setupToolbar() {
        // The close button only goes back, so choices not written by saveFilterAndClose are
        // dropped.
        val toolbar = CustomToolbar(view)
        toolbar.setTitle(R.string.leaderboards_filter)
        toolbar.setNavigationButton(R.string.uni_close, { mainActivity().onBackPressed() })
    }

    // Decides whether the start and end dates are editable, which gates their date pickers and
    // picks their text colour.
    private fun isCustomDateRange() = dateRangeIndex == dateOptions.size - 1 && !hasSwimsDateFilter

    // Builds one label per courseTypes entry in the same order, so a picker position maps straight
    // to a record. A unit id of 1 gives strMeters, any other positive id gives strYards, and
    // otherwise the unit's own name is kept. The distance is included only when positive, so the
    // "Any" entry (distance -1) becomes a space followed by strAny.
    private fun buildCourseLabels(): MutableList<String> {
        val displayable = mutableListOf<String>()
        val dCount = courseTypes.size
        for (d in 0 until dCount) {
            val rec = courseTypes[d]
            var unit: String = rec.links.unit.name
            if (rec.links.unit.id > 0L) {
                unit = if (rec.links.unit.id == 1L) strMeters else strYards
            }

            var label = ""
            if (rec.getDistance() > 0) label = SwimUtils.formatWithGrouping(rec.getDistance())
            label = "$label $unit"
            displayable.add(label)
        }
        return displayable;
    }

    // which is a position in sportTypeNames, which only lines up with sportTypes if a subclass
    // fills both lists in the same order.
    private val sportTypeListener = DialogInterface.OnClickListener { _, which ->
        sportTypeIndex = which
        applySportType(sportTypes[which])
    }

    private val subSportTypeListener = DialogInterface.OnClickListener { _, which ->
        subSportIndex = which
        applySubSportType(subSportTypes[which])
    }

    // A start date equal to today is normalized to the start of today; any other day is stored as
    // the picker returned it.
    private val startDateListener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
        startDate = DateUtils.toDateMillis(year, monthOfYear, dayOfMonth)
        if (DateUtils.isSameDate(Date(startDate), Date(System.currentTimeMillis()))) {
            tvStartDate.text = strToday
            startDate = DateUtils.startOfDay(System.currentTimeMillis())
        } else {
            tvStartDate.text = DateUtils.formatMediumDate(startDate)
        }
    }

    private val endDateListener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
        endDate = DateUtils.toDateMillis(year, monthOfYear, dayOfMonth)
        // Adds 86,399,000 ms, 24 hours minus one second, so a day picked at midnight ends at
        // 23:59:59 that same day.
        endDate += (((60 * 60 * 24) - 1) * 1000).toLong()
        // If that end falls today, it is clamped to the current time.
        if (DateUtils.isSameDate(Date(endDate), Date(System.currentTimeMillis()))) {
            endDate = System.currentTimeMillis()
            tvEndDate.text = strToday
        } else {
            tvEndDate.text = DateUtils.formatMediumDate(endDate)
        }
    }

    // Maps the picked position to a range. Positions 0 and anything past 4 run from
    // defaultFromDate, position 1 covers the current week, and positions 2, 3 and 4 start one
    // week, month or year before the computed endDate, at the start of that day. For example,
    // position 3 with an endDate in mid-March gives a start at 00:00 on the same day in
    // mid-February.
    private val dateRangeListener = DialogInterface.OnClickListener { _, which ->
        dateRangeIndex = which
        tvSortTime.text = dateOptions[which]

        val now = System.currentTimeMillis()
        when (dateRangeIndex) {
            0 -> {
                endDate = DateUtils.endOfDay(DateUtils.toWeekCalendarMillis(now))
                startDate = defaultFromDate
            }

            1 -> {
                endDate = DateUtils.endOfDay(DateUtils.endOfWeek(now))
                startDate = DateUtils.startOfDay(DateUtils.startOfWeek(now))
            }

            2 -> {
                endDate = DateUtils.endOfDay(DateUtils.toWeekCalendarMillis(now))
                startDate = DateUtils.startOfDay(DateUtils.addToDate(endDate, -1, Calendar.WEEK_OF_YEAR))
            }

            3 -> {
                endDate = DateUtils.endOfDay(DateUtils.toWeekCalendarMillis(now))
                startDate = DateUtils.startOfDay(DateUtils.addToDate(endDate, -1, Calendar.MONTH))
            }

            4 -> {
                endDate = DateUtils.endOfDay(DateUtils.toWeekCalendarMillis(now))
                startDate = DateUtils.startOfDay(DateUtils.addToDate(endDate, -1, Calendar.YEAR))
            }

            else -> {
                endDate = DateUtils.endOfDay(DateUtils.toWeekCalendarMillis(now))
                startDate = defaultFromDate
            }
        }

        // update date fields
        tvStartDate.text = if (DateUtils.isSameDay(startDate, null)) strToday else DateUtils.formatMediumDate(startDate)
        tvEndDate.text = if (DateUtils.isSameDay(endDate, null)) strToday else DateUtils.formatMediumDate(endDate)
        // Dark text marks the dates as editable, which only happens for the custom range.
        tvStartDate.setTextColor(if (isCustomDateRange()) cDarkGreyBlue else cCloudyBlue)
        tvEndDate.setTextColor(if (isCustomDateRange()) cDarkGreyBlue else cCloudyBlue)
    }

    private val sortOrderListener = DialogInterface.OnClickListener { _, which ->
        sortOrderIndex = which
        tvSortOrder.text = sortOptions[which]
    }

    // Ignores positions past the list; the label is taken from a freshly built label list at the
    // same position.
    private val courseListener = DialogInterface.OnClickListener { _, which ->
        if (which < courseTypes.size) {
            courseTypeId = courseTypes[which].recordId
            tvCourseValue.text = buildCourseLabels()[which]
        }
    }

    // Uses hasCourse of the WorkoutType whose subSportTypeId matches. With no match, the course
    // row is shown unless the last sport type is selected, and with an empty sport list lastIndex
    // is -1, so index 0 still shows it.
    protected open fun isCourseFilterEnabled(subSportId: Int): Boolean {
        val wt = WorkoutType.values().firstOrNull { it.subSportTypeId == subSportId }
        return wt?.hasCourse ?: (sportTypeIndex != sportTypes.lastIndex)
    }

    // With no matching WorkoutType, sorting by longest is allowed; canSortByFastest does the same
    // for fastest.
    protected open fun canSortByLongest(subSportId: Int): Boolean {
        val wt = WorkoutType.values().firstOrNull { it.subSportTypeId == subSportId }
        return wt?.hasDistance ?: true
    }

    protected open fun canSortByFastest(subSportId: Int): Boolean {
        val wt = WorkoutType.values().firstOrNull { it.subSportTypeId == subSportId }
        return wt?.hasPace ?: true
    }

    // Returns the matching position, or 0 (the "Any" entry) when no record has that id.
    private fun indexOfCourseId(selectedId: Int): Int {
        val types = courseTypes
        val dCount = types.size
        for (i in 0 until dCount) {
            val recId = types[i].recordId
            if (recId != null && recId == selectedId) {
                return i
            }
        }
        return 0
    }

    // The subclass's course list, with an "Any" entry prepended unless it already starts with one
    private val courseTypes: MutableList<DistanceRecord>
        get() {
            // The getter runs on each access, so buildCourseLabels and indexOfCourseId each call
            // the subclass again. Because the "Any" record is inserted into the returned list
            // itself, the check on the first entry stops a second insert when the same list is
            // returned again.
            val ret = getCourseTypesList()
            var needInsertAny = ret.isEmpty()
            if (!needInsertAny) {
                val first = ret.first()
                needInsertAny = first.recordId != 0 ||
                                first.links.unit.name != strAny
            }
            if (needInsertAny) {
                val any = Member()
                any.id = 0
                any.name = strAny
                val rec = DistanceRecord()
                rec.recordId = 0
                // A distance of -1 keeps buildCourseLabels from printing a number for this entry.
                rec.distance = -1
                rec.links.unit = any
                ret.add(0, rec)
            }
            return ret
        }

    // Every row goes through onClick, which dispatches on the view id.
    private fun setClickListeners() {
        lnSortOrder.setOnClickListener(this)
        lnCourse.setOnClickListener(this)
        lnSortTime.setOnClickListener(this)
        lnSportType.setOnClickListener(this)
        tvStartDate.setOnClickListener(this)
        tvEndDate.setOnClickListener(this)
        tvShowResults.setOnClickListener(this)
        lnSubSportType.setOnClickListener(this)
    }

    // A null sub-sport is treated as id 0 for the course and sort checks and hides the sub-sport
    // row. Clearing courseTypeId when the course row hides keeps a hidden course out of the saved
    // filter.
    protected fun applySubSportType(sport: SubSport?) {
        tvSubSportType.text = sport?.displayName

        val sportId = sport?.subsportTypeId ?: 0

        val enableCourse = isCourseFilterEnabled(sportId)
        lnCourse.setVisibleOrGone(enableCourse)
        vCourseDivider.setVisibleOrGone(enableCourse)
        if (!enableCourse) {
            courseTypeId = 0
        }

        updateSortOrderOptions(sportId)

        lnSubSportType.setVisibleOrGone(sport != null)
        vSubSportDivider.setVisibleOrGone(sport != null)
    }

    abstract fun setupSubclassViews()

    abstract fun getCourseTypesList(): MutableList<DistanceRecord>

    abstract fun getSubSportTypeTitle(): String

    // A null sport keeps the previous sub-sport lists unchanged; a non-null sport rebuilds them
    // from feedData.
    protected fun applySportType(sport: SportType?) {
        if (sport != null) {
            tvSportType.text = sport.name

            subSportTypes.clear()
            subSportTypeNames.clear()

            subSportIndex = -1

            feedData?.let { profile ->
                profile.links.subSportTypes.forEach { sub ->
                    if (sub.sportTypeId == sport.id) {
                        subSportTypes.add(sub)
                        subSportTypeNames.add(sub.displayName)
                    }
                }
            }
        }

        // For a sport with sub-sports a and b, the lists become [All, a, b], so every position is
        // shifted by one.
        if (subSportTypes.any()) {
            // Add an "All" subsport option
            val subSport = SubSport()
            subSport.id = -1
            subSport.subsportTypeId = -1
            subSport.displayName = "All"
            subSportTypes.add(0, subSport)
            subSportTypeNames.add(0, "All")
        }

        // The restored subSportTypeId decides the preselected entry, falling back to position 0
        // ("All") when it is not found.
        var subSportIndexSelected = subSportTypes.indexOfFirst { it.subsportTypeId == subSportTypeId }

        if (subSportTypes.any()) {
            subSportIndex = if (subSportIndexSelected > -1) subSportIndexSelected else 0
            applySubSportType(subSportTypes[subSportIndex])
        } else {
            applySubSportType(null)
        }
    }

    // The current option is compared by text against the old sortOptions before the array is
    // rebuilt as most recent, oldest, then longest and fastest when allowed. For example, with
    // index 2 showing "Longest" and longest now disallowed, the index resets to 0. With index 3
    // showing "Fastest" and only longest disallowed, the new list has three entries and index 3
    // clamps to 2, which is still "Fastest".
    protected open fun updateSortOrderOptions(subSportId: Int) {
        val enableLongest = canSortByLongest(subSportId)
        val enableFastest = canSortByFastest(subSportId)

        if (sortOrderIndex >= sortOptions.size ||
            (!enableLongest && sortOptions[sortOrderIndex] == mainActivity().resources.getString(R.string.longest)) ||
            (!enableFastest && sortOptions[sortOrderIndex] == mainActivity().resources.getString(R.string.fastest))
        ) {
            sortOrderIndex = 0
        }

        val temp = arrayOf(
                mainActivity().resources.getString(R.string.most_recent),
                mainActivity().resources.getString(R.string.oldest)
        ).toMutableList()

        if (enableLongest) {
            temp.add(mainActivity().resources.getString(R.string.longest))
        }

        if (enableFastest) {
            temp.add(mainActivity().resources.getString(R.string.fastest))
        }

        sortOrderIndex = sortOrderIndex.coerceAtMost(temp.lastIndex)
        sortOptions = temp.toTypedArray()
        tvSortOrder.text = sortOptions[sortOrderIndex]
    }

    // Restored indexes can lie outside the arrays, so each label is only set when its index is in
    // range.
    fun refreshViews() {
        if (sortOrderIndex < sortOptions.size) {
            tvSortOrder.text = sortOptions[sortOrderIndex]
        }

        if (indexOfCourseId(courseTypeId) < buildCourseLabels().size) {
            tvCourseValue.text = buildCourseLabels()[indexOfCourseId(courseTypeId)]
        }

        if (dateRangeIndex < dateOptions.size) {
            tvSortTime.text = dateOptions[dateRangeIndex]
        }

        tvStartDate.text = if (DateUtils.isSameDate(Date(startDate), Date(System.currentTimeMillis())))
            strToday
        else
            DateUtils.formatMediumDate(startDate)

        // An unset end date of 0 is shown as today.
        tvEndDate.text = if (endDate == 0L || DateUtils.isSameDate(Date(endDate), Date(System.currentTimeMillis()))) {
            strToday
        } else {
            DateUtils.formatMediumDate(endDate)
        }

        tvStartDate.setTextColor(if (isCustomDateRange()) cDarkGreyBlue else cCloudyBlue)
        tvEndDate.setTextColor(if (isCustomDateRange()) cDarkGreyBlue else cCloudyBlue)
    }

    // UPDATE_FILTER is set false on open, so only saveFilterAndClose marks the filter as changed.
    // Missing int keys read as 0 in a Bundle, so sportTypeId and subSportTypeId become 0 rather
    // than -1, and endDate becomes 0. hasSwimsDateFilter is only ever set true here, never reset.
    protected open fun restoreFilterState() {
        childFragment?.arguments?.apply {
            putBoolean("UPDATE_FILTER", false)

            dateRangeIndex = getInt(rangeTimeKey)
            courseTypeId = getInt(courseTypeKey)
            startDate = getLong(fromDateKey, defaultFromDate)
            endDate = getLong(toDateKey)
            sortOrderIndex = getInt(sortTypeKey)
            sportTypeId = getInt(sportTypeKey)
            subSportTypeId = getInt(subSportTypeKey)

            if (containsKey("KEY_SWIMS_FILTER_FROM_DATE") &&
                containsKey("KEY_SWIMS_FILTER_TO_DATE")
            ) {
                hasSwimsDateFilter = true
            }
        }
    }

    // For the sub-sport it stores the selected entry's id, which is -1 for the "All" entry and
    // when nothing is selected. If childFragment or its arguments are null, nothing is saved but
    // the fragment still pops.
    protected open fun saveFilterAndClose() {
        childFragment?.arguments?.let {
            it.putBoolean("UPDATE_FILTER", true)
            it.putInt(sortTypeKey, sortOrderIndex)
            it.putInt(rangeTimeKey, dateRangeIndex)
            it.putInt(courseTypeKey, courseTypeId)
            it.putLong(toDateKey, endDate)
            it.putLong(fromDateKey, startDate)
            it.putInt(subSportTypeKey, if (subSportTypes.any() && subSportIndex > -1) subSportTypes[subSportIndex].id else -1)
        }

        mainActivity().popFragment()
    }

    // Each picker opens at the current index or date. The start picker is bounded by
    // defaultFromDate and endDate, and the end picker by startDate and the current time.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ln_sort_order -> {
                with(mainActivity()) {
                    DialogHelper.getInstance().showArrayWheelPicker(this, lifecycle, "Sort order",
                            sortOptions, sortOrderIndex, wheelPickerSelectedItemHeight, sortOrderListener)
                }
            }

            R.id.ln_course -> {
                with(mainActivity()) {
                    DialogHelper.getInstance().showWheelPicker(this, lifecycle, "Filter by Course",
                            buildCourseLabels(), indexOfCourseId(courseTypeId), wheelPickerSelectedItemHeight, courseListener)
                }
            }

            R.id.ln_sort_time -> {
                if (!hasSwimsDateFilter) {
                    with(mainActivity()) {
                        DialogHelper.getInstance().showArrayWheelPicker(this, lifecycle, "Date range",
                                dateOptions, dateRangeIndex, wheelPickerSelectedItemHeight, dateRangeListener)
                    }
                }
            }
            R.id.ln_sport_type -> {
                if (!hasSwimsDateFilter) {
                    with(mainActivity()) {
                        DialogHelper.getInstance().showWheelPicker(this, lifecycle, "Sport type",
                                sportTypeNames, sportTypeIndex, wheelPickerSelectedItemHeight, sportTypeListener)
                    }
                }
            }

            R.id.ln_sub_sport_type -> {
                if (!hasSwimsDateFilter) {
                    with(mainActivity()) {
                        DialogHelper.getInstance().showWheelPicker(this, lifecycle, getSubSportTypeTitle(),
                                subSportTypeNames, subSportIndex, wheelPickerSelectedItemHeight, subSportTypeListener)
                    }
                }
            }

            R.id.tv_start_date_value ->
                if (isCustomDateRange()) {
                    with(mainActivity()) {
                        DialogHelper.getInstance().showDatePickerFromMillis(this, lifecycle, startDate,
                                defaultFromDate, endDate, startDateListener)
                    }
                }

            R.id.tv_end_date_value ->
                if (isCustomDateRange()) {
                    with(mainActivity()) {
                        DialogHelper.getInstance().showDatePickerFromMillis(this, lifecycle, endDate,
                                startDate, Calendar.getInstance().timeInMillis, endDateListener)
                    }
                }

            R.id.tv_show_results -> saveFilterAndClose()
        }
    }

    // The state is restored before refreshViews, so the labels show the restored filter, and
    // subclass views are set up after the click listeners are wired.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        restoreFilterState()
        setClickListeners()
        setupSubclassViews()
        refreshViews()
    }

    override fun hasContent(): Boolean = false

    override fun getLayoutResId(): Int = layoutResId

}
