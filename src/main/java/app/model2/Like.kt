/*
 * Gson model of one user's like, with name, location, avatar, follow permission and a connection
 * status string that isAccepted reads and writes as a boolean.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class Like(
    @SerializedName("id")
    var id: Int,

    @SerializedName("type")
    var type: String,

    @SerializedName("userId")
    var userId: Int,

    @SerializedName("firstName")
    var firstName: String,

    @SerializedName("lastName")
    var lastName: String,

    @SerializedName("fullName")
    var fullName: String,

    @SerializedName("modifiedDate")
    var modifiedDate: Long,

    @SerializedName("city")
    var city: String,

    @SerializedName("state")
    var state: String,

    @SerializedName("country")
    var country: String,

    @SerializedName("linkAvatar")
    var linkAvatar: String,

    @SerializedName("allowfollower")
    var allowFollower: Boolean,

    @SerializedName("connectionstatus")
    var connectionStatus: String
) {

    /**
     * True when connectionStatus equals ACCEPTED, ignoring case; setting false writes an empty
     * string, discarding whatever other status was stored.
     */
    var isAccepted: Boolean
        get() = "ACCEPTED".equals(connectionStatus, true)
        set(value) {
            connectionStatus = if (value) "ACCEPTED" else ""
        }
}
