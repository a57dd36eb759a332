/* Small working replacement for Firebase Realtime Database, which is not served here: the JSON tree is kept in a file on the device. */
package com.google.firebase.database;

/**
 * Told the value at a path, on the main thread.
 */
public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
