/*
 * Gson target for one device entry: the JSON key "tizencode" is read into code, and a missing
 * deviceRegistryId stays 0.
 */
package app.data.model;

import com.google.gson.annotations.SerializedName;

public class DeviceInfo2 {
    @SerializedName("deviceRegistryId")
    private int deviceRegistryId;

    @SerializedName("tizencode")
    private String code;

    @SerializedName("deviceName")
    private String deviceName;

    public String getCode() {
        return code;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
