/*
 * Shows promoted movies. The constructor flattens the promotions into an ordered map from movie id
 * to promotion type, and each map entry becomes one row. Binding a row sets the type label, then
 * fetches the movie by id from Firebase. When the movie arrives, the row's poster, title and
 * action texts are filled in. Taps on the row go through listener objects back to this adapter,
 * which forwards them to a MovieListener.
 */
package com.gallebex.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gallebex.android.R;
import com.gallebex.android.adapter.holders.NewMovieViewHolder;
import com.gallebex.android.prefs.TrailerMovies;
import com.gallebex.android.model.firebase.Movie;
import com.gallebex.android.model.firebase.PromotedContent;
import com.gallebex.android.notification.TopicSubscriber;
import com.gallebex.android.utils.Glider;
import com.gallebex.android.utils.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class PromotedAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * A LinkedHashMap keeps rows in insertion order. A movie id that appears in more than one
     * promotion takes the last type but keeps its first position. For example, A{"New": m1, m2}
     * then B{"Coming Soon": m2, m3} gives m1→New, m2→Coming Soon and m3→Coming Soon, which is 3
     * rows.
     */
    private LinkedHashMap<String, String> idToType = new LinkedHashMap<String, String>();
    private TopicSubscriber notifier;
    private List<PromotedContent> promotions = null;
    private com.gallebex.android.network.FirebaseManager api;
    private com.gallebex.android.callbacks.MovieListener listener;

    public PromotedAdapter(Context ctx, List<PromotedContent> promotions, com.gallebex.android.callbacks.MovieListener ml) {
        context = ctx;
        this.promotions = promotions;
        api = new com.gallebex.android.network.FirebaseManager();
        Log.d("NewAdapter", promotions.toString());
        // The map is built once here, so later changes to the promotions list do not change the
        // rows.
        for (int i = 0; i < promotions.size(); i++) {
            Log.d("NewAdapter", promotions.get(i).toString());
            for (int j = 0; j < promotions.get(i).movieIds.size(); j++) {
                idToType.put(promotions.get(i).movieIds.get(j), promotions.get(i).type);
            }
        }
        Log.d("NewAdapter", idToType.size() + " size ");
        notifier = new TopicSubscriber(ctx);
        listener = ml;
    }

    public com.gallebex.android.adapter.holders.NewMovieViewHolder inflateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.new_recycler_layout, viewGroup, false);
        return new com.gallebex.android.adapter.holders.NewMovieViewHolder(view);
    }


    public void bindPromotion(final com.gallebex.android.adapter.holders.NewMovieViewHolder holder, int position) {
        // The keys and values are copied into new lists on every bind. Both copies follow the same
        // insertion order, so index i in each belongs to the same entry.
        final String movieId = new ArrayList<String>(idToType.keySet()).get(position);
        holder.itemView.setTag(movieId);
        final String contentType = new ArrayList<String>(idToType.values()).get(position);
        // The type string must not be null, because it is upper-cased here and searched for
        // "Coming" later.
        holder.promotedContentType.setText(contentType.toUpperCase());


        // The movie loads asynchronously; a late result for an earlier position is ignored once the
        // holder has been rebound.
        api.getMovieById(movieId).subscribe(new rx.Subscriber() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object object) {
                onMovieLoaded((Movie) object);
            }

            public void onMovieLoaded(Movie movie) {
                // The holder's tag was set to this movie id at bind time. A response for an id the
                // holder no longer carries is ignored.
                if (!movieId.equals(holder.itemView.getTag())) {
                    return;
                }

                boolean posterFound = false;

                // prefer an xxhdpi or xhdpi landscape poster, else use the first one
                if ((movie.landscapePoster != null) && (movie.landscapePoster.size() > 0)) {
                    // The first URL, in list order, that contains either token wins. Because
                    // "xxhdpi" contains "xhdpi", the branches differ only in the log line.
                    for (int i = 0; i < movie.landscapePoster.size(); i++) {
                        String url = movie.landscapePoster.get(i);
                        if (url.contains("xxhdpi")) {
                            Log.d("Image", " name :" + movie.title + " : landscape :" + url);
                            Glider.load(context, url, holder.moviePoster);
                            posterFound = true;
                            break;
                        } else if (url.contains("xhdpi")) {
                            Glider.load(context, url, holder.moviePoster);
                            posterFound = true;
                            break;
                        }
                    }

                    // When no URL has either token, the first landscape poster is used.
                    if (!(posterFound)) {
                        Glider.load(context, movie.landscapePoster.get(0), holder.moviePoster);
                    }
                }

                holder.newMovieName.setText(movie.title.toUpperCase());
                // The text match is case-sensitive: "Coming Soon" matches but "COMING SOON" does
                // not. Only these rows show the notify controls.
                if(contentType.contains("Coming")) {
                    holder.notifyMeIcon.setVisibility(View.VISIBLE);
                    holder.notifyText.setVisibility(View.VISIBLE);
                    // The label reflects whether the movie id is already stored as a trailer
                    // movie, so it reads "Will Notify" after the user has opted in.
                    if (!TrailerMovies.isTrailerMovie(movie.movieId)) {
                        holder.notifyText.setText("Notify Me");


                    } else {
                        holder.notifyText.setText("Will Notify");
                    }
                    holder.playText.setText("Trailer");
                }
                else {
                    // Hidden views are made visible again when a reused holder is bound to a
                    // "Coming" row.
                    holder.notifyMeIcon.setVisibility(View.GONE);
                    holder.notifyText.setVisibility(View.GONE);
                    holder.playText.setText("Play");
                }

                // The listeners are re-set on each load, so a recycled holder points at the newly
                // loaded movie.
                holder.notifyMeIcon.setOnClickListener(TrailerClickListener.create(PromotedAdapter.this, movie));
                holder.notifyLayout.setOnClickListener(MovieSecondaryClickListener.create(PromotedAdapter.this, movie));
                holder.playLayout.setOnClickListener(MovieTapClickListener.create(PromotedAdapter.this, movie));

            }
        });

    }

    /**
     * The view argument is not used. Each of the three handlers passes only the movie on to the
     * MovieListener.
     */
    void onTrailerClick(Movie movie, View view) {
        listener.onMovieAdded(movie);
    }

    void onNotifyClick(Movie movie, View view) {
        listener.onMovieRemoved(movie);
    }

    void onPlayClick(Movie movie, View view) {
        listener.onMovieRemoved(movie);
    }

    @Override
    public int getItemCount() {
        // The count is the number of distinct movie ids, which can be lower than the total number
        // of ids across all promotions.
        return idToType.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        NewMovieViewHolder vh = (NewMovieViewHolder) holder;
        bindPromotion(vh, position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NewMovieViewHolder vh = inflateViewHolder(parent, viewType);
        return vh;
    }
}
