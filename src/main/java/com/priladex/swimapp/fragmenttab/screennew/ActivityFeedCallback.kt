/*
 * Handles the server reply for one page of a swimmer's activity feed and passes the parsed feeds
 * to the given SwimmerProfileFragment. When the JSON meta code marks success, the data array is
 * parsed. Page 1 then goes through appendActivityFeeds, while later pages are appended through the
 * adapter. On page 1, any failure shows an empty list instead. Both response paths hide the
 * activity's loading indicator and keyboard and reset the fragment's loadingNextPage flag.
 */
package com.priladex.swimapp.fragmenttab.screennew

import app.feed.model.Feed
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment
import com.priladex.swimapp.fragmenttab.base.DebugLog
import com.priladex.swimapp.shared.utils.JsonUtils
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ActivityFeedCallback(
    private val page: Int,
    private val fragment: SwimmerProfileFragment
    ) : Callback<String> {

    override fun onResponse(
        call: Call<String?>,
        response: Response<String?>
       ) {
        DebugLog.info("getActivityFeeds body: " + response.body())
        try {
            val body = response.body()
            if (body != null && body.isNotEmpty()) {
                val json = JSONObject(body)
                val meta = json.getJSONObject("meta")
                val metaCode = meta.getString("code")
                // Only this meta code counts as success; for any other code, page 1 shows an empty
                // list and later pages leave the list as it is.
                if("13_1_s" == metaCode) {
                    val feeds: MutableList<Feed> = JsonUtils.fromJsonArray<Feed>(
                            Array<Feed>::class.java,
                            json.getString("data")
                           )

                    // 21 items means a next page exists; the extra item is dropped
                    fragment.canLoadMore = feeds.size == 21
                    if(feeds.size == 21) feeds.removeAt(20)
                    if(page == 1) {
                        fragment.appendActivityFeeds(feeds, true)
                    }
                    else {fragment.activityFeedAdapter.appendFeeds(feeds)}
                    if(!fragment.canLoadMore) {fragment.activityFeedAdapter.addProgressItem()}
                }
                else {
                    if(page == 1) {
                        fragment.appendActivityFeeds(emptyList(), false)
                    }
                }
            }
        } catch (e: Exception) {
            // Reached on malformed JSON or a missing meta, code or data key; a null or empty body
            // skips both branches and reaches only the finally block.
            DebugLog.error("getActivityFeeds error: " + e.message)
            if(page == 1) {
                fragment.appendActivityFeeds(emptyList(), false)
            }
        } finally {
            val activity = BaseTabFragment.createdActivity
            activity?.hideLoading()
            activity?.hideKeyboard()
            fragment.loadingNextPage = false
        }
    }

    override fun onFailure(
        call: Call<String?>,
        t: Throwable
       ) {
        DebugLog.error("getActivityFeeds onFailure: " + t.message)
        val activity = BaseTabFragment.createdActivity
        activity?.hideLoading()
        activity?.hideKeyboard()
        if(page == 1) {
            fragment.appendActivityFeeds(emptyList(), false)
        }
        fragment.loadingNextPage = false
    }
}
