/*
 * Connects an AtoZVerticalViewHolder to its row views: the sub-genre name, the progress bar, the
 * nested RecyclerView and the right_scroll image. The constructor assigns each field from a
 * required lookup by id in source, and unbind nulls the same four fields and drops the target. The
 * null check at the start of unbind turns a second unbind into an IllegalStateException.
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

public class AtoZVerticalViewHolder_ViewBinding<T extends AtoZVerticalViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public AtoZVerticalViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or of another type, naming the quoted field.
        target.subGenreName = Utils.findRequiredViewAsType(source, R.id.sub_genre_name, "field 'subGenreName'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.pro, "field 'progressBar'", ProgressBar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recyclerView'", RecyclerView.class);
        target.right_scroll = Utils.findRequiredViewAsType(source, R.id.atoz_right, "field 'right_scroll'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.subGenreName = null;
        target.progressBar = null;
        target.recyclerView = null;
        target.right_scroll = null;
        this.target = null;
    }
}
