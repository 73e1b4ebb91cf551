/*
 * Forwards a share click to the detail fragment captured at creation. The fragment then opens the
 * share dialog for its movie and records the share in analytics and the user journey.
 */
package com.gallebex.android.fragments;

import android.view.View;

final class ShareClickListener implements View.OnClickListener {
    private final MovieDetailFragment fragment;

    private ShareClickListener(MovieDetailFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(MovieDetailFragment fragment) {
        return new ShareClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.onShareClick(view);
    }
}
