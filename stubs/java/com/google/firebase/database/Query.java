/*
 * Stand-in for Firebase Realtime Database (not served here): a location of the local database
 * with an optional ordering by a child, an equality filter and a first-n limit.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {

    final FirebaseDatabase database;
    final String base;
    final List<String> path;
    private final List<String> orderBy;
    private final boolean filtered;
    private final Object equal;
    private final int limitFirst;

    Query(FirebaseDatabase database, String base, List<String> path, List<String> orderBy,
            boolean filtered, Object equal, int limitFirst) {
        this.database = database;
        this.base = base;
        this.path = path;
        this.orderBy = orderBy;
        this.filtered = filtered;
        this.equal = equal;
        this.limitFirst = limitFirst;
    }

    /**
     * A second ordering call here just replaces the earlier one, whereas Firebase's Query throws
     * IllegalArgumentException when two orderBy calls are combined.
     */
    public Query orderByChild(String path) {
        return new Query(database, base, this.path,
                FirebaseDatabase.split(new ArrayList<>(), path), filtered, equal, limitFirst);
    }

    /**
     * Calling equalTo again replaces the filter, whereas Firebase throws when a filter is already
     * set.
     */
    public Query equalTo(String value) {
        return new Query(database, base, path, orderBy, true, value, limitFirst);
    }

    public Query equalTo(double value) {
        return new Query(database, base, path, orderBy, true, value, limitFirst);
    }

    /**
     * Any limit is taken here: a negative one means no limit in evaluate and zero keeps no
     * children, whereas Firebase rejects a limit that is not positive.
     */
    public Query limitToFirst(int limit) {
        return new Query(database, base, path, orderBy, filtered, equal, limit);
    }

    public void keepSynced(boolean keepSynced) {
        // the whole tree is local: there is nothing to keep in sync
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.listen(this, listener, false);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener, true);
        return listener;
    }

    String key() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** The query's value in the given tree: the node, or its ordered and filtered children. */
    Object evaluate(Object root) {
        Object node = FirebaseDatabase.at(root, path);
        if (!(node instanceof Map) || (orderBy == null && !filtered && limitFirst < 0)) {
            return node;
        }
        List<String> by = orderBy == null ? Collections.<String>emptyList() : orderBy;
        List<Map.Entry<String, Object>> children = new ArrayList<>();
        for (Map.Entry<String, Object> child : FirebaseDatabase.map(node).entrySet()) {
            if (!filtered || matches(FirebaseDatabase.at(child.getValue(), by))) {
                children.add(child);
            }
        }
        children.sort((a, b) -> {
            int order = compare(FirebaseDatabase.at(a.getValue(), by),
                    FirebaseDatabase.at(b.getValue(), by));
            return order != 0 ? order : FirebaseDatabase.KEY_ORDER.compare(a.getKey(), b.getKey());
        });
        if (limitFirst >= 0 && children.size() > limitFirst) {
            children = children.subList(0, limitFirst);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> child : children) {
            result.put(child.getKey(), child.getValue());
        }
        return result.isEmpty() ? null : result;
    }

    private boolean matches(Object value) {
        if (equal instanceof Number) {
            return value instanceof Number
                    && ((Number) value).doubleValue() == ((Number) equal).doubleValue();
        }
        return equal == null ? value == null : equal.equals(value);
    }

    /** The service's value order: null, false, true, numbers, strings, then objects. */
    private static int compare(Object a, Object b) {
        int rank = Integer.compare(rank(a), rank(b));
        if (rank != 0) {
            return rank;
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        return 0;
    }

    private static int rank(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 2 : 1;
        }
        if (value instanceof Number) {
            return 3;
        }
        return value instanceof String ? 4 : 5;
    }
}
