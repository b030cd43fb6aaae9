/* Stand-in for a sign-in service (Facebook) that cannot run here: it lets the app's code run. */
package com.facebook;

public class FacebookRequestError {
    private final String message;

    public FacebookRequestError(String message) {
        this.message = message;
    }

    /** The error message. */
    public String c() {
        return message;
    }
}
