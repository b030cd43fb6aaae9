/*
 * Gson envelope holding an optional Meta status and an optional typed payload.
 */
package app.api.dto

import com.google.gson.annotations.SerializedName

data class BaseResponse<T>(
    @SerializedName("meta")
    val meta: Meta? = null,

    @SerializedName("data")
    val data: T? = null
)
