/*
 * Models one challenge record read from JSON: Gson builds it through the no-argument constructor
 * and fills each property from the key in its @SerializedName, so missing keys leave numbers at 0,
 * flags false, nullable fields null and lateinit fields unset. ValueFormat holds value-and-unit
 * pairs, ChallengeUser describes one participant, and ChallengeLinks wraps the participant list.
 * Computed properties derive end and start times and open, group and partner state from stored
 * fields on each read. equals, hashCode and toString walk the stored fields one by one, so every
 * lateinit field must be set before they run, or Kotlin throws
 * UninitializedPropertyAccessException.
 */
package app.model2

import com.google.gson.annotations.SerializedName
import com.priladex.swimapp.shared.utils.IsoDateUtils
import app.util.isUsmsType
import java.io.Serializable

/**
 * The Serializable marker lets the whole object graph go through Java serialization, and each
 * nested class declared here implements it too. A single non-serializable member would make
 * writing fail.
 */
class Challenge : Serializable {
    /**
     * Pairs a value with its unit as two required strings. Used by goalChallengeFormat,
     * valueCompletedFormat, bestTime, bestPace, bestSwolf and bestSPL.
     */
    class ValueFormat : Serializable {
        @SerializedName("formatValue")
        lateinit var formatValue: String
        @SerializedName("formatUnit")
        lateinit var formatUnit: String

        /**
         * Two instances are equal when both strings match. Reading either lateinit field before it
         * has been set throws, so both objects must be fully populated first.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ValueFormat) return false
            return formatValue == other.formatValue && formatUnit == other.formatUnit
        }

        /**
         * Combines the two string hashes with multiplier 31, so swapping value and unit changes
         * the result. With value "a" (97) and unit "b" (98) the result is 31 * 97 + 98 = 3105,
         * while the swapped pair gives 31 * 98 + 97 = 3135.
         */
        override fun hashCode(): Int = 31 * formatValue.hashCode() + formatUnit.hashCode()
    }

    /**
     * Participant entry inside ChallengeLinks. Equality covers all seven fields, so two entries
     * with the same participantId still differ if any name or image field differs.
     */
    class ChallengeUser : Serializable {

        /**
         * Filled from the JSON key id, and stays 0 when the key is missing.
         */
        @SerializedName("id")
        var participantId: Int = 0

        /**
         * Filled from the JSON key type, not from a key named userType.
         */
        @SerializedName("type")
        lateinit var userType: String

        @SerializedName("firstName")
        lateinit var firstName: String
        @SerializedName("lastName")
        lateinit var lastName: String
        @SerializedName("photoName")
        lateinit var photoName: String
        @SerializedName("avatarUrl")
        lateinit var avatarUrl: String
        @SerializedName("linkAvatar")
        lateinit var linkAvatar: String

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ChallengeUser) return false
            return participantId == other.participantId && userType == other.userType &&
                    firstName == other.firstName && lastName == other.lastName &&
                    photoName == other.photoName && avatarUrl == other.avatarUrl &&
                    linkAvatar == other.linkAvatar
        }

        /**
         * Starts from the raw participantId, then folds in the six strings in the same order
         * equals compares them. For participantId 7 the total becomes 7 * 31 + the userType hash,
         * and Int overflow wraps around without error.
         */
        override fun hashCode(): Int {
            var result = participantId
            result = 31 * result + userType.hashCode()
            result = 31 * result + firstName.hashCode()
            result = 31 * result + lastName.hashCode()
            result = 31 * result + photoName.hashCode()
            result = 31 * result + avatarUrl.hashCode()
            result = 31 * result + linkAvatar.hashCode()
            return result
        }

    }

    /**
     * Declared inner, so each instance keeps a reference to its enclosing Challenge. Java
     * serialization of a ChallengeLinks therefore also writes that Challenge.
     */
    inner class ChallengeLinks : Serializable {
        @SerializedName("listWSUserInfo")
        lateinit var userInfoList: List<ChallengeUser>

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ChallengeLinks) return false
            // Lists compare by size and then element by element in order, each pair through
            // ChallengeUser.equals. The same users in another order are not equal.
            return userInfoList == other.userInfoList
        }

        /**
         * The list hash follows element order and each ChallengeUser.hashCode, matching the
         * ordered comparison in equals.
         */
        override fun hashCode(): Int = userInfoList.hashCode()
    }

    /**
     * Filled from the JSON key listWSRowdata. It is separate from rewardList, which comes from
     * listrewards.
     */
    @SerializedName("listWSRowdata")
    var rewardListNew: List<IconText>? = null


    @SerializedName("createddate")
    var createdDate: Long = 0

    @SerializedName("createdbyuserid")
    var createdByUserId: Long = 0

    @SerializedName("modifieddate")
    var modifiedDate: Long = 0

    @SerializedName("modifiedbyuserid")
    var modifiedByUserId: Long = 0

    @SerializedName("sporttypeid")
    var sportTypeId: Int = 0

    @SerializedName("sportsubtypeid")
    var sportSubTypeId: Int = 0

    @SerializedName("unitid")
    var unitId: Int = 0

    @SerializedName("poolLength")
    var poolLength: Double = 0.toDouble()

    @SerializedName("sourcetype")
    lateinit var sourceType: String

    @SerializedName("challengetypeid")
    var challengeTypeId: Int = 0

    @SerializedName("conditions")
    lateinit var conditions: String

    @SerializedName("sponsor")
    lateinit var sponsor: String

    @SerializedName("sponsorname")
    lateinit var sponsorName: String

    @SerializedName("sponsoremail")
    lateinit var sponsorEmail: String

    @SerializedName("liststroketype")
    var strokeTypeList: String? = null

    @SerializedName("listsporttypeid")
    var sportTypeIdList: String? = null

    @SerializedName("listsportsubtypeid")
    var subSportTypeIdList: String? = null

    @SerializedName("ismultipleactivities")
    var isMultipleActivities: Boolean = false

    @SerializedName("status")
    lateinit var status: String

    @SerializedName("links")
    lateinit var links: ChallengeLinks

    @SerializedName("iscompleted")
    var isCompleted: Boolean? = null

    @SerializedName("valuecompleted")
    var valueCompleted: Double? = null

    @SerializedName("percentcompleted")
    var percentCompleted: Double? = null

    @SerializedName("goalChallenge")
    var goalChallenge: Double? = null

    @SerializedName("goalChallengeFormat")
    var goalChallengeFormat: ValueFormat? = null

    /**
     * Filled from the JSON key id. This is a separate value from challengeId, which comes from
     * challengeid; equals and hashCode use both.
     */
    @SerializedName("id")
    var recordId: Long = 0

    @SerializedName("valuecompletedFormat")
    var valueCompletedFormat: ValueFormat? = null

    @SerializedName("type")
    lateinit var type: String

    /**
     * Filled from the JSON key hidePopup, and false when the key is absent.
     */
    @SerializedName("hidePopup")
    var gotReward: Boolean = false

    @SerializedName("logoUrl")
    lateinit var logo: String

    @SerializedName("sponsorlink")
    var sponsorLink: String? = null

    @SerializedName("bannerUrl")
    lateinit var banner: String

    /**
     * Filled from the JSON key showtrophy.
     */
    @SerializedName("showtrophy")
    var showBadge: Boolean = false

    @SerializedName("badgeUrl")
    lateinit var badge: String

    @SerializedName("totalrow")
    var totalRow: Int? = null

    @SerializedName("bestTime")
    var bestTime: ValueFormat? = null

    @SerializedName("bestPace")
    var bestPace: ValueFormat? = null

    @SerializedName("partner")
    var partner: String? = null

    @SerializedName("bestSwolf")
    var bestSwolf: ValueFormat? = null

    @SerializedName("bestSPL")
    var bestSPL: ValueFormat? = null

    /**
     * Filled from the JSON key challengecondition, not from conditions, which feeds the separate
     * conditions field.
     */
    @SerializedName("challengecondition")
    var unitsDescription: String? = null

    @SerializedName("challengeid")
    var challengeId: Long = 0

    @SerializedName("challengedistancebyunit")
    var distanceByUnit: Double = 0.toDouble()

    @SerializedName("challengename")
    lateinit var challengeName: String

    @SerializedName("challengedistanceunit")
    var distanceUnitId: Int = 0

    /**
     * Stored number from fromdate. fromDateMillis does not read it and parses fromDateFormat
     * instead, so the two can disagree if the payload carries different values.
     */
    @SerializedName("fromdate")
    var fromDate: Long = 0

    @SerializedName("deeplink")
    var deepLink: String? = null

    @SerializedName("todate")
    var toDate: Long = 0

    @SerializedName("challengestatus")
    var challengeStatus: String? = null

    /**
     * Must be set before fromDateMillis, equals, hashCode or toString is used.
     */
    @SerializedName("fromdateFormat")
    lateinit var fromDateFormat: String

    /**
     * Taken straight from the JSON flag. It is independent of isGroup, which is derived from
     * challengeStatus.
     */
    @SerializedName("isGroupChallenge")
    var isGroupChallenge: Boolean = false


    @SerializedName("todateFormat")
    lateinit var toDateFormat: String

    @SerializedName("challengedescription")
    lateinit var description: String

    @SerializedName("shortdescription")
    var shortDescription: String? = null

    @SerializedName("numofswimmers")
    var numOfSwimmers: Int = 0

    @SerializedName("avgtime")
    var avgTime: Int = 0

    @SerializedName("totaldistance")
    var totalDistance: Double = 0.toDouble()

    @SerializedName("ismember")
    var isMember: Boolean = false

    @SerializedName("goaltitle")
    lateinit var goalTitle: String

    @SerializedName("goaldescription")
    lateinit var goalDescription: String
    @SerializedName("rewards")
    lateinit var rewards: String

    @SerializedName("listrewards")
    var rewardList: List<String>? = null


    /**
     * Parsed from toDateFormat by IsoDateUtils.parseTimestamp on every read, with nothing cached.
     * toDate is not consulted, and reading this before toDateFormat is set throws.
     */
    val toDateMillis: Long
        get() = IsoDateUtils.parseTimestamp(toDateFormat)

    val fromDateMillis: Long
        get() = IsoDateUtils.parseTimestamp(fromDateFormat)

    /**
     * True only for a non-member while the current time is before the end time. For example,
     * isMember false with toDateMillis one hour ahead gives true, while isMember true gives false
     * at any time. The start date is not consulted, so a challenge that has not begun yet still
     * counts as open.
     */
    val isOpen: Boolean
        get() {
            val current = System.currentTimeMillis()
            return (!isMember
                    && current < toDateMillis)
        }

    /**
     * Case-insensitive match on challengeStatus: "group" and "GROUP" give true, while null or any
     * other text gives false. isGroupChallenge is not consulted.
     */
    val isGroup: Boolean
        get() = challengeStatus != null && challengeStatus!!.equals("group", ignoreCase = true)

    /**
     * A null partner gives false; otherwise the answer comes from the isUsmsType extension on the
     * partner string.
     */
    val hasPartner: Boolean
        get() = if (partner == null) false else partner!!.isUsmsType()

    /**
     * Whether this challenge was created by the given user.
     */
    fun isCreatedBy(userId: Long): Boolean = this.createdByUserId == userId

    /**
     * Compares every field declared in the class and returns false at the first mismatch; the
     * computed properties are not compared. A field added to the class needs a matching line here,
     * in hashCode and in toString to keep the three consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Challenge) return false

        // The record id is checked first, so challenges with ids 4 and 9 are rejected before any
        // string is compared.
        if (recordId != other.recordId) return false
        if (type != other.type) return false
        if (logo != other.logo) return false
        if (banner != other.banner) return false
        if (badge != other.badge) return false
        if (partner != other.partner) return false
        if (challengeId != other.challengeId) return false
        if (challengeName != other.challengeName) return false
        if (fromDate != other.fromDate) return false
        if (toDate != other.toDate) return false
        if (fromDateFormat != other.fromDateFormat) return false
        if (toDateFormat != other.toDateFormat) return false
        if (description != other.description) return false
        if (shortDescription != other.shortDescription) return false
        if (numOfSwimmers != other.numOfSwimmers) return false
        if (avgTime != other.avgTime) return false
        if (totalDistance != other.totalDistance) return false
        if (isMember != other.isMember) return false
        if (goalTitle != other.goalTitle) return false
        if (goalDescription != other.goalDescription) return false
        if (rewards != other.rewards) return false
        if (rewardList != other.rewardList) return false
        if (rewardListNew != other.rewardListNew) return false

        if (createdDate != other.createdDate) return false
        if (createdByUserId != other.createdByUserId) return false
        if (modifiedDate != other.modifiedDate) return false
        if (modifiedByUserId != other.modifiedByUserId) return false
        if (sportTypeId != other.sportTypeId) return false
        if (sportSubTypeId != other.sportSubTypeId) return false
        if (unitId != other.unitId) return false
        if (poolLength != other.poolLength) return false
        if (sourceType != other.sourceType) return false
        if (challengeTypeId != other.challengeTypeId) return false
        if (conditions != other.conditions) return false
        if (sponsor != other.sponsor) return false
        if (sponsorName != other.sponsorName) return false
        if (sponsorEmail != other.sponsorEmail) return false
        if (strokeTypeList != other.strokeTypeList) return false
        if (sportTypeIdList != other.sportTypeIdList) return false
        if (subSportTypeIdList != other.subSportTypeIdList) return false
        if (isMultipleActivities != other.isMultipleActivities) return false
        if (status != other.status) return false
        // Delegates to ChallengeLinks.equals, which compares the participant lists entry by entry.
        if (links != other.links) return false
        if (isCompleted != other.isCompleted) return false
        if (valueCompleted != other.valueCompleted) return false
        if (percentCompleted != other.percentCompleted) return false
        if (goalChallenge != other.goalChallenge) return false
        // For nullable ValueFormat fields, both null counts as equal and one null as different;
        // otherwise ValueFormat.equals decides.
        if (goalChallengeFormat != other.goalChallengeFormat) return false
        if (valueCompletedFormat != other.valueCompletedFormat) return false
        if (gotReward != other.gotReward) return false
        if (sponsorLink != other.sponsorLink) return false
        if (showBadge != other.showBadge) return false
        if (totalRow != other.totalRow) return false
        if (bestTime != other.bestTime) return false
        if (bestPace != other.bestPace) return false
        if (bestSwolf != other.bestSwolf) return false
        if (bestSPL != other.bestSPL) return false
        if (unitsDescription != other.unitsDescription) return false
        if (distanceByUnit != other.distanceByUnit) return false
        if (distanceUnitId != other.distanceUnitId) return false
        if (deepLink != other.deepLink) return false
        if (challengeStatus != other.challengeStatus) return false


        if (isGroupChallenge != other.isGroupChallenge) return false

        return true
    }


    /**
     * Folds in the same fields equals compares, in the same order. Each step multiplies the
     * running total by 31 and adds the next field's hash, so any field equals looks at also shifts
     * the hash.
     */
    override fun hashCode(): Int {
        // A Long hash folds the upper 32 bits into the lower 32, so a recordId of 5 seeds the
        // total with 5.
        var result = recordId.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + logo.hashCode()
        result = 31 * result + banner.hashCode()
        result = 31 * result + badge.hashCode()
        // A null field adds 0, so null and an object whose hash is 0 contribute alike.
        result = 31 * result + if (partner != null) partner!!.hashCode() else 0
        result = 31 * result + challengeId.hashCode()
        result = 31 * result + challengeName.hashCode()
        result = 31 * result + fromDate.hashCode()
        result = 31 * result + toDate.hashCode()
        result = 31 * result + fromDateFormat.hashCode()
        result = 31 * result + toDateFormat.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + if (shortDescription != null) shortDescription!!.hashCode() else 0
        // Int fields are added as they are, so numOfSwimmers 12 adds 12 after the multiply.
        result = 31 * result + numOfSwimmers
        result = 31 * result + avgTime
        result = 31 * result + totalDistance.hashCode()
        // Booleans add 1 for true and 0 for false.
        result = 31 * result + if (isMember) 1 else 0
        result = 31 * result + goalTitle.hashCode()
        result = 31 * result + goalDescription.hashCode()
        result = 31 * result + rewards.hashCode()
        result = 31 * result + (if (rewardList != null) rewardList!!.hashCode() else 0)
        result = 31 * result + (if (rewardListNew != null) rewardListNew!!.hashCode() else 0)
        result = 31 * result + createdDate.hashCode()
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
        result = 31 * result + if (strokeTypeList != null) strokeTypeList!!.hashCode() else 0
        result = 31 * result + if (sportTypeIdList != null) sportTypeIdList!!.hashCode() else 0
        result = 31 * result + if (subSportTypeIdList != null) subSportTypeIdList!!.hashCode() else 0
        result = 31 * result + if (isMultipleActivities) 1 else 0
        result = 31 * result + status.hashCode()
        // Uses the same hash as the participant list inside links.
        result = 31 * result + links.hashCode()
        result = 31 * result + if (isCompleted != null) isCompleted!!.hashCode() else 0
        result = 31 * result + if (valueCompleted != null) valueCompleted!!.hashCode() else 0
        result = 31 * result + if (percentCompleted != null) percentCompleted!!.hashCode() else 0
        result = 31 * result + if (goalChallenge != null) goalChallenge!!.hashCode() else 0
        result = 31 * result + if (goalChallengeFormat != null) goalChallengeFormat!!.hashCode() else 0
        result = 31 * result + if (valueCompletedFormat != null) valueCompletedFormat!!.hashCode() else 0
        result = 31 * result + if (gotReward) 1 else 0
        result = 31 * result + if (sponsorLink != null) sponsorLink!!.hashCode() else 0
        result = 31 * result + if (showBadge) 1 else 0
        result = 31 * result + if (totalRow != null) totalRow!!.hashCode() else 0
        result = 31 * result + if (bestTime != null) bestTime!!.hashCode() else 0
        result = 31 * result + if (bestPace != null) bestPace!!.hashCode() else 0
        result = 31 * result + if (bestSwolf != null) bestSwolf!!.hashCode() else 0
        result = 31 * result + if (bestSPL != null) bestSPL!!.hashCode() else 0
        result = 31 * result + if (unitsDescription != null) unitsDescription!!.hashCode() else 0
        result = 31 * result + distanceByUnit.hashCode()
        result = 31 * result + distanceUnitId
        result = 31 * result + if (deepLink != null) deepLink!!.hashCode() else 0
        result = 31 * result + if (challengeStatus != null) challengeStatus!!.hashCode() else 0
        result = 31 * result + if (isGroupChallenge) 1 else 0

        return result
    }


    /**
     * Prints each stored field as name=value, starting with the record id under the label id.
     * ValueFormat and ChallengeLinks do not override toString, so they print in the default
     * class-name-and-hash form. An unset lateinit field makes this throw.
     */
    override fun toString(): String {
        return "Challenge(id=$recordId" +
                ", type=$type" +
                ", logo=$logo" +
                ", banner=$banner" +
                ", badge=$badge" +
                ", partner=$partner" +
                ", challengeId=$challengeId" +
                ", challengeName=$challengeName" +
                ", fromDate=$fromDate" +
                ", toDate=$toDate" +
                ", fromDateFormat=$fromDateFormat" +
                ", toDateFormat=$toDateFormat" +
                ", description=$description" +
                ", shortDescription=$shortDescription" +
                ", numOfSwimmers=$numOfSwimmers" +
                ", avgTime=$avgTime" +
                ", totalDistance=$totalDistance" +
                ", isMember=$isMember" +
                ", goalTitle=$goalTitle" +
                ", goalDescription=$goalDescription" +
                ", rewards=$rewards" +
                ", rewardList=$rewardList" +
                ", rewardListNew=$rewardListNew" +
                ", createdDate=$createdDate" +
                ", createdByUserId=$createdByUserId" +
                ", modifiedDate=$modifiedDate" +
                ", modifiedByUserId=$modifiedByUserId" +
                ", sportTypeId=$sportTypeId" +
                ", sportSubTypeId=$sportSubTypeId" +
                ", unitId=$unitId" +
                ", poolLength=$poolLength" +
                ", sourceType=$sourceType" +
                ", challengeTypeId=$challengeTypeId" +
                ", conditions=$conditions" +
                ", sponsor=$sponsor" +
                ", sponsorName=$sponsorName" +
                ", sponsorEmail=$sponsorEmail" +
                ", strokeTypeList=$strokeTypeList" +
                ", sportTypeIdList=$sportTypeIdList" +
                ", subSportTypeIdList=$subSportTypeIdList" +
                ", isMultipleActivities=$isMultipleActivities" +
                ", status=$status" +
                ", links=$links" +
                ", isCompleted=$isCompleted" +
                ", valueCompleted=$valueCompleted" +
                ", percentCompleted=$percentCompleted" +
                ", goalChallenge=$goalChallenge" +
                ", goalChallengeFormat=$goalChallengeFormat" +
                ", valueCompletedFormat=$valueCompletedFormat" +
                ", gotReward=$gotReward" +
                ", sponsorLink=$sponsorLink" +
                ", showBadge=$showBadge" +
                ", totalRow=$totalRow" +
                ", bestTime=$bestTime" +
                ", bestPace=$bestPace" +
                ", bestSwolf=$bestSwolf" +
                ", bestSPL=$bestSPL" +
                ", unitsDescription=$unitsDescription" +
                ", distanceByUnit=$distanceByUnit" +
                ", distanceUnitId=$distanceUnitId" +
                ", deepLink=$deepLink" +
                ", challengeStatus=$challengeStatus" +
                ", isGroupChallenge=$isGroupChallenge" +
                ")"
    }

}
