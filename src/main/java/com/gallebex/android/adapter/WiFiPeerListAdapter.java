/*
 * Lists Wi-Fi Direct peers, one row per WifiP2pDevice, showing a display name, a masked
 * mobile-number line and a colour-coded connection status. Tapping a row goes through
 * PeerClickListener to onPeerClicked and the listener's onDeviceSelected. Tapping the reset button
 * goes through PeerResetClickListener to onResetClicked, which passes the device and that row's
 * reset view to onDeviceClicked. displayMode controls whether the reset button is shown, and
 * setDisplayMode rebinds all rows to apply a new value.
 */
package com.gallebex.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.wifi.p2p.WifiP2pDevice;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gallebex.android.R;
import com.gallebex.android.adapter.holders.WiFiPeerListViewHolder;
import com.gallebex.android.callbacks.WifiDeviceListener;
import com.gallebex.android.utils.Log;

import java.util.List;

public class WiFiPeerListAdapter extends RecyclerView.Adapter {

  private WifiDeviceListener listener;
  private int displayMode;
  private List<WifiP2pDevice> peers;

  public WiFiPeerListAdapter(Context context,List<WifiP2pDevice> peers,int displayMode,WifiDeviceListener listener) {
    this.peers = peers;
    this.displayMode = displayMode;
    this.listener = listener;
  }

  /**
   * Device names containing the FSTFLM marker are split into mobile digits before it and a name
   * after it, cut at any ":V2"; for example "98765FSTFLMTablet:V2" shows "Tablet" and "Mob:
   * XXXXX98765". Returns the status label it displays.
   */
  private String bindPeerDetails(final WifiP2pDevice device,
      final WiFiPeerListViewHolder holder) {
    int deviceStatus = device.status;
    if(device.deviceName.contains("FSTFLM")){

      String[] deviceNameMobile = device.deviceName.split("FSTFLM");
      // When nothing follows the marker, split drops the trailing empty piece, the length is 1,
      // and both views keep what bindPeerHolder or a recycled row left.
      if(deviceNameMobile.length > 1){
        String deviceName = deviceNameMobile[1].split(":V2")[0];
        String deviceMobile = deviceNameMobile[0];
        holder.deviceName.setText(deviceName);
        holder.mobileNumberTextView.setText("Mob: XXXXX" + deviceMobile);
      }
    }else{
      holder.deviceName.setText(device.deviceName);
      holder.mobileNumberTextView.setText("Mob: XXXXXXXXXX");
    }

    Log.e("WiFiPeerListAdapter","Peer status :" + deviceStatus);

    String connectionStatus = "";
    // Maps each WifiP2pDevice status constant to a colour and label; any other value shows a grey
    // "Unknown".
    switch (deviceStatus) {
      case WifiP2pDevice.AVAILABLE:
        holder.deviceDetails.setTextColor(Color.BLUE);
        holder.deviceDetails.setText("Available");
        connectionStatus = "Available";
        break;
      case WifiP2pDevice.CONNECTED:
        holder.deviceDetails.setTextColor(Color.GREEN);
        holder.deviceDetails.setText("Connected");
        connectionStatus = "Connected";
        break;
      case WifiP2pDevice.FAILED:
        holder.deviceDetails.setTextColor(Color.RED);
        holder.deviceDetails.setText("Failed");
        connectionStatus = "Failed";
        break;
      case WifiP2pDevice.INVITED:
        holder.deviceDetails.setTextColor(Color.BLUE);
        holder.deviceDetails.setText("Invited");
        connectionStatus = "Invited";
        break;
      case WifiP2pDevice.UNAVAILABLE:
        holder.deviceDetails.setTextColor(Color.RED);
        holder.deviceDetails.setText("Unavailable");
        connectionStatus = "Unavailable";
        break;
      default:
        holder.deviceDetails.setTextColor(Color.GRAY);
        holder.deviceDetails.setText("Unknown");
        connectionStatus = "Unknown";
        break;
    }
    return connectionStatus;
  }

  public WiFiPeerListViewHolder createPeerHolder(final ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.peer_list_item,
            parent, false);
    return new WiFiPeerListViewHolder(view);
  }

  /**
   * notifyDataSetChanged makes every row rebind, so each reset button's visibility follows the new
   * mode.
   */
  public void setDisplayMode(final int mode) {
    displayMode = mode;
    notifyDataSetChanged();
  }

  void onPeerClicked(WifiP2pDevice device, View view) {
    listener.onDeviceSelected(device);
  }

  void onResetClicked(WifiP2pDevice device, WiFiPeerListViewHolder holder, View view) {
    listener.onDeviceClicked(device, holder.resetConnection);
  }

  public void bindPeerHolder(final WiFiPeerListViewHolder holder,
      int position) {

    final WifiP2pDevice device = peers.get(position);

    // The plain name is set first; bindPeerDetails overwrites it when the name carries the marker.
    holder.deviceName.setText(device.deviceName);

    bindPeerDetails(device, holder);

    holder.peerItemLayout.setOnClickListener(PeerClickListener.create(this, device));
    // Mode 2 hides the reset button and any other value shows it; both branches set visibility
    // because holders are recycled.
    if (displayMode == 2) {
      holder.resetConnection.setVisibility(View.GONE);
    } else {
      holder.resetConnection.setVisibility(View.VISIBLE);
    }

    holder.resetConnection.setOnClickListener(PeerResetClickListener.create(this, device, holder));
  }

  @Override
  public int getItemCount() {
    return peers.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindPeerHolder((WiFiPeerListViewHolder)holder,position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createPeerHolder(parent, viewType);
  }
}
