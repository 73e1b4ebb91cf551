package com.gallebex.android.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PopupMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallebex.android.BaseActivity;
import com.gallebex.android.R;
import com.gallebex.android.callbacks.MovieRowListener;
import com.gallebex.android.callbacks.ProgressListener;
import com.gallebex.android.fragments.MovieDetailFragment;
import com.gallebex.android.fragments.MovieDownloadController;
import com.gallebex.android.model.DownloadEvent;
import com.gallebex.android.model.DownloadState;
import com.gallebex.android.model.Sharable;
import com.gallebex.android.model.firebase.Movie;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.prefs.WatchLater;
import com.gallebex.android.soldatec.ShareDialog;
import com.gallebex.android.utils.Constants;
import com.gallebex.android.utils.PlaybackUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.Serializable;

/**
 * The page of one movie: MovieDetailFragment shows it, and this screen owns what the page does with
 * it: play (through PlaybackUtils, so the subscription checks of PlaybackLauncher apply), download
 * (MovieDownloadController), watch list, share and the movie's options menu.
 */
public class MovieDetailsActivity extends BaseActivity {

    /**
     * Told when a queued download of this movie is cancelled from the page (MovieDownloadController).
     */
    public interface DownloadListener {
        void onDownloadCancelled(String movieId, String title);
    }

    private Movie movie;
    private boolean fromNotification;
    private MovieDetailFragment detailFragment;
    private MovieDownloadController downloadController;
    private ShareDialog shareDialog;
    private final MovieCardListener cardListener = new MovieCardListener();

    /**
     * A queued movie is dropped without the download service, so the page reports the cancel the
     * way the service does for a running one: a DownloadEvent with INVALID, and the delete event.
     */
    public DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadCancelled(String movieId, String title) {
            // The cancel is reported as progress 0 with state INVALID. onDownloadEvent on this
            // page then resets the download button for this movie, as long as the page is
            // registered.
            EventBus.getDefault().post(new DownloadEvent(movieId, 0, DownloadState.INVALID.ordinal()));
            analyticsManager.trackDeleteDownloadedMovie(movieId, title);
        }
    };

    /**
     * The page shows a single movie, so the fragment's previous, next and grid controls are hidden
     * and this navigator has nothing to move to.
     */
    private final ProgressListener navigator = new ProgressListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onMessage(String message) {
        }

        @Override
        public void onResult(String key, String message) {
        }

        @Override
        public void onFinish() {
        }
    };

    public static void start(Context context, Movie movie) {
        Intent intent = new Intent(context, MovieDetailsActivity.class);
        intent.putExtra(Constants.MOVIE, (Serializable) movie);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_details);
        // Every caller sends the movie as a Serializable extra under Constants.MOVIE.
        movie = (Movie) getIntent().getSerializableExtra(Constants.MOVIE);
        // This flag decides the source tag passed to playback: "NOTIFICATION" when set,
        // "MOVIE_DETAIL_PAGE" otherwise.
        fromNotification = getIntent().getBooleanExtra(Constants.IS_FROM_NOTIFICATION, false);
        // This extra is read under a literal key rather than a Constants entry. The fragment
        // decides what to do with it.
        boolean toDownload = getIntent().getBooleanExtra("toDownload", false);

        // The controller is built before the fragment is committed, because the fragment calls
        // bindDetailViews, which uses it straight away.
        downloadController = new MovieDownloadController(movie, this, this);
        shareDialog = new ShareDialog(this);

        detailFragment = MovieDetailFragment.newInstance(movie, navigator, fromNotification, toDownload, false);
        // replace drops any fragment already in the container. A fragment restored on recreation
        // gives way to this new instance with the current intent's values.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.movieDetailsContainer, detailFragment, "MovieDetailFragment")
                .commit();

        findViewById(R.id.movieFavorite).setOnClickListener(MovieDetailsFavoriteClickListener.create(this));
        findViewById(R.id.movieOptions).setOnClickListener(view -> cardListener.bindMovie((LinearLayout) view, movie));
        // The icon is set only here and after a toggle on this page. Watch list changes made on
        // other screens show once the page is created again.
        updateFavoriteIcon();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Events arrive only between onStart and onStop. Progress posted while the page is stopped
        // is not delivered, and the button keeps the last state it saw.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by MovieDetailFragment once its views are in place, before it acts on toDownload: binds
     * the download views to the controller and the buttons this page handles, and hands the
     * controller to the fragment.
     */
    public MovieDownloadController bindDetailViews() {
        downloadController.bindViews();
        // The button starts as INVALID until the first DownloadEvent for this movie arrives.
        downloadController.updateStatusOnUi(DownloadState.INVALID.ordinal());
        findViewById(R.id.downloadMovie).setOnClickListener(MovieDetailsDownloadClickListener.create(this));
        findViewById(R.id.playButton).setOnClickListener(MovieDetailsPlayClickListener.create(this));
        findViewById(R.id.share).setOnClickListener(MovieDetailsShareClickListener.create(this));
        findViewById(R.id.movieDescription).setOnClickListener(MovieDetailsInfoClickListener.create(this));
        // Only one movie is shown, so the swipe arrows are hidden; the navigator has nothing to
        // move to.
        findViewById(R.id.left_swipe).setVisibility(View.GONE);
        findViewById(R.id.right_swipe).setVisibility(View.GONE);
        return downloadController;
    }

    public static void updateText(TextView view, String text) {
        view.setText(text);
    }

    /**
     * Mirrors the download state of this movie on the download button; the percent text is posted
     * so that it lands after the state change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEvent(DownloadEvent event) {
        // Events for other movies are ignored.
        if (event.getMovieId().equals(movie.getId())) {
            downloadController.updateStatusOnUi(event.getCurrentStatus());
            if (event.getCurrentStatus() == DownloadState.DOWNLOADING.ordinal()) {
                TextView downloadPercent = (TextView) findViewById(R.id.downloadPercent);
                // The percent label is touched only while downloading. A progress of 42 shows as
                // "42 %".
                downloadPercent.post(MovieDetailsTextUpdateRunnable.create(downloadPercent, event.getCurrentProgress() + " %"));
            }
        }
    }

    void onPlayClicked(View view) {
        PlaybackUtils.playMovie(this, movie, fromNotification ? "NOTIFICATION" : "MOVIE_DETAIL_PAGE");
        // Each tap appends a segment to the stored journey string, so it grows with every play.
        AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/MOVIE_PLAY_BUTTON_CLICKED/PLAYBACK");
    }

    /**
     * Goes through the download button, so the action follows the button's current state (download,
     * pause, resume) as a tap on it would.
     */
    void onDownloadClicked(View view) {
        findViewById(R.id.downloadButtonLayout).performClick();
    }

    /**
     * Starts a new download once storage may be written; the permission is asked through the
     * fragment, whose result for request 1000 starts the download.
     */
    public void onDownloadClicked() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            downloadController.startDownloadFlow();
        } else {
            // Asking through the fragment sends the result to the fragment's permission callback,
            // not to this activity. Request code 1000 is the one it answers.
            detailFragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
        }
    }

    void onFavoriteClicked(View view) {
        toggleWatchList();
    }

    void onInfoClicked(View view) {
        showAlert(movie.title, movie.synopsisLong);
        AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/INFO(" + movie.title + ")");
    }

    void onShareClicked(View view) {
        shareDialog.setReady(true);
        shareDialog.share(new Sharable(this, movie), null);
        shareDialog.showShareDialog();
        analyticsManager.trackShareLink();
        AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/SHARE_LINK");
    }

    private void toggleWatchList() {
        if (!WatchLater.isWatchLater(movie.getId())) {
            WatchLater.addWatchLater(movie.getId());
            Toast.makeText(this, movie.title + " added to Watch List", Toast.LENGTH_SHORT).show();
        } else {
            WatchLater.removeWatchLater(movie.getId());
            showToast(movie.title + " removed from Watch List");
        }
        updateFavoriteIcon();
    }

    /**
     * The icon always reflects the stored watch list, not a local flag.
     */
    private void updateFavoriteIcon() {
        ((ImageView) findViewById(R.id.movieFavorite)).setImageResource(
                WatchLater.isWatchLater(movie.getId()) ? R.drawable.fav_selected : R.drawable.fav);
    }

    /**
     * The movie's options menu (watch list, share), as on the movie cards of the other screens.
     */
    class MovieCardListener implements MovieRowListener {
        @Override
        public void bindMovie(LinearLayout layout, Movie movie) {
            PopupMenu popup = new PopupMenu(MovieDetailsActivity.this, layout, Gravity.END);
            popup.getMenuInflater().inflate(R.menu.options_movie_card_menu, popup.getMenu());
            // The title is changed only when the inflated menu contains the item. The first option
            // then reads as a removal.
            if (WatchLater.isWatchLater(movie.getId()) && popup.getMenu().findItem(R.id.addToWatchList) != null) {
                popup.getMenu().findItem(R.id.addToWatchList).setTitle("Remove from Watch List");
            }
            // The handler is given this card listener and the popup, so onMovieMenuItemClick can
            // dismiss the popup.
            popup.setOnMenuItemClickListener(MovieDetailsMenuItemClickListener.create(this, movie, popup));
            popup.show();
        }

        @Override
        public void onMovieClick(Movie movie, int position) {
            // This opens another details page on top of this one.
            start(MovieDetailsActivity.this, movie);
        }

        boolean onMovieMenuItemClick(Movie movie, PopupMenu popup, MenuItem item) {
            if (item.getItemId() == R.id.addToWatchList) {
                toggleWatchList();
            } else if (item.getItemId() == R.id.shareMovieLink) {
                onShareClicked(null);
            }
            // Every item, handled or not, dismisses the popup and counts as consumed.
            popup.dismiss();
            return true;
        }
    }
}
