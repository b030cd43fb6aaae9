/*
 * Holds one club as returned by the server, with membership, totals, location and flags. The
 * JSONObject constructor reads each key with a default, takes the caller's role and request state
 * from the nested extendProp object and the location from links.location. The no-argument
 * constructor gives a nearly empty club that the setters fill. The role checks read typeMember, so
 * they return true only after a constructor or Gson has set it.
 */
package app.club.data;

import app.model.DistanceUnit2;
import app.model.JoinPolicy;
import app.model.MemberRole;
import app.model.MembershipStatus;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.annotations.SerializedName;

public class Club extends ApiEntity {

	/**
	 * Holds the server's id key; the JSONObject constructor leaves the inherited id unset.
	 */
	@SerializedName(value = "clubId")
	private Integer clubId;

	@SerializedName(value = "name")
	private String name;

	@SerializedName(value = "image")
	private String image;

	@SerializedName(value = "banner")
	private String banner;

	@SerializedName(value = "addressId")
	private int addressId;

	@SerializedName(value = "imageUrl")
	private String imageUrl;

	@SerializedName(value = "bannerUrl")
	private String bannerUrl;

	@SerializedName(value = "haveOwner")
	private Boolean haveOwner;

	@SerializedName(value = "requestToJoin")
	private Boolean requestToJoin;

	@SerializedName(value = "totalMember")
	private Integer totalMember;

	@SerializedName(value = "membership")
	private JoinPolicy membership;

	@SerializedName(value = "totalWorkout")
	private Integer totalWorkout;

	@SerializedName(value = "totalDistance")
	private Float totalDistance;

	@SerializedName(value = "totalDistanceFormat")
	private String totalDistanceFormat;

	@SerializedName(value = "unitId")
	private Integer unitId;

	@SerializedName(value = "unit")
	private DistanceUnit2 unit;

	@SerializedName(value = "totalDistanceUnitFormat")
	private String totalDistanceUnitFormat;

	@SerializedName(value = "typeMember")
	private MemberRole typeMember;

	@SerializedName(value = "totalClubsOwner")
	private Integer totalClubsOwner;

	@SerializedName(value = "isRequested")
	private Boolean isRequested;

	@SerializedName(value = "isAdminInvited")
	private Boolean isAdminInvited;

	@SerializedName(value = "memberStatus")
	private MembershipStatus memberStatus;

	@SerializedName(value = "wsLocation")
	private PoolAddress wsLocation;

	@SerializedName(value = "partner")
	private String partner;

	@SerializedName(value = "isuserusms")
	private Boolean isuserusms;

	@SerializedName(value = "goldClub")
	private Boolean goldClub;

	@SerializedName(value = "certifiedCoach")
	private Boolean certifiedCoach;

	@SerializedName(value = "altsInstructor")
	private Boolean altsInstructor;

	@SerializedName(value = "clubType")
	private String clubType;

	@SerializedName(value = "description")
	private String description;

	@SerializedName(value = "practice")
	private String practice;

	@SerializedName(value = "totalRequest")
	private int totalRequest;

	/**
	 * There is no explicit super(responseObj) here, so the implicit ApiEntity() runs: extendProps
	 * gets an empty list, while the inherited id, links and jsExtendProp stay unset and the id key
	 * goes to clubId instead. A key that is present with the wrong type makes its getter throw
	 * JSONException to the caller.
	 */
	public Club(JSONObject responseObj) throws JSONException {

		this.clubId = responseObj.has("id") ? responseObj.getInt("id") : null;

		this.name = responseObj.has("name") ? responseObj.getString("name") : "";

		this.imageUrl = responseObj.has("imageUrl") ? responseObj.getString("imageUrl") : "";

		this.bannerUrl = responseObj.has("bannerUrl") ? responseObj.getString("bannerUrl") : "";

		// Boolean flags use has && getBoolean, so a missing key yields false rather than null. The
		// same pattern covers requestToJoin and the flags read later.
		this.haveOwner = responseObj.has("haveOwner") && responseObj.getBoolean("haveOwner");

		this.requestToJoin = responseObj.has("requestToJoin") && responseObj.getBoolean("requestToJoin");

		this.totalMember = responseObj.has("totalMember") ? responseObj.getInt("totalMember") : 0;

		// A missing membership key falls back to OPEN, the same default the no-argument
		// constructor sets.
		this.membership = (responseObj.has("membership") ? JoinPolicy.fromValue(responseObj.getString("membership")) : JoinPolicy.OPEN);

		this.totalWorkout = responseObj.has("totalWorkout") ? responseObj.getInt("totalWorkout") : 0;

		// getDouble is narrowed to float, so 12.3456789 is stored as about 12.345679, and a
		// missing key gives 0.
		this.totalDistance = responseObj.has("totalDistance") ? (float) responseObj.getDouble("totalDistance") : 0;

		this.totalDistanceFormat = responseObj.has("totalDistanceFormat") ? responseObj.getString("totalDistanceFormat"): "0";

		// A missing unitId defaults to 2, and unit is then resolved from whichever id was chosen
		// through fromValueOrDefault.
		this.unitId = responseObj.has("unitId") ? responseObj.getInt("unitId") : 2;
		this.unit = DistanceUnit2.fromValueOrDefault(this.unitId);


		// All role and request fields come only from extendProp. Without that object, typeMember,
		// memberStatus, totalClubsOwner, isRequested and isAdminInvited all stay null, so their
		// getters can return null.
		if (responseObj.has("extendProp")) {
			JSONObject extendedObject = responseObj.getJSONObject("extendProp");
			// A value that reads as the text null is skipped, so typeMember stays null and the
			// ownership checks below return false.
			if (extendedObject.has("typeMember") && !extendedObject.getString("typeMember").equals("null")) {
				this.typeMember = MemberRole.valueOf(extendedObject.getString("typeMember"));
			}

			this.totalClubsOwner = extendedObject.has("totalClubsOwner") ? extendedObject.getInt("totalClubsOwner") : 0;

			this.isRequested = extendedObject.has("isRequested") && extendedObject.getBoolean("isRequested");

			this.isAdminInvited = extendedObject.has("isAdminInvited") && extendedObject.getBoolean("isAdminInvited");

			// The status is read from the enumTeamMemberStatus key, not memberStatus; an absent
			// key leaves it null.
			this.memberStatus = extendedObject.has("enumTeamMemberStatus") ? MembershipStatus.fromName(extendedObject.getString("enumTeamMemberStatus")) : null;
		}

		if (responseObj.has("links")) {
			JSONObject linksObject = responseObj.getJSONObject("links");
			// wsLocation is built only when links carries a location object. Otherwise it stays
			// null here, unlike the no-argument constructor, which supplies an empty PoolAddress.
			if (linksObject != null && linksObject.has("location")) {
				JSONObject locationObject = linksObject.getJSONObject("location");
				this.wsLocation = new PoolAddress(locationObject);
			}
		}

		this.partner = responseObj.has("partner") ? responseObj.getString("partner") : "";

		this.isuserusms = responseObj.has("isuserusms") && responseObj.getBoolean("isuserusms");

		this.goldClub = responseObj.has("goldClub") && responseObj.getBoolean("goldClub");

		this.certifiedCoach = responseObj.has("certifiedCoach") && responseObj.getBoolean("certifiedCoach");
		this.altsInstructor = responseObj.has("altsInstructor") && responseObj.getBoolean("altsInstructor");

		this.clubType = responseObj.has("clubType") ? responseObj.getString("clubType") : "";
		this.description = responseObj.has("description") ? responseObj.getString("description") : "";
		this.practice = responseObj.has("practice") ? responseObj.getString("practice") : "";
		this.totalRequest = responseObj.has("totalRequest") ? responseObj.getInt("totalRequest") : 0;

	}

	public Integer getTotalWorkout(){
		return this.totalWorkout;
	}
	public MemberRole getTypeMember(){
		return this.typeMember;
	}
	public PoolAddress getWsLocation(){ return this.wsLocation; }

	/**
	 * True only when there is no owner and no members. For example, haveOwner false with
	 * totalMember 0 gives true, while totalMember 3 gives false. Both values are unboxed, so both
	 * must be non-null.
	 */
	public Boolean isUnclaimed() {
		return 	!haveOwner && totalMember == 0;
	}

	/**
	 * Compares getValue results rather than the constants themselves; a null role counts as not
	 * owner.
	 */
	public boolean isOwner() {
		return (typeMember == null) ? false : typeMember.getValue() == MemberRole.OWNER.getValue();
	}

	/**
	 * The conditional binds looser than ||, so for a non-null role this is true for OWNER or ADMIN
	 * by value. A null role gives false.
	 */
	public boolean isOwnerOrAdmin() {
		return (typeMember == null) ? false : typeMember.getValue() == MemberRole.OWNER.getValue()
				|| typeMember.getValue() == MemberRole.ADMIN.getValue();
	}

	public void setAddressId(int addressId){
		this.addressId = addressId;
	}

	public void setBanner(String banner){
		this.banner = banner;
	}

	public void setBannerUrl(String bannerUrl){
		this.bannerUrl = bannerUrl;
	}

	public void setClubType(String clubType){
		this.clubType = clubType;
	}

	public void setDescription(String description){
		this.description = description;
	}

	public void setImage(String image){
		this.image = image;
	}

	public void setImageUrl(String imageUrl){
		this.imageUrl = imageUrl;
	}

	public void setIsRequested(Boolean isRequested){
		this.isRequested = isRequested;
	}

	public void setMembership(JoinPolicy membership){
		this.membership = membership;
	}

	public void setName(String name){
		this.name = name;
	}

	public void setPractice(String practice){
		this.practice = practice;
	}

	public void setTotalRequest(int totalRequest){
		this.totalRequest = totalRequest;
	}

	public int getAddressId(){
		return this.addressId;
	}

	public Boolean getAltsInstructor() { return altsInstructor; }

	public String getBanner(){
		return this.banner;
	}

	public String getBannerUrl(){
		return this.bannerUrl;
	}

	public Boolean getCertifiedCoach(){
		return this.certifiedCoach;
	}

	public Integer getClubId(){
		return this.clubId;
	}

	public String getClubType(){
		return this.clubType;
	}

	public String getDescription(){
		return this.description;
	}

	public Boolean getGoldClub(){
		return this.goldClub;
	}

	public Boolean getHaveOwner(){
		return this.haveOwner;
	}

	public String getImage(){
		return this.image;
	}

	public String getImageUrl() { return this.imageUrl; }

	public Boolean getIsRequested(){
		return this.isRequested;
	}

	public Boolean getIsUserUsms(){
		return this.isuserusms;
	}

	public MembershipStatus getMemberStatus(){
		return this.memberStatus;
	}

	public JoinPolicy getMembership(){
		return this.membership;
	}

	public String getName(){
		return this.name;
	}

	public String getPartner(){
		return this.partner;
	}

	public String getPractice(){
		return this.practice;
	}

	public String getTotalDistanceFormat(){
		return this.totalDistanceFormat;
	}

	public Integer getTotalMember(){
		return this.totalMember;
	}

	public int getTotalRequest(){
		return this.totalRequest;
	}

	/**
	 * Starts with clubId 0, OPEN membership and an empty location so the setters can fill the
	 * rest. The Boolean flags and Integer totals are not set here and stay null.
	 */
	public Club() {
		clubId = 0;

		this.membership = JoinPolicy.OPEN;

		this.wsLocation = new PoolAddress();
	}
}
