package com.google.firebase;

import android.app.Application;
import android.content.Context;

/*
 * Stand-in for FirebaseApp, which Firebase's services can't be had without here: it only hands the
 * running app's context to the auth, database and messaging stand-ins.
 */
public class FirebaseApp {
    private static final FirebaseApp INSTANCE = new FirebaseApp();

    public static FirebaseApp getInstance() {
        return INSTANCE;
    }

    /** The running application (a new one in each Robolectric test). */
    public Context getApplicationContext() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
