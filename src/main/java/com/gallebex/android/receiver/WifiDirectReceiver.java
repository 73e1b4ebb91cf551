/*
 * Relays Wi-Fi Direct system broadcasts to a ShareFragment. A state change sets the fragment's
 * enabled flag, a peer change asks the manager for the peer list, and a connection change either
 * asks for connection info or clears peer data. The fragment is passed as the listener to
 * requestPeers and requestConnectionInfo, so those results arrive in it asynchronously over the
 * channel given at construction. The receiver keeps the manager, channel and fragment references
 * from construction onward.
 */
package com.gallebex.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pManager;

import com.gallebex.android.fragments.ShareFragment;
import com.gallebex.android.utils.Log;

public class WifiDirectReceiver extends BroadcastReceiver {

    private WifiP2pManager wifiP2pManager;
    private WifiP2pManager.Channel p2pChannel;
    private ShareFragment shareFragment;

    public WifiDirectReceiver(WifiP2pManager manager, WifiP2pManager.Channel channel, ShareFragment activity) {
        super();
        this.wifiP2pManager = manager;
        this.p2pChannel = channel;
        this.shareFragment = activity;
    }

    /**
     * Names only the two P2P states. Any other value, including the -1 used when the extra is
     * missing, gives "null".
     */
    private static String stateName(int wifiP2PState) {
        String name = "null";
        switch (wifiP2PState) {
            case WifiP2pManager.WIFI_P2P_STATE_DISABLED:
                name = "WIFI_P2P_STATE_DISABLED";
                break;
            case WifiP2pManager.WIFI_P2P_STATE_ENABLED:
                name = "WIFI_P2P_STATE_ENABLED";
                break;

        }
        return name;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.w("WiFiDirectReceiver", "WiFiDirectBroadcastReceiver:: onReceive:action =" + action);
        // Logs the device name for any action that carries a device extra, before the action is
        // dispatched.
        if (intent.hasExtra(WifiP2pManager.EXTRA_WIFI_P2P_DEVICE)) {
            WifiP2pDevice device = intent.getParcelableExtra(WifiP2pManager.EXTRA_WIFI_P2P_DEVICE);
            Log.d("WiFiDirectReceiver", "onReceive wifip2p device: " + device.deviceName);
        }
        if (WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION.equals(action)) {
            // Check to see if Wi-Fi is enabled and notify appropriate activity
            int state = intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, -1);
            // A missing state extra reads as -1 and so takes the disabled branch, which also
            // clears peer data.
            if (state == WifiP2pManager.WIFI_P2P_STATE_ENABLED) {
                // Wifi P2P is enabled
                shareFragment.setWifiP2pEnabled(true);
            } else {
                // Wi-Fi P2P is not enabled
                shareFragment.setWifiP2pEnabled(false);
                shareFragment.resetPeerData();
            }
            Log.w("WiFiDirectReceiver",
                    "WiFiDirectBroadcastReceiver:: " + "WIFI_P2P_STATE_CHANGED_ACTION :: " + stateName(state));
        } else if (WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION.equals(action)) {
            // Call WifiP2pManager.requestPeers() to get a list of current peers
            Log.w("WiFiDirectReceiver", "WiFiDirectBroadcastReceiver:: " + "WIFI_P2P_PEERS_CHANGED_ACTION");

            // With a null manager, a peers change is logged and otherwise ignored; the connection
            // branch below behaves the same.
            if (wifiP2pManager != null) {
                wifiP2pManager.requestPeers(p2pChannel, shareFragment);
            }
        } else if (WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION.equals(action)) {
            Log.w("WiFiDirectReceiver", "WiFiDirectBroadcastReceiver:: " + "WIFI_P2P_CONNECTION_CHANGED_ACTION");
            // Respond to new connection or disconnections
            if (wifiP2pManager != null) {
                NetworkInfo networkInfo = intent
                        .getParcelableExtra(WifiP2pManager.EXTRA_NETWORK_INFO);
                // When connected, group details are requested into the fragment; when
                // disconnected, stale peer data is dropped.
                if (networkInfo.isConnected()) {
                    wifiP2pManager.requestConnectionInfo(p2pChannel, shareFragment);
                } else {
                    shareFragment.resetPeerData();
                }
            }
        } else if (WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION.equals(action)) {
            Log.w("WiFiDirectReceiver", "WiFiDirectBroadcastReceiver:: " + "WIFI_P2P_THIS_DEVICE_CHANGED_ACTION");
            if (intent.getExtras() != null) {
            }
        }
    }
}
