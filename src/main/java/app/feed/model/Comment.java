/*
 * Holds one comment on a feed item as Gson reads it from JSON: the text in raw and HTML-escaped
 * form, who wrote it, and when. The fields are package-private and have no setters, so outside
 * this package the object is read-only through its getters. Serializable lets it travel through
 * Java serialization.
 */
package app.feed.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Comment implements Serializable {

    @SerializedName("id")
    long id;

    @SerializedName("userId")
    long userId;

    @SerializedName("comment")
    String comment;

    /**
     * Holds the creation time as a number, next to a ready-made display string; no getter exposes
     * either, so only code in this package reads them.
     */
    @SerializedName("createdDate")
    long createdDate;

    @SerializedName("createdDateString")
    String createdDateString;

    @SerializedName("fullName")
    String fullName;

    @SerializedName("firstName")
    String firstName;

    @SerializedName("lastName")
    String lastName;

    @SerializedName("avatarUrl")
    String avatarUrl;

    @SerializedName("profileName")
    String profileName;

    @SerializedName("shortName")
    String shortName;

    @SerializedName("socialName")
    String socialName;

    @SerializedName("isUserDeleted")
    boolean isUserDeleted;

    @SerializedName("elapsedTime")
    String elapsedTime;

    @SerializedName("timeZoneOffset")
    int timeZoneOffset;

    /**
     * Kept apart from comment: getCommentEscapeHtml returns this field as sent and never derives
     * it from comment.
     */
    @SerializedName("commentEscapeHtml")
    String commentEscapeHtml;

    public Comment() {}

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getComment() {
        return comment;
    }

    public String getCommentEscapeHtml() {
        return commentEscapeHtml;
    }

    public String getElapsedTime() {
        return elapsedTime;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getFullName() {
        return fullName;
    }

    public long getId() {
        return id;
    }

    public String getLastName() {
        return lastName;
    }

    public long getUserId() {
        return userId;
    }
}
