/*
 * Shows a two-column grid of scenes whose ids arrive in the launching intent, titled with the
 * upper-cased genre name from the same intent. onCreate wires the back button and then calls
 * loadScenes, which shows a progress bar, fetches the scenes through networkClient and installs a
 * SceneGridAdapter when they arrive. Selecting a scene starts playback tagged SCENE_GRID.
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
import com.gallebex.android.adapter.SceneGridAdapter;
import com.gallebex.android.callbacks.SceneListener;
import com.gallebex.android.model.firebase.Scene;
import com.gallebex.android.model.firebase.SceneSubGenres;
import com.gallebex.android.model.firebase.ScenesGenre;
import com.gallebex.android.utils.Constants;
import com.gallebex.android.utils.PlaybackUtils;

import java.util.ArrayList;
import java.util.List;

public class SceneGridViewActivity extends BaseActivity{

    /**
     * Only scene selection does anything on this screen; genre and sub-genre selections are
     * ignored.
     */
    private SceneListener sceneListener = new SceneListener() {
        @Override
        public void onSubGenreSelected(SceneSubGenres selectedSceneSubGenre) {

        }

        @Override
        public void onSceneGenreSelected(ScenesGenre selectedScenesGenre) {

        }

        @Override
        public void onSceneSelected(Scene selectedScene, String selectedSceneName) {
           PlaybackUtils.playScene(SceneGridViewActivity.this,selectedScene,selectedSceneName,"SCENE_GRID");
        }
    };

    private void setupBackButton(){
        ((ImageView)findViewById(R.id.backButtongrid)).setOnClickListener(this::onBackClick);
    }


    /**
     * The launching intent must carry extras; without a genre name the title reads "SCENES".
     */
    private void loadScenes() {
        //Scene title
        final String genreName = getIntent().getExtras().getString(Constants.GENRE_NAME,
                "SCENES");
        ((TextView)findViewById(R.id.scene_grid_toolbar_title)).setText(genreName.toUpperCase());

        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.grid_scroll_progress_bar);
        progressBar.setVisibility(View.VISIBLE);

        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.scene_grid_recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        ArrayList<String> sceneIds = getIntent().getExtras().getStringArrayList(Constants.SCENELIST);
        // A null or empty id list shows a toast, makes no request and leaves the progress bar
        // visible.
        if(sceneIds!=null && sceneIds.size()!=0){
            networkClient.fetchScenesByIds(sceneIds).subscribe(new rx.Subscriber<List<Scene>>() {
                @Override
                public void onNext(List<Scene> scenes) {
                    progressBar.setVisibility(View.GONE);
                    // The genre name is passed to the adapter along with the scenes and the
                    // listener.
                    SceneGridAdapter adapter = new SceneGridAdapter(SceneGridViewActivity.this, scenes, sceneListener,genreName);
                    recyclerView.setAdapter(adapter);
                }
                @Override
                public void onCompleted() {

                }
                // A failed fetch leaves the progress bar visible and the grid empty.
                @Override
                public void onError(Throwable e) {

                }
            });
        }else {
            Toast.makeText(application,"No Scenes Found.",Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * The back button simply closes this screen.
     */
    void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_grid_view);
        setupBackButton();
        loadScenes();
    }
}
