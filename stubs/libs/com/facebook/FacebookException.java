/* Stand-in for a sign-in service (Facebook) that cannot run here: it lets the app's code run. */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
