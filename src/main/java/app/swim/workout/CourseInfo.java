/*
 * Gson-mapped description of one pool course: distance, unit and course-type ids, a
 * standard-course flag, name formats and a checked flag. It declares no accessors, and Gson fills
 * its private fields reflectively.
 */
package app.swim.workout;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CourseInfo implements Serializable {

    @SerializedName("distance")
    private double distance;
    @SerializedName("unitId")
    private int unitId;
    @SerializedName("courseTypeId")
    private int courseTypeId;
    @SerializedName("isStandardCourse")
    private boolean isStandardCourse;
    @SerializedName("leaderboardTypeExistsOnCourse")
    private Object leaderboardTypeExistsOnCourse;
    @SerializedName("courseNameFormat")
    private String courseNameFormat;

    /**
     * Bound to the JSON key "isCheck". The initializer sets it to false, so a missing key leaves
     * the course unchecked.
     */
    @SerializedName("isCheck")
    private boolean isChecked = false;
    @SerializedName("longCourseNameFormat")
    private String longCourseNameFormat;

}
