/*
 * Reads a genre title and a list of song ids from the intent, fetches those songs through the
 * network client and shows them in a two-column grid, with a progress bar shown until the result
 * arrives. The anonymous song listener is handed to the adapter and reacts only to song taps; its
 * genre and sub-genre callbacks do nothing here.
 */
package com.gallebex.android.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gallebex.android.BaseActivity;
import com.gallebex.android.R;
import com.gallebex.android.adapter.SongGridAdapter;
import com.gallebex.android.callbacks.SongListener;
import com.gallebex.android.model.firebase.Song;
import com.gallebex.android.model.firebase.SongSubGenres;
import com.gallebex.android.model.firebase.SongsGenre;
import com.gallebex.android.utils.Constants;
import com.gallebex.android.utils.PlaybackUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the songs whose ids arrive in the intent extras as a two-column grid; tapping a song
 * starts playback tagged "SONG_GRID". The song twin of SceneGridViewActivity.
 */
public class SongGridViewActivity extends BaseActivity {

    private SongListener songListener = new SongListener() {
        @Override
        public void onSongSubGenreSelected(SongSubGenres selectedSongSubGenre) {

        }

        @Override
        public void onSongGenreSelected(SongsGenre selectedSongsGenre) {

        }

        @Override
        public void onSongSelected(Song selectedSong, String selectedSongName) {
            // Playback gets the song together with the name the adapter reports for it, not the
            // genre title shown in the toolbar.
            PlaybackUtils.playSong(SongGridViewActivity.this, selectedSong, selectedSongName, "SONG_GRID");
        }
    };

    private void setupBackButton() {
        ((ImageView) findViewById(R.id.backButtongrid)).setOnClickListener(SongGridClickListener.create(this));
    }

    /**
     * Needs intent extras: getExtras() is called without a null check. A missing genre name falls
     * back to "SONGS".
     */
    private void loadSongs() {
        final String genreName = getIntent().getExtras().getString(Constants.GENRE_NAME,
                "SONGS");
        ((TextView) findViewById(R.id.song_grid_toolbar_title)).setText(genreName.toUpperCase());

        // The bar is made visible before the fetch starts and is hidden only inside onNext, once
        // the songs have arrived.
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.grid_scroll_progress_bar);
        progressBar.setVisibility(View.VISIBLE);

        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.song_grid_recyclerview);
        // A span count of 2 gives the two columns, and items fill the grid row by row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        ArrayList<String> songIds = getIntent().getExtras().getStringArrayList(Constants.SONGLIST);
        // A null or empty id list skips the request entirely and only shows a toast.
        if (songIds != null && songIds.size() != 0) {
            // All ids go out in one request. Each onNext builds a fresh adapter from the list it
            // delivers and replaces whatever the grid held before.
            networkClient.fetchSongsByIds(songIds).subscribe(new rx.Subscriber<List<Song>>() {
                @Override
                public void onNext(List<Song> songs) {
                    progressBar.setVisibility(View.GONE);
                    SongGridAdapter adapter = new SongGridAdapter(SongGridViewActivity.this, songs, songListener, genreName);
                    recyclerView.setAdapter(adapter);
                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }
            });
        } else {
            // The toast is built on the application context held by the base class rather than on
            // this activity.
            Toast.makeText(application, "No Songs Found.", Toast.LENGTH_SHORT).show();
        }
    }

    void onViewClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_grid_view);
        // Both steps look up views in the layout, so they must run after setContentView.
        setupBackButton();
        loadSongs();
    }
}
