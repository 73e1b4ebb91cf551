/*
 * Stand-in for Firebase Realtime Database (not served here): a location of the local database
 * that can be read, queried and written.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, String base, List<String> path) {
        super(database, base, path, null, false, null, -1);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, base,
                FirebaseDatabase.split(new ArrayList<>(path), pathString));
    }

    /** Replaces the value here with the given one, mapped like DataSnapshot maps it back. */
    public void setValue(Object value) {
        database.write(path, DataSnapshot.toTree(value));
    }

    /**
     * Returns nothing here; Firebase's removeValue returns a Task that completes when the write is
     * done.
     */
    public void removeValue() {
        database.write(path, null);
    }

    @Override
    public String toString() {
        return base + "/" + String.join("/", path);
    }
}
