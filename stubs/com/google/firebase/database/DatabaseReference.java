// Part of the in-memory replacement for the Firebase Realtime Database (not served): a path in the
// shared tree. Reads answer later on the main thread, as the service does.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference {
    private static long pushCount;
    private final FirebaseDatabase database;
    private final String[] path;

    DatabaseReference(FirebaseDatabase database, String[] path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String key) {
        String[] childPath = Arrays.copyOf(path, path.length + 1);
        childPath[path.length] = key;
        return new DatabaseReference(database, childPath);
    }

    /** A child under a new unique key; later keys sort after earlier ones. */
    public DatabaseReference push() {
        synchronized (DatabaseReference.class) {
            return child(String.format("-%013d%09d", System.currentTimeMillis(), ++pushCount));
        }
    }

    public void setValue(Object value) {
        database.write(path, toData(value));
    }

    public void removeValue() {
        database.write(path, null);
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onDataChange(new DataSnapshot(DatabaseReference.this, database.read(path)));
            }
        });
    }

    /** Strings, numbers and booleans as they are; objects as trees of their getters' values. */
    private static Object toData(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        Map<String, Object> tree = new TreeMap<>();
        for (Method method : value.getClass().getMethods()) {
            String name = method.getName();
            int prefix = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
            if (prefix == 0 || name.length() == prefix || method.getParameterCount() != 0
                    || Modifier.isStatic(method.getModifiers()) || name.equals("getClass")) {
                continue;
            }
            try {
                Object data = toData(method.invoke(value));
                if (data != null) {
                    tree.put(Character.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1), data);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Can't read " + name + " of " + value, e);
            }
        }
        return tree.isEmpty() ? null : tree;
    }
}
