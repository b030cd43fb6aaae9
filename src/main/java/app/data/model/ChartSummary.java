/*
 * Holds an aggregate activity summary that Gson builds from JSON, each field bound to the key in
 * its SerializedName. The number fields are boxed Double and Long, so a key missing from the JSON
 * leaves them null rather than zero, and callers must allow for that. Formatted companions
 * (FormatInfo, FormattedValue, strings) sit beside the raw values exactly as received. The @Expose
 * marks only take effect when the Gson instance is built to exclude unexposed fields.
 */
package app.data.model;

import app.feed.model.FormatInfo;
import app.feed.model.FormattedValue;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class ChartSummary implements Serializable {

    @Expose
    @SerializedName("totalDistance")
    private Double totalDistance;
    @Expose
    @SerializedName("totalDuration")
    private Double totalDuration;
    @Expose
    @SerializedName("avgPace")
    private Long avgPace;
    @Expose
    @SerializedName("avgSwolf")
    private Long avgSwolf;
    @Expose
    @SerializedName("avgDPS")
    private Long avgDPS;
    @Expose
    @SerializedName("totalWorkouts")
    private Long totalWorkouts;
    @Expose
    @SerializedName("unit")
    private String unit;
    @Expose
    @SerializedName("pace100")
    private Double pace100;
    /**
     * Declared as Object, so Gson picks the runtime type from the JSON value: a number arrives as
     * a Double, text as a String, an object as a map.
     */
    @Expose
    @SerializedName("userid")
    private Object userid;
    @Expose
    @SerializedName("totalAchievements")
    private Long totalAchievements;
    @Expose
    @SerializedName("connectionstatus")
    private String connectionstatus;
    @Expose
    @SerializedName("formatTotalDistance")
    private String formatTotalDistance;

    @Expose
    @SerializedName("formatTotalDuration")
    private FormatInfo formatTotalDuration;
    @Expose
    @SerializedName("formatAvgPace")
    private FormatInfo formatAvgPace;
    @Expose
    @SerializedName("formatAvgSwolf")
    private String formatAvgSwolf;
    @Expose
    @SerializedName("formatAvgDPS")
    private String formatAvgDPS;
    /**
     * Stays null unless the JSON carries this key, so getSwimCourseTypes can return null.
     */
    @Expose
    @SerializedName("listWSSwimCourseType")
    private List<DistanceRecord> listWSSwimCourseType = null;
    @Expose
    @SerializedName("pace100Format")
    private FormatInfo pace100Format;
    @Expose
    @SerializedName("distanceFormat")
    private FormattedValue distanceFormat;

    @Expose
    @SerializedName("pacedrillFormat")
    private FormatInfo pacedrillFormat;

    public String getConnectionStatus() {
        return connectionstatus;
    }

    public FormattedValue getDistanceFormat() {
        return distanceFormat;
    }

    public FormatInfo getPaceDrillFormat() {
        return pacedrillFormat;
    }

    public FormatInfo getFormatTotalDuration() {
        return formatTotalDuration;
    }

    public List<DistanceRecord> getSwimCourseTypes() {
        return listWSSwimCourseType;
    }

    public FormatInfo getPace100Format() {
        return pace100Format;
    }

    public Double getTotalDuration() {
        return totalDuration;
    }

    public Long getTotalWorkouts() {
        return totalWorkouts;
    }

    public String getUnit() {
        return unit;
    }

    /**
     * The only mutator here; it writes the field bound to the lowercase "connectionstatus" key, so
     * the changed status is what goes out if the object is serialized again.
     */
    public void setConnectionStatus(String connectionStatus) {
        this.connectionstatus = connectionStatus;
    }
}
