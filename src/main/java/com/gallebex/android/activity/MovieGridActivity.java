package com.gallebex.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.gallebex.android.BaseActivity;
import com.gallebex.android.R;
import com.gallebex.android.adapter.GenericGridAdapter;
import com.gallebex.android.utils.Constants;

import java.util.ArrayList;

/**
 * Grid picker of the pager (request 1000): shows the pager's movies, stars or posters ("parent" =
 * movies | stars | poster, the list under "movies" | "stars" | "posters") and returns the tapped
 * one's "itemPosition".
 */
public class MovieGridActivity extends BaseActivity {

    /**
     * The position indexes the list that was sent in, in the same order, so the caller maps it
     * back to its own list.
     */
    void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        data.putExtra("itemPosition", position);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_grid);
        findViewById(R.id.movie_grid_back_button).setOnClickListener(this::onBackClick);

        // The list travels under the adapter's type name: "movies", "stars" or "posters".
        String parent = getIntent().getStringExtra(Constants.PARENT);
        // "poster" is the only parent renamed. PARENT must be set, because a null type fails at
        // toUpperCase.
        String type = "poster".equals(parent) ? "posters" : parent;
        ((TextView) findViewById(R.id.movie_grid_title)).setText(type.toUpperCase());

        // The extras must be present and hold the list under the same type key. A missing list is
        // handed to the adapter as null.
        ArrayList<?> items = (ArrayList<?>) getIntent().getExtras().get(type);
        GridView gridView = (GridView) findViewById(R.id.movie_grid);
        gridView.setAdapter(new GenericGridAdapter<>(this, items, type));
        gridView.setOnItemClickListener(this::onItemClick);
    }
}
