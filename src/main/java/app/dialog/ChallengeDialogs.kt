/*
 * Builds two challenge dialogs and runs the network calls around them. The profile dialog shows
 * privacy, sex, swimmer type and birthday and lets the user change each one through a picker. Its
 * confirm button sends the chosen values with updateReviewProfile, and a successful update leads
 * to fetchProfile, which stores the refreshed profile on the activity. The reward dialog shows one
 * completed challenge and starts a reward lookup that sets that challenge's gotReward. The current
 * picks live in the object's mutable fields, which every dialog shares, so
 * showChallengeProfileDialog must seed them before any picker or the confirm button reads them.
 */
package app.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import app.api.dto.BaseResponse
import app.api.dto.CompletedChallengeResponseData
import app.data.model.UserProfile
import app.ext.loadUrlOrResource
import app.ext.loadUrlThumbnail
import app.ext.openWebsite
import app.model.AnimationDirection
import app.model.ChallengeType
import app.model.TrainingFocus
import app.model2.Challenge
import app.util.setVisibleOrGone
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment
import com.priladex.swimapp.fragmenttab.base.DebugLog
import com.priladex.swimapp.fragmenttab.base.MainActivity
import com.priladex.swimapp.fragmenttab.screennew.SwimmerProfileFragment
import com.priladex.swimapp.fragmenttab.utils.DateUtils
import com.priladex.swimapp.shared.utils.JsonUtils
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Locale

object ChallengeDialogs {

    /**
     * Privacy pick of the profile dialog: 1 means private and any other value means public. It is
     * seeded from the profile's newSwimMessage, changed by the visibility picker and sent as a
     * string on confirm.
     */
    private var privacyFlag: Int = 0

    /**
     * Birth date from profile.getBirthdate() or DateUtils.toDateMillis, or null when none is
     * known. Null makes the date picker open at DateUtils.startOfHistory() and is passed on to
     * updateReviewProfile as is.
     */
    private var birthday: Long? = null
    /**
     * Selected training focus; its id is sent on confirm, and its id minus 2 gives the preselected
     * picker row. It is only reassigned when the profile has a selected group or the user picks a
     * type, so otherwise it keeps whatever value it last held.
     */
    private var swimmerType : TrainingFocus = TrainingFocus.NOT_SELECTED

    /**
     * Holds the shown sex text: either the profile's own value or a localized male/female string.
     * submitProfileReview maps it to "M" or "F" only when it equals one of those localized
     * strings.
     */
    private var gender: String = ""

    /**
     * Shows the non-cancelable profile review dialog for the given profile and seeds the shared
     * fields from it, so the pickers and the confirm button start from the profile's values. It
     * returns at once if the activity has not reached CREATED. onDismiss runs after the confirm
     * button has sent the update and closed the dialog.
     */
    fun showChallengeProfileDialog(mainActivity: MainActivity, profile: UserProfile, onDismiss: (() -> Unit)?) {
        if (!mainActivity.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) return
        val dialog = Dialog(mainActivity, R.style.DefaultSwimDialogTheme)
        dialog.setContentView(R.layout.dialog_challenge_profile)
        dialog.setTitle("")
        val container = dialog.findViewById<LinearLayout>(R.id.container)
        val messageTv = dialog.findViewById<TextView>(R.id.tvDialogContent)
        val positiveBtn = dialog.findViewById<Button>(R.id.btnPositive)
        val visibilityLabelTv = dialog.findViewById<TextView>(R.id.tv_visbility_title)
        val visibilityTv = dialog.findViewById<TextView>(R.id.tv_visbility)
        val visibilityMsTv = dialog.findViewById<TextView>(R.id.tv_visbility_ms)
        val sexTv = dialog.findViewById<TextView>(R.id.tv_sex)
        val sexLabelTv = dialog.findViewById<TextView>(R.id.tv_sex_title)
        val swimmerTypeTv = dialog.findViewById<TextView>(R.id.tv_swimmer_type)
        val swimmerTypeLabelTv = dialog.findViewById<TextView>(R.id.tv_swimmer_type_title)
        val birthdayTv = dialog.findViewById<TextView>(R.id.tv_birthday)
        val birthdayLabelTv = dialog.findViewById<TextView>(R.id.tv_birthday_title)
        val checkBox = dialog.findViewById<CheckBox>(R.id.checkbox_dont_show)
        // Each value and its title label go through onFieldClicked, which picks the picker by the
        // clicked view's id, so a tap on either one opens the same picker.
        visibilityTv.setOnClickListener { view -> onVisibilityClicked(container, view) }
        visibilityLabelTv.setOnClickListener { view -> onVisibilityTitleClicked(container, view) }
        sexTv.setOnClickListener { view -> onSexClicked(container, view) }
        sexLabelTv.setOnClickListener { view -> onSexTitleClicked(container, view) }
        swimmerTypeTv.setOnClickListener { view -> onSwimmerTypeClicked(container, view) }
        swimmerTypeLabelTv.setOnClickListener { view -> onSwimmerTypeTitleClicked(container, view) }
        birthdayTv.setOnClickListener { view -> onBirthdayClicked(container, view) }
        birthdayLabelTv.setOnClickListener { view -> onBirthdayTitleClicked(container, view) }
        val selectStr = container.resources.getString(R.string.select)
        val newSwims = profile.links.setting.newSwimMessage
        // newSwimMessage must hold a decimal integer string; otherwise Integer.parseInt throws
        // NumberFormatException before the dialog is shown.
        privacyFlag = Integer.parseInt(newSwims)
        if (privacyFlag == 1) {
            visibilityTv.setText(R.string.privacy_private)
            visibilityMsTv.visibility = View.VISIBLE
        } else {
            visibilityTv.setText(R.string.privacy_public)
            visibilityMsTv.visibility = View.GONE
        }
        val sex = profile.gender
        // The raw profile gender is stored and shown unchanged, not mapped to the localized
        // male/female strings.
        gender = sex
        if (TextUtils.isEmpty(sex)) {
            sexTv.text = selectStr
            // cloudy_blue marks a placeholder and dark_grey_blue a real value; the picker handlers
            // set the same dark colour once a value is chosen.
            sexTv.setTextColor(mainActivity.resources.getColor(R.color.cloudy_blue))
        } else {
            sexTv.text = sex
            sexTv.setTextColor(mainActivity.resources.getColor(R.color.dark_grey_blue))
        }
        val groupInfo = profile.links.swimmerType
        // A group whose id equals NOT_SELECTED's id counts as no selection, so the field shows the
        // placeholder.
        if(groupInfo != null && groupInfo.groupId != TrainingFocus.NOT_SELECTED.id) {
            swimmerType = TrainingFocus.findById(groupInfo.groupId)
            swimmerTypeTv.text = swimmerType.getName()
            swimmerTypeTv.setTextColor(mainActivity.resources.getColor(R.color.dark_grey_blue))
        } else {
            swimmerTypeTv.text = selectStr
            swimmerTypeTv.setTextColor(mainActivity.resources.getColor(R.color.cloudy_blue))
        }

        val dateOfBirth = profile.getBirthdate()
        birthday = dateOfBirth
        if (dateOfBirth != null) {
            val dobStr = DateUtils.formatMediumDate(dateOfBirth)
            birthdayTv.text = dobStr
            birthdayTv.setTextColor(mainActivity.resources.getColor(R.color.dark_grey_blue))
        } else {
            birthdayTv.text = selectStr
            birthdayTv.setTextColor(mainActivity.resources.getColor(R.color.cloudy_blue))
        }
        positiveBtn.setOnClickListener { view -> onPositiveButtonClick(positiveBtn, mainActivity, checkBox, dialog, onDismiss, view) }
        // The message is chosen by comparing each field's text with the placeholder: message_2
        // only when birthday, sex and swimmer type all hold a value. Visibility always has a
        // value, so it is not checked.
        if (birthdayTv.text != selectStr && sexTv.text != selectStr && swimmerTypeTv.text != selectStr) {
            messageTv.setText(R.string.challenge_profile_message_2)
        } else {
            messageTv.setText(R.string.challenge_profile_message)
        }
        // Back presses and outside taps cannot close it; only the confirm button dismisses it.
        dialog.setCancelable(false)
        if (mainActivity.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            dialog.show()
        }
    }

    /**
     * Opens the picker that matches the clicked view's id and preselects the current shared value.
     * It passes the result to the matching on…Picked handler, which writes the shared field and
     * updates the text view found under container. Any id outside the four pairs does nothing.
     */
    private fun onFieldClicked(clickedView: View, container: View) {
        when (clickedView.id) {
            R.id.tv_birthday, R.id.tv_birthday_title -> {
                // Opens at the stored birthday or, when there is none, at startOfHistory;
                // minSelectableDate and startOfHistory are passed as the picker's two bounds.
                DialogHelper.getInstance().showDatePickerFromMillis(
                        MainActivity.getInstance(),
                        BaseTabFragment.holder.activity.lifecycle,
                        birthday ?: DateUtils.startOfHistory(),
                        DateUtils.minSelectableDate(),
                        DateUtils.startOfHistory()) { picker, year, monthOfYear, dayOfMonth -> onBirthdayPicked(container, picker, year, monthOfYear, dayOfMonth) }
            }

            R.id.tv_sex, R.id.tv_sex_title -> {
                val select = container.resources.getString(R.string.select)
                val male = container.getResources().getString(R.string.male)
                val female = container.getResources().getString(R.string.female)
                var checkedIndex = 0
                // Index -1 means no preselection and is used only when gender equals the
                // placeholder text. Any text that is neither the placeholder nor the male string
                // preselects index 1, including an empty gender or the raw profile value.
                if (select.equals(gender, ignoreCase = true)) {
                    checkedIndex = -1
                } else if (male.equals(gender, ignoreCase = true)) {
                    checkedIndex = 0
                } else {
                    checkedIndex = 1
                }
                DialogHelper.getInstance().showGenderPicker(MainActivity.getInstance(), BaseTabFragment.holder.activity.lifecycle, checkedIndex) { dialog, which -> onSexPicked(select, male, female, container, dialog, which) }
            }

            R.id.tv_swimmer_type, R.id.tv_swimmer_type_title -> {
                // picker positions start at type id 2
                var swimmerTypeId = swimmerType.id - 2
                // Example: swimmerType.id 3 preselects row 1, and onSwimmerTypePicked adds the 2
                // back, so row 1 maps to findById(3).
                DialogHelper.getInstance().showSwimmerTypePicker(
                    MainActivity.getInstance(),
                    BaseTabFragment.holder.activity.lifecycle,
                    swimmerTypeId
                ) { dialog, which ->
                    onSwimmerTypePicked(container, dialog, which)
                }
            }

            R.id.tv_visbility, R.id.tv_visbility_title -> {
                val privacyArray = container.getResources().getStringArray(R.array.privacy_array)
                val array = privacyArray
                // Row 0 is public and row 1 private, the same order onVisibilityPicked reads back.
                var index = 0
                if (privacyFlag == 1) {
                    index = 1
                }
                DialogHelper.getInstance().showArrayWheelPickerDefaultHeight(MainActivity.getInstance(), BaseTabFragment.holder.activity.lifecycle, "New Swims", array, index) { dialog, which -> onVisibilityPicked(container, dialog, which) }
            }
        }
    }

    /**
     * These eight handlers each forward to onFieldClicked with the arguments swapped into its
     * order; only the view id decides which picker opens.
     */
    private fun onSwimmerTypeClicked(container: View, v: View) {
        onFieldClicked(v, container)
    }

    private fun onSwimmerTypeTitleClicked(container: View, v: View) {
        onFieldClicked(v, container)
    }

    private fun onBirthdayClicked(container: View, v: View) {
        onFieldClicked(v, container)
    }

    private fun onBirthdayTitleClicked(container: View, v: View) {
        onFieldClicked(v, container)
    }

    private fun onVisibilityClicked(container: View, v: View) {
        onFieldClicked(v, container)
    }

    private fun onVisibilityTitleClicked(container: View, v: View) {
        onFieldClicked(v, container)
    }

    private fun onSexClicked(container: View, v: View) {
        onFieldClicked(v, container)
    }

    private fun onSexTitleClicked(container: View, v: View) {
        onFieldClicked(v, container)
    }

    /**
     * Row 0 sets public and hides the extra message line; every other row sets private and shows
     * it.
     */
    private fun onVisibilityPicked(container: View, dialog: DialogInterface, which: Int) {
        val visibilityTv = container.findViewById<TextView>(R.id.tv_visbility)
        val visibilityMsTv = container.findViewById<TextView>(R.id.tv_visbility_ms)
        if (which == 0) {
            privacyFlag = 0
            visibilityTv.setText(R.string.privacy_public)
            visibilityMsTv.visibility = View.GONE
        } else {
            privacyFlag = 1
            visibilityTv.setText(R.string.privacy_private)
            visibilityMsTv.visibility = View.VISIBLE
        }
        // Asks the container to redraw after the message line appears or disappears.
        container.invalidate()
    }

    /**
     * Maps the picker row to text: -1 keeps the placeholder passed in as select, 0 gives the male
     * string and any other row the female string. The result goes into the shared gender that
     * submitProfileReview later maps.
     */
    private fun onSexPicked(select: String, male: String, female: String, container: View, dialog: DialogInterface, which: Int) {
        var gender = select
        if (which == -1) {
            // nothing picked: keep the placeholder text
        } else if (which == 0) {
            gender = male
        } else {
            gender = female
        }
        this.gender = gender
        val sexTv = container.findViewById<TextView>(R.id.tv_sex)
        sexTv.setText(this.gender)
        sexTv.setTextColor(container.resources.getColor(R.color.dark_grey_blue))
    }

    private fun onSwimmerTypePicked(container: View, dialog: DialogInterface, which: Int) {
        // Undoes the offset used when the picker opened: row 0 becomes TrainingFocus id 2.
        swimmerType = TrainingFocus.findById(which + 2)
        val swimmerTypeTv = container.findViewById<TextView>(R.id.tv_swimmer_type)
        swimmerTypeTv.text = swimmerType.getName()
        swimmerTypeTv.setTextColor(container.resources.getColor(R.color.dark_grey_blue))
    }

    private fun onBirthdayPicked(container: View, datePicker: DatePicker, year: Int, month: Int, day: Int) {
        // Stores the picked date in the shared field that submitProfileReview reads; month is
        // passed as the picker reports it.
        birthday = DateUtils.toDateMillis(year, month, day)
        val dateOfBirthStr = DateUtils.formatMediumDate(birthday!!)
        val birthdayTv = container.findViewById<TextView>(R.id.tv_birthday)
        birthdayTv.setText(dateOfBirthStr)
        birthdayTv.setTextColor(container.resources.getColor(R.color.dark_grey_blue))
    }

    /**
     * Confirm-button entry point, exposed as a JVM static method; it hands straight to
     * submitProfileReview.
     */
    @JvmStatic
    fun onPositiveButtonClick(positiveBtn: Button, mainActivity: MainActivity, checkBox: CheckBox, dialog: Dialog, callback: (() -> Unit)?, v: View) {
        submitProfileReview(positiveBtn, mainActivity, checkBox, dialog, callback, v)
    }

    /**
     * A tap anywhere on the reward container closes the dialog and runs the callback, but only
     * while the activity is at least CREATED.
     */
    private fun onRewardContainerClicked(mainActivity: MainActivity, dialog: Dialog, callback: (() -> Unit)?, v: View) {
        if (!mainActivity.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) return
        dialog.dismiss()
        callback?.invoke()
    }

    /**
     * Dismisses the reward dialog first. For badge challenges it opens the swimmer profile on that
     * challenge unless the last classStack entry's name already contains SwimmerProfileFragment;
     * for other challenges it opens the sponsor link when one is set.
     */
    private fun onGetRewardsClicked(mainActivity: MainActivity, dialog: Dialog, challenge: Challenge,
                                    swimmerId: Int, v: View) {
        if (!mainActivity.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) return
        dialog.dismiss()

        if (challenge.showBadge) {
            if (mainActivity.fragmentStack.isNotEmpty()) {
                var currentPage = (mainActivity.classStack[mainActivity.classStack.size - 1]).name
                if (!currentPage.contains("SwimmerProfileFragment"))
                    mainActivity.showFragment(SwimmerProfileFragment.newInstance(swimmerId, challenge.challengeId), AnimationDirection.PREVIOUS)
            }
        } else {
            challenge.sponsorLink?.let { mainActivity.openWebsite(it) }
        }
    }

    /**
     * Turns the shared picks into request arguments: the checkbox is inverted into cmc, and gender
     * becomes "M" or "F" only on an exact match with the localized string, else null. Example:
     * gender equal to R.string.female gives "F". The dialog closes and the callback runs right
     * after the request is enqueued, without waiting for the server.
     */
    private fun submitProfileReview(positiveBtn: Button, mainActivity: MainActivity, checkBox: CheckBox, dialog: Dialog, callback: (() -> Unit)?, v: View) {
        val male = positiveBtn.resources.getString(R.string.male)
        val female = positiveBtn.resources.getString(R.string.female)
        val g = if (male == gender) "M"
                else if (female == gender) "F" else null
        updateReviewProfile(mainActivity,
                !checkBox.isChecked,
                privacyFlag.toString(),
                g,
                swimmerType.id,
                birthday)
        dialog.dismiss()
        callback?.invoke()
    }

    /**
     * Shows a cancelable reward dialog for one challenge and returns at once when the activity is
     * below CREATED. The reward lookup starts before the layout is built; its callback writes
     * challenge.gotReward and hides the loading indicator. resId and borderColorId go to
     * loadUrlOrResource for the logo.
     */
    fun showRewardDialog(mainActivity: MainActivity, challenge: Challenge, swimmerId: Int, resId: Int, borderColorId: Int, callback: (() -> Unit)? = null) {
        if (!mainActivity.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) return

        fetchChallengeReward(mainActivity, challenge)

        val dialog = Dialog(mainActivity, R.style.DefaultSwimDialogTheme)
        dialog.setContentView(R.layout.dialog_challenge_reward)
        dialog.setTitle("")

        val imgBanner = dialog.findViewById<ImageView>(R.id.imgBanner)
        val imgLogo = dialog.findViewById<ImageView>(R.id.imgLogo)
        imgBanner.loadUrlThumbnail(challenge.banner, R.drawable.bg_club_profile_usms)
        imgLogo.loadUrlOrResource(challenge.logo, R.drawable.no_club, resId, borderColorId)
        dialog.findViewById<RelativeLayout>(R.id.container).setOnClickListener { view -> onRewardContainerClicked(mainActivity, dialog, callback, view) }
        val isRacePhase =  (challenge.challengeTypeId == ChallengeType.RACE.challengeTypeId)
        val tvMessage = dialog.findViewById<TextView>(R.id.tvMessage)

        // Example: " The Relay Cup " trims to "The Relay Cup", starts with "the " when lowercased,
        // and loses its first four characters, giving "Relay Cup". A non-race then becomes "Relay
        // Cup!" and a race "Relay Cup.".
        var challengeName = challenge.challengeName.trim()
        if (challengeName.lowercase(Locale.getDefault()).startsWith("the ")) {
            challengeName = challengeName.substring(4)
        }
        val message = "${challengeName}${if (isRacePhase) "." else "!"}"

        tvMessage.text = mainActivity.resources.getString(R.string.rewards_message, message)
        val raceMessage = dialog.findViewById<TextView>(R.id.tvRaceNextMessage)
        // The follow-up race line shows only for race-type challenges.
        raceMessage.setVisibleOrGone(isRacePhase)

        val getRewardsButton = dialog.findViewById<Button>(R.id.btnGetRewards)
        getRewardsButton.text = mainActivity.resources.getString(if (challenge.showBadge) R.string.get_badge else R.string.get_reward)

        getRewardsButton.setOnClickListener { view -> onGetRewardsClicked(mainActivity, dialog, challenge, swimmerId, view) }
        dialog.setCancelable(true)
        if (mainActivity.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED))
            dialog.show()
    }

    /**
     * Fetches the profile again without holding an activity; ProfileRefreshCallback stores the
     * result on whichever MainActivity instance exists when the response arrives. It returns
     * without a request when no instance exists.
     */
    private fun fetchProfile() {
        val activity = MainActivity.getInstanceOrNull()  ?: return
        val app = activity.baseApplication
        if(app != null && app.canSendRequests()) {
            // Requests in this object are only sent when the application may send requests.
            // Otherwise the calls do nothing.
            app.swimApi.getUserInfo().enqueue(ProfileRefreshCallback())
        }
    }

    /**
     * Asks for the swimmer's completed challenges; CompletedChallengesCallback opens one reward
     * dialog for each result.
     */
    fun fetchCompletedChallenges(mainActivity: MainActivity, swimmerId: Int) {
        val app = mainActivity.baseApplication
        if(app != null && app.canSendRequests()) {
            app.swimApi.getChallengeNotifications(swimmerId)
                    .enqueue(CompletedChallengesCallback(mainActivity, swimmerId))
        }
    }

    /**
     * Loads the profile; ProfileCallback then either shows the review dialog, where the callback
     * runs after confirm, or runs the callback at once.
     */
    fun fetchProfileThenCallback(mainActivity: MainActivity, callback: (() -> Unit)? = null) {
        val app = mainActivity.baseApplication
        if(app != null && app.canSendRequests()) {
            app.swimApi.getUserInfo().enqueue(ProfileCallback(mainActivity, callback))
        }
    }

    /**
     * Shows the loading indicator before enqueueing; ChallengeRewardCallback hides it on both
     * success and failure.
     */
    private fun fetchChallengeReward(mainActivity: MainActivity, challenge: Challenge) {
        val app = mainActivity.baseApplication
        if (app != null && app.canSendRequests()) {
            mainActivity.showLoading()
            app.swimApi.getChallengeReward(challenge.challengeId).enqueue(ChallengeRewardCallback(mainActivity, challenge))
        }
    }

    /**
     * A null sex is sent as an empty string; birthdate is passed through as is, null included.
     */
    private fun updateReviewProfile(mainActivity: MainActivity, cmc: Boolean, privacy: String, sex: String?, swimmerTypeId: Int, birthdate: Long?) {
        val app = mainActivity.baseApplication
        if(app.canSendRequests()) {
            val reviewProfileCall = app.swimApi.updateReviewProfile(cmc, privacy, sex ?: "", swimmerTypeId, birthdate)
            reviewProfileCall.enqueue(ReviewProfileCallback())
        }
    }

    /**
     * Each completed challenge gets its own reward dialog, so several results stack several
     * dialogs, and each one starts its own reward lookup. A null body, missing data or an empty
     * list shows nothing; hideLoading runs first in every case.
     */
    class CompletedChallengesCallback(private val activity: MainActivity, private val swimmerId: Int) : Callback<BaseResponse<CompletedChallengeResponseData>> {
        override fun onResponse(call: Call<BaseResponse<CompletedChallengeResponseData>>, response: Response<BaseResponse<CompletedChallengeResponseData>>) {
            activity.hideLoading()
            val baseResponse = response.body()
            if (baseResponse != null) {
                val challenges = baseResponse.data?.completedChallengeLink?.listChallengesCompleted
                if (challenges != null && challenges.size > 0) {
                    for (challenge in challenges) {
                        showRewardDialog(activity, challenge, swimmerId, R.dimen.view1, R.color.challenge_badge_border_color)
                    }
                }
            }
        }

        override fun onFailure(call: Call<BaseResponse<CompletedChallengeResponseData>>, t: Throwable) {
            activity.hideLoading()
            DebugLog.error("getCompletedChallenges onFailure: " + t.message)
        }
    }

    /**
     * Only a meta.code of "40_1_s" counts as success, and the parsed profile is stored before the
     * dialog decision. For any other code, an empty body, a JSONException or a network failure,
     * the callback never runs.
     */
    class ProfileCallback(private val activity: MainActivity, private val callback: (() -> Unit)?) : Callback<String> {
        override fun onResponse(call: Call<String>, response: Response<String>) {
            DebugLog.info("getProfileCallback body: " + response.body())
            try {
                if (response.body() != null && !response.body()!!.isEmpty()) {
                    val json = JSONObject(response.body()!!)
                    val responseCode = json.getJSONObject("meta").getString("code")
                    if ("40_1_s" == responseCode) {
                        val userInfo = JsonUtils.fromJsonWithDates<UserProfile>(UserProfile::class.java, json.getString("data"))
                        activity.setUserProfile(userInfo)
                        // When review is enabled, the callback is handed to the dialog and runs
                        // after confirm; otherwise it runs now.
                        if (userInfo.links.setting.isReviewProfileEnabled) {
                            ChallengeDialogs.showChallengeProfileDialog(activity, userInfo, callback)
                        } else {
                            callback?.invoke()
                        }
                    }
                }
            } catch (ex: JSONException) {
                DebugLog.error("getProfileCallback error: " + ex.message)
            }

        }

        override fun onFailure(call: Call<String>, t: Throwable) {
            DebugLog.error("getProfileCallback onFailure: " + t.message)
        }
    }

    /**
     * Copies gotReward from the response into the challenge object the dialog already holds,
     * defaulting to false when data is missing. Only a meta code of "0_1_s" updates it, and the
     * loading indicator is hidden in every case.
     */
    class ChallengeRewardCallback(private val activity: MainActivity, private val challenge: Challenge) : Callback<BaseResponse<Challenge>> {
        override fun onResponse(call: Call<BaseResponse<Challenge>>, response: Response<BaseResponse<Challenge>>) {
            DebugLog.info("getChallengeReward body: " + response.body())
            val baseResponse = response.body()
            if (baseResponse != null && "0_1_s" == baseResponse.meta?.code) {
                val reward = baseResponse.data?.gotReward ?: false
                challenge.gotReward = reward
            }
            activity.hideLoading()
        }

        override fun onFailure(call: Call<BaseResponse<Challenge>>, t: Throwable) {
            DebugLog.error("getChallengeReward onFailure: " + t.message)
            activity.hideLoading()
        }
    }

    /**
     * Quiet variant of ProfileCallback: on the success code it only stores the profile on
     * MainActivity.getInstanceOrNull(), if one exists. Network failures are ignored.
     */
    class ProfileRefreshCallback : Callback<String> {
        override fun onResponse(call: Call<String>, response: Response<String>) {
            try {
                if (response.body() != null && !response.body()!!.isEmpty()) {
                    val json = JSONObject(response.body()!!)
                    val responseCode = json.getJSONObject("meta").getString("code")
                    if ("40_1_s" == responseCode) {
                        val userInfo = JsonUtils.fromJsonWithDates<UserProfile>(UserProfile::class.java, json.getString("data"))
                        MainActivity.getInstanceOrNull()?.setUserProfile(userInfo)
                    }
                }
            } catch (ex: JSONException) {
                DebugLog.error("getProfileRefresh error: " + ex.message)
            }
        }

        override fun onFailure(call: Call<String>, t: Throwable) {
        }
    }

    /**
     * On the success code it starts fetchProfile so the stored profile reflects the update. Other
     * codes, parse errors and failures are only logged.
     */
    class ReviewProfileCallback : Callback<String> {
        override fun onResponse(call: Call<String>, response: Response<String>) {
            DebugLog.info("updateReviewProfile body: " + response.body())
            try {
                if (response.body() != null && !response.body()!!.isEmpty()) {
                    val json = JSONObject(response.body()!!)
                    val responseCode = json.getJSONObject("meta").getString("code")
                    if (responseCode == "0_1_s") {
                        DebugLog.error("updateReviewProfile success")
                        fetchProfile()
                    }
                }
            } catch (e: JSONException) {
                DebugLog.error("updateReviewProfile error: " + e.message)
            }
        }

        override fun onFailure(call: Call<String>, t: Throwable) {
            DebugLog.error("updateReviewProfile onFailure: " + t.message)
        }
    }
}
