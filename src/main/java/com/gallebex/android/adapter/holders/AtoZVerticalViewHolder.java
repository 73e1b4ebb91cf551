package com.gallebex.android.adapter.holders;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.gallebex.android.R;

/**
 * Holder for a vertical A to Z row that holds a nested list. This constructor does not bind views
 * itself, so the fields stay unset until a binding fills them.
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

    protected AtoZVerticalViewHolder() {
        super(null);
    }
}
