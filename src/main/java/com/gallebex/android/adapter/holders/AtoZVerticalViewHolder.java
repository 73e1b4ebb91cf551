package com.gallebex.android.adapter.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallebex.android.R;

/**
 * Holder for a vertical A to Z row that holds a nested list. Its fields are filled by ButterKnife
 * from the row layout.
 */
public class AtoZVerticalViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.atoz_right)
    public ImageView right_scroll;
    @BindView(R.id.sub_genre_name)
    public TextView subGenreName;
    @BindView(R.id.pro)
    public ProgressBar progressBar;
    @BindView(R.id.recycle_view)
    public RecyclerView recyclerView;

    public AtoZVerticalViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
