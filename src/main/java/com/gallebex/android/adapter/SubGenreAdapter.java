/*
 * Serves either scene subgenres or song subgenres, chosen by the type string: each constructor
 * fills one list and one listener and leaves the other pair null, so type must match the
 * constructor used, Constants.SCENE for the scene one and Constants.SONG for the song one. Both
 * kinds of rows use SceneGenreViewHolder. bindHolder resets the row's title, progress bar and
 * see-all button, gives it a horizontal layout, then calls loadScenes or loadSongs, which fetch up
 * to five items and install a SceneAdapter or SongAdapter once they arrive. See-all taps come back
 * through the two subgenre click listeners to onSceneSeeAll or onSongSeeAll.
 */
package com.gallebex.android.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gallebex.android.R;
import com.gallebex.android.adapter.holders.SceneGenreViewHolder;
import com.gallebex.android.callbacks.SceneListener;
import com.gallebex.android.callbacks.SongListener;
import com.gallebex.android.model.firebase.Scene;
import com.gallebex.android.model.firebase.SceneSubGenres;
import com.gallebex.android.model.firebase.Song;
import com.gallebex.android.model.firebase.SongSubGenres;
import com.gallebex.android.network.FirebaseManager;
import com.gallebex.android.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class SubGenreAdapter extends RecyclerView.Adapter {

  private FirebaseManager repository;
  private Context context;
  private List<SceneSubGenres> sceneGenres;
  private List<SongSubGenres> songGenres;
  private SceneListener sceneListener;
  private SongListener songListener;
  /**
   * Compared against Constants.SCENE and Constants.SONG to pick which list and listener binding
   * and counting use.
   */
  private String type;

  public SubGenreAdapter(List<SceneSubGenres> genres, Context context,
      FirebaseManager repository, String type, SceneListener listener) {
    this.context = context;
    this.repository = repository;
    this.type = type;
    this.sceneGenres = genres;
    this.sceneListener = listener;
  }

  public SubGenreAdapter(List<SongSubGenres> genres, Context context,
      FirebaseManager repository, String type, SongListener listener) {
    this.context = context;
    this.repository = repository;
    this.type = type;
    this.songGenres = genres;
    this.songListener = listener;
  }

  private void loadScenes(List<String> sceneIds,
      final SceneGenreViewHolder holder, final String parent, final SceneSubGenres genre) {

    // A null repository is replaced here by a new FirebaseManager that is kept for later loads.
    if (repository == null) {
      repository = new FirebaseManager();
    }

    // Caps the fetch at five: 7 IDs become a subList view of the first 5, while 4 IDs are sent
    // unchanged.
    List<String> firstNSceneIds = sceneIds;

    if (sceneIds.size() > 5) {
      firstNSceneIds = sceneIds.subList(0, 5);
    }
    // Fetch work is subscribed on one scheduler and observed on another, so the views are updated
    // from the observing one. Results that arrive after the holder is rebound to another subgenre
    // are ignored.
    repository.fetchScenesByIds(firstNSceneIds)
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new rx.Subscriber() {
          @Override
          public void onNext(Object o) {
            onScenesLoaded((List<Scene>) o);
          }
          @Override
          public void onCompleted() {
          }
      public void onScenesLoaded(List<Scene> scenes) {
        int position = holder.getAdapterPosition();
        // Subgenres are compared by reference, so a holder now showing another entry, or detached,
        // keeps what it has.
        if (position == RecyclerView.NO_POSITION || sceneGenres.get(position) != genre) {
          return;
        }
        // INVISIBLE hides the side image but keeps its space in the layout, while GONE removes the
        // progress bar entirely.
        holder.right_image_vertical_adapter.setVisibility(View.INVISIBLE);
        holder.progressBar.setVisibility(View.GONE);
        // The subgenre label goes in as parent, null in the fifth argument and the subgenre last,
        // the reverse of SceneGenreAdapter's call.
        SceneAdapter sceneAdapter = new SceneAdapter((ArrayList<Scene>) scenes, context,
            parent,
            sceneListener,
            null, genre);
        holder.categoryListView.setAdapter(sceneAdapter);
      }
          @Override
          public void onError(Throwable e) {}
        });
  }

  private void loadSongs(List<String> songIds, final SceneGenreViewHolder holder,
      final String parent, final SongSubGenres genre) {

    if (repository == null) {
      repository = new FirebaseManager();
    }

    List<String> firstNSongIds = songIds;

    if (songIds.size() > 5) {
      firstNSongIds = songIds.subList(0, 5);
    }

    // Same scheduling as loadScenes: the fetch is subscribed on the io scheduler and results are
    // observed on the Android main thread, where the row's views are changed.
    repository.fetchSongsByIds(firstNSongIds)
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new rx.Subscriber() {
          @Override
          public void onNext(Object o) {
            // The cast assumes the fetch emits a List of Song, and onSongsLoaded further needs an
            // ArrayList.
            onSongsLoaded((List<Song>) o);
          }
          @Override
          public void onCompleted() {
          }
      public void onSongsLoaded(List<Song> songs) {
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION || songGenres.get(position) != genre) {
          return;
        }
        holder.right_image_vertical_adapter.setVisibility(View.INVISIBLE);
        holder.progressBar.setVisibility(View.GONE);

        SongAdapter songAdapter = new SongAdapter((ArrayList<Song>) songs, context,
            parent, songListener,
            null, genre);
        holder.categoryListView.setAdapter(songAdapter);
      }
          @Override
          public void onError(Throwable e) {
          }
        });
  }

  /**
   * Scene and song rows share the same layout and holder type.
   */
  public SceneGenreViewHolder createHolder(final ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context)
        .inflate(R.layout.item_scene_genre_layout, parent, false);
    return new SceneGenreViewHolder(view);
  }

  public void bindHolder(final SceneGenreViewHolder holder, int position) {

    if (type.equals(Constants.SCENE)) {
      final SceneSubGenres genres = sceneGenres.get(position);

      holder.categoryTitle.setText(genres.getSubGenreLabel());
      // Set visible on every bind because a recycled holder may come from a row whose progress bar
      // was already hidden.
      holder.progressBar.setVisibility(View.VISIBLE);
      holder.seeAll.setVisibility(View.VISIBLE);
      holder.seeAll.setOnClickListener(SceneSubGenreSeeAllClickListener.create(this, genres));

      LinearLayoutManager layoutManager =
          new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
      holder.categoryListView.setLayoutManager(layoutManager);

      loadScenes(genres.getSceneIDs(), holder, genres.getSubGenreLabel(), genres);
    } else if (type.equals(Constants.SONG)) {
      final SongSubGenres genres = songGenres.get(position);

      holder.categoryTitle.setText(genres.getSubGenreLabel());
      holder.progressBar.setVisibility(View.VISIBLE);
      holder.seeAll.setVisibility(View.VISIBLE);

      holder.seeAll.setOnClickListener(SongSubGenreSeeAllClickListener.create(this, genres));

      LinearLayoutManager layoutManager =
          new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
      holder.categoryListView.setLayoutManager(layoutManager);

      loadSongs(genres.songIds, holder, genres.getSubGenreLabel(), genres);
    }
  }
  void onSceneSeeAll(SceneSubGenres genres, View v) {
    sceneListener.onSubGenreSelected(genres);
  }

  void onSongSeeAll(SongSubGenres genres, View v) {
    songListener.onSongSubGenreSelected(genres);
  }

  @Override
  public int getItemCount() {
    // A type of SCENE gives sceneGenres.size(), SONG gives songGenres.size(), and any other value
    // falls back to sceneGenres.size().
    return type.equals(Constants.SCENE) ? sceneGenres.size() : type.equals(Constants.SONG)
        ? songGenres.size() : sceneGenres.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast holds because createHolder always returns a SceneGenreViewHolder, for both types.
    bindHolder((SceneGenreViewHolder)holder,position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }
}
