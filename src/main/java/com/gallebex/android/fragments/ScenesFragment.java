/*
 * Shows scene genres in a vertical list inside HomeActivity and, from the adapter's callbacks,
 * either starts playback or opens a genre list screen. show reuses the fragment registered under
 * the scenes tag or creates a new one, swaps it into the main content area and adds it to the back
 * stack. The root view and adapter outlive view recreation: the first onCreateView inflates the
 * layout and fetches genres for the default language, later calls return the same view, and
 * releaseViews clears both so the next onCreateView starts over.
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

import com.gallebex.android.BaseFragment;
import com.gallebex.android.R;
import com.gallebex.android.activity.ListActivity;
import com.gallebex.android.adapter.SceneGenreAdapter;
import com.gallebex.android.callbacks.SceneListener;
import com.gallebex.android.home.HomeActivity;
import com.gallebex.android.model.firebase.Scene;
import com.gallebex.android.model.firebase.SceneLanguageList;
import com.gallebex.android.model.firebase.SceneSubGenres;
import com.gallebex.android.model.firebase.ScenesGenre;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.utils.Constants;
import com.gallebex.android.utils.Log;
import com.gallebex.android.utils.PlaybackUtils;

import java.util.ArrayList;

import rx.Subscriber;

public class ScenesFragment extends BaseFragment{
	private View rootView;
	private SceneGenreAdapter adapter;

	public static void show(HomeActivity homeActivity){
		ScenesFragment fragment = (ScenesFragment) homeActivity
				.getSupportFragmentManager()
				.findFragmentByTag(Constants.SCENES_FRAGMENT);

		if (null == fragment) {
			fragment = ScenesFragment.newInstance();
            Log.i(TAG, "SceneList Fragment not found... ");
		}

		// replace removes the fragment currently in content_main, and addToBackStack lets back
		// navigation bring it back.
		homeActivity
				.getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.content_main, fragment,
						Constants.SCENES_FRAGMENT)
				.addToBackStack(Constants.SCENES_FRAGMENT)
				.commit();
	}




	private SceneListener genreListener = new SceneListener() {
		@Override
		public void onSceneSelected(Scene scene, String tag) {
			playScene(scene,tag);
		}

		@Override
		public void onSubGenreSelected(SceneSubGenres minSubGenre) {

		}

		@Override
		public void onSceneGenreSelected(ScenesGenre genre) {
			// The intent is built before the language check but starts only when the genre has at
			// least one language entry.
			Intent intent = new Intent(getContext(), ListActivity.class);
			intent.putExtra(Constants.PARENT,Constants.SCENE);
			intent.putExtra(Constants.TITLE, genre.getGenreLabel());
			
			java.util.List<SceneLanguageList> languages = genre.languages;

			if (languages == null || languages.size() == 0) {
				return;
			}
			
			// Every language whose name matches the default language, ignoring case, writes the
			// same extra, so the last match wins; with no match the activity still starts but has
			// no sub-genres.
			for (SceneLanguageList subGenresLang : languages) {
				if (subGenresLang.languageName.equalsIgnoreCase(AppPreferences.getDefaultLanguage())) {
					intent.putParcelableArrayListExtra(Constants.SCENE_SUB_GENRES, subGenresLang.subgenre);
				}
			}

			startActivity(intent);
		}
	};

	/**
	 * Play Scene
	 * 
	 * @param scene
	 */
	private void playScene(Scene scene,String tag) {
		// The source label is the activity's local class name in lower case, a space, then the
		// scene constant; for example a local name of HomeActivity gives "homeactivity " followed
		// by that constant.
		PlaybackUtils.playScene(this, scene, tag, ""+getActivity().getLocalClassName().toLowerCase() +" "+ Constants.SCENE);
	}

	public static ScenesFragment newInstance(){
		return new ScenesFragment();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing rootView keeps the loaded list and avoids a second fetch when the fragment comes
        // back from the back stack.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_scenes, container, false);
            loadGenres();
            return rootView;
        } else {
            return rootView;
        }

	}

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

    private void loadGenres() {
        final RecyclerView sceneListRecyclerView = (RecyclerView) rootView.findViewById(R.id.scenes_list_view);
        sceneListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // An existing adapter is attached to the newly configured list without a network call; the
        // fetch and progress bar run only when there is no adapter.
        if (null == adapter) {
            showProgress();
            networkClient.getSceneGenres(AppPreferences.getDefaultLanguage().toLowerCase()).subscribe(new Subscriber() {
                // With no genres the progress bar is hidden and the cached view is dropped so the next visit loads again.
                @Override
                public void onCompleted() {
                    if (null == adapter) {
                        hideProgress();
                        releaseViews();
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Object refreshedMovie) {
                    // The emitted value is cast to a genre list; each emission builds a new
                    // adapter that replaces the previous one.
                    showGenres((ArrayList<ScenesGenre>) refreshedMovie);
                }

                private void showGenres(ArrayList<ScenesGenre> refreshedMovie) {
                    hideProgress();

                    // genreListener is passed in so that taps on a scene or a genre call back into
                    // this fragment.
                    adapter = new SceneGenreAdapter(refreshedMovie, getContext(), networkClient, genreListener);
                    sceneListRecyclerView.setAdapter(adapter);
                }
            });
        } else {
            sceneListRecyclerView.setAdapter(adapter);

        }

    }

    private void showProgress() {
        rootView.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        rootView.findViewById(R.id.progressBar).setVisibility(View.GONE);
    }

    /**
     * Clearing both makes the next onCreateView inflate again and fetch the genres again.
     */
    public void releaseViews() {
        rootView = null;
        adapter = null;
    }
}
