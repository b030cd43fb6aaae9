/*
 * Wraps an ApiResponse whose "data" key holds one parsed UserProfile.
 */
package app.data.model;

import com.google.gson.annotations.SerializedName;

public class ProfileResponse extends ApiResponse {

    @SerializedName("data")
    private UserProfile data;

    public UserProfile getData() {
        return data;
    }

}
