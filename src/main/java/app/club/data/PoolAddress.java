/*
 * Holds the postal and contact details of a pool, parsed either from a linked location object or
 * from the pool object itself. The JSON constructor fills every field, defaulting missing text to
 * "" and missing coordinates to 0.0f. The no-argument constructor leaves all fields null.
 * getCleanWebsite derives a shorter display form of the stored website.
 */
package app.club.data;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class PoolAddress extends ApiEntity {

    @SerializedName("address")
    private String address;
    @SerializedName("city")
    private String city;
    @SerializedName("state")
    private String state;
    @SerializedName("country")
    private String country;
    @SerializedName("longitude")
    private Float longitude;
    @SerializedName("latitude")
    private Float latitude;
    @SerializedName("website")
    private String website;
    @SerializedName("domainWebsite")
    private String domainWebsite;
    @SerializedName("phone")
    private String phone;
    @SerializedName("email")
    private String email;
    @SerializedName("location")
    private String location;
    @SerializedName("locationFull")
    private String locationFull;
    @SerializedName("formattedLocation")
    private String formattedLocation;
    @SerializedName("zip")
    private String zip;

    /**
     * Fields stay null here, so getCleanWebsite must not be called until setWebsite has stored a
     * non-null value, or it throws NullPointerException.
     */
    public PoolAddress() {

    }

    public PoolAddress(JSONObject jsObj) throws JSONException {
        super(jsObj);

        // The id is reassigned after the superclass constructor runs, so a missing key gives 0.
        // When a pool object is parsed as its own address, this is the pool's id.
        this.id = jsObj.has("id") ? jsObj.getInt("id") : 0;
        this.address = jsObj.has("address") ? jsObj.getString("address") : "";
        this.city = jsObj.has("city") ? jsObj.getString("city") : "";
        this.state = jsObj.has("state") ? jsObj.getString("state") : "";
        this.country = jsObj.has("country") ? jsObj.getString("country") : "";
        // Coordinates are read as doubles and narrowed to float, keeping about seven significant
        // digits. A missing coordinate reads as 0.0f, which is a real point on the map and cannot
        // be told apart from a genuine zero.
        this.longitude = jsObj.has("longitude") ? (float) jsObj.getDouble("longitude") : 0.0f;
        this.latitude = jsObj.has("latitude") ? (float) jsObj.getDouble("latitude") : 0.0f;
        this.website = jsObj.has("website") ? jsObj.getString("website") : "";
        this.domainWebsite = jsObj.has("domainWebsite") ? jsObj.getString("domainWebsite") : "";
        this.phone = jsObj.has("phone") ? jsObj.getString("phone") : "";
        this.email = jsObj.has("email") ? jsObj.getString("email") : "";
        this.location = jsObj.has("location") ? jsObj.getString("location") : "";
        this.locationFull = jsObj.has("locationFull") ? jsObj.getString("locationFull") : "";
        this.formattedLocation = jsObj.has("formattedLocation") ? jsObj.getString("formattedLocation") : "";
        this.zip = jsObj.has("zip") ? jsObj.getString("zip") : "";

    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getDomainWebsite() {
        return domainWebsite;
    }

    public String getEmail() {
        return email;
    }

    public Float getLatitude() {
        return latitude;
    }

    public String getLocationFull() {
        return locationFull;
    }

    public Float getLongitude() {
        return longitude;
    }

    public String getPhone() {
        return phone;
    }

    public String getState() {
        return state;
    }

    public String getWebsite() {
        return website;
    }

    public String getCleanWebsite(){
        return website.replace("http://", "").replace("https://","").replace("www.","");
    }

    public String getZip() {
        return zip;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLocationFull(String locationFull) {
        this.locationFull = locationFull;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setWebsite(String website) {
        this.website = website;
    }
}
