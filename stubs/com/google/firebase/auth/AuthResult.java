/* Stand-in for Firebase Authentication's sign-in result, a sign-in service that can't be had here: accounts are kept on the device. */
package com.google.firebase.auth;

/**
 * What a successful sign-in or account creation gives: the account now signed in.
 */
public class AuthResult {
    private final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }

    public FirebaseUser getUser() {
        return user;
    }
}
