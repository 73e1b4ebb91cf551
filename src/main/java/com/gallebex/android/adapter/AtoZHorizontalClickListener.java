/*
 * Captures an AtoZHorizontalAdapter, one of its view holders and the movie bound there. On a click
 * it forwards all three, plus the clicked view, to the adapter's onOptionsClicked so the adapter
 * can act on that row.
 */
package com.gallebex.android.adapter;

import android.view.View;

import com.gallebex.android.adapter.holders.AtoZHorizontalViewHolder;
import com.gallebex.android.model.firebase.Movie;

final class AtoZHorizontalClickListener implements View.OnClickListener {
    private final AtoZHorizontalAdapter adapter;
    private final AtoZHorizontalViewHolder holder;
    private final Movie movie;

    private AtoZHorizontalClickListener(AtoZHorizontalAdapter atoZHorizontalAdapter, AtoZHorizontalViewHolder atoZHorizontalViewHolder, Movie movie) {
        this.adapter = atoZHorizontalAdapter;
        this.holder = atoZHorizontalViewHolder;
        this.movie = movie;
    }

    /**
     * Callers get instances only through this factory, because the constructor is private.
     */
    public static View.OnClickListener create(AtoZHorizontalAdapter atoZHorizontalAdapter, AtoZHorizontalViewHolder atoZHorizontalViewHolder, Movie movie) {
        return new AtoZHorizontalClickListener(atoZHorizontalAdapter, atoZHorizontalViewHolder, movie);
    }

    @Override
    public void onClick(View view) {
        this.adapter.onOptionsClicked(this.holder, this.movie, view);
    }
}
