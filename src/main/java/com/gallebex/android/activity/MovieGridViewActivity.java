/*
 * Shows a two-column grid of movies whose ids arrive in the launching intent, and lets each card
 * open its details, add or remove it from the watch list, or share it. start packs the genre name
 * and id list into the intent. onCreate wires the back button, then setupViews reads those extras,
 * titles the toolbar and calls loadMovies. loadMovies fetches the movies by id, creates the
 * adapter on the first result and swaps the movies into it on later ones. The card listener builds
 * a popup menu per card, and on the watch-list screen a removal reloads the grid through
 * loadMovies; genreName, set in setupViews, is what identifies that screen.
 */
package com.gallebex.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gallebex.android.BaseActivity;
import com.gallebex.android.R;
import com.gallebex.android.adapter.MovieAdapter;
import com.gallebex.android.callbacks.MovieRowListener;
import com.gallebex.android.model.Sharable;
import com.gallebex.android.model.firebase.Movie;
import com.gallebex.android.network.FirebaseManager;
import com.gallebex.android.prefs.WatchLater;
import com.gallebex.android.soldatec.ShareDialog;
import com.gallebex.android.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class MovieGridViewActivity extends BaseActivity {
    /**
     * Built on the first load result and kept, so later loads replace data in the same adapter
     * instead of attaching a new one.
     */
    private MovieAdapter movieAdapter;
    private ProgressBar progressBar;
    private RecyclerView movieGrid;
    /**
     * Created in setupViews and reused by every share choice from any card's menu.
     */
    private ShareDialog shareHelper;

    /**
     * The card listener's type, so one popup menu listener class can call back into it.
     */
    abstract class MovieCardListener implements MovieRowListener {
        /**
         * The only implementation here dismisses the popup and returns true on every path,
         * including menu ids it does not handle.
         */
        abstract boolean onMenuItemClick(Movie movie, PopupMenu popup, MenuItem item);
    }

    /**
     * Handed to MovieAdapter in loadMovies, which calls bindMovie and onMovieClick for the cards.
     */
    private MovieRowListener movieCardListener = new MovieCardListener() {
        @Override
        public void bindMovie(final LinearLayout container, final Movie movie) {

            // A fresh popup is built on each call, anchored to the card container and aligned to
            // its end edge.
            PopupMenu popup = new PopupMenu(MovieGridViewActivity.this, container, Gravity.END);
            popup.getMenuInflater().inflate(R.menu.options_movie_card_menu, popup.getMenu());


            // Only the title changes here; the click handler checks the watch list again itself,
            // so the action follows the stored state rather than the label.
            if (WatchLater.isWatchLater(movie.getId())) {
                if (popup.getMenu().findItem(R.id.addToWatchList) != null)

                    popup.getMenu().findItem(R.id.addToWatchList)
                            .setTitle("Remove from Watch List");
            }
            // The popup is captured so the handler can dismiss it after acting.
            popup.setOnMenuItemClickListener(item -> onMenuItemClick(movie, popup, item));
            popup.show();
        }

        @Override
        public void onMovieClick(Movie movie, int moviePosition) {
            MovieDetailsActivity.start(MovieGridViewActivity.this, movie);

            // Only the first genre is reported; "NA" covers a null or empty genre list.
            analyticsManager.trackMovieClickedFromGenre(movie.getId(), movie.title,
                    movie.genreList != null && !movie.genreList.isEmpty() ? movie.genreList.get(0) : "NA", "Genre");
        }


        boolean onMenuItemClick(Movie movie, PopupMenu popup, MenuItem item) {
            // Toggles membership: an id not on the list is added, an id already on it is removed,
            // each with a short toast.
            if (item.getItemId() == R.id.addToWatchList) {
                if (!WatchLater.isWatchLater(movie.getId())) {
                    WatchLater.addWatchLater(movie.getId());
                    Toast.makeText(MovieGridViewActivity.this, movie.title + " added to Watch List", Toast.LENGTH_SHORT).show();
                } else {
                    WatchLater.removeWatchLater(movie.getId());
                    showToast(movie.title + " removed from Watch List");
                    // On the watch list screen a removal reloads the grid from the watch list; a null
                    // watch list closes the screen instead. A genre grid keeps its movies.
                    if ("WATCH LIST".equals(genreName)) {
                        if (WatchLater.getWatchLaterList() != null) {
                            loadMovies(WatchLater.getWatchLaterList(), genreName);
                        } else {
                            finish();
                        }
                    }

                }

            } else if (item.getItemId() == R.id.shareMovieLink) {
                // The dialog is marked ready and given the movie before it is shown.
                shareHelper.setReady(true);
                shareHelper.share(new Sharable(MovieGridViewActivity.this, movie), null);
                shareHelper.showShareDialog();
            }
            popup.dismiss();
            return true;
        }
    };

    /**
     * The ids are copied into an ArrayList because the intent extra takes one; a null movieList
     * throws here. PARENT is set to MOVIE so setupViews reads the list back.
     */
    public static void start(Context context, String genreName, List<String> movieList) {
        Intent intent = new Intent(context, MovieGridViewActivity.class);
        intent.putExtra(Constants.PARENT, Constants.MOVIE);
        intent.putExtra(Constants.GENRE_NAME, genreName);
        intent.putStringArrayListExtra(Constants.MOVIELIST, new ArrayList<>(movieList));
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    /**
     * The progress bar is hidden only when a result reaches onLoaded. networkClient is created
     * here if nothing has set it yet.
     */
    private void loadMovies(ArrayList<String> moviesList,String genreName) {
        progressBar.setVisibility(View.VISIBLE);
        if (networkClient == null) {
            networkClient = new FirebaseManager();
        }
        networkClient.fetchMoviesByIds(moviesList)
                .subscribe(new rx.Subscriber() {
                    // Not an override; it is reached only through onNext, which casts the raw
                    // result to a movie list.
                    public void onLoaded(List<Movie> movieList) {
                        Log.e("MovieGridViewActivity", "movies :" + movieList);
                        progressBar.setVisibility(View.GONE);
                        if (movieAdapter != null) {
                            movieAdapter.setMovies(movieList);
                        } else {
                            movieAdapter = new MovieAdapter(MovieGridViewActivity.this, movieList, movieCardListener);
                            movieGrid.setAdapter(movieAdapter);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable error) {
                    }

                    @Override
                    public void onNext(Object result) {
                        onLoaded((List<Movie>) result);
                    }
                });
    }

    private void setupBackButton() {
        ImageView backButton = (ImageView) findViewById(R.id.backButtongrid);
        backButton.setOnClickListener(this::onBackClicked);
    }

    /**
     * Compared against "WATCH LIST" in the menu handler, so it must hold the raw extra, not the
     * uppercased toolbar text.
     */
    private String genreName;
    private void setupViews() {

        progressBar = (ProgressBar) findViewById(R.id.grid_scroll_progress_bar);
        movieGrid = (RecyclerView) findViewById(R.id.movie_grid_recyclerview);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        movieGrid.setLayoutManager(gridLayoutManager);

        shareHelper = new ShareDialog(this);
        // Empty default keeps the list non-null when the parent extra is not MOVIE.
        ArrayList<String> movieList = new ArrayList<>();

        // Assumes the intent carries extras, as start always adds them.
        if (Constants.MOVIE.equalsIgnoreCase(getIntent().getExtras().getString(Constants.PARENT))) {

            movieList = getIntent().getExtras().getStringArrayList(Constants.MOVIELIST);
        }

        // Falls back to "MOVIES" when no genre name was passed; for example, a genre of "watch
        // list" shows "WATCH LIST" as the title but does not match the exact comparison in the
        // handler.
        genreName = getIntent().getExtras().getString(Constants.GENRE_NAME,"MOVIES");
        TextView  toolbarTitleTextview = (TextView) findViewById(R.id.movie_grid_toolbar_title);
        toolbarTitleTextview.setText(genreName.toUpperCase());
        loadMovies(movieList,genreName);
    }

    void onBackClicked(View v) {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupBackButton and setupViews look up their views.
        setContentView(R.layout.activity_movie_grid2);
        setupBackButton();
        setupViews();
    }
}
