/*
 * A shared, stateless Rx action that casts each emitted value to String and shows it with
 * WifiDirectPresenter.showMessage; a non-String value throws ClassCastException.
 */
package com.gallebex.android.fragments;

import rx.functions.Action1;

final class StringCallbackSingleton implements Action1 {
  private static final StringCallbackSingleton INSTANCE = new StringCallbackSingleton();

  private StringCallbackSingleton() {
  }

  public static Action1 getInstance() {
    return INSTANCE;
  }

  @Override
  public void call(Object o) {
    WifiDirectPresenter.showMessage((String) o);
  }
}
