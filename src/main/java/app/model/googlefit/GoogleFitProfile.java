/*
 * Holds a user's link to Google Fit: the account id, avatar and name, a usage flag and a
 * GoogleFitLinks block with the synced workouts. Setters fill the identity fields when code builds
 * a profile. getLinks and getGoogleFits hand out live containers, creating empty ones on first
 * access when null.
 */
package app.model.googlefit;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.json.JSONObject;

public class GoogleFitProfile {

    /**
     * An org.json object, not a Gson model class; no method here reads or writes it.
     */
    @SerializedName("jsonObject")
    private JSONObject jsonObject;

    @SerializedName("links")
    private GoogleFitLinks links;

    @SerializedName("isusing")
    private boolean isUsing;

    @SerializedName("type")
    private String type;

    @SerializedName("userid")
    private long userId;

    @SerializedName("googleid")
    private String googleId;

    @SerializedName("linkavatar")
    private String linkAvatar;

    @SerializedName("fullname")
    private String fullName;

    public GoogleFitProfile() {
    }

    /**
     * Returns the stored instance, so workouts added through getLinks().getGoogleFits() remain in
     * this profile.
     */
    public GoogleFitLinks getLinks() {
        if(links==null)
            links = new GoogleFitLinks();
        return links;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setGoogleId(String googleId) {
        this.googleId = googleId;
    }

    public void setUsing(boolean using) {
        isUsing = using;
    }

    public void setLinkAvatar(String linkAvatar) {
        this.linkAvatar = linkAvatar;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public class GoogleFitLinks {

        @SerializedName("googlefits")
        private ArrayList<GoogleFitWorkout> googleFits;

        public GoogleFitLinks() {
        }

        public ArrayList<GoogleFitWorkout> getGoogleFits() {
            if(googleFits==null)
                googleFits = new ArrayList<>();
            return googleFits;
        }
    }
}
