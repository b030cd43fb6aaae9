/*
 * Gson payload for sharing a challenge achievement: the challenge name, logo and banner names and
 * URLs, pool length text, an optional partner, and a nested extension holding the user's
 * leaderboard entry.
 */
package app.api.dto

import app.model2.Leaderboard
import com.google.gson.annotations.SerializedName

data class ShareAchievementChallengeResponseData(
    @SerializedName("id")
    var id: Long = 0L,

    @SerializedName("type")
    var type: String = "",

    @SerializedName("challengename")
    var challengeName: String = "",

    @SerializedName("logo")
    var logo: String = "",

    @SerializedName("banner")
    var banner: String = "",

    @SerializedName("poolLengthText")
    var poolLengthText: String = "",

    @SerializedName("logoUrl")
    var logoUrl: String = "",

    @SerializedName("bannerUrl")
    var bannerUrl: String = "",

    @SerializedName("partner")
    var partner: String? = null,

    @SerializedName("extendProp")
    var extendProp: ChallengeExtendProp = ChallengeExtendProp()
) {

    /**
     * Starts as an empty instance when the JSON omits extendProp; leaderboardUser stays null
     * unless leaderboarduser is present.
     */
    class ChallengeExtendProp {

        @SerializedName("leaderboarduser")
        var leaderboardUser: Leaderboard? = null
    }
}
