/*
 * Shows a paged, load-more list of swimmers from a server search, and keeps its results in the
 * fragment's argument bundle across view recreation. onViewCreated builds the adapter and restores
 * the keyword, filter, saved list and scroll position from fragmentArguments. It then reloads if a
 * filter change is pending, or searches if the list is empty; onDestroyView writes the same keys
 * back. performSearch copies the keyword and page into the MemberSearchFilter, serializes it
 * through buildSearchBody and passes it to the subclass's sendSearchRequest with a SearchCallback,
 * which feeds processSearchResult. beginLoading and endLoading move a shared counter of running
 * loads that drives the activity bar.
 */
package com.priladex.swimapp.fragmenttab.base

import android.annotation.SuppressLint
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.api.SwimApplication
import app.util.setVisibleOrGone
import app.callback.RefreshListener
import app.data.model.MemberProfile
import app.data.model.MemberSearchFilter
import app.model.response.ValueHolder
import app.model.AnimationDirection
import butterknife.Bind
import butterknife.BindColor
import com.costum.android.widget.PullAndLoadListView
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.screennew.SwimmerProfileFragment
import com.priladex.swimapp.fragmenttab.screennew.SwimmersFilterScreen
import com.priladex.swimapp.fragmenttab.screennew.adapter.SearchSwimmerAdapter
import com.priladex.swimapp.fragmenttab.utils.SwimDbHelper
import com.priladex.swimapp.shared.utils.JsonUtils
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Base fragment for displaying and searching swimmers.
 *
 * Concrete subclasses implement [sendSearchRequest] to dispatch the search call.
 */
abstract class BaseSearchSwimmerFragment : BaseTabFragment(true), RefreshListener {

    @Bind(R.id.ln_loading_chart)
    lateinit var loadingChartLayout: LinearLayout

    @JvmField
    @BindColor(R.color.onboarding_action)
    var onBoardingActionColor: Int = 0

    @JvmField
    @BindColor(R.color.onboarding_description)
    var onBoardingDescriptionColor: Int = 0

    /**
     * Created in setupList on each onViewCreated, so a new view starts with an empty adapter until
     * saved results are added back.
     */
    protected lateinit var swimmerAdapter: SearchSwimmerAdapter

    /**
     * Set only by restoreFilterFromArguments; performSearch and buildSearchBody read it, so a
     * search before that call would hit an uninitialized lateinit.
     */
    private lateinit var swimmerFilter: MemberSearchFilter

    @Bind(R.id.lvSwimmersNearYou)
    lateinit var swimmerListView: PullAndLoadListView

    @Bind(R.id.txtNoResult)
    lateinit var tvNoResult: TextView

    /**
     * Number of loads in progress; the activity bar stays visible while it is above zero.
     */
    protected var loadCount = 0
        private set

    protected var searchKeyword = ""
    protected var page = 1

    // ── Abstract hooks (implemented by each concrete fragment) ────────────────

    protected abstract fun onSwimmerViewClicked(view: View)

    /**
     * Dispatches the search HTTP call with the already-built [requestBody].
     */
    protected abstract fun sendSearchRequest(api: SwimApplication, requestBody: RequestBody, callback: Callback<String>)

    // ── Open hooks ────────────────────────────────────────────────────────────

    protected open val itemClickCallback: ((MemberProfile) -> Unit)? = null

    /**
     * Argument keys for the saved list and scroll state; subclasses can override them to store
     * under other keys.
     */
    protected open val dataKey: String
        get() = "key-swimmers-data"
    protected open val positionKey: String
        get() = "key-swimmers-data-pos"
    /**
     * Bundle used as the state store across view recreation; when it is null nothing is saved or
     * restored and the filter is never initialized.
     */
    protected abstract val fragmentArguments: Bundle?

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupList()
        showShimmerPlaceholders()
        setupLoadMoreListener()

        // Restore previous results or fall back to searching
        if (fragmentArguments?.containsKey("key-swimmers-search") == true) {
            searchKeyword = fragmentArguments?.getString("key-swimmers-search", "") ?: ""
            applySearchKeyword(searchKeyword)
        }

        // Runs before the saved-data block below, so the saved list is still in the arguments here
        // and the filter keeps the restored keyword and page rather than resetting to page 1.
        restoreFilterFromArguments()

        // Counts the initial load; it is ended below only when a scroll position is restored,
        // otherwise by the search that follows.
        beginLoading()

        if (fragmentArguments?.containsKey(dataKey) == true) {
            fragmentArguments?.let { args ->
                (args.getSerializable(dataKey) as ValueHolder<*>?)?.let { saved ->
                    @Suppress("UNCHECKED_CAST")
                    swimmerAdapter.addSwimmers(saved.value as MutableList<MemberProfile>)
                }

                // Rounds the restored item count up to whole pages, e.g. 25 items with pageSize 10
                // gives 2 + 1 = 3, so the next load-more asks for page 4.
                page = swimmerAdapter.swimmerCount / swimmerFilter.pageSize + if (swimmerAdapter.swimmerCount % swimmerFilter.pageSize > 0) 1 else 0

                if (args.containsKey(positionKey)) {
                    swimmerListView.onRestoreInstanceState(args.getParcelable(positionKey))
                    args.remove(positionKey)
                    endLoading()
                }

                // Removed after use so later restoreFilterFromArguments calls see no saved data
                // and reset the keyword and page.
                args.remove(dataKey)
            }
        }

        // A filter chosen while this page's screen was closed comes back as the result flag.
        if (fragmentArguments?.getBoolean("KEY_FILTER_SEARCH_SWIMMER_RESULT", false) == true) {
            // Only onRefresh clears this flag, so the pending filter is applied once.
            onRefresh()
        } else if (swimmerAdapter.swimmerCount == 0) {
            performSearch()
        }
    }

    override fun onDestroyView() {
        // The list is wrapped in a ValueHolder so it can go into the bundle with putSerializable;
        // onViewCreated unwraps it with an unchecked cast.
        val value = ValueHolder<Any?>()
        value.value = swimmerAdapter.swimmerList

        fragmentArguments?.let { args ->
            args.putSerializable(dataKey, value)
            args.putParcelable(positionKey, swimmerListView.onSaveInstanceState())
            args.putString("key-swimmers-search", searchKeyword)
        }

        BaseTabFragment.findMainActivity()?.hideProgress()
        super.onDestroyView()
    }

    /**
     * Reloads the results when the filter screen has stored a new filter in the arguments.
     */
    override fun onRefresh() {
        // Does nothing unless the filter result flag is set, so a plain refresh does not re-run
        // the search.
        fragmentArguments?.let { args ->
            if (args.getBoolean("KEY_FILTER_SEARCH_SWIMMER_RESULT", false)) {
                restoreFilterFromArguments()
                beginLoading()
                swimmerAdapter.clearSwimmers()
                performSearch()
                args.remove("KEY_FILTER_SEARCH_SWIMMER_RESULT")
            }
        }
    }

    // ── Progress bar ──────────────────────────────────────────────────────────

    protected open fun updateActivityBar() {
        // Shows the bar while any load is counted; at zero or below it hides both the bar and the
        // progress view.
        BaseTabFragment.findMainActivity()?.let { activity ->
            if (loadCount > 0) activity.showActivityBar()
            else {
                activity.hideActivityBar()
                activity.hideProgress()
            }
        }
    }

    // ── Setup ─────────────────────────────────────────────────────────────────

    protected open fun setupList() {
        loadingChartLayout.setVisibleOrGone(false)
        swimmerListView.setLoadMoreEnabled(true)
        // Item taps go to swimmerClickListener and follow taps to the overridable
        // itemClickCallback.
        swimmerAdapter = SearchSwimmerAdapter(
            BaseTabFragment.requireMainActivity(),
            R.layout.item_swimmers,
            onItemClick = swimmerClickListener,
            onFollowClick = itemClickCallback
        )

        // Called after the adapter exists but before it is attached to the list.
        onAdapterReady()

        swimmerListView.setAdapter(swimmerAdapter)
    }

    private fun showShimmerPlaceholders() {
        // Ten copies of the same placeholder row.
        BaseTabFragment.findMainActivity()?.showShimmer(
            listOf(
                R.layout.shimmer_discover_swimmers,
                R.layout.shimmer_discover_swimmers,
                R.layout.shimmer_discover_swimmers,
                R.layout.shimmer_discover_swimmers,
                R.layout.shimmer_discover_swimmers,
                R.layout.shimmer_discover_swimmers,
                R.layout.shimmer_discover_swimmers,
                R.layout.shimmer_discover_swimmers,
                R.layout.shimmer_discover_swimmers,
                R.layout.shimmer_discover_swimmers
            ),
            listOf(R.id.tvFullName, R.id.tvAddress, R.id.btn_follow),
            listOf(R.id.imgAvatar),
            true,
            false
        )
    }

    /**
     * Initialises [swimmerFilter] from the arguments and applies its keyword
     * when no saved results are present.
     */
    private fun restoreFilterFromArguments() {
        fragmentArguments?.let { args ->
            val strFilter: String = args.getString("KEY_FILTER_SEARCH_SWIMMER", "")
            // An empty or missing stored filter gives a default MemberSearchFilter; otherwise the
            // JSON written by openFilter is parsed back.
            swimmerFilter = if (strFilter.isEmpty()) {
                MemberSearchFilter()
            } else {
                JsonUtils.fromJsonWithDates(MemberSearchFilter::class.java, strFilter)
            }
            if (fragmentArguments?.containsKey(dataKey) == false) {
                applySearchKeyword(swimmerFilter.keyword)
                page = 1
            }
        }
    }

    /**
     * The filter icon opens the filter screen; all other views go to the subclass hook.
     */
    protected val viewClickListener = View.OnClickListener { view ->
        if (view.id == R.id.img_filter) openFilter()
        else onSwimmerViewClicked(view)
    }

    protected fun openFilter() {
        val args = fragmentArguments
        // Stores the current filter as JSON so the filter screen can read it from the same bundle.
        args?.putString("KEY_FILTER_SEARCH_SWIMMER", JsonUtils.toJsonString(swimmerFilter))
        BaseTabFragment.requireMainActivity().showFragment(SwimmersFilterScreen().also { screen ->
            screen.tabController = this
            // The filter screen reads and writes the filter in its childFragment's arguments: the
            // screen whose arguments are this page's fragmentArguments.
            screen.childFragment = parentFragment?.takeIf { it.arguments === args } ?: this
        }, null)
    }

    protected open fun onAdapterReady(): Unit {}

    /**
     * Called when a swimmer card is tapped, before the swimmer's profile is opened.
     */
    protected open fun onSwimmerClicked(swimmer: MemberProfile) {}

    protected open fun isLoadMoreEnabled(): Boolean = true

    // ── Search ────────────────────────────────────────────────────────────────

    /**
     * Stores [keyword] for the search.
     */
    protected abstract fun applySearchKeyword(keyword: String)

    /**
     * The subclass hook runs first, then the profile screen opens for the same swimmer.
     */
    private val swimmerClickListener: (MemberProfile) -> Unit = { memberProfile ->
        val swimmer = memberProfile
        onSwimmerClicked(swimmer)
        BaseTabFragment.requireMainActivity().showFragment(SwimmerProfileFragment.newInstance(swimmer), AnimationDirection.PREVIOUS)
    }

    // ── Search ────────────────────────────────────────────────────────────────

    private fun processSearchResult(jsonStr: String) {
        try {
            val json = JSONObject(jsonStr)
            val code = json.getJSONObject("meta").getString("code")
            loadingChartLayout.visibility = View.GONE

            // Any code other than these two ends in the branch that clears or completes the list.
            if (code.equals("20_1_s", ignoreCase = true) || code.equals("13_1_s", ignoreCase = true)) {
                tvNoResult.visibility = View.GONE
                val data = json.getJSONArray("data")
                val swimmers = mutableListOf<MemberProfile>()

                for (j in 0 until data.length()) {
                    // Each record is parsed to a MemberProfile and also stored in the local table
                    // keyed by its user id, with the raw JSON.
                    val swimmer: MemberProfile = JsonUtils.fromJsonWithDates(MemberProfile::class.java, data.getJSONObject(j).toString())
                    swimmers.add(swimmer)
                    SwimDbHelper.getInstance().saveRecord(
                        swimmer.userId.toString(),
                        "TABLE_DISCOVER_SWIMMER",
                        data.getJSONObject(j).toString()
                    )
                }

                if (swimmerListView.h) {
                    swimmerListView.onLoadMoreComplete()
                }

                // Appends rather than replaces, so pages accumulate; refresh paths clear the
                // adapter before searching.
                swimmerAdapter.addSwimmers(swimmers)
            } else {
                if (swimmerListView.h) {
                    swimmerListView.onLoadMoreComplete()
                } else {
                    swimmerAdapter.clearSwimmers()
                    tvNoResult.visibility = View.VISIBLE
                }
                swimmerListView.onRefreshComplete()
            }
        } catch (e: Exception) {
            // Parse errors are only logged, and the list keeps whatever it already showed.
            DebugLog.error("SearchSwimmerFragment - processResult error: ${e.message}")
        }
    }

    private fun performSearch() {
        swimmerListView.prepareForRefresh()
        swimmerFilter.apply {
            // The filter object is reused across calls, so the current keyword and page must be
            // copied in before every request.
            keyword = searchKeyword
            setPageIndex(page)
        }

        // No swimmer type selected means no request is sent; the list is emptied, the no-result
        // text shown and the load counted as finished.
        if (swimmerFilter.swimmerTypes.isEmpty()) {
            showNoResult()
            loadingChartLayout.visibility = View.GONE
            swimmerAdapter.clearSwimmers()
            endLoading()
            return
        }

        val api = BaseTabFragment.requireMainActivity().swimApplication
        // When no request can be sent, the load still ends so the counter does not stay raised.
        if (api != null && api.canSendRequests()) {
            val body = JsonUtils.toRequestBody(buildSearchBody())
            sendSearchRequest(api, body, SearchCallback(searchKeyword, this))
        } else {
            loadingChartLayout.visibility = View.GONE
            endLoading()
        }
    }

    /**
     * Builds the JSON body for the search request by serializing [swimmerFilter]
     * and leaving out the ages for the range 13-100, the type when all three
     * types are selected and the gender when both are selected.
     */
    private fun buildSearchBody(): JSONObject {
        // If serialization yields null, an empty JSON object is sent instead.
        val jsonObject = JsonUtils.toJsonObject(swimmerFilter) ?: return JSONObject()
        val filter = swimmerFilter
        // Omit ages for the range 13–100
        if (filter.ageStart == 13) {
            if (filter.ageEnd == 100) {
                jsonObject.remove("ageEnd")
                jsonObject.remove("ageStart")
            }
        }
        // Omit swimmerType when all 3 types are selected
        if (filter.swimmerTypes.size == 3) jsonObject.remove("swimmerType")
        // Omit gender when both are selected
        if (filter.genders.size == 2) jsonObject.remove("gender")
        return jsonObject
    }

    protected fun beginLoading() {
        // Clamps a counter pushed below zero by extra endLoading calls, e.g. -1 becomes 0 and then
        // 1.
        if (loadCount < 0) loadCount = 0
        loadCount++
        if (isLoadMoreEnabled()) {
            updateActivityBar()
        }
    }

    protected open fun showNoResult() {
        tvNoResult.visibility = View.VISIBLE
    }

    protected fun endLoading() {
        // No lower bound here; beginLoading repairs a negative value on its next call.
        loadCount--
        if (isLoadMoreEnabled()) {
            updateActivityBar()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    protected open fun setupLoadMoreListener() {
        swimmerListView.setOnLoadMoreListener { onLoadMore() }
    }

    private fun onLoadMore() {
        // When offline, load-more is finished at once so the list does not stay in its loading
        // state.
        if (BaseTabFragment.requireMainActivity().isOnline) {
            swimmerListView.m.visibility = View.GONE
            beginLoading()
            // Incremented before the search so performSearch requests the next page.
            page++
            performSearch()
        } else {
            swimmerListView.onLoadMoreComplete()
        }
    }

    // ── Refresh ───────────────────────────────────────────────────────────────

    /**
     * Resets the list and re-runs the search.
     */
    protected fun refreshSearch() {
        // Back to the first page with an empty list, while the loader animation shows until a
        // response arrives.
        page = 1
        swimmerAdapter.clearSwimmers()
        tvNoResult.visibility = View.GONE
        loadingChartLayout.visibility = View.VISIBLE
        loadingChartLayout.findViewById<View>(R.id.progressSpinner).let { spinner ->
            val imageView = spinner as ImageView
            imageView.setBackgroundResource(R.drawable.loader)
            (imageView.background as AnimationDrawable).let {
                // The drawable gets the spinner view as its callback before start, so its frames
                // redraw that view.
                it.callback = spinner
                it.start()
            }
        }
        performSearch()
    }

    companion object {
        /**
         * Holds the keyword the request was sent with so stale responses can be recognized.
         */
        private class SearchCallback internal constructor(
            private val keyword: String,
            private val fragment: BaseSearchSwimmerFragment
        ) : Callback<String> {

            override fun onFailure(call: Call<String>, t: Throwable) {
                DebugLog.error("searchSwimmerCallback onFailure: ${t.message}")
                fragment.loadingChartLayout.visibility = View.GONE
                // A failed call still ends the load and hides the loader.
                fragment.endLoading()
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                DebugLog.info("searchSwimmerCallback body: ${response.body()}")
                try {
                    val body = response.body()
                    // A response for an older keyword is dropped, since the user has typed a new
                    // one since the request; the finally block still ends the load.
                    if (body == null || !body.isNotEmpty() || keyword != fragment.searchKeyword) return

                    val json = JSONObject(body)
                    val code = json.getJSONObject("meta").getString("code")

                    // Only the first page clears the list and shows no result; a failing later
                    // page leaves earlier pages in place.
                    if (code != "20_1_s" && code != "13_1_s") {
                        if (fragment.page == 1) {
                            fragment.showNoResult()
                            fragment.swimmerAdapter.clearSwimmers()
                        }
                        return
                    }

                    // processSearchResult parses the body again from the string.
                    fragment.processSearchResult(response.body() ?: return)
                } catch (e: JSONException) {
                    DebugLog.error("searchSwimmerCallback error: ${e.message}")
                } finally {
                    // Runs on every path out of onResponse, including the early returns, so each
                    // request ends exactly one load.
                    fragment.loadingChartLayout.visibility = View.GONE
                    fragment.endLoading()
                }
            }
        }
    }
}
