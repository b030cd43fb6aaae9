/*
 * Mutable Serializable record of one activity, filled property by property; each field starts at
 * zero, empty text or null until set. Some values come twice, once formatted and once as a plain
 * number: distance and totalDistance, duration and durationValue. The nested StrokeStats and
 * LinkedWorkout group the per-stroke rows and the linked workout with its completed challenges.
 * Java serialization writes every non-transient field, so writing a Feed fails with
 * NotSerializableException if an object held in one of them is not Serializable itself.
 */
package com.priladex.swimapp.fragmenttab.models.activityFeedStats

import app.data.workout.Workout
import app.feed.model.FormatInfo
import app.feed.model.FormattedValue
import app.model2.Challenge
import com.priladex.swimapp.fragmenttab.models.StrokeStat
import java.io.Serializable

/** One activity as the activity detail (mobile/manualactivity/detail) sends it. */
class Feed : Serializable {
    var workoutId: Long = 0L
    var feedLogId: Int = 0
    var userId: Int = 0
    var fullName: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var avatarUrl: String? = null
    var subSportTypeId: Int = 0
    var name: String = ""
    var startTime: Long = 0L
    var workoutDate: Long = 0L
    var note: String = ""
    var locationName: String? = null
    var placeAddress: String = ""
    var placeId: Long = 0L
    var polyline: String? = null
    var gpsString: String? = null
    var distance: FormattedValue? = null
    var totalDistance: Double = 0.0
    var distanceUnitId: Int = 0
    var distanceUnitName: String = ""
    var pace: Double = 0.0
    var drillPace: Double? = null
    var duration: FormatInfo? = null
    var durationValue: Double = 0.0
    var activeDuration: FormatInfo? = null
    var restTime: FormatInfo? = null
    var activeEnergy: Double = 0.0
    var restEnergy: Double = 0.0
    var perceivedLevel: Int = 0
    var manualUpload: Boolean = false
    var isExcluded: Boolean = false
    var isLiked: Boolean = false
    var totalLike: Int = 0
    var totalComment: Int = 0
    var strokeStats: StrokeStats? = null
    /**
     * Fully qualified because linkedWorkout below holds a different Workout type, the one imported
     * from app.data.workout.
     */
    var swimDetail: app.feed.model.Workout? = null
    var linkedWorkout: LinkedWorkout? = null

    /** Per-stroke stats of the swim; one row may stand for all strokes together. */
    class StrokeStats : Serializable {
        var strokes: List<StrokeStat>? = null
    }

    /** The composer workout linked to the activity and the challenges the activity completed. */
    class LinkedWorkout : Serializable {
        var workout: Workout? = null
        var completedChallengeHistory: List<Challenge>? = null
    }
}
