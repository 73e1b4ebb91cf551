/*
 * Wires the five annotated views of a SongHolder and releases them on unbind. It mirrors the scene
 * binding without the card view: the constructor assigns each field from the source view, and
 * unbind nulls them and the target so it cannot run twice.
 */
package com.gallebex.android.adapter.holders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallebex.android.R;

public class SongHolder_ViewBinding<T extends SongHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SongHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.itemDescription = Utils.findRequiredViewAsType(source, R.id.item_desciption, "field 'itemDescription'", TextView.class);
    target.itemPoster = Utils.findRequiredViewAsType(source, R.id.poster_img, "field 'itemPoster'", ImageView.class);
    target.movieName = Utils.findRequiredViewAsType(source, R.id.movie_name, "field 'movieName'", TextView.class);
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'itemLayout'", RelativeLayout.class);
    target.seeAllLayout = Utils.findRequiredViewAsType(source, R.id.see_all_layout, "field 'seeAllLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws when called a second time, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemDescription = null;
    target.itemPoster = null;
    target.movieName = null;
    target.itemLayout = null;
    target.seeAllLayout = null;

    this.target = null;
  }
}
