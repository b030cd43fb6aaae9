/*
 * Login request body with an email, an optional password, an Android version string and a nested
 * pair of push notification identifiers.
 */
package com.priladex.swimapp.shared.net.requests

import androidx.annotation.Keep

@Keep
class LoginRequest(
    val email: String,
    val password: String?,
    val versionandroid: String,
    val applePush: NotificationInfo
) {

    @Keep
    class NotificationInfo(
        val applepushappid: String,
        val applepushplayid: String
    )
}
