/*
 * Lists MTTV entries as rows with a name and a poster. It builds each poster URL from the entry's
 * image URL and movie id. A tap on a row sends that entry's movie id to a QueryListener through an
 * MttvClickListener created for the row.
 */
package com.gallebex.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gallebex.android.R;
import com.gallebex.android.adapter.holders.MovieNameViewHolder;
import com.gallebex.android.model.MTTV;
import com.gallebex.android.utils.Glider;
import com.gallebex.android.utils.Log;

import java.util.ArrayList;

public class MttvAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<MTTV> items;
    private com.gallebex.android.callbacks.QueryListener listener;

    public MttvAdapter (Context ctx, ArrayList<MTTV> items, com.gallebex.android.callbacks.QueryListener listener){
        context = ctx;
        for(MTTV mttv : items)
            Log.e("MttvMovieAdapter", "mttv.toString : "+mttv.toString());
        // The items are copied into a new list, so later changes to the caller's list do not reach
        // this adapter.
        this.items = new ArrayList<MTTV>(items);
        this.listener = listener;
    }

    public MovieNameViewHolder inflateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.mttv_recycleview_layout, viewGroup, false);
        return new MovieNameViewHolder(view);
    }

    /**
     * The lookup uses the position captured at bind time.
     */
    void onItemClick(int pos, View view){
        listener.onQuery(items.get(pos).movieId);
    }

    public void bindMttv(com.gallebex.android.adapter.holders.MovieNameViewHolder movieNameViewHolder, int i) {
        Log.e("MttvMovieAdapter","mttv vh size : "+items.size());
        Log.e("MttvMovieAdapter","mttv vh position : "+i);
        Log.e("MttvMovieAdapter","mttv vh get(pos) : "+items.get(i));
        movieNameViewHolder.movieName.setText(items.get(i).movieName);
        Glider.load(context, "http://"+items.get(i).imageUrl+items.get(i).movieId+".jpg", movieNameViewHolder.poster);
        movieNameViewHolder.onClickLayout.setOnClickListener(MttvClickListener.create(this, i));
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MovieNameViewHolder vh = (MovieNameViewHolder) holder;
        bindMttv(vh, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        com.gallebex.android.adapter.holders.MovieNameViewHolder vh = inflateViewHolder(viewGroup, i);
        return vh;
    }

}
