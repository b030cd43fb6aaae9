/*
 * A named flag with id, order and description filled by Gson; only checked changes afterwards,
 * through setIsChecked. The fields have package access, so classes in this package can read them
 * directly.
 */
package app.data.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class FlagItem implements Serializable {
    @SerializedName("flagId")
    int flagId;

    @SerializedName("order")
    int order;

    @SerializedName("flagName")
    String flagName;

    @SerializedName("description")
    String description;

    @SerializedName("checked")
    boolean checked;

    public int getId() {
        return flagId;
    }

    public String getName() {
        return flagName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setIsChecked(boolean checked) {
        this.checked = checked;
    }

}
