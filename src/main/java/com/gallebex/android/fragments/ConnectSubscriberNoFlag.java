/*
 * Delays a peer discovery request until an Rx subscription happens. At that point the stored
 * action listener and the incoming subscriber go to discoverPeersWithCallback.
 */
package com.gallebex.android.fragments;

import android.net.wifi.p2p.WifiP2pManager;

import rx.Observable;
import rx.Subscriber;

final class ConnectSubscriberNoFlag implements Observable.OnSubscribe {
  private final ShareFragment owner;
  private final WifiP2pManager.ActionListener listener;

  private ConnectSubscriberNoFlag(ShareFragment owner, WifiP2pManager.ActionListener listener) {
    this.owner = owner;
    this.listener = listener;
  }

  public static Observable.OnSubscribe create(ShareFragment owner, WifiP2pManager.ActionListener listener) {
    return new ConnectSubscriberNoFlag(owner, listener);
  }

  @Override
  public void call(Object o) {
    // The cast relies on Rx handing a Subscriber to OnSubscribe.call.
    owner.discoverPeersWithCallback(listener, (Subscriber) o);
  }
}
