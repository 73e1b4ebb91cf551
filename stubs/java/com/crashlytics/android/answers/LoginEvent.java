/*
 * Stand-in for Crashlytics Answers' LoginEvent (not served): whether the login succeeded.
 */
package com.crashlytics.android.answers;

public class LoginEvent {
    private boolean success;

    public LoginEvent putSuccess(boolean success) {
        this.success = success;
        return this;
    }
}
