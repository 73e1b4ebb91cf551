/*
 * Stand-in for Crashlytics Answers (an analytics service, not served by any registry): takes the
 * events the app logs and sends nothing anywhere.
 */
package com.crashlytics.android.answers;

public class Answers {
    private static final Answers instance = new Answers();

    public static Answers getInstance() {
        return instance;
    }

    public void logCustom(CustomEvent event) {
    }

    public void logContentView(ContentViewEvent event) {
    }

    public void logShare(ShareEvent event) {
    }

    public void logSignUp(SignUpEvent event) {
    }

    public void logLogin(LoginEvent event) {
    }

    public void logLevelStart(LevelStartEvent event) {
    }

    public void logSearch(SearchEvent event) {
    }
}
