/*
 * RecyclerView adapter that lists scenes and ends with one extra see-all cell. onBindViewHolder
 * fills scene rows from the list and turns the last position into the see-all cell. Row taps go
 * through SceneClickListener to onSceneClicked. See-all taps go to onGenreClicked or
 * onSubGenreClicked through the matching listener class. All three paths end in the SceneListener.
 * The genre takes priority over the sub-genre when both are set.
 */
package com.gallebex.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.gallebex.android.R;
import com.gallebex.android.adapter.holders.SceneHolder;
import com.gallebex.android.callbacks.SceneListener;
import com.gallebex.android.model.firebase.Scene;
import com.gallebex.android.model.firebase.SceneSubGenres;
import com.gallebex.android.model.firebase.ScenesGenre;
import com.gallebex.android.utils.Glider;
import com.gallebex.android.utils.ImageUtils;

class SceneAdapter extends RecyclerView.Adapter<SceneHolder> {
    private String title;
    private android.content.Context context;
    private java.util.ArrayList<Scene> scenes;
    private SceneListener listener;

    private ScenesGenre genre;
    private SceneSubGenres subGenre;


    public SceneAdapter(final java.util.ArrayList<Scene> scenes, final android.content.Context context, String title, SceneListener listener, ScenesGenre genre, SceneSubGenres subGenre) {
        this.scenes = scenes;
        this.context = context;
        this.listener = listener;
        this.title = title;
        this.genre = genre;
        this.subGenre = subGenre;
    }

    @Override
    public int getItemCount() {
        // With 3 scenes this returns 4: positions 0 to 2 are scenes and position 3 is the see-all
        // cell. An empty list still yields that one cell.
        return (1 + this.scenes.size());
    }

    /**
     * Reports the scene together with the adapter's single title, which is the same for every row.
     */
    void onSceneClicked(Scene scene, View view) {
        listener.onSceneSelected(scene, title);
    }


    void onSubGenreClicked(View view) {
        listener.onSubGenreSelected(subGenre);
    }

    void onGenreClicked(View view) {
        listener.onSceneGenreSelected(genre);
    }

    @java.lang.Override
    public void onBindViewHolder(SceneHolder holder, final int position) {
        // Positions below the list size are scenes; only index scenes.size() reaches the see-all
        // branch.
        if (position < scenes.size()) {
            Scene val = scenes.get(position);
            holder.itemLayout.setVisibility(View.VISIBLE);
            holder.seeAllLayout.setVisibility(View.GONE);
            holder.itemDescription.setText(val.getContentTitle());
            holder.movieName.setText(val.sceneDesc);
            // A missing or empty poster list clears the image, so a recycled row does not show
            // another scene's picture. Otherwise the list goes through
            // ImageUtils.getHDLandscapeImage and the result to Glider.load.
            if ((val.landscapePoster != null) && (val.landscapePoster.size() > 0)) {
                Glider.load(context, ImageUtils.getHDLandscapeImage(val.landscapePoster), holder.itemPoster);
            } else {
                holder.itemPoster.setImageDrawable(null);
            }
            holder.itemView.setOnClickListener(SceneClickListener.create(this, val));
        } else {
            // The scene branch restores these visibilities when a see-all holder is recycled for a
            // scene.
            holder.itemLayout.setVisibility(View.INVISIBLE);
            holder.seeAllLayout.setVisibility(View.VISIBLE);
            // If both genre and subGenre are null, this bind installs no click listener on the
            // see-all cell.
            if (genre != null) {
                holder.seeAllLayout.setOnClickListener(SceneGenreClickListener.create(this));
            } else if (subGenre != null) {
                holder.seeAllLayout.setOnClickListener(SceneSubGenreClickListener.create(this));
            }

        }
    }

    @Override
    public SceneHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every position, the see-all cell included, uses the same card layout. With no view
        // types, the two cases differ only in which inner layout is visible.
        android.view.LayoutInflater layoutInflater = android.view.LayoutInflater.from(context);
        android.view.View view = layoutInflater.inflate(R.layout.card_item_scene, parent, false);
        return new SceneHolder(view);
    }


}
