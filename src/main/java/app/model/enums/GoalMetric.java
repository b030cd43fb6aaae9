/*
 * Distance and time metrics keyed by numeric ids 1 and 2; Gson uses the lowercase names, and
 * fromId maps ids back to constants.
 */
package app.model.enums;

import com.google.gson.annotations.SerializedName;

public enum GoalMetric {
    @SerializedName("distance") DISTANCE(1, "Distance"),
    @SerializedName("time") TIME(2, "Time");

    private final int id;
    private final String label;

    private GoalMetric(int _id, String _label){
        this.id = _id;
        label = _label;
    }

    public static GoalMetric fromId(int id){

        // Null for an unknown id.
        return GoalMetric.fromIdOrDefault(id, null);

    }

    public static GoalMetric fromIdOrDefault(int id, GoalMetric def){

        // Example: id 2 returns TIME; 0 or 3 returns def.
        for (GoalMetric e : values()) {
            if (e.id == id) {
                return e;
            }
        }
        return def;

    }

    public int getId(){
        return this.id;
    }

}
