/*
 * Sends a click on a default genre row back to that row's view holder. The create factory stores
 * the holder, the movie listener and the row item. Each click passes all three, plus the clicked
 * view, to the holder's onMovieClick.
 */
package com.gallebex.android.adapter;

import android.view.View;

final class DefaultRowClickListener implements View.OnClickListener {
    private final GenreListAdapter.DefaultGenreViewHolder rowHolder;
    private final GenreListAdapter.MovieClickListener listener;
    private final Object item;

    private DefaultRowClickListener(GenreListAdapter.DefaultGenreViewHolder rowHolder,
                                    GenreListAdapter.MovieClickListener listener, Object item) {
        this.rowHolder = rowHolder;
        this.listener = listener;
        this.item = item;
    }

    public static View.OnClickListener create(GenreListAdapter.DefaultGenreViewHolder rowHolder,
                                       GenreListAdapter.MovieClickListener listener,
                                       Object item) {
        return new DefaultRowClickListener(rowHolder, listener, item);
    }

    @Override
    public void onClick(View v) {
        // The holder decides whether to notify anyone, so the item is passed on unchecked.
        rowHolder. onMovieClick(listener, item, v);
    }
}
