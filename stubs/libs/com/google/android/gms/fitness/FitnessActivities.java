/* Stand-in for Google Fit (play-services-fitness), which no registry serves and which needs Play services: it lets the app's own code run. */
package com.google.android.gms.fitness;

/** Activity names as Google Fit spells them. */
public final class FitnessActivities {
    public static final String SWIMMING = "swimming";
    public static final String UNKNOWN = "unknown";

    private FitnessActivities() {
    }
}
