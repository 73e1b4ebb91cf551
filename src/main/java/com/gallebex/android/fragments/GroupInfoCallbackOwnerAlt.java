/*
 * Sends a Wi-Fi P2P group info result to ShareFragment's nested GroupOwner object, along with the
 * action listener captured when the callback was created.
 */
package com.gallebex.android.fragments;

import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pManager;

final class GroupInfoCallbackOwnerAlt implements WifiP2pManager.GroupInfoListener {
  /**
   * The target is the nested GroupOwner type, not the ShareFragment itself, so the result lands in
   * that object's handler.
   */
  private final ShareFragment.GroupOwner owner;
  private final WifiP2pManager.ActionListener listener;

  private GroupInfoCallbackOwnerAlt(ShareFragment.GroupOwner owner, WifiP2pManager.ActionListener listener) {
    this.owner = owner;
    this.listener = listener;
  }

  public static WifiP2pManager.GroupInfoListener create(ShareFragment.GroupOwner owner, WifiP2pManager.ActionListener listener) {
    return new GroupInfoCallbackOwnerAlt(owner, listener);
  }

  @Override
  public void onGroupInfoAvailable(WifiP2pGroup group) {
    // The listener and the reported group are passed on to onGroupInfoAvailable.
    owner.onGroupInfoAvailable(listener, group);
  }
}
