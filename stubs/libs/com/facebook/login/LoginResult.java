/* Stand-in for a sign-in service (Facebook) that cannot run here: it hands the app a signed-in test account. */
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    /** The access token. */
    public AccessToken getAccessToken() {
        return accessToken;
    }
}
