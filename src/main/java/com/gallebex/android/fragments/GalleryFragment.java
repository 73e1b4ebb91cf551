/*
 * Shows a two-column grid of poster images for one item. newInstance stores every input in the
 * argument Bundle, and onViewCreated reads them back to build a GalleryAdapter. The adapter's view
 * type sets each cell's column span. onCreateView only inflates the layout and keeps the root view
 * and progress bar for onViewCreated.
 */
package com.gallebex.android.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.gallebex.android.BaseActivity;
import com.gallebex.android.R;
import com.gallebex.android.adapter.GalleryAdapter;

import java.util.ArrayList;

public class GalleryFragment extends Fragment {

    private ProgressBar progressBar;
    private View rootView;

    public GalleryFragment() {
    }

    /**
     * The values travel in the argument Bundle, which the framework keeps when it re-creates the
     * fragment; each key here must match the one read in onViewCreated, including the capitalised
     * "Id".
     */
    public static GalleryFragment newInstance(ArrayList<String> landscapePoster, ArrayList<String> portraitPoster, String name, String id, boolean isMovie, boolean isStar, boolean isLeaderBoard) {
        Bundle args = new Bundle();
        args.putStringArrayList("landscapePoster", landscapePoster);
        args.putStringArrayList("portraitPoster", portraitPoster);
        args.putString("name", name);
        args.putString("Id", id);
        args.putBoolean("movie", isMovie);
        args.putBoolean("star", isStar);
        args.putBoolean("leaderBoard", isLeaderBoard);

        GalleryFragment mGalleryFragment = new GalleryFragment();
        mGalleryFragment.setArguments(args);
        return mGalleryFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_gallery, container, false);
        progressBar = (ProgressBar) rootView.findViewById(R.id.gallery_tab_fragment_progress_bar);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView mRecyclerView = (RecyclerView) rootView.findViewById(R.id.gallery_list_view);
        // The intercept callback returns false, so touches reach the grid items unchanged.
        mRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
        // The progress bar is hidden at once, because the adapter is built synchronously from the
        // arguments.
        progressBar.setVisibility(View.GONE);
        // The host activity is cast to BaseActivity, so hosting this fragment in any other
        // activity type fails with a ClassCastException.
        final GalleryAdapter adapter = new GalleryAdapter(getArguments().getStringArrayList("landscapePoster"), getArguments().getStringArrayList("portraitPoster"), (BaseActivity) getActivity(), getArguments().getString("name"),
                getArguments().getString("Id"), getArguments().getBoolean("movie"), getArguments().getBoolean("star"),getArguments().getBoolean("leaderBoard"));

        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With a span count of 2, view type 1 fills a whole row and type 2 takes half; for
                // example, types 1, 2, 2 lay out as one full-width cell and then two side by side.
                switch (adapter.getItemViewType(position)) {
                    // Landscape items span both columns
                    case 1:
                        return 2;
                    // Portrait span 1 column
                    case 2:
                        return 1;
                    default:
                        return -1;
                }
            }
        });
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(adapter);
        // Nested scrolling is turned off, so the grid does not dispatch nested scroll events to an
        // enclosing scrolling parent.
        mRecyclerView.setNestedScrollingEnabled(false);
    }
}
