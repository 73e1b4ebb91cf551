/*
 * RecyclerView adapter for similar movies, shown as cards with a title, a release year and a
 * landscape thumbnail. Binding installs two listeners that call back into this adapter. A poster
 * tap reaches onPosterClicked and then the MovieSelectionListener. An options tap reaches
 * onOptionsClicked, which opens a popup menu anchored to the options area. Popup item clicks are
 * routed to the static onOptionsMenuItemClick. The nested view holder gets its view fields through
 * ButterKnife.
 */
package com.gallebex.android.adapter;

import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gallebex.android.R;
import com.gallebex.android.model.firebase.Movie;

public class SimilarMoviesAdapter extends RecyclerView.Adapter<SimilarMoviesAdapter.SimilarMoviesViewHolder> {
    private android.content.Context context;
    private java.util.ArrayList<Movie> movies;
    private SimilarMoviesAdapter.MovieSelectionListener listener;

    public SimilarMoviesAdapter(android.content.Context context, java.util.ArrayList<Movie> movies, SimilarMoviesAdapter.MovieSelectionListener listener) {
        this.context = context;
        this.movies = movies;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return (this.movies.size());
    }

    @java.lang.Override
    public void onBindViewHolder(SimilarMoviesAdapter.SimilarMoviesViewHolder holder, int position) {
        com.gallebex.android.model.firebase.Movie val = movies.get(position);
        // New params on every bind give full width, wrapped height and 6-pixel margins. The cast
        // is valid because the object was created as LinearLayout.LayoutParams.
        ViewGroup.LayoutParams cardParams = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams paramsLink = ((LinearLayout.LayoutParams) (cardParams));
        paramsLink.setMargins(6, 6, 6, 6);
        holder.cardView.setLayoutParams(paramsLink);
        // Visibility and the options listener are set on each bind, so a recycled holder is tied
        // to the movie bound now.
        holder.threeDotLayout.setVisibility(android.view.View.VISIBLE);
        holder.threeDotLayout.setOnClickListener(com.gallebex.android.adapter.SimilarMoviesHolderClickListener.create(this, holder, val));
        holder.sceneDescription.setText(val.title);
        // The year shown is the part before the first dash, so "2014-05-16" gives "2014". A date
        // without a dash clears the field instead of leaving a recycled year.
        if (!(val.releaseDate.contains("-"))) {
            holder.movieYear.setText("");
        } else {
            String[] year = val.releaseDate.split("-");
            holder.movieYear.setText(year[0]);
        }
        // With no thumbnail the previous image is cleared, so a recycled card does not keep another
        // movie's poster.
        if ((val.landscapeThumbPoster != null) && (val.landscapeThumbPoster.size() > 0)) {
            String imgPoster = val.landscapeThumbPoster.get(0);
            com.gallebex.android.utils.Glider.load(context, imgPoster, holder.scenePoster);
        } else {
            holder.scenePoster.setImageDrawable(null);
        }
        // The listener captures val, so a poster tap reports the movie from this bind.
        holder.scenePoster.setOnClickListener(com.gallebex.android.adapter.SimilarMoviesItemClickListener.create(this, val));
    }

    void onOptionsClicked(com.gallebex.android.adapter.SimilarMoviesAdapter.SimilarMoviesViewHolder holder, com.gallebex.android.model.firebase.Movie val, android.view.View v) {
        showOptionsMenu(holder.threeDotLayout, val);
    }

    void onPosterClicked(com.gallebex.android.model.firebase.Movie val, android.view.View v) {
        listener.onMovieSelected(val);
    }

    /**
     * Builds a new PopupMenu on each call, aligned to the anchor's end edge. It inflates the
     * shared option menu and hides the delete entry, so delete is never offered here.
     */
    private void showOptionsMenu(LinearLayout view, com.gallebex.android.model.firebase.Movie val) {
        PopupMenu popup = new PopupMenu(context, view, Gravity.END);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.option_menu, popup.getMenu());
        popup.getMenu().findItem(R.id.deleteMovie).setVisible(false);
        popup.setOnMenuItemClickListener(PopupMenuItemClickListener.create(popup));
        popup.show();
    }

    // Any item click only closes the menu.
    static boolean onOptionsMenuItemClick(PopupMenu popup, MenuItem item) {
        if (item.getItemId() == R.id.deleteMovie) {
        }
        popup.dismiss();
        // Returning true tells PopupMenu the click was handled.
        return true;
    }

    @Override
    public SimilarMoviesAdapter.SimilarMoviesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        android.view.LayoutInflater layoutInflater = android.view.LayoutInflater.from(context);
        // Uses the same card_item_movie layout as AtoZHorizontalAdapter; attachToRoot is false so
        // the RecyclerView adds the view itself.
        android.view.View view = layoutInflater.inflate(R.layout.card_item_movie, parent, false);
        return new com.gallebex.android.adapter.SimilarMoviesAdapter.SimilarMoviesViewHolder(view);
    }

    /**
     * Receives the movie whose poster was tapped; the adapter calls it from onPosterClicked.
     */
    public interface MovieSelectionListener {
        void onMovieSelected(com.gallebex.android.model.firebase.Movie movie);
    }

    /**
     * The fields are package-private so the binding class in this package can assign them. They
     * stay null until ButterKnife.bind runs in the constructor.
     */
    public class SimilarMoviesViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder {
        @BindView(R.id.grid_movie_title)
        android.widget.TextView sceneDescription;

        @BindView(R.id.options_movie_card_layout)
        android.widget.LinearLayout threeDotLayout;

        @BindView(R.id.movie_poster_grid)
        android.widget.ImageView scenePoster;

        @BindView(R.id.movie_year)
        android.widget.TextView movieYear;

        @BindView(R.id.card_layout_movie)
        android.support.v7.widget.CardView cardView;

        public SimilarMoviesViewHolder(View itemView) {
            super(itemView);
            // Binding runs once per holder, when RecyclerView creates it, not on each bind.
            butterknife.ButterKnife.bind(this, itemView);
        }
    }
}
