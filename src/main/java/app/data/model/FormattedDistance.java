/*
 * Gson-mapped distance: the raw value text, its formatted text, the unit id and the unit name. It
 * has no accessors, so its values are reached only through reflection such as Gson's.
 */
package app.data.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class FormattedDistance implements Serializable {
    @SerializedName("value")
    private String value;

    @SerializedName("valueFormat")
    private String valueFormat;

    @SerializedName("unitID")
    private int unitId;

    @SerializedName("unit")
    private String unit;
}
