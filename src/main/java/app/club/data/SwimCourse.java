/*
 * Parses a swim course type: its id, its numeric distance, its unit from the links object, its
 * format strings from the extended properties and a list of leaderboard types. The whole body runs
 * inside one try block. A JSONException therefore stops parsing at the failing step and prints its
 * stack trace. The constructor still returns an object whose later fields keep their defaults.
 */
package app.club.data;

import com.google.gson.annotations.SerializedName;
import com.priladex.swimapp.fragmenttab.utils.JsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SwimCourse extends ApiEntity {
    @SerializedName("arWSLeaderboardType")
    private ArrayList<LeaderboardType> leaderboardTypes;
    @SerializedName("wsUnit")
    private WorkoutUnit wsUnit;
    @SerializedName("distance")
    private Float distance;
    @SerializedName("unitFormat")
    private String unitFormat;
    @SerializedName("distanceFormat")
    public String distanceFormat;
    @SerializedName("lengthFormat")
    private String lengthFormat;


    public SwimCourse(JSONObject obj) throws JSONException {
        super(obj);
        try {
            // The id is required; without it getInt throws and nothing below is read.
            this.setId(obj.getInt("id"));
            // Distance arrives as text and is parsed further down, so "25" becomes 25.0f.
            String distanceStr = obj.has("distance") ? obj.getString("distance") : null;

            if (this.links != null) {
                JSONObject jlinkObj = obj.getJSONObject("links");
                if (jlinkObj.has("unit")) {
                    this.setWsUnit(new WorkoutUnit(jlinkObj.getJSONObject("unit")));
                }
            }
            if(this.jsExtendProp != null) {
                if (this.jsExtendProp.has("formatunit")) {
                    this.unitFormat = jsExtendProp.getString("formatunit");
                }
                if (this.jsExtendProp.has("formatlength")) {
                    this.lengthFormat = jsExtendProp.getString("formatlength");
                }
            }

            this.setDistance(Float.parseFloat(distanceStr));

            // The list is created before the lookup, so leaderboardTypes is empty rather than null
            // when JsonHelper returns no array.
            this.leaderboardTypes = new ArrayList<>();
            JSONArray jsonArray = JsonHelper.getJsonArray(obj.getJSONObject("links"), "leaderboardTypes");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++)
                    this.leaderboardTypes.add(new LeaderboardType((JSONObject) jsonArray.get(i)));
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

    }

    public void setDistance(Float distance) {
        this.distance = distance;
    }

    public void setWsUnit(WorkoutUnit wsUnit) {
        this.wsUnit = wsUnit;
    }


}
