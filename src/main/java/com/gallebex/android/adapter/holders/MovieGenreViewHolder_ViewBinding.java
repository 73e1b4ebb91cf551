/*
 * Connects a MovieGenreViewHolder to its five views. The constructor fills categoryTitle,
 * progressBar, categoryListView, right_image_vertical_adapter and seeAll from required lookups by
 * id in source; unbind sets each back to null and then clears target. Because target is cleared
 * last, unbind works only once per binding and a second call throws IllegalStateException.
 */
package com.gallebex.android.adapter.holders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallebex.android.R;

public class MovieGenreViewHolder_ViewBinding<T extends MovieGenreViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public MovieGenreViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // A missing view or one of the wrong class throws here, with the quoted field name in the
        // message.
        target.categoryTitle = Utils.findRequiredViewAsType(source, R.id.category_title, "field 'categoryTitle'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.list_progress_bar, "field 'progressBar'", ProgressBar.class);
        target.categoryListView = Utils.findRequiredViewAsType(source, R.id.category_recycle_view, "field 'categoryListView'", RecyclerView.class);
        target.right_image_vertical_adapter = Utils.findRequiredViewAsType(source, R.id.list_right, "field 'right_image_vertical_adapter'", ImageView.class);
        target.seeAll = Utils.findRequiredViewAsType(source, R.id.seeAll, "field 'seeAll'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.categoryTitle = null;
        target.progressBar = null;
        target.categoryListView = null;
        target.right_image_vertical_adapter = null;
        target.seeAll = null;
        this.target = null;
    }
}
