/*
 * RecyclerView adapter that shows movies as cards with a title, a release year and a landscape
 * thumbnail. Each bind installs two listeners that call back into this adapter. A poster tap
 * reaches onPosterClicked and then the listener's onMovieSelected. A tap on the options area
 * reaches onOptionsClicked and then bindMovie. The movies list is kept by reference, so changes to
 * it need a notify call on the adapter before the view shows them.
 */
package com.gallebex.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.gallebex.android.R;
import com.gallebex.android.adapter.holders.AtoZHorizontalViewHolder;
import com.gallebex.android.callbacks.MovieViewListener;

public class AtoZHorizontalAdapter extends RecyclerView.Adapter<AtoZHorizontalViewHolder> {
    private final MovieViewListener listener;
    private android.content.Context context;
    private java.util.List<com.gallebex.android.model.firebase.Movie> movies;

    public AtoZHorizontalAdapter(final android.content.Context context, final java.util.List<com.gallebex.android.model.firebase.Movie> movies, MovieViewListener listener) {
        this.context = context;
        this.movies = movies;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return (this.movies.size());
    }

    /**
     * Called from the poster click listener; only the movie is passed on to the listener.
     */
    void onPosterClicked(com.gallebex.android.model.firebase.Movie val, android.view.View v) {
        listener.onMovieSelected(val);
    }

    /**
     * Called from the options click listener; it hands the holder's options layout to bindMovie
     * together with the movie.
     */
    void onOptionsClicked(com.gallebex.android.adapter.holders.AtoZHorizontalViewHolder holder, com.gallebex.android.model.firebase.Movie val, android.view.View v) {
        listener.bindMovie(holder.threeDotsLayout, val);
    }

    @java.lang.Override
    public void onBindViewHolder(com.gallebex.android.adapter.holders.AtoZHorizontalViewHolder holder, int position) {
        com.gallebex.android.model.firebase.Movie val = movies.get(position);
        // Visibility and the click listener are set again on every bind, so a recycled holder
        // never keeps the options handler of the movie it showed before.
        holder.threeDotsLayout.setVisibility(View.VISIBLE);
        holder.threeDotsLayout.setOnClickListener(com.gallebex.android.adapter.AtoZHorizontalClickListener.create(this, holder, val));
        // Fresh params on each bind give full width, wrapped height and 6-pixel margins on every
        // side. The cast below holds because the object is created as LinearLayout.LayoutParams.
        android.view.ViewGroup.LayoutParams cardParams = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams paramsLink = ((LinearLayout.LayoutParams) (cardParams));
        paramsLink.setMargins(6, 6, 6, 6);
        holder.cardView.setCardElevation(4);
        holder.cardView.setLayoutParams(paramsLink);
        // The year is the text before the first dash, so "2014-05-16" shows "2014". A date with no
        // dash blanks the field rather than leaving a year from a recycled card.
        if (!(val.releaseDate.contains("-"))) {
            holder.movieYear.setText("");
        } else {
            String[] year = val.releaseDate.split("-");
            holder.movieYear.setText(year[0]);
        }
        holder.sceneDescription.setText(val.title);
        // The poster is loaded only when a first thumbnail exists; otherwise the recycled image
        // is cleared.
        if ((val.landscapeThumbPoster != null) && (val.landscapeThumbPoster.size() > 0)) {
            String imgPoster = val.landscapeThumbPoster.get(0);
            com.gallebex.android.utils.Glider.load(context, imgPoster, holder.scenePoster);
        } else {
            holder.scenePoster.setImageDrawable(null);
        }
        // The listener captures this bind's movie, so a tap reports the movie shown now and not
        // one from an earlier use of the holder.
        holder.scenePoster.setOnClickListener(com.gallebex.android.adapter.PosterClickListener.create(this, val));
    }

    @Override
    public AtoZHorizontalViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        android.view.LayoutInflater layoutInflater = android.view.LayoutInflater.from(context);
        // attachToRoot is false so the RecyclerView adds the view itself, while the parent still
        // supplies the layout params.
        android.view.View view = layoutInflater.inflate(R.layout.card_item_movie, parent, false);
        return new com.gallebex.android.adapter.holders.AtoZHorizontalViewHolder(view);
    }
}
