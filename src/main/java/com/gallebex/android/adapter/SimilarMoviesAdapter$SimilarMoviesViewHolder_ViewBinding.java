/*
 * Binds SimilarMoviesAdapter.SimilarMoviesViewHolder by id. The constructor looks up five required
 * views in the item view and stores them in the holder's fields, and unbind sets those fields back
 * to null. Each lookup throws an exception naming the field if the id is missing or the view has a
 * different type.
 */
package com.gallebex.android.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallebex.android.R;

public class SimilarMoviesAdapter$SimilarMoviesViewHolder_ViewBinding<T extends com.gallebex.android.adapter.SimilarMoviesAdapter.SimilarMoviesViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public SimilarMoviesAdapter$SimilarMoviesViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.sceneDescription = Utils.findRequiredViewAsType(source, R.id.grid_movie_title, "field 'sceneDescription'", TextView.class);
        target.threeDotLayout = Utils.findRequiredViewAsType(source, R.id.options_movie_card_layout, "field 'threeDotLayout'", LinearLayout.class);
        target.scenePoster = Utils.findRequiredViewAsType(source, R.id.movie_poster_grid, "field 'scenePoster'", ImageView.class);
        target.movieYear = Utils.findRequiredViewAsType(source, R.id.movie_year, "field 'movieYear'", TextView.class);
        target.cardView = Utils.findRequiredViewAsType(source, R.id.card_layout_movie, "field 'cardView'", CardView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The first unbind sets target to null, so a second call throws; unbind may run at most
        // once per binding.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.sceneDescription = null;
        target.threeDotLayout = null;
        target.scenePoster = null;
        target.movieYear = null;
        target.cardView = null;

        this.target = null;
    }
}
