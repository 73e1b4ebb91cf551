/*
 * Lays out scenes as cards, each with a title, a scene description and a landscape poster, and
 * reports a tapped card to SceneListener along with the selectionTag given at construction.
 * Binding resets card layout and elevation, fills the texts and loads or clears the poster. It
 * then attaches a SceneGridItemClickListener that calls back into onSceneClicked.
 */
package com.gallebex.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.gallebex.android.R;
import com.gallebex.android.adapter.holders.SceneHolder;
import com.gallebex.android.callbacks.SceneListener;
import com.gallebex.android.model.firebase.Scene;
import com.gallebex.android.utils.Glider;
import com.gallebex.android.utils.ImageUtils;

import java.util.List;

public class SceneGridAdapter extends RecyclerView.Adapter {
    private List<Scene> scenes;
    private Context context;
    private SceneListener sceneListener;
    private String selectionTag;

    public SceneGridAdapter(Context context, List<Scene> scenes, SceneListener sceneListener, String selectionTag) {
        this.context = context;
        this.scenes = scenes;
        this.sceneListener = sceneListener;
        this.selectionTag = selectionTag;
    }

    public SceneHolder inflateHolder(ViewGroup viewGroup, int i) {
        return new SceneHolder(LayoutInflater.from(this.context).inflate(R.layout.card_item_scene, viewGroup, false));
    }

    public void bindHolder(SceneHolder sceneHolder, int i) {
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. The 6-pixel margins and
        // elevation 4 are set again on each bind so every recycled card looks the same.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.setMargins(6, 6, 6, 6);
        sceneHolder.cardView.setCardElevation(4.0f);
        sceneHolder.cardView.setLayoutParams(layoutParams);
        Scene scene = this.scenes.get(i);
        // The itemDescription view receives the content title and the movieName view receives the
        // scene description.
        sceneHolder.itemDescription.setText(scene.getContentTitle());
        sceneHolder.movieName.setText(scene.sceneDesc);
        // The poster is loaded only when a landscape list exists and is not empty; otherwise the
        // recycled holder's image is cleared.
        if (scene.landscapePoster != null && scene.landscapePoster.size() > 0) {
            Glider.load(this.context, ImageUtils.getHDLandscapeImage(scene.landscapePoster), sceneHolder.itemPoster);
        } else {
            sceneHolder.itemPoster.setImageDrawable(null);
        }
        // A new listener per bind ties the card to the scene now shown, not to one from an earlier
        // bind.
        sceneHolder.itemView.setOnClickListener(SceneGridItemClickListener.create(this, scene));
    }

    /**
     * The view argument is unused; selectionTag tells the listener which grid the scene came from.
     */
    void onSceneClicked(Scene scene, View view) {
        this.sceneListener.onSceneSelected(scene, this.selectionTag);
    }

    @Override
    public int getItemCount() {
        return this.scenes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((SceneHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateHolder(viewGroup, i);
    }
}
