/*
 * Receives the current Wi-Fi P2P group from the framework and hands it to ShareFragment. The
 * config, device and action listener are captured when the group query is made, so the later
 * callback knows which connection to set up.
 */
package com.gallebex.android.fragments;

import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pManager;

final class GroupInfoCallback implements WifiP2pManager.GroupInfoListener {
  private final ShareFragment owner;
  private final WifiP2pConfig config;
  private final WifiP2pDevice device;
  private final WifiP2pManager.ActionListener listener;

  private GroupInfoCallback(ShareFragment owner, WifiP2pConfig config, WifiP2pDevice device, WifiP2pManager.ActionListener listener) {
    this.owner = owner;
    this.config = config;
    this.device = device;
    this.listener = listener;
  }

  public static WifiP2pManager.GroupInfoListener create(ShareFragment owner, WifiP2pConfig config, WifiP2pDevice device, WifiP2pManager.ActionListener listener) {
    return new GroupInfoCallback(owner, config, device, listener);
  }

  @Override
  public void onGroupInfoAvailable(WifiP2pGroup group) {
    // The group comes from the framework's group query, and removeGroupThenConnect gets it
    // together with the stored connect details.
    owner.removeGroupThenConnect(config, device, listener, group);
  }
}
