/*
 * Weekly, monthly and annual frequencies: Gson uses the lowercase names, while fromValue looks
 * constants up by their uppercase value strings.
 */
package app.model.enums;

import com.google.gson.annotations.SerializedName;

public enum Frequency {
    @SerializedName("weekly") WEEKLY("WEEKLY", "Weekly"),
    @SerializedName("monthly") MONTHLY("MONTHLY", "Monthly"),
    @SerializedName("annual") ANNUAL("ANNUAL", "Annual")
    ;

    private final String value;
    private final String label;

    private Frequency(String _value, String _label){
        this.value = _value;
        label = _label;
    }

    public static Frequency fromValue(String value){

        // Yields null for any unmatched value.
        return Frequency.fromValueOrDefault(value, null);

    }

    public static Frequency fromValueOrDefault(String value, Frequency def){

        // Case-sensitive scan: "WEEKLY" returns WEEKLY, but "weekly" or null falls through to def.
        for (Frequency e : values()) {
            if (e.value.equals(value)) {
                return e;
            }
        }
        return def;

    }

    public String getValue(){
        return this.value;
    }

    public String getLabel(){
        return this.label;
    }

}
