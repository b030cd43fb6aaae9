/*
 * Models a leaderboard type read from JSON, with id, name and type text; leaderboardTypeFormat is
 * filled only by Gson.
 */
package app.club.data;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.annotations.SerializedName;

public class LeaderboardType extends ApiEntity {

	@SerializedName(value = "name")
	private String name;

	@SerializedName(value = "leaderboardType")
	private String leaderboardType;

	@SerializedName(value = "leaderboardTypeFormat")
	private String leaderboardTypeFormat;

	/**
	 * Reads the keys in order. A missing or mistyped key is printed and the fields after it stay
	 * null, while any field set before it keeps its value.
	 */
	public LeaderboardType(JSONObject pJSONObject) {
		try {
			this.id = pJSONObject.getInt("id");
			this.name = pJSONObject.getString("name");
			this.leaderboardType = pJSONObject.getString("leaderboardType");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
