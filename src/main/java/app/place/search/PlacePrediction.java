/*
 * Gson model for one place prediction, holding the id, place_id, reference and description strings
 * from the reply; only setters are defined.
 */
package app.place.search;

import com.google.gson.annotations.SerializedName;

public class PlacePrediction
{

    @SerializedName("id")
    private String id;
    public void setId(String id) {
        this.id = id;
    }
    @SerializedName("place_id")
    private String placeId;
    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    @SerializedName("reference")
    private String reference;
    public void setReference(String reference) {
        this.reference = reference;
    }

    @SerializedName("description")
    private String description;
    public void setDescription(String description) {
        this.description = description;
    }

    
}
