/*
 * A shared, stateless Rx action that casts each emitted value to String and reports it with
 * WifiDirectPresenter.showError; a non-String value throws ClassCastException.
 */
package com.gallebex.android.fragments;

import rx.functions.Action1;

final class StringCallbackSingletonAlt implements Action1 {
  private static final StringCallbackSingletonAlt INSTANCE = new StringCallbackSingletonAlt();

  private StringCallbackSingletonAlt() {
  }

  public static Action1 getInstance() {
    return INSTANCE;
  }

  @Override
  public void call(Object o) {
    WifiDirectPresenter.showError((String) o);
  }
}
