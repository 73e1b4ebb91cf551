/*
 * Shows a two-column grid of songs fetched by id and plays a song when one is picked. newInstance
 * stores the ids and the parent type. onCreateView binds the views and reads the parent into
 * source, and onViewCreated then fetches the songs. The result fills a SongGridAdapter wired to
 * songListener, or the fragment falls back to the not-available view. Playback goes through
 * PlaybackUtils with a label chosen from source.
 */
package com.gallebex.android.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gallebex.android.BaseFragment;
import com.gallebex.android.R;
import com.gallebex.android.adapter.SongGridAdapter;
import com.gallebex.android.callbacks.SongListener;
import com.gallebex.android.model.firebase.Song;
import com.gallebex.android.model.firebase.SongSubGenres;
import com.gallebex.android.model.firebase.SongsGenre;
import com.gallebex.android.utils.Constants;
import com.gallebex.android.utils.Log;
import com.gallebex.android.utils.PlaybackUtils;

import java.util.ArrayList;
import java.util.List;

public class SongTabFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    /**
     * Replaced by a copy of each fetched list, and that copy becomes the adapter's data.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    private TextView notAvailableView;
    /**
     * Parent type from the arguments. It decides the playback label, and it is set in onCreateView
     * before any song can be picked.
     */
    private String source;

    /**
     * songIds is cast to ArrayList to fit the Bundle, so callers must pass an ArrayList or null.
     */
    public static SongTabFragment newInstance(Context context, List<String> songIds, String parent, String movieName, String movieId) {
        Bundle args = new Bundle();
        Log.e("SongTabFragment", "songs ids :" + songIds);
        SongTabFragment songTabFragment = new SongTabFragment();
        args.putStringArrayList("songIds", (ArrayList<String>) songIds);
        args.putString("moviename", movieName);
        args.putString("movieid", movieId);
        args.putCharSequence(Constants.PARENT, parent);
        songTabFragment.setArguments(args);
        return songTabFragment;
    }

    /**
     * Only a song pick acts here, by playing the song; the genre and sub-genre callbacks have
     * empty bodies.
     */
    private SongListener songListener = new SongListener() {
        @Override
        public void onSongSelected(Song song, String track) {
            playSong(song);
        }

        @Override
        public void onSongSubGenreSelected(SongSubGenres songSubGenres) {

        }

        @Override
        public void onSongGenreSelected(SongsGenre songsGenre) {
        }
    };

    /**
     * A song without a content id only gets an error toast. Otherwise source, compared ignoring
     * case, picks the label: "StarMovies" for Constants.MOVIE and "StarSongs" for Constants.STAR.
     * Any other source plays nothing.
     */
    private void playSong(Song mSong) {
        if (TextUtils.isEmpty(mSong.getContentId())) {
            Toast.makeText(getActivity(), "oops! Error occurred!", Toast.LENGTH_SHORT).show();
        } else {
            if (source.equalsIgnoreCase(Constants.MOVIE)) {
                PlaybackUtils.playSong(this,mSong,null,"StarMovies");
            } else if (source.equalsIgnoreCase(Constants.STAR)) {
                PlaybackUtils.playSong(this,mSong,null,"StarSongs");
            }

        }
    }

    private void loadSongs(ArrayList<String> songIds, String parent) {
        // A null id list and an empty one both show the empty state without a network call.
        if (songIds==null){
            showEmptyState();
        }else if (songIds.size() > 0) {

            networkClient.fetchSongsByIds(songIds)
                    .subscribe(new rx.Subscriber() {
                        // Hides the progress bar, then fills the grid with a non-empty list or
                        // shows the empty state. The adapter gets an empty string as its last
                        // argument.
                        public void showSongs(List<Song> response) {
                            songs = new ArrayList<>(response);
                            progressBar.setVisibility(View.GONE);
                            if (response == null) {
                                showEmptyState();
                            } else if (response.size() == 0) {
                                showEmptyState();
                            } else {
                                SongGridAdapter adapter = new SongGridAdapter(getContext(), songs, songListener, "");
                                recyclerView.setAdapter(adapter);
                            }
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Object o) {
                            // Each emitted item is treated as a List<Song>.
                            showSongs((List<Song>) o);
                        }
                    });


        } else {
            showEmptyState();
        }
    }

    /**
     * Hides both the grid and the progress bar so only the not-available text stays visible.
     */
    private void showEmptyState() {
        notAvailableView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("SongTabFragment", "onCreate SongTabFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_song_tab2, container, false);
        recyclerView = view.findViewById(R.id.song_tab_recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Nested scrolling is off so the grid scrolls with its parent container.
        recyclerView.setNestedScrollingEnabled(false);
        progressBar = view.findViewById(R.id.song_tab_fragment_progress_bar);
        notAvailableView = view.findViewById(R.id.notAvailable);

        source = getArguments().getString(Constants.PARENT);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the views and source are set before any result arrives.
        loadSongs(getArguments().getStringArrayList("songIds"), getArguments().getString(Constants.PARENT));

    }


}
