package com.gallebex.android.adapter;

import android.view.View;

import com.gallebex.android.model.firebase.Song;

/**
 * Captures the song at bind time and forwards it with the view to onSongClicked.
 */
final class SongClickListener2 implements View.OnClickListener {
    private final SongAdapter2 adapter;
    private final Song song;

    private SongClickListener2(SongAdapter2 songAdapter2, Song song) {
        this.adapter = songAdapter2;
        this.song = song;
    }

    public static View.OnClickListener create(SongAdapter2 songAdapter2, Song song) {
        return new SongClickListener2(songAdapter2, song);
    }

    @Override
    public void onClick(View view) {
        this.adapter.onSongClicked(this.song, view);
    }
}
