/* Stand-in for Google Fit (play-services-fitness), which no registry serves and which needs Play services: it lets the app's own code run. */
package com.google.android.gms.fitness.data;

/** One field's value in a data point: an activity name or a float. */
public final class Value {
    private String activity;
    private float floatValue;

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String asActivity() {
        return activity;
    }

    public void setFloat(float value) {
        this.floatValue = value;
    }

    public float asFloat() {
        return floatValue;
    }
}
