/*
 * Gson-mapped summary of a club: its id, name, partner, avatar and address parts. Everything is
 * read-only except the club name, which callers can overwrite with setClubName.
 */
package app.data.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class ClubInfo implements Serializable {

    /**
     * The id is held as text here, while Club keeps its id as an int.
     */
    @SerializedName("clubID")
    private String clubId;

    @SerializedName("clubName")
    private String clubName;

    @SerializedName("partner")
    private String partner;

    @SerializedName("avatar")
    private String avatar;

    /**
     * The JSON keys carry an "Address" suffix that the field names drop; for example,
     * "countryAddress" maps to country.
     */
    @SerializedName("countryAddress")
    private String country;

    @SerializedName("stateAddress")
    private String state;

    @SerializedName("cityAddress")
    private String city;

    public String getCity() {
        return city;
    }

    public String getClubId() {
        return clubId;
    }

    public String getClubName() {
        return clubName;
    }

    public String getCountry() {
        return country;
    }

    public String getPartner() {
        return partner;
    }

    public String getState() {
        return state;
    }

    public void setClubName(String clubName) {
        this.clubName = clubName;
    }
}
