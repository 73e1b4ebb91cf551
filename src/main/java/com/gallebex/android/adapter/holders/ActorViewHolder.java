/*
 * Caches the image and name views of one actor row so an adapter can fill them each time the row
 * is reused.
 */
package com.gallebex.android.adapter.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallebex.android.R;

public class ActorViewHolder extends RecyclerView.ViewHolder{

    public ImageView actorImage;
    public TextView actorName;

    public ActorViewHolder(View view) {
        super(view);
        // A missing id leaves the field null.
        actorImage = (ImageView) view.findViewById(R.id.actor_image);
        actorName = (TextView) view.findViewById(R.id.actor_name);
    }
}
