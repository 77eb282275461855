// Small working replacement for the Firebase Realtime Database service, which is not served: one
// in-memory tree shared by the process. Objects are stored as maps of their getters' values, as
// the service stores them.
package com.google.firebase.database;

import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private final Map<String, Object> root = new TreeMap<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new String[0]);
    }

    /** Puts the value (null removes) at the path, dropping parents left empty. */
    @SuppressWarnings("unchecked")
    synchronized void write(String[] path, Object value) {
        Map<String, Object>[] parents = new Map[path.length];
        Map<String, Object> node = root;
        for (int i = 0; i < path.length - 1; i++) {
            parents[i] = node;
            Object next = node.get(path[i]);
            if (!(next instanceof Map)) {
                next = new TreeMap<String, Object>();
                node.put(path[i], next);
            }
            node = (Map<String, Object>) next;
        }
        parents[path.length - 1] = node;
        if (value == null) {
            node.remove(path[path.length - 1]);
        } else {
            node.put(path[path.length - 1], value);
        }
        for (int i = path.length - 1; i > 0 && parents[i].isEmpty(); i--) {
            parents[i - 1].remove(path[i - 1]);
        }
    }

    /** A deep copy of what lies at the path, or null. */
    @SuppressWarnings("unchecked")
    synchronized Object read(String[] path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<String, Object>) node).get(key);
        }
        return copy(node);
    }

    @SuppressWarnings("unchecked")
    private static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> copy = new TreeMap<>();
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) node).entrySet()) {
            copy.put(entry.getKey(), copy(entry.getValue()));
        }
        return copy;
    }
}
