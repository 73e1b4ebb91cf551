/*
 * loadStars shows a progress bar, fetches the stars and builds the adapter from them, along with
 * the current favourite star ids. A favourite tap toggles the star in AppPreferences and redraws
 * every row. A cracker tap finishes the screen with RESULT_OK. The adapter field is set only when
 * the fetch delivers its list, and the row callbacks depend on that.
 */
package com.gallebex.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gallebex.android.BaseActivity;
import com.gallebex.android.R;
import com.gallebex.android.adapter.LeaderboardAdapter;
import com.gallebex.android.model.firebase.Star;
import com.gallebex.android.network.FirebaseManager;
import com.gallebex.android.prefs.AppPreferences;

import java.util.List;

/**
 * Star cracker leaderboard, opened from the star pager ("parent" = "Infinite", request 900). Each
 * row shows a star with its cracker count (LeaderboardAdapter fetches it); tapping the count
 * returns the star's "position" to the pager.
 */
public class LeaderboardActivity extends BaseActivity {

    private LeaderboardAdapter adapter;

    private LeaderboardAdapter.StarActionListener starListener = new LeaderboardAdapter.StarActionListener() {
        @Override
        public void onFavoriteClick(Star item) {
            // This toggles the star: an id that is not a favourite is added, and one that is
            // already a favourite is removed.
            if (!AppPreferences.isInFavouriteStars(item.getStarId())) {
                AppPreferences.addFavouriteStar(item.getStarId());
            } else {
                AppPreferences.removeFavouriteStar(item.getStarId());
            }
            // The adapter is given the freshly read favourite set and then redraws every row, so
            // the icons match the stored state.
            adapter.favoriteStarIds = AppPreferences.getFavouriteStars();
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onCrackerClick(int position) {
            Intent data = new Intent();
            data.putExtra("position", position);
            // The tapped position goes back to the caller under "position". Finishing right away
            // delivers the result.
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    };

    private void loadStars() {
        final View progressBar = findViewById(R.id.leaderboard_progress_bar);
        progressBar.setVisibility(View.VISIBLE);
        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.leaderboard_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // This is a fallback client in case the one from BaseActivity is null. It is kept for
        // later use.
        if (networkClient == null) {
            networkClient = new FirebaseManager();
        }
        networkClient.fetchStarsPage(this, -1).subscribe(new rx.Subscriber<List<Star>>() {
            @Override
            public void onNext(List<Star> stars) {
                progressBar.setVisibility(View.GONE);
                // Every delivered list replaces the adapter with a new one built from that list.
                adapter = new LeaderboardAdapter(LeaderboardActivity.this, stars, starListener,
                        AppPreferences.getFavouriteStars(), false, false, true);
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onCompleted() {
                // The progress bar is hidden here too, so it also goes away when the stream
                // completes without delivering a list.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard);
        findViewById(R.id.leaderboard_back_button).setOnClickListener(this::onBackClick);
        loadStars();
    }
}
