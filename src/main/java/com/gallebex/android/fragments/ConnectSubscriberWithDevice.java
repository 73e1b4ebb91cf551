/*
 * Holds everything a ShareFragment Wi-Fi P2P connect needs until an Rx subscription happens: the
 * secure flag, connection config, target device and action listener. Subscribing calls
 * connectWifiP2P once per subscriber, so a second subscription starts a second connect attempt.
 */
package com.gallebex.android.fragments;

import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pManager;

import rx.Observable;
import rx.Subscriber;

final class ConnectSubscriberWithDevice implements Observable.OnSubscribe {
  private final ShareFragment owner;
  private final boolean secure;
  private final WifiP2pConfig config;
  private final WifiP2pDevice device;
  private final WifiP2pManager.ActionListener listener;

  private ConnectSubscriberWithDevice(ShareFragment owner, boolean secure, WifiP2pConfig config, WifiP2pDevice device, WifiP2pManager.ActionListener listener) {
    this.owner = owner;
    this.secure = secure;
    this.config = config;
    this.device = device;
    this.listener = listener;
  }

  public static Observable.OnSubscribe create(ShareFragment owner, boolean secure, WifiP2pConfig config, WifiP2pDevice device, WifiP2pManager.ActionListener listener) {
    return new ConnectSubscriberWithDevice(owner, secure, config, device, listener);
  }

  @Override
  public void call(Object o) {
    // The subscriber is passed in last, so connectWifiP2P can report the outcome of the attempt
    // back into the Rx stream.
    owner.connectWifiP2P(secure, config, device, listener, (Subscriber) o);
  }
}
