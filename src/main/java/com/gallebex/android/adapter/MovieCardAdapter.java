/*
 * Feeds a RecyclerView with movie cards from one layout, with an optional extra "see all" card
 * after the last movie. RecyclerView calls onCreateViewHolder and onBindViewHolder, which forward
 * to createHolder and bindHolder, and bindHolder picks a movie card or the see-all card by
 * position. Clicks go out through the HomeListener: a movie card sends its id, the options area
 * sends the movie, and the see-all card sends the genre, the dynamic row or the whole list,
 * depending on which constructor built the adapter. The movie list is kept by reference, so
 * changes to it show only after the RecyclerView is notified.
 */
package com.gallebex.android.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallebex.android.R;
import com.gallebex.android.callbacks.HomeListener;
import com.gallebex.android.model.firebase.HomeDynamicRowList;
import com.gallebex.android.model.firebase.Movie;
import com.gallebex.android.model.firebase.MovieGenre;
import com.gallebex.android.utils.Constants;
import com.gallebex.android.utils.Glider;
import com.gallebex.android.utils.ImageUtils;

import java.util.List;

public class MovieCardAdapter extends RecyclerView.Adapter {

    /**
     * Read by position in bindHolder and onCardClick, and sent whole to the callback by the
     * recently watched see-all card.
     */
    private List<Movie> movies;
    private Context context;
    private HomeListener callback;
    /**
     * Set only by the first constructor; when non-null it wins over dynamicRow and
     * showRecentlyWatched as the see-all target.
     */
    @Nullable
    private MovieGenre genre;
    /**
     * Set only by the second constructor; checked after genre when showSeeAllCard picks a click
     * handler.
     */
    @Nullable
    private HomeDynamicRowList dynamicRow;
    private boolean showHeader;
    /**
     * Adds one trailing item to getItemCount, which bindHolder shows as the see-all card.
     */
    private boolean seeAllEnabled;
    /**
     * Set only by the third constructor; checked last, so it matters only when genre and
     * dynamicRow are both null.
     */
    private boolean showRecentlyWatched;

    /**
     * Genre row: dynamicRow stays null and showRecentlyWatched stays false, so only a non-null
     * genre gives the see-all card a click target.
     */
    public MovieCardAdapter(List<Movie> movies, Context context, HomeListener callback, @Nullable MovieGenre genre, boolean seeAllEnabled) {
        this.movies = movies;
        this.context = context;
        this.callback = callback;
        this.genre = genre;
        this.seeAllEnabled = seeAllEnabled;
    }

    public MovieCardAdapter(List<Movie> movies, Context context, HomeListener callback, @Nullable HomeDynamicRowList dynamicRow, boolean seeAllEnabled, boolean showHeader) {
        this.movies = movies;
        this.context = context;
        this.callback = callback;
        this.dynamicRow = dynamicRow;
        this.seeAllEnabled = seeAllEnabled;
        this.showHeader = showHeader;
    }

    /**
     * Recently watched row: genre and dynamicRow stay null, so this flag alone decides whether the
     * see-all card reacts to clicks.
     */
    public MovieCardAdapter(List<Movie> movies, Context context, HomeListener callback, boolean seeAllEnabled, boolean showRecentlyWatched) {
        this.movies = movies;
        this.context = context;
        this.callback = callback;
        this.seeAllEnabled = seeAllEnabled;
        this.showRecentlyWatched = showRecentlyWatched;
    }

    /**
     * Every position uses the same card layout, so viewType is ignored; attachToRoot is false
     * because RecyclerView adds the view itself.
     */
    public MovieCardViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_item_movie, parent, false);
        return new MovieCardViewHolder(view);
    }

    public void bindHolder(final MovieCardViewHolder holder, final int position) {
        holder.optionsLayout.setVisibility(View.VISIBLE);
        // The lambda captures the position at bind time and is replaced on each rebind, so a
        // recycled holder reports its new position.
        holder.optionsLayout.setOnClickListener(view -> onCardClick(holder, position, view));
        if (seeAllEnabled) {
            // With 5 movies and seeAllEnabled, getItemCount is 6: positions 0 to 4 bind movies and
            // position 5 falls to the else branch.
            if (position >= 0 && position < movies.size()) {
                holder.bindMovie(movies.get(position));
            } else {
                // the extra position past the movies shows the "see all" card
                holder.showSeeAllCard();
            }
        } else {
            // Here getItemCount equals movies.size(), so RecyclerView only asks for valid indexes.
            holder.bindMovie(movies.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return seeAllEnabled ? movies.size() + 1 : movies.size();
    }

    /**
     * Passes the options layout, not the clicked view, together with the movie at the bound
     * position.
     */
    void onCardClick(MovieCardViewHolder holder, int position, View view) {
        callback.bindMovie(holder.optionsLayout, movies.get(position));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates MovieCardViewHolder instances.
        bindHolder((MovieCardViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Inner, not static, so its click handlers can read the adapter's callback, movies, genre and
     * dynamicRow.
     */
    class MovieCardViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ImageView posterView;
        private TextView yearView;
        private LinearLayout optionsLayout;

        /**
         * Both layouts sit in the same card; each bind makes one visible, and INVISIBLE keeps the
         * card the same size in both modes.
         */
        public RelativeLayout seeAllLayout;
        public RelativeLayout itemLayout;

        MovieCardViewHolder(View itemView) {
            super(itemView);
            optionsLayout = itemView.findViewById(R.id.options_movie_card_layout);
            titleView = itemView.findViewById(R.id.grid_movie_title);
            posterView = itemView.findViewById(R.id.movie_poster_grid);
            yearView = itemView.findViewById(R.id.movie_year);
            itemLayout = itemView.findViewById(R.id.item_layout);
            seeAllLayout = itemView.findViewById(R.id.see_all_layout);
        }

        /**
         * If none of the three targets is set, the see-all card is shown but this method attaches
         * no listener.
         */
        void showSeeAllCard() {
            itemLayout.setVisibility(View.INVISIBLE);
            seeAllLayout.setVisibility(View.VISIBLE);
            if (MovieCardAdapter.this.genre != null) {
                seeAllLayout.setOnClickListener(this::onGenreClick);
            } else if (MovieCardAdapter.this.dynamicRow != null) {
                seeAllLayout.setOnClickListener(this::onRowClick);
            } else if (MovieCardAdapter.this.showRecentlyWatched) {
                seeAllLayout.setOnClickListener(this::onRecentlyWatchedClick);
            }
        }

        void onRecentlyWatchedClick(View view) {
            MovieCardAdapter.this.callback.onMoviesLoaded(Constants.RECENTLY_WATCHED_TITLE, MovieCardAdapter.this.movies);
        }

        /**
         * Resets both visibilities because a recycled holder may last have shown the see-all card.
         */
        void bindMovie(@NonNull Movie movie) {
            itemLayout.setVisibility(View.VISIBLE);
            seeAllLayout.setVisibility(View.INVISIBLE);

            titleView.setText(movie.title);

            // Keeps the text before the first dash, so "2019-04-12" gives "2019"; with no dash the
            // year is cleared so a recycled card shows no stale value. A null releaseDate makes
            // contains throw.
            if (movie.releaseDate.contains("-")) {
                yearView.setText(movie.releaseDate.split("-")[0]);
            } else {
                yearView.setText("");
            }

            // The poster is only loaded when landscape images exist. Otherwise the recycled view's
            // image is cleared.
            if(movie.landscapePoster != null && movie.landscapePoster.size() > 0 ) {
                Glider.load(context, ImageUtils.getHDLandscapeImage(movie.landscapePoster), posterView);
            } else {
                posterView.setImageDrawable(null);
            }

            // Rebinding replaces this lambda, so a click reports the movie currently bound.
            itemView.setOnClickListener(view -> onMovieClick(movie, view));
        }

        void onMovieClick(@NonNull Movie movie, View view) {
            MovieCardAdapter.this.callback.onCategoryLoaded(movie.getId());
        }

        void onRowClick(View view) {
            MovieCardAdapter.this.callback.onRowLoaded(MovieCardAdapter.this.dynamicRow);
        }

        void onGenreClick(View view) {
            MovieCardAdapter.this.callback.onGenreSelected(MovieCardAdapter.this.genre);
        }
    }
}
