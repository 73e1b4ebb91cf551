/*
 * Click listener tied to one WifiP2pDevice that forwards each click, with the clicked view, to
 * WiFiPeerListAdapter.onPeerClicked; it is built only through create, since the constructor is
 * private.
 */
package com.gallebex.android.adapter;

import android.net.wifi.p2p.WifiP2pDevice;
import android.view.View;

final class PeerClickListener implements View.OnClickListener {
  private final WiFiPeerListAdapter adapter;
  private final WifiP2pDevice device;

  private PeerClickListener(WiFiPeerListAdapter adapter, WifiP2pDevice device) {
    this.adapter = adapter;
    this.device = device;
  }

  public static View.OnClickListener create(WiFiPeerListAdapter adapter, WifiP2pDevice device) {
    return new PeerClickListener(adapter, device);
  }

  @Override
  public void onClick(View view) {
    this.adapter.onPeerClicked(this.device, view);
  }
}
