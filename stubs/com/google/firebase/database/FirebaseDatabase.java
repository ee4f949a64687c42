// Stand-in for the Firebase Realtime Database, whose server can't be had here: a small working
// replacement that keeps one tree of values in memory for the whole process.
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /** The stored tree: nested maps of child name to value; a write replaces the maps on its path. */
    Object root;

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return getReference("");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }
}
