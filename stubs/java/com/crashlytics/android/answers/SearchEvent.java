/*
 * Stand-in for Crashlytics Answers' SearchEvent (not served): the query (the app reports which
 * grid was opened, e.g. MOVIES_GRID).
 */
package com.crashlytics.android.answers;

public class SearchEvent {
    private String query;

    public SearchEvent putQuery(String query) {
        this.query = query;
        return this;
    }
}
