/*
 * Holds one club's details and location. Gson can fill it through the annotated fields, or the
 * JSONObject constructor can read either of two JSON layouts of the same club. Fields it assigns
 * but does not declare, such as id, name, lat, lng, address, city, state and country, come from
 * BaseLocation.
 */
package app.data.model;

import java.io.Serializable;

import org.json.JSONObject;

import com.google.gson.annotations.SerializedName;
import com.priladex.swimapp.fragmenttab.utils.JsonHelper;

public class Club extends BaseLocation implements Serializable {
    @SerializedName("imageUrl")
    private String imageUrl;
    @SerializedName("roleId")
    private int roleId;
    @SerializedName("status")
    private int status;
    @SerializedName("numOfMember")
    private int memberCount;
    @SerializedName("partner")
    private String partner;
    @SerializedName("type")
    private String clubType;
    @SerializedName("requestToJoin")
    private boolean requestToJoin;
    @SerializedName("haveOwner")
    private boolean haveOwner;
    @SerializedName("links")
    private String links;
    @SerializedName("location")
    private String location;
    @SerializedName("distance")
    private double distance;
    @SerializedName("addressid")
    private int addressId;

    /**
     * Every read is inside one try block. If a key is missing or has the wrong type, the stack
     * trace is printed and the object keeps whatever was assigned before that key, so later fields
     * stay at their Java defaults.
     */
    public Club(JSONObject js1){
        JSONObject js2;
        try {
            this.id = js1.getInt("id");
            this.clubType = JsonHelper.getString(js1, "type");
            this.name = js1.getString("name");
            this.imageUrl = js1.getString("imageUrl");
            this.roleId = JsonHelper.getInt(js1, "roleId");
            this.status = JsonHelper.getInt(js1, "status");
            this.memberCount = JsonHelper.getInt(js1, "numOfMember");
            // A missing "partner" key and the literal text "null" both become "", so getPartner
            // returns "" rather than "null".
            if (js1.has("partner") && !js1.getString("partner").equals("null")) {
                this.partner = js1.getString("partner");
            } else {
                this.partner = "";
            }
            // Whichever branch runs, js2 ends up as the object that holds latitude, longitude and
            // the address parts read below.
            js2 = new JSONObject();
            // The location is either nested under "links" or given at the top level.
            if (js1.has("links")) {
                // In the "links" layout, both the links object and its location are kept as JSON
                // text. The flags come from requestToJoin and haveOwner, and distance is not read,
                // so it stays 0.
                this.links = js1.getJSONObject("links").toString();
                this.location = js1.getJSONObject("links").getJSONObject("location").toString();
                js2 = js1.getJSONObject("links").getJSONObject("location");
                this.requestToJoin = js1.getBoolean("requestToJoin");
                this.haveOwner = js1.getBoolean("haveOwner");
            } else {
                // In the top-level layout, the flags come from differently named keys
                // (isRequestToJoin, hasOwner), distance is read, and links stays null.
                this.location = js1.getJSONObject("location").toString();
                js2 = js1.getJSONObject("location");
                this.requestToJoin = js1.getBoolean("isRequestToJoin");
                this.distance = js1.getDouble("distance");
                this.haveOwner = js1.getBoolean("hasOwner");
            }
            this.lat = js2.getDouble("latitude");
            this.lng = js2.getDouble("longitude");
            // addressid is read from the outer object js1, not from the location object js2.
            this.addressId = JsonHelper.getInt(js1, "addressid");
            this.address = js2.getString("address");
            this.city = js2.getString("city");
            this.state = js2.getString("state");
            this.country = js2.getString("country");
            // The same rule as for partner applies: a missing key or the text "null" stores "".
            if (js2.has("locationFull") && !js2.getString("locationFull").equals("null")) {
                setLocationFull(js2.getString("locationFull"));
            } else {
                setLocationFull("");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Leaves every field at its Java default.
     */
    public Club(){}

    public int getAddressId(){return this.addressId;}

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPartner() {
        return partner;
    }

    public int getRoleId() {
        return roleId;
    }
}
