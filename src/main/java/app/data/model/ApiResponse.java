/*
 * Maps a JSON reply with Gson: the "meta" object becomes a ResponseMeta with message and code
 * strings, next to the inherited ErrorResponse fields.
 */
package app.data.model;

import app.model.response.ErrorResponse;

import com.google.gson.annotations.SerializedName;

public class ApiResponse extends ErrorResponse {

    @SerializedName("meta")
    private ResponseMeta meta;

    /**
     * Null when the reply had no "meta" key.
     */
    public ResponseMeta getMeta() {
        return meta;
    }

    public class ResponseMeta {
        @SerializedName("message")
        String message;
        @SerializedName("code")
        String code;

        public String getCode() {
            return code;
        }
    }

}
