/*
 * Static lookups of MainActivity. All of them except fetchActivity return
 * MainActivity.getCurrentActivity(), which asks BaseTabFragment. fetchActivity falls back to the
 * instance stored in onCreate and cleared in onDestroy.
 */
package com.priladex.swimapp.fragmenttab.base

/**
 * Static ways to reach the running MainActivity, while it is at least CREATED (null otherwise).
 * The screens use many names for it; every one reads the same activity.
 */
object ActivityHolder {
    @JvmStatic
    fun getMainActivity() = MainActivity.getCurrentActivity()

    /** Also while the activity is being destroyed, when its screens save their state in onDestroyView. */
    @JvmStatic
    fun fetchActivity() = MainActivity.getCurrentActivity() ?: MainActivity.getInstance()

    @JvmStatic
    fun current() = MainActivity.getCurrentActivity()

    @JvmStatic
    fun currentOrNull() = MainActivity.getCurrentActivity()

    /**
     * Throws NullPointerException instead of returning null when there is no current activity.
     * Callers that can run outside that state should use one of the nullable lookups.
     */
    @JvmStatic
    fun requireMainActivity(): MainActivity = MainActivity.getCurrentActivity()!!

    @JvmStatic
    val createdActivity get() = MainActivity.getCurrentActivity()

    @JvmStatic
    val activity get() = MainActivity.getCurrentActivity()

    @JvmStatic
    val activityOrNull get() = MainActivity.getCurrentActivity()

    /**
     * Reached through the activity, so it is null whenever the other lookups are.
     */
    @JvmStatic
    fun getAppContext() = MainActivity.getCurrentActivity()?.applicationContext
}
