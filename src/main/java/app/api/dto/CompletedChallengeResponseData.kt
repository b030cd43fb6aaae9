/*
 * Serializable Gson payload for a completed-challenge item whose nested links object carries the
 * list of completed Challenge entries; that list stays null when the JSON omits it.
 */
package app.api.dto

import app.model2.Challenge
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CompletedChallengeResponseData(
    @SerializedName("id")
    var id: Long = 0L,

    @SerializedName("type")
    var type: String = "",

    @SerializedName("linkAvatar")
    var linkAvatar: String = "",

    @SerializedName("links")
    var completedChallengeLink: CompletedChallengeLinks? = null
) : Serializable {


    class CompletedChallengeLinks : Serializable {
        @SerializedName("listChallengesCompleted")
        var listChallengesCompleted: List<Challenge>? = null
    }
}
