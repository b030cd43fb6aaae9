/*
 * Gson-mapped, Java-serializable bundle of objects linked to a feed item: member, place, workouts,
 * course type, liked and joined users, completed challenges and equipment. Nested UserInfo and
 * SwimmingEquipment hold the per-entry JSON fields, and every field's JSON key is fixed by its
 * SerializedName.
 */
package app.feed.model

import app.data.model.DistanceRecord
import app.model2.Challenge
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Fields are var with defaults, so an empty Links can be built and filled later; the lists start
 * empty, but their nullable types still allow null.
 */
data class Links(
    @SerializedName("unit") var unit: Member? = null,
    @SerializedName("place") var place: Place2? = null,
    @SerializedName("workout") var workout: Workout? = null,
    @SerializedName("workoutcomposer") var workoutcomposer: app.data.workout.Workout? = null,
    @SerializedName("swimCourseType") var swimCourseType: DistanceRecord? = null,
    @SerializedName("listWSUserInfoLike") var likedUserInfoList: MutableList<UserInfo>? = ArrayList(),
    @SerializedName("listWSUserInfo") var joinedChallengeUserInfoList: List<UserInfo>? = ArrayList(),
    @SerializedName("listchallengewidget") var completedChallengeList: List<Challenge>? = ArrayList(),
    @SerializedName("listWSSwimmingequipment") var equipmentList: List<SwimmingEquipment> = ArrayList()
) : Serializable {

    /**
     * Serializable because Links is, and Java serialization fails with NotSerializableException on
     * any held object that is not.
     */
    class UserInfo(
        @SerializedName("userId") val userId: Int,
        @SerializedName("type") val type: String,
        @SerializedName("firstName") val firstName: String,
        @SerializedName("lastName") val lastName: String,
        @SerializedName("fullName") val fullName: String,
        @SerializedName("photoName") val photoName: String?,
        @SerializedName("avatarUrl") val avatarUrl: String,
        @SerializedName("linkAvatar") var linkAvatar: String,
    ) : Serializable

    /**
     * Numeric ids default to 0 and strings to null when the JSON omits them.
     */
    class SwimmingEquipment : Serializable {
        @SerializedName("userId")
        var userId = 0

        @SerializedName("type")
        var type: String? = null

        @SerializedName("swimmingequipmentid")
        var swimmingEquipmentId = 0

        @SerializedName("equipmenttype")
        var equipmentType: String? = null

        @SerializedName("swimoutlettextlink")
        var swimOutletTextLink: String? = null

        @SerializedName("swimoutletlink")
        var swimOutletLink: String? = null

        @SerializedName("imagename")
        var imageName: String? = null

        @SerializedName("imagelink")
        var imageLink: String? = null
    }
}
