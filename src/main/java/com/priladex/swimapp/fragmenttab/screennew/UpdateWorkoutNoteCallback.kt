/*
 * Applies a saved workout note to the feed overview screen once the server confirms it with meta
 * code "0_1_s" and a non-empty data field. A non-empty note is shown left-aligned in the dark
 * colour with the edit label. An empty note restores the centred placeholder prompt and the add
 * label. In either case the feed's own note is updated to match. Any other code shows the server's
 * message, and the finally block hides the loading indicator after every response outcome.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.view.Gravity

import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment
import com.priladex.swimapp.fragmenttab.base.DebugLog

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdateWorkoutNoteCallback(
    private val note: String,
    private val fragment: ActivityFeedOverviewFragment
) : Callback<String> {

    override fun onResponse(call: Call<String>, response: Response<String>) {
        DebugLog.info("updateWorkoutNoteCallback body: ${response.body()}")
        try {
            val body = response.body()
            if (body.isNullOrEmpty()) {
                // empty
            } else {
                val jsonBody = JSONObject(body)
                if (jsonBody.getJSONObject("meta").getString("code") == "0_1_s") {
                    // getString throws JSONException when data is absent, which skips every view
                    // change; an empty data string also leaves the screen as it was.
                    val jsonData = jsonBody.getString("data")
                    if (!jsonData.isNullOrEmpty()) {
                        // edit note
                        if (note.isNotEmpty()) {
                            fragment.tvDetail.gravity = Gravity.START
                            fragment.tvDetail.setTextColor(fragment.cDarkGreyBlue)
                            fragment.tvDetail.text = note

                            fragment.tvAddData.setText(R.string.edit_note)
                        }
                        // add note
                        else {
                            fragment.tvDetail.gravity = Gravity.CENTER_HORIZONTAL
                            fragment.tvDetail.setTextColor(fragment.cCloudyBlue)
                            fragment.tvDetail.text = fragment.getString(R.string.ms_add_note_for_sport)

                            fragment.tvAddData.setText(R.string.add_note)
                        }

                        // When feed is null, only the views are updated.
                        fragment.feed?.apply {
                            this.note = this@UpdateWorkoutNoteCallback.note
                        }
                    }
                } else {
                    BaseTabFragment.fetchActivity().showMessage(jsonBody.getJSONObject("meta").getString("message"))
                }
            }
        } catch (e: JSONException) {
            DebugLog.error("updateWorkoutNoteCallback error: ${e.message}")
        } finally {
            BaseTabFragment.fetchActivity().hideLoading()
        }
    }

    override fun onFailure(call: Call<String>, throwable: Throwable) {
        DebugLog.error("updateWorkoutNoteCallback onFailure: ${throwable.message}")
        BaseTabFragment.fetchActivity().hideLoading()
    }
}
