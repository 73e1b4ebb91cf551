/*
 * Caches the views of one promoted new-movie card: the name, the content-type label, the poster,
 * and two action groups. Each group (play and notify) has an icon, a label and a wrapping layout.
 * An adapter fills these each time the card is bound.
 */
package com.gallebex.android.adapter.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallebex.android.R;

public class NewMovieViewHolder extends RecyclerView.ViewHolder{
    public TextView newMovieName;
    public TextView promotedContentType;
    public ImageView notifyMeIcon,moviePoster,playIcon;
    public TextView notifyText;
    public TextView playText;
    public LinearLayout playLayout,notifyLayout;

    /**
     * Lookups run against itemView, the inflated card. The notify layout id carries the
     * notify_layout_new_hot suffix, and the card layout must define that exact id or the field
     * stays null.
     */
    public NewMovieViewHolder(View itemView) {
        super(itemView);
        notifyText = (TextView) itemView.findViewById(R.id.notify_text);
        newMovieName = (TextView) itemView.findViewById(R.id.new_movie_name);
        promotedContentType = (TextView) itemView.findViewById(R.id.promoted_content_type);
        notifyMeIcon = (ImageView) itemView.findViewById(R.id.new_notify_me);
        moviePoster = (ImageView) itemView.findViewById(R.id.new_movie_poster);
        playIcon = (ImageView) itemView.findViewById(R.id.new_play);
        playText = (TextView) itemView.findViewById(R.id.new_play_text);
        playLayout = (LinearLayout) itemView.findViewById(R.id.play_layout);
        notifyLayout = (LinearLayout) itemView.findViewById(R.id.notify_layout_new_hot);

    }
}
