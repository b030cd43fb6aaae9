/*
 * Device make, model, name, API version and OS as strings, Gson-mapped to JSON keys such as
 * apiversion, with no accessors.
 */
package app.model.workout;

import com.google.gson.annotations.SerializedName;

public class DeviceInfo {

    @SerializedName("make")
    private String make;

    @SerializedName("model")
    private String model;

    @SerializedName("name")
    private String name;

    @SerializedName("apiversion")
    private String apiVersion;

    @SerializedName("os")
    private String os;
}
