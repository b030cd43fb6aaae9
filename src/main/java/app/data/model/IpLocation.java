/*
 * Location details from an IP lookup, parsed by Gson; only the coordinates have getters.
 */
package app.data.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class IpLocation implements Serializable {

    @SerializedName("address")
    private String address;
    @SerializedName("address2")
    private String address2;
    @SerializedName("countryShort")
    private String countryShort;
    @SerializedName("countryLong")
    private String countryLong;
    @SerializedName("ipCity")
    private String ipCity;
    @SerializedName("ipRegion")
    private String ipRegion;
    @SerializedName("ipZipcode")
    private String ipZipcode;
    @SerializedName("ipTimezone")
    private String ipTimezone;
    /**
     * Primitive doubles, so a response without these keys yields 0.0, the same as a real point at
     * latitude 0 and longitude 0; the getters cannot tell the two apart.
     */
    @SerializedName("ipLongitude")
    private double ipLongitude;
    @SerializedName("ipLatitude")
    private double ipLatitude;

    public double getIpLatitude() {
        return ipLatitude;
    }

    public double getIpLongitude() {
        return ipLongitude;
    }

}
