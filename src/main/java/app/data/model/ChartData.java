/*
 * Gson-mapped, Serializable chart payload: a date range, a totals block from "extendProp", and
 * ChartPoint rows under "links" then "listdata". Each row has day, week, month and year indexes,
 * six numeric series data1..data6, a sum, and the ids of the workouts and spans behind it.
 * getLinks and getPoints create empty containers on first access when the JSON lacked them, so
 * callers can iterate without null checks.
 */
package app.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ChartData implements Serializable {

    /**
     * Both ends of the range are kept as the raw long values from the JSON; no conversion happens
     * here.
     */
    @SerializedName("toDate")
    long toDate;
    @SerializedName("fromDate")
    long fromDate;
    @SerializedName("extendProp")
    private TotalsInfo totals;
    @SerializedName("links")
    private ChartPointList links;
    @SerializedName("wristtype")
    boolean wristType;
    @SerializedName("isturnonaw")
    boolean turnOnAw;
    @SerializedName("islogging")
    boolean logging;

    @SerializedName("unitid")
    int unitId;

    /**
     * These defaults of false, 0 and 0 apply when the keys are missing, since Gson builds this
     * class through its no-argument constructor.
     */
    @SerializedName("isLoadedData")
    boolean loaded = false;

    @SerializedName("typeChart")
    int chartType = 0;

    @SerializedName("id")
    private int id = 0;

    /**
     * Creates and stores an empty ChartPointList on first call, so later calls return the same
     * object and points added to it persist.
     */
    public ChartPointList getLinks() {

        if (links == null)
            links = new ChartPointList();

        return links;
    }

    /**
     * Non-static, so Java serialization of it also writes the enclosing ChartData, which is itself
     * Serializable.
     */
    public class TotalsInfo implements Serializable {

        @SerializedName("totalDistance")
        double totalDistance;

        @SerializedName("distanceUnit")
        String distanceUnit;

        @SerializedName("totalDuration")
        double totalDuration;

        @SerializedName("totalActivetime")
        double totalActivetime;

        @SerializedName("pace")
        double pace;

        @SerializedName("totalDistanceByUnit")
        double totalDistanceByUnit;
    }

    /**
     * Static, unlike the other nested types, so it can be created and serialized on its own.
     */
    public static class ChartPoint implements Serializable {

        @SerializedName("dayIndex")
        int dayIndex;

        @SerializedName("workoutDate")
        long workoutDate;

        @SerializedName("date")
        String date;

        @SerializedName("weekIndex")
        int weekIndex;

        @SerializedName("monthIndex")
        int monthIndex;

        @SerializedName("yearIndex")
        int yearIndex;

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

        @SerializedName("unitid")
        int unitId;

        @SerializedName("sumdata")
        double sumData;

        /**
         * Null when the JSON has no such list; getWorkoutIdList returns it without substituting an
         * empty list.
         */
        @SerializedName("workoutIdList")
        ArrayList<Long> workoutIdList;

        @SerializedName("spanIdList")
        ArrayList<Long> spanIdList;

        public double getData2() {
            return data2;
        }

        public double getData3() {
            return data3;
        }

        public double getData4() {
            return data4;
        }

        public int getDayIndex() {
            return dayIndex;
        }

        public int getMonthIndex() {
            return monthIndex;
        }

        public long getWorkoutDate() {
            return workoutDate;
        }

        public ArrayList<Long> getWorkoutIdList() {
            return workoutIdList;
        }

        public int getYearIndex() {
            return yearIndex;
        }
    }

    public class ChartPointList implements Serializable {
        @SerializedName("listdata")
        ArrayList<ChartPoint> points;

        /**
         * Same pattern as getLinks: an absent list becomes a stored empty ArrayList.
         */
        public ArrayList<ChartPoint> getPoints() {

            if (points == null)
                points = new ArrayList<>();

            return points;
        }
    }

}
