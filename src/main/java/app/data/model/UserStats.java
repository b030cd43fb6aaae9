/*
 * Gson-mapped user statistics: id, type and full name, totals such as workout count, distance,
 * pace and active time, and the earliest and latest workout dates. An "extendProp" container holds
 * a maxData entry with data1..data6, a sum and a pace. Only the container, the two dates and the
 * workout total have getters on the outer class.
 */
package app.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserStats {

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("extendProp")
    private StatsContainer extendProp;
    @Expose
    @SerializedName("wristtype")
    private boolean wristType;
    @Expose
    @SerializedName("isturnonaw")
    private boolean turnOnAw;
    @Expose
    @SerializedName("islogging")
    private boolean logging;
    @Expose
    @SerializedName("distance")
    private double distance;
    @Expose
    @SerializedName("fullName")
    private String fullName;
    @Expose
    @SerializedName("totalworkout")
    private int totalWorkout;
    @Expose
    @SerializedName("pace")
    private double pace;
    @Expose
    @SerializedName("totaltimeactive")
    private double totalTimeActive;
    @Expose
    @SerializedName("distanceByUnit")
    private double distanceByUnit;
    /**
     * Both dates are raw longs from the JSON, 0 when the key is missing.
     */
    @Expose
    @SerializedName("maxworkoutDate")
    private long maxWorkoutDate;
    @Expose
    @SerializedName("minworkoutDate")
    private long minWorkoutDate;

    public StatsContainer getExtendProp() {
        return extendProp;
    }

    public long getMaxWorkoutDate() {
        return maxWorkoutDate;
    }

    public long getMinWorkoutDate() {
        return minWorkoutDate;
    }

    public int getTotalWorkout() {
        return totalWorkout;
    }

    /**
     * Static and not Serializable; only data3, data4 and data5 have getters.
     */
    public static class StatsEntry {
        @SerializedName("id")
        int id;

        @SerializedName("type")
        String type;

        @SerializedName("data1")
        double data1;

        @SerializedName("data2")
        double data2;

        @SerializedName("data3")
        double data3;

        @SerializedName("data4")
        double data4;

        @SerializedName("data5")
        double data5;

        @SerializedName("data6")
        double data6;

        @SerializedName("sumdata")
        double sumData;

        @SerializedName("pace")
        double pace;

        public double getData3() {
            return data3;
        }

        public double getData4() {
            return data4;
        }

        public double getData5() {
            return data5;
        }

    }

    /**
     * Non-static inner class holding one StatsEntry under the "maxData" key.
     */
    public class StatsContainer implements Serializable {
        @Expose
        @SerializedName("maxData")
        private StatsEntry maxData;

        /**
         * Null when the JSON had no "maxData" object.
         */
        public StatsEntry getMaxData() {
            return maxData;
        }
    }
}
