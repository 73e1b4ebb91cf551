/*
 * Stand-in for Crashlytics Answers' SignUpEvent (not served): whether the sign-up succeeded.
 */
package com.crashlytics.android.answers;

public class SignUpEvent {
    private boolean success;

    public SignUpEvent putSuccess(boolean success) {
        this.success = success;
        return this;
    }
}
