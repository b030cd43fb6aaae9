/*
 * Gson model for a place result keyed by snake_case JSON names. It holds the formatted address,
 * the address components as plain strings and a Geometry.
 */
package app.place.search;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Place2
{

    @SerializedName("formatted_address")
    private String formattedAddress;
    public void setFormattedAddress(String formattedAddress) {
        this.formattedAddress = formattedAddress;
    }

    @SerializedName("address_components")
    private List<String> addressComponents;
    /**
     * Never returns null: a missing list is replaced with a new empty one and stored. Later calls
     * return that same list, so changes made to it persist.
     */
    public List<String> getAddressComponents() {
        if(addressComponents == null) setAddressComponents(new ArrayList<String>());
        return addressComponents;
    }
    public void setAddressComponents(List<String> addressComponents) {
        this.addressComponents = addressComponents;
    }
    
    @SerializedName("geometry")
    private Geometry geometry;

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }

    
}
