/*
 * Forwards a play button click to the detail fragment captured at creation. Its onPlayClick starts
 * playback and records the play step in the user journey.
 */
package com.gallebex.android.fragments;

import android.view.View;

final class MovieDetailPlayClickListener implements View.OnClickListener {
    private final MovieDetailFragment fragment;

    private MovieDetailPlayClickListener(MovieDetailFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(MovieDetailFragment fragment) {
        return new MovieDetailPlayClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.onPlayClick(view);
    }
}
