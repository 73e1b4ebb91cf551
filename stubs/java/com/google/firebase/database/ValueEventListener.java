/*
 * Stand-in for Firebase Realtime Database (not served here): a listener told the value at a
 * location, or told that the read could not be served.
 */
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
