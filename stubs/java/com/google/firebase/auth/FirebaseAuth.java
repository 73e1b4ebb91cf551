/*
 * Stand-in for Firebase Authentication (not served here): signs in with a phone credential built
 * by PhoneAuthProvider, succeeding only when its code is the one issued for its verification id
 * (each code once), and answers with a finished Task of the served play-services-tasks.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String phoneNumber = PhoneAuthProvider.redeem(credential);
        if (phoneNumber == null) {
            // Fails with FirebaseException, not Firebase's
            // FirebaseAuthInvalidCredentialsException.
            return Tasks.forException(new FirebaseException(
                    "The verification code used to create the phone auth credential is invalid."));
        }
        FirebaseUser user = new FirebaseUser(phoneNumber);
        return Tasks.forResult(() -> user);
    }
}
