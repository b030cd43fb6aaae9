/*
 * Gson-serialized request filter for a challenge leaderboard. It extends the paging, age, gender
 * and swimmer-type fields of LeaderboardQuery with challenge, sport, source and selection fields.
 * The constructor's default values are @Transient, so they stay out of the JSON and serve only as
 * the baseline that countActiveFilters compares the live selections against. copy builds a
 * separate object through a JSON round trip and then restores those defaults by hand. Equality and
 * hashing rest on the user, the challenge and the defaults, so filters with different current
 * selections can still compare equal.
 */
package app.data.model

import app.model.SportType
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

public class ChallengeLeaderboardFilter(
    @SerializedName("userId") private var userId: Int,
    @SerializedName("challengeid") private var challengeId: Long,
    @SerializedName("defaultSportTypeIdList")
    @Transient var defaultSportTypeIds: String?,
    @SerializedName("defaultSubSportTypeIdList")
    @Transient var defaultSubSportTypeIds: String?,
    @SerializedName("defaultSourceType")
    @Transient var defaultSourceType: String?

) : LeaderboardQuery() {

    @SerializedName("challengetypeid")
    var challengeTypeId = 0
    @SerializedName("feedType")
    var feedType: String? = null
    @SerializedName("sourceType")
    var sourceType: String? = null
    @SerializedName("listsporttypeid")
    var listSportTypeId: String? = null
    @SerializedName("listsportsubtypeid")
    var listSportSubTypeId: String? = null
    /** The challenge type the filter was first built for; kept out of the request like the other defaults. */
    @Transient var defaultChallengeTypeId = 0
    @SerializedName("filterType")
    var filterType: String? = null
    @SerializedName("selectedIdList")
    var selectedIdList: String? = null

    /**
     * True when fewer than two genders remain; the LeaderboardQuery default holds both M and F, so
     * an empty list also counts as a filter.
     */
    private fun hasSingleGender(): Boolean {

        return genders.size < 2
    }

    private fun isSourceChanged(): Boolean {

        return sourceType != defaultSourceType
    }

    private fun isSportChanged(): Boolean {

        // A different main sport list counts as changed without looking at the sub types.
        if (listSportTypeId != defaultSportTypeIds) {

            return true
        }
        // The Flume sub type is left out when comparing with the defaults
        val subListSportsTypeId = listSportSubTypeId?.replace("," + SportType.Flume.id, "")
        // Only an occurrence preceded by a comma is stripped, so a Flume id at the start of either
        // list is still compared; a null list stays null.
        val defaultSubSportTypeId = defaultSubSportTypeIds?.replace("," + SportType.Flume.id, "")

        return subListSportsTypeId != defaultSubSportTypeId
    }

    private fun isSwimmerTypeChanged(): Boolean {

        // Counts as changed unless the list is exactly ["1"], the LeaderboardQuery default.
        if (swimmerTypes.size != 1 || swimmerTypes[0] != "1") {

            return true
        }
        return false
    }

    private fun hasAgeFilter(): Boolean {

        // Either nonzero bound counts as one active filter; both bounds start at 0 in
        // LeaderboardQuery.
        if (ageStart != 0 || ageEnd != 0) {

            return true
        }
        return false
    }

    /**
     * Makes the copy by a round trip through Gson; the transient defaults are not written, so they
     * are set on the copy afterwards.
     */
    fun copy(): ChallengeLeaderboardFilter {
        val json = Gson().toJson(this)

        return Gson().fromJson(json, ChallengeLeaderboardFilter::class.java).also {
            // The transient defaults are not in the JSON, so without these assignments they would
            // be lost on the copy.
            it.defaultSportTypeIds = defaultSportTypeIds
            it.defaultSubSportTypeIds = defaultSubSportTypeIds
            it.defaultSourceType = defaultSourceType
            it.defaultChallengeTypeId = defaultChallengeTypeId
        }
    }

    /**
     * Adds one for each changed group, so the result runs from 0 to 5. Example: with an age range
     * set, only F selected and everything else at its defaults, the count is 2.
     */
    fun countActiveFilters(): Int {
        var count = 0

        if (hasAgeFilter()) {
            count++
        }

        if (hasSingleGender()) {
            count++
        }

        if (isSwimmerTypeChanged()) {
            count++
        }

        if (isSourceChanged()) {
            count++
        }

        if (isSportChanged()) {
            count++
        }

        return count
    }

    /**
     * defaultChallengeTypeId and all current selections are left out of the comparison.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null || other !is ChallengeLeaderboardFilter) {
            return false
        }

        if (userId != other.userId) {
            return false
        }

        if (challengeId != other.challengeId) {
            return false
        }

        if (defaultSportTypeIds != other.defaultSportTypeIds) {
            return false
        }

        if (defaultSubSportTypeIds != other.defaultSubSportTypeIds) {
            return false
        }

        if (defaultSourceType != other.defaultSourceType) {
            return false
        }
        return true
    }

    /**
     * Uses the same five fields as equals, so equal filters always hash alike.
     */
    override fun hashCode(): Int {
        var result = userId
        result = 31 * result + challengeId.hashCode()
        result = 31 * result + (defaultSportTypeIds?.hashCode() ?: 0)
        result = 31 * result + (defaultSubSportTypeIds?.hashCode() ?: 0)
        result = 31 * result + (defaultSourceType?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints only the identifying fields, not the current selections.
     */
    override fun toString(): String {
        return ("ChallengeLeaderboardFilter("
                + "userId=" + userId
                + ", challengeId=" + challengeId
                + ", defaultSportTypeIdList=" + defaultSportTypeIds
                + ", defaultSubSportTypeIdList=" + defaultSubSportTypeIds
                + ", defaultSourceType=" + defaultSourceType
                + ")")
    }
}
