// Stand-in for the Firebase Realtime Database (not served): one in-memory tree shared in the JVM,
// whose listeners are called on the main looper.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
