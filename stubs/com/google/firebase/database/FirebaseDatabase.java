/* Small working replacement for Firebase Realtime Database, which is not served here: the JSON tree is kept in a file on the device. */
package com.google.firebase.database;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * One JSON tree per app, loaded lazily from firebase_database.json in the app's files dir and
 * written back after each change. Value listeners are told on the main looper.
 */
public class FirebaseDatabase {
    private static final String TAG = "FirebaseDatabase";
    static final Gson GSON = new Gson();
    private static FirebaseDatabase instance;

    private final Context application;
    private final File file;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<String> listenerPaths = new ArrayList<>();
    private final List<ValueEventListener> listeners = new ArrayList<>();
    private JsonObject root;

    private FirebaseDatabase(Context application) {
        this.application = application;
        this.file = new File(application.getFilesDir(), "firebase_database.json");
    }

    /** The database of the running app (a new app, as in each Robolectric test, gets its own). */
    public static synchronized FirebaseDatabase getInstance() {
        Context current = FirebaseApp.getInstance().getApplicationContext();
        if (instance == null || instance.application != current) {
            instance = new FirebaseDatabase(current);
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    /** Puts value (through Gson; null removes) at path, saves the tree and tells the listeners. */
    synchronized Task<Void> write(String path, Object value) {
        JsonElement element = value == null ? JsonNull.INSTANCE : GSON.toJsonTree(value);
        String[] keys = path.split("/");
        JsonObject node = tree();
        for (int i = 0; i < keys.length - 1; i++) {
            JsonElement next = node.get(keys[i]);
            if (next == null || !next.isJsonObject()) {
                next = new JsonObject();
                node.add(keys[i], next);
            }
            node = next.getAsJsonObject();
        }
        String last = keys[keys.length - 1];
        if (element.isJsonNull()) {
            node.remove(last);
        } else {
            node.add(last, element);
        }
        Log.d(TAG, "write: " + path);
        for (int i = 0; i < listeners.size(); i++) {
            if (related(listenerPaths.get(i), path)) {
                dispatch(listenerPaths.get(i), listeners.get(i));
            }
        }
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            GSON.toJson(root, out);
        } catch (IOException e) {
            Log.d(TAG, "write: could not save " + e.getMessage());
            return Tasks.forException(e);
        }
        return Tasks.forResult(null);
    }

    /** A copy of the subtree at path, or null if there is none. */
    synchronized JsonElement read(String path) {
        JsonElement node = tree();
        if (!path.isEmpty()) {
            for (String key : path.split("/")) {
                if (!node.isJsonObject()) {
                    return null;
                }
                node = node.getAsJsonObject().get(key);
                if (node == null) {
                    return null;
                }
            }
        }
        return node.deepCopy();
    }

    synchronized void listen(String path, ValueEventListener listener) {
        listenerPaths.add(path);
        listeners.add(listener);
        dispatch(path, listener);
    }

    void dispatch(String path, ValueEventListener listener) {
        mainHandler.post(() -> listener.onDataChange(new DataSnapshot(read(path))));
    }

    /** True when one path is the other or lies below it. */
    private static boolean related(String a, String b) {
        return a.equals(b) || a.isEmpty() || b.isEmpty() || a.startsWith(b + "/") || b.startsWith(a + "/");
    }

    private JsonObject tree() {
        if (root == null) {
            if (file.exists()) {
                try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                    root = GSON.fromJson(in, JsonObject.class);
                } catch (IOException e) {
                    Log.d(TAG, "tree: could not load " + e.getMessage());
                }
            }
            if (root == null) {
                root = new JsonObject();
            }
        }
        return root;
    }
}
