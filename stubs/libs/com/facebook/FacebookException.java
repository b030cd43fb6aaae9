/* Stand-in for a sign-in service (Facebook) that cannot run here: it hands the app a signed-in test account. */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
