/*
 * Applies the result of a workout like or unlike request to a feed item. Only meta code "47_1_s"
 * changes state: it sets the feed's liked flag and count to match the request, then asks the
 * fragment to reload the likes for that feed log. An empty body, a parse error or a network
 * failure only hides the loading indicator. Any other code also shows the server's message.
 */
package com.priladex.swimapp.fragmenttab.screennew

import com.priladex.swimapp.fragmenttab.base.BaseTabFragment
import com.priladex.swimapp.fragmenttab.base.DebugLog

import app.feed.model.Feed

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdateWorkoutLikeCallback(
    private val feed: Feed,
    private val liked: Boolean,
    private val fragment: ActivityFeedOverviewFragment
) : Callback<String> {

    override fun onResponse(call: Call<String>, response: Response<String>) {
        DebugLog.info("updateWorkoutLikeCallback body: ${response.body()}")
        try {
            val body = response.body()
            if (body.isNullOrEmpty()) {
                BaseTabFragment.fetchActivity().hideLoading()
            } else {
                val jsonBody = JSONObject(body)
                if (jsonBody.getJSONObject("meta").getString("code") == "47_1_s") {
                    feed.userAlreadyLiked = liked
                    // Moves the count by one toward the requested state, so a totalLike of 3
                    // becomes 4 on a like and 2 on an unlike.
                    feed.totalLike = if (liked) (feed.totalLike + 1) else (feed.totalLike - 1)
                    // This branch does not call hideLoading itself.
                    fragment.loadLikes(feed.feedLogId)
                } else {
                    BaseTabFragment.fetchActivity().hideLoading()
                    BaseTabFragment.fetchActivity().showMessage(jsonBody.getJSONObject("meta").getString("message"))
                }
            }
        } catch (e: JSONException) {
            BaseTabFragment.fetchActivity().hideLoading()
            DebugLog.error("updateWorkoutLikeCallback error: ${e.message}")
        }
    }

    override fun onFailure(call: Call<String>, throwable: Throwable) {
        BaseTabFragment.fetchActivity().hideLoading()
        DebugLog.error("updateWorkoutLikeCallback onFailure: ${throwable.message}")
    }
}
