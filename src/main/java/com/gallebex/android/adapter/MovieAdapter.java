/*
 * Shows movies as cards in a RecyclerView. Each card shows the title, the year taken from the
 * release date and an HD landscape poster. Card taps and options taps are wrapped in small
 * listener objects that call back into this adapter, and the adapter forwards them to a
 * MovieRowListener. setMovies swaps the whole list and redraws every row.
 */
package com.gallebex.android.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallebex.android.R;
import com.gallebex.android.callbacks.MovieRowListener;
import com.gallebex.android.model.firebase.Movie;
import com.gallebex.android.utils.Glider;
import com.gallebex.android.utils.ImageUtils;

import java.util.List;

/**
 * The movie list is held by reference. Edits made to it outside setMovies are not signalled to
 * RecyclerView.
 */
public class MovieAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Movie> movies;
    private MovieRowListener listener;

    public MovieAdapter(Context context, List<Movie> movies, MovieRowListener listener){
        this.context = context;
        this.movies = movies;
        this.listener = listener;
    }

    /**
     * Views are looked up once per holder and reused on every bind.
     */
    class MovieViewHolder extends RecyclerView.ViewHolder {
        private TextView yearView;
        private TextView titleView;
        private ImageView posterView;
        private LinearLayout optionsLayout;
        private CardView cardView;

        public MovieViewHolder(View view) {
            super(view);
            optionsLayout = (LinearLayout) view.findViewById(R.id.options_movie_card_layout);
            titleView = (TextView) view.findViewById(R.id.grid_movie_title);
            posterView = (ImageView) view.findViewById(R.id.movie_poster_grid);
            yearView = (TextView) view.findViewById(R.id.movie_year);
            cardView = (CardView) view.findViewById(R.id.card_layout_movie);
        }
    }

    public MovieViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.card_item_movie, parent, false);
        return new MovieViewHolder(itemView);
    }

    /**
     * The options layout itself is passed on, so the listener can anchor its UI to that view.
     */
    void onOptionsClick(MovieViewHolder viewHolder, Movie movie, View v){
        listener.bindMovie(viewHolder.optionsLayout, movie);
    }

    /**
     * The view argument is not used. Only the movie and its bind-time position reach the listener.
     */
    void onMovieClick(Movie movie, int pos, View v){
        listener.onMovieClick(movie, pos);
    }


    public void bindMovie(MovieViewHolder viewHolder, int position) {

        // setMargins takes pixels, so the 6 px margins look smaller on dense screens. The params
        // are rebuilt on every bind.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(6, 6, 6, 6);
        viewHolder.cardView.setCardElevation(4.0f);
        viewHolder.cardView.setLayoutParams(params);
        final Movie movie = movies.get(position);

        viewHolder.optionsLayout.setVisibility(View.VISIBLE);
        viewHolder.optionsLayout.setOnClickListener(OptionsClickListener.create(this, viewHolder, movie));
        viewHolder.titleView.setText(movie.title);
        // releaseDate must not be null. For "2016-05-01" the year shown is "2016". A date without
        // "-" clears the year so a recycled card does not show an old one.
        if(movie.releaseDate.contains("-"))
            viewHolder.yearView.setText((movie.releaseDate.split("-"))[0]);
        else
            viewHolder.yearView.setText("");
        if ((movie.landscapePoster != null) && (movie.landscapePoster.size() > 0)) {
            // The URL chosen comes from ImageUtils. An empty or null poster list clears the image
            // instead.
            String mUrl = ImageUtils.getHDLandscapeImage(movie.landscapePoster);
            Glider.load(context,mUrl, viewHolder.posterView);

        } else {
            viewHolder.posterView.setImageDrawable(null);
        }

        viewHolder.itemView.setOnClickListener(MovieCardClickListener.create(this, movie, position));

    }


    /**
     * notifyDataSetChanged rebinds every visible card, so this suits whole-list replacement rather
     * than single edits.
     */
    public void setMovies(List<Movie> movies){
        this.movies = movies;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return movies.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MovieViewHolder vh = (MovieViewHolder) holder;
        bindMovie(vh, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MovieViewHolder vh = inflateViewHolder(parent, viewType);
        return vh;
    }

}
