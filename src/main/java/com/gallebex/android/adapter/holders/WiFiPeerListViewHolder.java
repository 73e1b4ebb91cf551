/*
 * Holds the number label, the device name and details text, the whole peer row and a reset control
 * for one Wi-Fi peer entry, all filled by ButterKnife.
 */
package com.gallebex.android.adapter.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallebex.android.R;

public class WiFiPeerListViewHolder extends RecyclerView.ViewHolder{

    @BindView(R.id.mobileNumberTextView)
    public TextView mobileNumberTextView;
    @BindView(R.id.device_name)
    public TextView deviceName;
    @BindView(R.id.device_details)
    public TextView deviceDetails;
    @BindView(R.id.peerItemLayout)
    public View peerItemLayout;
    /**
     * Typed as plain View, so any widget with this id satisfies the binding.
     */
    @BindView(R.id.resetConnection)
    public View resetConnection;

    public WiFiPeerListViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
