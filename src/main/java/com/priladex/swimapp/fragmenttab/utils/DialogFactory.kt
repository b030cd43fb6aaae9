/*
 * Builds themed pop-up dialogs and, for the show helpers, displays them only while the given
 * lifecycle is at least CREATED. createDefaultDialog inflates the shared title-plus-three-actions
 * layout, and the show helpers feed it a title and a tag string that the default positive button
 * passes to UsmsLinks.openJoinMembershipPage. showClaimClubDialog fills a separate club-claim
 * layout around the given Club and hands it back unshown, so the caller decides when to show it.
 * Every dismissal these buttons trigger is guarded by the same lifecycle check.
 */
package com.priladex.swimapp.fragmenttab.utils

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Lifecycle

import app.club.data.Club
import app.ext.showIfCreated

import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.ActivityHolder

object DialogFactory {
    /**
     * The CREATED check runs before the dialog is built, so nothing is inflated for a destroyed
     * screen; "challenges" becomes the tag the positive button passes to the membership page.
     */
    fun showJoinUsmsChallenge(context: Context, lifecycle: Lifecycle) {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            val dialog =
                createDefaultDialog(context, context.getString(R.string.join_usms_challenge_title), "challenges", lifecycle)
            dialog.showIfCreated(lifecycle)
        }
    }

    /**
     * Returns the dialog without showing it. Both cancel views run negativeOnClick and then
     * dismiss, while the OK view runs positiveClick and then dismisses; a null negativeOnClick
     * just dismisses.
     */
    fun showClaimClubDialog(
        context: Context, lifecycle: Lifecycle, wsClub: Club, positiveClick: () -> Unit, negativeOnClick: (() -> Unit)?
    ): Dialog {
        val dialog = Dialog(context, R.style.DefaultSwimDialogTheme)
        with(dialog) {
            setContentView(R.layout.view_claim_club)
            setTitle("")

            // This container is forced visible and behaves as a second cancel control, sharing the
            // cancel view's callback and dismissal.
            findViewById<View>(R.id.ln_claim_club).apply {
                visibility = View.VISIBLE
                setOnClickListener {
                    negativeOnClick?.invoke()
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                        dismiss()
                    }
                }
            }
            findViewById<TextView>(R.id.tv_claim_club_title).apply {
                // Title and body text are resolved through ActivityHolder's activity rather than
                // the context passed in, so a current activity must be available when this runs.
                text = ActivityHolder.fetchActivity().getString(R.string.ms_claim_club_title)
            }
            findViewById<TextView>(R.id.tv_claim_club_content).apply {
                // The body string is formatted with the club name after SwimUtils.appendClubSuffix
                // has been applied to it.
                text = ActivityHolder.fetchActivity().getString(
                    R.string.ms_claim_club_content, SwimUtils.appendClubSuffix(wsClub.name)
                )
                visibility = View.VISIBLE
            }
            findViewById<TextView>(R.id.tv_member_usms_content).apply {
                visibility = View.GONE
            }
            findViewById<TextView>(R.id.tv_claim_club_ok).setOnClickListener {
                positiveClick()
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                    dismiss()
                }
            }
            findViewById<TextView>(R.id.tv_claim_club_cancel).setOnClickListener {
                negativeOnClick?.invoke()
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                    dismiss()
                }
            }
            // Back press or outside touch closes the dialog through Android's own cancel path,
            // which runs neither callback.
            setCancelable(true)
            return dialog
        }
    }

    /**
     * For each of the three actions, a null callback means a built-in action: the positive button
     * opens the membership page tagged with joinUSMSUtmContent, the second one opens the swim
     * feed, and the negative one only closes, each followed by dismissal. A non-null callback
     * replaces that action entirely and the dialog stays open, so the caller must dismiss it. Each
     * built-in action, including the plain close, is skipped unless the lifecycle is at least
     * CREATED.
     */
    fun createDefaultDialog(
        context: Context,
        title: String,
        joinUSMSUtmContent: String,
        lifecycle: Lifecycle,
        positiveClick: (() -> Unit)? = null,
        secondPositiveClick: (() -> Unit)? = null,
        negativeOnClick: (() -> Unit)? = null
    ): Dialog {
        val dialog = Dialog(context, R.style.DefaultSwimDialogTheme)
        with(dialog) {
            setContentView(R.layout.dialog_default_swim)
            setTitle("")

            findViewById<TextView>(R.id.tvTitle).text = title

            findViewById<Button>(R.id.btnPositive).setOnClickListener {
                if (positiveClick == null) {
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                        UsmsLinks.openJoinMembershipPage(context, joinUSMSUtmContent)
                        dismiss()
                    }
                } else {
                    positiveClick.invoke()
                }
            }

            findViewById<Button>(R.id.btnSecondPositive).setOnClickListener {
                if (secondPositiveClick == null) {
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                        UsmsLinks.openSwimFeedPage(context)
                        dismiss()
                    }
                } else {
                    secondPositiveClick.invoke()
                }
            }

            // The reference is kept so the background container can replay this exact click.
            val noBtn = findViewById<TextView>(R.id.tvNegative).apply {
                setOnClickListener {
                    if (negativeOnClick == null) {
                        if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                            dismiss()
                        }
                    } else {
                        negativeOnClick.invoke()
                    }
                }
            }

            // A tap on the background is handled as a tap on the negative button, so a custom
            // negativeOnClick also runs for it.
            findViewById<RelativeLayout>(R.id.container).setOnClickListener {
                noBtn.callOnClick()
            }
            // Back presses are ignored; the only ways to close are the three actions and the
            // background tap routed above.
            setCancelable(false)
            return dialog
        }
    }

    /**
     * Same as the challenge helper, but the caller supplies the title and "clubs" is the
     * membership-page tag.
     */
    fun showClubsDialog(context: Context, title: String, lifecycle: Lifecycle) {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            val dialog = createDefaultDialog(context, title, "clubs", lifecycle)
            dialog.showIfCreated(lifecycle)
        }
    }

    /**
     * Uses "online-workouts" as the membership-page tag.
     */
    fun showUsmsWorkoutDialog(context: Context, lifecycle: Lifecycle) {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            val dialog =
                createDefaultDialog(context, context.getString(R.string.view_usms_workout_title), "online-workouts", lifecycle)
            dialog.showIfCreated(lifecycle)
        }
    }
}
