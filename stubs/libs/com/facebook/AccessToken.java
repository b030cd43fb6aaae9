/* Stand-in for a sign-in service (Facebook) that cannot run here: it hands the app a signed-in test account. */
package com.facebook;

/** The access token of a signed-in account: the token string and the id of the account it belongs to. */
public class AccessToken {
    private final String token;
    private final String userId;

    /**
     * Facebook's AccessToken has no such constructor; the user id stays null.
     */
    public AccessToken(String token) {
        this(token, null);
    }

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    /** The id of the account the token was issued to (null when unknown). */
    public String getUserId() {
        return userId;
    }
}
