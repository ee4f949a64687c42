// Stand-in for the Firebase Realtime Database: what one path held when it was read.
package com.google.firebase.database;

import java.util.Map;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public DataSnapshot child(String name) {
        return new DataSnapshot(value instanceof Map ? ((Map<?, ?>) value).get(name) : null);
    }

    /** The stored value: a String, Long, Double, Boolean or a Map of children; null where nothing is stored. */
    public Object getValue() {
        return value;
    }
}
