/*
 * Stand-in for Firebase Realtime Database (not served here): a working local database. On the
 * first getInstance() it loads its JSON tree from the file named by the system property
 * gallebex.firebase.data (default stubs/data/firebase-db.json under the working directory); it
 * answers reads and queries from that tree, keeps writes in memory and tells the listeners,
 * posting every callback to the Android main looper as the service's client does.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.stream.JsonReader;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {

    /** Child keys in the service's order: 32-bit integer keys first, by value, then the rest. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer x = index(a);
        Integer y = index(b);
        if (x != null && y != null) {
            return x.compareTo(y);
        }
        if (x != null) {
            return -1;
        }
        if (y != null) {
            return 1;
        }
        return a.compareTo(b);
    };

    private static FirebaseDatabase instance;

    /** The tree: String, Long, Double, Boolean or a non-empty TreeMap; nodes are never changed. */
    private Object root;
    private final String loadError;
    private final List<Registration> registrations = new ArrayList<>();

    private FirebaseDatabase(String file) {
        String error = null;
        try (Reader reader = new InputStreamReader(new FileInputStream(file),
                StandardCharsets.UTF_8)) {
            root = readJson(new JsonReader(reader));
        } catch (IOException | RuntimeException e) {
            error = "Cannot load the database file " + file + ": " + e.getMessage();
        }
        loadError = error;
    }

    /**
     * Needs no initialized FirebaseApp here, unlike Firebase, which throws without one.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase(
                    System.getProperty("gallebex.firebase.data", "stubs/data/firebase-db.json"));
        }
        return instance;
    }

    /**
     * Any URL is accepted here; Firebase throws when the URL names another database than the
     * app's.
     */
    public DatabaseReference getReferenceFromUrl(String url) {
        URI uri = URI.create(url);
        return new DatabaseReference(this, uri.getScheme() + "://" + uri.getRawAuthority(),
                split(new ArrayList<>(), uri.getPath()));
    }

    /** Tells the listener the query's value once, or after every write under it when lasting. */
    void listen(Query query, ValueEventListener listener, boolean lasting) {
        Registration registration = new Registration(query, listener);
        if (lasting && loadError == null) {
            synchronized (this) {
                registrations.add(registration);
            }
        }
        post(() -> deliver(registration));
    }

    /** Puts the tree value (null removes) at the path and tells the listeners above and below. */
    void write(List<String> path, Object value) {
        List<Registration> touched = new ArrayList<>();
        synchronized (this) {
            root = put(root, path, 0, value);
            for (Registration registration : registrations) {
                if (related(registration.query.path, path)) {
                    touched.add(registration);
                }
            }
        }
        for (Registration registration : touched) {
            post(() -> deliver(registration));
        }
    }

    private void deliver(Registration registration) {
        // Every read is cancelled here when the file failed to load; Firebase cancels a read only
        // when the server refuses it, for example by its rules.
        if (loadError != null) {
            registration.listener.onCancelled(new DatabaseError(loadError));
            return;
        }
        Object value;
        synchronized (this) {
            value = registration.query.evaluate(root);
            // a lasting listener hears again only when its value has changed
            if (registration.told && Objects.equals(value, registration.last)) {
                return;
            }
            registration.told = true;
            registration.last = value;
        }
        registration.listener.onDataChange(new DataSnapshot(registration.query.key(), value));
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static boolean related(List<String> a, List<String> b) {
        int n = Math.min(a.size(), b.size());
        return a.subList(0, n).equals(b.subList(0, n));
    }

    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) {
            return value;
        }
        TreeMap<String, Object> copy = new TreeMap<>(KEY_ORDER);
        if (node instanceof Map) {
            copy.putAll(map(node));
        }
        Object child = put(copy.get(path.get(i)), path, i + 1, value);
        if (child == null) {
            copy.remove(path.get(i));
        } else {
            copy.put(path.get(i), child);
        }
        return copy.isEmpty() ? null : copy;
    }

    /** The node at the path under the given node, or null. */
    static Object at(Object node, List<String> path) {
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = map(node).get(key);
        }
        return node;
    }

    /** Appends the non-empty slash-separated parts of the path string. */
    static List<String> split(List<String> into, String path) {
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                into.add(part);
            }
        }
        return into;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object node) {
        return (Map<String, Object>) node;
    }

    /** The value of a key that is a canonical 32-bit integer, else null. */
    static Integer index(String key) {
        if (!key.matches("0|-?[1-9][0-9]{0,9}")) {
            return null;
        }
        long value = Long.parseLong(key);
        return value == (int) value ? (int) value : null;
    }

    private static Object readJson(JsonReader in) throws IOException {
        switch (in.peek()) {
            case BEGIN_OBJECT: {
                TreeMap<String, Object> node = new TreeMap<>(KEY_ORDER);
                in.beginObject();
                while (in.hasNext()) {
                    String key = in.nextName();
                    Object value = readJson(in);
                    if (value != null) {
                        node.put(key, value);
                    }
                }
                in.endObject();
                return node.isEmpty() ? null : node;
            }
            case BEGIN_ARRAY: {
                TreeMap<String, Object> node = new TreeMap<>(KEY_ORDER);
                in.beginArray();
                for (int i = 0; in.hasNext(); i++) {
                    Object value = readJson(in);
                    if (value != null) {
                        node.put(String.valueOf(i), value);
                    }
                }
                in.endArray();
                return node.isEmpty() ? null : node;
            }
            case STRING:
                return in.nextString();
            case NUMBER: {
                String number = in.nextString();
                try {
                    return Long.parseLong(number);
                } catch (NumberFormatException e) {
                    return DataSnapshot.toTree(Double.parseDouble(number));
                }
            }
            case BOOLEAN:
                return in.nextBoolean();
            default:
                in.skipValue();
                return null;
        }
    }

    private static final class Registration {
        final Query query;
        final ValueEventListener listener;
        boolean told;
        Object last;

        Registration(Query query, ValueEventListener listener) {
            this.query = query;
            this.listener = listener;
        }
    }
}
