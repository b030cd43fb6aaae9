/*
 * Gson-only model of one roster member. No constructor reads JSON, so the implicit default
 * constructor runs ApiEntity() and creates an empty extendProps list. The fields are filled from
 * keys such as wsUser and roleID, which differ from the field names.
 */
package app.club.data;

import com.google.gson.annotations.SerializedName;

public class RosterEntry extends ApiEntity {

	@SerializedName(value = "teamId")
	private Integer teamId;

	@SerializedName(value = "rosterEntryId")
	private Integer rosterEntryId;

	@SerializedName(value = "roleID")
	private Integer roleId;

	@SerializedName(value = "wsUser")
	private User user;

	@SerializedName(value = "swumDistance")
	private Double swumDistance;

	@SerializedName(value = "unitId")
	private Integer unitId;

	@SerializedName(value = "totalDistance")
	private Double totalDistance;

	@SerializedName(value = "totalDistanceFormat")
	private String totalDistanceFormat;

	@SerializedName(value = "cityState")
	private String cityState;

	@SerializedName(value = "modifiedDate")
	private String modifiedDate;

	@SerializedName(value = "unitText")
	private String unitText;
}
