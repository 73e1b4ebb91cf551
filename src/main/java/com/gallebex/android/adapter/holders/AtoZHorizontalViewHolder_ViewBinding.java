/*
 * Connects an AtoZHorizontalViewHolder to its views and later lets them go. The constructor looks
 * up each required view in source by id and assigns it to the target's public field; unbind clears
 * those fields and then the target reference. Call unbind at most once per binding, since a second
 * call finds target null and throws IllegalStateException.
 */
package com.gallebex.android.adapter.holders;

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

public class AtoZHorizontalViewHolder_ViewBinding<T extends AtoZHorizontalViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public AtoZHorizontalViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when a view is missing or has another type, naming the
        // quoted field in its message, so a mismatched layout fails here instead of leaving a
        // half-filled holder.
        target.sceneDescription = Utils.findRequiredViewAsType(source, R.id.grid_movie_title, "field 'sceneDescription'", TextView.class);
        target.movieYear = Utils.findRequiredViewAsType(source, R.id.movie_year, "field 'movieYear'", TextView.class);
        target.scenePoster = Utils.findRequiredViewAsType(source, R.id.movie_poster_grid, "field 'scenePoster'", ImageView.class);
        target.cardView = Utils.findRequiredViewAsType(source, R.id.card_layout_movie, "field 'cardView'", CardView.class);
        target.threeDotsLayout = Utils.findRequiredViewAsType(source, R.id.options_movie_card_layout, "field 'threeDotsLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.sceneDescription = null;
        target.movieYear = null;
        target.scenePoster = null;
        target.cardView = null;
        target.threeDotsLayout = null;
        // Cleared last so the null check above rejects any later call.
        this.target = null;
    }
}
