// Stand-in for Firebase Realtime Database: one JSON tree read from the local file that the system
// property firebase.database.file names.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The root of the tree. */
public final class DatabaseReference {
    DatabaseReference() {
    }

    /**
     * Reads the file once and answers on the main thread: onDataChange with the tree, or
     * onCancelled when the file is not named, missing or not a JSON object.
     */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        String file = System.getProperty("firebase.database.file");
        Runnable answer;
        try {
            if (file == null) {
                throw new IOException("firebase.database.file is not set");
            }
            final JSONObject tree = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            answer = new Runnable() {
                @Override
                public void run() {
                    listener.onDataChange(new DataSnapshot(tree));
                }
            };
        } catch (IOException | JSONException | RuntimeException e) {
            final DatabaseError error = new DatabaseError("Cannot read the database " + file + ": " + e);
            answer = new Runnable() {
                @Override
                public void run() {
                    listener.onCancelled(error);
                }
            };
        }
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
