/*
 * Fills a vertical list with one row per ScenesGenre, each row holding a title, a see-all button
 * and a horizontal strip of scenes. Binding picks the genre's language entry matching
 * AppPreferences.getDefaultLanguage(), takes its first subgenre's scene IDs, caps them at five and
 * asks FirebaseManager for the scenes. When they arrive, a SceneAdapter is installed in the row's
 * inner list and the progress bar hidden. See-all taps travel through
 * SceneGenreSeeAllClickListener to onSeeAll, which passes the genre to the SceneListener.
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
import com.gallebex.android.model.firebase.Scene;
import com.gallebex.android.model.firebase.SceneLanguageList;
import com.gallebex.android.model.firebase.ScenesGenre;
import com.gallebex.android.network.FirebaseManager;
import com.gallebex.android.prefs.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class SceneGenreAdapter extends RecyclerView.Adapter {

  private FirebaseManager repository;
  private Context context;
  private ArrayList<ScenesGenre> genres;
  private SceneListener listener;

  public SceneGenreAdapter(
      ArrayList<ScenesGenre> genres, Context context,
      FirebaseManager repository, SceneListener listener) {
    this.context = context;
    this.repository = repository;
    this.genres = genres;
    this.listener = listener;
  }

  public SceneGenreViewHolder createGenreHolder(final ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(
        R.layout.item_movie_genre_layout, parent, false);

    return new SceneGenreViewHolder(view);
  }

  public void bindGenreHolder(final SceneGenreViewHolder holder, int position) {

    final ScenesGenre genre = genres.get(position);

    holder.categoryTitle.setText(genre.genreLabel);

    holder.seeAll.setOnClickListener(SceneGenreSeeAllClickListener.create(this, genre));

    // Stays empty when no language entry matches the default language; if several match, the last
    // one wins. Only the first subgenre's scene IDs are used.
    List<String> sceneIds = new ArrayList<>();
    for (SceneLanguageList list : genre.languages) {
      if (list.languageName.equalsIgnoreCase(AppPreferences.getDefaultLanguage())) {
        sceneIds = list.subgenre.get(0).getSceneIDs();
      }
    }

    LinearLayoutManager layoutManager =
        new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
    holder.categoryListView.setLayoutManager(layoutManager);

    // Caps the request at five IDs: 8 IDs become a subList view of the first 5, while 3 IDs pass
    // through as they are.
    List<String> firstFiveSceneId = sceneIds;
    if (firstFiveSceneId.size() > 5) {
      firstFiveSceneId = firstFiveSceneId.subList(0, 5);
    }

    // Only the first emitted list is shown; errors are ignored, so on failure the progress bar
    // stays visible. Results that arrive after the holder is rebound to another genre are ignored.
    repository.fetchScenesByIds(firstFiveSceneId)
        .subscribe(
            new rx.Subscriber() {
              @Override
              public void onNext(Object o) {
                // The cast assumes fetchScenesByIds emits a List of Scene, and the later cast
                // needs it to be an ArrayList, or a ClassCastException follows.
                onScenesLoaded((List<Scene>) o);
              }
              @Override
              public void onCompleted() {
              }
              @Override
              public void onError(Throwable e) {
              }
          public void onScenesLoaded(List<Scene> scenes) {
            int position = holder.getAdapterPosition();
            // Genres are compared by reference, so the check passes only if this exact object
            // still sits at the holder's current position.
            if (position == RecyclerView.NO_POSITION || genres.get(position) != genre) {
              return;
            }
            holder.progressBar.setVisibility(View.GONE);
            // The genre goes in the fifth argument and null in the sixth; SubGenreAdapter does the
            // reverse and passes its subgenre last.
            SceneAdapter sceneAdapter = new SceneAdapter(
                (ArrayList<Scene>) scenes, context,
                genre.genreLabel,
                listener, genre, null);
            holder.categoryListView.setAdapter(sceneAdapter);
          }
        });
  }

  void onSeeAll(ScenesGenre genre, View view) {
    listener.onSceneGenreSelected(genre);
  }

  @Override
  public int getItemCount() {
    return genres.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindGenreHolder((SceneGenreViewHolder)holder,position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createGenreHolder(parent, viewType);
  }
}
