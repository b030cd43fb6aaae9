/*
 * Builds and maintains the workout search filter from the current user's profile and stored
 * preferences. createWorkoutFilter reads the profile through MainActivity's singleton. It either
 * returns a saved filter or builds stroke lists from the user's swim types, then rounds the
 * distance and duration ranges. updateWorkoutFilter moves a per-user preference from an old key to
 * a new one once. The title helpers produce and check names like "Monday Morning Workout", and
 * hasActiveFilter reports whether device workouts or a saved search parameter put a filter in
 * effect.
 */
package com.priladex.swimapp.fragmenttab.utils;

import android.text.TextUtils;

import com.priladex.swimapp.fragmenttab.base.BaseTabFragment;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.shared.utils.JsonUtils;
import com.priladex.swimapp.shared.utils.PreferencesUtils;

import app.api.SwimApplication;
import app.data.model.UserProfile;
import app.data.workout.Workout;
import app.data.workout.WorkoutSearchFilter;
import app.model.ReminderFrequency;
import app.model.SwimStroke;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class WorkoutFilterUtils {
    public static WorkoutSearchFilter createWorkoutFilter() {
        // MainActivity.getInstance(), its userProfile and the extend props must all be non-null.
        int totalWorkoutDevice = MainActivity.getInstance().userProfile.getTotalWorkoutDevice();
        WorkoutSearchFilter searchFilter = MainActivity.getInstance().userProfile.getExtendProp().getSearchParameterWorkout();
        // With no device workouts and a saved filter, the filter goes through a
        // serialize/deserialize round trip and that result is returned instead of the stored
        // instance. With device workouts, a saved filter still supplies the stroke lists, but the
        // ranges below come from the extend props.
        if (totalWorkoutDevice <= 0 && searchFilter != null) {
            return (WorkoutSearchFilter) SwimUtils.deserialize(SwimUtils.serialize(searchFilter));
        }

        String strokeTypes;
        // The branch without a saved filter never adds to this list, so it stays empty there.
        String strokeTypesIncluded = "";
        String strokeTypesExcluded;

        if (searchFilter == null) {
            strokeTypes = "";
            strokeTypesExcluded = "";
            // Rest entries are skipped. A status equal to SOMETIMES's name sends the id to
            // strokeTypes; any other status, including null, sends it to the excluded list. Each
            // id is added with a leading comma that is cut afterwards. Example: ids 1 and 3 marked
            // sometimes and id 2 otherwise give "1,3" and "2".
            for (Workout workout : MainActivity.getInstance().userProfile.getLinks().getSwimTypes()) {
                if (workout.getStrokeTypeId() == SwimStroke.Rest.getId()) {
                    continue;
                }
                String status = workout.getStatus();
                if (ReminderFrequency.SOMETIMES.getName().equals(status)) {
                    strokeTypes += "," + workout.getStrokeTypeId();
                } else {
                    strokeTypesExcluded += "," + workout.getStrokeTypeId();
                }
            }

            if (!TextUtils.isEmpty(strokeTypes)) {
                strokeTypes = strokeTypes.substring(1);
            }

            if (!TextUtils.isEmpty(strokeTypesIncluded)) {
                strokeTypesIncluded = strokeTypesIncluded.substring(1);
            }

            if (!TextUtils.isEmpty(strokeTypesExcluded)) {
                strokeTypesExcluded = strokeTypesExcluded.substring(1);
            }
        } else {
            strokeTypes = searchFilter.getStrokeTypes();
            strokeTypesIncluded = searchFilter.getStrokeTypesIncluded();
            strokeTypesExcluded = searchFilter.getStrokeTypesExcluded();
        }

        WorkoutSearchFilter workoutFilter = new WorkoutSearchFilter();
        workoutFilter.setStrokeTypes(strokeTypes);
        workoutFilter.setStrokeTypesIncluded(strokeTypesIncluded);
        workoutFilter.setStrokeTypesExcluded(strokeTypesExcluded);
        workoutFilter.setCourseLength((int) MainActivity.getInstance().userProfile.getExtendProp().getPoolLength());
        workoutFilter.setEnumSortOrder(MainActivity.getInstance().userProfile.getExtendProp().getEnumSortOrder());
        // Distances snap to steps of 500, durations to steps of 30 per 1800
        workoutFilter.setFromDistance(((int) MainActivity.getInstance().userProfile.getExtendProp().getMinDistance() / 500) * 500);
        // The int cast applies before the division. Example: a minimum distance of 1200 gives
        // 1000, and a minimum duration of 4000 gives 2 times 30, which is 60. Upper bounds always
        // go up one extra step, so a maximum distance of exactly 1000 becomes 1500, and a maximum
        // duration of 4000 becomes 90.
        workoutFilter.setFromDuration(((int) MainActivity.getInstance().userProfile.getExtendProp().getMinDuration() / 1800) * 30);
        workoutFilter.setToDistance(((int) MainActivity.getInstance().userProfile.getExtendProp().getMaxDistance() / 500 + 1) * 500);
        workoutFilter.setToDuration(((int) MainActivity.getInstance().userProfile.getExtendProp().getMaxDuration() / 1800 + 1) * 30);

        return workoutFilter;
    }

    /**
     * Calendar.getInstance uses the default time zone. Hours 0 to 12 are morning, 13 to 17
     * afternoon and 18 to 23 evening. Locale.US keeps the weekday in English, so 14:30 on a
     * Tuesday gives "Tuesday Afternoon Workout".
     */
    public static String getWorkoutTitle(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        String workoutTitle;
        if (hour < 13) {
            workoutTitle = "Morning Workout";
        } else if (hour < 18) {
            workoutTitle = "Afternoon Workout";
        } else {
            workoutTitle = "Evening Workout";
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE", Locale.US);
        String dayOfWeek = dateFormat.format(calendar.getTime());
        return dayOfWeek + " " + workoutTitle;
    }

    /**
     * Accepts exactly a weekday, a time of day and "Workout", in any letter case, which covers
     * every title getWorkoutTitle makes. split drops trailing empty strings, so one trailing space
     * still passes, but a leading space or a doubled space changes the word count and fails.
     */
    public static boolean isValidWorkoutName(final String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }

        String[] items = text.split(" ");
        if (items.length != 3) {
            return false;
        }

        String item3 = items[2];
        if (!"Workout".equalsIgnoreCase(item3)) {
            return false;
        }

        String item2 = items[1];
        if (!"Morning".equalsIgnoreCase(item2) && !"Afternoon".equalsIgnoreCase(item2) && !"Evening".equalsIgnoreCase(item2)) {
            return false;
        }

        String item1 = items[0];
        if ("Monday".equalsIgnoreCase(item1) || "Tuesday".equalsIgnoreCase(item1) || "Wednesday".equalsIgnoreCase(item1)
                || "Thursday".equalsIgnoreCase(item1) || "Friday".equalsIgnoreCase(item1) || "Saturday".equalsIgnoreCase(item1)
                || "Sunday".equalsIgnoreCase(item1)) {
            return true;
        }

        return false;
    }

    /**
     * Returns early when there is no current activity, profile or application, or when the new key
     * already holds a value. After one write, later calls do nothing.
     */
    public static void updateWorkoutFilter() {
        MainActivity activity = BaseTabFragment.getCurrentActivity();
        if (activity == null) {
            return;
        }
        UserProfile profile = activity.userProfile;
        if (profile == null) {
            return;
        }
        SwimApplication application = activity.getSwimApplication();
        if (application == null) {
            return;
        }
        String userId = String.valueOf(profile.getUserId());
        String newWorkoutFilter = PreferencesUtils.getString2("New Workout Filter", userId, "", application);
        if (!TextUtils.isEmpty(newWorkoutFilter)) {
            return;
        }

        // Migrate the old "Workout Filter" preference to "New Workout Filter"
        newWorkoutFilter = PreferencesUtils.getString2("Workout Filter", userId, "", application);
        WorkoutSearchFilter workoutFilter;
        if (TextUtils.isEmpty(newWorkoutFilter)) {
            workoutFilter = new WorkoutSearchFilter();
            // Default used when the old key is empty: ten stroke ids, a distance range of 0 to
            // 5000, a duration range of 0 to 120, and author following turned on.
            workoutFilter.setStrokeTypes("3,1,2,0,5,6,8,4,7,9");
            workoutFilter.setStrokeTypesIncluded("");
            workoutFilter.setStrokeTypesExcluded("");
            workoutFilter.setCourseLength(0);
            workoutFilter.setEnumSortOrder(0);
            workoutFilter.setAuthorFollowing(true);
            workoutFilter.setFromDistance(0);
            workoutFilter.setFromDuration(0);
            workoutFilter.setToDistance(5000);
            workoutFilter.setToDuration(120);
        } else {
            // The old entry is removed before parsing, so if parsing throws, neither key holds a
            // filter afterwards.
            PreferencesUtils.removePreference("Workout Filter", userId, application);
            workoutFilter = (WorkoutSearchFilter) JsonUtils.fromJsonWithDates(WorkoutSearchFilter.class, newWorkoutFilter);
            StringBuilder stringBuilder = new StringBuilder(workoutFilter.getStrokeTypes());

            String[] listStrokeTypes = {
                    String.valueOf(SwimStroke.Mixed.getId()),
                    String.valueOf(SwimStroke.Unknown.getId()),
                    String.valueOf(SwimStroke.IM.getId()),
                    String.valueOf(SwimStroke.Pull.getId())
            };
            // Adds the Mixed, Unknown, IM and Pull ids when missing. The check is by substring, so
            // a single-digit id found inside a two-digit one counts as present. A stored empty
            // list leaves a leading comma, which is cut below.
            for (String strokeType : listStrokeTypes) {
                if (!stringBuilder.toString().contains(strokeType)) {
                    stringBuilder.append(",").append(strokeType);
                }
            }
            String stringStrokeTypes = stringBuilder.toString();
            if (stringStrokeTypes.startsWith(",")) {
                stringStrokeTypes = stringStrokeTypes.substring(1);
            }
            workoutFilter.setStrokeTypes(stringStrokeTypes);
        }
        PreferencesUtils.putString("New Workout Filter", userId, JsonUtils.toJsonString(workoutFilter), application);
    }

    /**
     * The checks run in order. A null profile is inactive, and any device workouts make it active.
     * Otherwise only a saved filter whose search type is SEARCH_PARAMETER_WORKOUT counts, and
     * getExtendProp must then be non-null.
     */
    public static boolean hasActiveFilter(UserProfile profile) {
        if (profile == null) {
            return false;
        }

        // check workout by devices
        if (profile.getTotalWorkoutDevice() > 0) {
            return true;
        }

        // check latest filter search
        WorkoutSearchFilter filter = profile.getExtendProp().getSearchParameterWorkout();
        if (filter == null) {
            return false;
        }

        return "SEARCH_PARAMETER_WORKOUT".equals(
                filter.getSearchType());
    }
}
