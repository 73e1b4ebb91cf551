/*
 * Works out whether the device is online each time a connectivity broadcast arrives, then posts
 * the answer as a NetworkStatusEvent on the default EventBus.
 */
package com.gallebex.android.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.gallebex.android.event.NetworkStatusEvent;
import com.gallebex.android.utils.Log;

public class NetworkStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // With no active network the flag is false, and neither check below changes it.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();

        Log.e("NetworkStateReceiver", "connectionStatus: " + isConnected);

        // An explicit CONNECTED or DISCONNECTED detailed state overrides isConnected(); any other
        // state, such as CONNECTING, keeps the earlier value.
        if (activeNetwork != null && activeNetwork.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
            Log.d("Network", "Internet YAY");
            isConnected = true;
        } else if (activeNetwork != null && activeNetwork.getDetailedState() == NetworkInfo.DetailedState.DISCONNECTED) {
            isConnected = false;
        }
        NetworkStatusEvent networkStatusEvent = new NetworkStatusEvent(isConnected);
        org.greenrobot.eventbus.EventBus.getDefault().post(networkStatusEvent);
    }
}
