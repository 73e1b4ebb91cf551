/*
 * Connects a NextMovieViewHolder to its poster, description and duration views by required lookups
 * by id in source. unbind nulls those three fields and then target, so a second unbind fails the
 * null check and throws IllegalStateException.
 */
package com.gallebex.android.adapter.holders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallebex.android.R;

public class NextMovieViewHolder_ViewBinding<T extends NextMovieViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public NextMovieViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Throws when the id is absent or the view has another class.
        target.sceneDescription = Utils.findRequiredViewAsType(source, R.id.scene_desc, "field 'sceneDescription'", TextView.class);
        target.scenePoster = Utils.findRequiredViewAsType(source, R.id.scenePoster, "field 'scenePoster'", ImageView.class);
        target.sceneDuration = Utils.findRequiredViewAsType(source, R.id.scene_duration1, "field 'sceneDuration'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.sceneDescription = null;
        target.scenePoster = null;
        target.sceneDuration = null;
        this.target = null;
    }
}
