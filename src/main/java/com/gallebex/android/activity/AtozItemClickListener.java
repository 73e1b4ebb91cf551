/*
 * Relays item taps from an AdapterView to AtozScrollingActivity.onLetterClicked, so the activity
 * keeps all handling logic and this class holds only a reference to it.
 */
package com.gallebex.android.activity;

import android.view.View;
import android.widget.AdapterView;

final class AtozItemClickListener implements AdapterView.OnItemClickListener {
    private final AtozScrollingActivity activity;

    private AtozItemClickListener(AtozScrollingActivity activity) {
        this.activity = activity;
    }

    public static AdapterView.OnItemClickListener create(AtozScrollingActivity activity) {
        return new AtozItemClickListener(activity);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // All four callback arguments pass through unchanged; position is the tapped row's index
        // in the adapter, and id is the adapter's row id for it.
        activity.onLetterClicked(parent, view, position, id);
    }
}
