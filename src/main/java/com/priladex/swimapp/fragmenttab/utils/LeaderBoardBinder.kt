/*
 * Fills leaderboard row views from a Leaderboard entry and wires their click handlers. A private
 * common binder sets the avatar, name colour, rank badge and location text. Each public binder
 * calls it first and then overwrites or adds fields, so the order of its steps decides the final
 * look. List and first-place rows send row taps to the profile callback and time taps to a
 * tab-dependent target. Full-leaderboard rows send row taps and right-side taps to two optional
 * callbacks.
 */
package com.priladex.swimapp.fragmenttab.utils

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ext.loadDrawable
import app.ext.loadUrlThumbnail
import app.ext.loadUrlWithCallback
import app.ext.setUserName
import app.model.SourceType
import app.model2.Leaderboard
import app.util.setVisibleOrGone
import com.priladex.swimapp.R
import java.util.Locale

object LeaderBoardBinder {

    /**
     * Sets every view it touches on each call, starting from a white background, a visible image
     * avatar and a visible name, so binding a new entry into the same view replaces what the
     * previous entry left.
     */
    private fun bindLeaderBoardItem(
        view: View,
        position: Int,
        leaderBoard: Leaderboard,
        isMainUser: Boolean,
        onItemClick: ((Leaderboard) -> Unit)?
    ) {
        val leaderBoardLayout = view.findViewById<View>(R.id.leaderBoardLayout)
        val rankIndexLayout = view.findViewById<RelativeLayout>(R.id.rankIndexLayout)
        val tvRankIndex = view.findViewById<TextView>(R.id.tvRankIndex)
        val tvLocation = view.findViewById<TextView>(R.id.tvLocation)
        val tvTimeFake = view.findViewById<TextView>(R.id.tvTimeFake)
        val tvAvatar = view.findViewById<TextView>(R.id.tvAvatar)
        val ivUser = view.findViewById<ImageView>(R.id.imgAvatar)

        leaderBoardLayout.setBackgroundResource(R.color.white)
        tvTimeFake?.setVisibleOrGone(true)
        tvAvatar.setVisibleOrGone(false)
        ivUser.setVisibleOrGone(true)
        // When the loader invokes this callback, the row swaps the image for a text avatar built
        // from the user id and names, with missing names passed as empty strings.
        ivUser.loadUrlWithCallback(leaderBoard.getAvatarUrl(), callback = {
            tvAvatar.setUserName(leaderBoard.getUserId(), leaderBoard.getFirstName() ?: "", leaderBoard.getLastName() ?: "")
            tvAvatar.setVisibleOrGone(true)
            ivUser.setVisibleOrGone(false)
        })

        val tvName = view.findViewById<TextView>(R.id.tvName)
        tvName.text = String.format("%s %s", leaderBoard.getFirstName(), leaderBoard.getLastName())
        tvName.setTextColor(
            ContextCompat.getColor(
                view.context,
                if (isMainUser) R.color.main_user_ldb
                else R.color.onboarding_action
            )
        )
        tvName.setVisibleOrGone(true)

        // The badge colour follows the formatted rank text: "1st" is gold, "2nd" silver, "3rd"
        // bronze and anything else dark grey-blue. Position checks add extra styling only when
        // that rank sits at its expected list index.
        when (leaderBoard.getRankFormat()) {
            // #1st place
            "1st" -> {
                // In the first slot the name is hidden here, because bindFirstPlace shows it in
                // its own two-line view.
                if (position == 0) {
                    tvName.text = ""
                    tvName.setVisibleOrGone(false)
                }
                rankIndexLayout.setBackgroundResource(R.drawable.bg_circle_gold)
            }

            // #2nd place
            "2nd" -> {
                if (position == 1)
                    // bindFullLeaderBoard later resets the background to white, so this gradient
                    // survives only in list-row and first-place binding.
                    leaderBoardLayout.setBackgroundResource(R.drawable.bg_gradient_ldb)
                rankIndexLayout.setBackgroundResource(R.drawable.bg_circle_silver)
            }

            // #3rd place
            "3rd" -> {
                rankIndexLayout.setBackgroundResource(R.drawable.bg_circle_bronze)
            }

            // #bigger
            else -> {
                rankIndexLayout.setBackgroundResource(R.drawable.bg_circle_dark_grey_blue)
            }
        }

        tvRankIndex.text = SwimUtils.formatWithGrouping(leaderBoard.getRank())

        // The main user's row shows the rank instead of a location, for example "2nd place".
        if (isMainUser) {
            tvLocation.text = String.format("%s place", leaderBoard.getRankFormat())
        } else {
            tvLocation.text = leaderBoard.getLocationFormat()
        }

        leaderBoardLayout.setOnClickListener {
            onItemClick?.invoke(leaderBoard)
        }
    }

    private fun handleRightLayoutClick(
        leaderBoard: Leaderboard,
        isMainUser: Boolean,
        onItemClick: ((Leaderboard) -> Unit)?
    ) {
        // The right-side tap is forwarded only when the visibility string is exactly "0" or the
        // row belongs to the main user. Otherwise the tap does nothing.
        if (leaderBoard.getUserVisibility() == "0" || isMainUser) {
            onItemClick?.invoke(leaderBoard)
        }
    }

    private fun onFirstPositionClick(
        timeTab: Int,
        navigateToSwimmerProfile: (Leaderboard) -> Unit,
        leaderBoard: Leaderboard,
        navigateToSwimDetails: (Leaderboard) -> Unit,
        view2: View?
    ) {
        // Tab 0 opens the swimmer profile, any other tab the swim details
        if (timeTab == 0) {
            navigateToSwimmerProfile.invoke(leaderBoard)
        } else {
            navigateToSwimDetails.invoke(leaderBoard)
        }
    }

    fun bindFullLeaderBoard(
        view: View,
        position: Int,
        leaderBoard: Leaderboard,
        isMainUser: Boolean,
        timeTab: Int,
        onItemClick: ((Leaderboard) -> Unit)? = null,
        onRightLayoutClick: ((Leaderboard) -> Unit)? = null
    ) {
        bindLeaderBoardItem(view, position, leaderBoard, isMainUser, onItemClick)

        val leaderBoardLayout = view.findViewById<View>(R.id.leaderBoardLayout)
        // Overrides any gradient the common binder set for a second-place row at index 1, so full
        // leaderboard rows always start white.
        leaderBoardLayout.setBackgroundResource(R.color.white)

        val imgWorkoutSource = view.findViewById<ImageView>(R.id.imgWorkoutSource)
        val tvWorkoutSource = view.findViewById<TextView>(R.id.tvWorkoutSource)
        // Source type is matched case-insensitively. A null or unrecognised type falls through to
        // the MIXED branch.
        if (leaderBoard.getSourceType()?.lowercase(Locale.US) == SourceType.DEVICE.sourceTypeName.lowercase(
                Locale.US
            )
        ) {
            imgWorkoutSource.loadUrlThumbnail(
                url = leaderBoard.getLinkDevice(),
                placeholderResId = SourceType.DEVICE.sourceTypeImage
            )
            // Device rows load the device thumbnail with the device icon as a placeholder. They
            // fall back to the generic device text when the entry has no device name.
            tvWorkoutSource.text = leaderBoard.getDeviceName() ?: SourceType.DEVICE.leaderBoardText
        }
        // #SourceType.MANUAL
        else if (leaderBoard.getSourceType()?.lowercase(Locale.US) == SourceType.MANUAL.sourceTypeName.lowercase(
                Locale.US
            )
        ) {
            imgWorkoutSource.loadDrawable(SourceType.MANUAL.sourceTypeImage)
            tvWorkoutSource.text = SourceType.MANUAL.leaderBoardText
        }
        // #SourceType.MIXED
        else {
            imgWorkoutSource.loadDrawable(SourceType.MIXED.sourceTypeImage)
            tvWorkoutSource.text = SourceType.MIXED.leaderBoardText
        }

        val tvTime = view.findViewById<TextView>(R.id.tvTime)
        tvTime.text = leaderBoard.getMetricFormatRound()?.lowercase(Locale.getDefault()) ?: ""

        val rightLayout = view.findViewById<LinearLayout>(R.id.right_layout)
        rightLayout.setOnClickListener {
            handleRightLayoutClick(leaderBoard, isMainUser, onRightLayoutClick)
        }
    }

    /**
     * Binds the first-place card as a list row at index 0 and then adds the two-line name. These
     * later steps must follow bindListRow, because the common binder re-shows tvTimeFake and hides
     * tvName for a "1st" entry.
     */
    fun bindFirstPlace(
        view: View,
        leaderBoard: Leaderboard,
        isMainUser: Boolean,
        timeTab: Int,
        navigateToSwimmerProfile: (Leaderboard) -> Unit,
        navigateToSwimDetails: (Leaderboard) -> Unit
    ) {
        bindListRow(
            view,
            0,
            leaderBoard,
            isMainUser,
            timeTab,
            navigateToSwimmerProfile,
            navigateToSwimDetails
        )
        val tvFirstPositionName = view.findViewById<TextView>(R.id.tvFirstPositionName)
        tvFirstPositionName.text = String.format("%s\n%s", leaderBoard.getFirstName(), leaderBoard.getLastName())
        tvFirstPositionName.setTextColor(
            ContextCompat.getColor(
                view.context,
                if (isMainUser) R.color.main_user_ldb else R.color.onboarding_action
            )
        )
        tvFirstPositionName.setVisibleOrGone(true)

        val tvTimeFake = view.findViewById<TextView>(R.id.tvTimeFake)
        tvTimeFake.setVisibleOrGone(false)
    }

    fun bindListRow(
        view: View,
        position: Int,
        leaderBoard: Leaderboard,
        isMainUser: Boolean,
        timeTab: Int,
        navigateToSwimmerProfile: (Leaderboard) -> Unit,
        navigateToSwimDetails: (Leaderboard) -> Unit
    ) {
        // Row taps always open the swimmer profile, whatever the tab. Only the time view changes
        // its target by tab.
        bindLeaderBoardItem(view, position, leaderBoard, isMainUser, navigateToSwimmerProfile)

        val tvTime = view.findViewById<TextView>(R.id.tvTime)

        // Tab 0 shows getMetricFormat100k and any other tab shows the raw metric. Both are
        // lowercased and empty when null.
        if (timeTab == 0) {
            tvTime.text = leaderBoard.getMetricFormat100k()?.lowercase(Locale.getDefault()) ?: ""
        } else {
            tvTime.text = leaderBoard.getRawMetricFormat()?.lowercase(Locale.getDefault()) ?: ""
        }

        tvTime.setOnClickListener { view2 ->
            onFirstPositionClick(timeTab, navigateToSwimmerProfile, leaderBoard, navigateToSwimDetails, view2)
        }
    }
}
