/*
 * Gson-mapped course descriptor: course type id, unit id, distance, a standard-course flag, two
 * name format strings and the ids of leaderboard types that exist on the course. Every field
 * carries @Expose, so a Gson set to require that annotation still maps them.
 */
package app.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A POJO model class for course info
 */

public class CourseInfo implements Serializable {

    /**
     * Integer and Boolean wrappers stay null when their key is missing, while the primitive
     * distance falls back to 0.
     */
    @Expose
    @SerializedName("courseTypeId")
    private Integer courseTypeId;
    @Expose
    @SerializedName("unitId")
    private Integer unitId;
    @Expose
    @SerializedName("distance")
    private float distance;
    @Expose
    @SerializedName("isStandardCourse")
    private Boolean isStandardCourse;
    @Expose
    @SerializedName("courseNameFormat")
    private String courseNameFormat;
    @Expose
    @SerializedName("longCourseNameFormat")
    private String longCourseNameFormat;
    @Expose
    @SerializedName("leaderboardTypeExistsOnCourse")
    private List<Integer> leaderboardTypeExistsOnCourse = null;

    public String getCourseNameFormat() {
        return courseNameFormat;
    }

    public Integer getCourseTypeId() {
        return courseTypeId;
    }

    public float getDistance() {
        return distance;
    }

    public Boolean getStandardCourse() {
        return isStandardCourse;
    }

    /**
     * Returns the stored list itself, or null if the JSON had none; no copy is made.
     */
    public List<Integer> getLeaderboardTypeExists() {
        return leaderboardTypeExistsOnCourse;
    }

    public Integer getUnitId() {
        return unitId;
    }
}
