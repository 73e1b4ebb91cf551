/*
 * Drives one looping ViewPager that shows movies, stars or poster images, chosen by the "parent"
 * extra of the launching Intent. For movies, onCreate passes the movie ids to loadMovies.
 * loadMovies fetches the Movie objects through networkClient and reorders them by recommendation
 * ids, which come either from a per-user, per-language, per-title entry in StoredItemStore or from
 * fetchSavedIds and fetchMovieIds. setStarMovies then installs the adapter. Stars, movie grids and
 * poster lists are installed straight from the extras. pagerListener is given to every adapter so
 * pages can move the pager or open grid and leaderboard screens; their picks come back through
 * onActivityResult. A 15-second CountDownTimer shows an error dialog if dataLoaded is still false
 * when it ends.
 */
package com.gallebex.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.gallebex.android.BaseActivity;
import com.gallebex.android.R;
import com.gallebex.android.adapter.ConfigurableMoviePagerAdapter;
import com.gallebex.android.adapter.MoviePagerAdapter;
import com.gallebex.android.adapter.StarPagerAdapter;
import com.gallebex.android.adapter.StringFragmentPagerAdapter;
import com.gallebex.android.api.ApiService;
import com.gallebex.android.api.ApiServiceFactory;
import com.gallebex.android.api.ItemsResponse;
import com.gallebex.android.api.OAuthResponse;
import com.gallebex.android.api.RecommendationRequest;
import com.gallebex.android.callbacks.ProgressListener;
import com.gallebex.android.model.firebase.Movie;
import com.gallebex.android.model.firebase.Star;
import com.gallebex.android.network.FirebaseManager;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.prefs.StoredItemStore;
import com.gallebex.android.utils.CircularMoviePagerHandler;
import com.gallebex.android.utils.CircularStarPagerHandler;
import com.gallebex.android.utils.Constants;
import com.gallebex.android.utils.Log;
import com.gallebex.android.utils.NetworkConnectionUtil;

import rx.Observable;
import rx.Subscriber;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InfinitePagerActivity extends BaseActivity {

    /**
     * The movie, poster and activity-result paths select page pos + 1 for list position pos; the
     * star path selects pos directly.
     */
    private ViewPager circularPager;
    /**
     * One instance is shared by all pager adapters; its callbacks step the pager back or forward
     * and open the grid or leaderboard screens.
     */
    private ProgressListener pagerListener;
    /**
     * Replaced from the "starList" extra in the star branch and sent to the star grid on a "stars"
     * message.
     */
    private ArrayList<Star> starList = new ArrayList<>();
    /**
     * Set only when poster pages are shown while connected; the "poster" grid receives it, so it
     * is null if that never happened.
     */
    private ArrayList<String> posterUrls;
    /**
     * Read from "isFromNotification", passed to the star and movie adapters, and cleared on back
     * press.
     */
    private boolean fromNotification = false;
    private String savedFolder;
    /**
     * Added to the user journey on back press; if no parent branch matched, it stays null and the
     * text "null" is appended.
     */
    private String backSource;
    private ProgressBar loadingBar;
    /**
     * Holds the reordered movies after setStarMovies; the movie grid receives this list on a
     * "movies" message.
     */
    private ArrayList<Movie> movieList = new ArrayList<>();
    /**
     * Set true when a path finishes installing its pages; the timer's onFinish reads it to decide
     * whether to show the error dialog.
     */
    private boolean dataLoaded = false;
    /**
     * Started only in the movie, star, StarImages and StarsGallery branches; the movieGrid branch
     * never starts it.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            getSupportFragmentManager().getFragment(savedInstanceState, "FAVBUTTON");
        }
        setContentView(R.layout.circular_pager);
        loadingBar = (ProgressBar) findViewById(R.id.loadingProgressBar);

        // Runs for 15000 ms total; the 1000 ms ticks do nothing, so only onFinish has an effect.
        timer = new CountDownTimer(15000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Does nothing once data has loaded or the activity is finishing. Both cases use
                // the title "NO INTERNET", and only the message differs by connectivity.
                // Confirming the dialog finishes the activity.
                if (!dataLoaded && !isFinishing()) {
                    loadingBar.setVisibility(View.GONE);
                    if (!NetworkConnectionUtil.isConnected(InfinitePagerActivity.this)) {
                        showErrorDialog("NO INTERNET", "Please connect to internet. ");
                    } else {
                        showErrorDialog("NO INTERNET", "Please check your internet data.");
                    }
                }
            }
        };

        pagerListener = new ProgressListener() {

            // Moves the pager forward one page, for example from page 4 to page 5.
            @Override
            public void onFinish() {
                int actualPos;
                int virtualPos;
                virtualPos = circularPager.getCurrentItem();
                actualPos = virtualPos + 1;
                circularPager.setCurrentItem(actualPos);
            }

            @Override
            public void onResult(String message, String status) {
                // Opens the leaderboard with request code 900; the position it returns is handled
                // in onActivityResult.
                if (NetworkConnectionUtil.isConnected()) {
                    Intent leaderboardIntent = new Intent(InfinitePagerActivity.this, LeaderboardActivity.class);
                    leaderboardIntent.putExtra("parent", "Infinite");
                    InfinitePagerActivity.this.startActivityForResult(leaderboardIntent, 900);
                    analyticsManager.trackLeaderboardClick(message, status);
                    AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/STAR_CRACKER_BUTTON_CLICKED/LEADER_BOARD");
                } else {
                    showAlert("Oops!", "No Internet Connection");
                }
            }

            @Override
            public void onMessage(String message) {

                // Logs a search event only for "movies" and "stars"; "poster" opens the grid but
                // is not logged.
                if (message != null) {
                    if (message.equalsIgnoreCase("movies") || message.equalsIgnoreCase("stars")) {
                        com.crashlytics.android.answers.Answers.getInstance().logSearch(
                                new com.crashlytics.android.answers.SearchEvent().putQuery(message.toUpperCase() + "_GRID"));
                    }
                }

                // All three grid launches use request code 1000. Any other or null message builds
                // this Intent but starts nothing.
                Intent i = new Intent(InfinitePagerActivity.this, MovieGridActivity.class);
                if (message != null && message.equals("movies")) {
                    i.putExtra("parent", "movies");
                    i.putParcelableArrayListExtra("movies", movieList);
                    InfinitePagerActivity.this.startActivityForResult(i, 1000);
                    AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/MOVIE_GRID");
                    analyticsManager.trackGridClicked(" Movies Grid");
                } else if (message != null && message.equals("stars")) {
                    i.putExtra("parent", "stars");
                    i.putExtra("stars", starList);
                    InfinitePagerActivity.this.startActivityForResult(i, 1000);
                    AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/STAR_GRID");
                    analyticsManager.trackGridClicked("Stars Grid");
                } else if (message != null && message.equals("poster")) {
                    i.putExtra("parent", "poster");
                    i.putStringArrayListExtra("posters",
                            posterUrls);
                    InfinitePagerActivity.this.startActivityForResult(i, 1000);

                }
            }

            @Override
            public void onStart() {

                // Steps back one page. At page 0 it selects 0 again, so the pager stays on the
                // first page.
                int virtualPos = circularPager.getCurrentItem();
                if (virtualPos > 0) {
                    virtualPos = virtualPos - 1;
                    circularPager.setCurrentItem(virtualPos);
                } else if (virtualPos == 0) {
                    circularPager.setCurrentItem(virtualPos);
                }
            }

        };

        circularPager = (ViewPager) findViewById(R.id.circularViewPager);
        // getExtras() is dereferenced directly here and in every branch below, so this activity
        // must be started with extras.
        String parent = getIntent().getExtras().getString(Constants.PARENT);
        fromNotification = getIntent().getExtras().getBoolean("isFromNotification", false);
        boolean exploreStar = getIntent().getExtras().getBoolean("isFromExplore", false);

        if (parent != null && parent.equals(Constants.MOVIE)) {
            // This local list of movie ids shadows the movieList field, which holds Movie objects.
            ArrayList<String> movieList = new ArrayList<>();
            if (parent.equalsIgnoreCase(Constants.MOVIE)) {
                movieList = getIntent().getExtras().getStringArrayList(
                        Constants.MOVIELIST);
            }
            String genreName = "";
            if (getIntent().getExtras().containsKey(Constants.GENRE_NAME)) {
                genreName = getIntent().getExtras().getString(
                        Constants.GENRE_NAME);
            }
            // Started before the network load, so the 15 s limit covers fetching the movies and
            // the recommendation ids.
            if (timer != null) {
                timer.start();
            }
            loadMovies(movieList, genreName);
            backSource = "BACK_FROM_MOVIE_DETAIL";
        } else if (parent != null && parent.equals(Constants.STAR)) {
            if (fromNotification || exploreStar) {
                savedFolder = AppPreferences.getNewStarId();
            }
            if (timer != null) {
                timer.start();
            }
            // Star pages are built straight from the extras with no network call, so dataLoaded is
            // set right away and the timer's onFinish does nothing.
            starList = getIntent().getExtras().getParcelableArrayList("starList");
            StarPagerAdapter circularAdapter = new StarPagerAdapter(
                    InfinitePagerActivity.this,
                    getSupportFragmentManager(),
                    starList, pagerListener, fromNotification);
            circularPager.setAdapter(circularAdapter);
            circularPager.addOnPageChangeListener(new CircularStarPagerHandler(circularPager, starList, this));
            loadingBar.setVisibility(View.GONE);
            dataLoaded = true;
            int pos = getIntent().getExtras().getInt("position", 0);
            circularPager.setCurrentItem(pos);
            backSource = "BACK_FROM_STAR_DETAIL";
        } else if (parent != null && parent.equalsIgnoreCase("StarImages")) {
            if (timer != null) {
                timer.start();
            }
            // The StarImages and StarsGallery branches read different extra keys ("listofImages",
            // "pos", "Starname", "Starid" versus "portraitImageList", "position", "Name", "ID")
            // but build the same poster pager.
            ArrayList<String> posters = getIntent().getExtras().getStringArrayList("listofImages");
            int pos = getIntent().getExtras().getInt("pos");
            int size = getIntent().getExtras().getInt("size");
            String star_Name = getIntent().getExtras().getString("Starname");
            String star_Id = getIntent().getExtras().getString("Starid");
            boolean showShare = getIntent().getExtras().getBoolean("movie");
            boolean explore = getIntent().getExtras().getBoolean("star");
            boolean leaderBoard = getIntent().getExtras().getBoolean("leaderBoard");
            showStarPosters(posters, pos, size, star_Name, star_Id, showShare, explore, leaderBoard);
            backSource = "BACK_FROM_STAR_FULL_POSTER";
        } else if (parent != null && parent.equals("movieGrid")) {
            // This branch starts no timer and never sets dataLoaded.
            ArrayList<Movie> movies = getIntent().getExtras().getParcelableArrayList("movieArrayList");
            int pos = getIntent().getExtras().getInt("position");
            setMoviePages(movies, pos);
        } else if (parent != null && parent.equals("StarsGallery")) {
            if (timer != null) {
                timer.start();
            }
            ArrayList<String> posters = getIntent().getExtras().getStringArrayList("portraitImageList");
            int pos = getIntent().getExtras().getInt("position");
            int size = getIntent().getExtras().getInt("size");
            String star_Name = getIntent().getExtras().getString("Name");
            String star_Id = getIntent().getExtras().getString("ID");
            boolean showShare = getIntent().getExtras().getBoolean("movie");
            boolean explore = getIntent().getExtras().getBoolean("star");
            boolean leaderBoard = getIntent().getExtras().getBoolean("leaderBoard");
            setPosterPages(posters, pos, size, star_Name, star_Id, showShare, explore, leaderBoard);
            backSource = "BACK_FROM_STAR_FULL_POSTER";
        }
        // super.onCreate runs only after the layout, the timer and the chosen adapter are set up.
        super.onCreate(savedInstanceState);
    }

    /**
     * Creates networkClient when it is missing. It installs the movies with no network call and
     * selects pos + 1, so a grid item at index 2 opens page 3.
     */
    private void setMoviePages(ArrayList<Movie> movies, int pos) {
        if (networkClient == null) {
            networkClient = new FirebaseManager();
        }
        this.loadingBar.setVisibility(View.GONE);
        MoviePagerAdapter starImageCirculerAdapter = new MoviePagerAdapter(
                getSupportFragmentManager(), movies, this.pagerListener);
        this.circularPager.setAdapter(starImageCirculerAdapter);
        this.circularPager.addOnPageChangeListener(new CircularMoviePagerHandler(this.circularPager, movies, "Genre", this));
        this.circularPager.setCurrentItem(pos + 1);
        this.backSource = "BACK_FROM_MOVIE_DETAIL";
    }

    /**
     * Both request codes select the returned index plus one: the grid (1000) returns
     * "itemPosition" and the leaderboard (900) returns "position". Other results leave the pager
     * where it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            if (data.getExtras() != null && data.getExtras() != null) {
                int itemPosition = data.getExtras().getInt("itemPosition");
                this.circularPager.setCurrentItem(itemPosition + 1);
            }
        } else if (requestCode == 900 && resultCode == Activity.RESULT_OK) {
            if (data.getExtras() != null) {
                int pos = data.getExtras().getInt("position");
                this.circularPager.setCurrentItem(pos + 1);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Does nothing while offline. In that case the loading bar stays and dataLoaded stays false,
     * so the timer started by the StarsGallery branch later shows the error dialog.
     */
    private void setPosterPages(ArrayList<String> starImageList, int pos, int size, String star_Name, String star_Id, boolean share, boolean explore, boolean leaderBoard) {
        if (NetworkConnectionUtil.isConnected(this)) {
            this.posterUrls = starImageList;
            StringFragmentPagerAdapter starImageCirculerAdapter = new StringFragmentPagerAdapter(this,
                    getSupportFragmentManager(), starImageList, pos, size, this.pagerListener, star_Name, star_Id, share, explore, leaderBoard);
            this.circularPager.setAdapter(starImageCirculerAdapter);
            this.circularPager.addOnPageChangeListener(new com.common.pager.adapter.LoopingPageChangeListener(this.circularPager));
            this.circularPager.setCurrentItem(pos + 1);
            this.loadingBar.setVisibility(View.GONE);
            dataLoaded = true;
        }
    }


    /**
     * Puts the movies whose ids appear in fetch first, in fetch order, followed by the rest in
     * their original order. For movies [A, B, C] and fetch [C, A], removing C leaves [A, B] and
     * removing A leaves [B], so the result is [C, A, B]. Ids with no matching movie are skipped.
     * The movies argument is emptied of the matches, and a null or empty fetch keeps the original
     * order.
     */
    private void setStarMovies(ArrayList<Movie> movies, ArrayList<String> fetch) {

        // Movies whose ids came back from the server go first, in that order
        if (fetch != null && fetch.size() != 0) {
            ArrayList<Movie> newResult = new ArrayList<>();
            for (String item : fetch) {
                for (int i = 0; i < movies.size(); i++) {
                    if (movies.get(i).getId().equals(item)) {
                        newResult.add(movies.remove(i));
                    }
                }
            }
            newResult.addAll(movies);
            movieList = newResult;
        } else {
            movieList = movies;
        }

        boolean downloadMovie = getIntent().getBooleanExtra("toDownload", false);
        ConfigurableMoviePagerAdapter adapter = new ConfigurableMoviePagerAdapter(this, getSupportFragmentManager(), movieList, pagerListener, fromNotification, downloadMovie, true);
        circularPager.setAdapter(adapter);
        circularPager.addOnPageChangeListener(new CircularMoviePagerHandler(circularPager, this.movieList, "Star", this));
        // Setting the offscreen limit to the list size keeps every movie page alive, so no page is
        // recreated while the user swipes.
        circularPager.setOffscreenPageLimit(movieList.size());
        loadingBar.setVisibility(View.GONE);
        dataLoaded = true;
    }

    /**
     * Wraps fetchMovieIds in an Observable, so no request is sent until something subscribes.
     * fetchMovieIds only ever calls onNext, with a list or null, and never onCompleted or onError.
     */
    private Observable<List<String>> fetchSavedIds(String title) {
        return Observable.create(
                subscriber -> fetchMovieIds(title, subscriber));
    }

    /**
     * Builds a new error dialog on each call; its confirm button dismisses it and finishes this
     * activity. Nothing is shown while the activity is finishing.
     */
    private void showErrorDialog(String title, String message) {
        if (!this.isFinishing()) {
            final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this,
                    SweetAlertDialog.ERROR_TYPE);
            if (sweetAlertDialog.isShowing()) {
                sweetAlertDialog.dismiss();
            }
            sweetAlertDialog.setTitleText(title)
                    .setContentText(message)
                    .setConfirmText("OK")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog dialog) {
                            sweetAlertDialog.dismiss();
                            InfinitePagerActivity.this.finish();
                        }
                    })
                    .setCanceledOnTouchOutside(true);
            sweetAlertDialog.show();
        }
    }

    /**
     * Same setup as setPosterPages, used by the StarImages branch; while offline it likewise
     * leaves the timer to report the error.
     */
    private void showStarPosters(ArrayList<String> starImageList, int pos, int size, String star_Name, String star_Id, boolean showShare, boolean explore, boolean leaderBoard) {
        if (NetworkConnectionUtil.isConnected(this)) {
            this.posterUrls = starImageList;
            StringFragmentPagerAdapter starImageCirculerAdapter = new StringFragmentPagerAdapter(this,
                    getSupportFragmentManager(), starImageList, pos, size, this.pagerListener, star_Name, star_Id, showShare, explore, leaderBoard);
            this.circularPager.setAdapter(starImageCirculerAdapter);
            this.circularPager.addOnPageChangeListener(new com.common.pager.adapter.LoopingPageChangeListener(this.circularPager));
            this.circularPager.setCurrentItem(pos + 1);
            this.loadingBar.setVisibility(View.GONE);
            dataLoaded = true;
        }
    }

    /**
     * Chains three asynchronous steps: it reads the config map from networkClient, authenticates
     * with that map, and asks for recommendations using the token, the user alias, curation, the
     * default language and "movie". The item ids of all responses are then flattened in order, so
     * responses holding [x, y] and [z] give [x, y, z].
     */
    void fetchMovieIds(final String curation, final Subscriber<? super List<String>> result) {
        ApiService apiService = ApiServiceFactory.getClient().create(ApiService.class);
        final ApiService finalApiService = apiService;

        // networkClient must already exist; loadMovies creates it before this runs.
        networkClient.getRecosenseConfig().subscribe(new Subscriber<HashMap<String, String>>() {
            public void fetchWithMap(HashMap<String, String> map) {
                Call<OAuthResponse> call = finalApiService.authenticate(map);
                call.enqueue(new Callback<OAuthResponse>() {
                    @Override
                    public void onResponse(Call<OAuthResponse> call, Response<OAuthResponse> response) {
                        OAuthResponse oAuthResponse = response.body();
                        // A null auth body emits nothing, so the subscriber gets no ids and the
                        // movies stay hidden until the timer fires.
                        if (oAuthResponse != null) {
                            Call<List<ItemsResponse>> nuvIds =
                                    finalApiService.getRecommendations(oAuthResponse.getAuthToken(),
                                            "gallebex",
                                            AppPreferences.getMsisdnAlias(),
                                            curation,
                                            AppPreferences.getDefaultLanguage(),
                                            "movie");
                            nuvIds.enqueue(new Callback<List<ItemsResponse>>() {

                                @Override
                                public void onFailure(Call<List<ItemsResponse>> call, Throwable t) {
                                    // A failed request emits null. setStarMovies treats null as
                                    // "keep the original order".
                                    result.onNext(null);
                                }

                                @Override
                                public void onResponse(Call<List<ItemsResponse>> call, Response<List<ItemsResponse>> response) {
                                    List<ItemsResponse> itemsResponses = response.body();
                                    // An empty or missing body yields an empty id list, so the
                                    // movies are shown in their original order.
                                    if (itemsResponses == null || itemsResponses.size() == 0) {
                                        result.onNext(new ArrayList<String>());
                                        return;
                                    }
                                    List<String> ids = new ArrayList<String>();
                                    for (int i = 0; i < itemsResponses.size(); i++) {
                                        if (itemsResponses.get(i).getItems() != null) {
                                            for (int j = 0; j < itemsResponses.get(i).getItems().size(); j++) {
                                                ids.add(itemsResponses.get(i).getItems().get(j).getId());
                                            }
                                        }
                                    }
                                    result.onNext(ids);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call<OAuthResponse> call, Throwable t) {
                        // A failed authentication emits null, just like a failed recommendation
                        // call.
                        result.onNext(null);
                    }
                });
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(HashMap<String, String> stringStringHashMap) {
                fetchWithMap(stringStringHashMap);
            }
        });
    }

    /**
     * Loads the Movie objects for the given ids and then orders them, using either the cached
     * recommendation ids or freshly fetched ones. title is both part of the cache key and the
     * curation sent to the server.
     */
    public void loadMovies(final ArrayList<String> movieList, final String title) {
        if (networkClient == null) {
            networkClient = new FirebaseManager();
        }
        networkClient.fetchMoviesByIds(movieList).subscribe(new Subscriber<List<Movie>>() {

            public void onMoviesLoaded(List<Movie> movies) {
                final ArrayList<Movie> moviesArrayList = (ArrayList<Movie>) movies;

                // Joins the user alias, a fixed app string, the default language, title and
                // "movie" with hyphens, so each user, language and title has its own cache entry.
                String prefKey = AppPreferences.getMsisdnAlias() + "-" + "gallebex" + "-" + AppPreferences.getDefaultLanguage() + "-" + title + "-" + "movie";
                RecommendationRequest stored = StoredItemStore.getStoredItem(prefKey);

                // Ids stored earlier on the same day of the month are reused
                boolean fetchFromServer = true;
                if (stored != null) {
                    try {
                        Calendar cal = Calendar.getInstance();
                        // The stored RecommendationRequest reuses its fields: language holds the
                        // fetch time in milliseconds, genres the ids, and title the cache key.
                        long lastFetchMills = Long.valueOf(stored.getLanguage());
                        long currentMills = System.currentTimeMillis();
                        cal.setTimeInMillis(lastFetchMills);
                        int lastFetchDay = cal.get(Calendar.DAY_OF_MONTH);
                        cal.setTimeInMillis(currentMills);
                        int currentDay = cal.get(Calendar.DAY_OF_MONTH);
                        Log.d(TAG, "Last day : " + lastFetchDay + "  Present day :" + currentDay);
                        // Only the day of the month is compared. Fetches on the 5th and 6th
                        // differ, so the ids are fetched again, while the 5th of two different
                        // months counts as the same day.
                        if (Math.abs(currentDay - lastFetchDay) < 1) {
                            fetchFromServer = false;
                        }
                    } catch (NumberFormatException e) {
                        Log.e(TAG, "NumberFormatException : " + e);
                        // A stored timestamp that is not a number still leads to reuse of the
                        // stored ids.
                        fetchFromServer = false;
                    }
                }
                Log.d(TAG, "fetchFromServer " + fetchFromServer);
                if (!fetchFromServer) {
                    Log.d(TAG, "saved : api results : " + stored.getGenres());
                    setStarMovies(moviesArrayList, (ArrayList<String>) stored.getGenres());
                } else {
                    // Fresh ids are applied to the pager first and then saved with the current
                    // time, so the next launch on the same day of the month skips the network.
                    fetchSavedIds(title).subscribe(new Subscriber<List<String>>() {

                        public void onIdsLoaded(List<String> ids) {

                            setStarMovies(moviesArrayList, (ArrayList<String>) ids);

                            Log.d(TAG, " Pref key :" + prefKey);
                            RecommendationRequest request = new RecommendationRequest();
                            request.setGenres(ids);
                            request.setTitle(prefKey);
                            request.setLanguage(String.valueOf(System.currentTimeMillis()));

                            StoredItemStore.saveStoredItem(request);
                            Log.d(TAG, "fetched : api results : " + request.getGenres());
                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(List<String> strings) {
                            onIdsLoaded(strings);
                        }
                    });
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<Movie> movies) {
                onMoviesLoaded(movies);
            }
        });
    }


    /**
     * Adds backSource to the user journey, for example ".../BACK_FROM_STAR_DETAIL", after the
     * default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/" + backSource);
        fromNotification = false;

    }

    /**
     * Cancelling the timer stops onFinish from showing a dialog after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

}
