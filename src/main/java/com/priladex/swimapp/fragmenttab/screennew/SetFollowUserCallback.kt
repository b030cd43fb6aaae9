/*
 * Handles the server's reply to a follow request whose like state has already been toggled on
 * screen. When the request fails at the network level, returns a non-success status or returns a
 * meta code other than "0_1_s", the callback calls toggleLike on the fragment again to undo the
 * toggle.
 */
package com.priladex.swimapp.fragmenttab.screennew

import com.priladex.swimapp.fragmenttab.base.DebugLog

import app.model2.Like

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SetFollowUserCallback(
    private val fragment: ActivityFeedOverviewFragment,
    private val like: Like
) : Callback<String> {

    override fun onResponse(call: Call<String>, response: Response<String>) {
        try {
            val body = response.body()
            // On a success status, an empty body or a JSON parse error leaves the like as toggled.
            if (!response.isSuccessful) {
                // undo
                fragment.toggleLike(like)
            } else if (body.isNullOrEmpty()) {
                // empty
            } else {
                val jsonBody = JSONObject(body)
                // "0_1_s" is the only code treated as accepted; a missing meta object or code
                // throws and is caught below.
                if (jsonBody.getJSONObject("meta").getString("code") == "0_1_s") {

                } else {
                    // undo
                    fragment.toggleLike(like)
                }
            }
        } catch (e: JSONException) {
            DebugLog.error("setFollowUserCallback error: ${e.message}")
        }
    }

    /**
     * A failed call never reaches onResponse, so the toggle must be reverted here as well.
     */
    override fun onFailure(call: Call<String>, throwable: Throwable) {
        DebugLog.error("setFollowUserCallback onFailure: ${throwable.message}")
        // undo
        fragment.toggleLike(like)
    }
}
