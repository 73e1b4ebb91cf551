/*
 * Stand-in for Firebase Instance ID's FirebaseInstanceId (served only in its androidx-based
 * versions; the push service itself can't be had): the token is an id made once per app run, as
 * a registration with no server behind it would give.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public String getToken() {
        // Never null here; Firebase may return null until a token exists.
        return token;
    }
}
