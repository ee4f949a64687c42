// Stand-in for the Firebase Realtime Database: a reference to one path of the in-memory tree.
package com.google.firebase.database;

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
        database.root = with(database.root, path.split("/"), 0, value);
    }

    /** Calls the listener once with what is stored here now. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        DataSnapshot snapshot = new DataSnapshot(database.root);
        for (String name : path.split("/")) {
            if (!name.isEmpty()) {
                snapshot = snapshot.child(name);
            }
        }
        listener.onDataChange(snapshot);
    }

    /** A copy of node with value put at keys[i..]; nodes that are read elsewhere are never changed. */
    private static Object with(Object node, String[] keys, int i, Object value) {
        if (i == keys.length) {
            return value;
        }
        if (keys[i].isEmpty()) {
            return with(node, keys, i + 1, value);
        }
        Map<String, Object> copy = new TreeMap<>();
        if (node instanceof Map) {
            copy.putAll((Map<String, Object>) node);
        }
        copy.put(keys[i], with(copy.get(keys[i]), keys, i + 1, value));
        return copy;
    }
}
