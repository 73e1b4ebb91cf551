/*
 * Loads the A-to-Z movie catalogue and shows it in a two-column grid, with a letter strip beside
 * it for jumping between titles. loadMovies first fetches the movie indexes for the default
 * language, then fetches every listed movie and sorts them. buildLetterSections turns the sorted
 * list into letter sections, and sectionsByLetter feeds both the letter strip and the scroll
 * targets. Tapping a letter, or dragging over the strip, scrolls the grid to that letter's first
 * position, and dragging also shows a floating letter bubble. Card taps open the details screen,
 * and each card's popup menu toggles Watch List membership or shares the movie.
 */
package com.gallebex.android.activity;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallebex.android.BaseActivity;
import com.gallebex.android.R;
import com.gallebex.android.adapter.AtoZHorizontalAdapter;
import com.gallebex.android.callbacks.MovieViewListener;
import com.gallebex.android.model.Sharable;
import com.gallebex.android.model.firebase.Movie;
import com.gallebex.android.model.firebase.MovieIndex;
import com.gallebex.android.network.FirebaseManager;
import com.gallebex.android.soldatec.ShareDialog;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.prefs.WatchLater;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class AtozScrollingActivity extends BaseActivity {
    ProgressBar progressBar;
    private static String screenTag = "atoz";

    RecyclerView recyclerView;
    /**
     * Passed to each AtoZHorizontalAdapter built in onMoviesLoaded, so every card in the grid
     * reports through this one listener.
     */
    MovieViewListener movieCardListener = new MovieCardListener() {
        @Override
        public void bindMovie(final LinearLayout cardView, final Movie data) {

            // The popup is anchored to the tapped card and aligned to its end edge.
            final PopupMenu popup = new PopupMenu(AtozScrollingActivity.this, cardView, Gravity.END);
            popup.getMenuInflater().inflate(R.menu.options_movie_card_menu, popup.getMenu());

            // The same menu item works as a toggle, and its title is switched when the movie is
            // already saved. The null check covers a menu resource that lacks the item.
            if (WatchLater.isWatchLater(data.getId()) && popup.getMenu().findItem(R.id.addToWatchList) != null) {
                popup.getMenu().findItem(R.id.addToWatchList).setTitle("Remove from Watch List");
            }

            // The popup is passed along so that onMenuItemClicked can dismiss it after acting.
            popup.setOnMenuItemClickListener(item -> onMenuItemClicked(data, popup, item));
            popup.show();
        }

        @Override
        public void onMovieSelected(final Movie movie) {

            if (movie == null || TextUtils.isEmpty(movie.movieId)) {
                AtozScrollingActivity.this.showToast("Oops! Error occurred!");
                return;
            }

            // The movie is fetched again by id, and only the loaded record is tracked and handed
            // to MovieDetailsActivity.
            networkClient.getMovieById(movie.getId())
                    .subscribe(new rx.Subscriber<Movie>() {
                        public void onMovieLoaded(final Movie loadedMovie) {


                            // The event records the first genre, or "NA" when genreList is null,
                            // and tags the source as "A_TO_Z".
                            analyticsManager.trackMovieClickedFromGenre(loadedMovie.getId(),loadedMovie.title, loadedMovie.genreList != null ? loadedMovie.genreList.get(0) : "NA", "A_TO_Z");

                            MovieDetailsActivity.start(AtozScrollingActivity.this, loadedMovie);
                        }

                        @Override
                        public void onCompleted() {

                        }

                        // A failed fetch is ignored: no details screen opens and no message is
                        // shown.
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Movie movie) {
                            // Each emitted movie opens its own details screen.
                            onMovieLoaded(movie);
                        }
                    });
        }

        // Returning true marks the click as handled. The Watch List branch adds the movie when it
        // is absent and removes it when present, which matches the title chosen in bindMovie.
        boolean onMenuItemClicked(final Movie data, final PopupMenu popup, final MenuItem item) {
            if (item.getItemId() == R.id.addToWatchList) {
                if (!WatchLater.isWatchLater(data.getId())) {
                    WatchLater.addWatchLater(data.getId());
                    Toast.makeText(AtozScrollingActivity.this, data.title + " added to Watch List", Toast.LENGTH_SHORT).show();
                } else {
                    WatchLater.removeWatchLater(data.getId());
                    AtozScrollingActivity.this.showToast(data.title + " removed from Watch List");
                }
            } else if (item.getItemId() == R.id.shareMovieLink) {
                // The share helper is marked ready before share and showShareDialog run, in that
                // order.
                shareHelper.setReady(true);
                shareHelper.share(new Sharable(AtozScrollingActivity.this, data), null);
                shareHelper.showShareDialog();
            }

            popup.dismiss();
            return true;
        }
    };

    /**
     * The card listener's type, so one popup menu listener class can call back into it.
     */
    abstract class MovieCardListener implements MovieViewListener {
        abstract boolean onMenuItemClicked(Movie data, PopupMenu popup, MenuItem item);
    }

    private ListView letterListView;

    /**
     * Maps each upper-case first letter to its run of positions in the sorted grid list.
     * buildLetterSections replaces it as a whole and returns a LinkedHashMap, so the keys keep
     * list order.
     */
    HashMap<String, LetterSection> sectionsByLetter = new HashMap<>();
    private ShareDialog shareHelper;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_atoz_scrolling);
        setupBackButton();
        // initViews must run before loadMovies and setupListTouch, because both use the views it
        // looks up.
        initViews();
        loadMovies();
        setupListTouch();
    }

    /**
     * The list must already be sorted so that each letter's titles are contiguous. For the titles
     * "Alien", "Avatar", "Brave" the result is A→(0,1) and B→(2,2). The LinkedHashMap keeps the
     * letters in first-seen order.
     */
    private HashMap<String, LetterSection> buildLetterSections(final List<Movie> sortedList) {
        final HashMap<String, LetterSection> sectionsByLetter = new LinkedHashMap<>();

        for (int index = 0; index < sortedList.size(); index++) {
            // Each title needs at least one character, because substring(0, 1) throws on an empty
            // string.
            final String firstLetter = sortedList.get(index).title.substring(0, 1).toUpperCase();
            LetterSection section = sectionsByLetter.get(firstLetter);
            if (section == null) {
                // The first title with a new letter opens a section that starts and ends at its
                // own index. Later titles with that letter only move the end forward.
                section = new LetterSection(firstLetter, index, index);
            } else {
                section.setEndIndex(index);
            }

            sectionsByLetter.put(firstLetter, section);
        }

        return sectionsByLetter;
    }

    /**
     * Holds one letter's range of grid positions, with both ends inclusive. Scrolling reads only
     * startIndex.
     */
    private class LetterSection {
        private String letter;
        private int startIndex;
        private int endIndex;

        LetterSection(final String letter, final int startIndex, final int endIndex) {
            this.letter = letter;
            this.startIndex = startIndex;
            this.endIndex = endIndex;
        }

        public void setEndIndex(final int index) {
            endIndex = index;
        }
    }

    private void scheduleIndexShow(final RelativeLayout layout, final String letter) {

        // The Handler is bound to the calling thread's looper, which is the main thread when
        // called from the touch listener. Every move event queues another delayed show.
        new Handler()
                .postDelayed(() -> showIndex(letter, layout),
                        100L);
    }

    /**
     * Each row shows its letter in upper case. onLetterClicked and onLetterTouch read the letter
     * back from R.id.smallText, so that text must stay equal to the section key.
     */
    private class LetterListAdapter extends BaseAdapter {

        List<String> letters = new ArrayList<>();
        LayoutInflater inflater;

        LetterListAdapter(final List<String> letters, final Context context) {
            this.letters = letters;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return letters.size();
        }

        @Override
        public Object getItem(final int position) {
            return letters.get(position);
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            // A new row is inflated on every call, and convertView is not reused.
            final View view = inflater.inflate(R.layout.my_text_view, null);
            ((TextView) view.findViewById(R.id.smallText)).setText(letters.get(position).toUpperCase());
            return view;
        }
    }

    private void setupBackButton() {
        ((ImageView) findViewById(R.id.backButtonAtoZ)).setOnClickListener(v -> onBackClicked(v));
    }

    private void initViews() {

        shareHelper = new ShareDialog(this);
        letterListView = (ListView) findViewById(R.id.atoz_listView);
        progressBar = (ProgressBar) findViewById(R.id.atoz_scroll_progress_bar);
        recyclerView = (RecyclerView) findViewById(R.id.a_to_z_recyclerview_scrolling);
        // The grid uses two columns, which the "+ 4" offset in onLetterTouch relies on.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);

    }

    private void setupListTouch() {
        letterListView.setOnTouchListener((v, event) -> onLetterTouch(v, event));
    }

    /**
     * Holds the Y of the last letter row the drag passed over, and is used to tell downward drags
     * from upward ones.
     */
    private float lastListY;

    private void loadMovies() {
        // Falls back to the FirebaseManager singleton when the base activity has not set a client.
        if (networkClient == null) {
            networkClient = FirebaseManager.getInstance();
        }

        progressBar.setVisibility(View.VISIBLE);

        // Indexes are fetched for the lower-cased default language on an io thread and delivered
        // on the main thread.
        networkClient.getMovieIndexes(this.getApplicationContext(), AppPreferences.getDefaultLanguage().toLowerCase())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<List<MovieIndex>>() {
                    public void onMovieIndexesLoaded(List<MovieIndex> list) {
                        ArrayList<String> movieIds = new ArrayList<>();
                        for (MovieIndex mi : list) {
                            // The movie id lists of all indexes are joined in index order, without
                            // removing duplicates, and fetched in one call.
                            movieIds.addAll(mi.getMovieIdList());
                        }

                        networkClient.fetchMoviesByIds(movieIds)
                                .subscribe(new rx.Subscriber<List<Movie>>() {
                                    public void onMoviesLoaded(List<Movie> list) {
                                        progressBar.setVisibility(View.GONE);
                                        // Sorting must come before buildLetterSections, because
                                        // the sections store positions in this sorted list.
                                        Collections.sort(list, MovieComparator.getInstance());

                                        // The sections, the letter strip and the grid adapter all
                                        // come from the same sorted list, so a section's
                                        // startIndex is a valid grid position.
                                        sectionsByLetter = buildLetterSections(list);
                                        populateLetterList();

                                        final AtoZHorizontalAdapter adapter = new AtoZHorizontalAdapter(getApplicationContext(), list, movieCardListener);
                                        recyclerView.setAdapter(adapter);


                                    }

                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        progressBar.setVisibility(View.GONE);
                                        AtozScrollingActivity.this.showToast("Oops! Error occurred!");
                                    }

                                    @Override
                                    public void onNext(List<Movie> movies) {

                                        onMoviesLoaded(movies);

                                    }
                                });
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure while loading indexes hides the spinner and shows a toast, and
                        // no movie fetch starts.
                        progressBar.setVisibility(View.GONE);
                        AtozScrollingActivity.this.showToast("Oops! Error occurred!");
                    }

                    @Override
                    public void onNext(List<MovieIndex> movieIndices) {
                        onMovieIndexesLoaded(movieIndices);
                    }
                });


    }

    /**
     * Must run after sectionsByLetter is assigned. The letters come from its key set, so they
     * appear in sorted-list order.
     */
    final void populateLetterList() {
        final ArrayList<String> letters = new ArrayList<>(sectionsByLetter.keySet());
        final LetterListAdapter letterAdapter = new LetterListAdapter(letters, this);

        letterListView.setAdapter(letterAdapter);
        letterListView.setOnItemClickListener((parent, view, position, id) -> onLetterClicked(parent, view, position, id));
    }

    void onBackClicked(@SuppressWarnings("unused") final View v) {
        finish();
    }

    void onLetterClicked(final AdapterView<?> parent, final View view, final int position, final long id) {
        // For example, a row reading "B" looks up section B and scrolls the grid to its
        // startIndex. Every row letter is a map key, because the rows are built from the key set.
        final String letter = ((TextView) view.findViewById(R.id.smallText)).getText().toString().toUpperCase();
        final LetterSection section = sectionsByLetter.get(letter);
        recyclerView.scrollToPosition(section.startIndex);
    }

    /**
     * Shows the floating letter bubble beside the hovered row. The bubble keeps its current X, and
     * its top margin is the row's Y plus 33 pixels. The new WRAP_CONTENT params replace whatever
     * params the bubble had before.
     */
    void showIndex(final String letter, final RelativeLayout layout) {
        final RelativeLayout indexLayout = (RelativeLayout) findViewById(R.id.indexLayout);
        final TextView indexTextView = (TextView) indexLayout.findViewById(R.id.indexTextView);
        indexLayout.setVisibility(View.VISIBLE);
        indexTextView.setText(letter.toUpperCase());

        final RelativeLayout.LayoutParams indexLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        indexLayoutParams.setMargins((int) indexLayout.getX(), (int) layout.getY() + 33, 0, 0);
        indexLayout.setLayoutParams(indexLayoutParams);
    }

    /**
     * Always returns true, so the strip's own listeners never see the raw event except through the
     * explicit onTouchEvent call below.
     */
    boolean onLetterTouch(final View v, final MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_UP:
                // The bubble is hidden 1.5 seconds after the finger lifts, well after any 100 ms
                // show queued during the drag has run.
                new Handler()
                        .postDelayed(() -> hideIndex(),
                                1500L);
                break;
            case MotionEvent.ACTION_MOVE:
                RelativeLayout layout = null;
                final Rect rect = new Rect();
                final int childCount = letterListView.getChildCount();
                final int[] listViewCoords = new int[2];
                letterListView.getLocationOnScreen(listViewCoords);
                // Screen coordinates are made relative to the list. For example, a list at (1000,
                // 200) and a touch at raw (1020, 350) gives (20, 150), which is then tested
                // against each visible row's hit rect.
                final int x = (int) e.getRawX() - listViewCoords[0];
                final int y = (int) e.getRawY() - listViewCoords[1];
                View child;
                for (int i = 0; i < childCount; i++) {
                    child = letterListView.getChildAt(i);
                    child.getHitRect(rect);
                    if (rect.contains(x, y)) {
                        // This cast assumes each row's root view is a RelativeLayout.
                        layout = (RelativeLayout) child;
                        break;
                    }
                }

                if (layout != null) {
                    String selectedLetter = null;
                    final TextView letterTextView = (TextView) layout.findViewById(R.id.smallText);
                    selectedLetter = letterTextView.getText().toString();
                    scheduleIndexShow(layout, selectedLetter);
                    // When the hovered row is lower than the last one, the drag is moving down.
                    // The target then moves 4 positions past the section start, which is two rows
                    // in the two-column grid.
                    if (layout.getY() > lastListY) {
                        recyclerView.scrollToPosition(sectionsByLetter.get(letterTextView.getText().toString().toUpperCase()).startIndex + 4);
                    } else {
                        recyclerView.scrollToPosition(sectionsByLetter.get(letterTextView.getText().toString().toUpperCase()).startIndex);
                    }
                    lastListY = layout.getY();
                    final VelocityTracker velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(e);
                    velocityTracker.recycle();
                }
                // Passes the event to the list's own handling as well, since this listener
                // consumes it.
                v.onTouchEvent(e);
                break;
            default:
                break;
        }
        return true;
    }

    void hideIndex() {
        final RelativeLayout indexLayout = (RelativeLayout) findViewById(R.id.indexLayout);
        indexLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
