/*
 * Gson-mapped error payload holding a message body, log id, numeric code and request URI, with
 * package-private fields and no accessors.
 */
package app.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ErrorResponse implements Serializable {
    @SerializedName("body")
    String body;
    @SerializedName("logId")
    long logId;
    @SerializedName("code")
    int code;
    @SerializedName("uri")
    String uri;

}
