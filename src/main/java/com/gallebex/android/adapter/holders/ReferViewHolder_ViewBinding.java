/*
 * Connects a ReferViewHolder to its contact text and remove image by required lookups by id in
 * source. unbind nulls both fields and then target, so calling it twice throws
 * IllegalStateException.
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

public class ReferViewHolder_ViewBinding<T extends ReferViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public ReferViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.referal_name = Utils.findRequiredViewAsType(source, R.id.referal_contact, "field 'referal_name'", TextView.class);
        target.remove_from_list = Utils.findRequiredViewAsType(source, R.id.remove_contact, "field 'remove_from_list'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.referal_name = null;
        target.remove_from_list = null;
        this.target = null;
    }
}
