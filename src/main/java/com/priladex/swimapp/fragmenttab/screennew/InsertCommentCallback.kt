/*
 * Handles the reply to posting a comment on one feed. When the JSON meta code marks success, the
 * feed's comment count goes up by one, the feed is flagged as commented by the user, and the
 * adapter redraws it. Any other code leaves the feed unchanged. Both response paths hide the
 * loading indicator.
 */
package com.priladex.swimapp.fragmenttab.screennew

import app.feed.model.Feed
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment
import com.priladex.swimapp.fragmenttab.base.DebugLog
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class InsertCommentCallback(
    private val feed: Feed,
    private val fragment: SwimmerProfileFragment
   ) : Callback<String> {

    override fun onResponse(
        call: Call<String?>,
        response: Response<String?>
       ) {
        DebugLog.info("insertCommentCallback body: " + response.body())
        try {
            val body = response.body()
            if (body != null && body.isNotEmpty()) {
                val json = JSONObject(body)
                val meta = json.getJSONObject("meta")
                val metaCode = meta.getString("code")
                if (metaCode == "46_1_s") {
                    feed.totalComment = feed.totalComment + 1
                    feed.userAlreadyCommented = true
                    fragment.activityFeedAdapter.updateFeed(feed)
                }
            }
        } catch (e: JSONException) {
            // Only JSON errors are caught here; any other exception still runs the finally block
            // and then propagates.
            DebugLog.error("insertCommentCallback error: " + e.message)
        } finally {
            BaseTabFragment.fetchActivity().hideLoading()
        }
    }

    override fun onFailure(
        call: Call<String?>,
        t: Throwable
       ) {
        DebugLog.error("insertCommentCallback onFailure: " + t.message)
        BaseTabFragment.fetchActivity().hideLoading()

    }
}
