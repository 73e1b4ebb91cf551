/*
 * Shows one movie's detail screen: title, description, premium lock state, a background poster
 * matched to screen density, the cast tab, and the play, share, back, swipe and download controls.
 * The movie and three flags arrive through the argument Bundle built by newInstance, are read back
 * in onCreateView, and onViewCreated then wires the views. Download state reaches the screen in
 * two ways: a background fetch of the stored LocalMovie on view creation and on each resume, and
 * live DownloadEvent posts received between onStart and onStop. Both paths end in
 * MovieDownloadController.updateStatusOnUi. The latest live event is written back through
 * FirebaseManager in onPause, and the swipe and grid listeners reach the host through the static
 * navigator field.
 */
package com.gallebex.android.fragments;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gallebex.android.BaseFragment;
import com.gallebex.android.R;
import com.gallebex.android.activity.MovieDetailsActivity;
import com.gallebex.android.callbacks.ProgressListener;
import com.gallebex.android.transformation.GrayscaleTransformation;
import com.gallebex.android.model.DownloadEvent;
import com.gallebex.android.model.DownloadState;
import com.gallebex.android.model.LocalMovie;
import com.gallebex.android.model.Sharable;
import com.gallebex.android.model.firebase.Movie;
import com.gallebex.android.network.FirebaseManager;
import com.gallebex.android.soldatec.ShareDialog;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.utils.Constants;
import com.gallebex.android.utils.Log;
import com.soldatec.android.drm.SoldatecDrm;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MovieDetailFragment extends BaseFragment {
    public Movie movie;
    /**
     * When true, onViewCreated adds the cast child fragment and marks its tab image as selected;
     * otherwise that method flips the flag to true.
     */
    public Boolean castTabSelected = true;
    public boolean fromNotification = false;

    private View rootView;
    private Context context;
    /**
     * The latest DownloadEvent for this movie, set by onDownloadEvent. It stays null until one
     * arrives, and onPause writes nothing while it is null.
     */
    private DownloadEvent downloadEvent;
    private FirebaseManager repository = new FirebaseManager();
    private LocalMovie localMovie = null;
    /**
     * Poster URLs whose names match the screen density, filled in onViewCreated. When it stays
     * empty, the first portrait poster is used instead.
     */
    private ArrayList<String> portraitPosters = new ArrayList<String>();
    private boolean toDownload = false;
    private ShareDialog activityHelper;
    /**
     * Assigned in onViewCreated only when the host is MovieDetailsActivity. Every status change in
     * this class goes through it.
     */
    private MovieDownloadController downloadController;

    private boolean starMovies = false;
    /**
     * Static, so all instances share it. Each newInstance call replaces it, and the swipe and grid
     * listeners read it at click time.
     */
    static ProgressListener navigator;


    /**
     * Packs a clone of the movie and three flags under fixed keys that onCreateView reads back, so
     * the keys in both places must stay identical.
     */
    public static MovieDetailFragment newInstance(Movie clickedMovie, ProgressListener navigateTo, boolean fromNotification, boolean toDownload, boolean starMovies) {
        Bundle args = new Bundle();
        args.putParcelable(Constants.MOVIE, (Movie) clickedMovie.clone());
        args.putBoolean("isFromNotification", fromNotification);
        args.putBoolean("toDownload", toDownload);
        args.putBoolean("starMovies", starMovies);

        MovieDetailFragment fragment = new MovieDetailFragment();
        fragment.setArguments(args);
        navigator = navigateTo;
        return fragment;
    }

    private void applyFullScreenHeight(Boolean fullScreen) {

        // Converts the screen height to dp and back to pixels, which gives the full height up to
        // rounding. For example, 1920 px at density 3.0 is 640 dp, rounds to 640, and maps back to
        // 1920 px.
        final int height = (int) android.util.TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Math.round(
                getResources().getDisplayMetrics().heightPixels / getResources().getDisplayMetrics().density), getResources().getDisplayMetrics());

        // Full width and full screen height, applied to the poster image layout.
        CollapsingToolbarLayout.LayoutParams layoutParams = new CollapsingToolbarLayout.LayoutParams(
                CollapsingToolbarLayout.LayoutParams.MATCH_PARENT,
                height);

        rootView.findViewById(R.id.imageLayout).setLayoutParams(layoutParams);
    }

    private void subscribeDownloadStatus() {
        // Loads the stored LocalMovie on an IO thread and delivers it on the Android main thread,
        // so the views touched in the callback are changed there.
        repository.fetchLocalMovie(Constants.USER_ID, movie.getId())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new rx.Subscriber() {
                    public void onLocalMovieLoaded(LocalMovie movie) {
                        // A null result means nothing is stored for this movie, and the UI keeps
                        // its current state.
                        if (movie != null) {

                            int downloadStatus = movie.downloadStatus;
                            Log.d("download", " Realm Movie present: " + downloadStatus);

                            // Only the downloaded, downloading, paused and queued states change
                            // the UI here. Downloading and paused also show the stored percentage.
                            if (downloadStatus == DownloadState.DOWNLOADED.ordinal()) {
                                downloadController.updateStatusOnUi(downloadStatus);
                            } else if (downloadStatus == DownloadState.DOWNLOADING.ordinal() || downloadStatus == DownloadState.PAUSED.ordinal()) {
                                downloadController.updateStatusOnUi(downloadStatus);
                                // Stored progress is shown without a space, so 42 becomes "42%".
                                String progress = String.valueOf(movie.downloadPercent) + "%";
                                TextView downloadPercent = (TextView) rootView.findViewById(R.id.downloadPercent);
                                downloadPercent.setText(progress);

                            } else if (downloadStatus == DownloadState.QUEUED.ordinal()) {
                                downloadController.updateStatusOnUi(downloadStatus);
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable error) {
                    }

                    @Override
                    public void onNext(Object o) {
                        // The Subscriber is raw, so onNext gets untyped items and casts each one
                        // to LocalMovie.
                        onLocalMovieLoaded((LocalMovie) o);
                    }
                });
    }

    private void playMovie() {

        // Fetch the VOD stream URL from the DRM library.
        try {
            // Any exception from parsing the movie ID as an integer or from the DRM call is caught
            // and logged below.
            int vodId = Integer.parseInt(movie.getId());
            SoldatecDrm.getInst().getTopLevelVodM3u8Url(vodId);
        } catch (Exception error) {
            Log.e(TAG, "Error while fetching URL : " + error.toString());
        }

        // Runs whether or not the URL fetch succeeded, appending one journey step per play click.
        AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/MOVIE_PLAY_BUTTON_CLICKED/PLAYBACK");
    }

    /**
     * Reached only from request code 1000 when the first result is granted.
     */
    private void handlePermissionGranted() {
        downloadController.startDownloadFlow();
    }

    /**
     * Runs on the UI thread through DownloadEventRunnable. INVALID is passed to the controller as
     * well, and only DOWNLOADING also refreshes the percentage text.
     */
    void updateDownloadStatus(DownloadEvent downloadEvent) {

        if (downloadEvent.getCurrentStatus() == DownloadState.DOWNLOADING.ordinal()) {
            downloadController.updateStatusOnUi(downloadEvent.getCurrentStatus());
            TextView downloadPercent = (TextView) rootView.findViewById(R.id.downloadPercent);

            // Live progress is shown with a space, so 42 becomes "42 %".
            String progress = downloadEvent.getCurrentProgress() + " " + "%";

            // The text is posted to the view's message queue, so it is set on a later pass of the
            // UI thread.
            downloadPercent.post(SetTextRunnable.create(downloadPercent, progress));

        } else if (downloadEvent.getCurrentStatus() == DownloadState.PAUSED.ordinal()) {
            downloadController.updateStatusOnUi(downloadEvent.getCurrentStatus());

        } else if (downloadEvent.getCurrentStatus() == DownloadState.DOWNLOADED.ordinal()) {

            downloadController.updateStatusOnUi(downloadEvent.getCurrentStatus());

        } else if (downloadEvent.getCurrentStatus() == DownloadState.INVALID.ordinal()) {

            downloadController.updateStatusOnUi(downloadEvent.getCurrentStatus());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in rootView, which every later findViewById in this class uses.
        rootView = inflater.inflate(R.layout.movie_detail_layout, container, false);
        context = getActivity();
        activityHelper = new ShareDialog(getActivity());
        Bundle bundle = getArguments();
        // Without arguments the fields keep their defaults and movie stays null.
        if (bundle != null) {
            movie = bundle.getParcelable(Constants.MOVIE);
            // A missing flag defaults to false.
            fromNotification = bundle.getBoolean("isFromNotification", false);
            toDownload = bundle.getBoolean("toDownload", false);
            this.starMovies = bundle.getBoolean("starMovies");
        }
        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.d(TAG, "On Request permissions :" + requestCode + " " + grantResults);

        // Code 1000 is the download permission request handled here. Code 123 belongs to the share
        // helper, which receives the raw results.
        switch (requestCode) {

            case 1000:
                // Check if the only required permission has been granted
                if ( (grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED) ) {
                    // Permission has been granted, start the download
                    handlePermissionGranted();

                } else {
                    // An empty result array, as from a cancelled request, also lands here.
                    showToast(getString(R.string.please_give_requested_permissions));
                }
                break;

            case 123:

                activityHelper.onRequestPermissionsResult(grantResults, permissions);
                break;

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so download events arrive only while the fragment is
        // started.
        EventBus.getDefault().register(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEvent(DownloadEvent event) {

        // Events for other movies are ignored. A matching event is kept for onPause before it is
        // applied.
        if (event.getMovieId().equals(movie.getId())) {
            this.downloadEvent = event;
            if (event.getMovieId().equals(movie.getId())) {

                Log.d("download", " Download event in movie details fragment");

                // Once the fragment is detached, getActivity returns null and the UI update is
                // skipped, though the event stays in downloadEvent.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(DownloadEventRunnable.create(this, event));
                }
            }
        }
    }



    @Override
    public void onPause() {
        super.onPause();
        // Persists the last live status and progress, so a later subscribeDownloadStatus fetch
        // shows them.
        if (downloadEvent != null) {
            repository
                    .updateMovie(Constants.USER_ID,
                            movie.getId(),
                            downloadEvent.getCurrentStatus(),
                            downloadEvent.getCurrentProgress(),
                            null,
                            null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the stored status each time the screen returns, because events sent while
        // stopped were not delivered.
        subscribeDownloadStatus();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "On save instance state is called ..");
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Shows the stored download state as soon as the views exist.
        subscribeDownloadStatus();

        new MovieDetailsPopulator(movie, (AppCompatActivity) getActivity(), context, rootView, this, portraitPosters);

        new MovieHeaderController(movie, rootView, this, context).attachScrollListener();

        TextView v = (TextView) rootView.findViewById(R.id.premium);
        Log.e(TAG, "premium :" + movie.premium);
        TextView movieDetail = (TextView) rootView.findViewById(R.id.play_movie_detail);

        // Premium movies on the "Trial" pack, compared ignoring case, get the lock icon, a visible
        // premium label and the unlock text. All other movies get the play icon and a hidden
        // label.
        if (movie.premium && AppPreferences.getPresentPack().equalsIgnoreCase("Trial")) {

            ((Button) rootView.findViewById(R.id.playButton)).setBackgroundResource(R.drawable.lock1);
            v.setVisibility(View.VISIBLE);

            movieDetail.setText(R.string.unlock_movie_detail);
        } else {
            ((Button) rootView.findViewById(R.id.playButton)).setBackgroundResource(R.drawable.play);
            v.setVisibility(View.GONE);
            v.setText(R.string.playText);


        }
        TextView name = (TextView) rootView.findViewById(R.id.movieName);
        name.setText(movie.title.toUpperCase());
        TextView desc = (TextView) rootView.findViewById(R.id.movieDescription);
        desc.setText(movie.synopsisLong);
        TextView genre = (TextView) rootView.findViewById(R.id.movieGenreName);
        genre.setText(AppPreferences.getDefaultLanguage().toUpperCase());
        // Measuring with zero specs, meaning unspecified, gives the genre text its natural width,
        // which later sets the underline width.
        genre.measure(0, 0);

        TextView name_bar = (TextView) rootView.findViewById(R.id.movie_titlebar_name);
        name_bar.setText(movie.title.toUpperCase());

        // Once the scroll height count reaches 12 or more, the poster area takes the full screen
        // height.
        if (AppPreferences.getScrollHeightSetCount() >= 12) {
            applyFullScreenHeight(true);
        }
        ((TextView) rootView.findViewById(R.id.share)).setOnClickListener(ShareClickListener.create(this));
        // Picks posters whose URL contains the screen density name. If none match,
        // the first poster is used. The thumbnail list must also be non-empty.
        if (movie.portraitPoster != null && movie.portraitPoster.size() > 0) {

            // The default choice when no URL matches the density.
            String smallPoster = movie.portraitPoster.get(0);


            String screenDpi = AppPreferences.getScreenDpi();
            for (String str : movie.portraitPoster) {
                // "xhdpi" is also part of "xxhdpi", so those posters are skipped
                if (screenDpi.equalsIgnoreCase("xhdpi")) {
                    if (str.contains(screenDpi) && !str.contains("xxhdpi")) {
                        portraitPosters.add(str);
                    } else continue;
                } else if (str.contains(screenDpi))
                    portraitPosters.add(str);
            }

            if (!portraitPosters.isEmpty()) {
                smallPoster = portraitPosters.get(0);
            }

            // A grayscale version of the first thumbnail is shown while the full poster loads.
            com.bumptech.glide.DrawableRequestBuilder<String> smallThumbRequest = Glide.with(context)
                    .load(movie.portraitThumbPoster.get(0)).bitmapTransform(new GrayscaleTransformation(context));


            Glide.with(context)
                    .load(smallPoster)
                    .thumbnail(smallThumbRequest)
                    .into(new com.bumptech.glide.request.target.SimpleTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                        protected void applyBackground(com.bumptech.glide.load.resource.drawable.GlideDrawable b) {
                            // The poster becomes the background of the whole coordinator layout,
                            // not of an image view.
                            rootView.findViewById(R.id.coordinateLayout).setBackground(b);

                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable drawable) {
                            super.onLoadFailed(e, drawable);
                            // Falls back to the login background when the poster cannot be loaded.
                            rootView.findViewById(R.id.coordinateLayout).setBackground(ContextCompat.getDrawable(context, R.drawable.login_background));
                        }

                        @Override
                        public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource,
                                com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> transition) {
                            applyBackground(resource);
                        }

                    });
        }

        LinearLayout gridIconLayout = (LinearLayout) rootView.findViewById(R.id.grid_icon);
        gridIconLayout.setEnabled(false);
        rootView.findViewById(R.id.grid_icon).setOnClickListener(GridIconClickListener.getInstance());

        rootView.findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the host first, then records the journey step.
                finishActivity();
                AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/BACK_FROM_MOVIE_DETAIL");
            }
        });

        rootView.findViewById(R.id.playButton).setOnClickListener(MovieDetailPlayClickListener.create(this));
        LinearLayout ll = (LinearLayout) rootView.findViewById(R.id.under_line_linear_layout);
        ViewGroup.LayoutParams param = ll.getLayoutParams();
        // The underline is 3 pixels tall and as wide as the measured genre text.
        param.height = 3;
        param.width = genre.getMeasuredWidth();
        ll.setLayoutParams(param);

        rootView.findViewById(R.id.left_swipe).setOnClickListener(LeftSwipeClickListener.getInstance());

        rootView.findViewById(R.id.right_swipe).setOnClickListener(RightSwipeClickListener.getInstance());

        if (castTabSelected) {
            MovieCastFragment movieCastFragment = MovieCastFragment.newInstance(movie);
            getChildFragmentManager().beginTransaction()
                    .add(R.id.movieDetailTabFragment, movieCastFragment, "MovieCastFragment").commit();
            ((ImageView) rootView.findViewById(R.id.castTabImage)).setImageResource(R.drawable.cast_s);
        } else {
            castTabSelected = !castTabSelected;
        }

        // On MovieDetailsActivity the host owns the download controller: it binds the download
        // views and its own buttons first, so that the download click below finds them bound.
        if (getActivity() instanceof MovieDetailsActivity) {
            downloadController = ((MovieDetailsActivity) getActivity()).bindDetailViews();
        }

        if (toDownload) {
            rootView.findViewById(R.id.left_swipe).setVisibility(View.GONE);
            rootView.findViewById(R.id.right_swipe).setVisibility(View.GONE);

            downloadController.triggerDownloadClick();
        }
    }


    /**
     * Called by MovieDetailPlayClickListener. The clicked view is not used.
     */
    void onPlayClick(View v) {
        playMovie();
    }

    /**
     * Opens the share dialog for a Sharable built from the host and the movie, then records the
     * share in analytics and the user journey.
     */
    void onShareClick(View v) {
        activityHelper.share(new Sharable(getActivity(), movie), null);
        analyticsManager.trackShareLink();
        AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/SHARE_LINK");
    }
}
