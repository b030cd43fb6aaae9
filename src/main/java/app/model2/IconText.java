/*
 * Serializable icon and text pair read from JSON; the key textdata fills textData, and both fields
 * are read-only.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class IconText implements Serializable {

    @SerializedName("icon")
    private String icon;

    @SerializedName("textdata")
    private String textData;

    public String getIcon() {
        return icon;
    }

    public String getTextData() {
        return textData;
    }
}
