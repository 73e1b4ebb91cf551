/*
 * Turns a click on any view it is attached to into a call to FetchContactList.onBackClicked,
 * passing the clicked view along.
 */
package com.gallebex.android.activity;

import android.view.View;

final class FetchContactConfirmClickListener implements View.OnClickListener {
    private final FetchContactList activity;

    private FetchContactConfirmClickListener(FetchContactList activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(FetchContactList activity) {
        return new FetchContactConfirmClickListener(activity);
    }

    @Override
    public void onClick(android.view.View view) {
        // The activity decides what the click does; this listener keeps no state of its own beyond
        // that reference.
        activity.onBackClicked(view);
    }
}
