// Stand-in for the Firebase Realtime Database (not served): one in-memory tree shared in the JVM,
// whose listeners are called on the main looper.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private static final Map<String, Object> root = new LinkedHashMap<>();
    private static final Map<ValueEventListener, Query> listeners = new ConcurrentHashMap<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(join("", path));
    }

    static String join(String path, String child) {
        String joined = path.isEmpty() ? child : path + "/" + child;
        return joined.replaceAll("/+", "/").replaceAll("^/|/$", "");
    }

    static synchronized Object read(String path) {
        Object node = root;
        if (!path.isEmpty()) {
            for (String part : path.split("/")) {
                node = node instanceof Map ? ((Map<?, ?>) node).get(part) : null;
            }
        }
        return node == root ? (root.isEmpty() ? null : copy(root)) : copy(node);
    }

    private static Object copy(Object node) {
        if (node instanceof Map) {
            Map<String, Object> copy = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
                copy.put(String.valueOf(entry.getKey()), copy(entry.getValue()));
            }
            return copy;
        }
        return node;
    }

    /** Turns a value into the tree's own kinds: maps, strings, longs, doubles and booleans. */
    private static Object toTree(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : ((JsonObject) element).entrySet()) {
                Object child = toTree(entry.getValue());
                if (child != null) {
                    map.put(entry.getKey(), child);
                }
            }
            return map.isEmpty() ? null : map;
        }
        if (element.isJsonArray()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (int i = 0; i < element.getAsJsonArray().size(); i++) {
                map.put(String.valueOf(i), toTree(element.getAsJsonArray().get(i)));
            }
            return map;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            double d = primitive.getAsDouble();
            return d == Math.rint(d) && Math.abs(d) < Long.MAX_VALUE ? (Object) primitive.getAsLong() : (Object) d;
        }
        return primitive.getAsString();
    }

    @SuppressWarnings("unchecked")
    static void write(String path, Object value) {
        Object tree = toTree(new Gson().toJsonTree(value));
        synchronized (FirebaseDatabase.class) {
            if (path.isEmpty()) {
                root.clear();
                if (tree instanceof Map) {
                    root.putAll((Map<String, Object>) tree);
                }
            } else {
                String[] parts = path.split("/");
                Map<String, Object> node = root;
                for (int i = 0; i < parts.length - 1; i++) {
                    Object next = node.get(parts[i]);
                    if (!(next instanceof Map)) {
                        next = new LinkedHashMap<String, Object>();
                        node.put(parts[i], next);
                    }
                    node = (Map<String, Object>) next;
                }
                if (tree == null) {
                    node.remove(parts[parts.length - 1]);
                } else {
                    node.put(parts[parts.length - 1], tree);
                }
            }
        }
        // After each write, every listener on a path above, at or below the written one is called,
        // even if its data did not change, while the real database raises an event only when the
        // data under the listened path changes.
        for (Map.Entry<ValueEventListener, Query> entry : listeners.entrySet()) {
            String listened = entry.getValue().path;
            if (related(path, listened)) {
                deliver(entry.getValue(), entry.getKey(), true);
            }
        }
    }

    private static boolean related(String a, String b) {
        return a.isEmpty() || b.isEmpty() || a.equals(b) || a.startsWith(b + "/") || b.startsWith(a + "/");
    }

    static void listen(Query query, ValueEventListener listener) {
        // Listeners are keyed by the listener alone, so adding one listener to a second query
        // moves it off the first, whereas the real database lets one listener watch several
        // queries.
        listeners.put(listener, query);
        deliver(query, listener, true);
    }

    static void unlisten(ValueEventListener listener) {
        listeners.remove(listener);
    }

    /** A persistent listener is called only while it is still registered for that query. */
    static void deliver(final Query query, final ValueEventListener listener, final boolean persistent) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!persistent || listeners.get(listener) == query) {
                    listener.onDataChange(query.snapshot());
                }
            }
        });
    }
}
