// Stand-in for Firebase Realtime Database: one JSON tree read from the local file that the system
// property firebase.database.file names.
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {
    private static FirebaseApp instance;

    private FirebaseApp() {
    }

    /** There is nothing to set up: the database reads its file when asked. */
    public static FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
        }
        return instance;
    }
}
