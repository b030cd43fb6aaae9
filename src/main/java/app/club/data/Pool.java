/*
 * Builds a pool summary from an API JSON object, taking counts and flags from top-level keys and
 * leaderboard rows and the address from the inherited links object. The JSON constructor reads its
 * own keys, which differ in places from the Gson serialized names: "id" fills placeId and
 * "totalSwimmers" fills totalPlayer. The two mappings have to be kept in step by hand. Missing
 * keys fall back to empty strings, zeros, false or Yard, and absent leaderboard keys leave their
 * lists null. After construction, only the home and like flags and the place id can be changed.
 */
package app.club.data;

import app.model.DistanceUnit2;
import app.model.RecordStatus;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Pool extends ApiEntity {
    @SerializedName("placeId")
    private Integer placeId;
    @SerializedName("name")
    private String name;
    @SerializedName("imageUrl")
    private String imageUrl;
    @SerializedName("status")
    private RecordStatus status;
    @SerializedName("totalPlayer")
    private Integer totalPlayer;
    @SerializedName("isHomePool")
    private Boolean isHomePool;
    @SerializedName("isLikePlace")
    private Boolean isLikePlace;
    @SerializedName("totalWorkouts")
    private Integer totalWorkouts;
    @SerializedName("totalDistances")
    private Float totalDistances;
    @SerializedName("totalDistancesFormat")
    private String totalDistancesFormat;
    @SerializedName("totalDistancesUnitFormat")
    private String totalDistancesUnitFormat;
    @SerializedName("unit")
    private DistanceUnit2 unit;
    @SerializedName("location")
    private PoolAddress location;
    @SerializedName("recentUser")
    private LeaderboardEntry recentUser;
    @SerializedName("lstDistanceUser")
    private List<LeaderboardEntry> lstDistanceUser;
    @SerializedName("lstFastestUser")
    private List<LeaderboardEntry> lstFastestUser;
    @SerializedName("lstLeaderboard")
    private List<LeaderboardEntry> lstLeaderboard;
    @SerializedName("schedule")
    private String schedule;
    @SerializedName("publicPrivate")
    private String publicPrivate;
    @SerializedName("flagPool")
    private Integer flagPool;


    public Pool(JSONObject jsObj) throws JSONException {
        super(jsObj);

        // placeId stays null when the key is absent, unlike the counters below, which default to
        // 0, so callers of getPlaceId must handle null.
        this.placeId = jsObj.has("id") ? jsObj.getInt("id") : null;
        this.name = jsObj.has("name") ? jsObj.getString("name") : "";
        // A name that is missing and a name that is present but empty both trigger the placeName
        // fallback; if neither key exists, the name ends up as "".
        if (this.name.isEmpty())
            this.name=jsObj.has("placeName") ? jsObj.getString("placeName") : "";
        this.imageUrl = jsObj.has("imageUrl") ? jsObj.getString("imageUrl") : "";
        // RecordStatus.valueOf needs the exact constant name, so an unknown or differently cased
        // status string throws IllegalArgumentException and aborts construction.
        this.status = jsObj.has("status") ? RecordStatus.valueOf(jsObj.getString("status")) : null;
        this.totalPlayer = jsObj.has("totalSwimmers") ? jsObj.getInt("totalSwimmers") : 0;
        this.totalDistances = jsObj.has("totalDistances") ? (float) jsObj.getDouble("totalDistances") : 0.0f;
        // Both format fields come from the same nested object, so when extendedDistanceFormat is
        // present it must carry both value and unit, or getString throws JSONException.
        this.totalDistancesFormat = jsObj.has("extendedDistanceFormat") ? jsObj.getJSONObject("extendedDistanceFormat").getString("value") : "";
        this.totalDistancesUnitFormat = jsObj.has("extendedDistanceFormat") ? jsObj.getJSONObject("extendedDistanceFormat").getString("unit") : "";

        this.isHomePool = jsObj.has("isHomePool") ? jsObj.getBoolean("isHomePool") : false;
        this.isLikePlace = jsObj.has("isLikePlace") ? jsObj.getBoolean("isLikePlace") : false;
        this.totalWorkouts = jsObj.has("totalWorkouts") ? jsObj.getInt("totalWorkouts") : 0;
        // Yard is used only when userUnit is missing; a present key is always passed to fromString
        // as is.
        this.unit = jsObj.has("userUnit") ? DistanceUnit2.fromString(jsObj.getString("userUnit")) : DistanceUnit2.Yard;
        if (jsObj.has("recentUser"))
            this.recentUser = new LeaderboardEntry(jsObj.getJSONObject("recentUser"));
        // The single distanceUser and fastestUser entries are each wrapped in a one-element list
        // so they share the list type of lstLeaderboard; without the key the list stays null
        // rather than empty.
        if (jsObj.has("distanceUser")) {
            this.lstDistanceUser = new ArrayList<LeaderboardEntry>();
            this.lstDistanceUser.add(new LeaderboardEntry(jsObj.getJSONObject("distanceUser")));
        }
        if (jsObj.has("fastestUser")) {
            this.lstFastestUser = new ArrayList<LeaderboardEntry>();
            this.lstFastestUser.add(new LeaderboardEntry(jsObj.getJSONObject("fastestUser")));
        }
        if(this.links != null) {
            if (this.links.has("leaderboard")) {
                this.lstLeaderboard = new ArrayList<LeaderboardEntry>();
                // An empty leaderboard array yields an empty list, which differs from the null
                // left when the key is missing.
                JSONArray jArr = this.links.getJSONArray("leaderboard");
                for(int i =0; i< jArr.length(); i++){
                    JSONObject j_obj = jArr.getJSONObject(i);
                    this.lstLeaderboard.add(new LeaderboardEntry(j_obj));
                }
            }
            if (this.links.has("location")) {
                this.location = new PoolAddress(this.links.getJSONObject("location"));
            }
        }
        // Without a linked location, the address fields are read from the pool object itself
        if(this.location == null){
            // Reading the pool object as an address gives the address the pool's own id, and any
            // address key the pool lacks becomes "" or 0.0f.
            this.location = new PoolAddress(jsObj);
        }
    }

    public Boolean isHomePool() {
        return isHomePool;
    }

    public Boolean isLikePlace() {
        return isLikePlace;
    }

    public PoolAddress getLocation() {
        return location;
    }

    public String getName() {
        return this.name;
    }

    public Integer getPlaceId() {
        return this.placeId;
    }

    public Float getTotalDistances() {return this.totalDistances;}

    public void setHomePool(Boolean homePool) {
        isHomePool = homePool;
    }

    public void setLikePlace(Boolean likePlace) {
        isLikePlace = likePlace;
    }

    public void setPlaceId(Integer placeId) {
        this.placeId = placeId;
    }

}
