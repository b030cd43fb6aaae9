/*
 * Builds a recorded swim workout from API JSON. Core numbers come from top-level keys, display
 * strings from the extended properties, and the course type, unit and device from the links
 * object. The nested SwimCourse, WorkoutUnit and Device objects are parsed by their own
 * constructors, so their parsing rules apply to the linked entries. Duration fields are not read
 * from the payload and start at zero or empty.
 */
package app.club.data;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Workout extends ApiEntity {
    @SerializedName("workoutId")
    private Integer workoutId;
    @SerializedName("date")
    private Date date;
    @SerializedName("totalAchivement")
    private Integer totalAchivement;
    @SerializedName("distance")
    private Float distance;
    @SerializedName("name")
    private String name;
    @SerializedName("note")
    private String note;
    @SerializedName("pace")
    private Float pace;
    @SerializedName("isManualUpload")
    private Boolean isManualUpload;

    @SerializedName("swimCourseType")
    private SwimCourse swimCourseType;

    @SerializedName("workoutUnit")
    private WorkoutUnit workoutUnit;

    @SerializedName("device")
    private Device device;


    @SerializedName("durationFormat")
    private String durationFormat;
    @SerializedName("durationUnit")
    private String durationUnit;
    @SerializedName("dateFormat")
    private String dateFormat;
    @SerializedName("distanceFormat")
    private String distanceFormat;
    @SerializedName("distanceUnitFormat")
    private String distanceUnitFormat;
    @SerializedName("duration")
    private Float duration;
    @SerializedName("paceFormat")
    private String paceFormat;
    @SerializedName("paceFormatUnit")
    private String paceFormatUnit;

    public Workout(JSONObject obj) throws JSONException {
        super(obj);

        // workoutId and isManualUpload stay null when missing, whereas the other numbers default
        // to 0.
        this.workoutId = obj.has("id") ? obj.getInt("id") : null;
        // The date is in epoch milliseconds. Without it the workout is stamped with the moment of
        // parsing, so two parses of the same payload can differ.
        this.date = obj.has("date") ? new Date(obj.getLong("date")) : new Date();
        this.totalAchivement = obj.has("totalAchivement") ? obj.getInt("totalAchivement") : 0;
        this.distance = obj.has("distance") ? (float) obj.getDouble("distance") : 0.0f;
        this.name = obj.has("name") ? obj.getString("name") : "";
        // The note comes from the workoutNote key, not from its serialized name.
        this.note = obj.has("workoutNote") ? obj.getString("workoutNote") : "";
        this.pace = obj.has("pace") ? (float) obj.getDouble("pace") : 0.0f;
        this.isManualUpload = obj.has("isManualUpload") ? obj.getBoolean("isManualUpload") : null;
        this.duration = 0f;
        this.durationFormat = "";
        this.durationUnit = "";
        // Without extended properties, every format string stays null. With them but without
        // distanceFormat or formatPace, only the matching pair stays null, while dateFormat
        // becomes "".
        if (this.jsExtendProp != null) {
            this.dateFormat = this.jsExtendProp.has("formatDate") ? jsExtendProp.getString("formatDate") : "";
            if (this.jsExtendProp.has("distanceFormat")) {
                JSONObject j_obj = this.jsExtendProp.getJSONObject("distanceFormat");
                this.distanceFormat = j_obj.has("value") ? j_obj.getString("value") : "";
                this.distanceUnitFormat = j_obj.has("unit") ? j_obj.getString("unit") : "";
            }
            if (this.jsExtendProp.has("formatPace")) {
                JSONObject j_obj = this.jsExtendProp.getJSONObject("formatPace");
                this.paceFormat = j_obj.has("formatValue") ? j_obj.getString("formatValue") : "";
                this.paceFormatUnit = j_obj.has("formatType") ? j_obj.getString("formatType") : "";
            }
        }
        if (this.getLinks() != null) {
            JSONObject link_obj = this.getLinks();
            if (link_obj.has("swimCourseType"))
                this.swimCourseType = new SwimCourse(link_obj.getJSONObject("swimCourseType"));
            if (link_obj.has("unit"))
                this.workoutUnit = new WorkoutUnit(link_obj.getJSONObject("unit"));
            if (link_obj.has("device"))
                this.device = new Device(link_obj.getJSONObject("device"));
        }
    }

}
