// Stand-in for the Firebase Realtime Database: a reference to one path of the in-memory tree.
package com.google.firebase.database;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(database, path + "/" + name);
    }

    /** Stores the value here, creating the nodes on the way; whole numbers are kept as Long, as Firebase gives them. */
    public void setValue(Object value) {
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            value = ((Number) value).longValue();
        }
        database.root = with(database.root, keys(), 0, value);
    }

    /** Calls the listener once with what is stored here now. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        // This answers before returning, unlike Firebase, which delivers the snapshot later on the
        // main thread.
        DataSnapshot snapshot = new DataSnapshot(database.root);
        for (String name : keys()) {
            snapshot = snapshot.child(name);
        }
        listener.onDataChange(snapshot);
    }

    /** The child names on the way from the root, as "/" separates them. */
    private String[] keys() {
        return Arrays.stream(path.split("/")).filter(name -> !name.isEmpty()).toArray(String[]::new);
    }

    /** A copy of node with value put at keys[i..]; nodes that are read elsewhere are never changed. */
    private static Object with(Object node, String[] keys, int i, Object value) {
        if (i == keys.length) {
            return value;
        }
        Map<String, Object> copy = new TreeMap<>();
        if (node instanceof Map) {
            copy.putAll((Map<String, Object>) node);
        }
        copy.put(keys[i], with(copy.get(keys[i]), keys, i + 1, value));
        return copy;
    }
}
