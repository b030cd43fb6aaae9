/*
 * Opens an existing distance challenge for editing in the add-challenge form it extends. The
 * challenge arrives as a serialized argument from newInstance, is copied into the form, and the
 * form's JSON is then stored as the initial snapshot. On closing, hasContent compares that
 * snapshot with the current form, minus logo and banner. It asks before discarding changes, or
 * closes straight away if nothing differs. The toolbar delete icon opens a confirmation that sends
 * a delete request, and a matching response code refreshes the earlier screens.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import butterknife.BindString
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.ActivityHolder
import com.priladex.swimapp.fragmenttab.base.DebugLog
import com.priladex.swimapp.fragmenttab.customviews.CourseSelector
import app.dialog.DialogHelper
import app.model.DistanceUnit
import app.model.AnimationDirection
import app.model.WorkoutType
import app.model2.Challenge
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EditDistanceChallengeFragment : AddDistanceChallengeFragment() {
    /**
     * Set from the "challenge-detail" argument; stays null when the argument is missing, and then
     * no form field is filled from it.
     */
    private var challenge: Challenge? = null

    @BindString(R.string.discard_edit_challenge_ms)
    lateinit var strDiscardEditChallengeMs: String

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar.setTitle(R.string.edit_challenge)
        toolbar.setLeftButton(R.string.uni_close) { v -> onBackClicked(v) }
        toolbar.setRightIcon(R.drawable.ic_delete_white_24dp) { v -> onDeleteClicked(v) }

        // Binding must come before the snapshot, so the stored initial JSON matches the loaded
        // challenge and hasContent sees no change until the user edits something.
        loadChallengeArgs()
        setInitialJson(buildChallengeJson())
    }

    init {
        setHasOptionsMenu(true)
    }

    private fun bindChallenge(challenge: Challenge) {
        setChallengeId(challenge.challengeId)

        // Only a value containing '/' is used: the photo name is the text after the first '/',
        // e.g. "a/b.png" gives "b.png", while the full value goes to the loader.
        if (!challenge.logo.isNullOrEmpty() && challenge.logo!!.contains("/")) {
            setLogoPhotoName(challenge.logo!!.substring(challenge.logo!!.indexOf('/') + 1))
            loadAvatar(challenge.logo!!)
        }

        if (!challenge.banner.isNullOrEmpty() && challenge.banner!!.contains("/")) {
            setBannerPhotoName(challenge.banner!!.substring(challenge.banner!!.indexOf('/') + 1))
            loadBanner(challenge.banner!!)
        }

        /* Challenge workout type */
        if (challenge.sportTypeIdList != null &&
                challenge.sportTypeIdList!!.contains(WorkoutType.PoolSwim.subSportTypeId.toString())) {
            // Index 0 when the sport id list contains the pool swim sub-sport id as a string;
            // otherwise, including a null list, index 1.
            selectSportType(0)
        } else {
            selectSportType(1)
        }

        /* Pool length or distance unit */
        if (challenge.sportTypeIdList != null && challenge.sportTypeIdList!!.contains(WorkoutType.PoolSwim.subSportTypeId.toString())) {
            // A stored pool length of 0 falls back to 25.
            setUnitAndPool(if (challenge.poolLength.toInt() == 0) 25 else challenge.poolLength.toInt(), challenge.distanceUnitId)
            val act = ActivityHolder.createdActivity
            val courseListener = getPickerCallback()
            // Built after setUnitAndPool so the picker starts from the loaded length and unit
            // index; its selections are forwarded to the base picker callback.
            setCoursePicker(CourseSelector(act, courseWheelView, getPoolLength(), getUnitIndex(), false) { length, units ->
                courseListener(length, units)
            })
        } else {
            // Non-pool challenges use index 0 for kilometers and 1 for any other unit.
            selectUnit(if (challenge.distanceUnitId == DistanceUnit.Kilometers.unitId) 0 else 1)
        }

        /* Distance */
        selectDistance(challenge.distanceByUnit)

        /* Challenge name */
        edtTitle.setText(challenge.challengeName)

        /* Description */
        edtDescription.setText(challenge.description)

        /* Start date */
        setStartDate(challenge.fromDateMillis)
        updateStartDateText()

        /* End date */
        setEndDate(challenge.toDateMillis)
        updateEndDateText()

        val dateNow: Long = System.currentTimeMillis()
        // The start date is locked while the challenge runs; e.g. start 1000, end 5000, now 3000
        // gives 1001 <= 3000 and 3000 < 5000, so it is disabled, while now equal to start stays
        // editable.
        val afterStartMillis = getStartDate() + 1L
        // if contest is live disabled start date
        if (dateNow < getEndDateValue() && afterStartMillis <= dateNow) {
            tvStartDate.setTextColor(clNormal50)
            lbStartDate.setTextColor(clNormal50)
            vStartDate.isEnabled = false
        }
    }

    private fun loadChallengeArgs() {
        val args: Bundle? = getArguments()
        if (args != null && args.containsKey("challenge-detail")) {
            challenge = args.getSerializable("challenge-detail") as Challenge?
            challenge?.let { item ->
                bindChallenge(item)
            }
        }
    }

    private fun deleteChallenge(challengeId: Long) {
        val api = ActivityHolder.fetchActivity().api
        // Without an API or when it cannot send requests, nothing is sent and no progress is
        // shown.
        if (api != null && api.canSendRequests()) {
            ActivityHolder.fetchActivity().showProgress()
            val challengesService = api.swimApi
            // Every outcome hides the progress shown above: on failure, on an empty body, and in
            // the finally block after parsing.
            challengesService.deleteChallengeGroup(challengeId).enqueue(object : Callback<String> {
                override fun onFailure(call: Call<String>, t: Throwable) {
                    DebugLog.error("deleteChallengeCallback onFailure: " + t.message)
                    ActivityHolder.fetchActivity().hideProgress()
                }

                override fun onResponse(call: Call<String>, response: Response<String>) {
                    if (response.body() == null || response.body()!!.isEmpty()) {
                        ActivityHolder.fetchActivity().hideProgress()
                        return
                    }
                    DebugLog.debug("deleteChallengeCallback body: " + response.body())
                    val status = "44_11_s"
                    try {
                        val json = JSONObject(response.body())
                        // meta is read as a string and parsed again; only a code equal to the
                        // fixed status refreshes the earlier screens, while other codes and parse
                        // errors just hide the progress.
                        val meta = JSONObject(json.getString("meta"))
                        val code = meta.getString("code")
                        if (code == status) {
                            refreshPreviousScreen(true)
                            ActivityHolder.fetchActivity().refreshPreviousScreen(AnimationDirection.NEXT, 2)
                        }
                    } catch (e: JSONException) {
                        DebugLog.error("deleteChallengeCallback error: " + e.message)
                    } finally {
                        ActivityHolder.fetchActivity().hideProgress()
                    }
                }
            })
        }
    }

    private fun onDeleteDialogClick(dialog: DialogInterface, which: Int) {
        // Used by the discard dialog from hasContent: positive closes the screen without saving.
        // Below CREATED nothing happens, not even dismissal.
        if (ActivityHolder.fetchActivity().lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            dialog.dismiss()
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> ActivityHolder.fetchActivity().closeScreen()
                DialogInterface.BUTTON_NEGATIVE -> {}
            }
        }
    }

    private fun onBackClicked(v: View) {
        ActivityHolder.fetchActivity().onBackPressed()
    }

    private fun onDeleteClicked(v: View) {
        val act = ActivityHolder.fetchActivity()
        // The confirmation has an empty title and a message that includes the current title text.
        DialogHelper.getInstance().showTwoButtonDialog(
            act, act.lifecycle, "",
            act.getString(R.string.delete_challenge_ms, edtTitle.getText().toString()),
            act.getString(R.string.text_continue),
            act.getString(R.string.text_cancel),
            object: DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    when (which) {
                        DialogInterface.BUTTON_POSITIVE -> {
                            // Deletion is only requested for a positive id; otherwise confirming
                            // does nothing.
                            if (getChallengeId() > 0) {
                                deleteChallenge(getChallengeId())
                            }
                        }

                        DialogInterface.BUTTON_NEGATIVE -> {}
                    }
                }

            }
        )
    }

    /**
     * Removes the keys in place from the given object and returns that object; null passes through
     * unchanged.
     */
    private fun stripImageFields(json: JSONObject?): JSONObject? {
        if (json != null && json.has("logo")) {
            json.remove("logo")
        }
        if (json != null && json.has("banner")) {
            json.remove("banner")
        }
        return json
    }

    override fun hasContent(): Boolean {
        // Both snapshots drop logo and banner, so a change to only those fields never triggers the
        // discard prompt and the screen closes at once.
        val initialClean = stripImageFields(getInitialJson())
        val currentClean = stripImageFields(buildChallengeJson())
        if (initialClean.toString() != currentClean.toString()) {
            DialogHelper.getInstance().showTwoButtonDialogColored(ActivityHolder.fetchActivity(),
                    ActivityHolder.fetchActivity().lifecycle, null,
                    strDiscardEditChallengeMs, "OK", "Cancel", true
            ) { dialog, which -> onDeleteDialogClick(dialog, which) }
        } else {
            ActivityHolder.fetchActivity().closeScreen()
        }
        // Always true, whether the dialog was shown or the screen was closed.
        return true
    }

    companion object {
        fun newInstance(challenge: Challenge): EditDistanceChallengeFragment {
            val bundle = Bundle()
            // Stored under the same key that loadChallengeArgs reads back.
            bundle.putSerializable("challenge-detail", challenge)
            val fragment = EditDistanceChallengeFragment()
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
