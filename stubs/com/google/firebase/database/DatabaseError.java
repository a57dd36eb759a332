/* Small working replacement for Firebase Realtime Database, which is not served here: the JSON tree is kept in a file on the device. */
package com.google.firebase.database;

/**
 * Why a listener was cancelled.
 */
public class DatabaseError {
    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
