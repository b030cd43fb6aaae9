/*
 * Refreshes the toolbar of the current MainActivity instance when there is one; with no running
 * activity the notice is dropped.
 */
package com.priladex.swimapp.fragmenttab.utils;

import com.priladex.swimapp.fragmenttab.base.MainActivity;

/** Tells the running MainActivity that the signed-in user's profile has (re)loaded. */
public class ProfileLoadNotifier {

    public static void notifyProfileLoaded() {
        MainActivity activity = MainActivity.getInstance();
        if (activity != null) {
            activity.refreshToolbar();
        }
    }
}
