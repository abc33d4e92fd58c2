// Stand-in for Firebase Realtime Database: one JSON tree read from the local file that the system
// property firebase.database.file names.
package com.google.firebase.database;

public final class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
