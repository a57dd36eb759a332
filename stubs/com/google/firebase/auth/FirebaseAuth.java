/* Stand-in for Firebase Authentication, a sign-in service that can't be had here: accounts are kept on the device. */
package com.google.firebase.auth;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Keeps accounts (email to uid and SHA-256 of the password) and the signed-in uid in the
 * "firebase_auth" SharedPreferences, so a started app stays signed in.
 */
public class FirebaseAuth {
    private static final String TAG = "FirebaseAuth";
    private static final String SIGNED_IN = "signed_in_uid";
    private static final String UID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** The signed-in user, or null when signed out. */
    public FirebaseUser getCurrentUser() {
        String uid = getUid();
        return uid == null ? null : new FirebaseUser(uid);
    }

    /** The signed-in user's uid, or null when signed out. */
    public String getUid() {
        return prefs().getString(SIGNED_IN, null);
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        String key = email.toLowerCase();
        String uid = prefs().getString("uid:" + key, null);
        if (uid == null) {
            return Tasks.forException(new Exception("No account uses the email address " + email + "."));
        }
        if (!hash(password).equals(prefs().getString("password:" + key, null))) {
            return Tasks.forException(new Exception("The password is wrong."));
        }
        return signIn(uid);
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        String key = email.toLowerCase();
        if (prefs().contains("uid:" + key)) {
            return Tasks.forException(new Exception("The email address " + email + " is already in use by another account."));
        }
        String uid = newUid();
        prefs().edit()
                .putString("uid:" + key, uid)
                .putString("password:" + key, hash(password))
                .apply();
        Log.d(TAG, "createUserWithEmailAndPassword: created " + uid);
        return signIn(uid);
    }

    private Task<AuthResult> signIn(String uid) {
        prefs().edit().putString(SIGNED_IN, uid).apply();
        Log.d(TAG, "signIn: signed in " + uid);
        return Tasks.forResult(new AuthResult(new FirebaseUser(uid)));
    }

    private static String newUid() {
        SecureRandom random = new SecureRandom();
        StringBuilder uid = new StringBuilder();
        for (int i = 0; i < 28; i++) {
            uid.append(UID_CHARS.charAt(random.nextInt(UID_CHARS.length())));
        }
        return uid.toString();
    }

    private static String hash(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The preferences of the running app, looked up on each call since this has no Context. */
    private static SharedPreferences prefs() {
        return FirebaseApp.getInstance().getApplicationContext().getSharedPreferences("firebase_auth", Context.MODE_PRIVATE);
    }
}
