/*
 * Lists challenge kinds by numeric id; each label stays private.
 */
package app.model

enum class ChallengeType(val challengeTypeId: Int, private val challengeType: String) {
    DISTANCE(1, "Distance"),
    TIME(2, "Time"),
    RACE(3, "Race"),
    ACTIVITY(4, "Activity");
}
