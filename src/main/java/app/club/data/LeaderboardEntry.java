/*
 * Holds one leaderboard row: its ranking values, the leaderboard and course it belongs to, and the
 * user and workout behind it. The constructor lets ApiEntity read id, links and extendProp, then
 * reads each key with a default and falls back between alternative key spellings. It builds nested
 * User, WorkoutUnit and Workout objects from links, unit and extendProp. Values from extendProp
 * are applied after the top-level ones, so they override them.
 */
package app.club.data;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.annotations.SerializedName;

/**
 * This class represents the leaderboard data object
 *
 */
public class LeaderboardEntry extends ApiEntity {

	// Assigned Attribute Values
	@SerializedName(value = "name")
	private String name;

	@SerializedName(value = "rank")
	private Integer rank;

	@SerializedName(value = "rankUnitFormat")
	private String rankUnitFormat;

	@SerializedName(value = "metricUnitFormat")
	private String metricUnitFormat;

	@SerializedName(value = "metricFormat")
	private String metricFormat;

	@SerializedName(value = "date")
	private Date date;

	@SerializedName(value = "dateFormat")
	private String dateFormat;

	@SerializedName(value = "leaderboardName")
	private String leaderboardName;

	@SerializedName(value = "leaderboardId")
	private Integer leaderboardId;

	@SerializedName(value = "courseUnitId")
	private Integer courseUnitId;

	@SerializedName(value = "loserPosition")
	private Integer loserPosition;

	@SerializedName(value = "leaderboardNameWithCourseType")
	private String leaderboardNameWithCourseType;

	@SerializedName(value = "leaderboardNameFormat")
	private String leaderboardNameFormat;

	@SerializedName(value = "leaderboardNameFormatWithoutUnit")
	private String leaderboardNameFormatWithoutUnit;

	@SerializedName(value = "leaderboardTitle")
	private String leaderboardTitle;

	@SerializedName(value = "courseTypeId")
	private Integer courseTypeId;

	@SerializedName(value = "courseDistance")
	private Integer courseDistance;

	@SerializedName(value = "formatCourseTypeShorten")
	private String formatCourseTypeShorten;

	@SerializedName(value = "courseTypeDistanceValue")
	private Integer courseTypeDistanceValue;

	@SerializedName(value = "leaderboardTypeID")
	private Integer leaderboardTypeId;

	@SerializedName(value = "placeId")
	private Integer placeId;

	@SerializedName(value = "placeName")
	private String placeName;

	@SerializedName(value = "rankFormat")
	private String rankFormat;

	@SerializedName(value = "metric")
	private Float metric;

	@SerializedName(value = "totalUser")
	private Integer totalUser;

	@SerializedName(value = "wsUser")
	private User user;

	@SerializedName(value = "wsUnit")
	private WorkoutUnit wsUnit;

	@SerializedName(value = "wsWorkout")
	private Workout workout;

	@SerializedName(value = "unit")
	private Integer unitId;

	@SerializedName(value = "userId")
	private long userId;

	@SerializedName(value = "workoutId")
	private Integer workoutId;

	@SerializedName(value = "leaderboardDateFormat")
	private String leaderboardDateFormat;

	/**
	 * All reads sit in one try block. The first JSONException, such as from a key holding the
	 * wrong type, is printed and stops parsing, so every field after it keeps its Java default,
	 * which is null for these wrapper and object fields.
	 */
	public LeaderboardEntry(JSONObject responseObj) throws JSONException {

		super(responseObj);

		try {
			this.metricFormat = responseObj.has("metricFormat") ? responseObj.getString("metricFormat") : "";

			this.metricUnitFormat = responseObj.has("metricUnitFormat") ? responseObj.getString("metricUnitFormat") : "";

			this.rank = responseObj.has("rank") ? responseObj.getInt("rank") : 0;

			// getDouble is narrowed to float, and a missing metric gives 0.
			this.metric = responseObj.has("metric") ? (float) responseObj.getDouble("metric") : 0;

			this.placeId = responseObj.has("placeId") ? responseObj.getInt("placeId") : 0;

			this.rankFormat = responseObj.has("rankFormat") ? responseObj.getString("rankFormat") : "";

			// The rank-with-unit text is read from the rankNUnitFormat key, not from
			// rankUnitFormat.
			this.rankUnitFormat = responseObj.has("rankNUnitFormat") ? responseObj.getString("rankNUnitFormat") : "";

			// workoutDate is taken as epoch milliseconds; when it is absent, the entry gets the
			// time of construction.
			this.date = responseObj.has("workoutDate") ? new Date(responseObj.getLong("workoutDate")) : new Date();

			// Prefers formatDate, then leaderboardDateFormat, then an empty string. The
			// leaderboardDateFormat field itself is not filled here.
			this.dateFormat = responseObj.has("formatDate") ? responseObj.getString("formatDate")
					: (responseObj.has("leaderboardDateFormat") ? responseObj.getString("leaderboardDateFormat") : "");

			// Two spellings are tried. With {"leaderBoardTypeId": 3}, the first lookup yields 0
			// and the second yields 3. A real 0 under the first key also triggers the second
			// lookup.
			this.leaderboardTypeId = responseObj.has("leaderboardTypeID") ? responseObj.getInt("leaderboardTypeID") : 0;
			if (leaderboardTypeId == 0) {
				this.leaderboardTypeId = responseObj.has("leaderBoardTypeId") ? responseObj.getInt("leaderBoardTypeId") : 0;
			}

			this.leaderboardName = responseObj.has("leaderboardName") ? responseObj.getString("leaderboardName") : "";

			this.name = responseObj.has("name") ? responseObj.getString("name") : "";

			this.leaderboardId = responseObj.has("leaderboardId") ? responseObj.getInt("leaderboardId") : 0;

			this.courseUnitId = responseObj.has("courseUnitId") ? responseObj.getInt("courseUnitId") : 0;

			// isNull guards against an explicit JSON null, which would make getInt throw; a
			// missing key and a null value both give 0.
			this.courseTypeId = (responseObj.has("courseTypeId") && ! responseObj.isNull("courseTypeId")) ?
                     responseObj.getInt("courseTypeId") : 0;

			this.courseDistance = responseObj.has("courseDistance") ? responseObj.getInt("courseDistance") : 0;

			this.leaderboardNameWithCourseType = responseObj.has("leaderboardNameWithCourseType") ? responseObj.getString("leaderboardNameWithCourseType") : "";

			this.leaderboardNameFormat = responseObj.has("leaderboardNameFormat") ? responseObj.getString("leaderboardNameFormat") : "";

			this.leaderboardNameFormatWithoutUnit = responseObj.has("leaderboardNameFormatWithoutUnit") ? responseObj.getString("leaderboardNameFormatWithoutUnit") : "";

			this.leaderboardTitle = responseObj.has("leaderboardTitle") ? responseObj.getString("leaderboardTitle") : "";

			this.formatCourseTypeShorten = responseObj.has("formatCourseTypeShorten") ? responseObj.getString("formatCourseTypeShorten") : "";

			// Falls back to courseDistance when courseTypeDistanceValue is missing, then to 0. For
			// example, an object with only courseDistance 50 gives 50 for both fields.
			this.courseTypeDistanceValue = responseObj.has("courseTypeDistanceValue") ? responseObj.getInt("courseTypeDistanceValue") : (responseObj.has("courseDistance") ? responseObj.getInt("courseDistance") : 0);

			this.totalUser = responseObj.has("totalUser") ? responseObj.getInt("totalUser") : 0;

			// Here unit is read as a nested object, while the numeric unitId key supplies unitId,
			// with a default of 2.
			this.wsUnit = responseObj.has("unit") ? new WorkoutUnit(responseObj.getJSONObject("unit")) : null;

			this.unitId = responseObj.has("unitId") ? responseObj.getInt("unitId") : 2;

			this.workoutId = responseObj.has("workoutId") ? responseObj.getInt("workoutId") : 0;

			// A user object under links is preferred; the fallback further down runs only if this
			// step left user null.
			if (responseObj.has("links")) {

				JSONObject links = responseObj.getJSONObject("links");
				if (links.has("user")) {
					JSONObject json = links.getJSONObject("user");
					this.user = new User(json);
				}
			}

			if (responseObj.has("extendProp")) {
				JSONObject extendProp = responseObj.getJSONObject("extendProp");
				if (extendProp.has("workout")) {
					this.workout = new Workout(extendProp.getJSONObject("workout"));
				}

				// Replaces the top-level metricFormat and metricUnitFormat with the value and unit
				// strings of extendedDistanceFormat. If either string is missing, getString throws
				// and the rest of parsing stops.
				if (extendProp.has("extendedDistanceFormat")) {
					this.metricFormat = extendProp.getJSONObject("extendedDistanceFormat").getString("value");
					this.metricUnitFormat = extendProp.getJSONObject("extendedDistanceFormat").getString("unit");
				}
			}

			// Without links.user, the entry itself is treated as a user record, but only when it
			// carries profileName plus userId or id.
			if (this.user == null) {
				if (responseObj.has("userId") || responseObj.has("id")) {
					if (responseObj.has("profileName")) {
						this.user = new User(responseObj);
					}
				}
			}


		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
