/*
 * Gson-mapped record of one device: id, name, photo, upload date and two URLs, with getters for
 * the id, full name and shortened name. Unlike the other models here, it does not implement
 * Serializable.
 */
package app.data.model;

import com.google.gson.annotations.SerializedName;

public class DeviceInfo {

    @SerializedName("deviceId")
    private String deviceId;

    @SerializedName("deviceName")
    private String deviceName;

    /**
     * A Boolean wrapper, so it is null when the key is absent.
     */
    @SerializedName("isClickToAdd")
    private Boolean clickToAdd;

    @SerializedName("devicePhotoUrl")
    private String devicePhotoUrl;

    @SerializedName("uploadDate")
    private String uploadDate;

    @SerializedName("urlIntro")
    private String urlIntro;

    @SerializedName("url")
    private String url;

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    // Names of more than two words are cut to their first two words.
    public String getShortDeviceName(){
        String tmp;
        // The name is split on single spaces. "Swim Tracker Pro 2" gives four parts, so the result
        // is "Swim Tracker". A name of two words or fewer is returned as is. Double spaces create
        // empty parts: "A  B C" gives "A ". A null deviceName throws a NullPointerException here.
        String[] s = deviceName.split(" ");
        if (s.length > 2){
            tmp = s[0]+" "+s[1];
        }else {
            tmp = deviceName;
        }
        return tmp;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;

    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
