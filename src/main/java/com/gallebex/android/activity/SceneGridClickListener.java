/*
 * Turns a view click into a call to SceneGridViewActivity.onBackClick, passing the clicked view
 * along.
 */
package com.gallebex.android.activity;

import android.view.View;

final class SceneGridClickListener implements View.OnClickListener {
    private final SceneGridViewActivity activity;

    private SceneGridClickListener(SceneGridViewActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SceneGridViewActivity activity) {
        return new SceneGridClickListener(activity);
    }

    @Override
    public void onClick(android.view.View view) {
        // All handling lives in the activity; this listener keeps only that reference.
        activity.onBackClick(view);
    }
}
