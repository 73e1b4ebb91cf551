/*
 * Holds one referral entry: the contact text and the remove_contact image, both filled by
 * ButterKnife.bind in the constructor.
 */
package com.gallebex.android.adapter.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallebex.android.R;

public class ReferViewHolder  extends RecyclerView.ViewHolder {
    @BindView(R.id.referal_contact)
    public TextView referal_name;
    @BindView(R.id.remove_contact)
    public ImageView remove_from_list;

    public ReferViewHolder(View itemView) {

        super(itemView);

        ButterKnife.bind(this, itemView);
    }
}
