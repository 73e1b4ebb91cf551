/*
 * Callbacks for a WifiP2pDevice being selected or clicked; a click also carries a View.
 */
package com.gallebex.android.callbacks;

import android.net.wifi.p2p.WifiP2pDevice;
import android.view.View;

public interface WifiDeviceListener {
    void onDeviceSelected(WifiP2pDevice device);
    void onDeviceClicked(WifiP2pDevice device, View viv);
}
