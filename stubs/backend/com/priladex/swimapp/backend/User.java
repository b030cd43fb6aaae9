// Small working replacement of the app's REST server (used by the start command and the tests);
// it keeps all its data in memory. This is one account known to that server.
package com.priladex.swimapp.backend;

public final class User {
    public final int id;
    public final String email;
    public final String password;
    public final String firstName;
    public final String lastName;
    /** Last "applepushplayid" (push token) received from loginbasic or updatetoken; null if none. */
    public volatile String pushPlayId;
    /** The sign-in service ("FACEBOOK", "GOOGLE") and its account id for an account made by social sign-up. */
    public volatile String socialType;
    public volatile String socialId;
    /** The secret a social account signs in with (Basic "id-socialType-clientId:encryptUserId"). */
    public volatile String encryptUserId;

    User(int id, String email, String password, String firstName, String lastName) {
        this.id = id;
        this.email = email;
        this.password = password;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    public String fullName() {
        return (firstName + " " + lastName).trim();
    }

    @Override
    public String toString() {
        return "User{" + id + ", " + email + "}";
    }
}
