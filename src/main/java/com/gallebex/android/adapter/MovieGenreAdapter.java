/*
 * Renders one row per movie genre: a title, a see-all control and a horizontal list of movie
 * cards. For each bound row it takes the content ids of the genre's entry for the default language
 * from AppPreferences and keeps at most the first five. It fetches those movies through
 * FirebaseManager's observable and, when they arrive, installs a MovieCardAdapter in the row's
 * nested RecyclerView. A see-all tap goes through MovieGenreClickListener back to onSeeAllClicked,
 * which hands the genre to HomeListener.
 */
package com.gallebex.android.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gallebex.android.R;
import com.gallebex.android.adapter.holders.MovieGenreViewHolder;
import com.gallebex.android.callbacks.HomeListener;
import com.gallebex.android.model.firebase.GenreLanguageList;
import com.gallebex.android.model.firebase.Movie;
import com.gallebex.android.model.firebase.MovieGenre;
import com.gallebex.android.network.FirebaseManager;
import com.gallebex.android.prefs.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class MovieGenreAdapter extends RecyclerView.Adapter {
    private FirebaseManager firebaseManager;
    private ArrayList<MovieGenre> genres;
    private Context context;
    private HomeListener homeListener;

    public MovieGenreAdapter(ArrayList<MovieGenre> arrayList, Context context, FirebaseManager firebaseManager, HomeListener homeListener) {
        this.context = context;
        this.firebaseManager = firebaseManager;
        this.genres = arrayList;
        this.homeListener = homeListener;
    }

    public MovieGenreViewHolder inflateHolder(ViewGroup viewGroup, int i) {
        return new MovieGenreViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_movie_genre_layout, viewGroup, false));
    }

    public void bindHolder(final MovieGenreViewHolder movieGenreViewHolder, int i) {
        List contentIds;
        List list;
        final MovieGenre movieGenre = this.genres.get(i);
        movieGenreViewHolder.categoryTitle.setText(movieGenre.genreLabel);
        // The listener is rebuilt on every bind so a recycled row reports the genre it now shows.
        movieGenreViewHolder.seeAll.setOnClickListener(MovieGenreClickListener.create(this, movieGenre));
        List arrayList = new ArrayList();
        // Ends with the content ids of the last language entry whose name matches the default
        // language case-insensitively. With no match the list stays empty and no ids are
        // requested.
        for (GenreLanguageList genreLanguageList : movieGenre.getLanguages()) {
            if (genreLanguageList.getLanguageName().equalsIgnoreCase(AppPreferences.getDefaultLanguage())) {
                contentIds = genreLanguageList.getContentIds();
            } else {
                contentIds = arrayList;
            }
            arrayList = contentIds;
        }
        // Caps the request at five ids, e.g. eight ids give the first five; subList is a view over
        // the genre's own list, not a copy.
        if (arrayList.size() > 5) {
            list = arrayList.subList(0, 5);
        } else {
            list = arrayList;
        }
        // 0 is LinearLayoutManager.HORIZONTAL, so each genre's movies scroll sideways, in normal
        // order.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context, 0, false);
        movieGenreViewHolder.categoryListView.setLayoutManager(linearLayoutManager);
        // A new fetch starts on every bind. Results that arrive after the holder is rebound to
        // another genre are ignored.
        this.firebaseManager.fetchMoviesByIds(list).subscribe(new rx.Subscriber() {
            public void showMovies(List<Movie> movies) {
                // NO_POSITION covers a holder no longer attached to the adapter, besides the
                // rebound case; genres are compared by reference.
                int position = movieGenreViewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION || genres.get(position) != movieGenre) {
                    return;
                }
                // The progress bar is hidden only when a result is actually shown for this row.
                movieGenreViewHolder.progressBar.setVisibility(View.GONE);
                MovieCardAdapter moviesAdapter = new MovieCardAdapter((ArrayList) movies, context, homeListener, movieGenre, true);
                movieGenreViewHolder.categoryListView.setAdapter(moviesAdapter);
            }

            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable throwable) {}

            // Each emission is taken to be a list of Movie; the subscriber is raw, so the cast is
            // unchecked.
            @Override
            public void onNext(Object o) {
                showMovies((List) o);
            }
        });
    }

    /**
     * The clicked view is not used; only the genre reaches HomeListener.
     */
    void onSeeAllClicked(MovieGenre movieGenre, View view) {
        this.homeListener.onGenreSelected(movieGenre);
    }

    @Override
    public int getItemCount() {
        return this.genres.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((MovieGenreViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateHolder(viewGroup, i);
    }
}
