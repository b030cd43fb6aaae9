/*
 * Defines where an activity comes from, with an icon, title, description and leaderboard text for
 * each source. Gson reads and writes each constant by its SerializedName value.
 */
package app.model

import androidx.annotation.DrawableRes
import com.google.gson.annotations.SerializedName
import com.priladex.swimapp.R

enum class SourceType(val sourceTypeName: String, @DrawableRes val sourceTypeImage: Int, val sourceTypeTitle: String, val sourceTypeDescription: String, val leaderBoardText: String) {
    @SerializedName("MIXED")
    MIXED("Mix", R.drawable.ic_devices_other, "", "", "Mixed Activities"),

    @SerializedName("MANUAL")
    MANUAL("Manual", R.drawable.ic_devices, "Manual Activities", "You can manually log your activities.", "Manual Activity"),

    @SerializedName("DEVICE")
    DEVICE("Device", R.drawable.ic_watch, "Swim Tracking", "You can log swims from a device.", "Unknown Device");


    companion object {
        /**
         * MIXED, whose title and description are empty, is left out, so only MANUAL and DEVICE can
         * be picked.
         */
        fun getSelectableSourceTypes(): List<SourceType> = listOf(MANUAL, DEVICE)
    }
}
