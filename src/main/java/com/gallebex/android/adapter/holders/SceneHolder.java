/*
 * Holds one scene card: poster, description, movie name, the card view and two layouts,
 * item_layout and see_all_layout, that share the card. As in MovieCardAdapter's holder, the card
 * can show an item or a see-all panel, and the binding code picks which one is visible.
 */
package com.gallebex.android.adapter.holders;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallebex.android.R;

public class SceneHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.poster_img)
    public ImageView itemPoster;
    @BindView(R.id.item_desciption)
    public TextView itemDescription;
    @BindView(R.id.movie_name)
    public TextView movieName;
    @BindView(R.id.item_layout)
    public RelativeLayout itemLayout;
    @BindView(R.id.see_all_layout)
    public RelativeLayout seeAllLayout;
    @BindView(R.id.card_layout_scene_song)
    public CardView cardView;

    public SceneHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
