/*
 * Holds the filter, sort and paging state for a swim leaderboard search, serialized by Gson under
 * the JSON names shown, and works out which filters differ from their defaults. The constructor
 * fills in every default and reads placeholder pool and club labels from the app context, so
 * MainActivity.getContext() must be usable at construction. The change checks compare current
 * values against the default* fields; defaultCourseType and defaultRecordTypeId start unset and
 * are filled by their setters. countActiveFilters adds up these checks, and applyPageResult feeds
 * server paging data back in for the next request.
 */
package app.data.model;

import app.model.WorkoutType;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.MainActivity;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class SearchParams implements Serializable {

    @SerializedName("lat")
    @Expose
    private double latitude;
    @SerializedName("lng")
    @Expose
    private double longitude;
    @SerializedName("metric")
    @Expose
    private double metric;
    @SerializedName("totalPage")
    @Expose
    private Integer totalPage;
    @SerializedName("totalResult")
    @Expose
    private Integer totalResult;
    @SerializedName("page")
    @Expose
    private int page;
    @SerializedName("pageSize")
    @Expose
    private Integer pageSize;
    @SerializedName("runner")
    @Expose
    private Integer runner;
    @SerializedName("ranking")
    @Expose
    private Integer ranking;
    @SerializedName("leaderboardType")
    @Expose
    private Integer leaderboardType;
    @SerializedName("leaderboardTypeCurrent")
    @Expose
    private String leaderboardTypeCurrent;
    @SerializedName("recordtypeid")
    @Expose
    private int recordTypeId;
    @SerializedName("placeID")
    @Expose
    private Integer placeId;
    @SerializedName("placeName")
    @Expose
    private String placeName;
    @SerializedName("clubID")
    @Expose
    private Integer clubId;
    @SerializedName("clubName")
    @Expose
    private String clubName;
    @SerializedName("courseType")
    @Expose
    private String courseType;
    @SerializedName("isDisabledSearch")
    @Expose
    private Boolean disabledSearch;
    @SerializedName("ageStart")
    @Expose
    private Integer ageStart;
    @SerializedName("ageEnd")
    @Expose
    private Integer ageEnd;
    @SerializedName("dateRangeStart")
    @Expose
    private int dateRangeStart;
    @SerializedName("dateRangeEnd")
    @Expose
    private int dateRangeEnd;
    @SerializedName("dateRangeIndex")
    @Expose
    private int dateRangeIndex;
    @SerializedName("orderByName")
    @Expose
    private String orderByName;
    @SerializedName("orderbyMethod")
    @Expose
    private String orderbyMethod;
    @SerializedName("sortDirection")
    @Expose
    private String sortDirection;
    @SerializedName("sortType")
    @Expose
    private String sortType;

    @SerializedName("tabIndex")
    @Expose
    private String tabIndex;
    @SerializedName("sportsubtypeid")
    @Expose
    private Integer sportSubtypeId;

    @SerializedName("userId")
    @Expose
    private Integer userId;
    @SerializedName("currentTimeStamp")
    @Expose
    private Long currentTimeStamp;
    @SerializedName("courseText")
    @Expose
    private String courseText;
    @SerializedName("rowindex")
    private Long rowIndex;

    @SerializedName("pageIndex")
    @Expose
    private List<String> pageIndexes = null;
    @SerializedName("swimmerType")
    @Expose
    private List<String> swimmerTypes = null;
    @SerializedName("gender")
    @Expose
    private List<String> genders = null;
    @SerializedName("toDate")
    @Expose
    private Long toDate;
    @SerializedName("fromDate")
    @Expose
    private Long fromDate;
    @SerializedName("defaultRecordTypeId")
    private int defaultRecordTypeId;
    @SerializedName("defaultCourseType")
    private String defaultCourseType;
    @SerializedName("defaultLeaderboardType")
    private Integer defaultLeaderboardType;
    @SerializedName("loadingmore")
    @Expose
    private String loadingMore;

    /**
     * genders, pageIndexes and swimmerTypes are backed by fixed-size Arrays.asList lists, so
     * adding to or removing from what their getters return throws UnsupportedOperationException
     * until a setter replaces them. defaultCourseType stays null and defaultRecordTypeId stays 0
     * here. As a result, hasCourseTypeChanged is false and hasRecordTypeChanged is true (1 vs 0)
     * until setDefaultCourseType and setDefaultRecordTypeId are called.
     */
    public SearchParams(int userId) {
        this.userId = userId;
        disabledSearch = true;
        courseType = "292";
        ageEnd = 0;
        ageStart = 0;
        courseText = "7m Course";
        currentTimeStamp = 0L;
        dateRangeEnd = 0;
        dateRangeStart = 0;
        dateRangeIndex = 0;
        genders = Arrays.asList(new String[]{"M", "F"});
        disabledSearch = true;
        leaderboardType = 1;
        // Copies 1 into the default so hasLeaderboardChanged starts out false; a later
        // setLeaderboardType changes only the current value.
        defaultLeaderboardType = leaderboardType;
        leaderboardTypeCurrent = "1";
        metric = -1;
        orderByName = "placeName";
        orderbyMethod = "asc";
        pageIndexes = Arrays.asList(new String[]{"1"});
        pageSize = 20;
        // The localized placeholder labels double as "nothing chosen" markers: hasPoolSelected and
        // hasClubFilter compare against the same strings, while placeId and clubId stay 0.
        placeName = MainActivity.getContext().getString(R.string.select_pool);
        placeId = 0;
        clubName = MainActivity.getContext().getString(R.string.select_club);
        clubId = 0;
        ranking = 1;
        runner = 0;
        sortDirection = "ASC";
        sortType = "RANK";
        swimmerTypes = Arrays.asList(new String[]{"1"});
        tabIndex = "1";
        totalPage = -1;
        totalResult = -1;
        toDate = null;
        fromDate = null;
        loadingMore = "down";
        sportSubtypeId = WorkoutType.PoolSwim.getSubSportTypeId();
        recordTypeId = 1;
        page = 1;
    }

    /**
     * Returns false whenever either side is null, so no course change counts until
     * setDefaultCourseType has set a baseline. The comparison is on the string codes.
     */
    public boolean hasCourseTypeChanged() {
        return this.courseType != null && this.defaultCourseType != null && !this.courseType
            .equals(this.defaultCourseType);
    }

    /**
     * Index 0 means no date range; toDate and fromDate are not consulted.
     */
    public boolean hasDateRange() {
        return dateRangeIndex != 0;
    }

    /**
     * Also true when only the course type differs, even if leaderboardType equals its default.
     */
    public boolean hasLeaderboardChanged() {
        return (this.leaderboardType != null && this.defaultLeaderboardType != null && !this.leaderboardType
            .equals(this.defaultLeaderboardType)) || hasCourseTypeChanged();
    }

    /**
     * Compares primitives, so unlike the other change checks there is no null guard, and an unset
     * default of 0 still acts as the baseline.
     */
    public boolean hasRecordTypeChanged() {
        return recordTypeId != defaultRecordTypeId;
    }

    /**
     * Any size below two counts, so an empty list is also treated as a single-gender filter; a
     * null list throws NullPointerException.
     */
    public boolean hasSingleGender() {
        return genders.size() < 2;
    }

    /**
     * Compares the placeholder text rather than placeId, so setting placeName back to the
     * localized select_pool string reads as no pool. It needs the app context on every call.
     */
    public boolean hasPoolSelected() {
        return !MainActivity.getContext().getString(R.string.select_pool).equals(this.placeName);
    }

    /**
     * A null subtype counts as not pool swimming; otherwise the Integer is unboxed and compared
     * with the pool swim subtype id.
     */
    public boolean isNotPoolSwim() {
        return sportSubtypeId == null || sportSubtypeId != WorkoutType.PoolSwim.getSubSportTypeId();
    }

    /**
     * Only the exact default list ["1"] returns false; ["1","2"], ["2"] and an empty list all
     * return true.
     */
    public boolean hasNonDefaultSwimmerType() {
        if (this.swimmerTypes.size() != 1 || !this.swimmerTypes.get(0).equals("1"))
            return true;
        else
            return false;
    }

    public void setAgeEnd(Integer ageEnd) {
        this.ageEnd = ageEnd;
    }

    public void setAgeStart(Integer ageStart) {
        this.ageStart = ageStart;
    }

    public void setClubId(Integer clubId) {
        this.clubId = clubId;
    }

    public void setClubName(String clubName) {
        this.clubName = clubName;
    }

    public void setCourseText(String courseText) {
        this.courseText = courseText;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public void setDateRangeIndex(int dateRangeIndex) {
        this.dateRangeIndex = dateRangeIndex;
    }

    public void setDefaultCourseType(String defaultCourseType) {
        this.defaultCourseType = defaultCourseType;
    }

    public void setDefaultLeaderboardType(Integer defaultLeaderboardType) {
        this.defaultLeaderboardType = defaultLeaderboardType;
    }

    public void setDefaultRecordTypeId(int defaultRecordTypeId) {
        this.defaultRecordTypeId = defaultRecordTypeId;
    }

    public void setFromDate(Long fromDate) {
        this.fromDate = fromDate;
    }

    public void setGenders(List<String> genders) {
        this.genders = genders;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLeaderboardType(Integer leaderboardType) {
        this.leaderboardType = leaderboardType;
    }

    public void setLeaderboardTypeCurrent(String leaderboardTypeCurrent) {
        this.leaderboardTypeCurrent = leaderboardTypeCurrent;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setPlaceId(Integer placeId) {
        this.placeId = placeId;
    }

    public Integer getAgeEnd() {
        return this.ageEnd;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public Integer getAgeStart() {
        return this.ageStart;
    }

    public void setRecordTypeId(int recordTypeId) {
        this.recordTypeId = recordTypeId;
    }

    public Integer getClubId() {
        return this.clubId;
    }

    public void setSportSubtypeId(Integer sportSubtypeId) {
        this.sportSubtypeId = sportSubtypeId;
    }

    public String getClubName() {
        return this.clubName;
    }

    public void setSwimmerTypes(List<String> swimmerTypes) {
        this.swimmerTypes = swimmerTypes;
    }

    public String getCourseText() {
        return this.courseText;
    }

    public void setToDate(Long toDate) {
        this.toDate = toDate;
    }

    public String getCourseType() {
        return this.courseType;
    }

    /**
     * Copies paging data from a result page into the request state. The page number comes from the
     * first entry of pageIndex, so an empty list throws IndexOutOfBoundsException and a
     * non-numeric entry throws NumberFormatException. The totalPage argument is stored in runner,
     * and the totalPage and totalResult fields are left unchanged.
     */
    public void applyPageResult(List<String> pageIndex, Integer ranking, double metric,
        Long row_index, String loadingmore, Integer totalPage) {
        this.pageIndexes = pageIndex;
        this.page = Integer.parseInt(pageIndex.get(0));
        this.ranking = ranking;
        this.metric = metric;
        this.runner = totalPage;
        this.rowIndex = row_index;
        this.loadingMore = loadingmore;
    }

    public int getDateRangeIndex() {
        return this.dateRangeIndex;
    }

    public String getDefaultCourseType() {
        return this.defaultCourseType;
    }

    public Integer getDefaultLeaderboardType() {
        return this.defaultLeaderboardType;
    }

    /**
     * Returns how many filters differ from their defaults. Each check adds at most one, except the
     * leaderboard block, which can add two. forOpenWaterSwims is unboxed, so null throws
     * NullPointerException. With the constructor defaults plus setDefaultCourseType("292") and
     * setDefaultRecordTypeId(1), every check is false and the result is 0.
     */
    public int countActiveFilters(Boolean forOpenWaterSwims) {
        int count = 0;

        // A non-pool subtype counts as a filter only when the caller is not listing open water
        // swims.
        if (isNotPoolSwim() && !forOpenWaterSwims) {
            count++;
        }

        // Leaderboard type 1 skips the whole block, so record type and course type changes count
        // only under another leaderboard type.
        if (leaderboardType != null && leaderboardType != 1) {
            // for open water swims only a changed record type counts
            if (sportSubtypeId != null && (sportSubtypeId == WorkoutType.OpenWaterSwim
                .getSubSportTypeId() && !forOpenWaterSwims)) {
                if (hasRecordTypeChanged()) {
                    count++;
                }
            } else {
                // A course change adds one here and another through hasLeaderboardChanged, so
                // courseType "300" against default "292" under leaderboard 2 adds two.
                if (hasCourseTypeChanged()) {
                    count++;
                }

                if (hasLeaderboardChanged()) {
                    count++;
                }
            }
        }

        // The age, gender, swimmer type, pool, club and date checks below each add one, whatever
        // the sport subtype.
        if (hasAgeFilter()) {
            count++;
        }

        if (hasSingleGender()) {
            count++;
        }

        if (hasNonDefaultSwimmerType()) {
            count++;
        }

        if (hasPoolSelected()) {
            count++;
        }

        if (hasClubFilter()) {
            count++;
        }

        if (hasDateRange()) {
            count++;
        }

        return count;
    }

    public Long getFromDate() {
        return fromDate;
    }

    public List<String> getGenders() {
        return genders;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public Integer getLeaderboardType() {
        return this.leaderboardType;
    }

    public String getLeaderboardTypeCurrent() {
        return this.leaderboardTypeCurrent;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public List<String> getPageIndexes() {
        return this.pageIndexes;
    }

    public Integer getPageSize() {
        return this.pageSize;
    }

    public Integer getPlaceId() {
        return this.placeId;
    }

    public String getPlaceName() {
        return this.placeName;
    }

    public int getRecordTypeId() {
        return this.recordTypeId;
    }

    public Integer getSportSubtypeId() {
        return this.sportSubtypeId;
    }

    public List<String> getSwimmerTypes() {
        return this.swimmerTypes;
    }

    public Long getToDate() {
        return this.toDate;
    }

    /**
     * Both ages are Integer and get unboxed, so a null passed to setAgeStart or setAgeEnd makes
     * this throw NullPointerException; 0 at both ends means no age filter.
     */
    public boolean hasAgeFilter() {
        return ageStart != 0 || ageEnd != 0;
    }

    /**
     * Like hasPoolSelected, this compares the name with the localized placeholder instead of
     * checking clubId.
     */
    public boolean hasClubFilter() {
        return !MainActivity.getContext().getString(R.string.select_club).equals(this.clubName);
    }
}
