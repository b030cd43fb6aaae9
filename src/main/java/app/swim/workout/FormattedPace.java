/*
 * Gson-mapped pair of a preformatted pace string and its format type, without accessors.
 */
package app.swim.workout;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FormattedPace implements Serializable {

    @SerializedName("formatValue")
    private String formatValue;
    @SerializedName("formatType")
    private String formatType;

}
