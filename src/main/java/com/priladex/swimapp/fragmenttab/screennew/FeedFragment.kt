/*
 * Lists activity feed rows in a RecyclerView and pages them from the server. onViewCreated sets up
 * the toolbar and bar, then loads page 1. The scroll listener asks for page + 1 at the bottom of
 * the list, and page, canLoadMore and isLoading keep these requests one at a time. onRefresh posts
 * comment text handed back through the arguments, or holds it in pendingComment until
 * finishLoading if a page is in flight. FACTORY fills the argument keys that loadPage reads to
 * filter the feed.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.feed.model.Feed
import app.model.AnimationDirection
import app.util.setVisibleOrGone
import com.google.gson.reflect.TypeToken
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.DebugLog
import com.priladex.swimapp.fragmenttab.base.FeedListFragment
import com.priladex.swimapp.fragmenttab.customviews.CustomToolbar
import com.priladex.swimapp.fragmenttab.customviews.NavigationBar
import com.priladex.swimapp.fragmenttab.screennew.adapter.ActivityFeedAdapter
import com.priladex.swimapp.shared.utils.IsoDateUtils
import com.priladex.swimapp.shared.utils.JsonUtils
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.TimeZone

/**
 * The activity feed: the feed tab's first screen, or, opened with isFilteredList, a feed limited
 * by its arguments (a swimmer, a challenge, a date range or a sub-sport) with a back button.
 * Pages of 20 come from getActivityFeeds; scrolling to the end loads the next page.
 */
class FeedFragment @JvmOverloads constructor(private val isFilteredList: Boolean = false) : FeedListFragment() {

    override fun getLayoutResId(): Int = R.layout.fragment_feed
    override fun getTrackingResId(): Int = R.string.title_activity_feed

    private lateinit var feedAdapter: ActivityFeedAdapter
    private lateinit var feedList: RecyclerView
    private lateinit var emptyText: TextView
    /**
     * The last page that loaded successfully; a failed request leaves it unchanged, so the next
     * scroll asks for the same page again.
     */
    private var page = 1
    /**
     * Stays false until a page comes back full, so a short first page stops any further loads.
     */
    private var canLoadMore = false
    private var isLoading = false
    /**
     * A comment waiting for the page in flight; only the latest one is kept.
     */
    private var pendingComment: Pair<Feed, String>? = null

    /**
     * Marks that a screen was opened from this feed while it was filtered, so the filtered list
     * is kept when the user comes back.
     */
    fun setFiltering(filtering: Boolean) {
        // Creates the arguments when there are none, so filtering can be marked before the
        // fragment has any.
        arguments = (arguments ?: Bundle()).apply { putBoolean(KEY_FILTERING, filtering) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = CustomToolbar(view)
        toolbar.setTitle(R.string.title_activity_feed)
        // A feed type in the arguments also counts as filtered for the back button even when
        // isFilteredList is false; the bar below checks only isFilteredList.
        if (isFilteredList || arguments?.containsKey(KEY_FEED_TYPE) == true) {
            toolbar.setLeftButton(R.drawable.ic_toolbar_back) { hasContent() }
        } else {
            toolbar.setLeftButton(R.drawable.ic_nav_settings_passive) { createdActivity?.showScreen(SettingsScreen(), null) }
            // The swim icon opens the manual swim log.
            toolbar.setSecondRightButton(R.drawable.ic_toolbar_swim) { createdActivity?.showScreen(LogScreen(), null) }
        }
        // The bell opens the swimmer's notifications.
        toolbar.setRightButton(R.drawable.ic_toolbar_notification) { createdActivity?.showFragment(NotificationsFragment(), null) }

        // The feed is bottom tab 0; a filtered feed opened from another screen shows no bar.
        NavigationBar(view).apply {
            if (isFilteredList) hideBar() else createdActivity?.let { selectTab(0, it) }
        }

        emptyText = view.findViewById(R.id.tv_feed_empty)
        feedList = view.findViewById(R.id.rv_feed)
        feedList.layoutManager = LinearLayoutManager(context)
        feedList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Loads more only while scrolling down, after a full page, with nothing loading
                // and the list at its bottom; e.g. after page 2 returns 20 rows, reaching the end
                // requests page 3.
                if (dy > 0 && canLoadMore && !isLoading && !recyclerView.canScrollVertically(1)) {
                    loadPage(page + 1)
                }
            }
        })
        resetAdapter()
        loadPage(1)
    }

    private fun resetAdapter() {
        feedAdapter = ActivityFeedAdapter(false, onFeedOverview, onSwimmerClick, updateWorkoutLike, onCommentClick)
        feedList.adapter = feedAdapter
    }

    private fun loadPage(pageNo: Int) {
        val activity = mainActivityOrNull() ?: return
        val app = activity.swimApplication ?: return
        val args = arguments ?: Bundle()
        // Each date falls back to its KEY_SWIMS_FILTER_* key and then to 0; a value of 0 or less
        // sends no date.
        val fromDate = args.getLong(KEY_FROM_DATE, args.getLong("KEY_SWIMS_FILTER_FROM_DATE", 0L))
        val toDate = args.getLong(KEY_TO_DATE, args.getLong("KEY_SWIMS_FILTER_TO_DATE", 0L))
        val subSportType = args.getInt("sub-sport-type-force", 0)
        val challengeId = args.getLong(KEY_CHALLENGE_ID, 0L)
        val userId = args.getInt(KEY_USER_ID, 0)

        isLoading = true
        // The full-screen loading indicator is shown only for page 1; later pages load without it.
        if (pageNo == 1) activity.showLoading()
        // User, sub-sport and challenge values of 0 or less are sent as null, so a fragment with
        // no arguments gets the unfiltered feed.
        app.swimApi.getActivityFeeds(
            if (userId > 0) userId else null,
            PAGE_SIZE,
            pageNo,
            "MostRecent",
            fromDateFormat = if (fromDate > 0) IsoDateUtils.formatTimestamp(fromDate) else null,
            toDateFormat = if (toDate > 0) IsoDateUtils.formatTimestamp(toDate) else null,
            feedType = args.getString(KEY_FEED_TYPE),
            subSportTypeId = if (subSportType > 0) subSportType else null,
            timeZoneId = TimeZone.getDefault().id,
            challengeId = if (challengeId > 0) challengeId else null
        ).enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                try {
                    val body = response.body()
                    if (!body.isNullOrEmpty()) {
                        val json = JSONObject(body)
                        if (json.getJSONObject("meta").getString("code") == "13_1_s") {
                            val feeds: MutableList<Feed> = JsonUtils.fromJsonList(
                                object : TypeToken<ArrayList<Feed>>() {}.type,
                                json.getString("data")
                            )
                            // A full page means a next page may exist.
                            canLoadMore = feeds.size >= PAGE_SIZE
                            // Page 1 replaces the adapter instead of appending, so a reload does
                            // not repeat rows; this happens only after a good reply, so a failed
                            // reload keeps the old rows.
                            if (pageNo == 1) resetAdapter()
                            feedAdapter.appendFeeds(feeds)
                            page = pageNo
                        }
                    }
                } catch (e: Exception) {
                    DebugLog.error("getActivityFeeds error: " + e.message)
                } finally {
                    // Runs after success, an error code and a parse failure alike, so isLoading
                    // never stays true once a reply arrives.
                    finishLoading()
                }
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
                DebugLog.error("getActivityFeeds onFailure: " + t.message)
                finishLoading()
            }
        })
    }

    private fun finishLoading() {
        isLoading = false
        // A comment that waited for the page is posted as soon as loading ends, before the empty
        // text is updated.
        pendingComment?.let { (feed, text) ->
            pendingComment = null
            postComment(feed, text)
        }
        mainActivityOrNull()?.hideLoading()
        // emptyText belongs to the view, and a reply can arrive after the view is destroyed.
        if (view != null) {
            emptyText.setVisibleOrGone(feedAdapter.itemCount == 0)
        }
    }

    override fun refreshFeed(feed: Feed) {
        feedAdapter.updateFeed(feed)
    }

    /**
     * Text typed in InputScreen for the feed last commented on is posted as a comment (after the
     * page in flight, so the comment's count lands on the rows it brings).
     */
    override fun onRefresh() {
        val args = arguments ?: return
        val text = args.getString("KEY_DATA_INPUT")
        // The input and the selected feed are removed as they are read, so each typed comment is
        // posted only once.
        args.remove("KEY_DATA_INPUT")
        // The live selectedFeed is preferred over the copy that onDestroyView saved.
        val feed = selectedFeed ?: args.getSerializable(KEY_SELECTED_FEED) as Feed?
        args.remove(KEY_SELECTED_FEED)
        if (!text.isNullOrEmpty() && feed != null) {
            // A second comment that arrives while a page is still loading replaces the one already
            // waiting.
            if (isLoading) pendingComment = feed to text else postComment(feed, text)
        }
    }

    /** The screen is built anew when it shows again: the feed being commented on waits in the arguments. */
    override fun onDestroyView() {
        selectedFeed?.let { arguments?.putSerializable(KEY_SELECTED_FEED, it) }
        super.onDestroyView()
    }

    override fun hasContent(): Boolean {
        // An unfiltered feed does not pop and returns false; a filtered one pops itself and
        // returns true.
        if (!isFilteredList && arguments?.containsKey(KEY_FEED_TYPE) != true) return false
        mainActivityOrNull()?.popFragment(AnimationDirection.NEXT)
        return true
    }

    /** Builds the feed of one swimmer within a challenge's dates. */
    object FACTORY {
        @JvmStatic
        @JvmOverloads
        fun create(
            userId: Int,
            challengeId: Long,
            fromDateMillis: Long,
            toDateMillis: Long,
            feedType: String? = "USER_CHALLENGES",
            totalRow: Int? = null
        ): FeedFragment {
            // true makes the fragment a filtered list, so it gets the back button, shows no bottom
            // bar and pops itself on back.
            val fragment = FeedFragment(true)
            fragment.arguments = Bundle().apply {
                putInt(KEY_USER_ID, userId)
                putLong(KEY_CHALLENGE_ID, challengeId)
                putLong(KEY_FROM_DATE, fromDateMillis)
                putLong(KEY_TO_DATE, toDateMillis)
                // Passing a null feedType still stores the key, so containsKey holds and the back
                // button shows, while getString returns null and no feed type is sent.
                putString(KEY_FEED_TYPE, feedType)
                totalRow?.let { putInt(KEY_TOTAL_ROW, it) }
            }
            return fragment
        }
    }

    companion object {
        private const val PAGE_SIZE = 20
        private const val KEY_FILTERING = "KEY_FILTERING"
        private const val KEY_SELECTED_FEED = "KEY_SELECTED_FEED"
        private const val KEY_USER_ID = "user-id"
        private const val KEY_CHALLENGE_ID = "challenge-id"
        private const val KEY_FROM_DATE = "from-date"
        private const val KEY_TO_DATE = "to-date"
        private const val KEY_FEED_TYPE = "feed-type"
        private const val KEY_TOTAL_ROW = "total-row"
    }
}
