/*
 * Connects the five annotated views of a SongGenreViewHolder to their layout ids and releases them
 * later. The constructor assigns each field from the source view in turn. Unbind sets the same
 * fields to null and forgets the target, which makes the binding single-use.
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

public class SongGenreViewHolder_ViewBinding<T extends SongGenreViewHolder> implements Unbinder {
  /**
   * Cleared by unbind; a null here means the bindings are already released.
   */
  protected T target;

  @UiThread
  public SongGenreViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails on an absent id or a view of the wrong class and names the field in the
    // error, so a layout change surfaces when the holder is created.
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
