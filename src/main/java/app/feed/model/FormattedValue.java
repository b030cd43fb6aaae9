/*
 * Holds a value string with its unit name, unit id and format string, filled by Gson and exposed
 * read-only.
 */
package app.feed.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FormattedValue implements Serializable {

    @SerializedName("value")
    private String value;

    @SerializedName("unit")
    private String unit;

    /**
     * The key is spelled unitID; Gson matches the key, not the field name.
     */
    @SerializedName("unitID")
    private int unitId;

    @SerializedName("valueFormat")
    private String valueFormat;

    public FormattedValue() {
    }

    public String getUnit() {
        return unit;
    }

    public int getUnitId() {
        return unitId;
    }

    public String getValue() {
        return value;
    }

    public String getValueFormat() {
        return valueFormat;
    }
}
