/*
 * Binds the five views of a WiFiPeerListViewHolder from the source view and nulls them on unbind,
 * after which the binding refuses further use.
 */
package com.gallebex.android.adapter.holders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallebex.android.R;

public class WiFiPeerListViewHolder_ViewBinding<T extends WiFiPeerListViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public WiFiPeerListViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Assignment order here differs from declaration order but has no effect, since each lookup is
    // independent.
    target.deviceName = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'deviceName'", TextView.class);
    target.mobileNumberTextView = Utils.findRequiredViewAsType(source, R.id.mobileNumberTextView, "field 'mobileNumberTextView'", TextView.class);
    target.deviceDetails = Utils.findRequiredViewAsType(source, R.id.device_details, "field 'deviceDetails'", TextView.class);
    // Uses findRequiredView without a type check, because the row and reset fields are declared as
    // plain View.
    target.peerItemLayout = Utils.findRequiredView(source, R.id.peerItemLayout, "field 'peerItemLayout'");
    target.resetConnection = Utils.findRequiredView(source, R.id.resetConnection, "field 'resetConnection'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran once; calling it again is an error rather than a
    // no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.deviceName = null;
    target.mobileNumberTextView = null;
    target.deviceDetails = null;
    target.peerItemLayout = null;
    target.resetConnection = null;

    this.target = null;
  }
}
