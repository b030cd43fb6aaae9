/*
 * Edits one leaderboard search filter, a SearchParams covering age, sex, swimmer type, date range,
 * pool, club, course, distance or record type, and sport subtype, then hands it back as JSON to
 * the fragment that opened the screen. onViewCreated rebuilds the filter from JSON in the
 * arguments and takes the course and distance configuration (DeviceConfig and its PoolConfig)
 * passed by that fragment, and updateAllViews then paints every row from these two objects. Each
 * picker listener changes the filter and repaints its own row. Picking a pool or club opens a
 * search fragment; on return, onRefresh backs up the state, applies the pick and fetches new
 * course lists through poolDataCallback, which chooses a default course and repaints. A row turns
 * orangish when the matching SearchParams check reports a changed value, and dark grey-blue
 * otherwise.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.api.SwimApplication
import app.callback.RefreshListener
import app.data.model.Club
import app.data.model.CourseInfo
import app.data.model.DeviceConfig
import app.data.model.PoolPlace
import app.data.model.PoolConfig
import app.data.model.RecordTypeInfo
import app.data.model.SearchParams
import app.model.sport.SubSport
import app.dialog.DialogHelper
import app.model.AgeGroup
import app.model.AnimationDirection
import app.model.DistanceUnit2
import app.model.TrainingFocus
import app.model.WorkoutType
import app.util.setVisibleOrGone
import butterknife.Bind
import butterknife.BindColor
import butterknife.BindDimen
import butterknife.BindString
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment
import com.priladex.swimapp.fragmenttab.base.DebugLog
import com.priladex.swimapp.fragmenttab.base.MainActivity
import com.priladex.swimapp.fragmenttab.customviews.CustomToolbar
import com.priladex.swimapp.fragmenttab.utils.DateUtils
import com.priladex.swimapp.fragmenttab.utils.SwimUtils
import com.priladex.swimapp.shared.utils.JsonUtils
import com.priladex.swimapp.shared.utils.PreferencesUtils
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Calendar
import java.util.Date

/**
 * Handles clicks on its own rows through onClick. It receives onRefresh as a RefreshListener, and
 * both search screens are given this fragment as their childFragment.
 */
class LeaderboardFilterScreen : BaseTabFragment(true), View.OnClickListener, RefreshListener {
    /**
     * The filter being edited. It is null only when JSON parsing yields null, so every listener
     * and view update checks it first.
     */
    private var filter: SearchParams? = null
    override fun getLayoutResId(): Int = layoutResId

    /**
     * Read from KEY_FILTER_LEADERBOARD_PLACEID. A non-zero value hides the pool and club rows and
     * stops updateSportTypeView from touching the pool row.
     */
    private var placeId = 0
    /**
     * The full configuration from the server or from the caller. returnFilterResult hands it back
     * to the caller; restoreFromLeaderboard sets only leaderboardData and leaves this field alone.
     */
    private var leaderboardType: DeviceConfig? = null
    /**
     * extendProps of the configuration, and the source of the course list and of the standard and
     * non-standard leaderboard types used by every distance calculation.
     */
    private var leaderboardData: PoolConfig? = null

    // Temp objects used to update UI when user search pool/club inside the filter screen
    private var backupFilter: SearchParams? = null
    /**
     * Deep copies taken in onRefresh before a new pool or club is applied. restoreListener swaps
     * them back when the user declines a pool or club that has no course data.
     */
    private var backupLeaderboardType: DeviceConfig? = null
    private var backupLeaderboardData: PoolConfig? = null

    /**
     * Filter JSON from the caller's arguments. The temp key in this fragment's own arguments
     * replaces it when present.
     */
    private var filterJson: String? = null
    /**
     * Shown start and end of the date range in milliseconds. The date pickers use them as initial
     * values and as bounds.
     */
    private var startDateMillis: Long = 0
    private var endDateMillis: Long = 0
    /**
     * Holds the last pool or club bottom sheet that was shown.
     */
    private var bottomSheet: com.google.android.material.bottomsheet.BottomSheetDialog? = null
    /**
     * Date range labels from resources. The last index counts as the custom range in
     * isCustomDateRange.
     */
    private var dateRangeOptions: Array<String> = arrayOf()
    /**
     * Picker position of the "-" entry that buildCourseOptions inserts between standard and
     * non-standard courses, or -1 when there is none. New course data resets it, and the next
     * buildCourseOptions sets it again.
     */
    private var distanceSeparatorIndex = -1
    /**
     * Set by onRefresh when a new pool or club comes back. updateCourseSelection reads the flags
     * and clears them in its empty-course-list branch.
     */
    private var selectingPool = false
    private var selectingClub = false
    private var layoutResId = R.layout.screen_filter_ldb

    /**
     * Record types passed by the caller, used in place of distances for open water.
     * recordTypeNames holds their display names in the same order, so a picker index fits both
     * lists.
     */
    private var listRecordType = ArrayList<RecordTypeInfo>()
    private var recordTypeNames = ArrayList<String>()

    /**
     * ButterKnife resource bindings. This colour marks the start and end dates when the range is
     * not custom and the date pickers will not open.
     */
    @BindColor(R.color.cloudy_blue)
    @JvmField
    var cCloudyBlue: Int = 0

    /**
     * Default row colour, used when the value matches its default.
     */
    @BindColor(R.color.dark_grey_blue)
    @JvmField
    var cDarkGreyBlue: Int = 0

    /**
     * Row colour for a value the user changed.
     */
    @BindColor(R.color.orangish)
    @JvmField
    var cOrangish: Int = 0

    /**
     * Item height passed to the sub-sport wheel picker.
     */
    @BindDimen(R.dimen.view40)
    @JvmField
    var wheelPickerSelectedItemHeight: Int = 0

    /**
     * Gender labels. updateGenderView writes them and onClick compares against them to find the
     * picker's starting index.
     */
    @BindString(R.string.coed)
    @JvmField
    var strCoed: String = ""

    /**
     * Label shown when no single swimmer type other than "1" is selected.
     */
    @BindString(R.string.All_Classes)
    @JvmField
    var strAllClasses: String = ""

    @BindString(R.string.male)
    @JvmField
    var strMale: String = ""

    @BindString(R.string.female)
    @JvmField
    var strFemale: String = ""

    /**
     * Placeholder names stored in the filter when no pool or club is chosen.
     */
    @BindString(R.string.select_pool)
    @JvmField
    var strSelectPool: String = ""

    @BindString(R.string.select_club)
    @JvmField
    var strSelectClub: String = ""

    /**
     * Label written by the date pickers when the picked day is today.
     */
    @BindString(R.string.today_text)
    @JvmField
    var todayText: String = ""

    @BindString(R.string.filter_by)
    @JvmField
    var filterByStr: String = ""

    /**
     * Name and type of the extra "Both" sport entry that initSportTypes adds.
     */
    @BindString(R.string.both)
    @JvmField
    var bothText: String = ""

    /**
     * Each row is an ln_ container with a tv_ label and a tv_…_value text. onClick treats the
     * container and the value view alike.
     */
    @Bind(R.id.v_header)
    lateinit var vHeader: View
    @Bind(R.id.tv_age)
    lateinit var tvAge: TextView
    @Bind(R.id.tv_age_value)
    lateinit var tvAgeValue: TextView
    @Bind(R.id.ln_age)
    lateinit var lnAge: LinearLayout
    @Bind(R.id.tv_club)
    lateinit var tvClub: TextView
    @Bind(R.id.tv_club_value)
    lateinit var tvClubValue: TextView
    @Bind(R.id.ln_club)
    lateinit var lnClub: LinearLayout
    @Bind(R.id.tv_course)
    lateinit var tvCourse: TextView
    @Bind(R.id.tv_course_value)
    lateinit var tvCourseValue: TextView
    @Bind(R.id.ln_course)
    lateinit var lnCourse: LinearLayout
    @Bind(R.id.tv_distance)
    lateinit var tvDistance: TextView
    @Bind(R.id.tv_distance_value)
    lateinit var tvDistanceValue: TextView
    @Bind(R.id.ln_distance)
    lateinit var lnDistance: LinearLayout
    @Bind(R.id.tv_end_date_value)
    lateinit var tvEndDate: TextView
    @Bind(R.id.tv_end_date)
    lateinit var tvEndDateLabel: TextView
    @Bind(R.id.tv_gender)
    lateinit var tvGender: TextView
    @Bind(R.id.tv_gender_value)
    lateinit var tvGenderValue: TextView
    @Bind(R.id.ln_gender)
    lateinit var lnGender: LinearLayout
    @Bind(R.id.tv_pool)
    lateinit var tvPool: TextView
    @Bind(R.id.tv_pool_value)
    lateinit var tvPoolValue: TextView
    @Bind(R.id.ln_pool)
    lateinit var lnPool: LinearLayout
    @Bind(R.id.tv_show_results)
    lateinit var tvShowResults: TextView
    @Bind(R.id.tv_sort_time)
    lateinit var tvSortTime: TextView
    @Bind(R.id.tv_start_date_value)
    lateinit var tvStartDate: TextView
    @Bind(R.id.tv_start_date)
    lateinit var tvStartDateLabel: TextView
    @Bind(R.id.tv_swimmer_type)
    lateinit var tvSwimmerType: TextView
    @Bind(R.id.tv_swimmer_type_value)
    lateinit var tvSwimmerTypeValue: TextView
    @Bind(R.id.tv_sub_sport_type)
    lateinit var tvSubSportType: TextView
    @Bind(R.id.ln_swimmer_type)
    lateinit var lnSwimmerType: LinearLayout
    @Bind(R.id.ln_sub_sport_type)
    lateinit var lnSubSportType: LinearLayout
    /**
     * Dividers are shown and hidden together with the row above them.
     */
    @Bind(R.id.divider_pool)
    lateinit var dividerPool: View
    @Bind(R.id.divider_club)
    lateinit var dividerClub: View
    @Bind(R.id.divider_course)
    lateinit var dividerCourse: View
    @Bind(R.id.divider_distance)
    lateinit var dividerDistance: View
    @Bind(R.id.divider_sport_type)
    lateinit var dividerSportType: View

    /**
     * Current leaderboard type of the filter, or 1 without a filter. The value 1 hides the course
     * and distance rows, adds the "Both" sport and skips default course selection.
     */
    private fun getLeaderboardMode(): Int = filter?.leaderboardType ?: 1
    /**
     * courseType is stored as a String and parsed here. The chain falls back to defaultCourseType
     * and then to 292.
     */
    private fun getSelectedCourseId(): Int = filter?.courseType?.toInt()
        ?: filter?.defaultCourseType?.toInt()
        ?: 292
    /**
     * User id, or 0 without an activity. It names the preferences namespace and seeds a new
     * SearchParams.
     */
    private fun getCurrentUserId(): Int = holder.createdActivity?.userProfile?.userId ?: 0
    /**
     * True only when the stored index is the last option; with 8 labels that is index 7. Only then
     * do the date pickers open.
     */
    private fun isCustomDateRange(): Boolean = filter != null && filter!!.dateRangeIndex == dateRangeOptions.size - 1
    private fun hasDistanceSeparator(): Boolean = distanceSeparatorIndex > -1

    // ============================
    //  API callbacks
    // ============================

    private val poolDataCallback: Callback<String> = object : Callback<String> {
        // The current course data stays as it is after a network failure.
        override fun onFailure(call: Call<String>, t: Throwable) {
            DebugLog.error("getLeaderBoardCourseListCallback onFailure: " + t.message)
            holder.createdActivity?.hideLoading()
        }

        override fun onResponse(call: Call<String>, response: Response<String>) {
            try {
                val body = response.body()
                // An empty body changes nothing, but finally still hides the loading indicator.
                if (body != null && !body.isEmpty()) {
                    DebugLog.info("getLeaderBoardCourseListCallback body: " + response.body())
                    val jsonObject = JSONObject(response.body())
                    // A return inside try still runs the finally block below.
                    if (jsonObject.getInt("statusCode") != 200) return
                    val result = jsonObject.getString("result")
                    leaderboardType = JsonUtils.fromJsonWithDates<Any>(
                        DeviceConfig::class.java,
                        result
                    ) as DeviceConfig?
                    leaderboardData = leaderboardType?.extendProps
                    // selectDefaultCourse must run before updateAllViews so that
                    // updateCourseSelection reads the new courseType. The separator is cleared
                    // because its index belonged to the previous course list.
                    selectDefaultCourse()
                    distanceSeparatorIndex = -1
                    updateAllViews()
                }
            } catch (e: JSONException) {
                DebugLog.error("getLeaderBoardCourseListCallback error: " + e.message)
            } finally {
                holder.createdActivity?.hideLoading()
            }
        }
    }

    /**
     * A poolId of 0 or less sends an empty id; the remove action in the bottom sheet uses this by
     * calling loadPoolCourses(0).
     */
    private fun loadPoolCourses(poolId: Int) {
        val activity = holder.createdActivity
        val swimApp: SwimApplication? = activity?.swimApplication
        // A request is sent only when the application may send requests. Otherwise the course
        // list stays as it is and no loading indicator is shown.
        if (swimApp != null && swimApp.canSendRequests()) {
            holder.createdActivity?.showLoading()
            swimApp.swimApi.getCourseList(if (poolId > 0) poolId.toString() else "")
                .enqueue(poolDataCallback)
        }
    }

    /**
     * Same flow as loadPoolCourses, but it fetches a club's course list and shares the same
     * callback.
     */
    private fun loadClubCourses(clubId: Int) {
        val activity = holder.createdActivity
        val swimApp: SwimApplication? = activity?.swimApplication
        if (swimApp != null && swimApp.canSendRequests()) {
            holder.createdActivity?.showLoading()
            swimApp.swimApi.getClubCourseList(clubId).enqueue(poolDataCallback)
        }
    }

    // ============================
    //  Data helpers
    // ============================

    private fun applyPoolJson(poolJson: String) {
        if (poolJson.isEmpty()) return
        val pool = JsonUtils.fromJsonWithDates<Any>(PoolPlace::class.java, poolJson) as PoolPlace
        if (filter != null) {
            filter!!.placeName = pool.name
            filter!!.placeId = pool.id
            filter!!.latitude = pool.lat
            filter!!.longitude = pool.lng
            filter!!.clubName = strSelectClub
            filter!!.clubId = 0
        }
        // Course data for the new pool replaces the current data when the callback succeeds.
        loadPoolCourses(pool.id)
    }

    /**
     * Mirror of applyPoolJson for a club: the club fills the filter, the pool is reset to its
     * placeholder and id 0, then club courses are fetched.
     */
    private fun applyClubJson(clubJson: String) {
        if (clubJson.isEmpty()) return
        val club = JsonUtils.fromJsonWithDates<Any>(Club::class.java, clubJson) as Club
        if (filter != null) {
            filter!!.clubName = club.name
            filter!!.clubId = club.id
            filter!!.latitude = club.lat
            filter!!.longitude = club.lng
            filter!!.placeName = strSelectPool
            filter!!.placeId = 0
        }
        loadClubCourses(club.id)
    }

    /**
     * Builds one label per leaderboard type of the selected course, in the same order
     * distanceListener uses. A standard course takes standardLeaderboardTypes by position;
     * otherwise distance is course.distance times getMultiplier of the type. Example: a 25 metre
     * non-standard course whose type has multiplier 4 gives "100m", and an unknown type gives 25×2
     * = "50m".
     */
    private fun buildDistanceOptions(): Array<String> {
        val course = findCourseForPlace(getSelectedCourseId())
        val types = course.leaderboardTypeExists
        // A course without types, or no leaderboard data, gives an empty picker.
        if (types == null) return arrayOf()
        val data = leaderboardData ?: return arrayOf()
        val result = Array(course.leaderboardTypeExists.size) { "" }
        for (i in 0 until course.leaderboardTypeExists.size) {
            val distance: Int
            // A standard course with more types than standardLeaderboardTypes falls to the
            // multiplier branch. getMultiplier returns 2 for standard courses, so those labels are
            // twice the course distance.
            if (course.standardCourse && i < data.standardLeaderboardTypes.size) {
                distance = data.standardLeaderboardTypes[i].leaderboardType.toInt()
            } else {
                distance = (course.distance * getMultiplier(course.leaderboardTypeExists[i])).toInt()
            }
            // A null or non-meter unitId gets the "y" suffix.
            result[i] = distance.toString() + if (course.unitId != null && course.unitId == DistanceUnit2.Meter.value) "m" else "y"
        }
        return result
    }

    /**
     * Position of mode in the course's leaderboard types, or 0 when it is absent or the course has
     * none. Example: types [3, 5, 7] and mode 5 give 1.
     */
    private fun findDistanceIndex(mode: Int, courseTypeId: Int): Int {
        val course = findCourseForPlace(courseTypeId)
        val types = course.leaderboardTypeExists
        if (types != null) {
            for (i in types.indices) {
                if (types[i] == mode) return i
            }
        }
        return 0
    }

    /**
     * Position of the first record type with that id, or 0 when none matches. The picker and the
     * label then fall back to the first record type.
     */
    private fun findRecordTypeIndex(recordTypeId: Int): Int {
        for (recordType in listRecordType) {
            if (recordType.getRecordTypeId() == recordTypeId) {
                return listRecordType.indexOf(recordType)
            }
        }
        return 0
    }

    // ============================
    //  Dialog listeners
    // ============================

    private val genderListener: DialogInterface.OnClickListener =
        DialogInterface.OnClickListener { dialog, which ->
            if (filter != null) {
                when (which) {
                    0 -> filter!!.genders = listOf("M", "F")
                    1 -> filter!!.genders = listOf("M")
                    else -> filter!!.genders = listOf("F")
                }
            }
            updateGenderView()
        }

    /**
     * The picked id becomes the age bounds through AgeGroup, and updateAgeView maps them back to a
     * name.
     */
    private val ageListener: DialogInterface.OnClickListener =
        DialogInterface.OnClickListener { dialog, selectedId ->
            if (filter != null) {
                filter!!.ageStart = AgeGroup.getMinById(selectedId)
                filter!!.ageEnd = AgeGroup.getMaxById(selectedId)
            }
            updateAgeView()
        }

    /**
     * Swimmer types are stored as one-based strings: index 0 becomes "1". onClick subtracts 1 to
     * reopen at the same entry.
     */
    private val swimmerTypeListener: DialogInterface.OnClickListener =
        DialogInterface.OnClickListener { dialog, selectedId ->
            filter?.swimmerTypes = listOf((selectedId + 1).toString())
            updateSwimmerTypeView()
        }

    /**
     * The picker index maps to the course's leaderboardTypeExists at the same position, which
     * relies on buildDistanceOptions keeping that order. An index past the list is ignored.
     */
    private val distanceListener: DialogInterface.OnClickListener =
        DialogInterface.OnClickListener { dialog, selectedId ->
            if (filter == null) return@OnClickListener
            val course = findCourseForPlace(getSelectedCourseId())
            val types = course.leaderboardTypeExists
            if (types == null || selectedId >= types.size) return@OnClickListener
            filter!!.leaderboardType = types[selectedId]
            updateDistanceView(filter!!, course)
        }

    /**
     * The course list may contain the "-" separator. Picking it does nothing, and later positions
     * shift down by one to reach placeCourses. Example: with the separator at 2, click 3 selects
     * course 2 and click 2 is ignored.
     */
    private val courseListener: DialogInterface.OnClickListener =
        DialogInterface.OnClickListener { dialog, clickedIndex ->
            var index = clickedIndex
            if (index == distanceSeparatorIndex) return@OnClickListener
            if (hasDistanceSeparator() && index > distanceSeparatorIndex) index--
            val data = leaderboardData ?: return@OnClickListener
            val courses = data.placeCourses ?: return@OnClickListener
            if (index >= courses.size) return@OnClickListener
            val course = courses[index]
            if (filter == null) return@OnClickListener
            filter!!.courseText = course.courseNameFormat
            filter!!.courseType = "" + course.courseTypeId
            // The colour follows hasCourseTypeChanged after courseType has been written.
            val color = if (filter!!.hasCourseTypeChanged()) cOrangish else cDarkGreyBlue
            tvCourse.setTextColor(color)
            tvCourseValue.setTextColor(color)
            // Only the text before the first space of the formatted course name is shown.
            tvCourseValue.text = course.courseNameFormat.split(" ").toTypedArray()[0]
            val types = course.leaderboardTypeExists
            // A new course resets the distance to its first leaderboard type.
            // defaultLeaderboardType is filled only once. A course without types hides the
            // distance row.
            if (types != null && types.size > 0) {
                filter!!.leaderboardType = types[0]
                if (filter!!.defaultLeaderboardType == null) filter!!.defaultLeaderboardType = filter!!.leaderboardType
                tvDistance.setTextColor(cDarkGreyBlue)
                tvDistanceValue.setTextColor(cDarkGreyBlue)
                updateDistanceView(filter!!, course)
                lnDistance.visibility = View.VISIBLE
                dividerDistance.visibility = View.VISIBLE
            } else {
                lnDistance.visibility = View.GONE
                dividerDistance.visibility = View.GONE
            }
        }

    /**
     * Returns 2 when there is no data, when mode is 1, or when the selected course is standard.
     * Otherwise it returns the multiplier of the non-standard type whose id equals mode, and 2
     * when none matches.
     */
    private fun getMultiplier(mode: Int): Int {
        val data = leaderboardData
        if (data == null || mode == 1 || findCourseForPlace(getSelectedCourseId()).standardCourse) {
            return 2 // Default conversion
        }
        val nonStandard = data.nonStandardLeaderboardTypes
        for (i in nonStandard.indices) {
            if (nonStandard[i].leaderboardTypeId == mode) {
                return nonStandard[i].multiplier.toInt()
            }
        }
        return 2 // Default conversion
    }

    /**
     * Outside mode 1, searches the first N standard types, N being the course's type count, for an
     * id equal to the filter's leaderboardType and returns that entry's numeric leaderboardType.
     * Example: two course types and standard entries (id 10→100, id 11→200) with type 11 give 200;
     * no match gives 50.
     */
    private fun resolveStandardType(params: SearchParams, course: CourseInfo): Int {
        if (getLeaderboardMode() != 1) {
            val data = leaderboardData
            if (data != null) {
                val typesSize = course.leaderboardTypeExists.size
                for (i in 0 until typesSize) {
                    if (i >= data.standardLeaderboardTypes.size) break
                    if (data.standardLeaderboardTypes[i].leaderboardTypeId == params.leaderboardType) {
                        return data.standardLeaderboardTypes[i].leaderboardType.toInt()
                    }
                }
            }
        }
        return 50 // Default standard type
    }

    /**
     * Stores the picked index and repaints the sort label. Indexes 1 to 6 each set a computed
     * window from the current time and store it as fromDate and toDate. Every other index, 0
     * included, falls to the else branch.
     */
    private val dateRangeListener: DialogInterface.OnClickListener =
        DialogInterface.OnClickListener { dialog, selectedId ->
            if (filter != null) {
                filter!!.dateRangeIndex = selectedId
                updateSortView()
                when (filter!!.dateRangeIndex) {
                    1 -> {
                        // Start times are taken at start of day and end times at end of day, so
                        // whole days are covered.
                        endDateMillis = DateUtils.endOfDay(DateUtils.endOfWeek(System.currentTimeMillis()))
                        startDateMillis = DateUtils.startOfDay(
                            DateUtils.startOfWeek(System.currentTimeMillis())
                        )
                        filter!!.fromDate = startDateMillis
                        filter!!.toDate = endDateMillis
                    }
                    2 -> {
                        // Indexes 2, 4 and 6 count back one unit from the end of the current day.
                        // They differ only in the field argument given to addToDate.
                        endDateMillis = DateUtils.endOfDay(
                            DateUtils.toWeekCalendarMillis(System.currentTimeMillis())
                        )
                        startDateMillis = DateUtils.startOfDay(
                            DateUtils.addToDate(endDateMillis, -1, 3)
                        )
                        filter!!.fromDate = startDateMillis
                        filter!!.toDate = endDateMillis
                    }
                    3 -> {
                        endDateMillis = DateUtils.endOfDay(
                            DateUtils.endOfMonth(System.currentTimeMillis())
                        )
                        startDateMillis = DateUtils.startOfDay(
                            DateUtils.startOfMonth(System.currentTimeMillis())
                        )
                        filter!!.fromDate = startDateMillis
                        filter!!.toDate = endDateMillis
                    }
                    4 -> {
                        endDateMillis = DateUtils.endOfDay(
                            DateUtils.toWeekCalendarMillis(System.currentTimeMillis())
                        )
                        startDateMillis = DateUtils.startOfDay(
                            DateUtils.addToDate(endDateMillis, -1, 2)
                        )
                        filter!!.fromDate = startDateMillis
                        filter!!.toDate = endDateMillis
                    }
                    5 -> {
                        endDateMillis = DateUtils.endOfDay(
                            DateUtils.endOfYear(System.currentTimeMillis())
                        )
                        startDateMillis = DateUtils.startOfDay(
                            DateUtils.startOfYear(System.currentTimeMillis())
                        )
                        filter!!.fromDate = startDateMillis
                        filter!!.toDate = endDateMillis
                    }
                    6 -> {
                        endDateMillis = DateUtils.endOfDay(
                            DateUtils.toWeekCalendarMillis(System.currentTimeMillis())
                        )
                        startDateMillis = DateUtils.startOfDay(
                            DateUtils.addToDate(endDateMillis, -1, 1)
                        )
                        filter!!.fromDate = startDateMillis
                        filter!!.toDate = endDateMillis
                    }
                    else -> {
                        endDateMillis = DateUtils.endOfDay(
                            DateUtils.toWeekCalendarMillis(System.currentTimeMillis())
                        )
                        startDateMillis = DateUtils.startOfDay(
                            DateUtils.toDateMillis(2000, Calendar.JANUARY, 1)
                        )
                        // The shown dates fall back to 1 January 2000 through today, but the
                        // filter keeps no date bounds.
                        filter!!.fromDate = null
                        filter!!.toDate = null
                    }
                }
            }

            // The label reads "Today" when isSameDay with a null second argument holds; otherwise
            // it shows a medium date.
            tvStartDate.text = if (DateUtils.isSameDay(
                    startDateMillis,
                    null
                )
            ) "Today" else DateUtils.formatMediumDate(startDateMillis) // Started day
            tvEndDate.text = if (DateUtils.isSameDay(
                    endDateMillis,
                    null
                )
            ) "Today" else DateUtils.formatMediumDate(endDateMillis) // Finished day
            // Dates look editable only in the custom range, which is also the only case where
            // onClick opens the pickers.
            tvStartDate.setTextColor(if (isCustomDateRange()) cDarkGreyBlue else cCloudyBlue)
            tvEndDate.setTextColor(if (isCustomDateRange()) cDarkGreyBlue else cCloudyBlue)
        }

    /**
     * The picked day becomes its midnight in milliseconds. If it is today, the start snaps to
     * start of today and shows todayText. The result goes into fromDate.
     */
    private val startDateListener: DatePickerDialog.OnDateSetListener =
        DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            startDateMillis = DateUtils.toDateMillis(year, monthOfYear, dayOfMonth)
            if (DateUtils.isSameDate(
                    Date(startDateMillis), Date(
                        System.currentTimeMillis()
                    )
                )
            ) {
                tvStartDate.text = todayText
                startDateMillis = DateUtils.startOfDay(System.currentTimeMillis())
            } else {
                tvStartDate.text = DateUtils.formatMediumDate(startDateMillis)
            }
            filter?.fromDate = startDateMillis
        }

    /**
     * Adds 23 h 59 min 59 s (86,399,000 ms) to midnight, giving the last second of the picked day.
     * If that day is today, the end is capped at the current time instead.
     */
    private val endDateListener: DatePickerDialog.OnDateSetListener =
        DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            endDateMillis = DateUtils.toDateMillis(year, monthOfYear, dayOfMonth) + (23 * 60 * 60 * 1000L) + (59 * 60 * 1000L) + (59 * 1000L)
            if (DateUtils.isSameDate(
                    Date(endDateMillis), Date(
                        System.currentTimeMillis()
                    )
                )
            ) {
                endDateMillis = System.currentTimeMillis()
                tvEndDate.text = todayText
            } else {
                tvEndDate.text = DateUtils.formatMediumDate(endDateMillis)
            }
            filter?.toDate = endDateMillis
        }

    /**
     * Stores the picker position first, because updateSportTypeView writes sportSubtypeId and the
     * checks below read it. Outside mode 1, open water with record types selects the first record
     * type. Other sports reset recordTypeId to 1 and refresh the course and distance labels. In
     * mode 1 only recordTypeId is reset.
     */
    private val subSportListener: DialogInterface.OnClickListener =
        DialogInterface.OnClickListener { dialog, selectedId ->
            sportTypeIndex = selectedId
            updateSportTypeView(sportTypes[selectedId])
            if (getLeaderboardMode() != 1) {
                if (filter != null) {
                    if (filter!!.sportSubtypeId == WorkoutType.OpenWaterSwim.subSportTypeId &&
                        listRecordType.isNotEmpty()
                    ) {
                        filter!!.recordTypeId = listRecordType[0].getRecordTypeId()
                        updateRecordTypeView(listRecordType[0])
                    } else {
                        filter!!.recordTypeId = 1
                        val course = findCourseForPlace(getSelectedCourseId())
                        val courseText = course.courseNameFormat
                        if (courseText?.isNotEmpty() == true) {
                            tvCourseValue.text = courseText.split(" ").toTypedArray()[0]
                        }
                        val types = course.leaderboardTypeExists
                        if (types != null && types.size > 0) {
                            updateDistanceView(filter!!, course)
                        } else {
                            tvDistanceValue.text = ""
                            tvDistance.setTextColor(cDarkGreyBlue)
                            tvDistanceValue.setTextColor(cDarkGreyBlue)
                        }
                    }
                }
            } else {
                filter?.recordTypeId = 1
            }
        }

    /**
     * The index fits listRecordType because recordTypeNames was built from it in the same order.
     */
    private val recordTypeListener: DialogInterface.OnClickListener =
        DialogInterface.OnClickListener { dialog, selectedId ->
            if (filter != null) {
                filter!!.recordTypeId = listRecordType[selectedId].getRecordTypeId()
                updateRecordTypeView(listRecordType[selectedId])
            }
        }

    /**
     * Only the negative button restores the snapshot taken in onRefresh and repaints. The other
     * button keeps the new pool or club with its empty course list.
     */
    private val restoreListener: DialogInterface.OnClickListener =
        DialogInterface.OnClickListener { dialog, which ->
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                filter = backupFilter
                leaderboardType = backupLeaderboardType
                leaderboardData = backupLeaderboardData
                updateAllViews()
            }
        }

    // ============================
    //  Data viewmodel
    // ============================

    private fun findCourseIndex(courseTypeId: Int): Int {
        val data = leaderboardData ?: return 0
        val courses = data.placeCourses
        for (i in courses.indices) {
            if (courses[i].courseTypeId == courseTypeId) {
                return if (hasDistanceSeparator() && i >= distanceSeparatorIndex) i + 1 else i
            }
        }
        return 0
    }

    /**
     * Returns the course with that id, else the first course, else an empty CourseInfo. Callers
     * therefore always get an object, though it may have no types.
     */
    private fun findCourseForPlace(courseTypeId: Int): CourseInfo {
        val data = leaderboardData ?: return CourseInfo()
        for (course in data.placeCourses) {
            if (course.courseTypeId == courseTypeId) return course
        }
        val courses = data.placeCourses
        return if (courses != null && !courses.isEmpty()) courses[0] else CourseInfo()
    }

    /**
     * Lists course names in order and inserts "-" where a non-standard course follows a standard
     * one. Example: [S, S, N, N] gives [S, S, "-", N, N] and a separator index of 2. With several
     * such changes the last one is kept, and the index is never reset to -1 here.
     */
    private fun buildCourseOptions(): Array<String> {
        val items = ArrayList<String>()
        val data = leaderboardData
        if (data != null) {
            val courses = data.placeCourses
            for (i in courses.indices) {
                if (i > 0 && !courses[i].standardCourse && courses[i - 1].standardCourse) {
                    items.add("-")
                    distanceSeparatorIndex = i
                }
                items.add(courses[i].courseNameFormat)
            }
        }
        return items.toTypedArray()
    }

    // ============================
    //  Pool/Club bottom sheet
    // ============================

    private fun showPoolOrClubSheet(isPool: Boolean) {
        val activity: MainActivity = holder.createdActivity ?: return
        val sheet = com.google.android.material.bottomsheet.BottomSheetDialog(activity)
        sheet.setContentView(R.layout.dialog_bottom_sheet_pool_selection)
        sheet.show()

        val tvView: TextView? = sheet.findViewById(R.id.tv_view)
        tvView?.setOnClickListener { view ->
            if (activity.lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.CREATED)) {
                // The current filter is saved under the temp key in this fragment's arguments, so
                // onViewCreated restores it after the profile screen returns.
                arguments?.putString(
                    "KEY_FILTER_RESULT_LEADERBOARD_TEMP",
                    JsonUtils.toJsonString(filter)
                )
                if (isPool) {
                    val bundle = Bundle()
                    bundle.putString("KEY_POOLID", filter?.placeId.toString())
                    val profile = PoolProfileScreen(true)
                    profile.arguments = bundle
                    activity.addFragment(profile, AnimationDirection.PREVIOUS)
                } else {
                    if (filter != null) {
                        val profile = ClubProfileScreen.newInstanceForClub(filter!!.clubId.toInt(), true)
                        holder.fetchActivity().addFragment(profile, AnimationDirection.PREVIOUS)
                    }
                }
                sheet.dismiss()
            }
        }

        val tvChange: TextView? = sheet.findViewById(R.id.tv_change)
        tvChange?.setOnClickListener { view ->
            if (activity.lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.CREATED)) {
                if (isPool) openPoolSearch() else openClubSearch()
                sheet.dismiss()
            }
        }

        val tvRemove: TextView? = sheet.findViewById(R.id.tv_remove)
        // The remove label is shown in bold.
        tvRemove?.setTypeface(null, Typeface.BOLD)
        tvRemove?.setOnClickListener { view ->
            if (activity.lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.CREATED)) {
                // Removing clears either the pool or the club together with the shared
                // coordinates. It then repaints both rows and reloads courses with an empty pool
                // id, for pools and clubs alike.
                if (filter != null) {
                    if (isPool) {
                        filter!!.placeName = strSelectPool
                        filter!!.placeId = 0
                        filter!!.latitude = 0.0
                        filter!!.longitude = 0.0
                    } else {
                        filter!!.clubName = strSelectClub
                        filter!!.clubId = 0
                        filter!!.latitude = 0.0
                        filter!!.longitude = 0.0
                    }
                }
                updateClubView()
                updatePoolView()
                loadPoolCourses(0)
                sheet.dismiss()
            }
        }

        val tvCancel: TextView? = sheet.findViewById(R.id.tv_cancel)
        tvCancel?.setOnClickListener { view ->
            if (activity.lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.CREATED)) {
                sheet.dismiss()
            }
        }

        if (isPool) {
            tvView?.setText(R.string.view_pool_profile)
            tvChange?.setText(R.string.change_selected_pool)
        } else {
            tvView?.setText(R.string.view_club_profile)
            tvChange?.setText(R.string.change_selected_club)
        }
        // The sheet is kept after its labels are set.
        bottomSheet = sheet
    }

    // ============================
    //  Search navigation
    // ============================

    private fun openClubSearch() {
        arguments?.putString("KEY_FILTER_RESULT_LEADERBOARD_TEMP", JsonUtils.toJsonString(filter))
        val search = SearchClubsFragment()
        val bundle = Bundle()
        bundle.putBoolean("KEY_POOL_SELECTED", true)
        if (filter != null && filter!!.latitude != 0.0 && filter!!.longitude != 0.0) {
            if (filter!!.clubName.isNullOrEmpty()) {
                bundle.putDouble("lat", filter!!.latitude)
                bundle.putDouble("lng", filter!!.longitude)
                bundle.putFloat("zoomLV", 17f)
            }
        }
        search.arguments = bundle
        search.childFragment = this
        holder.createdActivity?.addFragment(search, null)
    }

    /**
     * Like openClubSearch, and outside mode 1 it also passes the shown course label when the
     * course row is on screen and has text.
     */
    private fun openPoolSearch() {
        arguments?.putString("KEY_FILTER_RESULT_LEADERBOARD_TEMP", JsonUtils.toJsonString(filter))
        val search = SearchPoolsFragment()
        val bundle = Bundle()
        bundle.putBoolean("KEY_POOL_SELECTED", true)
        if (filter != null) {
            if (getLeaderboardMode() != 1 && lnCourse.isShown) {
                if (tvCourseValue.text.length > 0) {
                    bundle.putString("KEY_POOL_SELECTED_COURSE", tvCourseValue.text.toString())
                }
            }
            if (filter!!.latitude != 0.0 && filter!!.longitude != 0.0) {
                if (filter!!.placeName.isNullOrEmpty()) {
                    bundle.putDouble("lat", filter!!.latitude)
                    bundle.putDouble("lng", filter!!.longitude)
                    bundle.putFloat("zoomLV", 17f)
                }
            }
        }
        search.arguments = bundle
        search.childFragment = this
        holder.createdActivity?.addFragment(search, null)
    }

    // ============================
    //  Update views
    // ============================

    private fun updateAgeView() {
        val color = if (filter != null && filter!!.hasAgeFilter()) cOrangish else cDarkGreyBlue
        tvAge.setTextColor(color)
        tvAgeValue.setTextColor(color)
        tvAgeValue.text = if (filter != null) {
            AgeGroup.getNameByRange(filter!!.ageStart.toInt(), filter!!.ageEnd.toInt()) ?: ""
        } else ""
    }

    private fun updateClubView() {
        val color = if (filter != null && filter!!.hasClubFilter()) cOrangish else cDarkGreyBlue
        tvClub.setTextColor(color)
        tvClubValue.setTextColor(color)
        tvClubValue.text = filter?.clubName ?: ""
    }

    /**
     * A single entry shows male for "M" and female otherwise. Two entries or an empty list show
     * the coed label.
     */
    private fun updateGenderView() {
        val color = if (filter != null && filter!!.hasSingleGender()) cOrangish else cDarkGreyBlue
        tvGender.setTextColor(color)
        tvGenderValue.setTextColor(color)
        tvGenderValue.text = if (filter == null) "" else {
            if (filter!!.genders.size == 1) {
                if (filter!!.genders[0] == "M") strMale else strFemale
            } else strCoed
        }
    }

    /**
     * Colour from hasPoolSelected; the text is the stored place name or the pool placeholder.
     */
    private fun updatePoolView() {
        val color = if (filter != null && filter!!.hasPoolSelected()) cOrangish else cDarkGreyBlue
        tvPool.setTextColor(color)
        tvPoolValue.setTextColor(color)
        tvPoolValue.text = filter?.placeName ?: ""
    }

    /**
     * A single type other than "1" shows its TrainingFocus name. "1", or any other count of types,
     * shows the all-classes label.
     */
    private fun updateSwimmerTypeView() {
        val color = if (filter != null && filter!!.hasNonDefaultSwimmerType()) cOrangish else cDarkGreyBlue
        tvSwimmerType.setTextColor(color)
        tvSwimmerTypeValue.setTextColor(color)
        var text: String? = ""
        if (filter != null) {
            val types = filter!!.swimmerTypes
            text = if (types.size == 1 && "1" != types[0]) {
                TrainingFocus.fromId(types[0].toInt()).displayName
            } else strAllClasses
        }
        tvSwimmerTypeValue.text = text ?: ""
    }

    /**
     * The label is the date option at the stored index, or at 0 without a filter.
     */
    private fun updateSortView() {
        val color = if (filter != null && filter!!.hasDateRange()) cOrangish else cDarkGreyBlue
        tvSortTime.setTextColor(color)
        tvSortTime.text = dateRangeOptions[filter?.dateRangeIndex ?: 0]
    }

    /**
     * In open water the distance row shows a record type name instead of a distance.
     */
    private fun updateRecordTypeView(recordType: RecordTypeInfo) {
        tvDistanceValue.text = recordType.getDisplayName()
        val color = if (filter != null && filter!!.hasRecordTypeChanged()) cOrangish else cDarkGreyBlue
        tvDistance.setTextColor(color)
        tvDistanceValue.setTextColor(color)
    }

    /**
     * A standard course shows resolveStandardType; otherwise course.distance times getMultiplier
     * of the current leaderboard type. Example: 25 on a non-meter course with multiplier 2 shows
     * "50y". The row turns orangish only when the leaderboard changed and the course has types.
     */
    private fun updateDistanceView(params: SearchParams, course: CourseInfo) {
        val distance = if (course.standardCourse)
            resolveStandardType(params, course)
        else
            (course.distance * getMultiplier(getLeaderboardMode())).toInt()
        val unit = if (course.unitId == DistanceUnit2.Meter.value) "m" else "y"
        tvDistanceValue.text = "" + distance + unit
        if (params.hasLeaderboardChanged()) {
            val types = course.leaderboardTypeExists
            if (types != null && types.size > 0) {
                tvDistance.setTextColor(cOrangish)
                tvDistanceValue.setTextColor(cOrangish)
                return
            }
        }
        tvDistance.setTextColor(cDarkGreyBlue)
        tvDistanceValue.setTextColor(cDarkGreyBlue)
    }

    // ============================
    //  Sport types
    // ============================

    private val sportTypes = ArrayList<SubSport>()
    private val sportTypeNames = ArrayList<String>()
    private var sportTypeIndex = 0
    /**
     * True when the caller's arguments contain KEY_POOLID. It hides the sport row and skips
     * initSportTypes and the record type handling.
     */
    private var hasPoolId = false

    /**
     * Rebuilds the picker list: pool swim, open water and, in mode 1 or when
     * leaderboardTypeCurrent is "1", a "Both" entry with id 0. The start index is 2 with "Both"
     * and 0 without it, unless an entry matches the saved sportSubtypeId. Example: a saved open
     * water id selects index 1.
     */
    private fun initSportTypes() {
        sportTypes.clear()
        sportTypeNames.clear()

        val subSports = ArrayList<SubSport>()

        val poolSwimType = WorkoutType.PoolSwim
        val poolSport = SubSport()
        poolSport.id = poolSwimType.subSportTypeId
        poolSport.setType(poolSwimType.activityType)
        poolSport.subsportTypeId = poolSwimType.subSportTypeId
        // Display names are the workout type's overview title with "s" added.
        poolSport.displayName = poolSwimType.overviewTitle + "s"
        subSports.add(poolSport)
        sportTypeNames.add(poolSwimType.overviewTitle + "s")

        val openWaterType = WorkoutType.OpenWaterSwim
        val openWaterSport = SubSport()
        openWaterSport.id = openWaterType.subSportTypeId
        openWaterSport.setType(openWaterType.activityType)
        openWaterSport.subsportTypeId = openWaterType.subSportTypeId
        openWaterSport.displayName = openWaterType.overviewTitle + "s"
        subSports.add(openWaterSport)
        sportTypeNames.add(openWaterType.overviewTitle + "s")

        // If in leaderboards to duration, add "Both" option
        var defaultIndex = 0
        if (getLeaderboardMode() == 1 || filter?.leaderboardTypeCurrent == "1") {
            val bothSport = SubSport()
            bothSport.id = 0
            bothSport.setType(bothText)
            bothSport.subsportTypeId = 0
            bothSport.displayName = bothText
            subSports.add(bothSport)
            sportTypeNames.add(bothText)
            defaultIndex = 2
        }

        sportTypes.addAll(subSports)

        val savedSubtypeId = filter?.sportSubtypeId
        val matchIndex = sportTypes.indexOfFirst { it.subsportTypeId == savedSubtypeId }
        if (sportTypes.isNotEmpty()) {
            if (matchIndex > -1) defaultIndex = matchIndex
            sportTypeIndex = defaultIndex
            // updateSportTypeView writes the chosen id back into the filter and sets the row
            // visibility that depends on it.
            updateSportTypeView(sportTypes[defaultIndex])
        } else {
            updateSportTypeView(null)
        }
    }

    /**
     * Shows the name and hides the row for null, then writes the id into the filter. Open water
     * clears defaultCourseType and hides the course row outside mode 1. The label turns orangish
     * when isNotPoolSwim holds.
     */
    private fun updateSportTypeView(sportType: SubSport?) {
        tvSubSportType.text = sportType?.displayName
        lnSubSportType.setVisibleOrGone(sportType != null)
        val params = filter ?: return
        params.sportSubtypeId = sportType?.id
        val openWaterId = WorkoutType.OpenWaterSwim.subSportTypeId
        if (params.sportSubtypeId == openWaterId) {
            params.defaultCourseType = null
        }
        if (getLeaderboardMode() != 1 && params.leaderboardTypeCurrent != "1") {
            if (params.sportSubtypeId != openWaterId) {
                lnCourse.visibility = View.VISIBLE
                dividerCourse.visibility = View.VISIBLE
            } else {
                lnCourse.visibility = View.GONE
                dividerCourse.visibility = View.GONE
            }
        }
        if (params.isNotPoolSwim()) {
            tvSubSportType.setTextColor(cOrangish)
        } else {
            tvSubSportType.setTextColor(cDarkGreyBlue)
        }
        // Only without a fixed place: any sport other than pool swim, "Both" included, hides the
        // pool row and clears the pool unless a club is chosen.
        if (placeId == 0) {
            if (params.sportSubtypeId != WorkoutType.PoolSwim.subSportTypeId) {
                if (params.clubId == 0) {
                    params.placeName = strSelectPool
                    params.placeId = 0
                    params.latitude = 0.0
                    params.longitude = 0.0
                }
                dividerPool.visibility = View.GONE
                lnPool.visibility = View.GONE
            } else {
                dividerPool.visibility = View.VISIBLE
                lnPool.visibility = View.VISIBLE
            }
        }
    }

    // ============================
    //  Course selection
    // ============================

    private fun updateCourseSelection() {
        val data = leaderboardData ?: return
        // Has changed pool/club
        if (selectingPool || selectingClub) {
            val courses = data.placeCourses
            if (courses.isNullOrEmpty()) {
                filter?.let { it.courseType = it.defaultCourseType }
                filter?.let { it.leaderboardType = it.defaultLeaderboardType }
                tvCourse.setTextColor(cDarkGreyBlue)
                tvCourseValue.setTextColor(cDarkGreyBlue)
                tvCourseValue.text = ""
                tvDistance.setTextColor(cDarkGreyBlue)
                tvDistanceValue.setTextColor(cDarkGreyBlue)
                tvDistanceValue.text = ""
                if (getLeaderboardMode() == 1) {
                    if (data.hasLeaderboardDistance()) {
                        selectingPool = false
                        selectingClub = false
                        return
                    }
                }
                // Both flags are cleared whether or not the dialog can be shown.
                val activity = holder.createdActivity
                if (activity != null) {
                    DialogHelper.getInstance().showTwoButtonDialogColors(
                        activity,
                        activity.lifecycle,
                        null,
                        ("There is no data for the selected "
                                + (if (selectingPool) "pool" else "club")
                                + ". Still want to continue?"),
                        "Continue",
                        "Cancel",
                        false,
                        true,
                        restoreListener)
                }
                selectingPool = false
                selectingClub = false
                return
            }
        }
        if (filter == null) return
        val course = findCourseForPlace(getSelectedCourseId())
        val courseText = course.courseNameFormat
        if (courseText?.isNotEmpty() == true) {
            tvCourseValue.text = courseText.split(" ").toTypedArray()[0]
        }
        val types = course.leaderboardTypeExists
        if (types != null && types.size > 0) {
            updateDistanceView(filter!!, course)
        }
        // The course row turns orangish only when the course type changed and the course has
        // leaderboard types.
        if (filter!!.hasCourseTypeChanged() && types != null && types.isNotEmpty()) {
            tvCourse.setTextColor(cOrangish)
            tvCourseValue.setTextColor(cOrangish)
        } else {
            tvCourse.setTextColor(cDarkGreyBlue)
            tvCourseValue.setTextColor(cDarkGreyBlue)
        }

        if (!hasPoolId) {
            if (filter!!.sportSubtypeId == WorkoutType.OpenWaterSwim.subSportTypeId &&
                listRecordType.isNotEmpty()
            ) {
                // A record type id with no match shows the first record type.
                updateRecordTypeView(listRecordType[findRecordTypeIndex(filter?.recordTypeId ?: 0)])
            }
        }
    }

    /**
     * With more than one course, takes the first whose unitId equals the unit id in the user
     * profile; otherwise the first course. It then applies that course to the filter.
     */
    private fun selectFallbackCourse() {
        val data = leaderboardData ?: return
        val courses = data.placeCourses
        var bestCourse: CourseInfo? = null
        if (courses.size > 1) {
            for (course in courses) {
                val unitId = holder.createdActivity?.userProfile?.links?.unit?.id
                if (course.unitId == unitId) {
                    bestCourse = course
                    break
                }
            }
        }
        if (bestCourse == null) {
            bestCourse = courses[0]
        }
        if (bestCourse == null || filter == null) return
        applyCourseToFilter(filter!!, bestCourse)
    }

    /**
     * Writes courseType and courseText only when the user has not changed the course.
     * defaultCourseType and defaultLeaderboardType are filled once. Example: a changed
     * leaderboardType of 0 and course types [4, 5] give 4.
     */
    private fun applyCourseToFilter(params: SearchParams, course: CourseInfo) {
        val courseType = course.courseTypeId.toString()
        val leaderboardType = course.leaderboardTypeExists?.firstOrNull()
        if (!params.hasCourseTypeChanged()) {
            params.courseType = courseType
            params.courseText = course.courseNameFormat.toString()
        }
        // A leaderboard type the user changed is kept unless it is 0. Otherwise the course's first
        // type is used, when the course has one.
        if (params.hasLeaderboardChanged()) {
            if (params.leaderboardType == 0 && leaderboardType != null) {
                params.leaderboardType = leaderboardType
            }
        } else if (leaderboardType != null) {
            params.leaderboardType = leaderboardType
        }
        if (params.defaultCourseType == null) params.defaultCourseType = courseType
        if (params.defaultLeaderboardType == null) params.defaultLeaderboardType = leaderboardType
    }

    /**
     * Skipped in mode 1. An unchanged leaderboard type is preset from the first course: its first
     * standard type if it is standard, else its first own type, else the first non-standard type.
     */
    private fun selectDefaultCourse() {
        val data = leaderboardData ?: return
        val params = filter ?: return
        if (getLeaderboardMode() == 1) return

        if (data.placeCourses.size > 0) {
            if (!params.hasLeaderboardChanged()) {
                params.leaderboardType = if (data.placeCourses[0].standardCourse) {
                    data.standardLeaderboardTypes[0].leaderboardTypeId
                } else {
                    if (data.placeCourses[0].leaderboardTypeExists.size > 0) {
                        data.placeCourses[0].leaderboardTypeExists[0]
                    } else {
                        data.nonStandardLeaderboardTypes[0].leaderboardTypeId
                    }
                }
            }
            // With a known pool length and unit, the course matching both wins. Example: length
            // 25, unit 1 and courses (25, unit 2), (25, unit 1) select the second. Without a match
            // the fallback course is used.
            if (data.poolLength > 0 && data.unitsId > 0) {
                val bestCourse = data.placeCourses.find {
                    it.distance == data.poolLength && it.unitId == data.unitsId
                }
                if (bestCourse != null) applyCourseToFilter(params, bestCourse) else selectFallbackCourse()
                return
            }
            selectFallbackCourse()
        } else {
            // Course list empty: use non-standard types
            val leaderboardType = data.nonStandardLeaderboardTypes[0].leaderboardTypeId
            // With no courses, the first non-standard type is used, under the same keep-unless-0
            // rule as applyCourseToFilter.
            if (params.hasLeaderboardChanged()) {
                if (params.leaderboardType == 0) params.leaderboardType = leaderboardType
            } else {
                params.leaderboardType = leaderboardType
            }
            if (params.defaultLeaderboardType == null) params.defaultLeaderboardType = leaderboardType
        }
    }

    /**
     * Repaints every row from filter and leaderboardData. A fixed place hides the pool and club
     * rows, and hasPoolId also hides the sport row.
     */
    private fun updateAllViews() {
        if (placeId != 0) {
            dividerPool.visibility = View.GONE
            lnPool.visibility = View.GONE
            dividerClub.visibility = View.GONE
            lnClub.visibility = View.GONE
            if (hasPoolId) {
                lnSubSportType.visibility = View.GONE
                dividerSportType.visibility = View.GONE
            }
        } else {
            dividerPool.visibility = View.VISIBLE
            lnPool.visibility = View.VISIBLE
            dividerClub.visibility = View.VISIBLE
            lnClub.visibility = View.VISIBLE
            updateClubView()
            updatePoolView()
        }

        val hideHeader: Boolean
        // Mode 1 hides the course and distance rows and takes the header state from the per-user
        // preference. Other modes show those rows and always hide the header.
        if (getLeaderboardMode() == 1) {
            val application = holder.createdActivity?.application
            hideHeader = if (application != null) {
                PreferencesUtils.getBoolean2(getCurrentUserId().toString(), "KEY_HIDE_HEADER_DISTANCE_LB_FILTER", false, application)
            } else false
            lnCourse.visibility = View.GONE
            dividerCourse.visibility = View.GONE
            lnDistance.visibility = View.GONE
            dividerDistance.visibility = View.GONE
        } else {
            lnCourse.visibility = View.VISIBLE
            dividerCourse.visibility = View.VISIBLE
            lnDistance.visibility = View.VISIBLE
            dividerDistance.visibility = View.VISIBLE
            hideHeader = true
        }

        // When hideHeader is false the header keeps whatever visibility it already has; only the
        // button text changes.
        if (hideHeader) {
            vHeader.visibility = View.GONE
            tvShowResults.setText(R.string.filter_show)
        } else {
            tvShowResults.setText(R.string.view_leaderboards)
        }

        updateAgeView()
        updateGenderView()
        updateSwimmerTypeView()
        updateSortView()

        // Without stored dates, the range shows 1 January 2000 through the end of today's computed
        // day.
        endDateMillis = filter?.toDate
            ?: DateUtils.endOfDay(
                DateUtils.toWeekCalendarMillis(System.currentTimeMillis())
            )
        startDateMillis = filter?.fromDate
            ?: DateUtils.startOfDay(
                DateUtils.toDateMillis(2000, Calendar.JANUARY, 1)
            )
        tvStartDate.text = if (DateUtils.isSameDay(startDateMillis, null))
            "Today" else DateUtils.formatMediumDate(startDateMillis)
        tvEndDate.text = if (DateUtils.isSameDay(endDateMillis, null))
            "Today" else DateUtils.formatMediumDate(endDateMillis)
        tvStartDate.setTextColor(if (isCustomDateRange()) cDarkGreyBlue else cCloudyBlue)
        tvEndDate.setTextColor(if (isCustomDateRange()) cDarkGreyBlue else cCloudyBlue)

        // updateCourseSelection runs before initSportTypes, so the sport selection's course row
        // visibility is the last one applied.
        updateCourseSelection()

        if (!hasPoolId) {
            initSportTypes()
        }
    }

    /**
     * Runs when the leaderboard screen's loading callback fires. It takes that screen's
     * configuration and filter JSON and refreshes only the course and distance rows.
     */
    private fun restoreFromLeaderboard(leaderboardFragment: LeaderboardScreen) {
        val args = leaderboardFragment.arguments
        if (args != null && args.containsKey("KEY_LEADERBOARD_TYPE")) {
            val data = leaderboardFragment.arguments?.getSerializable("KEY_LEADERBOARD_TYPE") as DeviceConfig?
            leaderboardData = data?.extendProps
            val filterJson = leaderboardFragment.arguments?.getString("KEY_FILTER_RESULT_LEADERBOARD") ?: ""
            filter = JsonUtils.fromJsonWithDates<Any>(SearchParams::class.java, filterJson) as SearchParams?
            updateCourseSelection()
        }
    }

    /**
     * Writes the filter JSON and a show flag into the caller's arguments. It stores the
     * configuration under the distance key when leaderboardTypeCurrent is "1", else under the
     * fastest key, and removes that key when there is no configuration. Without caller arguments
     * it only goes back.
     */
    private fun returnFilterResult() {
        val bundle = childFragment?.arguments
        if (bundle != null) {
            bundle.putString("KEY_FILTER_RESULT_LEADERBOARD", JsonUtils.toJsonString(filter))
            bundle.putBoolean("KEY_SHOW_FILTER_LEADERBOARD", true)
            val config = leaderboardType
            val isDistanceMode = filter?.leaderboardTypeCurrent == "1"
            if (config != null) {
                if (isDistanceMode) {
                    bundle.putSerializable("KEY_LEADERBOARD_TYPE_PLACE_DISTANCE_RESPONSE", leaderboardType)
                } else {
                    bundle.putSerializable("KEY_LEADERBOARD_TYPE_PLACE_FASTEST_RESPONSE", leaderboardType)
                }
            } else {
                if (isDistanceMode) {
                    bundle.remove("KEY_LEADERBOARD_TYPE_PLACE_DISTANCE_RESPONSE")
                } else {
                    bundle.remove("KEY_LEADERBOARD_TYPE_PLACE_FASTEST_RESPONSE")
                }
            }
        }
        holder.createdActivity?.goBack()
    }

    /**
     * Container and value views share the single onClick dispatcher.
     */
    private fun setClickListeners() {
        tvShowResults.setOnClickListener(this)
        tvAgeValue.setOnClickListener(this)
        lnAge.setOnClickListener(this)
        tvGenderValue.setOnClickListener(this)
        lnGender.setOnClickListener(this)
        tvCourseValue.setOnClickListener(this)
        lnCourse.setOnClickListener(this)
        tvDistanceValue.setOnClickListener(this)
        lnDistance.setOnClickListener(this)
        tvSwimmerTypeValue.setOnClickListener(this)
        lnSwimmerType.setOnClickListener(this)
        lnPool.setOnClickListener(this)
        tvPoolValue.setOnClickListener(this)
        lnClub.setOnClickListener(this)
        tvClubValue.setOnClickListener(this)
        tvEndDateLabel.setOnClickListener(this)
        tvEndDate.setOnClickListener(this)
        tvStartDateLabel.setOnClickListener(this)
        tvStartDate.setOnClickListener(this)
        tvSortTime.setOnClickListener(this)
        lnSubSportType.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.ln_age || id == R.id.tv_age_value) {
            if (filter == null) return
            val activity = holder.createdActivity ?: return
            DialogHelper.getInstance().showArrayWheelPickerDefaultHeight(
                activity,
                activity.lifecycle,
                "Age",
                AgeGroup.getNames(),
                AgeGroup.getIdByRange(filter!!.ageStart.toInt(), filter!!.ageEnd.toInt()),
                ageListener
            )
        } else if (id == R.id.ln_club || id == R.id.tv_club_value) {
            // A club id of 0 opens club search directly. A chosen club, or a null filter, opens
            // the bottom sheet.
            if (filter != null && filter!!.clubId == 0) {
                openClubSearch()
            } else {
                showPoolOrClubSheet(false)
            }
        } else if (id == R.id.ln_course || id == R.id.tv_course_value) {
            val activity = holder.createdActivity ?: return
            // Kotlin evaluates arguments left to right, so buildCourseOptions sets the separator
            // before findCourseIndex reads it.
            DialogHelper.getInstance().showArrayWheelPickerDefaultHeight(
                activity,
                activity.lifecycle,
                "Course",
                buildCourseOptions(),
                findCourseIndex(getSelectedCourseId()),
                courseListener
            )
        } else if (id == R.id.ln_distance || id == R.id.tv_distance_value) {
            if (filter == null) return
            val activity = holder.createdActivity ?: return
            // Open water without a pool id picks a record type; every other case picks a distance
            // of the selected course.
            if (!hasPoolId && filter!!.sportSubtypeId == WorkoutType.OpenWaterSwim.subSportTypeId) {
                DialogHelper.getInstance().showWheelPickerDefaultHeight(
                    activity,
                    activity.lifecycle,
                    "Distance",
                    recordTypeNames,
                    findRecordTypeIndex(filter!!.recordTypeId),
                    recordTypeListener
                )
            } else {
                DialogHelper.getInstance().showArrayWheelPickerDefaultHeight(
                    activity,
                    activity.lifecycle,
                    "Distance",
                    buildDistanceOptions(),
                    findDistanceIndex(getLeaderboardMode(), getSelectedCourseId()),
                    distanceListener
                )
            }
        } else if (id == R.id.ln_gender || id == R.id.tv_gender_value) {
            val activity = holder.createdActivity ?: return
            val genderText = tvGenderValue.text.toString()
            // The starting index comes from the shown label: coed is 0, male is 1, anything else
            // is 2.
            val selectedIndex = when {
                strCoed.equals(genderText, ignoreCase = true) -> 0
                !strMale.equals(genderText, ignoreCase = true) -> 2
                else -> 1
            }
            DialogHelper.getInstance().showArrayWheelPickerDefaultHeight(
                activity,
                activity.lifecycle,
                "Sex",
                activity.resources.getStringArray(R.array.filter_gender_array),
                selectedIndex,
                genderListener
            )
        } else if (id == R.id.ln_pool || id == R.id.tv_pool_value) {
            if (filter != null && filter!!.placeId == 0) {
                openPoolSearch()
            } else {
                showPoolOrClubSheet(true)
            }
        } else if (id == R.id.ln_sub_sport_type) {
            val activity = holder.createdActivity ?: return
            DialogHelper.getInstance().showWheelPicker(
                activity,
                activity.lifecycle,
                filterByStr,
                sportTypeNames,
                sportTypeIndex,
                wheelPickerSelectedItemHeight,
                subSportListener
            )
        } else if (id == R.id.ln_swimmer_type || id == R.id.tv_swimmer_type_value) {
            if (filter == null) return
            val activity = holder.createdActivity ?: return
            // Uses the first swimmer type as a one-based id. Example: ["3"] starts the picker at
            // 2.
            val index = filter!!.swimmerTypes[0].toInt() - 1
            DialogHelper.getInstance().showArrayWheelPickerDefaultHeight(
                activity,
                activity.lifecycle,
                "Swimmer Type",
                TrainingFocus.getDisplayNames(),
                index,
                swimmerTypeListener
            )
        } else if (id == R.id.tv_end_date || id == R.id.tv_end_date_value) {
            // The end picker opens only for the custom range. It starts at the current end, which
            // is also its maximum.
            if (isCustomDateRange()) {
                val activity = holder.createdActivity ?: return
                DialogHelper.getInstance().showDatePickerFromMillis(
                    activity,
                    activity.lifecycle,
                    endDateMillis,
                    0L,
                    endDateMillis,
                    endDateListener
                )
            }
        } else if (id == R.id.tv_show_results) {
            // Outside mode 1 the filter returns at once. In mode 1 it returns directly once the
            // per-user flag is set; otherwise a one-time alert sets the flag and returns after OK.
            val shouldReturn: Boolean
            if (getLeaderboardMode() == 1) {
                val activity = holder.createdActivity
                shouldReturn = if (activity != null) {
                    PreferencesUtils.getBoolean2(getCurrentUserId().toString(), "KEY_HIDE_HEADER_DISTANCE_LB_FILTER", false, activity.application)
                } else false
            } else {
                shouldReturn = true
            }
            if (shouldReturn) {
                returnFilterResult()
                return
            }
            val activity = holder.createdActivity ?: return
            DialogHelper.getInstance().showCancelableAlert(
                activity,
                activity.lifecycle,
                false,
                null,
                "These filters will apply to all leaderboards - Clubs, Pools and Global Leaderboards.",
                "OK"
            ) { dialog, btnId ->
                PreferencesUtils.putBoolean(
                    getCurrentUserId().toString(),
                    "KEY_HIDE_HEADER_DISTANCE_LB_FILTER",
                    true, activity.application
                )
                returnFilterResult()
            }
        } else if (id == R.id.tv_sort_time) {
            val activity = holder.createdActivity ?: return
            DialogHelper.getInstance().showArrayWheelPickerDefaultHeight(
                activity,
                activity.lifecycle,
                "Date range",
                dateRangeOptions,
                filter?.dateRangeIndex ?: 0,
                dateRangeListener
            )
        } else if (id == R.id.tv_start_date || id == R.id.tv_start_date_value) {
            // The start picker ranges from 1 January 2000 to the current end date.
            if (isCustomDateRange()) {
                val activity = holder.createdActivity ?: return
                DialogHelper.getInstance().showDatePickerFromMillis(
                    activity,
                    activity.lifecycle,
                    startDateMillis,
                    DateUtils.toDateMillis(2000, Calendar.JANUARY, 1),
                    endDateMillis,
                    startDateListener
                )
            }
        }
    }

    // ============================
    //  Lifecycle
    // ============================

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        placeId = arguments?.getInt("KEY_FILTER_LEADERBOARD_PLACEID") ?: 0
        val activity = holder.createdActivity
        if (activity != null) {
            dateRangeOptions = activity.resources.getStringArray(R.array.leader_board_filter_date_array)
        }
        filterJson = childFragment?.arguments?.getString("KEY_FILTER_RESULT_LEADERBOARD") ?: ""
        if (childFragment?.arguments?.containsKey("KEY_POOLID") == true) {
            hasPoolId = true
        }

        // Recover filter from temp arguments if they exist (after returning from sub-screen)
        if (arguments?.containsKey("KEY_FILTER_RESULT_LEADERBOARD_TEMP") == true) {
            filterJson = arguments?.getString("KEY_FILTER_RESULT_LEADERBOARD_TEMP") ?: ""
        }

        // Dataload
        filter = if (filterJson.isNullOrEmpty()) {
            SearchParams(getCurrentUserId())
        } else {
            JsonUtils.fromJsonWithDates<Any>(SearchParams::class.java, filterJson) as SearchParams?
        }

        val leaderboardModeStr = filter?.leaderboardTypeCurrent

        // Leaderboard/duration
        if (leaderboardModeStr == "1" && childFragment?.arguments?.containsKey("KEY_LEADERBOARD_TYPE_PLACE_DISTANCE_RESPONSE") == true) {
            val data = childFragment?.arguments?.getSerializable("KEY_LEADERBOARD_TYPE_PLACE_DISTANCE_RESPONSE") as DeviceConfig?
            leaderboardType = data
            leaderboardData = data?.extendProps
        } else if (leaderboardModeStr != "1" && childFragment?.arguments?.containsKey("KEY_LEADERBOARD_TYPE_PLACE_FASTEST_RESPONSE") == true) {
            // Leaderboard/fastest
            val data = childFragment?.arguments?.getSerializable("KEY_LEADERBOARD_TYPE_PLACE_FASTEST_RESPONSE") as DeviceConfig?
            leaderboardType = data
            leaderboardData = data?.extendProps
        } else if (childFragment?.arguments?.containsKey("KEY_LEADERBOARD_TYPE") == true) {
            // Other filters
            val data = childFragment?.arguments?.getSerializable("KEY_LEADERBOARD_TYPE") as DeviceConfig?
            leaderboardData = data?.extendProps
        } else if (childFragment is LeaderboardScreen) {
            // Refresh the filter once the leaderboard screen has loaded its data
            val leaderboardScreen = childFragment as LeaderboardScreen?
            leaderboardScreen?.setLoadingListener {
                restoreFromLeaderboard(leaderboardScreen)
            }
        }

        // Record types
        if (childFragment?.arguments?.containsKey("KEY_RECORD_TYPE_LEADERBOARD") == true) {
            @Suppress("UNCHECKED_CAST")
            listRecordType = childFragment?.arguments?.getSerializable("KEY_RECORD_TYPE_LEADERBOARD") as ArrayList<RecordTypeInfo>
            for (recordType in listRecordType) {
                recordTypeNames.add(recordType.getDisplayName())
            }
            if (listRecordType.isNotEmpty()) {
                filter?.setDefaultRecordTypeId(listRecordType[0].getRecordTypeId())
            }
        }

        val toolbar = CustomToolbar(view).apply {
            setTitle(R.string.leaderboards_filter)
            // Close runs the same path as the back button.
            setCloseButton(R.string.uni_close) { onBackPressed() }
        }

        setClickListeners()
        updateAllViews()
    }

    /**
     * Sets the per-user header flag and goes back without writing the filter to the caller. It
     * returns true to mark the back press as handled.
     */
    override fun onBackPressed(): Boolean {
        val activity = holder.createdActivity
        if (activity != null) {
            PreferencesUtils.putBoolean(
                getCurrentUserId().toString(),
                "KEY_HIDE_HEADER_DISTANCE_LB_FILTER",
                true, activity.application
            )
            activity.goBack()
        }
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Handles a pool or club that was picked in search and stored in this fragment's arguments.
     * The state is deep-copied first so restoreListener can undo it. Each key is removed after use
     * so a later refresh does not apply it again. If both keys are present, the club runs second,
     * its backup holds the state after the pool, and the club clears the pool.
     */
    override fun onRefresh() {
        if (arguments?.containsKey("KEY_POOL_JSON") == true &&
            arguments!!.getString("KEY_POOL_JSON", "").isNotEmpty()
        ) {
            // Back from change pool
            selectingPool = true
            backupFilter = SwimUtils.deepCopy(filter) as SearchParams?
            backupLeaderboardType = SwimUtils.deepCopy(leaderboardType) as DeviceConfig?
            backupLeaderboardData = SwimUtils.deepCopy(leaderboardData) as PoolConfig?
            applyPoolJson(arguments!!.getString("KEY_POOL_JSON", ""))
            arguments!!.remove("KEY_POOL_JSON")
        }
        if (arguments?.containsKey("KEY_CLUB_JSON") == true &&
            arguments!!.getString("KEY_CLUB_JSON", "").isNotEmpty()
        ) {
            // Back from change club
            selectingClub = true
            backupFilter = SwimUtils.deepCopy(filter) as SearchParams?
            backupLeaderboardType = SwimUtils.deepCopy(leaderboardType) as DeviceConfig?
            backupLeaderboardData = SwimUtils.deepCopy(leaderboardData) as PoolConfig?
            applyClubJson(arguments!!.getString("KEY_CLUB_JSON", ""))
            arguments!!.remove("KEY_CLUB_JSON")
        }
    }

    companion object
}
