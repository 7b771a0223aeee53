/*
 * Stand-in for Firebase's DatabaseReference: the root of the JSON file that FirebaseDatabase
 * names. A listener gets the content once, on the main thread as Firebase delivers it, or
 * onCancelled when the file can't be read or isn't JSON; a listener removed before then gets
 * nothing.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public final class DatabaseReference {

    private final String file;
    private final List<ValueEventListener> listeners = new ArrayList<>();

    DatabaseReference(String file) {
        this.file = file;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        listeners.add(listener);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!listeners.contains(listener)) {
                return;
            }
            JSONObject root;
            try {
                // Read anew for each listener; Firebase keeps a synced copy and calls onDataChange
                // again on each change.
                root = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            } catch (Exception e) {
                listener.onCancelled(new DatabaseError("Can't read " + file + ": " + e.getMessage()));
                return;
            }
            listener.onDataChange(new DataSnapshot(null, root));
        });
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        listeners.remove(listener);
    }
}
