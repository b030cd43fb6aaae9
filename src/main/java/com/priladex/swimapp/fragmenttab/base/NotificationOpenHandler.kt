/*
 * Turns an opened push payload into navigation on MainActivity: both the push callback and
 * openStored hand a JSONObject to open, which either stores it in prefs or picks a screen by its
 * notificationEventType. Screens are opened through activity.showFragment; club events also reset
 * the stack with popToRoot and push onto the paired classStack and bundleStack. A stored payload
 * lasts only until the next openStored call, which reads and clears it before opening it. Any
 * exception raised while reading the payload or opening a screen is caught and printed, not
 * rethrown.
 */
package com.priladex.swimapp.fragmenttab.base

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.model.AnimationDirection
import com.onesignal.b3
import com.onesignal.y1
import com.priladex.swimapp.fragmenttab.screen.registration.LoginScreen
import com.priladex.swimapp.fragmenttab.screennew.ActivityFeedOverviewFragment
import com.priladex.swimapp.fragmenttab.screennew.ChallengeDetailFragment
import com.priladex.swimapp.fragmenttab.screennew.ChallengeTypeFragment
import com.priladex.swimapp.fragmenttab.screennew.ClubMembersScreen
import com.priladex.swimapp.fragmenttab.screennew.ClubProfileScreen
import com.priladex.swimapp.fragmenttab.screennew.FeedFragment
import com.priladex.swimapp.fragmenttab.screennew.LeaderboardScreen
import com.priladex.swimapp.fragmenttab.screennew.OwnedChallengeDetailFragment
import com.priladex.swimapp.fragmenttab.screennew.SwimmerProfileFragment
import com.priladex.swimapp.fragmenttab.utils.SwimUtils
import org.json.JSONObject

/**
 * Opens the screen that matches an opened push payload. If no fragment is attached yet, or no user
 * is signed in, the payload is stored in prefs under FREPS_KEY_PN / KEY_PN and nothing is opened;
 * MainActivity opens it (openStored) after sign-in or when the start screen closes.
 */
class NotificationOpenHandler(private val activity: MainActivity) : b3.e0 {

    /**
     * A null result, or a null anywhere along the d() chain, reaches open as null and is ignored
     * there.
     */
    override fun a(result: y1?) = open(result?.d()?.d())

    /** The payload stored while signed out (or before a screen was up) is opened once, then forgotten. */
    fun openStored() {
        // The empty-string default means nothing is stored. Prefs are cleared before opening, so
        // if open stores the payload again (no fragment yet, or still signed out), that new copy
        // is not wiped.
        val stored = SwimUtils.getSharedPref("FREPS_KEY_PN", "KEY_PN", "", activity.application)
        SwimUtils.clearPrefs("FREPS_KEY_PN", activity.application)
        if (stored.isNotEmpty()) open(JSONObject(stored))
    }

    /**
     * There are three outcomes. With no fragment attached, the payload is only stored. With
     * fragments but no user (a null profile or userId 0), it is stored and a login screen may be
     * shown. Otherwise it is routed by notificationEventType, and event types not listed match no
     * branch and open nothing.
     */
    private fun open(pn: JSONObject?) {
        try {
            if(pn != null) {
                DebugLog.info("notificationOpened: $pn")
                if(activity.supportFragmentManager.fragments.isNotEmpty()) {
                    if (activity.userProfile != null && activity.userProfile!!.userId != 0) {
                        // Fields are read with get(...).toString() and then parsed, so an id sent
                        // as 42 or as "42" both give 42. A missing key or non-numeric text throws
                        // and is caught below.
                        val notificationEventType:String = pn.get("notificationEventType").toString()
                        when (notificationEventType) {
                            "INVITE_SWIMMER_JOIN_CLUB",
                            "JOIN_CLUB",
                            "MEMBER_REQUEST_CLUB",
                            "REMOVE_MEMBER_CLUB",
                            "REMOVE_ADMIN_CLUB",
                            "ADD_ADMIN_CLUB",
                            "ADD_OWNER_CLUB" -> {
                                // Unless the top fragment is a FeedFragment, the stack is reset to
                                // root and FeedFragment is pushed as a class and Bundle pair
                                // before the club screen is shown.
                                var clubProfileFragment = activity.supportFragmentManager.fragments[activity.supportFragmentManager.fragments.size - 1]
                                if (clubProfileFragment != null && clubProfileFragment.javaClass.simpleName != "FeedFragment") {
                                    activity.popToRoot()
                                    activity.classStack.push(FeedFragment::class.java)
                                    activity.bundleStack.push(Bundle())
                                }
                                // The club profile is the default target and stays so for
                                // INVITE_SWIMMER_JOIN_CLUB, JOIN_CLUB and REMOVE_MEMBER_CLUB.
                                clubProfileFragment = ClubProfileScreen.newInstanceForClub(pn.get("objectId").toString().toInt(), false)
                                // Example: {notificationEventType: MEMBER_REQUEST_CLUB, objectId:
                                // 42} gives ClubMembersScreen with KEY_CLUBID 42 and KEY_LAST_TAB
                                // 1, while ADD_ADMIN_CLUB with the same id gets no KEY_LAST_TAB.
                                when (notificationEventType) {
                                    "MEMBER_REQUEST_CLUB",
                                    "REMOVE_ADMIN_CLUB",
                                    "ADD_OWNER_CLUB",
                                    "ADD_ADMIN_CLUB" -> {
                                        clubProfileFragment = ClubMembersScreen()
                                        val clubMembersArg = Bundle()
                                        clubMembersArg.putInt("KEY_CLUBID", pn.get("objectId").toString().toInt())
                                        if (notificationEventType == "MEMBER_REQUEST_CLUB")
                                            clubMembersArg.putInt("KEY_LAST_TAB", 1)
                                        clubProfileFragment.arguments = clubMembersArg
                                    }
                                }
                                activity.showFragment(clubProfileFragment, AnimationDirection.PREVIOUS)
                            }
                            "USER_FOLLOWING" -> activity.showFragment(
                                SwimmerProfileFragment.newInstance(
                                    pn.get("userid").toString().toInt()
                                ), AnimationDirection.PREVIOUS
                            )
                            "FOLLOWING_JOIN_CHALLENGE" -> activity.showFragment(
                                ChallengeDetailFragment.newInstance(
                                    pn.get("challengeid").toString().toLong()
                                ), AnimationDirection.PREVIOUS
                            )
                            "RECURRING_CHALLENGE" -> activity.showFragment(
                                ChallengeDetailFragment.newInstance(
                                    pn.get("challengeid").toString().toLong()
                                ), AnimationDirection.PREVIOUS
                            )
                            "COMPLETED_CHALLENGE" -> {
                                // Matching ignores case, so "Group" or "GROUP" also opens the
                                // owned-challenge screen; any other status opens the regular
                                // challenge detail.
                                val fragment: Fragment = if ("group".equals(pn.get("challengestatus").toString(), true))
                                    OwnedChallengeDetailFragment.newInstance(pn.get("challengeid").toString().toLong())
                                else ChallengeDetailFragment.newInstance(pn.get("challengeid").toString().toLong())
                                activity.showFragment(fragment, AnimationDirection.PREVIOUS)
                            }
                            "DELETED_CHALLENGE" ->   activity.showFragment(
                                ChallengeTypeFragment(),
                                AnimationDirection.PREVIOUS
                            )
                            "INVITE_JOIN_CHALLENGE" -> activity.showFragment(
                                OwnedChallengeDetailFragment.newInstance(
                                    pn.get("challengeid").toString().toLong()
                                ), AnimationDirection.PREVIOUS
                            )
                            "START_GROUP_CHALLENGE" -> activity.showFragment(
                                OwnedChallengeDetailFragment.newInstance(
                                    pn.get("challengeid").toString().toLong()
                                ), AnimationDirection.PREVIOUS
                            )
                            "END_GROUP_CHALLENGE" -> activity.showFragment(
                                OwnedChallengeDetailFragment.newInstance(
                                    pn.get("challengeid").toString().toLong()
                                ), AnimationDirection.PREVIOUS
                            )
                            "LEADERBOAR" -> {
                                // All three ints must be present and numeric; one bad field throws
                                // before any screen is shown.
                                val arg = Bundle()
                                arg.putInt("KEY_LEADERBOARDTYPE_ID", pn.get("leaderboardtype").toString().toInt())
                                arg.putInt("KEY_POOLID", pn.get("placeId").toString().toInt())
                                arg.putInt("KEY_COURSETYPE", pn.get("coursetype").toString().toInt())
                                val frag = LeaderboardScreen()
                                frag.arguments=arg
                                activity.showFragment(frag, AnimationDirection.PREVIOUS)
                            }
                            "UPLOADED_SWIM",
                            "COMMENT_WORKOUT", "LIKE_WORKOUT" -> {

                                // UPLOADED_SWIM carries only the workout id, while comments and
                                // likes also pass the event type and the feed-log id taken from
                                // objectId.
                                val arg = Bundle()
                                if (notificationEventType != "UPLOADED_SWIM") {
                                    arg.putString("KEY_NOTIFICATION_TYPE", notificationEventType)
                                    arg.putLong("KEY_FEED_LOG_ID", pn.get("objectId").toString().toLong())
                                }
                                arg.putLong("KEY_WORKOUT_ID", pn.get("workoutid").toString().toLong())
                                val frag = ActivityFeedOverviewFragment()
                                frag.arguments = arg
                                // If the top fragment is already an ActivityFeedOverviewFragment,
                                // the new one is shown with No_Direction; otherwise it is shown
                                // with PREVIOUS.
                                val currentFrag =
                                    activity.supportFragmentManager.fragments[activity.supportFragmentManager.fragments.size - 1]
                                if (currentFrag == null || currentFrag.javaClass.simpleName == "ActivityFeedOverviewFragment") {
                                    activity.showFragmentWithoutDirection(frag, AnimationDirection.No_Direction)
                                } else {
                                    activity.showFragment(frag, AnimationDirection.PREVIOUS)
                                }
                            }
                        }
                    } else {
                        // The payload is kept and the login screen is opened
                        SwimUtils.savePref("FREPS_KEY_PN", "KEY_PN", pn.toString(), activity.application)
                        // Skips pushing a second login screen when the last class on the stack is
                        // already LoginScreen, and while StartupScreen signs in: its end opens the payload.
                        if (activity.classStack[activity.classStack.size - 1].simpleName !in arrayOf("LoginScreen", "StartupScreen")) {
                            activity.showFragment(LoginScreen(), null)
                        }
                    }
                } else {
                    // No fragment is attached yet, so the payload is only stored for openStored to
                    // pick up later.
                    SwimUtils.savePref("FREPS_KEY_PN", "KEY_PN", pn.toString(), activity.application)
                }
            }
        } catch (e: Exception) {
            // This catches JSONException from missing keys and NumberFormatException from parsing;
            // a payload that fails during routing is not stored for another attempt.
            e.printStackTrace()
        }
    }
}
