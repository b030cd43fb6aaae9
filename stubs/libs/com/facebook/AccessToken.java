/* Stand-in for a sign-in service (Facebook) that cannot run here: it lets the app's code run. */
package com.facebook;

public class AccessToken {
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
