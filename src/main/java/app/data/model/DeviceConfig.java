/*
 * Gson-mapped, serializable device settings record keyed by JSON names such as "wristtype" and
 * "islogging". Only the nested pool configuration can be read, through getExtendProps; the other
 * fields are filled only by deserialization.
 */
package app.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeviceConfig implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("wristtype")
    @Expose
    private Boolean wristType;
    @SerializedName("isturnonaw")
    @Expose
    private Boolean turnOnAw;
    @SerializedName("islogging")
    @Expose
    private Boolean logging;
    @SerializedName("extendProp")
    @Expose
    private PoolConfig extendProps;

    public PoolConfig getExtendProps() {
        return this.extendProps;
    }
}
