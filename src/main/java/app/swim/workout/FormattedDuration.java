/*
 * Gson-mapped pair of a preformatted duration string and its format type, with no accessors.
 */
package app.swim.workout;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FormattedDuration implements Serializable {

    @SerializedName("formatValue")
    private String formatValue;
    @SerializedName("formatType")
    private String formatType;

}
