/*
 * Nullable status code and message that Gson maps from an envelope.
 */
package app.api.dto

import com.google.gson.annotations.SerializedName

data class Meta(
    @SerializedName("code")
    val code: String? = null,

    @SerializedName("message")
    val message: String? = null
)
