/*
 * Wires the views of a challenge detail row to the fields of its holder. bind finds each view by
 * its layout id inside source, casts it to the field's type and stores it. It then attaches
 * debounced click handlers that forward to the holder's onClick, and loads five strings from the
 * resources of source's context. unbind later sets the view fields and the avatar array back to
 * null through reflection. bind has to run before the holder reads any of these fields, and after
 * unbind those fields stay null until bind runs again.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter

import android.view.View
import android.widget.ImageView

import butterknife.ButterKnife
import butterknife.internal.DebouncingOnClickListener

import com.priladex.swimapp.R

/**
 * ButterKnife view binder for [ChallengeDetailAdapter.ChallengeDetailHolder].
 * ButterKnife finds it by class name, so the name must stay as it is.
 */
class `ChallengeDetailAdapter$ChallengeDetailHolder$$ViewBinder`<T : ChallengeDetailAdapter.ChallengeDetailHolder> : ButterKnife.ViewBinder<T> {
    /**
     * Every lookup uses findRequiredView, so a missing id makes bind fail at once with an error
     * built from the quoted description, such as field 'tvChallengeTitle'. castView fails the same
     * way if the view found can't be cast to the field's type. The listeners set here capture
     * target, so a click always reaches the holder passed to this call.
     */
    override fun bind(finder: ButterKnife.Finder, target: T, source: Any) {
        // This field is stored straight from findRequiredView with no castView check. So are
        // vGoal, rewardsLayout, both height border views and vGoalGroupChallenge.
        target.joinedUserAvatarLayout = finder.findRequiredView(source, R.id.joinedUserAvatarLayout,
                "field 'joinedUserAvatarLayout'")
        // castView is given the id and description again only so that a failed cast can report
        // which view and field were involved.
        target.imgChallengeBanner = finder.castView(finder.findRequiredView(source,
                R.id.imgChallengeBanner,
                "field 'imgChallengeBanner'"), R.id.imgChallengeBanner,
                "field 'imgChallengeBanner'")
        target.imgChallengeBadge = finder.castView(finder.findRequiredView(source, R.id.imgChallengeBadge,
                "field 'imgChallengeBadge'"), R.id.imgChallengeBadge, "field 'imgChallengeBadge'")
        target.tvChallengeTitle = finder.castView(finder.findRequiredView(source,
                R.id.tvChallengeTitle, "field 'tvChallengeTitle'"),
                R.id.tvChallengeTitle, "field 'tvChallengeTitle'")
        target.tvUsersJoined = finder.castView(finder.findRequiredView(source, R.id.tvUsersJoined,
                "field 'tvUsersJoined'"), R.id.tvUsersJoined,
                "field 'tvUsersJoined'")
        target.tvChallengeDate = finder.castView(finder.findRequiredView(source,
                R.id.tvChallengeDate, "field 'tvChallengeDate'"),
                R.id.tvChallengeDate, "field 'tvChallengeDate'")
        target.tvUntilStartDate = finder.castView(finder.findRequiredView(source,
                R.id.tvUntilStartDate, "field 'tvUntilStartDate'"),
                R.id.tvUntilStartDate, "field 'tvUntilStartDate'")
        target.tvChallengeDescription = finder.castView(finder.findRequiredView(source,
                R.id.tvChallengeDescription, "field 'tvChallengeDescription'"),
                R.id.tvChallengeDescription, "field 'tvChallengeDescription'")
        target.tvGoalTitle = finder.castView(finder.findRequiredView(source, R.id.tvGoalTitle,
                "field 'tvGoalTitle'"), R.id.tvGoalTitle,
                "field 'tvGoalTitle'")
        target.vGoal = finder.findRequiredView(source, R.id.vGoal,
                "field 'vGoal'")
        target.tvGoalDescription = finder.castView(finder.findRequiredView(source,
                R.id.tvGoalDescription, "field 'tvGoalDescription'"),
                R.id.tvGoalDescription,
                "field 'tvGoalDescription'")
        target.rewardsLayout = finder.findRequiredView(source, R.id.rewardsLayout, "field 'rewardsLayout'")
        target.rewardsRecyclerview = finder.castView(finder.findRequiredView(source,
                R.id.rewardsRecyclerview,
                "field 'rewardsRecyclerview'"),
                R.id.rewardsRecyclerview, "field 'rewardsRecyclerview'")
        target.imgOtherDetailExpandArrow = finder.castView(finder.findRequiredView(source,
                R.id.imgOtherDetailExpandArrow,
                "field 'imgOtherDetailExpandArrow'"),
                R.id.imgOtherDetailExpandArrow, "field 'imgOtherDetailExpandArrow'")
        target.otherDetailExpandableLayout = finder.castView(finder.findRequiredView(source,
                R.id.otherDetailExpandableLayout,
                "field 'otherDetailExpandableLayout'"),
                R.id.otherDetailExpandableLayout,
                "field 'otherDetailExpandableLayout'")
        target.sourceTypeRecyclerView = finder.castView(finder.findRequiredView(source,
                R.id.sourceTypeRecyclerView,
                "field 'sourceTypeRecyclerView'"),
                R.id.sourceTypeRecyclerView, "field 'sourceTypeRecyclerView'")
        target.strokeTypeRecyclerView = finder.castView(finder.findRequiredView(source,
                R.id.strokeTypeRecyclerView,
                "field 'strokeTypeRecyclerView'"),
                R.id.strokeTypeRecyclerView,
                "field 'strokeTypeRecyclerView'")
        target.tvStrokeTypeDescription = finder.castView(finder.findRequiredView(source,
                R.id.tvStrokeTypeDescription,
                "field 'tvStrokeTypeDescription'"),
                R.id.tvStrokeTypeDescription,
                "field 'tvStrokeTypeDescription'")
        target.tvViewChallengeConditions = finder.castView(finder.findRequiredView(source,
                R.id.tvViewChallengeConditions, "field 'tvViewChallengeConditions'"),
                R.id.tvViewChallengeConditions,
                "field 'tvViewChallengeConditions'")
        target.imgUsms = finder.castView(finder.findRequiredView(source, R.id.imgUsms,
                "field 'imgUsms'"), R.id.imgUsms,
                "field 'imgUsms'")
        target.tvLeaveChallenge = finder.castView(finder.findRequiredView(source,
                R.id.tvLeaveChallenge, "field 'tvLeaveChallenge'"),
                R.id.tvLeaveChallenge, "field 'tvLeaveChallenge'")
        target.tvJoinGroupChallenge = finder.castView(finder.findRequiredView(source,
                R.id.tvJoinGroupChallenge, "field 'tvJoinGroupChallenge'"),
                R.id.tvJoinGroupChallenge,
                "field 'tvJoinGroupChallenge'")
        target.challengeProgressLayout = finder.castView(finder.findRequiredView(source,
                R.id.challengeProgressLayout, "field 'challengeProgressLayout'"),
                R.id.challengeProgressLayout, "field 'challengeProgressLayout'")
        // tvAttempts is looked up once and used twice: it is stored in a field and also gets a
        // click listener. That is why its description names both the field and the method onClick,
        // and why castView below reuses this view instead of searching again.
        val view = finder.findRequiredView<View>(source, R.id.tvAttempts,
                "field 'tvAttempts' and method 'onClick'")
        target.tvAttempts = finder.castView(view, R.id.tvAttempts, "field 'tvAttempts'")
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // dispatched and re-enabled, so a fast double tap reaches onClick once. The clicked view
        // is passed through, which lets one onClick serve both tvAttempts and otherLayout.
        view.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(clickedView: View) {
                target.onClick(clickedView)
            }
        })
        target.tvProgressing = finder.castView(finder.findRequiredView(source,
                R.id.tvProgressing, "field 'tvProgressing'"), R.id.tvProgressing, "field 'tvProgressing'")
        target.tvGoal = finder.castView(finder.findRequiredView(source, R.id.tvGoal,
                "field 'tvGoal'"), R.id.tvGoal, "field 'tvGoal'")
        target.tvDayLeft = finder.castView(finder.findRequiredView(source, R.id.tvDayLeft,
                "field 'tvDayLeft'"), R.id.tvDayLeft, "field 'tvDayLeft'")
        target.tvCompleted = finder.castView(finder.findRequiredView(source,
                R.id.tvCompleted, "field 'tvCompleted'"), R.id.tvCompleted, "field 'tvCompleted'")
        target.progressBarChallenge = finder.castView(finder.findRequiredView(source,
                R.id.progressBarChallenge, "field 'progressBarChallenge'"),
                R.id.progressBarChallenge, "field 'progressBarChallenge'")
        target.progressLayout = finder.castView(finder.findRequiredView(source, R.id.progressLayout,
                "field 'progressLayout'"), R.id.progressLayout, "field 'progressLayout'")
        // The four progress columns (first, seconds, third, last) each get a value and a text
        // view. Third and last also get their own layout and a height border view, so changes to
        // one column's layout ids must be matched here field by field.
        target.tvFirstProgressValue = finder.castView(finder.findRequiredView(source,
                R.id.tvFirstProgressValue, "field 'tvFirstProgressValue'"),
                R.id.tvFirstProgressValue, "field 'tvFirstProgressValue'")
        target.tvFirstProgressText = finder.castView(finder.findRequiredView(source,
                R.id.tvFirstProgressText, "field 'tvFirstProgressText'"),
                R.id.tvFirstProgressText, "field 'tvFirstProgressText'")
        target.tvSecondsProgressValue = finder.castView(finder.findRequiredView(source,
                R.id.tvSecondsProgressValue, "field 'tvSecondsProgressValue'"),
                R.id.tvSecondsProgressValue,
                "field 'tvSecondsProgressValue'")
        target.tvSecondsProgressText = finder.castView(finder.findRequiredView(source,
                R.id.tvSecondsProgressText, "field 'tvSecondsProgressText'"),
                R.id.tvSecondsProgressText,
                "field 'tvSecondsProgressText'")
        target.tvThirdProgressValue = finder.castView(finder.findRequiredView(source,
                R.id.tvThirdProgressValue, "field 'tvThirdProgressValue'"),
                R.id.tvThirdProgressValue,
                "field 'tvThirdProgressValue'")
        target.tvThirdProgressText = finder.castView(finder.findRequiredView(source,
                R.id.tvThirdProgressText, "field 'tvThirdProgressText'"),
                R.id.tvThirdProgressText,
                "field 'tvThirdProgressText'")
        target.thirdProgressHeightBorderView = finder.findRequiredView(source,
                R.id.thirdProgressHeightBorderView,
                "field 'thirdProgressHeightBorderView'")
        target.thirdProgressLayout = finder.castView(finder.findRequiredView(source,
                R.id.thirdProgressLayout, "field 'thirdProgressLayout'"),
                R.id.thirdProgressLayout,
                "field 'thirdProgressLayout'")
        target.tvLastProgressValue = finder.castView(finder.findRequiredView(source,
                R.id.tvLastProgressValue, "field 'tvLastProgressValue'"),
                R.id.tvLastProgressValue,
                "field 'tvLastProgressValue'")
        target.tvLastProgressText = finder.castView(finder.findRequiredView(source,
                R.id.tvLastProgressText, "field 'tvLastProgressText'"), R.id.tvLastProgressText,
                "field 'tvLastProgressText'")
        target.lastProgressHeightBorderView = finder.findRequiredView(source,
                R.id.lastProgressHeightBorderView,
                "field 'lastProgressHeightBorderView'")
        target.lastProgressLayout = finder.castView(finder.findRequiredView(source,
                R.id.lastProgressLayout, "field 'lastProgressLayout'"),
                R.id.lastProgressLayout,
                "field 'lastProgressLayout'")
        target.activityTypesLayout = finder.castView(finder.findRequiredView(source,
                R.id.activityTypesLayout, "field 'activityTypesLayout'"),
                R.id.activityTypesLayout,
                "field 'activityTypesLayout'")
        target.imgSwimTypes = finder.castView(finder.findRequiredView(source,
                R.id.imgSwimTypes, "field 'imgSwimTypes'"), R.id.imgSwimTypes,
                "field 'imgSwimTypes'")
        target.tvActivityTypesDescription = finder.castView(finder.findRequiredView(source,
                R.id.tvActivityTypesDescription,
                "field 'tvActivityTypesDescription'"),
                R.id.tvActivityTypesDescription, "field 'tvActivityTypesDescription'")
        target.tvUnitsDescription = finder.castView(finder.findRequiredView(source,
                R.id.tvUnitsDescription, "field 'tvUnitsDescription'"),
                R.id.tvUnitsDescription,
                "field 'tvUnitsDescription'")
        target.unitsLayout = finder.castView(finder.findRequiredView(source,
                R.id.unitsLayout, "field 'unitsLayout'"), R.id.unitsLayout, "field 'unitsLayout'")
        // Field name and id differ here: the layout id is v_goal_group_challenge. Renaming either
        // the id or the field means changing this line to match.
        target.vGoalGroupChallenge = finder.findRequiredView(source,
                R.id.v_goal_group_challenge, "field 'vGoalGroupChallenge'")
        (finder.findRequiredView(source, R.id.otherLayout, "method 'onClick'") as View).setOnClickListener(object : DebouncingOnClickListener() {
            // otherLayout is found only to receive this listener. No holder field keeps it, so
            // unbind has nothing to clear for it.
            override fun doClick(clickedView: View) {
                target.onClick(clickedView)
            }
        })
        // The six avatar views go into one array in the order imgJoinedAvatar1 to
        // imgJoinedAvatar6, so index 0 is the first avatar and index 5 the sixth. Each lookup is
        // required, so a layout with fewer than six of these ids makes bind fail.
        target.joinedAvatarImageViews = ButterKnife.Finder.arrayOf(*arrayOf<ImageView>(finder.findRequiredView(source,
                R.id.imgJoinedAvatar1,
                "field 'joinedAvatarImageViews'"), finder.findRequiredView(source, R.id.imgJoinedAvatar2,
                "field 'joinedAvatarImageViews'"), finder.findRequiredView(source, R.id.imgJoinedAvatar3,
                "field 'joinedAvatarImageViews'"), finder.findRequiredView(source, R.id.imgJoinedAvatar4,
                "field 'joinedAvatarImageViews'"), finder.findRequiredView(source, R.id.imgJoinedAvatar5
                , "field 'joinedAvatarImageViews'"), finder.findRequiredView(source, R.id.imgJoinedAvatar6
                , "field 'joinedAvatarImageViews'")))
        // The strings are read from the resources of source's context during bind. They reflect
        // that context's configuration at bind time and are not read again until the next bind.
        val context = finder.getContext(source)
        val res = context.resources
        target.activitySupportedStr = res.getString(R.string.activity_supported_message)
        target.challengeStartsTomorrowStr = res.getString(R.string.challenge_starts_tomorrow)
        target.lastDayStr = res.getString(R.string.last_day)
        target.joinChallengeStr = res.getString(R.string.join_challenge)
        target.leaveChallengeStr = res.getString(R.string.leave_challenge)
    }

    /**
     * Each field is cleared through Java reflection. getField finds only public fields by their
     * exact name, inherited ones included, and throws NoSuchFieldException when none matches.
     * These quoted names must therefore follow any rename in the holder. Only the view fields and
     * the avatar array are set to null. The five strings loaded in bind keep their values, and the
     * click listeners stay attached to their views.
     */
    override fun unbind(target: T) {
        target.javaClass.getField("joinedUserAvatarLayout").set(target, null)
        target.javaClass.getField("imgChallengeBanner").set(target, null)
        target.javaClass.getField("imgChallengeBadge").set(target, null)
        target.javaClass.getField("tvChallengeTitle").set(target, null)
        target.javaClass.getField("tvUsersJoined").set(target, null)
        target.javaClass.getField("tvChallengeDate").set(target, null)
        target.javaClass.getField("tvUntilStartDate").set(target, null)
        target.javaClass.getField("tvChallengeDescription").set(target, null)
        target.javaClass.getField("tvGoalTitle").set(target, null)
        target.javaClass.getField("vGoal").set(target, null)
        target.javaClass.getField("tvGoalDescription").set(target, null)
        target.javaClass.getField("rewardsLayout").set(target, null)
        target.javaClass.getField("rewardsRecyclerview").set(target, null)
        target.javaClass.getField("imgOtherDetailExpandArrow").set(target, null)
        target.javaClass.getField("otherDetailExpandableLayout").set(target, null)
        target.javaClass.getField("sourceTypeRecyclerView").set(target, null)
        target.javaClass.getField("strokeTypeRecyclerView").set(target, null)
        target.javaClass.getField("tvStrokeTypeDescription").set(target, null)
        target.javaClass.getField("tvViewChallengeConditions").set(target, null)
        target.javaClass.getField("imgUsms").set(target, null)
        target.javaClass.getField("tvLeaveChallenge").set(target, null)
        target.javaClass.getField("tvJoinGroupChallenge").set(target, null)
        target.javaClass.getField("challengeProgressLayout").set(target, null)
        target.javaClass.getField("tvAttempts").set(target, null)
        target.javaClass.getField("tvProgressing").set(target, null)
        target.javaClass.getField("tvGoal").set(target, null)
        target.javaClass.getField("tvDayLeft").set(target, null)
        target.javaClass.getField("tvCompleted").set(target, null)
        target.javaClass.getField("progressBarChallenge").set(target, null)
        target.javaClass.getField("progressLayout").set(target, null)
        target.javaClass.getField("tvFirstProgressValue").set(target, null)
        target.javaClass.getField("tvFirstProgressText").set(target, null)
        target.javaClass.getField("tvSecondsProgressValue").set(target, null)
        target.javaClass.getField("tvSecondsProgressText").set(target, null)
        target.javaClass.getField("tvThirdProgressValue").set(target, null)
        target.javaClass.getField("tvThirdProgressText").set(target, null)
        target.javaClass.getField("thirdProgressHeightBorderView").set(target, null)
        target.javaClass.getField("thirdProgressLayout").set(target, null)
        target.javaClass.getField("tvLastProgressValue").set(target, null)
        target.javaClass.getField("tvLastProgressText").set(target, null)
        target.javaClass.getField("lastProgressHeightBorderView").set(target, null)
        target.javaClass.getField("lastProgressLayout").set(target, null)
        target.javaClass.getField("activityTypesLayout").set(target, null)
        target.javaClass.getField("imgSwimTypes").set(target, null)
        target.javaClass.getField("tvActivityTypesDescription").set(target, null)
        target.javaClass.getField("tvUnitsDescription").set(target, null)
        target.javaClass.getField("unitsLayout").set(target, null)
        target.javaClass.getField("vGoalGroupChallenge").set(target, null)
        // Setting the array field to null drops the whole array at once; the six avatar views
        // inside it are not cleared one by one.
        target.javaClass.getField("joinedAvatarImageViews").set(target, null)
    }
}
