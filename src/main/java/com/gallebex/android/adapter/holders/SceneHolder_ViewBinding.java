/*
 * Binds six views of a SceneHolder row into its fields and clears them again on unbind, following
 * the ButterKnife Unbinder contract. The constructor looks up each id in the source view and
 * assigns it to the target. Unbind nulls the same fields and drops the target, so a second unbind
 * is rejected.
 */
package com.gallebex.android.adapter.holders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallebex.android.R;

public class SceneHolder_ViewBinding<T extends SceneHolder> implements Unbinder {
  /**
   * Null once unbind has run; this is the flag that guards against a double unbind.
   */
  protected T target;

  @UiThread
  public SceneHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error quoting the field description when the id is
    // absent or the view has another type.
    target.itemDescription = Utils.findRequiredViewAsType(source, R.id.item_desciption, "field 'itemDescription'", TextView.class);
    target.itemPoster = Utils.findRequiredViewAsType(source, R.id.poster_img, "field 'itemPoster'", ImageView.class);
    target.movieName = Utils.findRequiredViewAsType(source, R.id.movie_name, "field 'movieName'", TextView.class);
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'itemLayout'", RelativeLayout.class);
    target.seeAllLayout = Utils.findRequiredViewAsType(source, R.id.see_all_layout, "field 'seeAllLayout'", RelativeLayout.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_layout_scene_song, "field 'cardView'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemDescription = null;
    target.itemPoster = null;
    target.movieName = null;
    target.itemLayout = null;
    target.seeAllLayout = null;
    target.cardView = null;

    this.target = null;
  }
}
