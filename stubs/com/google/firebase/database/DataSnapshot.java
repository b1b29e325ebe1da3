/*
 * Replacement for Firebase's DataSnapshot: the value of one node of the in-process tree, a Map
 * for a node with children, null for a missing node.
 */
package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    static String[] keys(String path) {
        String trimmed = path.replaceAll("^/+|/+$", "");
        return trimmed.isEmpty() ? new String[0] : trimmed.split("/+");
    }

    public boolean hasChild(String name) {
        return child(name).value != null;
    }

    public DataSnapshot child(String path) {
        Object node = value;
        for (String key : keys(path))
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        return new DataSnapshot(node);
    }

    /** A deep copy, so later writes do not change a snapshot already taken. */
    DataSnapshot copy() {
        if (!(value instanceof Map))
            return this;
        Map<String, Object> map = new HashMap<String, Object>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet())
            map.put((String) e.getKey(), new DataSnapshot(e.getValue()).copy().value);
        return new DataSnapshot(map);
    }

    public Object getValue() {
        return value;
    }

    /** Converts a stored number to Integer when Integer is asked for. */
    public <T> T getValue(Class<T> valueType) {
        if (valueType == Integer.class && value instanceof Number)
            return valueType.cast(((Number) value).intValue());
        return valueType.cast(value);
    }
}
