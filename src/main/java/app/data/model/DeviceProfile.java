/*
 * Gson-mapped, Serializable device profile whose "extendProp" object carries the list of
 * PersonalRecord entries. Only that nested object has a getter; the other fields are filled by
 * Gson but not read here.
 */
package app.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DeviceProfile implements Serializable {

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("extendProp")
    private PersonalRecordInfo extendProp;
    /**
     * Boxed Booleans, so a missing key leaves null rather than false.
     */
    @Expose
    @SerializedName("wristtype")
    private Boolean wristType;
    @Expose
    @SerializedName("isturnonaw")
    private Boolean turnOnAw;
    @Expose
    @SerializedName("islogging")
    private Boolean logging;
    @Expose
    @SerializedName("totaltimeactive")
    private double totalTimeActive;
    @Expose
    @SerializedName("distanceByUnit")
    private double distanceByUnit;

    public PersonalRecordInfo getExtendProp() {
        return extendProp;
    }

    public class PersonalRecordInfo implements Serializable {
        @Expose
        @SerializedName("listPersonalRecordInfo")
        private List<PersonalRecord> records;

        /**
         * Returns the deserialized list as is, or null when "listPersonalRecordInfo" was absent.
         */
        public List<PersonalRecord> getRecords() {
            return records;
        }
    }
}
