/*
 * Holds the description, poster, name, item layout and see-all layout of one song card, bound
 * through ButterKnife annotations.
 */
package com.gallebex.android.adapter.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallebex.android.R;

public class SongHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.item_desciption)
    public TextView itemDescription;
    @BindView(R.id.poster_img)
    public ImageView itemPoster;
    @BindView(R.id.movie_name)
    public TextView movieName;

    @BindView(R.id.item_layout)
    public RelativeLayout itemLayout;

    @BindView(R.id.see_all_layout)
    public RelativeLayout seeAllLayout;

    public SongHolder(View itemView) {
        super(itemView);
        // Binds every annotated field against itemView. A required id missing from the layout
        // makes this call fail.
        ButterKnife.bind(this, itemView);
    }
}
