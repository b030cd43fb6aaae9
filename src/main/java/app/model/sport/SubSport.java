/*
 * Holds one sub-sport: a display name, its own id, a sport type id and a subsport type id, each
 * readable and settable by code.
 */
package app.model.sport;

import com.google.gson.annotations.SerializedName;

public class SubSport {

    @SerializedName("displayName")
    private String displayName;

    @SerializedName("id")
    private int id;

    /**
     * The JSON keys end in a capital ID, sportTypeID and subsportTypeID, and Gson matches them
     * exactly.
     */
    @SerializedName("sportTypeID")
    private int sportTypeId;

    @SerializedName("subsportTypeID")
    private int subsportTypeId;

    @SerializedName("type")
    private String type;

    public SubSport() {
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getId() {
        return id;
    }

    public int getSportTypeId() {
        return sportTypeId;
    }

    public int getSubsportTypeId() {
        return subsportTypeId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSportTypeId(int sportTypeId) {
        this.sportTypeId = sportTypeId;
    }

    public void setSubsportTypeId(int subsportTypeId) {
        this.subsportTypeId = subsportTypeId;
    }

    /**
     * type can be set but has no getter, so it is only carried for serialization.
     */
    public void setType(String type) {
        this.type = type;
    }
}
