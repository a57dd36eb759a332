/* Stand-in for Firebase Authentication's user, a sign-in service that can't be had here: accounts are kept on the device. */
package com.google.firebase.auth;

/**
 * A signed-in account, known by its uid.
 */
public class FirebaseUser {
    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
