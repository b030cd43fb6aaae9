/*
 * Describes a workout distance unit by id, name and display format, built either from explicit
 * values, with code stored as the id, or from API JSON.
 */
package app.club.data;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkoutUnit extends ApiEntity {
    @SerializedName("name")
    private String name;
    @SerializedName("nameFormat")
    private String nameFormat;

    public WorkoutUnit(String name, int code, String nameFormat) {
        this.id = code;
        this.name = name;
        this.nameFormat = nameFormat;
    }

    /**
     * Sets only name and id, leaving nameFormat null, and logs a JSONException instead of
     * rethrowing it.
     */
    public WorkoutUnit(JSONObject obj) {
        try {
            this.name = obj.has("name") ? obj.getString("name") : "";
            this.id = obj.has("id") ? obj.getInt("id") : 0;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
