/*
 * Pairs a format type with a format value; with no setters, only Gson fills them, from the
 * formatType and formatValue keys.
 */
package app.feed.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FormatInfo implements Serializable {

    @SerializedName("formatType")
    private String formatType;

    @SerializedName("formatValue")
    private String formatValue;

    public FormatInfo() {
    }

    public String getFormatType() {
        return formatType;
    }

    public String getFormatValue() {
        return formatValue;
    }
}
