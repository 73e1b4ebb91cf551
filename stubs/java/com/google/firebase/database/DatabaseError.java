/*
 * Stand-in for Firebase Realtime Database (not served here): why a read was cancelled (here:
 * the local database file could not be loaded).
 */
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    /**
     * Carries only a message here; Firebase's DatabaseError also has a code and details.
     */
    public String getMessage() {
        return message;
    }

    /**
     * A plain RuntimeException here; Firebase returns a DatabaseException.
     */
    public RuntimeException toException() {
        return new RuntimeException(message);
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
