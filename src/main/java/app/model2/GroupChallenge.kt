/*
 * Holds one group challenge read from JSON: each field is bound to a key by Gson's
 * @SerializedName, and the class is Serializable so an instance can be passed around whole. Most
 * fields are private and are read only by equals, hashCode and toString. The public ones expose
 * the name, membership, progress, goal, rank and the two challenge dates. Date strings are kept as
 * received and are turned into epoch milliseconds only when toDateMillis or fromDateMillis is
 * read, and isActive builds on toDateMillis. The nested FormattedValue and Links carry
 * value-and-unit pairs and the embedded user info list, each with its own value equality.
 */
package app.model2

import com.google.gson.annotations.SerializedName
import com.priladex.swimapp.shared.utils.IsoDateUtils
import java.io.Serializable

/**
 * Every field has an initializer, and that value stays only when its key is absent from the JSON.
 * Gson writes a present key's value into the backing field by reflection, and this applies to the
 * val fields as well.
 */
class GroupChallenge : Serializable {
    /**
     * One of the few var fields, so callers may change it after parsing. It takes part in equals
     * and hashCode, so changing it on an instance already held in a HashSet or used as a HashMap
     * key leaves that instance filed under a stale hash.
     */
    @SerializedName("challengeid")
    var challengeId: Long = 0

    @SerializedName("challengename")
    val challengeName = ""

    @SerializedName("challengecondition")
    private val challengeCondition: String? = null

    /**
     * Raw end-date text as received. It is parsed only through toDateMillis, so it is the one
     * input that decides the date side of isActive.
     */
    @SerializedName("todateFormat")
    private var toDateFormat = ""

    /**
     * Raw start-date text, parsed only through fromDateMillis. It is kept apart from fromDate
     * further down, which is bound to a different key.
     */
    @SerializedName("fromdateFormat")
    private val fromDateFormat = ""

    @SerializedName("numofswimmers")
    val numOfSwimmers = 0

    /**
     * Membership flag, read through isMember and used to negate isActive.
     */
    @SerializedName("ismember")
    val member = false

    val isMember: Boolean
        get() = member

    @SerializedName("hidePopup")
    private val hidePopup = false

    /**
     * Nullable, so a missing key leaves null rather than false. equals and hashCode treat null as
     * a value of its own.
     */
    @SerializedName("iscompleted")
    private val completed: Boolean? = null

    @SerializedName("valuecompleted")
    private val valueCompleted: Double? = null

    /**
     * Display pair for valueCompleted. Like goalChallengeFormat below, it is compared through
     * FormattedValue.equals.
     */
    @SerializedName("valuecompletedFormat")
    val valueCompletedFormat: FormattedValue? = null

    @SerializedName("percentcompleted")
    val percentCompleted: Double? = null

    @SerializedName("goalChallenge")
    val goalChallenge: Double? = null

    @SerializedName("goalChallengeFormat")
    val goalChallengeFormat: FormattedValue? = null

    @SerializedName("rank")
    val rank: Int = 0

    /**
     * Not cached: each read calls IsoDateUtils.parseTimestamp on toDateFormat again, so code
     * reading it in a loop repeats the parse.
     */
    val toDateMillis: Long
        get() = IsoDateUtils.parseTimestamp(toDateFormat)

    val fromDateMillis: Long
        get() = IsoDateUtils.parseTimestamp(fromDateFormat)


    /**
     * True only when member is false and the current time is strictly before toDateMillis.
     * Example: with member false and toDateMillis equal to now plus 60000, the result is true; at
     * or after that instant it is false; with member true it is false whatever the date.
     * fromDateMillis is not consulted.
     */
    val isActive: Boolean
        get() {
            // Reads the device clock on every call, so two reads on either side of the end instant
            // can disagree.
            val curMillis: Long = System.currentTimeMillis()
            return !isMember && curMillis < toDateMillis
        }

    /**
     * Embedded members
     */

    class FormattedValue : Serializable {
        /**
         * Text of a formatted value, paired with unit below. Either one can be null when its key
         * is missing.
         */
        @SerializedName("formatValue")
        val value: String? = null

        @SerializedName("formatUnit")
        val unit: String? = null

        /**
         * Two values are equal when both value and unit match, and a null matches only null. The
         * nullable fields of GroupChallenge that hold FormattedValue rely on this in
         * GroupChallenge.equals.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FormattedValue) return false
            return value == other.value && unit == other.unit
        }

        override fun hashCode(): Int {
            // Returns 31 times the hash of value, plus the hash of unit, with 0 standing in for a
            // null. For example, both null gives 0. It uses the same two fields as equals, so
            // equal pairs always hash alike.
            return 31 * (value?.hashCode() ?: 0) + (unit?.hashCode() ?: 0)
        }

    }

    /**
     * Declared inner, so each instance holds a reference to its enclosing GroupChallenge. The
     * default instance stored in links is created while that GroupChallenge is being constructed.
     * Equality depends only on userInfoList.
     */
    inner class Links : Serializable {
        /**
         * The element type is left open, so list equality rests on whatever equals the parsed
         * elements have.
         */
        @SerializedName("listWSUserInfo")
        private val userInfoList: List<*>? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Links) return false
            return userInfoList == other.userInfoList
        }

        override fun hashCode(): Int {
            // A null list hashes to 0, which matches equals treating two null lists as equal.
            return userInfoList?.hashCode() ?: 0
        }
    }

    /**
     * Bound to "id". It is a separate value from challengeId, which is bound to "challengeid", and
     * equals compares both.
     */
    @SerializedName("id")
    private val groupChallengeId: Long = 0

    @SerializedName("type")
    private val type: String = ""

    @SerializedName("logoUrl")
    private val logo: String = ""

    @SerializedName("bannerUrl")
    private val banner: String = ""

    @SerializedName("badgeUrl")
    private val badge: String = ""

    @SerializedName("partner")
    private val partner: String? = ""

    @SerializedName("fromdate")
    private val fromDate = ""

    @SerializedName("todate")
    private val toDate = ""

    @SerializedName("challengedescription")
    private val description = ""

    @SerializedName("shortdescription")
    private val shortDescription = ""

    @SerializedName("avgtime")
    private val avgTime: Int = 0

    @SerializedName("totaldistance")
    private val totalDistance = 0.0

    @SerializedName("goaltitle")
    private val goalTitle = ""

    @SerializedName("goaldescription")
    private val goalDescription = ""

    @SerializedName("rewards")
    private val rewards = ""

    /**
     * List equality is order-sensitive, so the same rewards in a different order make two
     * challenges unequal. The same holds for rows below.
     */
    @SerializedName("listrewards")
    private val rewardList: List<String>? = null

    @SerializedName("listWSRowdata")
    private val rows: List<IconText>? = null

    @SerializedName("createddate")
    private val createdDate: Long = 0

    @SerializedName("createdbyuserid")
    private val createdByUserId: Long = 0

    @SerializedName("modifieddate")
    private val modifiedDate: Long = 0

    @SerializedName("modifiedbyuserid")
    private val modifiedByUserId: Long = 0

    @SerializedName("sporttypeid")
    private val sportTypeId: Int = 0

    @SerializedName("sportsubtypeid")
    private val sportSubTypeId: Int = 0

    @SerializedName("unitid")
    private val unitId: Int = 0

    @SerializedName("poolLength")
    private val poolLength = 0.0

    @SerializedName("sourcetype")
    private val sourceType = ""

    @SerializedName("challengetypeid")
    private val challengeTypeId: Int = 0

    @SerializedName("conditions")
    private val conditions = ""

    @SerializedName("sponsor")
    private val sponsor = ""

    @SerializedName("sponsorname")
    private val sponsorName = ""

    @SerializedName("sponsoremail")
    private val sponsorEmail = ""

    @SerializedName("liststroketype")
    private val strokeTypeList: String? = null

    @SerializedName("listsporttypeid")
    private val sportTypeIdList: String? = null

    @SerializedName("listsportsubtypeid")
    val subSportTypeIdList: String? = null

    @SerializedName("ismultipleactivities")
    private val multipleActivities = false

    @SerializedName("status")
    private val status = ""

    /**
     * Starts as a fresh Links, and hashCode calls links.hashCode() without a null check.
     */
    @SerializedName("links")
    private val links: Links = Links()

    @SerializedName("sponsorlink")
    private val sponsorLink: String? = null

    @SerializedName("showtrophy")
    private val showTrophy = false

    @SerializedName("totalrow")
    private val totalRow: Int? = null

    @SerializedName("bestTime")
    private val bestTime: FormattedValue? = null

    @SerializedName("bestPace")
    private val bestPace: FormattedValue? = null

    @SerializedName("bestSwolf")
    private val bestSwolf: FormattedValue? = null

    @SerializedName("bestSPL")
    private val bestSpl: FormattedValue? = null

    @SerializedName("challengedistancebyunit")
    private val distanceByUnit = 0.0

    @SerializedName("challengedistanceunit")
    private val distanceUnitId: Int = 0

    @SerializedName("deeplink")
    private val deepLink: String? = null

    @SerializedName("challengestatus")
    private val challengeStatus: String? = null

    /**
     * Compares the stored fields one by one, stopping at the first mismatch. A field added to
     * hashCode must also be added here, or two instances that compare equal could hash
     * differently.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GroupChallenge) return false
        return groupChallengeId == other.groupChallengeId
                && type == other.type
                && logo == other.logo
                && banner == other.banner
                && badge == other.badge
                && partner == other.partner
                && challengeId == other.challengeId
                && challengeName == other.challengeName
                && fromDate == other.fromDate
                && toDate == other.toDate
                && fromDateFormat == other.fromDateFormat
                && toDateFormat == other.toDateFormat
                && description == other.description
                && shortDescription == other.shortDescription
                && numOfSwimmers == other.numOfSwimmers
                && avgTime == other.avgTime
                && totalDistance == other.totalDistance
                && member == other.member
                && goalTitle == other.goalTitle
                && goalDescription == other.goalDescription
                && rewards == other.rewards
                && rewardList == other.rewardList
                && rows == other.rows
                && createdDate == other.createdDate
                && createdByUserId == other.createdByUserId
                && modifiedDate == other.modifiedDate
                && modifiedByUserId == other.modifiedByUserId
                && sportTypeId == other.sportTypeId
                && sportSubTypeId == other.sportSubTypeId
                && unitId == other.unitId
                && poolLength == other.poolLength
                && sourceType == other.sourceType
                && challengeTypeId == other.challengeTypeId
                && conditions == other.conditions
                && sponsor == other.sponsor
                && sponsorName == other.sponsorName
                && sponsorEmail == other.sponsorEmail
                && strokeTypeList == other.strokeTypeList
                && sportTypeIdList == other.sportTypeIdList
                && subSportTypeIdList == other.subSportTypeIdList
                && multipleActivities == other.multipleActivities
                && status == other.status
                && links == other.links
                && completed == other.completed
                && valueCompleted == other.valueCompleted
                && percentCompleted == other.percentCompleted
                && goalChallenge == other.goalChallenge
                && goalChallengeFormat == other.goalChallengeFormat
                && valueCompletedFormat == other.valueCompletedFormat
                && hidePopup == other.hidePopup
                && sponsorLink == other.sponsorLink
                && showTrophy == other.showTrophy
                && totalRow == other.totalRow
                && bestTime == other.bestTime
                && bestPace == other.bestPace
                && bestSwolf == other.bestSwolf
                && bestSpl == other.bestSpl
                && challengeCondition == other.challengeCondition
                && distanceByUnit == other.distanceByUnit
                && distanceUnitId == other.distanceUnitId
                && deepLink == other.deepLink
                && challengeStatus == other.challengeStatus
                && rank == other.rank
    }

    override fun hashCode(): Int {
        // Seeds with groupChallengeId, then folds in each field as result = 31 * result +
        // fieldHash, over the same fields that equals compares. Int overflow wraps silently, which
        // is harmless for a hash.
        var result = groupChallengeId.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + logo.hashCode()
        result = 31 * result + banner.hashCode()
        result = 31 * result + badge.hashCode()
        result = 31 * result + (partner?.hashCode() ?: 0)
        result = 31 * result + challengeId.hashCode()
        result = 31 * result + challengeName.hashCode()
        result = 31 * result + fromDate.hashCode()
        result = 31 * result + toDate.hashCode()
        result = 31 * result + fromDateFormat.hashCode()
        result = 31 * result + toDateFormat.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + shortDescription.hashCode()
        // Int fields are added as their raw value instead of through hashCode, which gives the
        // same number for an Int.
        result = 31 * result + numOfSwimmers
        result = 31 * result + avgTime
        result = 31 * result + totalDistance.hashCode()
        // Booleans add 1 or 0 here, not the value of Boolean.hashCode. The only need is to stay
        // consistent with equals.
        result = 31 * result + (if (member) 1 else 0)
        result = 31 * result + goalTitle.hashCode()
        result = 31 * result + goalDescription.hashCode()
        result = 31 * result + rewards.hashCode()
        // Nullable fields add 0 when they are null, so a null list and an empty list still hash
        // differently.
        result = 31 * result + (rewardList?.hashCode() ?: 0)
        result = 31 * result + (rows?.hashCode() ?: 0)
        result = 31 * result + (createdDate.hashCode())
        result = 31 * result + createdByUserId.hashCode()
        result = 31 * result + modifiedDate.hashCode()
        result = 31 * result + modifiedByUserId.hashCode()
        result = 31 * result + sportTypeId
        result = 31 * result + sportSubTypeId
        result = 31 * result + unitId
        result = 31 * result + poolLength.hashCode()
        result = 31 * result + sourceType.hashCode()
        result = 31 * result + challengeTypeId
        result = 31 * result + conditions.hashCode()
        result = 31 * result + sponsor.hashCode()
        result = 31 * result + sponsorName.hashCode()
        result = 31 * result + sponsorEmail.hashCode()
        result = 31 * result + (strokeTypeList?.hashCode() ?: 0)
        result = 31 * result + (sportTypeIdList?.hashCode() ?: 0)
        result = 31 * result + (subSportTypeIdList?.hashCode() ?: 0)
        result = 31 * result + (if (multipleActivities) 1 else 0)
        result = 31 * result + status.hashCode()
        result = 31 * result + links.hashCode()
        result = 31 * result + (completed?.hashCode() ?: 0)
        result = 31 * result + (valueCompleted?.hashCode() ?: 0)
        result = 31 * result + (percentCompleted?.hashCode() ?: 0)
        result = 31 * result + (goalChallenge?.hashCode() ?: 0)
        result = 31 * result + (goalChallengeFormat?.hashCode() ?: 0)
        result = 31 * result + (valueCompletedFormat?.hashCode() ?: 0)
        result = 31 * result + (if (hidePopup) 1 else 0)
        result = 31 * result + (sponsorLink?.hashCode() ?: 0)
        result = 31 * result + (if (showTrophy) 1 else 0)
        result = 31 * result + (totalRow?.hashCode() ?: 0)
        result = 31 * result + (bestTime?.hashCode() ?: 0)
        result = 31 * result + (bestPace?.hashCode() ?: 0)
        result = 31 * result + (bestSwolf?.hashCode() ?: 0)
        result = 31 * result + (bestSpl?.hashCode() ?: 0)
        result = 31 * result + (challengeCondition?.hashCode() ?: 0)
        result = 31 * result + distanceByUnit.hashCode()
        result = 31 * result + distanceUnitId
        result = 31 * result + (deepLink?.hashCode() ?: 0)
        result = 31 * result + (challengeStatus?.hashCode() ?: 0)
        result = 31 * result + rank
        return result
    }

    /**
     * Some labels differ from the property names: rows prints as rewardListNew, hidePopup as
     * gotReward, showTrophy as showBadge, challengeCondition as unitsDescription, and member as
     * isMember. Links and FormattedValue do not override toString, so they print in the default
     * class-and-hash form.
     */
    override fun toString(): String {
        return ("GroupChallenge(id=" + groupChallengeId + ", type=" + type + ", logo=" + logo
                + ", banner=" + banner + ", badge=" + badge + ", partner=" + partner
                + ", challengeId=" + challengeId
                + ", challengeName=" + challengeName + ", fromDate=" + fromDate + ", toDate=" + toDate
                + ", fromDateFormat=" + fromDateFormat + ", toDateFormat=" + toDateFormat
                + ", description=" + description + ", shortDescription=" + shortDescription
                + ", numOfSwimmers=" + numOfSwimmers + ", avgTime=" + avgTime + ", totalDistance="
                + totalDistance + ", isMember=" + member + ", goalTitle=" + goalTitle
                + ", goalDescription=" + goalDescription + ", rewards=" + rewards
                + ", rewardList=" + rewardList + ", rewardListNew=" + rows
                + ", createdDate=" + createdDate + ", createdByUserId=" + createdByUserId
                + ", modifiedDate=" + modifiedDate + ", modifiedByUserId=" + modifiedByUserId
                + ", sportTypeId=" + sportTypeId + ", sportSubTypeId=" + sportSubTypeId
                + ", unitId=" + unitId + ", poolLength=" + poolLength + ", sourceType=" + sourceType
                + ", challengeTypeId=" + challengeTypeId + ", conditions=" + conditions + ", sponsor=" + sponsor
                + ", sponsorName=" + sponsorName + ", sponsorEmail=" + sponsorEmail
                + ", strokeTypeList=" + strokeTypeList + ", sportTypeIdList=" + sportTypeIdList
                + ", subSportTypeIdList=" + subSportTypeIdList + ", isMultipleActivities=" + multipleActivities + ", status=" + status + ", links=" + links
                + ", isCompleted=" + completed + ", valueCompleted=" + valueCompleted + ", percentCompleted=" + percentCompleted
                + ", goalChallenge=" + goalChallenge + ", goalChallengeFormat=" + goalChallengeFormat
                + ", valueCompletedFormat=" + valueCompletedFormat
                + ", gotReward=" + hidePopup + ", sponsorLink=" + sponsorLink + ", showBadge=" + showTrophy
                + ", totalRow=" + totalRow
                + ", bestTime=" + bestTime + ", bestPace=" + bestPace
                + ", bestSwolf=" + bestSwolf + ", bestSPL=" + bestSpl + ", unitsDescription=" + challengeCondition
                + ", distanceByUnit=" + distanceByUnit + ", distanceUnitId=" + distanceUnitId
                + ", deepLink=" + deepLink + ", challengeStatus=" + challengeStatus + ", rank=" + rank
                + ")")
    }
}
