/*
 * Shows a two-column grid of scenes fetched by id, with a not-available text when there is nothing
 * to show. newInstance puts the ids and the parent type into the arguments. onCreateView binds the
 * views and reads the parent type, then onViewCreated starts the load, so the view fields are
 * already set when the fetch callbacks use them. Tapping a scene plays it with a source label
 * chosen from the parent type.
 */
package com.gallebex.android.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gallebex.android.BaseFragment;
import com.gallebex.android.R;
import com.gallebex.android.adapter.SceneGridAdapter;
import com.gallebex.android.callbacks.SceneListener;
import com.gallebex.android.model.firebase.Scene;
import com.gallebex.android.model.firebase.SceneSubGenres;
import com.gallebex.android.model.firebase.ScenesGenre;
import com.gallebex.android.utils.Constants;
import com.gallebex.android.utils.PlaybackUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class ScenesTabFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private TextView emptyView;
    private ProgressBar progressBar;
    private String parentType;

    public static ScenesTabFragment newInstance(Context context,List<String> sceneId,String parentContent,String movieScene,String movieSceneId){
        Bundle args = new Bundle();
        ScenesTabFragment fragment = new ScenesTabFragment();
        // The list is cast to ArrayList so it fits the bundle, which means callers must pass an
        // ArrayList or null; any other List type throws ClassCastException.
        args.putStringArrayList("sceneIds", (ArrayList<String>) sceneId);
        args.putCharSequence(Constants.PARENT,parentContent);
        args.putString("moviescene",movieScene);
        args.putString("movieSceneId",movieSceneId);
        fragment.setArguments(args);
        return  fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View sceneTabView = inflater.inflate(R.layout.scenes_tab_fragment, container, false);
        recyclerView = (RecyclerView) sceneTabView.findViewById(R.id.scene_tab_recycler_view);
        // Two columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        // With nested scrolling off, the grid does not join nested scrolling with an enclosing
        // scrolling view.
        recyclerView.setNestedScrollingEnabled(false);
        progressBar = (ProgressBar) sceneTabView.findViewById(R.id.scene_tab_fragment_progress_bar);
        emptyView = (TextView) sceneTabView.findViewById(R.id.notAvailable);
        parentType = getArguments().getString(Constants.PARENT);
        return sceneTabView;
    }



    /**
     * A null or empty id list shows the empty state at once and makes no request. Otherwise the
     * ids are fetched, and the progress bar is hidden on completion, on error and when data
     * arrives.
     */
    private void loadScenes(ArrayList<String> sceneIds, String parent) {
        if (sceneIds == null) {
            showEmptyState();
        } else {
            if (sceneIds.size() > 0) {
                networkClient.fetchScenesByIds(sceneIds).subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(Object refreshedMovie) {
                        showScenes((List<Scene>) refreshedMovie);
                    }

                    private void showScenes(List<Scene> refreshedMovie) {
                        progressBar.setVisibility(View.GONE);
                        // An emission with no scenes switches to the empty state; otherwise a new
                        // grid adapter using this tab's listener replaces any earlier one.
                        if (refreshedMovie == null || refreshedMovie.size() == 0) {
                            showEmptyState();
                        } else {
                            SceneGridAdapter adapter = new SceneGridAdapter(getContext(), refreshedMovie, sceneListener, "");
                            recyclerView.setAdapter(adapter);
                        }
                    }
                });
            } else {
                showEmptyState();
            }
        }


    }

    /**
     * Hides the grid and the progress bar so only the not-available text is visible.
     */
    private void showEmptyState() {
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadScenes(getArguments().getStringArrayList("sceneIds"),getArguments().getString(Constants.PARENT));
    }

    private SceneListener sceneListener = new SceneListener() {
        @Override
        public void onSceneSelected(Scene scene, String tag) {
            ScenesTabFragment.this.onSceneSelected(scene);
        }

        @Override
        public void onSubGenreSelected(SceneSubGenres minSubGenre) {

        }

        @Override
        public void onSceneGenreSelected(ScenesGenre minGenre) {

        }
    };

    /**
     * A scene with an empty content id shows a toast and is not played. Otherwise the parent type,
     * compared ignoring case, picks the source label: movie gives "MovieScenes", star gives
     * "StarScenes", and any other parent type plays nothing.
     */
    private void onSceneSelected(Scene scene) {
        if (TextUtils.isEmpty(scene.getContentId())) {
            showToast("Oops! Error occurred!");
        } else {

            if (parentType.equalsIgnoreCase(Constants.MOVIE)) {
                PlaybackUtils.playScene(this, scene, null,"MovieScenes");
            } else if (parentType.equalsIgnoreCase(Constants.STAR)) {
                PlaybackUtils.playScene(this, scene, null,"StarScenes");
            }
        }
    }
}
