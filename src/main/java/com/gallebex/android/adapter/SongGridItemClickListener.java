/*
 * Captures a SongGridAdapter and one song at creation, and turns a tap into onSongClicked with
 * that song and the tapped view. The create factory is the only way to build one.
 */
package com.gallebex.android.adapter;

import android.view.View;

import com.gallebex.android.model.firebase.Song;

final class SongGridItemClickListener implements View.OnClickListener {
    private final SongGridAdapter adapter;
    private final Song song;

    private SongGridItemClickListener(SongGridAdapter adapter, Song song) {
        this.adapter = adapter;
        this.song = song;
    }

    public static View.OnClickListener create(SongGridAdapter adapter, Song song) {
        return new SongGridItemClickListener(adapter, song);
    }

    @Override
    public void onClick(View view) {
        this.adapter.onSongClicked(this.song, view);
    }
}
