/*
 * Maps a user record from the API into name, avatar, place and status fields, falling back between
 * alternative keys where the payload varies. The JSON constructor fills only these fields plus a
 * connection status taken from the extended properties. Gender, birthdate, email, postal code,
 * coordinates, password, time zone and profile name keep their Java defaults unless set another
 * way.
 */
package app.club.data;

import app.model.InviteResponse;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class User extends ApiEntity {

    @SerializedName("userId")
    private int userId;
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("lastName")
    private String lastName;
    @SerializedName("fullName")
    private String fullName;
    @SerializedName("avatarUrl")
    private String avatarUrl;
    @SerializedName("shortName")
    private String shortName;
    @SerializedName("socialName")
    private String socialName;
    @SerializedName("city")
    private String city;
    @SerializedName("state")
    private String state;
    @SerializedName("country")
    private String country;
    @SerializedName("status")
    private String status;
    @SerializedName("isDeleted")
    private Boolean isDeleted;
    @SerializedName("connectionStatus")
    private InviteResponse connectionStatus;
    @SerializedName("socialId")
    private String socialId;
    @SerializedName("socialType")
    private String socialType;
    @SerializedName("gender")
    private String gender;
    @SerializedName("birthdate")
    private Date birthdate;
    @SerializedName("email")
    private String email;
    @SerializedName("location")
    private String location;
    @SerializedName("postalCode")
    private String postalCode;
    @SerializedName("latitude")
    private Float latitude;
    @SerializedName("longitude")
    private Float longitude;
    @SerializedName("password")
    private String password;
    @SerializedName("timeZone")
    private String timeZone;

    @SerializedName("profileName")
    private String profileName;

    public User(JSONObject obj) throws JSONException {
        super(obj);
        // userId takes priority over id, so a payload carrying both uses userId; with neither, the
        // id is 0.
        if (obj.has("userId")) {
            this.userId = obj.has("userId") ? obj.getInt("userId") : 0;
        } else {
            this.userId = obj.has("id") ? obj.getInt("id") : 0;
        }
        this.firstName = obj.has("firstName") ? obj.getString("firstName") : "";
        this.lastName = obj.has("lastName") ? obj.getString("lastName") : "";
        // When fullName is missing it is built from the parts: firstName "A" and lastName "B" give
        // "A B", and with both missing it is a single space.
        this.fullName = obj.has("fullName") ? obj.getString("fullName") : (firstName + " " + lastName);
        this.avatarUrl = obj.has("avatarUrl") ? obj.getString("avatarUrl") : "";
        this.shortName = obj.has("shortName") ? obj.getString("shortName") : null;
        this.socialName = obj.has("socialName") ? obj.getString("socialName") : null;
        this.city = obj.has("city") ? obj.getString("city") : null;
        this.state = obj.has("state") ? obj.getString("state") : null;
        this.country = obj.has("country") ? obj.getString("country") : null;
        this.status = obj.has("status") ? obj.getString("status") : "ACTIVE";
        // The deletion flag is read from the isUserDeleted key, not the isDeleted serialized name,
        // and defaults to false.
        this.isDeleted = obj.has("isUserDeleted") ? obj.getBoolean("isUserDeleted") : false;
        // This fallback fires only when the payload held an empty fullName, because the built form
        // always contains a space. socialName may itself be null, which leaves fullName null.
        if (this.fullName == null || this.fullName.isEmpty()) {
            this.fullName = this.socialName;
        }
        // The literal text "null" is skipped as well as an empty string, so connectionStatus stays
        // null for both. Any other value must match an InviteResponse constant, or valueOf throws
        // IllegalArgumentException.
        if (this.jsExtendProp != null && jsExtendProp.has("ConnectionStatus") && !jsExtendProp.getString("ConnectionStatus").isEmpty()
                && !jsExtendProp.getString("ConnectionStatus").equals("null")) {
            this.connectionStatus = InviteResponse.valueOf(jsExtendProp.getString("ConnectionStatus"));
        }
    }

    public User() {
    }
}
