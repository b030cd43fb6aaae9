package app.data.model

import app.model.SportType
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

public class ChallengeLeaderboardFilter(
    @SerializedName("userId") private var userId: Int,
    @SerializedName("challengeid") private var challengeId: Long,
    @SerializedName("defaultSportTypeIdList")
    @Transient private var defaultSportTypeIds: String?,
    @SerializedName("defaultSubSportTypeIdList")
    @Transient private var defaultSubSportTypeIds: String?,
    @SerializedName("defaultSourceType")
    @Transient private var defaultSourceType: String?

) : LeaderboardQuery() {

    @SerializedName("challengetypeid")
    private var challengeTypeId = 0
    @SerializedName("feedType")
    private var feedType: String? = null
    @SerializedName("sourceType")
    private var sourceType: String? = null
    @SerializedName("listsporttypeid")
    private var listSportTypeId: String? = null
    @SerializedName("listsportsubtypeid")
    private var listSportSubTypeId: String? = null


    /**
     * Fewer than two genders counts as a filter, and that includes an empty list.
     */
    private fun hasSingleGender(): Boolean {

        return getGenders().size < 2
    }

    /**
     * Two null sources compare equal, so no change is counted.
     */
    private fun isSourceChanged(): Boolean {

        return sourceType != defaultSourceType
    }

    private fun isSportChanged(): Boolean {

        // A differing top-level sport list counts as a change whatever the sub-types are.
        if (listSportTypeId != defaultSportTypeIds) {

            return true
        }
        // The Flume sub type is left out when comparing with the defaults
        val subListSportsTypeId = listSportSubTypeId?.replace("," + SportType.Flume.id, "")
        val defaultSubSportTypeId = defaultSubSportTypeIds?.replace("," + SportType.Flume.id, "")

        // Only "," followed by the Flume id is removed, so a Flume id at the start of the list is
        // still compared.
        return subListSportsTypeId != defaultSubSportTypeId
    }

    private fun isSwimmerTypeChanged(): Boolean {

        // Anything but exactly ["1"] counts, for example an empty list or ["1", "2"].
        if (getSwimmerTypes().size != 1 || getSwimmerTypes()[0] != "1") {

            return true
        }
        return false
    }

    private fun hasAgeFilter(): Boolean {

        if (getAgeStart() != 0 || getAgeEnd() != 0) {

            return true
        }
        return false
    }

    fun setChallengeTypeId(challengeTypeId: Int) {
        this.challengeTypeId = challengeTypeId
    }

    fun setFeedType(feedType: String?) {
        this.feedType = feedType
    }

    fun setSourceType(sourceType: String?) {
        this.sourceType = sourceType
    }

    fun setListSportTypeId(listSportTypeId: String?) {
        this.listSportTypeId = listSportTypeId
    }

    fun setListSportSubTypeId(listSportSubTypeId: String?) {
        this.listSportSubTypeId = listSportSubTypeId
    }

    /**
     * Makes the copy by a round trip through Gson; the transient defaults are not written, so on
     * the copy they read null.
     */
    fun copy(): ChallengeLeaderboardFilter {
        val json = Gson().toJson(this)

        return Gson().fromJson(json, ChallengeLeaderboardFilter::class.java)
    }

    fun getChallengeTypeId(): Int {
        return challengeTypeId
    }

    fun getDefaultSourceType(): String? {
        return defaultSourceType
    }

    fun getDefaultSportTypeIds(): String? {
        return defaultSportTypeIds
    }

    fun getDefaultSubSportTypeIds(): String? {
        return defaultSubSportTypeIds
    }

    /**
     * Each of the five checks adds at most one, so the result runs from 0 to 5.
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

    fun getFeedType(): String? {
        return feedType
    }

    fun getSourceType(): String? {
        return sourceType
    }

    fun getListSportTypeId(): String? {
        return listSportTypeId
    }

    fun getListSportSubTypeId(): String? {
        return listSportSubTypeId
    }

    /**
     * Compares only the identity and default fields; filters that differ in age, gender, sport or
     * source still compare equal.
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

    override fun hashCode(): Int {
        // Uses the same fields as equals, so equal filters get equal hashes.
        var result = userId
        result = 31 * result + challengeId.hashCode()
        result = 31 * result + (defaultSportTypeIds?.hashCode() ?: 0)
        result = 31 * result + (defaultSubSportTypeIds?.hashCode() ?: 0)
        result = 31 * result + (defaultSourceType?.hashCode() ?: 0)
        return result
    }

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
