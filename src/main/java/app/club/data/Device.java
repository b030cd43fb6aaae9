/*
 * Models a device item from the server. The JSONObject constructor lets ApiEntity read id, links
 * and extendProp, then reads its own name, image path and type. Size, status, price and the
 * remaining fields are filled only by Gson.
 */
package app.club.data;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.annotations.SerializedName;

public class Device extends ApiEntity {
    @SerializedName(value = "deviceId")
    private Integer deviceId;

    @SerializedName(value = "deviceName")
    private String deviceName;

    @SerializedName(value = "deviceDescription")
    private String deviceDescription;

    @SerializedName(value = "imagePath")
    private String imagePath;

    @SerializedName(value = "deviceType")
    private String deviceType;

    @SerializedName(value = "size")
    private String size;

    @SerializedName(value = "status")
    private String status;

    @SerializedName(value = "price")
    private Float price;

    @SerializedName(value = "position")
    private Integer position;

    @SerializedName(value = "upload")
    private String upload;

    @SerializedName(value = "imageName")
    private String imageName;

    @SerializedName(value = "url")
    private String url;

    /**
     * Any key absent from the object leaves its field null rather than an empty string. deviceId
     * repeats the id that super has already stored, so both hold the same number.
     */
    public Device(JSONObject responseObj) throws JSONException {
        super(responseObj);

        this.deviceId = responseObj.has("id") ? responseObj.getInt("id") : null;

        this.deviceName = responseObj.has("deviceName") ? responseObj.getString("deviceName") : null;

        this.imagePath = responseObj.has("imagePath") ? responseObj.getString("imagePath") : null;

        this.deviceType = responseObj.has("deviceType") ? responseObj.getString("deviceType") : null;

    }
}
