/*
 * Holds one next-movie entry: a poster image, a description text and a duration text, all filled
 * by ButterKnife.bind in the constructor.
 */
package com.gallebex.android.adapter.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallebex.android.R;

public class NextMovieViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.scenePoster)
    public ImageView scenePoster;
    @BindView(R.id.scene_desc)
    public TextView sceneDescription;
    @BindView(R.id.scene_duration1)
    public TextView sceneDuration;

    public NextMovieViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
