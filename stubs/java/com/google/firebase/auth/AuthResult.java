/*
 * Stand-in for Firebase Authentication's sign-in result (not served here): the signed-in user.
 */
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
