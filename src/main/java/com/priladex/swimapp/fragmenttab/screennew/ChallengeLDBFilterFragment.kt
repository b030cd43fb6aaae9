/*
 * Edits a ChallengeLeaderboardFilter that arrives through the fragment arguments. When the view is
 * created, the fragment reads the filter and decides which toggle buttons to show from the
 * filter's default fields. It then rebuilds two working lists, sport types and source names, from
 * the filter's current fields. The gender, age and swimmer-type pickers write straight into the
 * filter. The source and sport toggles only change the working lists, which
 * applyFilterAndShowResults later writes back as one lowercased source name and comma-joined id
 * strings before putting the filter into childFragment's arguments and popping. Pool swim, the
 * manual source and Flume are kept linked: Flume is added whenever manual and pool are both
 * selected, and it is dropped when either of them is turned off.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import butterknife.Bind
import butterknife.BindColor
import butterknife.BindString
import butterknife.OnClick
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment
import com.priladex.swimapp.fragmenttab.customviews.CustomToolbar
import app.model.AgeGroup
import app.model.ChallengeType
import app.model.SourceType
import app.model.SportType
import app.model.TrainingFocus
import app.dialog.DialogHelper
import app.data.model.ChallengeLeaderboardFilter
import app.util.setVisibleOrGone
import java.util.Locale

class ChallengeLDBFilterFragment : BaseTabFragment(true) {

    /* --------------------------------------------------------------------------- */
    /* START: Property */
    /* --------------------------------------------------------------------------- */

    @Bind(R.id.genderLayout)            lateinit var genderLayout: LinearLayout
    @Bind(R.id.tvGenderValue)           lateinit var tvGenderValue: TextView

    @Bind(R.id.swimmerTypeLayout)       lateinit var swimmerTypeLayout: LinearLayout
    @Bind(R.id.tvSwimmerTypeValue)      lateinit var tvSwimmerTypeValue: TextView

    @Bind(R.id.activityType)            lateinit var vActivityType: View

    @Bind(R.id.ageLayout)               lateinit var ageLayout: LinearLayout
    @Bind(R.id.tvAgeValue)              lateinit var tvAgeValue: TextView

    @Bind(R.id.btnDevice)               lateinit var btnDevice: Button
    @Bind(R.id.btnManual)               lateinit var btnManual: Button
    @Bind(R.id.btnPool)                 lateinit var btnPool: Button
    @Bind(R.id.btnOpenWater)            lateinit var btnOpenWater: Button
    @Bind(R.id.btnCrossTraining)        lateinit var btnCrossTraining: Button
    @Bind(R.id.btnShowResults)          lateinit var btnShowResults: Button

    @JvmField @BindString(R.string.coed)          var strCoed: String = ""
    @JvmField @BindString(R.string.All_Classes)   var strAllClasses: String = ""
    @JvmField @BindString(R.string.male)          var strMale: String = ""
    @JvmField @BindString(R.string.female)        var strFemale: String = ""

    @JvmField @BindColor(R.color.dark_grey_blue)  var cDarkGreyBlue: Int = 0
    @JvmField @BindColor(R.color.cloudy_blue)     var cCloudyBlue: Int = 0

    /**
     * Stays null until restoreFilter runs. While it is null, the pickers do not open (except
     * gender) and the text updates show an empty string.
     */
    private var filter: ChallengeLeaderboardFilter? = null
    /**
     * Starts as just PoolSwim so the buttons have a state even without a filter. applyFilter
     * clears and rebuilds this list when a filter exists.
     */
    private val sportTypes: MutableList<SportType> = mutableListOf(defaultSportType)
    /**
     * Starts as just the device source. applyFilter replaces it from filter.sourceType.
     */
    private val sourceNames: MutableList<String> = mutableListOf(defaultSourceName)

    companion object {
        private val defaultSportType = SportType.PoolSwim
        private val defaultSourceName = SourceType.DEVICE.sourceTypeName

        // Stores the filter under the key that restoreFilter reads. A null filter is stored too,
        // so the key is present and filter stays null.
        fun newInstance(filter: ChallengeLeaderboardFilter?): ChallengeLDBFilterFragment {
            val instance = ChallengeLDBFilterFragment()
            instance.arguments = Bundle().apply {
                putSerializable("KEY_CHALLENGE_DETAIL_FILTER", filter)
            }
            return instance
        }
    }

    /* --------------------------------------------------------------------------- */
    /* END: Property */
    /* --------------------------------------------------------------------------- */
    /*********************************************************/
    /* Init Procedure */
    /***********************************/
    private fun setupToolbar() {
        // Built on the fragment's view, so this must run from onViewCreated. Closing goes back
        // without calling applyFilterAndShowResults, so the working lists are never written to the
        // filter.
        CustomToolbar(view).apply {
            setTitle(R.string.leaderboards_filter)
            setLeftButton(R.string.uni_close) {
                fetchActivity().onBackPressed()
            }
        }
    }

    /**
     * Converts the filter's stored fields into the working lists. The result is then normalised so
     * that pool swim, the manual source and Flume stay consistent.
     */
    private fun applyFilter(filter: ChallengeLeaderboardFilter) {
        sourceNames.clear()
        // A null sourceType means no single source was chosen, so both device and manual are
        // selected. Otherwise the first letter is uppercased, which reverses the lowercasing in
        // applyFilterAndShowResults: for example, "manual" becomes "Manual".
        filter.sourceType.let {
            if (it == null) {
                sourceNames.add(SourceType.DEVICE.sourceTypeName)
                sourceNames.add(SourceType.MANUAL.sourceTypeName)
            } else {
                sourceNames.add(it.substring(0, 1).uppercase(Locale.US) + it.substring(1))
            }
        }

        sportTypes.clear()
        // When neither id list is set, all five sport types count as selected.
        if (filter.listSportTypeId == null && filter.listSportSubTypeId == null) {
            sportTypes.add(SportType.PoolSwim)
            sportTypes.add(SportType.OpenWaterSwim)
            sportTypes.add(SportType.Flume)
            sportTypes.add(SportType.Erg)
            sportTypes.add(SportType.CrossTraining)
        } else {
            // Each sub-type id must match some SportType, because first throws when nothing
            // matches. Unknown sport-type ids below are dropped quietly by firstOrNull. Any id
            // that is not numeric makes toInt throw.
            filter.listSportSubTypeId?.split(",")?.forEach { sportSubTypeId ->
                sportTypes.add(SportType.values().first { sportType ->
                    sportType.getSubTypeId() == sportSubTypeId.toInt()
                })
            }
            filter.listSportTypeId?.split(",")?.forEach { listSportTypeId ->
                val element = SportType.values()
                        .firstOrNull { sportType -> sportType.getSportTypeId() == listSportTypeId.toInt() }
                element?.let {
                    sportTypes.add(it)
                }
            }
        }

        val hasManual = sourceNames.contains(SourceType.MANUAL.sourceTypeName)
        val hasSwim = sportTypes.contains(SportType.PoolSwim)
        val hasFlume = sportTypes.contains(SportType.Flume)

        // Ensure Flume exists when manual source and pool swim are selected
        if (hasManual && hasSwim && !hasFlume) {
            sportTypes.add(SportType.Flume)
        }

        // Ensure manual source and pool swim are included when Flume is chosen
        if (sportTypes.contains(SportType.Flume)) {
            if (!hasManual) {
                sourceNames.add(SourceType.MANUAL.sourceTypeName)
            }
            if (!hasSwim) {
                sportTypes.add(SportType.PoolSwim)
            }
        } else if (hasManual && hasSwim) {
            sportTypes.add(SportType.Flume)
        }
    }

    /**
     * PoolSwim together with Flume counts as one selection because both share the pool button.
     * With [PoolSwim, Flume], the pool button therefore cannot be turned off. With [OpenWaterSwim,
     * Flume], this returns false.
     */
    private fun hasSingleSportType(): Boolean {
        return sportTypes.size == 1
                || (sportTypes.size == 2 && sportTypes.contains(SportType.PoolSwim) && sportTypes.contains(SportType.Flume))
    }

    /**
     * onClick uses this to refuse deselecting the last remaining source.
     */
    private fun hasOnlyOneSource(): Boolean {
        return sourceNames.size == 1
    }

    /**
     * The picker index is the AgeGroup id. Its min and max become the filter's age range, and the
     * label is then refreshed from that range.
     */
    private fun onAgeRangeSelected(di: DialogInterface?, selectedIndex: Int) {
        filter?.apply {
            ageStart = AgeGroup.getMinById(selectedIndex)
            ageEnd = AgeGroup.getMaxById(selectedIndex)
        }
        updateAgeText()
    }

    /**
     * Index 0 means both genders, 1 means male only and anything else means female only. The
     * gender branch of onClick maps the shown text back to the same 0/1/2 indices.
     */
    private fun onGenderSelected(di: DialogInterface?, selectedIndex: Int) {
        filter?.apply {
            genders = when (selectedIndex) {
                0 -> listOf("M", "F")
                1 -> listOf("M")
                else -> listOf("F")
            }
        }
        updateGenderText()
    }

    /**
     * isToggled means the sport is currently selected, so true removes it and false adds it.
     * Dropping PoolSwim also drops Flume, and adding PoolSwim while the manual source is on also
     * adds Flume. Example: [PoolSwim, Flume, OpenWaterSwim] becomes [OpenWaterSwim] after pool is
     * tapped.
     */
    private fun toggleSportType(sportType: SportType, isToggled: Boolean) {
        if (isToggled) {
            if (sportType == SportType.PoolSwim
                    && sportTypes.contains(SportType.Flume)) {
                sportTypes.remove(SportType.Flume)
            }
            sportTypes.remove(sportType)
        } else {
            if (sportType == SportType.PoolSwim
                    && sourceNames.contains(SourceType.MANUAL.sourceTypeName)
                    && !sportTypes.contains(SportType.Flume)) {
                    sportTypes.add(SportType.Flume)
            }
            sportTypes.add(sportType)
        }
        // The list is kept ordered by sub-type id after every change.
        sportTypes.sortWith(SportTypeComparator())
    }

    private fun onSwimmerTypeSelected(di: DialogInterface?, selectedIndex: Int) {
        // Swimmer types are stored as 1-based id strings, so picker index 0 becomes "1".
        // updateSwimmerTypeText shows "1" as all classes.
        filter?.swimmerTypes = listOf("${selectedIndex + 1}")
        updateSwimmerTypeText()
    }

    /**
     * Mirrors toggleSportType for sources. Removing Manual drops Flume, and adding Manual while
     * PoolSwim is selected adds Flume. The source list is not re-sorted.
     */
    private fun toggleSourceName(sourceName: String, isToggled: Boolean) {
        if (isToggled) {
            if (sourceName == SourceType.MANUAL.sourceTypeName
                    && sportTypes.contains(SportType.Flume)) {
                sportTypes.remove(SportType.Flume)
            }
            sourceNames.remove(sourceName)
        } else {
            if (sourceName == SourceType.MANUAL.sourceTypeName
                    && sportTypes.contains(SportType.PoolSwim)
                    && !sportTypes.contains(SportType.Flume)) {
                sportTypes.add(SportType.Flume)
            }
            sourceNames.add(sourceName)
        }
    }

    private fun updateAgeText() {
        tvAgeValue.text = filter?.let { AgeGroup.getNameByRange(it.ageStart, it.ageEnd) }
                ?: ""
    }

    private fun updateGenderText() {
        // A single gender shows as male or female. Any other size, including an empty list, shows
        // as coed.
        tvGenderValue.text = filter?.let { filter ->
            if (filter.genders.size == 1) {
                if (filter.genders[0] == "M") strMale else strFemale
            } else {
                strCoed
            }
        } ?: ""
    }

    private fun updateSwimmerTypeText() {
        tvSwimmerTypeValue.text = filter?.let { filter ->
            if (filter.swimmerTypes.size == 1 && "1" != filter.swimmerTypes[0]) {
                TrainingFocus.fromId(filter.swimmerTypes[0].toInt()).getName()
            } else {
                strAllClasses
            }
        } ?: ""
    }

    /**
     * isToggled is the selected state: selected buttons are shown blue with white text.
     */
    private fun setFilterButtonState(button: Button, isToggled: Boolean) {
        button.setBackgroundResource(if (isToggled) R.drawable.bg_blue_button else R.drawable.bg_challenge_filter_deactive)
        button.setTextColor(ContextCompat.getColor(fetchActivity(),
                if (isToggled) R.color.white else R.color.challenge_text_color))
    }

    @OnClick(R.id.btnDevice, R.id.btnManual, R.id.btnPool, R.id.btnOpenWater, R.id.btnCrossTraining, R.id.btnShowResults,
            R.id.tvAgeValue, R.id.tvGenderValue, R.id.tvSwimmerTypeValue)
    /**
     * For each source or sport button, the handler reads whether the button is selected now and
     * toggles the working list. It then paints the button with the opposite of the old state. The
     * linked partner button, pool or manual, is not repainted here.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.btnDevice -> {
                val sourceName = SourceType.DEVICE.sourceTypeName
                val isToggled = sourceNames.contains(sourceName)
                // Example: with sources [Device], tapping Device returns early, so at least one
                // source always stays selected.
                if (hasOnlyOneSource() && isToggled) {
                    return
                }
                toggleSourceName(sourceName, isToggled)
                setFilterButtonState(btnDevice, !isToggled)
            }

            R.id.btnManual -> {
                val sourceName = SourceType.MANUAL.sourceTypeName
                val isToggled = sourceNames.contains(sourceName)
                if (hasOnlyOneSource() && isToggled) {
                    return
                }
                toggleSourceName(sourceName, isToggled)
                setFilterButtonState(btnManual, !isToggled)
            }

            R.id.btnPool -> {
                val sportType = SportType.PoolSwim
                val isToggled = sportTypes.contains(sportType)
                // hasSingleSportType stops the last sport from being deselected, counting pool
                // plus Flume as one.
                if (hasSingleSportType() && isToggled) {
                    return
                }
                toggleSportType(sportType, isToggled)
                setFilterButtonState(btnPool, !isToggled)
            }

            R.id.btnOpenWater -> {
                val sportType = SportType.OpenWaterSwim
                val isToggled = sportTypes.contains(sportType)
                if (hasSingleSportType() && isToggled) {
                    return
                }
                toggleSportType(sportType, isToggled)
                setFilterButtonState(btnOpenWater, !isToggled)
            }

            R.id.btnCrossTraining -> {
                val sportType = SportType.CrossTraining
                val isToggled = sportTypes.contains(sportType)
                if (hasSingleSportType() && isToggled) {
                    return
                }
                toggleSportType(sportType, isToggled)
                setFilterButtonState(btnCrossTraining, !isToggled)
            }

            R.id.btnShowResults -> {
                applyFilterAndShowResults()
            }

            R.id.tvAgeValue -> {
                // The age picker opens at the AgeGroup id that matches the current range.
                val filter = this.filter ?: return
                fetchActivity().let { activity ->
                    DialogHelper.getInstance()
                            .showArrayWheelPickerDefaultHeight(
                                    activity,
                                    activity.lifecycle, "Age",
                                    AgeGroup.getNames(),
                                    AgeGroup.getIdByRange(filter.ageStart, filter.ageEnd),
                                    ageListener
                            )
                }
            }

            R.id.tvGenderValue -> {
                // The picker's start index comes from the label shown on screen, compared
                // case-insensitively. Text that matches neither coed nor male starts at index 2.
                val value = tvGenderValue.text.toString()
                val defaultValue = when {
                    strCoed.equals(value, true) -> 0
                    strMale.equals(value, true) -> 1
                    else -> 2
                }
                fetchActivity().let { activity ->
                    DialogHelper.getInstance().showArrayWheelPickerDefaultHeight(
                                    activity,
                                    activity.lifecycle,
                                    "Gender",
                                    activity.resources.getStringArray(R.array.filter_gender_array),
                                    defaultValue,
                                    genderListener
                            )
                }
            }

            R.id.tvSwimmerTypeValue -> {
                // The start index is the stored 1-based swimmer type minus one, which is the
                // inverse of onSwimmerTypeSelected. It reads swimmerTypes[0], so the list must not
                // be empty.
                val filter = this.filter ?: return
                fetchActivity().let { activity ->
                    DialogHelper.getInstance()
                            .showArrayWheelPickerDefaultHeight(
                                    activity, activity.lifecycle, "Swimmer Type",
                                    TrainingFocus.getDisplayNames(),
                                    filter.swimmerTypes[0].toInt() - 1,
                                    swimmerTypeListener
                            )
                }
            }
        }
    }

    /**
     * These listeners are created with the fragment and only forward the picker's chosen index to
     * the matching handler.
     */
    private val ageListener = DialogInterface.OnClickListener { di, selectedIndex ->
        onAgeRangeSelected(di, selectedIndex)
    }

    private val genderListener = DialogInterface.OnClickListener { di, selectedIndex ->
        onGenderSelected(di, selectedIndex)
    }

    private val swimmerTypeListener = DialogInterface.OnClickListener { di, selectedIndex ->
        onSwimmerTypeSelected(di, selectedIndex)
    }

    /**
     * Orders sport types by sub-type id. compareValues places a null sub-type id before any
     * number.
     */
    private class SportTypeComparator : Comparator<SportType> {
        override fun compare(sportType1: SportType, sportType2: SportType): Int {
            return compareValues(sportType1.getSubTypeId(), sportType2.getSubTypeId())
        }
    }

    /**
     * Resets paging to 1 and writes the working lists back into the filter. sourceType becomes
     * null when both sources are selected. The filter is passed to childFragment only if that
     * fragment and its arguments exist, and then this screen is popped.
     */
    private fun applyFilterAndShowResults() {
        filter?.apply {
            page = 1
            sourceType = getSingleSourceName()?.lowercase(Locale.US)
            val filterIds = getFilterIds()
            // Index 0 of getFilterIds holds the sport-type ids and index 1 holds the sub-type ids.
            listSportTypeId = filterIds[0]
            listSportSubTypeId = filterIds[1]
        }
        (childFragment)?.arguments?.apply {
            putSerializable("KEY_CHALLENGE_DETAIL_FILTER", filter)
            putBoolean("KEY_SHOW_FILTER_LEADERBOARD", true)
        }
        fetchActivity().popFragment()
    }

    /**
     * Fills in the three labels, rebuilds the working lists through applyFilter, then paints every
     * toggle button from those lists. Without a filter, only the initial Device and PoolSwim
     * defaults appear selected.
     */
    private fun updateFilterViews() {
        filter?.let { filter ->
            tvGenderValue.text = if (filter.genders.size == 1) {
                if (filter.genders[0] == "M") strMale else strFemale
            } else {
                strCoed
            }

            tvAgeValue.text = AgeGroup.getNameByRange(filter.ageStart, filter.ageEnd)

            tvSwimmerTypeValue.text = if (filter.swimmerTypes.size == 1 && "1" != filter.swimmerTypes[0]) {
                TrainingFocus.fromId(filter.swimmerTypes[0].toInt()).getName()
            } else {
                strAllClasses
            }

            applyFilter(filter)
        }

        setFilterButtonState(btnDevice,
            sourceNames.contains(SourceType.DEVICE.sourceTypeName))

        // Manual and pool are also shown selected when Flume is in the list, since Flume has no
        // button of its own.
        setFilterButtonState(btnManual,
            sourceNames.contains(SourceType.MANUAL.sourceTypeName)
                    || sportTypes.contains(SportType.Flume))

        setFilterButtonState(btnPool,
            sportTypes.contains(SportType.PoolSwim)
                    || sportTypes.contains(SportType.Flume))

        setFilterButtonState(btnOpenWater,
            sportTypes.contains(SportType.OpenWaterSwim))

        setFilterButtonState(btnCrossTraining,
            sportTypes.contains(SportType.CrossTraining))
    }

    /**
     * Builds de-duplicated id lists from the selected sport types. Activity challenges always
     * start with sport-type id 1. Example: ids 3 and 4 join to "3, 4", which becomes "3,4" once
     * spaces are removed. An empty list gives null, which leaves that field unset.
     */
    private fun getFilterIds(): Array<String?> {
        var listSportTypeId = if (filter?.challengeTypeId == ChallengeType.ACTIVITY.challengeTypeId) {
            mutableListOf<Int>(1)
        } else {
            mutableListOf()
        }
        var listSportSubTypeId = mutableListOf<Int>()

        for (sportType in sportTypes) {
            sportType.getSportTypeId()?.let { sportTypeId ->
                if (!listSportTypeId.contains(sportTypeId)) {
                    listSportTypeId.add(sportTypeId)
                }
            }
            sportType.getSubTypeId()?.let { sportSubTypeId ->
                if (!listSportSubTypeId.contains(sportSubTypeId)) {
                    listSportSubTypeId.add(sportSubTypeId)
                }
            }
        }

        return arrayOf(
                if (listSportTypeId.isNullOrEmpty()) null
                else listSportTypeId.joinToString().replace(" ", ""),
                if (listSportSubTypeId.isNullOrEmpty()) null
                else listSportSubTypeId.joinToString().replace(" ", "")
        )
    }

    /**
     * Returns null both when no source and when more than one source is selected.
     */
    private fun getSingleSourceName(): String? {
        return sourceNames.singleOrNull()
    }

    /**
     * Reads the filter back under the same key that newInstance wrote, so it must run before
     * setupFilterButtons and updateFilterViews.
     */
    private fun restoreFilter() {
        arguments?.let {
            if (it.containsKey("KEY_CHALLENGE_DETAIL_FILTER"))
                filter = it.getSerializable("KEY_CHALLENGE_DETAIL_FILTER") as ChallengeLeaderboardFilter?
        }
    }

    /**
     * Sets the button labels and then hides buttons based on the filter's default fields. A null
     * default source shows both source buttons, and null default sport lists show every sport
     * button.
     */
    private fun setupFilterButtons() {
        btnManual.text = SourceType.MANUAL.sourceTypeName
        btnDevice.text = SourceType.DEVICE.sourceTypeName
        btnPool.text = SportType.PoolSwim.displayName
        btnOpenWater.text = SportType.OpenWaterSwim.displayName
        btnCrossTraining.text = SportType.CrossTraining.displayName

        filter?.apply {
            val defaultSourceType = defaultSourceType
            val defaultSportTypeIds = defaultSportTypeIds
            val defaultSubSportTypeIds = defaultSubSportTypeIds
            val noDefaultSportTypes = defaultSportTypeIds == null && defaultSubSportTypeIds == null

            val showDevice = defaultSourceType == null
                    || defaultSourceType.contains(SourceType.DEVICE.sourceTypeName.lowercase(Locale.US))

            val showManual = defaultSourceType == null
                    || defaultSourceType.contains(SourceType.MANUAL.sourceTypeName.lowercase(Locale.US))

            val showPool = noDefaultSportTypes
                    || defaultSubSportTypeIds?.contains(SportType.PoolSwim.getSubTypeId().toString()) == true

            val showOpenWater = noDefaultSportTypes
                    || defaultSubSportTypeIds?.contains(SportType.OpenWaterSwim.getSubTypeId().toString()) == true

            val showCrossTraining = noDefaultSportTypes
                    || defaultSportTypeIds?.contains(SportType.CrossTraining.getSportTypeId().toString()) == true

            // Flume is offered through the manual and pool buttons
            val showFlume = noDefaultSportTypes
                    || defaultSubSportTypeIds?.contains(SportType.Flume.getSubTypeId().toString()) == true
                    || (showManual && showPool)

            btnDevice.setVisibleOrGone(showDevice)

            btnManual.setVisibleOrGone(showFlume || showManual)

            btnPool.setVisibleOrGone(showFlume || showPool)

            btnOpenWater.setVisibleOrGone(showOpenWater)

            btnCrossTraining.setVisibleOrGone(showCrossTraining)

            // The activity-type section is hidden for activity challenges, for which getFilterIds
            // always adds sport-type id 1.
            vActivityType.setVisibleOrGone(challengeTypeId != ChallengeType.ACTIVITY.challengeTypeId)
        }

    }

    /* --------------------------------------------------------------------------- */
    /* END: Init Procedure */
    /* --------------------------------------------------------------------------- */
    /*********************************************************/
    /* Override Procedure */
    /***********************************/
    override fun getLayoutResId(): Int = R.layout.fragment_leader_board_filter

    /* --------------------------------------------------------------------------- */
    /* END: Override Procedure */
    /* --------------------------------------------------------------------------- */
    /*********************************************************/
    /* Activity Procedure */
    /***********************************/
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        // The order matters: the filter must be restored before the buttons and views read it.
        restoreFilter()
        setupFilterButtons()
        updateFilterViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /* --------------------------------------------------------------------------- */
    /* END: Activity Procedure */
    /* --------------------------------------------------------------------------- */
}
