/*
 * Receives the current Wi-Fi P2P group and passes it to ShareFragment's removeGroupIfPresent,
 * along with the action listener and boolean flag captured when the group query was made.
 */
package com.gallebex.android.fragments;

import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pManager;

final class GroupInfoCallbackWithFlag implements WifiP2pManager.GroupInfoListener {
  private final ShareFragment owner;
  private final WifiP2pManager.ActionListener listener;
  private final boolean flag;

  private GroupInfoCallbackWithFlag(ShareFragment owner, WifiP2pManager.ActionListener listener, boolean flag) {
    this.owner = owner;
    this.listener = listener;
    this.flag = flag;
  }

  public static WifiP2pManager.GroupInfoListener create(ShareFragment owner, WifiP2pManager.ActionListener listener, boolean flag) {
    return new GroupInfoCallbackWithFlag(owner, listener, flag);
  }

  @Override
  public void onGroupInfoAvailable(WifiP2pGroup group) {
    // The handler's name says it acts on a present group, so it receives the group as reported
    // even if that is none.
    owner.removeGroupIfPresent(listener, flag, group);
  }
}
