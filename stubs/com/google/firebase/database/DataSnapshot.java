/* Small working replacement for Firebase Realtime Database, which is not served here: the JSON tree is kept in a file on the device. */
package com.google.firebase.database;

import com.google.gson.JsonElement;

/**
 * The value found at a path when a listener is told.
 */
public class DataSnapshot {
    private final JsonElement value;

    DataSnapshot(JsonElement value) {
        this.value = value;
    }

    /** The value read into valueType through Gson, or null when nothing is stored there. */
    public <T> T getValue(Class<T> valueType) {
        return value == null ? null : FirebaseDatabase.GSON.fromJson(value, valueType);
    }
}
