/*
 * Shows one challenge, passed in as a serialized Challenge argument, and lets the user join or
 * leave it. onViewCreated wires the toolbar and join button, then loadChallengeFromArguments
 * stores the challenge and fills every view through bindChallenge, which fans out to
 * bindJoinState, bindDates and bindLeaveState. The join and leave clicks send Retrofit requests. A
 * matching response code makes updateChallengeJoinState change the shared challenge object in
 * place, redraw the join state, and edit argument bundles that the host activity keeps for other
 * fragments. All handlers read the same nullable challenge field, so nothing acts until the
 * arguments have been loaded.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.dialog.ChallengeDialogs
import app.dialog.DialogHelper
import app.ext.loadUrlOrResource
import app.ext.loadUrlThumbnail
import app.listener.DebouncedClickListener
import app.model.AnimationDirection
import app.api.SwimApplication
import app.model2.Challenge
import app.api.dto.BaseResponse
import app.util.setVisibleOrGone
import butterknife.Bind
import butterknife.BindString
import butterknife.OnClick
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment
import com.priladex.swimapp.fragmenttab.base.DebugLog
import com.priladex.swimapp.fragmenttab.customviews.CustomToolbar
import com.priladex.swimapp.fragmenttab.utils.DateUtils
import com.priladex.swimapp.fragmenttab.utils.DialogFactory
import com.priladex.swimapp.fragmenttab.utils.analytics.AnalyticsHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.Locale

class ChallengeDetailConditionFragment : BaseTabFragment() {

    @field:Bind(R.id.tvUsersJoined)
    lateinit var tvUsersJoined: TextView

    @field:Bind(R.id.btnJoinChallenge)
    lateinit var btnJoinChallenge: Button

    @field:Bind(R.id.imgChallengeBanner)
    lateinit var imgChallengeBanner: ImageView

    @field:Bind(R.id.imgChallengeBadge)
    lateinit var imgChallengeBadge: ImageView

    @field:Bind(R.id.tvChallengeTitle)
    lateinit var tvChallengeTitle: TextView

    @field:Bind(R.id.joinedUserAvatarLayout)
    lateinit var joinedUserAvatarLayout: LinearLayout

    @field:Bind(R.id.tvChallengeDate)
    lateinit var tvChallengeDate: TextView

    @field:Bind(R.id.tvUntilStartDate)
    lateinit var tvUntilStartDate: TextView

    @field:Bind(R.id.eventDescriptionLayout)
    lateinit var eventDescriptionLayout: View

    @field:Bind(R.id.eventDivider)
    lateinit var eventDivider: View

    @field:Bind(R.id.titleDivider)
    lateinit var titleDivider: View

    @field:Bind(R.id.tvEventDescription)
    lateinit var tvEventDescription: TextView

    @field:Bind(R.id.conditionsDivider)
    lateinit var conditionsDivider: View

    @field:Bind(R.id.challengeConditionsLayout)
    lateinit var challengeConditionsLayout: View

    @field:Bind(R.id.tvChallengeConditions)
    lateinit var tvChallengeConditions: TextView

    @field:Bind(R.id.aboutLayout)
    lateinit var aboutLayout: View

    @field:Bind(R.id.tvAbout)
    lateinit var tvAbout: TextView

    @field:Bind(R.id.imgUsms)
    lateinit var imgUsms: ImageView

    @field:Bind(R.id.tvLeaveChallenge)
    lateinit var tvLeaveChallenge: TextView

    @field:Bind(R.id.tvJoinGroupChallenge)
    lateinit var tvJoinGroupChallenge: TextView

    /**
     * Six avatar views are bound in this order. bindJoinedUsers indexes them from 0 to 5, so the
     * array must hold at least six entries.
     */
    @field:Bind(R.id.imgJoinedAvatar1, R.id.imgJoinedAvatar2, R.id.imgJoinedAvatar3, R.id.imgJoinedAvatar4, R.id.imgJoinedAvatar5, R.id.imgJoinedAvatar6)
    lateinit var joinedAvatarImageViews: Array<ImageView>

    @JvmField
    @field:BindString(R.string.challenge_starts_tomorrow)
    var challengeStartsTomorrowStr: String = ""

    @JvmField
    @field:BindString(R.string.challenge_join_private_profile_ms)
    var strChallengeJoinPrivateProfileMs: String = ""

    @JvmField
    @field:BindString(R.string.join_challenge)
    var joinChallengeStr: String = ""

    @JvmField
    @field:BindString(R.string.leave_challenge)
    var leaveChallengeStr: String = ""

    override fun getLayoutResId(): Int = R.layout.fragment_challenge_detail_condition
    /**
     * Stays null until loadChallengeFromArguments finds the argument, and every click path returns
     * quietly while it is null. updateChallengeJoinState changes this same object in place, and
     * that object is then handed on to the list fragment's arguments.
     */
    private var challenge: Challenge? = null

    /**
     * Back: sets the activity's animation direction to NEXT and closes this screen.
     */
    override fun hasContent(): Boolean {
        holder.fetchActivity().setAnimationDirection(AnimationDirection.NEXT)
        // Back closes this screen; the one under it is built again from its arguments.
        holder.fetchActivity().popFragment(AnimationDirection.NEXT)
        return true
    }

    @OnClick(R.id.tvJoinGroupChallenge, R.id.tvLeaveChallenge)
    fun onClick(view: View) {
        when (view.id) {
            // The group text view picks its action from isOpen: an open challenge joins, anything
            // else leaves. The analytics event in setupJoinButton is not sent on this path.
            R.id.tvLeaveChallenge -> challenge?.also { leaveChallenge(it) }
            R.id.tvJoinGroupChallenge -> challenge?.also {
                if (it.isOpen) {
                    joinChallenge(it)
                } else {
                    leaveChallenge(it)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val customToolbar = CustomToolbar(view)
        customToolbar.setTitle(R.string.challenge_conditions)
        // The toolbar back arrow goes through the activity's onBackPressed rather than popping
        // this fragment directly.
        customToolbar.setLeftButton(R.drawable.ic_toolbar_back, View.OnClickListener {
            onBackClick(it)
        })
        // The listener is attached before binding, but it does nothing until
        // loadChallengeFromArguments has set the challenge field.
        setupJoinButton()
        loadChallengeFromArguments()
    }

    private fun setupJoinButton() {
        btnJoinChallenge.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                // If the activity has not been created yet, or no challenge is loaded, the click
                // is dropped. A closed challenge is ignored here, with no event and no request.
                val act = holder.createdActivity ?: return
                val challenge = challenge ?: return
                if (challenge.isOpen) {
                    AnalyticsHelper.trackEvent(act.getString(R.string.challenges), act.getString(R.string.ga_join_challenge), "")
                    joinChallenge(challenge)
                }
            }
        })
    }

    private fun joinChallenge(challenge: Challenge) {
        val holder = holder
        // privateProfile is compared as a string. When it equals "0", an alert with the bound
        // private-profile message is shown and no request is sent.
        if ("0" == holder.fetchActivity().userProfile.links.setting.privateProfile) {
            DialogHelper.getInstance().showAlert(holder.fetchActivity(), holder.fetchActivity().lifecycle, null,
                strChallengeJoinPrivateProfileMs, "OK", null)
            return
        }
        val authUser = holder.fetchActivity().userProfile
        // A user who is not USMS cannot join a challenge that has a partner. The dialog is posted
        // 300 ms later through the fragment's view, so if the view is already gone nothing is
        // shown, and the join is still abandoned.
        if (authUser != null && !authUser.isUserUsms && challenge.hasPartner) {
            view?.postDelayed({
                showJoinUsmsDialog()
            }, 300)
            return
        }
        val app: SwimApplication? = holder.fetchActivity().swimApp()
        // If the application is null or refuses requests, the method returns without showing
        // loading or giving any feedback.
        if (app?.canSendRequests() == true) {
            holder.fetchActivity().showLoading()
            app.swimApi.joinChallenge(challenge.challengeId)
                .enqueue(object : Callback<BaseResponse<String>> {
                    override fun onFailure(call: Call<BaseResponse<String>>, t: Throwable) {
                        DebugLog.error("joinChallenge onFailure: " + t.message)
                        holder.fetchActivity().hideLoading()
                    }

                    override fun onResponse(call: Call<BaseResponse<String>>, response: Response<BaseResponse<String>>) {
                        val res = response.body()
                        // Success is recognised only by this meta code. A null body, an HTTP error
                        // or any other code just hides the loading indicator and leaves the
                        // challenge unchanged.
                        if (res != null && "44_2_s" == res.meta?.code) {
                            updateChallengeJoinState(true)
                            val activity = holder.fetchActivity()
                            // The profile-review follow-up runs only after a successful join, and
                            // only when the user's settings enable it.
                            if (activity.userProfile.links.setting.isReviewProfileEnabled) {
                                ChallengeDialogs.fetchProfileThenCallback(activity)
                            }
                        }
                        // The loading indicator is hidden after every response, successful or not,
                        // just as onFailure hides it.
                        holder.fetchActivity().hideLoading()
                    }
                })
        }
    }

    private fun showJoinUsmsDialog() {
        val act = holder.fetchActivity()
        DialogFactory.showJoinUsmsChallenge(act, act.lifecycle)
    }

    private fun leaveChallenge(challenge: Challenge) {
        val holder = holder
        val app: SwimApplication? = holder.fetchActivity().swimApp()
        if (app?.canSendRequests() == true) {
            holder.fetchActivity().showLoading()
            app.swimApi.leaveChallenge(challenge.challengeId)
                .enqueue(object : Callback<BaseResponse<String>> {
                    override fun onFailure(call: Call<BaseResponse<String>>, t: Throwable) {
                        DebugLog.error("leaveChallenge onFailure: " + t.message)
                        holder.fetchActivity().hideLoading()
                    }

                    override fun onResponse(call: Call<BaseResponse<String>>, response: Response<BaseResponse<String>>) {
                        val res = response.body()
                        // Leaving has its own success code. The local state flips to not joined
                        // only when the response matches it.
                        if (res != null && "44_8_s" == res.meta?.code) {
                            updateChallengeJoinState(false)
                        }
                        holder.fetchActivity().hideLoading()
                    }
                })
        }
    }

    private fun loadChallengeFromArguments() {
        val args = arguments
        // The key must match the one written by newInstance. If the key or its value is missing,
        // nothing is bound and the views keep their layout defaults.
        if (args?.containsKey("challenge-detail") == true) {
            challenge = args.getSerializable("challenge-detail") as Challenge?
            challenge?.also {
                bindChallenge(it)
            }
        }
    }

    private fun onBackClick(view: View) {
        val act = holder.fetchActivity()
        act.onBackPressed()
    }

    private fun updateChallengeJoinState(isJoined: Boolean) {
        val act = holder.createdActivity ?: return
        // Runs only when the activity holds arguments for more than one fragment. The index from
        // fragmentClasses is used directly in fragmentArgs, so the two lists must line up entry
        // for entry. Only the first ChallengeDetailFragment found has KEY_CHALLENGE_DETAIL
        // removed.
        if (act.fragmentArgs().size > 1) {
            for (i in act.fragmentClasses().indices) {
                if (act.fragmentClasses()[i].simpleName == ChallengeDetailFragment::class.java.simpleName) {
                    act.fragmentArgs()[i].remove("KEY_CHALLENGE_DETAIL")
                    break
                }
            }
        }
        challenge?.also { ch ->
            ch.isMember = isJoined
            if (ch.isMember) {
                // The count changes locally without a new fetch. For example, 12 swimmers becomes
                // 13 after a join and 11 after a leave.
                ch.numOfSwimmers++
            } else {
                ch.numOfSwimmers--
            }
            // Redraws the title, the avatars, the "joined" count and the join/leave controls from
            // the changed object.
            bindJoinState(ch)

            if (act.fragmentArgs().size > 1) {
                for (i in act.fragmentClasses().indices) {
                    if (act.fragmentClasses()[i].simpleName == ChallengeListFragment::class.java.simpleName) {
                        // The first ChallengeListFragment entry receives the changed challenge
                        // under KEY_UPDATE_CHALLENGE_ITEM.
                        act.fragmentArgs()[i].putSerializable("KEY_UPDATE_CHALLENGE_ITEM", ch)
                        break
                    }
                }
            }
        }
    }

    private fun bindChallenge(challenge: Challenge) {
        // bindJoinState may already call bindLeaveState; it is called again at the end here, and
        // repeating it sets the same result.
        bindJoinState(challenge)
        bindDates(challenge)

        imgChallengeBanner.loadUrlThumbnail(challenge.banner, R.drawable.bg_club_profile_usms)
        imgChallengeBadge.loadUrlOrResource(
            challenge.logo, R.drawable.no_club, R.dimen.view1, R.color.challenge_badge_border_color)

        tvEventDescription.text = challenge.description
        tvChallengeConditions.text = challenge.conditions
        tvAbout.text = challenge.sponsor
        imgUsms.setVisibleOrGone(challenge.hasPartner)

        // For group challenges, the conditions and about sections are always hidden, and the
        // description block is hidden only when the description is empty. Other challenges show
        // the three sections and leave the description block as the layout defines it.
        if (challenge.isGroup) {
            if (challenge.description.isEmpty()) {
                eventDivider.visibility = View.GONE
                eventDescriptionLayout.visibility = View.GONE
                titleDivider.visibility = View.GONE
            }
            conditionsDivider.visibility = View.GONE
            challengeConditionsLayout.visibility = View.GONE
            aboutLayout.visibility = View.GONE
        } else {
            conditionsDivider.visibility = View.VISIBLE
            challengeConditionsLayout.visibility = View.VISIBLE
            aboutLayout.visibility = View.VISIBLE
        }

        bindLeaveState(challenge)
    }

    private fun bindJoinState(challenge: Challenge) {
        bindJoinedUsers(challenge)
        tvChallengeTitle.text = challenge.challengeName
        // Group challenges never show the main join button. When open, the text view carries the
        // join label. When closed, only the leave view is updated, and tvJoinGroupChallenge keeps
        // its earlier state.
        if (challenge.isGroup) {
            btnJoinChallenge.setVisibleOrGone(false)
            if (challenge.isOpen) {
                tvJoinGroupChallenge.text = joinChallengeStr
                tvJoinGroupChallenge.setVisibleOrGone(challenge.isOpen)
            } else {
                bindLeaveState(challenge)
            }
        } else {
            // For non-group challenges, the button is visible exactly when the challenge is open.
            // The leave view is decided independently.
            btnJoinChallenge.setVisibleOrGone(challenge.isOpen)
            bindLeaveState(challenge)
        }
    }

    private fun bindJoinedUsers(challenge: Challenge) {
        val joinedUserData = challenge.links.userInfoList
        val numOfShowingUsers = 6

        // Shows at most six avatars. With 9 users, the first six appear. With 2 users, views 2 to
        // 5 are set to gone.
        for (i in 0 until numOfShowingUsers) {
            if (i < joinedUserData.size) {
                val user = joinedUserData[i]
                joinedAvatarImageViews[i].loadUrlOrResource(
                    user.linkAvatar, R.drawable.photo_default, R.dimen.view1, R.color.challenge_joined_user_border_color)
                joinedAvatarImageViews[i].setVisibleOrGone(true)
            } else {
                joinedAvatarImageViews[i].setVisibleOrGone(false)
            }
        }
        // The count comes from numOfSwimmers, not from the size of the avatar list, so the two can
        // differ.
        tvUsersJoined.text = String.format("%d joined", challenge.numOfSwimmers)
    }

    private fun bindDates(challenge: Challenge) {
        val fromDate = challenge.fromDateMillis
        val toDate = challenge.toDateMillis
        tvChallengeDate.text = String.format("%s - %s", formatDate(fromDate), formatDate(toDate))
        val nowMs = System.currentTimeMillis()
        // There are three cases. Before the start, the days-remaining text is shown. While running
        // (now after fromDate and before toDate), it is hidden. Otherwise it is visible with empty
        // text. For example, if now equals fromDate exactly, both tests fail (fromDate + 1 <= now
        // is false) and the else branch runs.
        if (nowMs < fromDate && nowMs < toDate) {
            // The clock is read again here instead of reusing nowMs, so the two readings can
            // differ by a few milliseconds.
            tvUntilStartDate.text = remainingDaysText(System.currentTimeMillis(), fromDate)
            tvUntilStartDate.setVisibleOrGone(true)
        } else if (fromDate + 1 <= nowMs && nowMs < toDate) {
            tvUntilStartDate.text = ""
            tvUntilStartDate.setVisibleOrGone(false)
        } else {
            tvUntilStartDate.text = ""
            tvUntilStartDate.setVisibleOrGone(true)
        }
    }

    private fun remainingDaysText(now: Long, startMs: Long): String {
        val remainingDays = DateUtils.daysBetween(now, startMs)
        // A positive day count picks the plural resource and passes the count as both the quantity
        // and the format argument, so 3 gives the plural form with 3. Zero or a negative count
        // falls back to the "starts tomorrow" string.
        return if (remainingDays > 0) {
            holder.fetchActivity().resources.getQuantityString(R.plurals.remain_day_to_start_challenge_message, remainingDays, remainingDays)
        } else {
            challengeStartsTomorrowStr
        }
    }

    private fun bindLeaveState(challenge: Challenge) {
        // The leave option needs three things: the user is a member, isCompleted is not true (null
        // counts as not completed), and the current user did not create the challenge.
        val condition = challenge.isMember && challenge.isCompleted != true &&
            !challenge.isCreatedBy(holder.fetchActivity().userProfile.userId.toLong())
        // For a group challenge that is still open, the leave view is left untouched. A closed
        // group challenge gets the leave label and its visibility. Other challenges change
        // visibility only.
        if (challenge.isGroup) {
            if (!challenge.isOpen) {
                tvLeaveChallenge.text = leaveChallengeStr
                tvLeaveChallenge.setVisibleOrGone(condition)
            }
        } else {
            tvLeaveChallenge.setVisibleOrGone(condition)
        }
    }

    private fun formatDate(timeMs: Long): String {
        // A new formatter is built on each call, with a fixed US locale and the device's default
        // time zone. It gives an abbreviated month, a two-digit day and a four-digit year. The
        // Long is accepted as epoch milliseconds through DateFormat.format(Object).
        val sdf = SimpleDateFormat("MMM dd, yyyy", Locale.US)
        return sdf.format(timeMs)
    }

    companion object {
        fun newInstance(challenge: Challenge): ChallengeDetailConditionFragment {
            val args = Bundle()
            // This key is the one loadChallengeFromArguments reads, and the Challenge has to be
            // Serializable to go into the bundle.
            args.putSerializable("challenge-detail", challenge)
            val fragment = ChallengeDetailConditionFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
