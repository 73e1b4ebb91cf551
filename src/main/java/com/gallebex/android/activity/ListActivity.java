/*
 * The intent's title is shown in upper case. The PARENT extra selects one of the two listeners and
 * the matching sub-genre list, and both go to a SubGenreAdapter. The listener's sub-genre callback
 * opens a grid screen with that sub-genre's label and its ids. Its item callback hands the scene
 * or song to PlaybackUtils along with a source label.
 */
package com.gallebex.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gallebex.android.BaseActivity;
import com.gallebex.android.R;
import com.gallebex.android.adapter.SubGenreAdapter;
import com.gallebex.android.callbacks.SceneListener;
import com.gallebex.android.callbacks.SongListener;
import com.gallebex.android.model.firebase.Scene;
import com.gallebex.android.model.firebase.SceneSubGenres;
import com.gallebex.android.model.firebase.ScenesGenre;
import com.gallebex.android.model.firebase.Song;
import com.gallebex.android.model.firebase.SongSubGenres;
import com.gallebex.android.model.firebase.SongsGenre;
import com.gallebex.android.utils.Constants;
import com.gallebex.android.utils.PlaybackUtils;

import java.util.ArrayList;

/**
 * Sub-genre rows of one scene or song genre (PARENT is SCENE or SONG, TITLE the genre label, the
 * sub-genres under SCENE_SUB_GENRES / SONG_SUB_GENRES). Tapping an item plays it; "see all" opens
 * the scene or song grid of that sub-genre.
 */
public class ListActivity extends BaseActivity {

    private SceneListener sceneListener = new SceneListener() {
        @Override
        public void onSubGenreSelected(SceneSubGenres subGenres) {
            Intent intent = new Intent(ListActivity.this, SceneGridViewActivity.class);
            intent.putExtra(Constants.GENRE_NAME, subGenres.getSubGenreLabel());
            // putStringArrayListExtra needs an ArrayList, so the sub-genre's scene ids are copied
            // into one.
            intent.putStringArrayListExtra(Constants.SCENELIST, new ArrayList<>(subGenres.getSceneIDs()));
            startActivity(intent);
        }

        @Override
        public void onSceneGenreSelected(ScenesGenre genre) {

        }

        @Override
        public void onSceneSelected(Scene scene, String statusHash) {
            // The source label is the lowercased local class name, then a space, then the SCENE
            // constant.
            PlaybackUtils.playScene(ListActivity.this, scene, statusHash, getLocalClassName().toLowerCase() + " " + Constants.SCENE);
        }
    };

    private SongListener songListener = new SongListener() {
        @Override
        public void onSongSubGenreSelected(SongSubGenres subGenres) {
            Intent intent = new Intent(ListActivity.this, SongGridViewActivity.class);
            intent.putExtra(Constants.GENRE_NAME, subGenres.getSubGenreLabel());
            // This does the same as the scene branch, with the song ids under SONGLIST opening
            // SongGridViewActivity.
            intent.putStringArrayListExtra(Constants.SONGLIST, new ArrayList<>(subGenres.getSongIds()));
            startActivity(intent);
        }

        @Override
        public void onSongGenreSelected(SongsGenre genre) {

        }

        @Override
        public void onSongSelected(Song song, String statusHash) {
            // The source label is built like the scene one, but ends with the SONG constant.
            PlaybackUtils.playSong(ListActivity.this, song, statusHash, getLocalClassName().toLowerCase() + " " + Constants.SONG);
        }
    };

    void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        findViewById(R.id.list_back_button).setOnClickListener(this::onBackClick);

        // A missing title leaves the toolbar text empty instead of failing on toUpperCase.
        String title = getIntent().getStringExtra(Constants.TITLE);
        ((TextView) findViewById(R.id.list_toolbar_title)).setText(title != null ? title.toUpperCase() : "");

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.list_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The genre screens leave the sub-genre extra out when no language matches, so the list
        // is then empty.
        String parent = getIntent().getStringExtra(Constants.PARENT);
        // Calling equals on the constant tolerates a null PARENT. Any value other than SONG,
        // including a missing one, takes the scene branch.
        if (Constants.SONG.equals(parent)) {
            ArrayList<SongSubGenres> subGenres = getIntent().getParcelableArrayListExtra(Constants.SONG_SUB_GENRES);
            // The adapter is told the kind through the SONG constant, and its callbacks go to
            // songListener.
            recyclerView.setAdapter(new SubGenreAdapter(subGenres != null ? subGenres : new ArrayList<SongSubGenres>(),
                    this, networkClient, Constants.SONG, songListener));
        } else {
            ArrayList<SceneSubGenres> subGenres = getIntent().getParcelableArrayListExtra(Constants.SCENE_SUB_GENRES);
            // In the scene branch the adapter gets the SCENE constant and sceneListener instead.
            recyclerView.setAdapter(new SubGenreAdapter(subGenres != null ? subGenres : new ArrayList<SceneSubGenres>(),
                    this, networkClient, Constants.SCENE, sceneListener));
        }
    }
}
