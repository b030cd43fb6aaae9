/*
 * Handles the equipment response for a workout and then opens the workout details screen. On meta
 * code "0_1_s", the data field is parsed into a Workout, its equipment list is copied onto the
 * passed workout, and that workout and the fragment's workoutId go as arguments to a
 * WorkoutDetailsScreen that replaces the current screen. Any other outcome stays on the current
 * screen, and the loading indicator is hidden in every case.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.os.Bundle

import com.priladex.swimapp.fragmenttab.base.BaseTabFragment
import com.priladex.swimapp.fragmenttab.base.DebugLog
import com.priladex.swimapp.shared.utils.JsonUtils

import app.model.AnimationDirection
import app.data.workout.Workout

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WorkoutEquipmentsCallback(
    private val workout: Workout,
    private val fragment: ActivityFeedOverviewFragment
) : Callback<String> {

    override fun onResponse(call: Call<String>, response: Response<String>) {
        try {
            val body = response.body()
            if (body.isNullOrEmpty()) {
                // empty
            } else {
                val jsonBody = JSONObject(body)
                if (jsonBody.getJSONObject("meta").getString("code") == "0_1_s") {
                    val workoutObject = JsonUtils.fromJsonWithDates<Workout>(
                        Workout::class.java,
                        jsonBody.getString("data")
                    )
                    // Only the equipment list is taken from the parsed object; every other field
                    // of the passed workout is kept as it was.
                    workout.links.equipmentList = workoutObject.links.equipmentList

                    val bundle = Bundle().apply {
                        putSerializable("KEY_WORKOUT_DETAIL", workout)
                        putLong("KEY_WORKOUT_ID", fragment.workoutId)
                    }
                    val nextFragment = WorkoutDetailsScreen().apply {
                        arguments = bundle
                    }
                    BaseTabFragment.fetchActivity().replaceFragment(nextFragment, AnimationDirection.PREVIOUS)
                } else {
                    // empty
                }
            }
        } catch (e: Exception) {
            // Catching Exception covers any failure during parsing or navigation, not only JSON
            // errors.
            DebugLog.error("getWorkoutEquipmentsCallback error: ${e.message}")
        } finally {
            BaseTabFragment.fetchActivity().hideLoading()
        }
    }

    override fun onFailure(call: Call<String>, throwable: Throwable) {
        BaseTabFragment.fetchActivity().hideLoading()
    }
}
