/* Small working replacement for Firebase Realtime Database, which is not served here: the JSON tree is kept in a file on the device. */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

/**
 * A path in the database's JSON tree ("" is the root, keys joined with '/').
 */
public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /** The reference below this one; pathString may hold several keys separated by '/'. */
    public DatabaseReference child(String pathString) {
        StringBuilder childPath = new StringBuilder(path);
        for (String key : pathString.split("/")) {
            if (!key.isEmpty()) {
                if (childPath.length() > 0) {
                    childPath.append('/');
                }
                childPath.append(key);
            }
        }
        return new DatabaseReference(database, childPath.toString());
    }

    /** Stores value here: objects by their Gson field names, lists as arrays; null removes. */
    public Task<Void> setValue(Object value) {
        return database.write(path, value);
    }

    /** Calls listener with the value here now and after each change at, above or below this path. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener);
        return listener;
    }

    /** Calls listener once with the value here now. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.dispatch(path, listener);
    }
}
