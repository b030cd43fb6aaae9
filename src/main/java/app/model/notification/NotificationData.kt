/*
 * Serializable Gson model of one notification, with ids for the user, workout, challenge, team and
 * place, display names and avatar, free-text contents, and an optional links object holding a
 * Challenge. Because identity ignores every field but the log id, two copies with the same id and
 * different contents count as one in sets and maps, so a newer copy does not replace an older one
 * on add.
 */
package app.model.notification

import app.model2.Challenge
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class NotificationData(
    @SerializedName("applepushtokenlogid")
    var applePushTokenLogId: Long = 0
) : Serializable {

    @SerializedName("notificationEventType")
    var notificationEventType: Int = 0

    @SerializedName("createdDate")
    var createdDate: Long = 0

    @SerializedName("userID")
    var userId: Long = 0

    @SerializedName("type")
    var type: String = "NOTIFICATION"

    @SerializedName("userlinkId")
    var userLinkId: Long = 0

    @SerializedName("workoutid")
    var workoutId: Long = 0

    @SerializedName("objectId")
    var objectId: Long = 0

    /**
     * Defaults to 1, not 0, when the JSON omits it; courseTypeId below does the same.
     */
    @SerializedName("leaderboardTypeId")
    var leaderboardTypeId: Int = 1

    @SerializedName("placeId")
    var placeId: Int = 0

    @SerializedName("courseTypeId")
    var courseTypeId: Int = 1

    @SerializedName("challengeid")
    var challengeId: Long = 0

    @SerializedName("teamId")
    var teamId: Int = 0

    @SerializedName("links")
    var links: ChallengeLinks? = null

    @SerializedName("firstname")
    var firstName: String = ""

    @SerializedName("lastname")
    var lastName: String = ""

    @SerializedName("fullName")
    var fullName: String = ""

    @SerializedName("linkAvatar")
    var linkAvatar: String = ""

    @SerializedName("groupData")
    var groupData: String = ""

    @SerializedName("contents")
    var contents: String = ""

    // Identity is based on the push token log id only
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is NotificationData -> false
        else -> (applePushTokenLogId == other.applePushTokenLogId)
    }

    override fun hashCode(): Int = applePushTokenLogId.hashCode()

    override fun toString() = "NotificationData(id=$applePushTokenLogId)"

    /**
     * Being inner, each instance keeps a hidden reference to its enclosing NotificationData, which
     * Java serialization writes out along with it.
     */
    inner class ChallengeLinks : Serializable {
        @SerializedName("challenge")
        var challenge: Challenge? = null
    }
}
