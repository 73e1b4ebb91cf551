/*
 * Holds the views of one A to Z movie card: poster, title, year, the card itself and the options
 * area. ButterKnife.bind in the constructor fills every @BindView field from itemView, so the
 * fields are ready when construction returns.
 */
package com.gallebex.android.adapter.holders;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallebex.android.R;

public class AtoZHorizontalViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.card_layout_movie)
    public CardView cardView;
    @BindView(R.id.movie_poster_grid)
    public ImageView scenePoster;
    @BindView(R.id.grid_movie_title)
    public TextView sceneDescription;
    @BindView(R.id.movie_year)
    public TextView movieYear;
    @BindView(R.id.options_movie_card_layout)
    public LinearLayout threeDotsLayout;

    public AtoZHorizontalViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
