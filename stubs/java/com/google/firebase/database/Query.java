// Stand-in for the Firebase Realtime Database (not served): one in-memory tree shared in the JVM,
// whose listeners are called on the main looper.
package com.google.firebase.database;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Filters the shared tree by exact text match on one child; unlike Firebase, it never sorts by
 * that child, so matches keep stored order, and the types of values are not told apart.
 */
public class Query {
    final String path;
    private final String orderBy;
    private final Object equalTo;

    Query(String path, String orderBy, Object equalTo) {
        this.path = path;
        this.orderBy = orderBy;
        this.equalTo = equalTo;
    }

    public Query orderByChild(String child) {
        return new Query(path, child, equalTo);
    }

    public Query equalTo(String value) {
        return new Query(path, orderBy, value);
    }

    /** What this query sees of the tree now. */
    DataSnapshot snapshot() {
        Object value = FirebaseDatabase.read(path);
        if (orderBy != null && value instanceof Map) {
            Map<String, Object> matching = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = entry.getValue() instanceof Map ? ((Map<?, ?>) entry.getValue()).get(orderBy) : null;
                if (equalTo == null || String.valueOf(equalTo).equals(String.valueOf(child))) {
                    matching.put(String.valueOf(entry.getKey()), entry.getValue());
                }
            }
            value = matching.isEmpty() ? null : matching;
        }
        String[] parts = path.split("/");
        return new DataSnapshot(parts[parts.length - 1], value);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        FirebaseDatabase.listen(this, listener);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        FirebaseDatabase.deliver(this, listener, false);
    }

    public void removeEventListener(ValueEventListener listener) {
        FirebaseDatabase.unlisten(listener);
    }
}
