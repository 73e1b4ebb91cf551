/*
 * Fills a vertical list with one row per SongsGenre, each with a title, a see-all button and a
 * horizontal strip of songs. Binding finds the genre's language entry matching
 * AppPreferences.getDefaultLanguage(), takes the song IDs of its first subgenre, trims them and
 * asks FirebaseManager for the songs. When they arrive, a SongAdapter is set on the row's inner
 * list and the progress bar hidden. See-all taps go through SongGenreSeeAllClickListener to
 * onSeeAll, which passes the genre to the SongListener.
 */
package com.gallebex.android.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gallebex.android.R;
import com.gallebex.android.adapter.holders.SongGenreViewHolder;
import com.gallebex.android.callbacks.SongListener;
import com.gallebex.android.model.firebase.Song;
import com.gallebex.android.model.firebase.SongLanguageList;
import com.gallebex.android.model.firebase.SongsGenre;
import com.gallebex.android.network.FirebaseManager;
import com.gallebex.android.prefs.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class SongGenreAdapter extends RecyclerView.Adapter {

  private FirebaseManager repository;
  private Context context;
  private ArrayList<SongsGenre> genres;
  private SongListener listener;

  public SongGenreAdapter(ArrayList<SongsGenre> genres, Context context,
      FirebaseManager repository, SongListener listener) {
    this.context = context;
    this.repository = repository;
    this.genres = genres;
    this.listener = listener;
  }

  public SongGenreViewHolder createSongGenreHolder(final ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(
        R.layout.item_movie_genre_layout, parent, false);

    return new SongGenreViewHolder(view);
  }

  public void bindSongGenreHolder(final SongGenreViewHolder holder, int position) {

    final SongsGenre genre = genres.get(position);

    holder.categoryTitle.setText(genre.genreLabel);

    holder.seeAll.setOnClickListener(SongGenreSeeAllClickListener.create(this, genre));

    // Stays empty when no language entry matches the default language or the matching entry has no
    // subgenres; with several matches the last one wins, and only the first subgenre's IDs are
    // used.
    List<String> songIds = new ArrayList<>();
    for (SongLanguageList songLanguageList : genre.languages) {
      if (songLanguageList.languageName.equalsIgnoreCase(AppPreferences.getDefaultLanguage())) {

        if(songLanguageList.subgenre != null && songLanguageList.subgenre.size() > 0) {
          songIds = songLanguageList.subgenre.get(0).getSongIds();
        }

      }
    }

    LinearLayoutManager layoutManager =
        new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
    holder.categoryListView.setLayoutManager(layoutManager);

    // Only lists longer than five are trimmed, and then to four: 6 or 10 IDs give the first 4,
    // while exactly 5 IDs are all requested.
    List<String> first4songIds = songIds;
    if (first4songIds.size() > 5) {
      first4songIds = first4songIds.subList(0, 4);
    }

    // Errors are ignored, so the progress bar stays visible if the fetch fails. Results that arrive
    // after the holder is rebound to another genre are ignored.
    repository.fetchSongsByIds(first4songIds)
        .subscribe(
          new rx.Subscriber() {
            @Override
            public void onNext(Object o) {
              // The cast assumes fetchSongsByIds emits a List of Song; the later cast also needs
              // an ArrayList, or a ClassCastException follows.
              onSongsLoaded((List<Song>) o);
            }
            @Override
            public void onCompleted() {
            }
          public void onSongsLoaded(List<Song> songs) {
            int position = holder.getAdapterPosition();
            // Reference comparison: the row is filled only if this exact genre object is still at
            // the holder's current position.
            if (position == RecyclerView.NO_POSITION || genres.get(position) != genre) {
              return;
            }
            holder.progressBar.setVisibility(View.GONE);
            // The genre goes in the fifth argument with null last, the reverse of how
            // SubGenreAdapter passes its subgenre.
            SongAdapter songAdapter =
                new SongAdapter((ArrayList<Song>) songs, context,
                    genre.genreLabel, listener,
                    genre, null);
            holder.categoryListView.setAdapter(songAdapter);
          }
              @Override
              public void onError(Throwable e) {
              }
        });
  }

  void onSeeAll(SongsGenre genre, View view) {
    listener.onSongGenreSelected(genre);
  }

  @Override
  public int getItemCount() {
    return genres.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindSongGenreHolder((SongGenreViewHolder)holder,position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createSongGenreHolder(parent, viewType);
  }
}
