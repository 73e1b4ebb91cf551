/*
 * Wraps a ShareFragment call as an Rx OnSubscribe. The action listener and boolean captured at
 * creation wait until subscription, and then go to requestGroupAndRemove together with the
 * subscriber.
 */
package com.gallebex.android.fragments;

import android.net.wifi.p2p.WifiP2pManager;

import rx.Observable;
import rx.Subscriber;

final class ConnectSubscriber implements Observable.OnSubscribe {
  private final ShareFragment owner;
  private final WifiP2pManager.ActionListener listener;
  private final boolean flag;

  private ConnectSubscriber(ShareFragment owner, WifiP2pManager.ActionListener listener, boolean flag) {
    this.owner = owner;
    this.listener = listener;
    this.flag = flag;
  }

  public static Observable.OnSubscribe create(ShareFragment owner, WifiP2pManager.ActionListener listener, boolean flag) {
    return new ConnectSubscriber(owner, listener, flag);
  }

  @Override
  public void call(Object o) {
    // The raw OnSubscribe receives its subscriber as Object, so it is cast here; any other
    // argument type throws ClassCastException.
    owner.requestGroupAndRemove(listener, flag, (Subscriber) o);
  }
}
