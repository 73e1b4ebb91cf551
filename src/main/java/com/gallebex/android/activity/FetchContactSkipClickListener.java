/*
 * Turns a click on any view it is attached to into a call to FetchContactList.onSendClicked,
 * passing the clicked view along.
 */
package com.gallebex.android.activity;

import android.view.View;

final class FetchContactSkipClickListener implements View.OnClickListener {
    private final FetchContactList activity;

    private FetchContactSkipClickListener(FetchContactList activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(FetchContactList activity) {
        return new FetchContactSkipClickListener(activity);
    }

    @Override
    public void onClick(android.view.View view) {
        // All behaviour lives in the activity; this listener only forwards the clicked view to it.
        activity.onSendClicked(view);
    }
}
