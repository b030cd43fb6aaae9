/*
 * Configures a feed filter screen for one swimmer's profile. It offers one sub-sport entry per
 * ActivityFilter, hides the sport row, and answers the base filter's sorting and course questions
 * from those filters. The swimmer id is read from the child fragment's arguments in
 * restoreFilterState. loadProfile then fetches that user's pool-swim profile, whose course types
 * feed getCourseTypesList. On save, the chosen activity type and sport id are written back into
 * the child's arguments before the base class closes the filter.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.os.Bundle
import android.view.View
import app.data.model.DistanceRecord
import app.data.model.UserAccount
import app.model.sport.SubSport
import app.model.ActivityFilter
import app.model.WorkoutType
import app.util.setVisibleOrGone
import butterknife.Bind
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment
import com.priladex.swimapp.fragmenttab.base.DebugLog
import com.priladex.swimapp.fragmenttab.base.filter.BaseFeedFilterFragment
import com.priladex.swimapp.shared.utils.JsonUtils
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SwimmerProfileFeedFilterFragment : BaseFeedFilterFragment() {

    @Bind(R.id.v_sport_divider)
    @JvmField
    var vSportDivider: View? = null

    override fun getTrackingResId(): Int = R.string.ga_screen_swim_profile_feed_filter

    /**
     * Read from the child fragment's "user-id" argument in restoreFilterState and sent as a string
     * by loadProfile; it stays 0 until then.
     */
    private var userId: Int = 0
    /**
     * Set only by a profile response carrying the expected meta code; while null,
     * getCourseTypesList returns an empty list.
     */
    private var profile: UserAccount? = null

    override fun getSubSportTypeTitle(): String = "Sport type"

    override fun getCourseTypesList(): MutableList<DistanceRecord>
        {
            // Copies the profile's swim course types into a new list, so callers can change it
            // without touching the profile; no profile, or any null along the chain, yields an
            // empty list.
            this.profile?.let {
                return it.extendedProps?.userChartSummary?.swimCourseTypes?.let {
                    arrayListOf<DistanceRecord>().apply {
                        addAll(it)
                    }
                } ?: arrayListOf()
            }?:  return arrayListOf()
        }


    /**
     * Fetches only when requests may be sent. Otherwise the profile stays null and the
     * course type list stays empty.
     */
    private fun loadProfile() {
        BaseTabFragment.fetchActivity().swimApplication?.let { it ->
            if (it.canSendRequests()) {
                BaseTabFragment.fetchActivity().showLoading()
                // Always asks for the pool-swim sub-sport, whatever entry is selected in the
                // filter.
                it.swimApi.getUserProfile(userId.toString(), WorkoutType.PoolSwim.subSportTypeId)
                    .enqueue(object : Callback<String> {
                        override fun onResponse(call: Call<String>, response: Response<String>) {
                            DebugLog.info("getUserProfileCallback body: ${response.body()}")
                            try {
                                // A null or empty body is skipped, yet the finally block still
                                // hides the loading indicator.
                                response.body()?.takeIf { it.isNotEmpty() }?.let {
                                    val jsonObject = JSONObject(response.body())
                                    // Only this meta code stores the profile and redraws; any
                                    // other code leaves the previous profile in place.
                                    if ("21_10_s" == jsonObject.getJSONObject("meta").getString("code")) {
                                        val data = jsonObject.getString("data")
                                        this@SwimmerProfileFeedFilterFragment.profile = JsonUtils.fromJsonWithDates(UserAccount::class.java, data)
                                        // Runs after the profile is set, so the redraw sees the
                                        // new course types.
                                        refreshViews()
                                    }
                                }
                            } catch (e: JSONException) {
                                DebugLog.error("getUserProfileCallback error: ${e.message}")
                            } finally {
                                BaseTabFragment.fetchActivity().hideLoading()
                            }
                        }

                        override fun onFailure(call: Call<String>, t: Throwable) {
                            DebugLog.error("getUserProfileCallback error: ${t.message}")
                            // On a transport failure the profile is left as it was and only the
                            // indicator is hidden.
                            BaseTabFragment.fetchActivity().hideLoading()
                        }
                    })
            }
        }
    }

    // Builds one sub-sport entry per activity filter and restores the current selection.
    private fun setupSportTypes() {
        // Both lists are cleared first, so repeated calls rebuild them rather than append
        // duplicates.
        subSportTypes.clear()
        subSportTypeNames.clear()
        val items = arrayListOf<SubSport>()
        ActivityFilter.values().forEach { filter ->
            val name = filter.activityType
            val item = SubSport()
            item.id = filter.subSportTypeId
            item.setType(filter.activityType)
            item.sportTypeId = filter.sportTypeId
            item.subsportTypeId = filter.subSportTypeId
            item.displayName = name
            items.add(item)
            subSportTypeNames.add(name)
        }
        subSportTypes.addAll(items)
        // Example: if sportTypeId and subSportTypeId match the third filter, selectedIndex is 2;
        // with no match it is -1 and the first entry is chosen.
        val selectedIndex = subSportTypes.indexOfFirst {
            it.sportTypeId == sportTypeId && it.subsportTypeId == subSportTypeId
        }
        if (subSportTypes.isNotEmpty()) {
            subSportIndex = if (selectedIndex > -1) selectedIndex else 0
            applySubSportType(subSportTypes[subSportIndex])
        } else {
            // Reached only when ActivityFilter has no values.
            applySubSportType(null)
        }
    }

    override fun setupSubclassViews() {
        // loadProfile is also called from onViewCreated, and from updateSortOrderOptions for pool
        // swim.
        loadProfile()
        setupSportTypes()
        // The sport picker and its divider are hidden, leaving only the sub-sport picker and its
        // divider visible.
        lnSportType.setVisibleOrGone(false)
        vSportDivider!!.setVisibleOrGone(false)

        lnSubSportType.setVisibleOrGone(true)
        vSubSportDivider.setVisibleOrGone(true)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadProfile()
    }

    override fun canSortByFastest(subSportTypeId: Int): Boolean {
        // Uses the matching filter's hasPace; a sub-sport id with no ActivityFilter falls back to
        // the base rule.
        return ActivityFilter.values().find { it.subSportTypeId == subSportTypeId }?.hasPace
                ?: super.canSortByFastest(subSportTypeId)
    }

    override fun canSortByLongest(subSportTypeId: Int): Boolean {
        return true
    }

    override fun isCourseFilterEnabled(subSportTypeId: Int): Boolean {
        // Uses the matching filter's hasCourse, falling back to the base rule when no filter has
        // this sub-sport id.
        return ActivityFilter.values().find { it.subSportTypeId == subSportTypeId }?.hasCourse
                ?: super.isCourseFilterEnabled(subSportTypeId)
    }

    override fun restoreFilterState() {
        childFragment?.let {
            it.arguments?.let {
                // Set before super runs, so the user id is in place for anything the base restore
                // triggers.
                this@SwimmerProfileFeedFilterFragment.userId = it.getInt("user-id")
            }
        }
        super.restoreFilterState()
    }

    override fun saveFilterAndClose() {
        childFragment?.let {
            it.arguments?.let {
                // A negative subSportIndex falls back to the first entry for both the display name
                // and the sport id.
                it.putString("filter-activity-type", (if (subSportIndex > -1) subSportTypes[subSportIndex] else subSportTypes[0]).displayName)
                it.putInt(sportTypeKey, (if (subSportIndex > -1) subSportTypes[subSportIndex] else subSportTypes[0]).sportTypeId)
                // The profile is built anew from these arguments when it shows again: without its
                // saved swimmer and activities it loads them with the new filter.
                it.remove("swimmer-profile-data")
                it.remove("activity-data")
                it.remove("scroll-offset")
            }
        }
        super.saveFilterAndClose()
        // The new profile reads the filter from its arguments as it is built; the refresh that
        // follows would read them again once they are taken and load unfiltered.
        childFragment?.arguments?.putBoolean("UPDATE_FILTER", false)
    }


    override fun updateSortOrderOptions(subSportType: Int) {
        super.updateSortOrderOptions(subSportType)
        // Only pool swim refetches the profile, since that is the sub-sport loadProfile requests.
        if(subSportType == WorkoutType.PoolSwim.subSportTypeId) {
            loadProfile()
        }

    }
}
