// Stand-in for the Firebase Realtime Database (not served): one in-memory tree shared in the JVM,
// whose listeners are called on the main looper.
package com.google.firebase.database;

import java.util.Map;

public class DatabaseReference extends Query {
    private static volatile boolean online = true;

    DatabaseReference(String path) {
        super(path, null, null);
    }

    public static void goOnline() {
        online = true;
    }

    public static void goOffline() {
        online = false;
    }

    public static boolean isOnline() {
        return online;
    }

    public String getKey() {
        String[] parts = path.split("/");
        return parts[parts.length - 1];
    }

    public DatabaseReference child(String child) {
        return new DatabaseReference(FirebaseDatabase.join(path, child));
    }

    public void setValue(Object value) {
        FirebaseDatabase.write(path, value);
    }

    public void removeValue() {
        FirebaseDatabase.write(path, null);
    }

    public void updateChildren(Map<String, Object> values) {
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            FirebaseDatabase.write(FirebaseDatabase.join(path, entry.getKey()), entry.getValue());
        }
    }
}
