/*
 * Stand-in for Crashlytics Answers' LevelStartEvent (not served): the name of the level reached
 * (the app reports the user's subscription level, e.g. TRIAL_USER or PAID_USER).
 */
package com.crashlytics.android.answers;

public class LevelStartEvent {
    private String levelName;

    public LevelStartEvent putLevelName(String levelName) {
        this.levelName = levelName;
        return this;
    }
}
