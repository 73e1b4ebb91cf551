/*
 * Binds songs to cards showing a description, a content title and a landscape poster. A tapped
 * card goes through SongGridItemClickListener to onSongClicked, which tells SongListener. Each
 * bind resets the card's layout params and elevation before filling it, since holders are reused.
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
import com.gallebex.android.callbacks.SongListener;
import com.gallebex.android.model.firebase.Song;
import com.gallebex.android.utils.Glider;
import com.gallebex.android.utils.ImageUtils;

import java.util.List;

/**
 * Same card layout and holder as SceneGridAdapter, used here for songs; tapping a card reports the
 * song together with selectionTag.
 */
public class SongGridAdapter extends RecyclerView.Adapter {
    private List<Song> songs;
    private Context context;
    private SongListener songListener;
    private String selectionTag;

    public SongGridAdapter(Context context, List<Song> songs, SongListener songListener, String selectionTag) {
        this.context = context;
        this.songs = songs;
        this.songListener = songListener;
        this.selectionTag = selectionTag;
    }

    /**
     * The view type i is ignored; every song uses the card_item_scene layout.
     */
    public SceneHolder inflateHolder(ViewGroup viewGroup, int i) {
        return new SceneHolder(LayoutInflater.from(this.context).inflate(R.layout.card_item_scene, viewGroup, false));
    }

    public void bindHolder(SceneHolder sceneHolder, int i) {
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, with margins of 6 pixels on each side.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.setMargins(6, 6, 6, 6);
        sceneHolder.cardView.setCardElevation(4.0f);
        sceneHolder.cardView.setLayoutParams(layoutParams);
        Song song = this.songs.get(i);
        // The itemDescription view shows the song description and the movieName view shows the
        // song's content title.
        sceneHolder.itemDescription.setText(song.songDescription);
        sceneHolder.movieName.setText(song.contentTitle);
        // Without a poster, no image load is started and the recycled view's image is cleared.
        if (song.landscapePoster != null && song.landscapePoster.size() > 0) {
            Glider.load(this.context, ImageUtils.getHDLandscapeImage(song.landscapePoster), sceneHolder.itemPoster);
        } else {
            sceneHolder.itemPoster.setImageDrawable(null);
        }
        // Each bind replaces the listener, so the card reports the song at its current position.
        sceneHolder.itemView.setOnClickListener(SongGridItemClickListener.create(this, song));
    }

    /**
     * The clicked view is ignored; only the song and selectionTag reach the listener.
     */
    void onSongClicked(Song song, View view) {
        this.songListener.onSongSelected(song, this.selectionTag);
    }

    @Override
    public int getItemCount() {
        return this.songs.size();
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
