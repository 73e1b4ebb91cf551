/*
 * Click listener tied to one WifiP2pDevice and its row holder that forwards clicks to
 * WiFiPeerListAdapter.onResetClicked, built only through create since the constructor is private.
 */
package com.gallebex.android.adapter;

import android.net.wifi.p2p.WifiP2pDevice;
import android.view.View;

import com.gallebex.android.adapter.holders.WiFiPeerListViewHolder;

final class PeerResetClickListener implements View.OnClickListener {
  private final WiFiPeerListAdapter adapter;
  private final WifiP2pDevice device;
  /**
   * Kept so the adapter can hand this row's resetConnection view to its listener along with the
   * device.
   */
  private final WiFiPeerListViewHolder holder;

  private PeerResetClickListener(WiFiPeerListAdapter adapter, WifiP2pDevice device, WiFiPeerListViewHolder holder) {
    this.adapter = adapter;
    this.device = device;
    this.holder = holder;
  }

  public static View.OnClickListener create(WiFiPeerListAdapter adapter, WifiP2pDevice device, WiFiPeerListViewHolder holder) {
    return new PeerResetClickListener(adapter, device, holder);
  }

  @Override
  public void onClick(View view) {
    this.adapter.onResetClicked(this.device, this.holder, view);
  }
}
