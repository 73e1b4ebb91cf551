/*
 * Binds a list of stars to circular cast rows in a RecyclerView, one row per star in list order.
 * Each row shows the star's name and the first landscape thumbnail, or an empty image when there
 * is none.
 */
package com.gallebex.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gallebex.android.R;
import com.gallebex.android.adapter.holders.ActorViewHolder;
import com.gallebex.android.model.firebase.Star;
import com.gallebex.android.utils.Glider;

import java.util.List;

public class CircularCastAdapter extends RecyclerView.Adapter {

    private List<Star> stars;
    private Context context;

    public CircularCastAdapter(Context context, List<Star> stars) {
        this.context = context;
        this.stars = stars;
    }

    /**
     * The row is inflated against the parent with attachToRoot false, so the parent's layout
     * params apply and RecyclerView can add the view itself.
     */
    public ActorViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.circular_cast_view, parent, false);
        return new ActorViewHolder(itemView);
    }

    public void bindCast(ActorViewHolder viewHolder, int position) {
        // The position comes straight from RecyclerView and indexes the list shared with the
        // constructor's caller.
        Star star = stars.get(position);
        viewHolder.actorName.setText(star.name);

        // With no thumbnail the image is cleared, so a recycled row does not keep an earlier star's
        // picture.
        if ((star.landscapeThumbPoster != null) && (star.landscapeThumbPoster.size() > 0)) {
            Glider.load(context, star.landscapeThumbPoster.get(0), viewHolder.actorImage);
        } else {
            viewHolder.actorImage.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return stars.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders are only created by onCreateViewHolder, so the cast to ActorViewHolder holds.
        ActorViewHolder vh = (ActorViewHolder) holder;
        bindCast(vh,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ActorViewHolder vh = inflateViewHolder(parent, viewType);

        return vh;
    }
}
