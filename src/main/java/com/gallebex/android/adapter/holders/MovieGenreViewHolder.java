/*
 * Holds one genre row: its title, a nested RecyclerView for the row's items, a progress bar, the
 * image bound to list_right and a see-all label. ButterKnife.bind fills all five fields once super
 * has stored itemView.
 */
package com.gallebex.android.adapter.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallebex.android.R;

public class MovieGenreViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.category_title)
    public TextView categoryTitle;
    @BindView(R.id.category_recycle_view)
    public RecyclerView categoryListView;
    @BindView(R.id.list_progress_bar)
    public ProgressBar progressBar;
    @BindView(R.id.list_right)
    public ImageView right_image_vertical_adapter;
    @BindView(R.id.seeAll)
    public TextView seeAll;

    public MovieGenreViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }
}
