/*
 * Attaches the signed-in user's identity to Firebase Crashlytics so that crash reports carry it,
 * and replaces it with fixed anonymous values on sign-out. Every call first checks isEnabled,
 * which returns true, and fetches the Crashlytics singleton itself, so the calls need no set
 * order.
 */
package app.dialog

import com.google.firebase.crashlytics.FirebaseCrashlytics

import app.data.model.UserProfile

object CrashUserReporter {

    private val isEnabled: Boolean get() = true

    fun initialize() {
        if (!isEnabled) return
        FirebaseCrashlytics.getInstance()
    }

    fun setUser(userProfile: UserProfile) {
        if (!isEnabled) return
        val crashlytics = FirebaseCrashlytics.getInstance()
        crashlytics.setUserId(userProfile.userId.toString())
        // A null email or name is stored as an empty string, while clearUser writes the text
        // "null" and "Anonymous User".
        crashlytics.setCustomKey("user-email", userProfile.email ?: "")
        crashlytics.setCustomKey("user-name", userProfile.fullName ?: "")
    }

    fun clearUser() {
        if (!isEnabled) return
        val crashlytics = FirebaseCrashlytics.getInstance()
        crashlytics.setUserId("0")
        crashlytics.setCustomKey("user-email", "null")
        crashlytics.setCustomKey("user-name", "Anonymous User")
    }
}
