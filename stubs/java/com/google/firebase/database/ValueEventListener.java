// Stand-in for the Firebase Realtime Database (not served): one in-memory tree shared in the JVM,
// whose listeners are called on the main looper.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
