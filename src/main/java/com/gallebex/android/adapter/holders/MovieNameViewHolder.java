/*
 * Caches the name label, poster image and clickable container of one movie entry, all found once
 * when the holder is built.
 */
package com.gallebex.android.adapter.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallebex.android.R;

public class MovieNameViewHolder extends RecyclerView.ViewHolder{

    public TextView movieName;
    public RelativeLayout onClickLayout;
    public ImageView poster;

    /**
     * Ids are looked up only inside the passed view, and a missing one leaves its field null.
     */
    public MovieNameViewHolder(View view) {
        super(view);
        movieName = (TextView) view.findViewById(R.id.mttv_movie_name);
        onClickLayout = (RelativeLayout) view.findViewById(R.id.mttv_on_click);
        poster = (ImageView) view.findViewById(R.id.mttv_movie_poster);
    }
}
