/*
 * Shows the song genres for the user's default language and opens a genre's sub-genres or plays a
 * song from it. show() puts a tagged instance into the main content container on the back stack,
 * reusing the instance if the manager already holds one. The inflated root view and the
 * SongGenreAdapter are cached across view creations, so genres are fetched only while no adapter
 * exists yet; releaseViews clears both caches. A genre pick starts ListActivity with the
 * sub-genres for the default language, and a song pick goes to PlaybackUtils.
 */
package com.gallebex.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.gallebex.android.BaseFragment;
import com.gallebex.android.R;
import com.gallebex.android.activity.ListActivity;
import com.gallebex.android.adapter.SongGenreAdapter;
import com.gallebex.android.callbacks.SongListener;
import com.gallebex.android.home.HomeActivity;
import com.gallebex.android.model.firebase.Song;
import com.gallebex.android.model.firebase.SongLanguageList;
import com.gallebex.android.model.firebase.SongSubGenres;
import com.gallebex.android.model.firebase.SongsGenre;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.utils.Constants;
import com.gallebex.android.utils.PlaybackUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment Class - Defines a viewhierarchy as part of the application's user interface.
 * <p>
 * Songs fragment
 */
public class SongsFragment extends BaseFragment {


    /**
     * Cached root view; while it is non-null, onCreateView returns it instead of inflating again.
     */
    private View rootView;
    /**
     * Set once the genre fetch delivers, letting setupRecyclerView skip the network on later view
     * creations.
     */
    private SongGenreAdapter adapter;

    /**
     * Handed to the SongGenreAdapter. A song pick plays at once, a genre pick opens a list, and a
     * sub-genre pick has no effect here.
     */
    private SongListener genreListener = new SongListener() {
        @Override
        public void onSongSelected(Song song, String source) {
            playSong(song, source);
        }

        @Override
        public void onSongSubGenreSelected(SongSubGenres songSubGenres) {
        }

        @Override
        public void onSongGenreSelected(SongsGenre songsGenre) {

            Intent intent = new Intent(getContext(), ListActivity.class);
            intent.putExtra(Constants.PARENT, Constants.SONG);
            intent.putExtra("title", songsGenre.getGenreLabel());
            // A genre without languages returns early, so no activity starts.
            if (songsGenre.languages == null || songsGenre.languages.size() == 0) {
                return;
            } else {
                List<SongLanguageList> language = songsGenre.languages;
                // Every language whose name matches the default language, ignoring case, writes
                // the same extra key, so the last match wins. If none match, ListActivity still
                // starts without the sub-genre extra.
                for (SongLanguageList lang : language) {
                    if (lang.languageName.equalsIgnoreCase(AppPreferences.getDefaultLanguage())) {
                        intent.putParcelableArrayListExtra(Constants.SONG_SUB_GENRES, lang.subgenre);
                    }
                }
                startActivity(intent);
            }
        }

    };


    private void playSong(Song mSong, String track) {

        // The source label is the host activity's local class name in lower case, then a space,
        // then Constants.SONG.
        PlaybackUtils.playSong(this, mSong, track, getActivity().getLocalClassName().toLowerCase() + " " + Constants.SONG);

    }

    /**
     * Description - Creates a new instance of this class and returns its to the caller.
     *
     * @return new instance of the class
     */
    public static SongsFragment newInstance() {
        return new SongsFragment();
    }

    /**
     * Description - Public method to show the Fragment.
     */
    public static void show(HomeActivity mContext) {
        // An existing instance is looked up by tag first, so its cached view and adapter can be
        // reused.
        SongsFragment fragment = (SongsFragment) mContext.getSupportFragmentManager()
                .findFragmentByTag(Constants.SONGS_FRAGMENT);
        if (fragment == null) {
            fragment = SongsFragment.newInstance();
        }
        /**
         * Description - Replace the Fragment inside the content container with this Fragment instance
         * and add the transaction to the back stack.
         */
        mContext.getSupportFragmentManager()
                .beginTransaction()
                .replace(
                        R.id.content_main,
                        fragment, Constants.SONGS_FRAGMENT)
                .addToBackStack(Constants.SONGS_FRAGMENT)
                .commit();
    }

    /**
     * Description - called when the FragmentManager is attaching this fragment to an java.lang.Object-derived
     * object like an Activity or another Fragment.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating and setting up the list only when rootView is null keeps the cached view and
        // its adapter between visits.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_songs, container, false);

            setupRecyclerView();
        }

        return rootView;
    }

    private void setupRecyclerView() {

        final RecyclerView songsListView = (RecyclerView) rootView.findViewById(R.id.songs_list_view);
        songsListView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // With no adapter yet, shows progress and fetches genres for the default language in lower
        // case; otherwise it just reattaches the cached adapter.
        if(adapter == null) {
            showProgress();
            networkClient.getSongGenres(AppPreferences.getDefaultLanguage().toLowerCase())
                    .subscribe(new rx.Subscriber() {
                        public void showGenres(ArrayList<SongsGenre> songsGenreArrayList) {
                            hideProgress();
                            // Storing the adapter here is what later makes setupRecyclerView skip
                            // the fetch and onCompleted skip its reset.
                            adapter = new SongGenreAdapter(songsGenreArrayList, getContext(), networkClient, genreListener);
                            songsListView.setAdapter(adapter);
                        }

                        @Override
                        public void onCompleted() {
                            if (adapter == null) {
                                hideProgress();
                                // Drop the cached view so the next view creation fetches genres again.
                                rootView = null;
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(Object o) {
                            // Each emitted item is treated as an ArrayList<SongsGenre>.
                            showGenres((ArrayList<SongsGenre>) o);
                        }
                    });
        } else {
                    songsListView.setAdapter(adapter);
        }


    }

    private void showProgress() {
        // The bar is looked up from rootView on each call, so rootView must be non-null here.
        ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
    }


    /**
     * Description - Releases the cached root view and adapter.
     */
    public void releaseViews() {
        // Clearing both makes the next onCreateView inflate a new view and fetch the genres again.
        rootView = null;
        adapter = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Description - Called immediately after onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     * has returned, but before any saved state has been restored in to the view.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
