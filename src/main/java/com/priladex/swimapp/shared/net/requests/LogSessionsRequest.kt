/*
 * Request body carrying a user's first and last name, email and Android version string.
 */
package com.priladex.swimapp.shared.net.requests

import androidx.annotation.Keep

@Keep
class LogSessionsRequest(
    val firstName: String,
    val lastName: String,
    val versionandroid: String,
    val email: String
)
